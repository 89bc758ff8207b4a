/*
 * Exposes share, version-check and version-name calls to web pages in a WebView, under the
 * JavaScript object name eboxapp. init must be called on the WebView before the page uses these
 * methods. Bridge methods run off the UI thread, so share posts its work through a Handler on the
 * main looper. checkVersion passes the request to VersionChecker and reports the outcome with a
 * dialog.
 */
package com.cymemex.eboxlibrary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.cymemex.eboxlibrary.util.Share;

public class JsInterface {

    private Activity context;
    private Handler handler;

    /**
     * @param context context
     * @param webView webView
     */
    @SuppressLint("AddJavascriptInterface")
    public static void init(Activity context, WebView webView) {
        webView.addJavascriptInterface(new JsInterface(context), "eboxapp");
    }

    private JsInterface(Activity context) {
        this.context = context;
        // Bound to the activity's main looper so UI work requested from JavaScript runs on the UI
        // thread.
        handler = new Handler(context.getMainLooper());
    }

    /**
     * @param title      标题
     * @param content    内容
     * @param imageUrl   图片地址
     * @param targetUrl  目标网址
     */
    @JavascriptInterface
    public void share(final String title, final String content, final String imageUrl, final String targetUrl) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Share.show(context, title, content, imageUrl, targetUrl);
            }
        });
    }

    @JavascriptInterface
    public void checkVersion() {
        Helper.showProgressDialog(context);
        VersionChecker.checkVersion(context, new VersionChecker.VersionCheckListener() {
            @Override
            public void onResponse(Context context, String currentVersion, String newVersion, String url) {
                Helper.dismissProgressDialog(context);
                // Equal names mean no update. Otherwise downloadUpdateTip shows the update dialog,
                // which stays hidden when hasNew is false.
                if (currentVersion.equals(newVersion)) {
                    Helper.showDialog(context, "当前已是最新版本");
                } else {
                    VersionChecker.downloadUpdateTip(context);
                }
            }
        });
    }

    /**
     * @return 应用版本号
     */
    @JavascriptInterface
    public String getVersion() {
        // Empty string when the package lookup fails.
        return VersionChecker.getVersionName(context);
    }
}
