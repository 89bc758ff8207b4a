/*
 * Sets the user's payment password. The commit button is enabled only while the password passes
 * Helper.isEmpty with a limit of 6 and matches its confirmation. On a successful response it
 * dismisses the progress dialog, shows a success dialog and posts true on the event bus under the
 * withdraw screen's PAY_PWD tag.
 */
package com.cymemex.eboxcourier;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cymemex.eboxcourier.data.HttpCommand;
import com.cymemex.eboxcourier.util.IBaseActivity;
import com.cymemex.eboxlibrary.Helper;
import com.cymemex.eboxlibrary.data.OnResponseListener;
import com.cymemex.eboxlibrary.data.ResponsePacket;
import com.cymemex.eboxlibrary.util.SimpleTextWatcher;

import org.simple.eventbus.EventBus;

public class SetPayPasswordActivity extends IBaseActivity {

	EditText pwd;
	View commit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_pay_password_layout);
		pwd = (EditText) findViewById(R.id.editTextPwd);
		final EditText confirm = (EditText) findViewById(R.id.editTextPwdConfirm);
		commit = findViewById(R.id.buttonCommit);
		Helper.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// The check is repeated after every edit to either field, so changing the password
				// after a match disables the button again.
				commit.setEnabled(!Helper.isEmpty(6, new TextView[]{pwd})
						&& pwd.getText().toString()
								.equals(confirm.getText().toString()));
			}
		}, pwd, confirm);
		// The button starts disabled because no text change has run the check yet.
		commit.setEnabled(false);
	}

	public void commit(View view) {
		sendRequest(HttpCommand.setPayPwd, new OnResponseListener(context) {
			public boolean onResponse(ResponsePacket response,
					Dialog progressDialog) {
				// The progress dialog is closed before the success dialog opens, so the two are
				// never shown together.
				progressDialog.dismiss();
				Helper.showDialog(context, "操作成功", true);
				// Listeners registered under WithdrawDepositActivity.PAY_PWD receive true once the pay
				// password has been set.
				EventBus.getDefault()
						.post(true, WithdrawDepositActivity.PAY_PWD);
				return true;
			}
		}, "pay_pwd", pwd);
	}
}
