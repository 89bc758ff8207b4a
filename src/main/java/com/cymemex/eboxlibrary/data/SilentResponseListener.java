/*
 * Response listener that shows no progress: showProgress does nothing, failures only turn progress
 * off, and a success reaches the abstract onSuccess only while the listener is not canceled.
 */
package com.cymemex.eboxlibrary.data;

import android.content.Context;

import com.android.volley.VolleyError;

public abstract class SilentResponseListener extends BaseResponseListener {
    public SilentResponseListener(Context context) {
        super(context);
    }

    @Override
    public void showProgress(boolean show) {

    }

    @Override
    public void onSuccessResponse(ResponsePacket packet) {
        if(!isCanceled()){
            showProgress(false);
            onSuccess(packet);
        }
    }

    @Override
    public void onRequestFailed(Context context, ResponsePacket packet) {
        showProgress(false);
    }

    @Override
    public void onErrorResponse(Context context, VolleyError volleyError) {
        showProgress(false);
    }

    public abstract void onSuccess(ResponsePacket packet);
}
