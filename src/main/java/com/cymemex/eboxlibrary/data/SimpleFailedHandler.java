package com.cymemex.eboxlibrary.data;

import android.content.DialogInterface;

/**
 * Failure dialog with the buttons 取消 and 重试. The dialog is dismissed before onClick(dialog,
 * positive) runs.
 */
public abstract class SimpleFailedHandler extends DecisionListener implements OnFailedHandler {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        super.onClick(dialog, which);
    }

    @Override
    public String getNegativeButtonText() {
        return "取消";
    }

    @Override
    public String getPositiveButtonText() {
        return "重试";
    }
}
