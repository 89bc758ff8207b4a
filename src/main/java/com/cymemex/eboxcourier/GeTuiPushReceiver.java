/*
 * Receives broadcasts from the GeTui push SDK and branches on the integer "action" extra. A
 * pass-through payload (10001) is parsed from JSON into a PushMessage and posted on the default
 * EventBus, but only when Common.getMobile returns a non-empty value. A client-id broadcast
 * (10002) stores the id in the static clientId, binds the mobile number as an alias when one
 * exists, and tries to upload the id. clientId stays set until uploadSuccess clears it, so while
 * an upload is pending any map passed through initUploadClientIdData carries it.
 */
package com.cymemex.eboxcourier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.VolleyError;
import com.igexin.sdk.PushManager;
import com.cymemex.eboxcourier.data.HttpCommand;
import com.cymemex.eboxcourier.data.PushMessage;
import com.cymemex.eboxlibrary.BaseActivity;
import com.cymemex.eboxlibrary.Helper;
import com.cymemex.eboxlibrary.VersionChecker;
import com.cymemex.eboxlibrary.data.OnNewResponseListener;
import com.cymemex.eboxlibrary.data.ResponsePacket;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class GeTuiPushReceiver extends BroadcastReceiver {

    public static final String tag = "GetuiSdkDemo";
    /**
     * Shared by every receiver instance through the static field; null means no id has arrived yet
     * or the last one was uploaded.
     */
    public static String clientId;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.d(tag, "onReceive action: " + bundle.getInt("action"));
        switch (bundle.getInt("action")) {
            case 10001:
                // 获取透传数据
                byte[] payload = bundle.getByteArray("payload");
                // Payloads are dropped when no mobile number is stored.
                if (payload != null && !TextUtils.isEmpty(Common.getMobile(context))) {
                    // Decodes the bytes with the platform default charset.
                    String data = new String(payload);
                    Log.i(tag, "receive data:" + data);
                    PushMessage msg = null;
                    // A parse failure is only printed, so nothing is posted for that payload.
                    try {
                        msg = Helper.getGson().fromJson(data, PushMessage.class);
                        EventBus.getDefault().post(msg);
                    } catch (Exception e) {
                        System.out.println("parse PushMessage failed:\n" + data);
                    }
                }
                break;

            case 10002:
                // 获取ClientID(CID)
                clientId = bundle.getString("clientid");
                Log.i(tag, "cid: " + clientId);
                String mobile = Common.getMobile(context);
                // The alias is bound only when a mobile number is known, but the upload is tried
                // either way and does its own login check.
                if (!TextUtils.isEmpty(mobile)) {
                    PushManager.getInstance().bindAlias(context, mobile);
                }
                uploadClientId(context);
                break;

            default:
                break;
        }
    }

    /**
     * Clearing clientId marks the upload as done: initUploadClientIdData then adds nothing and
     * uploadClientId sends no request.
     */
    public static void uploadSuccess() {
        Log.i(tag, "upload success client id: " + clientId);
        clientId = null;

    }

    /**
     * Creates the map when given null, then adds "clientid" and "apptype" = "1" only while an id
     * is pending. For example, with clientId "abc" and null input it returns {clientid=abc,
     * apptype=1}; with clientId null it returns an empty map.
     */
    public static Map<String, String> initUploadClientIdData(Map<String, String> kv) {
        if (kv == null)
            kv = new HashMap<String, String>();
        if (clientId != null) {
            kv.put("clientid", clientId);
            kv.put("apptype", String.valueOf(1));
        }
        return kv;
    }

    /**
     * Returns without sending unless the user is logged in, a request queue exists and an id is
     * pending, so a later call can retry. Common.init is called before the settings are read.
     */
    public static void uploadClientId(Context context) {
        Common.init(context);
        if (!Common.getSettings(context).isLogin()) {
            return;
        }
        if (BaseActivity.getRequestQueue() != null) {
            if (clientId != null)
                BaseActivity.sendRequest(context, HttpCommand.updateClientId, new OnNewResponseListener<ResponsePacket>(context) {

                    @Override
                    public void onSuccess(ResponsePacket obj) {
                        uploadSuccess();

                    }

                    @Override
                    public void onFailed() {
                        // Every failure path only logs, leaving clientId set so the next call
                        // sends it again.
                        super.onFailed();
                        Log.i(tag, "upload client id error");
                    }

                    @Override
                    public void onRequestFailed(Context context, ResponsePacket packet) {
                        Log.i(tag, "onRequestFailed: " + packet.getMessage());
                    }

                    @Override
                    public void onErrorResponse(Context context, VolleyError error) {
                        Log.i(tag, "onErrorResponse: ");
                        error.printStackTrace();
                    }

                }, initUploadClientIdData(null));

        }
    }

    /**
     * Builds a launcher-style intent for WelcomeActivity and passes it to
     * VersionChecker.showNotification along with the int 1.
     */
    public static void showNotification(Context context, String title, String content) {
        Intent i = new Intent(context, WelcomeActivity.class);
        i.setAction(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        VersionChecker.showNotification(context, 1, title, content, i);
    }
}
