/*
 * Collects three codes for a courier application on a camera scanning screen, then submits them.
 * Each code can be typed, or scanned into the first empty field. A shared TextWatcher enables the
 * commit button only while all three fields hold text. commit joins the codes into express_no of
 * the Apply object taken from the KEY_APPLY intent extra and sends it with the applyCourier
 * command. Dismissing the success dialog opens LoginActivity.
 */
package com.cymemex.eboxcourier;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.google.zxing.Result;
import com.loopj.android.http.AsyncHttpClient;
import com.cymemex.eboxcourier.data.Apply;
import com.cymemex.eboxcourier.data.HttpCommand;
import com.cymemex.eboxlibrary.data.OnResponseListener;
import com.cymemex.eboxlibrary.data.ResponsePacket;

public class ApplyCourierActivity extends BaseMipcaActivityCapture {

	public static final String KEY_APPLY = "key_apply";

	EditText[] codes = new EditText[3];

	View commit;
	Apply apply;

	protected AsyncHttpClient client;

	TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s,int start, int before,int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		}
		
		// Runs after an edit to any of the three fields, and also after handleDecode sets a
		// scanned value, so scanning alone can enable commit.
		@Override
		public void afterTextChanged(Editable s) {
			boolean ok = true;
			for (EditText e : codes) {
				ok = ok && !e.getText().toString().isEmpty();
			}
			commit.setEnabled(ok);
		}
	};

	@Override
	protected void init() {
		setContentView(R.layout.apply_courier_layout);
		init(findViewById(R.id.viewfinder_view), findViewById(R.id.contentView),
				findViewById(R.id.preview_view));
		startCamera(null);
		
		codes[0] = (EditText) findViewById(R.id.editText1);
		codes[1] = (EditText) findViewById(R.id.editText2);
		codes[2] = (EditText) findViewById(R.id.editText3);
		
		for (EditText e : codes) {
			e.addTextChangedListener(watcher);
		}
		commit = findViewById(R.id.buttonCommit);
		
		apply = (Apply) getIntent().getSerializableExtra(KEY_APPLY);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initIBaseActivity();
		RegisterActivity.initStepLayout(this, 2);
	}

	@Override
	public void handleDecode(Result result, Bitmap barcode) {
		String resultString = result.getText();
		// Fields are walked in order, and a code equal to one already entered stops the loop, so
		// the same barcode is not added twice. With fields "A", "", "", scanning A again changes
		// nothing, while scanning B fills the second field. Once all three fields hold other
		// codes, the scan is dropped.
		for(EditText code : codes){
			if(code.getText().toString().isEmpty()){
				code.setText(resultString);
				vibrate();
				break;
			}else if(code.getText().toString().equals(resultString)){
				break;
			}
		}
		// Decoding restarts after every scan, whether or not a field changed.
		restartPreviewAndDecode();
	}
	
	@Override
	public void backKey(View view) {
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
		// Back while the camera preview shows closes this screen directly instead of going through
		// the default key handling.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK
			&& isShowingCamera()){
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void commit(View view) {
		h.showProgressDialog(context);
		apply.express_no="";
		for(EditText code:codes){
			apply.express_no+=code.getText().toString()+",";
		}
		// Drops the trailing comma, so the codes a, b and c become "a,b,c," and then "a,b,c".
		apply.express_no=apply.express_no.substring(0, apply.express_no.length()-1);
		sendRequest(HttpCommand.applyCourier, new OnResponseListener(context) {
			
			@Override
			public boolean onResponse(ResponsePacket response, Dialog progressDialog) {
				commitApplyInfoSuccessDialog();
				return false;
			}
		}, apply.toMap());
	}
	
	public void commitApplyInfoSuccessDialog(){
		Dialog dialog = h.showDialog(context, getString(R.string.commit_apply_info_success));
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				startActivity(new Intent(context, LoginActivity.class));
			}
		});
	}
	
	
	
	
}
