/*
 * Records an incoming package: the IncomePackage from the intent supplies package_id, and the user
 * types or scans an express number and enters a weight. Commit is enabled only while both fields
 * are filled and the weight parses to a value above zero. commit sends recordPackage and closes
 * the screen once the success dialog is dismissed. A scan goes through CourierScanActivity, and
 * its result comes back in onActivityResult, which fills the number field.
 */
package com.cymemex.eboxcourier;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.dhy.xintent.XIntent;
import com.cymemex.eboxcourier.data.HttpCommand;
import com.cymemex.eboxcourier.data.IncomePackage;
import com.cymemex.eboxcourier.util.IBaseActivity;
import com.cymemex.eboxlibrary.Helper;
import com.cymemex.eboxlibrary.data.OnResponseListener;
import com.cymemex.eboxlibrary.data.ResponsePacket;
import com.cymemex.eboxlibrary.util.SimpleTextWatcher;

/**
 * 包裹录入
 */
public class RecordPackageActivity extends IBaseActivity {
    IncomePackage incomePackage;
    EditText pakcageNumber, weight;
    View commit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_package);
        // commit dereferences this value, so the intent must carry an IncomePackage.
        incomePackage = XIntent.readSerializableExtra(this, IncomePackage.class);
        commit = findViewById(R.id.buttonCommit);
        // The button stays disabled until the watcher below sees valid input.
        commit.setEnabled(false);
        pakcageNumber = (EditText) findViewById(R.id.editTextPackageNumber);
        weight = (EditText) findViewById(R.id.editTextWeight);
        // The same watcher is attached to both fields, so a change in either one rechecks both.
        Helper.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // For example, weight "1.2" enables commit, while "0", "-1" or "abc" leave it
                // disabled; a parse failure keeps ok false.
                boolean ok = !Helper.isEmpty(pakcageNumber, weight);
                if (ok) {
                    ok = false;
                    try {
                        ok = Float.parseFloat(weight.getText().toString()) > 0;
                    } catch (Exception e) {

                    }
                }
                commit.setEnabled(ok);
            }
        }, pakcageNumber, weight);
    }

    public void commit(View view) {
        sendRequest(HttpCommand.recordPackage, new OnResponseListener(context) {
            @Override
            public boolean onResponse(ResponsePacket packet, Dialog dialog) {
                // The progress dialog is closed before the success dialog is shown, and the screen
                // finishes only when the success dialog is dismissed.
                dialog.dismiss();
                Helper.showDialog(context, "操作成功！").setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
                return true;
            }
        }, "package_id", incomePackage.package_id, "express_no", pakcageNumber, "weight", weight);
    }

    public void toScan(View view) {
        // Request code 1. onActivityResult checks only RESULT_OK and not the request code.
        CourierScanActivity.confirmOneCode(this, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // scanner
            String resultString = XIntent.readSerializableExtra(data, String.class);
            pakcageNumber.setText(resultString);
            pakcageNumber.setSelection(resultString.length());
            // The input method is pointed at the weight field only while that field is still
            // empty.
            if (Helper.isEmpty(weight)) {
                Helper.setInputMethod(this, weight);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
