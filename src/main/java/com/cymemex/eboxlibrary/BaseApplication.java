/*
 * Sets the app up once, in its main process only. A process-name check gates onCreateOnce, which
 * stores the instance and the signing key, then starts the third-party libraries. It also
 * registers activity lifecycle callbacks that feed the exit-broadcast and version-check helpers.
 */
package com.cymemex.eboxlibrary;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.multidex.MultiDex;

import com.avos.avoscloud.AVAnalytics;
import com.avos.avoscloud.AVOSCloud;
import com.baidu.mapapi.SDKInitializer;
import com.igexin.sdk.PushManager;
import com.cymemex.eboxlibrary.util.ExitAppBroadcastHelper;
import com.cymemex.eboxlibrary.util.LocationHelper;
import com.cymemex.eboxlibrary.wxapi.WechatConstants;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class BaseApplication extends Application {

    public static BaseApplication application;

    private static boolean exit;

    public static boolean showCommand=false;

    @Deprecated
    @Override
    public void onCreate() {
        super.onCreate();
        // Secondary processes run this class too; one named p:remote for package p fails the
        // equality check and skips setup.
        if(canInit()) {
            onCreateOnce();
        }else{
            System.out.println("====catch error==== " + "Application.onCreate: " + getClass().getName());
        }
    }

    public void onCreateOnce() {
        System.out.println("Application.onCreate: " + getClass().getName());
        application = this;
        // Set before any request can be signed, since every signature appends this key.
        CommonBase.SIGN_KEY = getString(R.string.sign_key);
        AVOSCloud.initialize(this, getString(R.string.applicationId), getString(R.string.clientKey));
        AVAnalytics.enableCrashReport(this, true);
        WechatConstants.init(this);
        SDKInitializer.initialize(this);
        LocationHelper.getInstance(this);
        FrescoConfig.initialize(this);
        PushManager.getInstance().initialize(this);
        registerActivityLifecycleCallbacks(new SimpleActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ExitAppBroadcastHelper.onActivityCreated(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ExitAppBroadcastHelper.onActivityDestroyed(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                VersionCheckHelper.onActivityResumed(activity);
            }
        });
    }

    public boolean canInit() {
        String process = getCurrentProcessName();
        // A null name, from any read failure, counts as the main process, so setup still runs.
        return process == null || getPackageName().equals(process);
    }

    public String getCurrentProcessName() {
        String processName = null;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream("/proc/" + android.os.Process.myPid()
                            + "/cmdline"), "iso-8859-1"));
            // cmdline holds the name padded with NUL bytes and no newline, so readLine returns it
            // whole and trim strips the NULs; an empty file makes readLine return null, and the
            // catch turns that into null.
            processName = reader.readLine().trim();
            reader.close();
        } catch (Exception e) {
            processName = null;
        }
        return processName;
    }

    /**
     * Empty bodies for the callbacks not needed, so the anonymous instance overrides only created,
     * destroyed and resumed.
     */
    abstract class SimpleActivityLifecycleCallbacks implements ActivityLifecycleCallbacks {

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }

    /**
     * A process-wide static flag, so it starts false again whenever the process is recreated.
     */
    public static void setExit(boolean exit) {
        BaseApplication.exit = exit;
    }

    public static boolean isExit() {
        return exit;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so classes in secondary dex files can load before
        // onCreate runs.
        MultiDex.install(this);
    }
}
