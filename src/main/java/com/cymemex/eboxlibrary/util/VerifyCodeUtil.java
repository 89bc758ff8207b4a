/*
 * Drives a send-verification-code button: a tap starts a 60-second countdown shown on a TextView
 * and sends the code request. The button is enabled only when the phone field holds a valid number
 * and no countdown runs. reset restores the original label and recomputes the enabled state, and
 * onDestroy cancels the timer.
 */
package com.cymemex.eboxlibrary.util;

import android.app.Activity;
import android.app.Dialog;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cymemex.eboxlibrary.BaseActivity;
import com.cymemex.eboxlibrary.Helper;
import com.cymemex.eboxlibrary.data.BaseResponseListener;
import com.cymemex.eboxlibrary.data.IHttpCommand;
import com.cymemex.eboxlibrary.data.OnResponseListener;
import com.cymemex.eboxlibrary.data.ResponsePacket;

public class VerifyCodeUtil {
    /**
     * 发送验证码按钮、与 倒计时文字 可以是同一个
     */
    protected View triggerView;
    protected Activity activity;
    protected EditText phone;
    protected EditText code;
    protected TextView showCountDown;

    /**
     * @param triggerViewRid 发送验证码按钮、与 倒计时文字 可以是同一个
     */
    public VerifyCodeUtil(Activity activity, int etPhoneRid, int etCodeRid, int triggerViewRid) {
        this(activity, (EditText) activity.findViewById(etPhoneRid), (EditText) activity.findViewById(etCodeRid), (TextView) activity.findViewById(triggerViewRid));
    }
    public VerifyCodeUtil(Activity activity, EditText phone, EditText code, TextView triggerView) {
        this.activity = activity;
        this.phone = phone;
        this.code = code;
        showCountDown = triggerView;
        // The original label is kept in the view's tag so reset can put it back after the
        // countdown digits.
        showCountDown.setTag(showCountDown.getText().toString());
    }
    public void addTrigger(int viewId, final IHttpCommand httpCommand,
                           final BaseResponseListener listener, final Object... parms) {
        activity.findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The countdown starts before the request is sent, so the button is disabled at
                // once.
                startCountDown(v, code);
                BaseResponseListener myListener = listener;
                if (myListener == null) {
                    // When the caller gives no listener, a default one ends the countdown and
                    // restores the button if the request fails.
                    myListener = new OnResponseListener(activity) {
                        @Override
                        public boolean onResponse(ResponsePacket response, Dialog progress) {
                            return false;
                        }

                        @Override
                        public void onFailed() {
                            super.onFailed();
                            reset();
                        }
                    };
                }
                BaseActivity.sendRequest(activity, httpCommand, myListener, parms);
            }
        });
    }
    private CountDownTimer timer;
    private boolean running=false;
    public void startCountDown(View view, EditText code) {
        // Kept so that setEnabled also toggles the view that was clicked; before the first
        // countdown only showCountDown is toggled.
        triggerView = view;
        running = true;
        setEnabled(false);
        // Sixty seconds in total with a tick each second, handed to the overridable onTick and
        // onFinish.
        timer = new CountDownTimer(60000, 1000) {//手机号测点发送验证码
            @Override
            public void onTick(long millisUntilFinished) {
                VerifyCodeUtil.this.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                running = false;
                VerifyCodeUtil.this.onFinish();
            }
        };
        timer.start();
        // Clears any earlier code and passes the code field to Helper.setInputMethod.
        if (code !=null) {
            code.setText("");
            Helper.setInputMethod(activity, code);
        }
    }

    public void onTick(long millisUntilFinished) {
        // Whole seconds left by integer division, e.g. 59400 ms shows "59".
        showCountDown.setText(String.valueOf(millisUntilFinished / 1000));
    }
    /**
     * 是否处于60秒倒计时状态
     */
    public boolean isRunning() {
        return  running;
    }
    public void onFinish() {
        reset();
    }
    /**
     * 检验验证手机号码合法后设置发送验证码按钮状态<br>
     *     当处于60秒倒计时状态，不改变按钮状态
     * @return 是否合法
     */
    public boolean onPhoneChanged(){
        // Validity is returned even during a countdown, so callers can use it while the button
        // stays disabled.
        boolean enable = Helper.isMobileNO(phone);
        if (!isRunning()) {
            setEnabled(enable);
        }
        return enable;
    }

    public void setEnabled(boolean enable) {
        showCountDown.setEnabled(enable);
        if (triggerView !=null) {
            triggerView.setEnabled(enable);
            if (!triggerView.equals(showCountDown)) {
            }
        }
    }

    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public void reset() {
        running =false;
        // Cancels only if a timer was ever started; the onPhoneChanged call that follows
        // re-enables the button for a valid number.
        if (timer !=null) {
                timer.cancel();
        }
        showCountDown.setText(showCountDown.getTag().toString());
       onPhoneChanged();
    }
}
