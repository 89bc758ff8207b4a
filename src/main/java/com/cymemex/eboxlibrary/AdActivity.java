/*
 * Shows the SimpleWebPage that start passes as a serializable extra. onCreate enables JavaScript,
 * installs the JsInterface bridge and a progress bar, then loads the page URL. Before loading,
 * CommonBase.formatAdUrl extends that URL with the app id, the device uuid and the version name.
 */
package com.cymemex.eboxlibrary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.dhy.xintent.XIntent;

/**
 * 网页（广告、快递员手册）：标题栏加WebView，页面可通过{@link JsInterface}（eboxapp）调用分享和版本检查
 */
public class AdActivity extends BaseActivity {

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homepage_ad_web_layout);
		final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
		WebView webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		JsInterface.init(this, webView);
		// Setting any WebViewClient makes links load inside this WebView instead of being handed
		// to an outside browser.
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
				// The bar is visible while loading and removed from layout once progress reaches
				// 100.
				progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
			}
		});
		// The page comes from the extra written by start, so the activity is meant to be launched
		// through start.
		SimpleWebPage page = XIntent.readSerializableExtra(this, SimpleWebPage.class);
		setTitle(page.getTitle());
		webView.loadUrl(CommonBase.formatAdUrl(page.getUrl(), getString(R.string.appid), staticMethod.getUuid(),
				CommonBase.getVersionName(this)));
	}

	public static void start(Context context, SimpleWebPage page) {
		XIntent.startActivity(context, AdActivity.class, page);
	}
}
