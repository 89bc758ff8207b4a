/*
 * Leaves beforeTextChanged and onTextChanged empty, so a subclass supplies only afterTextChanged.
 */
package com.cymemex.eboxlibrary.util;

import android.text.TextWatcher;

/**
 * TextWatcher whose subclasses implement only afterTextChanged.
 */
public abstract class SimpleTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
