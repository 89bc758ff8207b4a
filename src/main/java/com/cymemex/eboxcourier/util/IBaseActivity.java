package com.cymemex.eboxcourier.util;

import android.os.Bundle;

import com.cymemex.eboxcourier.Common;
import com.cymemex.eboxlibrary.BaseActivity;

public abstract class IBaseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The settings set HttpCommand's host, which a restored screen's first request needs.
        Common.init(context);
        if (staticMethod == null) {
            staticMethod = new SignHelper(context);
        }
    }

}
