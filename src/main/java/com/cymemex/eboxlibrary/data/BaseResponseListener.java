/*
 * Base callback for an HTTP request. onStart shows progress, and subclasses must supply
 * showProgress and onSuccessResponse. A failed response packet and a Volley error both run
 * onFailed first, then hand off to BaseActivity with a failure handler, and the dialog it returns
 * is kept for getFailedDialog. The Gson instance is static, so every listener shares it, and the
 * first constructor call sets it.
 */
package com.cymemex.eboxlibrary.data;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.avos.avoscloud.AVObject;
import com.google.gson.Gson;
import com.cymemex.eboxlibrary.BaseActivity;
import com.cymemex.eboxlibrary.BaseApplication;
import com.cymemex.eboxlibrary.Helper;

import java.util.Map;

public abstract class BaseResponseListener {
	public abstract void showProgress(boolean show);

	protected final Context context;
	protected static Gson gson;
	public void onStart(IHttpCommand command, Map<String, String> param){
		showProgress(true);
	}
	
	private StringRequest request;

	/**
	 * Builds "url?k=v&k=v" in the map's iteration order, then drops the last character. For
	 * example "u" with {a=1, b=2} gives "u?a=1&b=2", and an empty map removes the "?" and gives
	 * just "u".
	 */
	public static String formatUrl(IHttpCommand command, Map<String, String> map) {
		String result = command.getUrl()+ "?";
		StringBuilder builder = new StringBuilder(result);
		for (String key : map.keySet()) {
			builder.append(key).append("=").append(map.get(key)).append("&");
		}
		builder.deleteCharAt(builder.length() - 1);
		return builder.toString();
	}

	public void onResponse(String response) {

	}

	/**
	 * A request counts as canceled once its Activity is finishing, or, for a non-Activity context,
	 * once the application reports exit.
	 */
	public boolean isCanceled() {
		if (context instanceof Activity) {
			return ((Activity) context).isFinishing();
		}
		return BaseApplication.isExit();
	}
	
	public void onFailed() {
		
	}

	public void onRequestFailed(Context context, ResponsePacket packet) {
		onRequestFailed(context, packet, failedHandler);
	}
	
	/**
	 * The given handler wins over the field; the two-argument overload passes the one from the
	 * constructor, which may be null.
	 */
	public void onRequestFailed(Context context, ResponsePacket packet, OnFailedHandler failedHandler) {
		onFailed();
		failedDialog = BaseActivity.onRequestFailed(context, packet, failedHandler);
	}
	
	PackageInfo packageInfo;
	
	AVObject parameter;
	private OnFailedHandler failedHandler;
	private Dialog failedDialog;
	public Dialog getFailedDialog() {
		return failedDialog;
	}
	public BaseResponseListener(Context context,
			OnFailedHandler failedHandler) {
		this(context);
		this.failedHandler = failedHandler;
	}

	public BaseResponseListener(Context context) {
		this.context = context;
		if (gson == null)
			gson = Helper.getGson();
	}

	
	public void onErrorResponse(Context context, VolleyError error) {
		onErrorResponse(context, error, failedHandler);
	}
	
	public void onErrorResponse(Context context, VolleyError error, OnFailedHandler failedHandler) {
		onFailed();
		failedDialog = BaseActivity.onErrorResponse(context, error, failedHandler);
	}
	
	

	public abstract void onSuccessResponse(ResponsePacket response);
	
	
	
	/**
	 * Returns null for a null error, otherwise "statusCode:<code>,error:<error>", with an empty
	 * code when there is no network response.
	 */
	public static String getVolleyErrorString(VolleyError volleyError) {
		return volleyError != null ? "statusCode:"
				+ (volleyError.networkResponse != null ? volleyError.networkResponse.statusCode : "")
				+ ",error:" + volleyError.toString() : null;
	}

	public void setRequest(StringRequest request) {
		this.request = request;
	}
	
	public StringRequest getRequest() {
		return request;
	}
	
	
}
