/*
 * Extends the scanner activity with request plumbing taken from IBaseActivity. initIBaseActivity
 * copies the shared request queue and h from IBaseActivity and keeps this activity as the context.
 * Both sendRequest overloads forward to IBaseActivity.sendRequest, and the varargs one first turns
 * its key/value pairs into a map.
 */
package com.cymemex.eboxcourier;

import android.content.Context;
import android.os.Bundle;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.example.qr_codescan.MipcaActivityCapture;
import com.cymemex.eboxcourier.data.HttpCommand;
import com.cymemex.eboxcourier.util.IBaseActivity;
import com.cymemex.eboxlibrary.Helper;
import com.cymemex.eboxlibrary.data.OnResponseListener;

import java.util.Map;

public class BaseMipcaActivityCapture extends MipcaActivityCapture {
	
	RequestQueue q;
	Helper h;
	Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initIBaseActivity();
	}
	
	/**
	 * Must run before sendRequest, which passes context along.
	 */
	void initIBaseActivity(){
		q = IBaseActivity.getRequestQueue();
		h = IBaseActivity.h;
		context = this;
	}
	
	public StringRequest sendRequest(HttpCommand command, 
			final OnResponseListener l, Object... keyValue){
		return sendRequest(command, l, IBaseActivity.keyValueMap(keyValue));
	}
	
	public StringRequest sendRequest(HttpCommand command, 
			final OnResponseListener l, Map<String, String> map) {
		return IBaseActivity.sendRequest(context, command, l, map);
	}
	
	
}
