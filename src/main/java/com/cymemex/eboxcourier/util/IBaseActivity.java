package com.cymemex.eboxcourier.util;

import android.os.Bundle;

import com.cymemex.eboxlibrary.BaseActivity;

public abstract class IBaseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (staticMethod == null) {
            staticMethod = new SignHelper(context);
        }
    }

}
