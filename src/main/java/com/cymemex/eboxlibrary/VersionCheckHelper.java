/*
 * Opens the update screen at most once per instance: on the login activity while logged out, or on
 * the main activity while logged in. autoCheckVersion creates the single static instance and
 * starts a version request, and each activity's onResume must be forwarded through
 * onActivityResumed. If the resume comes first, it only sets show, and the later response then
 * opens DownloadUpdateActivity with forceShow. If the response comes first, the next qualifying
 * resume opens it. After that, further resumes do not open it again.
 */
package com.cymemex.eboxlibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cymemex.eboxlibrary.data.BaseSettings;

public class VersionCheckHelper {
    Class<? extends Activity> login;
    Class<? extends Activity> main;
    private static VersionCheckHelper versionCheckHelper;
    Context context;

    /**
     * @param activity activity
     */
    public static void onActivityResumed(Activity activity) {
        if (versionCheckHelper != null) {
            versionCheckHelper.onResumed(activity);
        }
    }

    private VersionCheckHelper(Context context, Class<? extends Activity> login, Class<? extends Activity> main) {
        this.context = context;
        this.login = login;
        this.main = main;
    }

    /**
     * @param activity activity
     */
    public void onResumed(Activity activity) {
        // Does nothing until BaseActivity.staticMethod is set.
        if (BaseActivity.staticMethod != null) {
            BaseSettings setting = BaseActivity.staticMethod.getSetting(context);
            if (setting.isLogin()) {
                // Exact class match, so subclasses of main or login do not count.
                if (activity.getClass().equals(main)) {
                    showUpdtateDialog(activity, false);
                }
            } else {
                if (activity.getClass().equals(login)) {
                    showUpdtateDialog(activity, false);
                }
            }
        }
    }

    private Activity activity;
    private boolean show;

    /**
     * show records that a qualifying activity has resumed, even before any update was known;
     * forceShow lets the version response bypass it.
     */
    private synchronized void showUpdtateDialog(Activity activity, boolean forceShow) {
        // Kept so onVersionCheckResponse can start the screen from the last qualifying activity.
        this.activity = activity;
        if ((!show || forceShow) && VersionChecker.hasNew()) {
            activity.startActivity(new Intent(activity, DownloadUpdateActivity.class));
        }
        show = true;
    }

    void onVersionCheckResponse() {
        if (show) {
            showUpdtateDialog(activity, true);
        }
    }

    /**
     * @param context context
     * @param login   login
     * @param main    main
     */
    public static void autoCheckVersion(final Context context, final Class<? extends Activity> login, final Class<? extends Activity> main) {
        // Replaces any earlier instance, so its show flag starts over.
        versionCheckHelper = new VersionCheckHelper(context, login, main);
        VersionChecker.checkVersion(context, new VersionChecker.VersionCheckListener() {
            @Override
            public void onResponse(Context context, String currentVersion, String newVersion, String url) {
                if (versionCheckHelper != null) {
                    versionCheckHelper.onVersionCheckResponse();
                }
            }
        });
    }
}
