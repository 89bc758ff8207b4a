/*
 * Shows an event's page in a WebView with JavaScript enabled. start passes the EboxEvent through
 * XIntent, and onCreate reads it back and titles the screen with it. onCreate then puts the appid
 * string resource and staticMethod.getUuid() into the URL's {appid} and {uuid} placeholders and
 * loads the page.
 */
package com.cymemex.eboxlibrary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import com.dhy.xintent.XIntent;
import com.cymemex.eboxlibrary.data.EboxEvent;

public class EventDetailActivity extends BaseActivity {

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_detail);
		WebView webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		// The event must be in the intent, since its title and URL are read without a null check.
		EboxEvent eboxEvent = XIntent.readSerializableExtra(this, EboxEvent.class);
		setTitle(eboxEvent.getTitle());
		String url = eboxEvent.getUrl();
		// The braces are escaped because replaceAll treats the placeholder as a regex.
		url = url.replaceAll("\\{appid\\}", getString(R.string.appid));
		url = url.replaceAll("\\{uuid\\}", staticMethod.getUuid());
		webView.loadUrl(url);
	}

	public static void start(Context context, EboxEvent eboxEvent) {
		XIntent.startActivity(context, EventDetailActivity.class, eboxEvent);
	}
}
