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
		// delay becomes the time left. For example, start 1000, delay 500 and now 1200 give 300,
		// and the rerun goes negative and delivers.
		delay = start+delay-System.currentTimeMillis();
		if (delay <= 0) {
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
			handler.postDelayed(runnable, delay);
		}
	}
}
