package com.cymemex.eboxlibrary.data;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import java.util.Map;

/**
 * Holds back a successful result until at least delay ms have passed since onStart.
 */
public abstract class OnDelayResponseListener extends OnNewResponseListener {
	private long delay;
	private long start;
	public OnDelayResponseListener(Context context, long delay) {
		this(context, null, delay);
	}
	
	@Override
	public void onStart(IHttpCommand command, Map<String, String> param) {
		super.onStart(command, param);
		start = System.currentTimeMillis();
	}
	
	public OnDelayResponseListener(Context context, View progress, long delay) {
		super(context, progress);
		this.delay = delay;
	}
	@Override
	public void onSuccessResponse(final ResponsePacket packet) {
		if (isCanceled())
			return;
		// The time left. For example, start 1000, delay 500 and now 1200 give 300, and the rerun
		// 300 ms later gives 0 and delivers. delay itself stays, for the next request.
		long left = start+delay-System.currentTimeMillis();
		if (left <= 0) {
			showProgress(false);
			onSuccess(packet);
		}else{
			// The Handler binds to the calling thread's Looper.
			Handler handler = new Handler();
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					onSuccessResponse(packet);
				}
			};
			handler.postDelayed(runnable, left);
		}
	}
}
