/*
 * First screen: initialises Common and runs the automatic version check. It then forwards straight
 * to LoginActivity when the settings report isLogin(); otherwise it waits for the login or
 * register button.
 */
package com.cymemex.eboxcourier;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cymemex.eboxcourier.util.IBaseActivity;
import com.cymemex.eboxlibrary.VersionCheckHelper;

public class WelcomeActivity extends IBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewOnly(R.layout.welcome_layout);
        Common.init(context,true);
        VersionCheckHelper.autoCheckVersion(this, WelcomeActivity.class,MainActivity.class);
        if (Common.getSettings(context).isLogin()) {
            startActivity(new Intent(context, LoginActivity.class));
            finish();
        }
    }

    public void login(View view) {
        startActivity(new Intent(context, LoginActivity.class));
        finish();

    }

    public void register(View view) {
        // Unlike login, this does not finish, so back from registration returns to this screen.
        startActivity(new Intent(context, RegisterActivity.class));
    }

}
