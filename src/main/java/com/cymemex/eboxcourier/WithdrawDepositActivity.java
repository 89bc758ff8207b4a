/*
 * Lets a courier ask to withdraw money from the account balance. start() first fetches the
 * withdrawable balance. It then opens this screen with that balance as a Serializable extra.
 * onCreate shows the maximum amount and enables the commit button only while all four input fields
 * hold text. commit either sends the user to set a pay password or posts the withdraw request,
 * after which the form is replaced by a tip. An event-bus subscriber updates the password flag
 * while the screen is alive.
 */
package com.cymemex.eboxcourier;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dhy.xintent.XCommon;
import com.dhy.xintent.XIntent;
import com.cymemex.eboxcourier.data.HttpCommand;
import com.cymemex.eboxcourier.util.IBaseActivity;
import com.cymemex.eboxlibrary.CommonBase;
import com.cymemex.eboxlibrary.Helper;
import com.cymemex.eboxlibrary.data.DecisionListener;
import com.cymemex.eboxlibrary.data.KeepFiled;
import com.cymemex.eboxlibrary.data.OnResponseListener;
import com.cymemex.eboxlibrary.data.ResponsePacket;
import com.cymemex.eboxlibrary.util.SimpleTextWatcher;

import java.io.Serializable;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class WithdrawDepositActivity extends IBaseActivity {

    /**
     * Balance and password flag from the response fetched in start(); only onPasswrodOk changes it
     * afterwards.
     */
    AviliableMoney aviliableMoney;
    EditText money, account, name, pwd;
    View commit;
    View tip;
    View content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.withdraw_deposit_layout);
        // The screen must be opened through start(), which supplies this extra; the next line
        // reads it straight away.
        aviliableMoney = XIntent.readSerializableExtra(this, AviliableMoney.class);
        XCommon.setTextWithFormat(this, R.id.textViewMaxMoney, aviliableMoney.can_withdraw);
        money = (EditText) findViewById(R.id.editTextMoney);
        account = (EditText) findViewById(R.id.editTextAccount);
        name = (EditText) findViewById(R.id.editTextName);
        pwd = (EditText) findViewById(R.id.editTextPwd);
        commit = findViewById(R.id.buttonCommit);
        tip = findViewById(R.id.textViewTip, true);
        content = findViewById(R.id.contentLayout);
        // The same watcher is attached to all four fields, so the button state is recomputed after
        // an edit in any of them.
        Helper.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                commit.setEnabled(!Helper.isEmpty(money, account, name, pwd));
            }
        }, money, account, name, pwd);
        // Registered here and unregistered in onDestroy, so the PAY_PWD subscriber only receives
        // events while this activity exists.
        EventBus.getDefault().register(this);
    }

    public static final String PAY_PWD = "need_set_pay_pwd";

    /**
     * ok = true means a pay password now exists, so the flag turns false and the next commit goes
     * straight to the request instead of the dialog.
     */
    @Subscriber(tag = PAY_PWD)
    void onPasswrodOk(boolean ok) {
        aviliableMoney.need_set_pay_pwd = !ok;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void commit(View view) {
        // The flag comes from the server response in start() unless a PAY_PWD event has since
        // changed it.
        if (aviliableMoney.need_set_pay_pwd) {
            CommonBase.showDecisionDialog(context, "为了您的资金安全\n请先设置支付密码，再申请提现", "取消", "去设置", new DecisionListener() {
                @Override
                public void onClick(DialogInterface dialog, boolean positive) {
                    // Both buttons close the dialog, and only the positive one opens the password
                    // screen.
                    dialog.dismiss();
                    if (positive) {
                        startActivity(new Intent(context, SetPayPasswordActivity.class));
                    }
                }
            });
        } else
            sendRequest(HttpCommand.withdraw, new OnResponseListener(context) {
                @Override
                public boolean onResponse(ResponsePacket packet, Dialog progressDialog) {
                    // On a response the form is hidden and the tip is shown in its place, so the
                    // screen cannot be submitted again.
                    Helper.gone(content);
                    Helper.show(tip);
                    return false;
                }
            }, "alipay_account", account, "alipay_name", name, "withdraw_money", money, "pay_pwd", pwd);
    }

    public static void start(Context context) {
        // The balance is loaded before the activity starts, so onCreate always receives an
        // AviliableMoney.
        sendRequest(context, HttpCommand.aviliableMoney, new OnResponseListener(context) {
            @Override
            public boolean onResponse(ResponsePacket packet, Dialog progressDialog) {
                AviliableMoney aviliableMoney = Helper.parseResponse(packet, AviliableMoney.class);
                // The parsed object travels as an intent extra, which is why AviliableMoney
                // implements Serializable.
                context.startActivity(new XIntent(context, WithdrawDepositActivity.class, aviliableMoney));
                return false;
            }
        });
    }

    /**
     * Holds the maximum amount shown on the form and whether commit must first route the user to
     * password setup.
     */
    class AviliableMoney implements KeepFiled, Serializable {
        public float can_withdraw;
        public boolean need_set_pay_pwd;
    }

    public void showHistory(View view) {
        startActivity(new Intent(context, WithdrawDepositHistoryActivity.class));
    }
}
