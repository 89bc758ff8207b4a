package com.cymemex.eboxlibrary.data;

import android.content.DialogInterface;

/**
 * Turns a decision dialog's button into positive (true) or not.
 */
public abstract class DecisionListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        onClick(dialog, which == DialogInterface.BUTTON_POSITIVE);
    }

    public abstract void onClick(DialogInterface dialog, boolean positive);
}
