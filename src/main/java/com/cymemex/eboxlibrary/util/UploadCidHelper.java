/*
 * Sends a request built from an IHttpCommand and key/value parameters through
 * BaseActivity.sendRequest, and handles every outcome only by writing a log line under tag.
 */
package com.cymemex.eboxlibrary.util;

import android.content.Context;
import android.util.Log;

import com.android.volley.VolleyError;
import com.cymemex.eboxlibrary.BaseActivity;
import com.cymemex.eboxlibrary.data.BaseSettings;
import com.cymemex.eboxlibrary.data.IHttpCommand;
import com.cymemex.eboxlibrary.data.OnNewResponseListener;
import com.cymemex.eboxlibrary.data.ResponsePacket;

public class UploadCidHelper {
    public static final String tag= "GetuiSdkDemo";
    /**
     * Static, so one value is shared by all instances; nothing in this class assigns it.
     */
    public static String clientId;
    BaseSettings baseSettings;

    public UploadCidHelper(BaseSettings baseSettings) {
        this.baseSettings = baseSettings;
    }
    void upload(Context context, IHttpCommand HttpCommand, Object ...parms) {
        // BaseActivity.keyValueMap turns parms into the request's parameter map. The success,
        // failure and error callbacks differ only in what they log, and onFailed also runs the
        // base listener's handling first.
        BaseActivity.sendRequest(context, HttpCommand, new OnNewResponseListener(context){
            @Override
            public void onSuccess(ResponsePacket response) {
                Log.i(tag,"upload client id success");
            }
            @Override
            public void onFailed() {
                super.onFailed();
                Log.i(tag,"upload client id error");
            }

            @Override
            public void onRequestFailed(Context context, ResponsePacket response) {
                Log.i(tag, "onRequestFailed: " + response.getMessage());
            }

            @Override
            public void onErrorResponse(Context context, VolleyError error) {
                Log.i(tag, "onErrorResponse: ");
                error.printStackTrace();
            }
        }, BaseActivity.keyValueMap(parms));
    }
}
