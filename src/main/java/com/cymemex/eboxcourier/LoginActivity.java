/*
 * Shows the courier sign-in form, and takes the post-login path straight away when settings
 * already record a login. The sign-in button is enabled only while the phone field passes the
 * mobile-number check and the password has at least six characters. A static reference to the live
 * instance lets exit() finish this screen from elsewhere. When no instance exists, exit() marks
 * the caller RESULT_OK instead, and onActivityResult finishes this screen on any RESULT_OK result.
 */
package com.cymemex.eboxcourier;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.dhy.xintent.XIntent;
import com.cymemex.eboxcourier.data.HttpCommand;
import com.cymemex.eboxlibrary.Helper;
import com.cymemex.eboxlibrary.util.SimpleTextWatcher;
import com.cymemex.eboxlibrary.util.VersionInfoPanel;

public class LoginActivity extends BaseAccountActivity {

    /**
     * Holds the latest instance for exit(); being static, it is shared by every caller in the
     * process.
     */
    private static Activity loginActivity;
    View login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginActivity = this;

        if (Common.getSettings(context).isLogin()) {
            onLoginSuccess(null, false);
        }

        setContentView(R.layout.login_layout);

        phone = (EditText) findViewById(R.id.editTextUser);
        pwd = (EditText) findViewById(R.id.editTextPwd);

        Helper.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Example: a phone accepted by isMobileNO with a 5-character password leaves the
                // button disabled, and typing a sixth character enables it.
                login.setEnabled(Helper.isMobileNO(phone) && pwd.length() >= 6);
            }
        }, phone, pwd);

        // Assigned before the saved mobile number is filled in below, because that text change can
        // reach the watcher, which reads this field.
        login = findViewById(R.id.login);

        phone.setText(Common.getSettings(context).getMobile());
        Helper.setInputMethodForEmpty(this, phone, pwd);

        VersionInfoPanel.show(this, HttpCommand.login, findViewById(R.id.viewStubVersion), HttpCommand.HOST_LIST, new VersionInfoPanel.HostSetter() {
            @Override
            public void setHost(String host) {
                // Switches the request host and also stores it in settings.
                HttpCommand.setHost(host);
                Common.getSettings(context).save(host);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A destroyed screen is no longer the one exit() finishes.
        if (loginActivity == this) loginActivity = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public static void exit(Activity activity) {
        if (loginActivity != null) {
            loginActivity.finish();
        } else {
            activity.setResult(RESULT_OK);
        }
    }

    public void resetPasswrod(View view) {
        XIntent.startActivity(context, ResetPasswordActivity.class, phone.getText().toString());
    }

}
