/*
 * Shows the courier's account balance and red_envelope amount, and opens RechargeActivity from the
 * commit button. The layout is inflated in onCreateView, and the button and progress bar are wired
 * in onActivityCreated. Each onShown call refetches the account through update(), so the figures
 * refresh every time the page is shown.
 */
package com.cymemex.eboxcourier;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dhy.xintent.XCommon;
import com.cymemex.eboxcourier.data.CheckAccountInfoResponse;
import com.cymemex.eboxcourier.data.HttpCommand;
import com.cymemex.eboxcourier.slindingmunu.HomeItemFragment;
import com.cymemex.eboxlibrary.BaseActivity;
import com.cymemex.eboxlibrary.Helper;
import com.cymemex.eboxlibrary.data.OnNewResponseListener;
import com.cymemex.eboxlibrary.data.ResponsePacket;

public class AccountFragment extends HomeItemFragment {

	/**
	 * Set in onActivityCreated; it is handed to each request listener to show while the account
	 * request runs.
	 */
	View			progress;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.account_layout, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		findViewById(R.id.buttonCommit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, RechargeActivity.class));
			}
		});
		progress = findViewById(R.id.progressBar);
	}

	@Override
	public void onShown() {
		super.onShown();
		update();
	}

	void update() {
		BaseActivity.sendRequest(context, HttpCommand.account, new OnNewResponseListener(context, progress) {
			@Override
			public void onSuccess(ResponsePacket packet) {
				update(Helper.parseResponse(packet, CheckAccountInfoResponse.class));
			}
		});
	}

	void update(CheckAccountInfoResponse response) {
		XCommon.setTextWithFormat(contentView, R.id.textViewBalance, response.balance);
		XCommon.setTextWithFormat(contentView, R.id.textViewRedEnvelope, response.red_envelope);
	}
}
