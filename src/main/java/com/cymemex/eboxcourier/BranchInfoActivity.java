/*
 * Shows the company and branch from the saved login response and lets the courier unbind from that
 * branch after confirming. The unbinding request runs only from the dialog's positive button, and
 * the activity closes once its success message is dismissed.
 */
package com.cymemex.eboxcourier;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.dhy.xintent.XCommon;
import com.cymemex.eboxcourier.data.HttpCommand;
import com.cymemex.eboxcourier.data.LoginResponse;
import com.cymemex.eboxcourier.util.IBaseActivity;
import com.cymemex.eboxlibrary.CommonBase;
import com.cymemex.eboxlibrary.Helper;
import com.cymemex.eboxlibrary.data.OnResponseListener;
import com.cymemex.eboxlibrary.data.ResponsePacket;

public class BranchInfoActivity extends IBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.branch_info_layout);
		// Reads the cached login response, so no request is made to show the names.
		LoginResponse r = Common.getSettings(context).getLoginResponse();
		XCommon.setTextWithFormat(this, R.id.textViewCompany, r.company_name);
		XCommon.setTextWithFormat(this, R.id.textViewBranch, r.branch_name);
	}

	public void commit(View view) {
		CommonBase.showDecisionDialog(context, getString(R.string.confirm_unbinding_message), getString(R.string.cancel), getString(R.string.confirm), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (which == DialogInterface.BUTTON_POSITIVE) {
					// Any other button only closes the confirmation.
					BranchInfoActivity.this.sendRequest(HttpCommand.unbinding, new OnResponseListener(context) {
						@Override
						public boolean onResponse(ResponsePacket packet, Dialog dialog) {
							dialog.dismiss();
							Dialog d = Helper.showDialog(context, "操作成功");
							// Touching outside does not close the message; whatever does close it
							// finishes the activity through the dismiss listener.
							d.setCanceledOnTouchOutside(false);
							d.setOnDismissListener(new DialogInterface.OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface dialog) {
									finish();
								}
							});
							return true;
						}
					});
				}
			}
		});

	}

}
