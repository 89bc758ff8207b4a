package com.cymemex.eboxlibrary.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cymemex.eboxlibrary.BaseActivity;
import com.cymemex.eboxlibrary.Helper;
import com.cymemex.eboxlibrary.R;
import com.cymemex.eboxlibrary.data.IHttpCommand;
import com.cymemex.eboxlibrary.data.OnNewResponseListener;
import com.cymemex.eboxlibrary.data.ResponsePacket;

/**
 * Verification code by SMS on the trigger button (60 s countdown on it), or by voice call through
 * the link of voice_verify_layout, which is added below the code field unless the screen's layout
 * holds it. The progress view shows while a request runs; a failed request ends the countdown.
 */
public class VerifyCodeHelper extends VerifyCodeUtil {
    private final View progress;
    private final IHttpCommand command;
    private View incomeCallTip;

    public VerifyCodeHelper(Activity activity, EditText phone, int triggerViewId, EditText code, View progress,
                            IHttpCommand command, Object[] smsParams, final Object[] voiceParams) {
        super(activity, phone, code, (TextView) activity.findViewById(triggerViewId));
        this.progress = progress;
        this.command = command;
        addTrigger(triggerViewId, command, new CodeResponseListener(false), smsParams);
        initVoice(voiceParams);
    }

    private void initVoice(final Object[] voiceParams) {
        View layout = activity.findViewById(R.id.voiceVerifyCodeLayout);
        if (layout == null) {
            layout = activity.getLayoutInflater().inflate(R.layout.voice_verify_layout, null);
            View row = code;
            ViewParent parent = row.getParent();
            // The row holding the code field is the child of the first vertical LinearLayout above it.
            while (parent instanceof ViewGroup && !(parent instanceof LinearLayout
                    && ((LinearLayout) parent).getOrientation() == LinearLayout.VERTICAL)
                    && parent.getParent() instanceof ViewGroup) {
                row = (View) parent;
                parent = parent.getParent();
            }
            ViewGroup container = (ViewGroup) parent;
            container.addView(layout, container.indexOfChild(row) + 1,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        incomeCallTip = layout.findViewById(R.id.incomeCallTipLayout);
        if (incomeCallTip != null) incomeCallTip.setVisibility(View.GONE);
        View voice = layout.findViewById(R.id.textViewVoiceVerifyCode);
        if (voice == null) voice = layout;
        voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Helper.isMobileNO(phone)) {
                    Toast.makeText(activity, R.string.voice_verify_code_check_phone_number, Toast.LENGTH_SHORT).show();
                } else if (!isRunning()) {
                    startCountDown(showCountDown, code);
                    BaseActivity.sendRequest(activity, command, new CodeResponseListener(true), voiceParams);
                }
            }
        });
    }

    /**
     * Enables the code button only for a valid mobile number and not during the countdown.
     */
    public void onPhoneNumberChanged(EditText phone) {
        this.phone = phone;
        onPhoneChanged();
    }

    private class CodeResponseListener extends OnNewResponseListener<ResponsePacket> {
        private final boolean byVoice;

        CodeResponseListener(boolean byVoice) {
            super(activity, progress);
            this.byVoice = byVoice;
        }

        @Override
        public void onSuccess(ResponsePacket packet) {
            if (byVoice && incomeCallTip != null) incomeCallTip.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFailed() {
            super.onFailed();
            reset();
        }
    }
}
