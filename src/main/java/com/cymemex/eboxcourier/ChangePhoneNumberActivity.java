/*
 * Changes the recipient phone number of a stored package. The StoreRecord comes from the launching
 * intent, and the commit button is enabled only while the input passes Helper.isMobileNO. commit
 * asks for confirmation before changePhoneNumber sends the request and reports the change back.
 */
package com.cymemex.eboxcourier;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dhy.xintent.XIntent;
import com.cymemex.eboxcourier.data.HttpCommand;
import com.cymemex.eboxcourier.data.StoreRecord;
import com.cymemex.eboxcourier.util.IBaseActivity;
import com.cymemex.eboxlibrary.CommonBase;
import com.cymemex.eboxlibrary.Helper;
import com.cymemex.eboxlibrary.data.OnResponseListener;
import com.cymemex.eboxlibrary.data.ResponsePacket;
import com.cymemex.eboxlibrary.data.StorePackageId;

import org.simple.eventbus.EventBus;

public class ChangePhoneNumberActivity extends IBaseActivity {
	EditText	phone;
	StoreRecord	record;
	View		commit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_phone_number_layout);
		record = XIntent.readSerializableExtra(this, StoreRecord.class);
		commit = findViewById(R.id.buttonCommit);
		// Disabled at start because the field begins empty; afterTextChanged re-evaluates it after
		// every edit.
		commit.setEnabled(false);
		phone = (EditText) findViewById(R.id.editTextPhone);
		phone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable	s) {
				commit.setEnabled(Helper.isMobileNO(phone.getText().toString()));
			}
		});
	}

	void changePhoneNumber(final String tel) {
		sendRequest(HttpCommand.changeMobile, new OnResponseListener(context) {
			@Override
			public boolean onResponse(ResponsePacket packet, Dialog dialog) {
				dialog.dismiss();
				if (packet.isSuccess()) {
					// The record's fetcher_mobile is updated only on success. RESULT_OK informs
					// the caller, and a StorePackageId of -1 is posted on the default EventBus for
					// other subscribers.
					record.fetcher_mobile = tel;
					setResult(RESULT_OK);
					Toast.makeText(context, "操作成功", Toast.LENGTH_SHORT).show();
					EventBus.getDefault().post(new StorePackageId(-1));
					finish();
				}
				// On failure the dialog closes and the activity stays open for another try.
				return true;
			}
		}, "package_id", record.package_id, "new_mobile",
				tel);
	}

	public void commit(View view) {
		final String tel = phone.getText().toString();
		final String msg = "是否取消投递，为" + tel + "再次存入该快件？";
		// The confirmation repeats the typed number, and its message view is centred after the
		// dialog is shown.
		TextView textView = (TextView) CommonBase.showDecisionDialog(context, msg, "否", "是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (which == DialogInterface.BUTTON_POSITIVE) {
					// The number captured when commit was tapped is sent, not the field's current
					// text.
					changePhoneNumber(tel);

				}
			}
		}).findViewById(R.id.textViewMessage);
		textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

	}

}
