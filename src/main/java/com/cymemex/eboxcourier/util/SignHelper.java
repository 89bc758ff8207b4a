/*
 * Supplies the app's request hooks. Each outgoing parameter map gets a uuid when the command asks
 * for one, a random string, a timestamp and an MD5 signature. A missing login logs the settings
 * out and opens the login screen.
 */
package com.cymemex.eboxcourier.util;

import android.content.Context;
import android.content.Intent;

import com.cymemex.eboxcourier.Common;
import com.cymemex.eboxcourier.LoginActivity;
import com.cymemex.eboxlibrary.CommonBase;
import com.cymemex.eboxlibrary.data.BaseSettings;
import com.cymemex.eboxlibrary.data.BaseSignHelper;
import com.cymemex.eboxlibrary.data.IHttpCommand;
import com.cymemex.eboxlibrary.util.MD5;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SignHelper extends BaseSignHelper {

    public SignHelper(Context context) {
        super(context);
    }

    @Override
    public void onLoginExpired(Context context){
        // Skipped on the login screen itself, so an expired session there does not stack another
        // login screen on top.
        if(!(context instanceof LoginActivity)) {
            Common.getSettings(context).logout();
            context.startActivity(new Intent(context, LoginActivity.class));
        }
    }

    /**
     * 每次请求时都会调用此方法，来设置特定的参数，并生成签名
     */
    @Override
    public void setData(IHttpCommand command, Map<String,String> map) {
        if(command.autoSetUuid()) {
            if(getUuid() == null) {
                onLoginExpired(context);
                // Returns before signing, so the map gets no sign entry.
                return;
            }
            map.put("uuid", getUuid());
        }
        initRandStr();
        map.put("rand_str", rand_str);
        map.put("timestamp", String.valueOf(timestamp));
        List<String> list = new ArrayList<String>(map.keySet());
        Collections.sort(list);
        // Only values are joined, in sorted key order; with a=1 and b=2 plus the added fields, the
        // text is "12" followed by the rand_str, timestamp and uuid values.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(map.get(list.get(i)));
        }
        String sign = MD5.ecode(sb.toString() + CommonBase.SIGN_KEY);
        // The sign is stored after hashing, so it never feeds into its own value.
        map.put("sign", sign);
    }

    @Override
    public BaseSettings getSetting(Context context) {
        return Common.getSettings(context);
    }

    @Override
    public String getUuid() {
        return Common.getSettings(context).getUuid();
    }

}
