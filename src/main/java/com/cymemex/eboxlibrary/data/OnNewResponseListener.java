/*
 * Response listener that types the success packet and ties an optional progress view to the
 * request. On success, unless the listener was cancelled, it hides the progress view and calls
 * onSuccess with the packet cast to T. On failure it runs the base handling and then hides the
 * progress view.
 */
package com.cymemex.eboxlibrary.data;

import android.content.Context;
import android.view.View;

/**
 * Shows an optional progress view while the request runs and passes a successful packet to
 * onSuccess. Failures keep BaseResponseListener's dialogs.
 */
public abstract class OnNewResponseListener<T extends ResponsePacket> extends BaseResponseListener {
    private final View progress;

    public OnNewResponseListener(Context context) {
        this(context, null);
    }

    public OnNewResponseListener(Context context, View progress) {
        super(context);
        this.progress = progress;
    }

    public abstract void onSuccess(T packet);

    @Override
    public void showProgress(boolean show) {
        if (progress != null) {
            progress.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccessResponse(ResponsePacket packet) {
        // A cancelled listener neither hides the progress view nor calls onSuccess.
        if (!isCanceled()) {
            showProgress(false);
            onSuccess((T) packet);
        }
    }

    @Override
    public void onFailed() {
        super.onFailed();
        showProgress(false);
    }
}
