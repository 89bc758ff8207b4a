/*
 * Loads the WeChat Pay app id, merchant id and API key from string resources into static fields.
 * The fields stay null until init runs, so it must run before they are read.
 */
package com.cymemex.eboxlibrary.wxapi;

import android.content.Context;
import android.content.res.Resources;

import com.cymemex.eboxlibrary.R;

public class WechatConstants {
    public static String APP_ID;
    public static String MCH_ID;
    public static String API_KEY;
    public static void init(Context context){
        Resources r = context.getResources();
        APP_ID = r.getString(R.string.wechat_pay_app_id);
        MCH_ID = r.getString(R.string.wechat_pay_mch_id);
        API_KEY = r.getString(R.string.wechat_pay_api_key);
    }
}
