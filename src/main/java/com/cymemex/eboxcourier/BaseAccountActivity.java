/*
 * Logs a courier in and routes them by the server's apply status: to MainActivity, to a message
 * dialog, or to CommitIdCardActivity to upload identity details. login sends the request and
 * passes a successful packet to onLoginSuccess. That method stores the parsed LoginResponse in
 * settings and switches on its status. toUploadCourierInfo can fetch earlier verification data
 * before opening the upload screen.
 */
package com.cymemex.eboxcourier;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dhy.xintent.XIntent;
import com.cymemex.eboxcourier.data.HttpCommand;
import com.cymemex.eboxcourier.data.LoginResponse;
import com.cymemex.eboxcourier.util.IBaseActivity;
import com.cymemex.eboxlibrary.Helper;
import com.cymemex.eboxlibrary.data.OnResponseListener;
import com.cymemex.eboxlibrary.data.ResponsePacket;
import com.cymemex.eboxlibrary.data.SimpleFailedHandler;
import com.cymemex.eboxlibrary.data.VerifyInfo;

public class BaseAccountActivity extends IBaseActivity {
	EditText	phone, pwd;

	public void login(View view) {
		// The phone and pwd fields are passed as the values of account and password.
		sendRequest(HttpCommand.login, new OnResponseListener(context, false) {

			@Override
			public boolean onResponse(ResponsePacket packet, Dialog dialog) {
				dialog.dismiss();
				if (packet.isSuccess()) {
					BaseAccountActivity.this.onLoginSuccess(packet, false);
					// The push client id is uploaded only after the login result has been stored.
					GeTuiPushReceiver.uploadClientId(context);
				} else {
					Helper.showDialog(context, packet.getMessage());
					// A rejected login also clears the stored session through onLoginFailed.
					onLoginFailed();
				}
				return true;
			}
		}, "account", phone, "password", pwd);
	}

	public void onLoginFailed() {
		Common.getSettings(context).logout();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * @param packet
	 *            为null时使用上一次的登录成功时保存的结果。
	 * **/
	protected void onLoginSuccess(ResponsePacket packet, boolean afterRegister) {
		LoginResponse loginResponse;
		if (packet != null) {
			loginResponse = Helper.parseResponse(packet, LoginResponse.class);
			// The response is put into settings at once, but save() is called only when the apply
			// status is success.
			Common.getSettings(context).setLoginResponse(loginResponse, false);
			if (loginResponse.getApplyStatus().isSuccess()) {
				Common.getSettings(context).save();
			}
		} else {
			loginResponse = Common.getSettings(context).getLoginResponse();
		}
		final String msg = loginResponse.apply_message;
		switch (loginResponse.getApplyStatus()) {
		case wait:
			Helper.showDialog(context, msg);
			break;
		case success:
			// Request code 1 lets this activity receive MainActivity's result.
			startActivityForResult(new Intent(context, MainActivity.class), 1);
			break;
		case failed: {
			final Dialog dialog = Helper.showDialog(context, msg);
			final View close = dialog.findViewById(R.id.buttonClose);
			close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// A failed application reopens the upload screen with sync true, so the
					// earlier verification data is fetched and passed along.
					toUploadCourierInfo(true);
				}
			});
			break;
		}
		case todo: {
			// Right after registration the upload screen opens at once, without a dialog or a
			// fetch.
			if (afterRegister) {
				toUploadCourierInfo(false);
			} else {
				final Dialog dialog = Helper.showDialog(context, msg);
				final View close = dialog.findViewById(R.id.buttonClose);
				close.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						toUploadCourierInfo(false);
					}
				});
			}
			break;
		}
		}
	}

	// @param sync 为true，则从服务器获取信息
	protected void toUploadCourierInfo(boolean sync) {
		if (sync) {
			final SimpleFailedHandler failedHandler = new SimpleFailedHandler() {
				@Override
				public void onClick(DialogInterface dialog, boolean positive) {
					// The positive button on the failure dialog repeats the fetch.
					if (positive)
						toUploadCourierInfo(true);
				}
			};
			sendRequest(HttpCommand.verifyInfo, new OnResponseListener(context, failedHandler) {
				public boolean onResponse(ResponsePacket packet, Dialog dialog) {
					final VerifyInfo verifyInfo = Helper.parseResponse(packet, VerifyInfo.class);
					// The fetched VerifyInfo is packed into the intent for CommitIdCardActivity.
					startActivity(new XIntent(context, CommitIdCardActivity.class, verifyInfo, true));
					return false;
				}
			});
		} else {
			startActivity(new Intent(context, CommitIdCardActivity.class));
		}
	}

}
