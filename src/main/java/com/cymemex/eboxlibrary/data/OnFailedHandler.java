package com.cymemex.eboxlibrary.data;

import android.content.DialogInterface;

/**
 * Handles the two buttons of the decision dialog shown when a request fails.
 */
public interface OnFailedHandler extends DialogInterface.OnClickListener {
    String getNegativeButtonText();

    String getPositiveButtonText();
}
