// Stand-in for the Getui push SDK's com.igexin.sdk.PushManager. There is no push service: initialising
// makes this install's client id once, keeps it, and broadcasts it to the app as the SDK does (extras
// action 10002 and clientid). Payloads (action 10001, payload bytes) come from the push service, which is
// not rebuilt; they reach the app as a broadcast of the same ACTION. No alias is bound.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
    /** The broadcast the push service sends the app; the manifest's receiver filters on it. */
    public static final String ACTION = "com.igexin.sdk.action.PUSH";
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("igexin", Context.MODE_PRIVATE);
        String clientId = prefs.getString("clientid", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("clientid", clientId).apply();
        }
        context.sendBroadcast(new Intent(ACTION).setPackage(context.getPackageName())
                .putExtra("action", 10002).putExtra("clientid", clientId));
    }

    /** Nothing is bound: always false. */
    public boolean bindAlias(Context context, String alias) {
        return false;
    }
}
