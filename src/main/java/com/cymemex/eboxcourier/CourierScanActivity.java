/*
 * Adapts the MipcaActivityCapture scanner for couriers. The static starters launch it for a result
 * with a mode number: 1 for one code, 2 for a store list, 3 for a fetch list. Modes 2 and 3 also
 * carry the list as an extra. The overrides read values back through XIntent, put the result list
 * into the returned intent, and show messages through Helper dialogs.
 */
package com.cymemex.eboxcourier;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.dhy.xintent.XIntent;
import com.example.qr_codescan.IConfirm;
import com.example.qr_codescan.IConfirmFetch;
import com.example.qr_codescan.IConfirmStore;
import com.example.qr_codescan.MipcaActivityCapture;
import com.cymemex.eboxlibrary.Helper;
import com.cymemex.eboxlibrary.util.StatusBarUtil;

import java.io.Serializable;
import java.util.List;

public class CourierScanActivity extends MipcaActivityCapture {

    public static void confirmOneCode(Activity context, int requestCode) {
        Intent intent = new XIntent(context, CourierScanActivity.class, 1);
        context.startActivityForResult(intent, requestCode);
    }

    public static void confirmStoreList(Activity context, int requestCode, List<? extends IConfirmStore> list) {
        // The list is cast to Serializable, so callers must pass a List implementation that is
        // serializable, or the cast throws ClassCastException. The same holds for
        // confirmFetchList.
        Intent intent = new XIntent(context, CourierScanActivity.class, 2, (Serializable) list);
        context.startActivityForResult(intent, requestCode);
    }

    public static void confirmFetchList(Activity context, int requestCode, List<? extends IConfirmFetch> list) {
        Intent intent = new XIntent(context, CourierScanActivity.class, 3, (Serializable) list);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @SuppressWarnings("unchecked")
    @Override
    protected int getType(int defaultValue) {
        return XIntent.readSerializableExtra(this, Integer.class, defaultValue);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected List<IConfirm> getConfirmList() {
        return (List<IConfirm>) XIntent.readSerializableExtra(this, 1);
    }

    @Override
    protected void setResult(Intent data, Serializable list) {
        XIntent.putSerializableExtra(data, list);
    }

    @Override
    protected void showDialog(Context context, String msg, final int dialogType) {
        Dialog dialog = Helper.showDialog(context, msg);
        // Type 2 dialogs can no longer be cancelled by the back key or by a touch outside the
        // dialog.
        if (dialogType == 2) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
        // On any dismissal the tag of mTypeTwoLl is reset to false. Only type 2 dialogs then go on
        // to dealResult, so closing one is what finishes handling the scan.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mTypeTwoLl.setTag(false);
                if (dialogType == 2) {
                    dealResult();
                }
            }
        });
    }

    @Override
    public void setContentView(int layoutResID) {
        // Routes every layout ID through StatusBarUtil.setStatusBar before it becomes the content.
        setContentView(StatusBarUtil.setStatusBar(this, layoutResID));
    }
}
