package com.cymemex.eboxlibrary.util;

import android.os.CountDownTimer;

/**
 * A CountDownTimer: onTick every interval, onFinish at the end.
 */
public abstract class CountdownHelper extends CountDownTimer {
    public CountdownHelper(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
