/*
 * Reuses the registration screen's flow for a password reset: it swaps in its own layout, asks for
 * the SMS code with the reset command, and on commit sends the phone, new password and SMS code to
 * the reset endpoint. A phone number passed in the intent prefills the form, and the screen closes
 * only once the success dialog is dismissed.
 */
package com.cymemex.eboxcourier;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dhy.xintent.XIntent;
import com.cymemex.eboxcourier.data.HttpCommand;
import com.cymemex.eboxlibrary.Helper;
import com.cymemex.eboxlibrary.data.OnResponseListener;
import com.cymemex.eboxlibrary.data.ResponsePacket;

public class ResetPasswordActivity extends RegisterActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A phone number passed as the intent's serializable extra prefills the field, with the
		// cursor placed after the last digit so the user can keep typing.
		String phone = XIntent.readSerializableExtra(this, String.class);
		if (!TextUtils.isEmpty(phone)) {
			this.phone.setText(phone);
			this.phone.setSelection(phone.length());
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		// Any layout id passed in, including one passed by the parent class, is replaced by the
		// find-password layout.
		super.setContentView(R.layout.activity_start_find_pwd);
	}

	@Override
	protected HttpCommand getRequestSmsCommand() {
		return HttpCommand.resetPwdSms;
	}

	@Override
	public void commit(View view) {
		sendRequest(HttpCommand.resetPwd, new OnResponseListener(context) {
			public boolean onResponse(ResponsePacket response,
					Dialog progressDialog) {
				// finish() runs from the dismiss listener, so the screen stays open until the user
				// closes the success dialog.
				Helper.showDialog(context, "重置密码成功！").setOnDismissListener(
						new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								finish();
							}
						});
				return false;
			}
		}, "mobile", phone, "new_password", pwd, "msg_code", code);
	}
}
