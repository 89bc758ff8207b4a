package com.cymemex.eboxcourier.company;

import android.view.View;
import android.widget.TextView;

/**
 * Runnable that hides the given TextView while keeping its layout space, and sets its tag to
 * false.
 */
public class HideTvRunnable implements Runnable{
    private TextView dialogTv;
    
    public HideTvRunnable(TextView dialogTv){
        this.dialogTv = dialogTv;
    }
     
    public void run() {
        dialogTv.setVisibility(View.INVISIBLE);
        dialogTv.setTag(false);
    }     
}
