/*
 * Base screen that all requests here go through. The first onCreate creates one Volley queue held
 * in a static field. Every sendRequest overload turns its arguments into a map and ends in the
 * static POST builder. There the shared staticMethod hook adds and signs parameters before the
 * request is queued. Replies are parsed by Helper and routed to the listener's success, failure or
 * error callbacks; failures and errors become dialogs, and login expiry goes to the hook. Screens
 * can be closed from anywhere through local broadcasts keyed by package or class name.
 */
package com.cymemex.eboxlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.baidu.mobstat.StatService;
import com.dhy.xintent.XCommon;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.cymemex.eboxlibrary.data.BaseResponseListener;
import com.cymemex.eboxlibrary.data.BaseSettings;
import com.cymemex.eboxlibrary.data.IHttpCommand;
import com.cymemex.eboxlibrary.data.OnFailedHandler;
import com.cymemex.eboxlibrary.data.OnResponseListener;
import com.cymemex.eboxlibrary.data.ResponsePacket;
import com.cymemex.eboxlibrary.util.StatusBarUtil;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseActivity extends Activity {

    @Override
    public void setContentView(int layoutResID) {
        // Wraps the layout through StatusBarUtil and passes the returned view to the View
        // overload, so every screen set by layout id gets the status bar setup.
        setContentView(StatusBarUtil.setStatusBar(this, layoutResID));
    }

    public void setContentView(int layoutResID, int colorId) {
        setContentView(StatusBarUtil.setStatusBar(this, layoutResID, colorId));
    }

    /**
     * Inflates the layout without the status bar wrapper.
     */
    public void setContentViewOnly(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Writes into the titleTextview view of the current layout; super is not called, so the
        // window title is left alone.
        XCommon.setText(this, R.id.titleTextview, title);
    }

    /**
     * Shared by all screens and fragments and null until a subclass sets it. While it is null,
     * sendRequest builds requests without queueing them. getAsyncHttpClientParams calls it
     * directly, so it must be set first.
     */
    public static StaticMethod staticMethod;
    public static Helper h;
    /**
     * A 15-second timeout with zero retries: each request is sent once, and a slow reply ends in a
     * TimeoutError.
     */
    static final DefaultRetryPolicy defaultRetryPolicy = new DefaultRetryPolicy(15 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

    protected Context context;
    
    public String tag = "BaseFragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so subclasses and the instance sendRequest calls can use it in their own
        // onCreate after calling super.
        context = this;
        tag = getClass().getSimpleName();
        // Only the first screen creates the queue; the application context keeps the shared queue
        // from holding on to that activity.
        initRequestQueue();
    }

    public void backKey(View v){
        dispachBackKey();
    }

    public void dispachBackKey(){
        // Both events are sent because the back action fires on key up after a tracked key down.
        dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static AsyncHttpClient client;
    protected static RequestQueue q;

    public static AsyncHttpClient getAsyncHttpClient() {
        if(client == null) {
            client = new AsyncHttpClient();
        }
        return client;
    }

    public static RequestParams getAsyncHttpClientParams(final IHttpCommand command, Map<String, String> data) {
        RequestParams ret = new RequestParams();
        // A null map becomes an empty one so setData can still add its fields; a caller's map is
        // filled in place.
        if(data == null) {
            data = new HashMap<String, String>();
        }
        staticMethod.setData(command, data);
        for(Map.Entry<String, String> entry : data.entrySet()) {
            ret.put(entry.getKey(), entry.getValue());
        }
        return ret;
    }

    public static RequestParams getAsyncHttpClientParams(final IHttpCommand command) {
        return getAsyncHttpClientParams(command, null);
    }

    private void initRequestQueue() {
        if(q == null) {
            q = Volley.newRequestQueue(getApplicationContext());
        }
    }

    public static RequestQueue getRequestQueue() {
        return q;
    }

    public StringRequest sendRequest(IHttpCommand command, BaseResponseListener listener, Object... keyValue) {
        return sendRequest(command, listener, keyValueMap(keyValue));
    }

    public StringRequest sendRequest(IHttpCommand command, BaseResponseListener listener, Map<String,String> map){
        return sendRequest(context, command, listener, map);
    }

    public static StringRequest sendRequest(final Context context, IHttpCommand command, final BaseResponseListener listener, Object... keyValue) {
        return sendRequest(context, command, listener, keyValueMap(keyValue));
    }

    public static StringRequest sendRequest(final Context context, IHttpCommand command, final BaseResponseListener listener, Map<String,String> map){
        // onStart sees the map before setData adds uuid, rand_str, timestamp and sign to it.
        listener.onStart(command, map);
        final StringRequest request = sendRequest(
                command, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The raw body reaches the listener before any cancel check, so onResponse
                        // runs even for a canceled listener.
                        listener.onResponse(response);
                        ResponsePacket json = Helper.parseResponse(response);
                        if (json.isSuccess()) {
                            // Checked after parsing, so a listener canceled while the request was
                            // in flight gets neither success nor failure.
                            if (listener.isCanceled()) return;
                            listener.onSuccessResponse(json);
                        } else {
                            if (listener.isCanceled()) return;
                            listener.onRequestFailed(context, json);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (listener.isCanceled()) return;
                        listener.onErrorResponse(context, error);
                    }
                },
                map
        );
        // A listener already canceled by now is not handed the request.
        if(!listener.isCanceled()) {
            listener.setRequest(request);
        }
        // Returned even when it was never queued, for example when no sign was added.
        return request;
    }

    public static BaseResponseListener getSimpleOnResponseListener(final Context context, final boolean finish) {
        // Handles both outcomes in one callback: the progress dialog closes first, success shows a
        // tip that may close the screen, and failure goes through onRequestFailed.
        return new OnResponseListener(context,false) {
            @Override
            public boolean onResponse(ResponsePacket json, Dialog pd) {
                pd.dismiss();
                if (json.isSuccess()) {
                    successTipThenFinish(this.context, finish);
                } else {
                    onRequestFailed(this.context, json);
                }
                return true;
            }
        };
    }
    
    public static Dialog successTipThenFinish(final Context context, boolean finish) {
        return successTipThenFinish(context, "操作成功", finish);
    }
    
    public static Dialog successTipThenFinish(final Context context, String msg, boolean finish) {
        Dialog dialog = Helper.showDialog(context, msg);
        // The dismiss handler casts the context to Activity, so with finish true the context must
        // be an Activity.
        if(finish) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ((Activity)context).finish();
                }
            });
        }
        return dialog;
    }

    public static Dialog onRequestFailed(final Context context, ResponsePacket json) {
        return onRequestFailed(context, json, null);
    }

    public static Dialog onRequestFailed(final Context context, ResponsePacket json, OnFailedHandler failedHandler) {
        Helper.dismissProgressDialog(context);
        Dialog dialog;
        // Login expiry ignores failedHandler: the server message is shown, and the staticMethod
        // hook runs only after the user dismisses it.
        if (json.isLoginExpired()) {
            dialog = Helper.showDialog(context, json.getMessage());
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    staticMethod.onLoginExpired(context);
                }
            });
        } else {
            if(failedHandler == null) {
                dialog = Helper.showDialog(context, json.getMessage());
            }else{
                // With a handler, the dialog has two buttons whose labels come from the handler.
                dialog = CommonBase.showDecisionDialog(context, json.getMessage(), failedHandler.getNegativeButtonText(), failedHandler.getPositiveButtonText(), failedHandler);
            }
        }
        return dialog;
    }

    public static Dialog onErrorResponse(final Context context, VolleyError error, OnFailedHandler failedHandler) {
        System.out.println("---------------------- onErrorResponse ----------------------");
        Helper.dismissProgressDialog(context);
        String message;
        // Only the error type matters here: timeout, no connection or any other failure each maps
        // to a string resource.
        if (error instanceof TimeoutError) {
            message = context.getString(R.string.request_timeout);
        } else if (error instanceof NoConnectionError) {
            message = context.getString(R.string.check_network_tip);
        } else {
            message = context.getString(R.string.request_failed_tip);
        }
        return failedHandler == null ? Helper.showDialog(context, message) : CommonBase.showDecisionDialog(context, message, failedHandler.getNegativeButtonText(), failedHandler.getPositiveButtonText(), failedHandler);
    }

    public static Dialog onErrorResponse(final Context context, VolleyError error) {
        return onErrorResponse(context, error, null);
    }

    /**
     * Arguments alternate key then value; keyValueMap("page", 2, "name", editText) gives page="2"
     * and name set to the field's current text. A null value becomes "", a repeated key keeps its
     * last value, and an odd count throws ArrayIndexOutOfBoundsException.
     */
    public static Map<String,String> keyValueMap(Object... keyValue){
        Map<String, String> map = new HashMap<String, String>();
        for(int i = 0; i < keyValue.length; i += 2) {
            Object v = keyValue[i+1];
            if(v instanceof EditText) {
                EditText editText = (EditText) v;
                v = editText.getText().toString();
            }
            map.put(keyValue[i].toString(), v == null ? "" : v.toString());
        }
        return map;
    }

    public static StringRequest sendRequest(IHttpCommand command, Response.Listener<String> responseListener, Response.ErrorListener errorListener, Object... keyValue) {
        return sendRequest(command, responseListener, errorListener, keyValueMap(keyValue));
    }

    public static StringRequest sendRequest(IHttpCommand command, Response.Listener<String> responseListener, Response.ErrorListener errorListener, final Map<String, String> params) {
        // getParams returns the very map that setData fills below, so the body carries the added
        // fields and signature.
        StringRequest request = new StringRequest(Request.Method.POST,
                command.getUrl(), responseListener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        // Without a queue or a hook, the request is built but never sent.
        if(q != null && staticMethod != null) {
            staticMethod.setData(command, params);
            // setData signs nothing when a uuid command finds no login (it opens the login screen instead)
            if (params.containsKey("sign")) {
                request.setRetryPolicy(defaultRetryPolicy);
                q.add(request);
            }
        }
        return request;
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
        Helper.clearDialog(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Hooks the library calls through the static staticMethod field: setData fills and signs each
     * request map, onLoginExpired handles an expired session, and the other two read the stored
     * settings and the uuid.
     */
    public interface StaticMethod {

        void onLoginExpired(Context context);

        void setData(IHttpCommand command, Map<String,String> map);

        BaseSettings getSetting(Context context);

        String getUuid();

    }

    /**
     * Suffix added to a package or class name to form the broadcast actions below.
     */
    private static final String ACTION_EXIT = ".ExitApp";

    //<br/>finishAllActivity(Intent intent) 中需要排除
    public static final String KEY_EXCEPT = "finishAllActivityExcept";

    /**
     * <br/> Activity中收广播用
     */
    public static String getExitAllAction(Context context){
        // For package name p the action is p + ".ExitApp", one action shared across the app.
        return context.getPackageName() + ACTION_EXIT;
    }

    /**
     * <br/> 利用class名来生成一个独一无二的 IntentAction
     */
    public static String getFinishAction(Class<? extends Activity> cls){
        // The fully qualified class name keeps this action distinct for each screen class.
        return cls.getName() + ACTION_EXIT;
    }

    /**
     * <br/> 退出全部未注销的Activity,并且可以排除不退出的<br/> sendBroadcast(Intent intent)
     * @param finishSelf 是否退出自己
     * @param exceptActivity 不退出的Activity类
     */
    public static void finishAllActivity(Context context, boolean finishSelf, Class<? extends Activity>... exceptActivity){
        Intent it = new Intent(getExitAllAction(context));
        // The excluded classes travel as a Class array extra under KEY_EXCEPT; with none given,
        // the array is empty.
        it.putExtra(KEY_EXCEPT, exceptActivity);
        LocalBroadcastManager.getInstance(context).sendBroadcast(it);
        // The caller is finished directly, whatever the broadcast's receivers do.
        if(finishSelf && context instanceof Activity){
            ((Activity) context).finish();
        }
    }

    // 退出指定的Activity类
    public void finish(Class<? extends Activity> cls) {
        finish(context, cls);
    }

    /**
     * 退出指定的Activity类
     */
    public static void finish(Context context, Class<? extends Activity> cls) {
        // Sent locally with the action from getFinishAction, so it reaches only receivers
        // registered for that class's action.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(getFinishAction(cls)));
    }

    /**
     * 根据参数show的值让findViewById返回的View visibility=false/true
     *
     * @param show   true: visibility true
     */
    public View findViewByIdFor(int viewId, boolean show) {
        // show false maps to GONE, not INVISIBLE, so the view also gives up its space.
        return findViewById(viewId, !show);
    }

    /**
     * 根据参数gone的值让findViewById返回的View visibility=gone/visible
     *
     * @param gone   true：让返回的view设置为gone, false:让返回的view visibility=VISIBLE
     */
    public View findViewById(int viewId, boolean gone) {
        View view = super.findViewById(viewId);
        if (view != null) {
            view.setVisibility(gone ? View.GONE : View.VISIBLE);
        }
        return view;
    }

    /**
     * 根据id来获取颜色值
     */
    public int getIColor(@ColorRes int id) {
        return ContextCompat.getColor(context, id);
    }

}
