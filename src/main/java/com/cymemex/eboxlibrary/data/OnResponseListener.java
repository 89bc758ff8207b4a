/*
 * Response listener that owns a progress dialog and decides whether failed packets reach
 * onResponse. With successOnly true, failures go to the base failure handling; with false, a
 * failed packet is delivered through onSuccessResponse as if it had succeeded. showProgress false
 * disables the dialog entirely.
 */
package com.cymemex.eboxlibrary.data;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.cymemex.eboxlibrary.Helper;

public abstract class OnResponseListener extends BaseResponseListener {
	private Dialog dialog;
	
	public void setProgressDialog(Dialog dialog) {
		this.dialog = dialog;
	}
	public OnResponseListener(Context context) {
		this(context, true, true);
	}
	
	private boolean successOnly = true;
	private boolean showProgress = true;
	/**
	 * Leaves successOnly and showProgress at their defaults of true.
	 */
	public OnResponseListener(Context context, OnFailedHandler failedHandler) {
		super(context, failedHandler);
	}
	
	/**
	 * Return true to keep the dialog open, for a callee that will close it; false lets the
	 * listener dismiss it.
	 */
	public abstract boolean onResponse(ResponsePacket packet, Dialog pd);

	@Override
	public void onSuccessResponse(ResponsePacket response) {
		if (isCanceled())
			return;
		boolean hasCallee = onResponse(response, dialog);
		if (!hasCallee)
			showProgress(false);
	}
	
	@Override
	public void onRequestFailed(Context context, ResponsePacket packet) {
		if (successOnly) {
			super.onRequestFailed(context, packet);
		}else
		onSuccessResponse(packet);
	}

	/**
	 * Reuses one dialog, showing it again if hidden. Canceling it cancels the attached request,
	 * and touches outside it don't close it.
	 */
	@Override
	public void showProgress(boolean show) {
		if (show) {
			if (showProgress){
				if (dialog == null)
					dialog = Helper.showProgressDialog(context);
				else if (!dialog.isShowing())
					dialog.show();
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						if (getRequest() != null)
							getRequest().cancel();
					}
				});
				dialog.setCanceledOnTouchOutside(false);
            }
		}else
		if (showProgress && dialog != null && dialog.isShowing())
			dialog.dismiss();
	}
	@Override
	public void onFailed() {
		super.onFailed();
		showProgress(false);
		
	}
	
	public boolean showProgressDialog() {
		return showProgress;
	}
	
	public OnResponseListener(Context context, boolean successOnly) {
		this(context, successOnly, true);
	}
	
	public OnResponseListener(Context context, boolean successOnly, boolean showProgress) {
		super(context);
		this.successOnly = successOnly;
		this.showProgress = showProgress;
	}
}
