package com.cymemex.eboxlibrary.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

/**
 * Alipay recharge. The pay SDK is not available in this build, so the order is never paid: the
 * result posted to the handler is always the SDK's failure status 4000, which getPayResult maps
 * to failed.
 */
public abstract class AlipayHelper {
    public static final int SDK_PAY_FLAG = 1;

    /**
     * ok: 9000 paid; waiting: 8000 paid, result being confirmed; failed: anything else.
     */
    public enum PayResult {
        ok, waiting, failed
    }

    protected final Activity activity;
    protected final String subject;

    public AlipayHelper(Activity activity, String subject) {
        this.activity = activity;
        this.subject = subject;
    }

    public abstract String getOutTradeNo();

    public abstract String getNotifyUrl();

    /**
     * Posts the pay result for the order (out_trade_no, notify_url, subject, money) to the handler.
     */
    public void alipayRecharge(Handler handler, float money) throws Exception {
        Message msg = handler.obtainMessage(SDK_PAY_FLAG, "resultStatus={4000};memo={支付宝支付不可用};result={}");
        handler.sendMessage(msg);
    }

    public PayResult getPayResult(Message msg) {
        String result = String.valueOf(msg.obj);
        if (result.contains("resultStatus={9000}")) {
            return PayResult.ok;
        } else if (result.contains("resultStatus={8000}")) {
            return PayResult.waiting;
        }
        return PayResult.failed;
    }
}
