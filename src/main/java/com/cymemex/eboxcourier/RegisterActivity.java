/*
 * Registers an account from a phone number, an SMS code and a password. VerifyCodeHelper drives
 * the request-code button, sending getRequestSmsCommand with by_voice 0 or 1, and each phone
 * change is forwarded to it. The commit button is re-evaluated whenever the code or password
 * changes. commit sends the register request and passes the reply to the inherited onLoginSuccess.
 * initStepLayout is a static utility that marks progress in a step bar on any activity whose
 * layout contains stepLayout.
 */
package com.cymemex.eboxcourier;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cymemex.eboxcourier.data.HttpCommand;
import com.cymemex.eboxlibrary.Helper;
import com.cymemex.eboxlibrary.data.OnResponseListener;
import com.cymemex.eboxlibrary.data.ResponsePacket;
import com.cymemex.eboxlibrary.util.SimpleTextWatcher;
import com.cymemex.eboxlibrary.util.VerifyCodeHelper;

public class RegisterActivity extends BaseAccountActivity {
    EditText code;
    View commit, progress, requestSms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.register_layout);
        progress = findViewById(R.id.progressBar, true);
        // phone and pwd are fields inherited from BaseAccountActivity, and they are assigned here.
        phone = (EditText) findViewById(R.id.editTextPhone);
        code = (EditText) findViewById(R.id.editTextCode);
        pwd = (EditText) findViewById(R.id.editTextPwd);
        requestSms = findViewById(R.id.requestSms);
        commit = findViewById(R.id.buttonCommit);
        // The two argument arrays differ only in by_voice, 0 or 1. The phone EditText itself is
        // placed in them rather than its text.
        verifyCodeHelper = new VerifyCodeHelper(this, phone, R.id.requestSms, code, progress,
                getRequestSmsCommand(),
                new Object[]{"mobile", phone, "by_voice", 0},
                new Object[]{"mobile", phone, "by_voice", 1});
        // The first call syncs the request button with any phone number already in the field.
        verifyCodeHelper.onPhoneNumberChanged(phone);

        phone.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                verifyCodeHelper.onPhoneNumberChanged(phone);
            }
        });

        Helper.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Needs a valid mobile number and passes code and pwd to Helper.isEmpty with a
                // limit of 6.
                commit.setEnabled(Helper.isMobileNO(phone) && !Helper.isEmpty(6, code, pwd));
            }
        }, code, pwd);
    }

    /**
     * This method is protected and not final, so a subclass can return a different SMS command for
     * the same flow.
     */
    protected HttpCommand getRequestSmsCommand() {
        return HttpCommand.registerSms;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the verify-code helper after the base teardown.
        verifyCodeHelper.onDestroy();
    }

    public void commit(View view) {
        sendRequest(HttpCommand.register, new OnResponseListener(context) {
            @Override
            public boolean onResponse(ResponsePacket packet, Dialog dialog) {
                // The reply is treated as a login, with true passed as the inherited handler's
                // flag.
                onLoginSuccess(packet, true);
                return false;
            }
        }, "mobile", phone, "password", pwd, "msg_code", code);
    }

    /**
     * Created in onCreate, so it is null before then and in any subclass that skips that code.
     */
    protected VerifyCodeHelper verifyCodeHelper;

    /**
     * Marks the steps up to step (counted from 1) in the registration step bar R.id.stepLayout as
     * reached: those children are selected, the later ones are not.
     */
    public static void initStepLayout(Activity activity, int step) {
        View view = activity.findViewById(R.id.stepLayout);
        // A missing step bar, or one that is not a ViewGroup, leaves the screen unchanged.
        if (view instanceof ViewGroup) {
            ViewGroup stepLayout = (ViewGroup) view;
            for (int i = 0; i < stepLayout.getChildCount(); i++) {
                // For example, step 2 on a bar of four children selects children 0 and 1 and
                // clears 2 and 3.
                stepLayout.getChildAt(i).setSelected(i < step);
            }
        }
    }
}
