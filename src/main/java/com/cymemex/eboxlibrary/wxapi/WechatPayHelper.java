package com.cymemex.eboxlibrary.wxapi;

import android.content.Context;
import android.widget.Toast;

/**
 * WeChat pay. The WeChat SDK is not available in this build, so payment is never supported:
 * sendPayReq sends nothing and returns false.
 */
public class WechatPayHelper {
    private final Context context;

    public WechatPayHelper(Context context) {
        this.context = context;
    }

    /**
     * @return whether the pay request was sent
     */
    public boolean sendPayReq(String prepayId) {
        Toast.makeText(context, "微信支付不可用", Toast.LENGTH_SHORT).show();
        return false;
    }

    public void unregisterApp() {
    }
}
