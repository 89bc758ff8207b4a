/*
 * Checks whether the installed app's version name differs from the newest published one, then
 * either reports the result to a callback or posts a notification. checkVersionBase reads the
 * installed version name. It sends the HTTP command when one is given and the build is not a beta;
 * otherwise it queries the AppVersion table on the cloud backend by package name. Both paths end
 * in an onVersionResponse overload, which overwrites the shared static version record that the
 * getters read. Those getters dereference that record, so isOk() must be true before they are
 * called.
 */
package com.cymemex.eboxlibrary;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.GetCallback;
import com.cymemex.eboxlibrary.data.IHttpCommand;
import com.cymemex.eboxlibrary.data.ResponsePacket;
import com.cymemex.eboxlibrary.data.VersionResponse;

public class VersonChecker {
    public final static String KEY_TABLE = "AppVersion";
    public final static String KEY_APP = "PackageName";
    public final static String KEY_VERSION = "Version";
    public final static String KEY_VERSION_BETA = "VersionBeta";
    public final static String KEY_URL = "url";
    public final static String KEY_SIZE = "size";
    public final static String KEY_SIZE_BETA = "size_beta";
    public final static String KEY_URL_BETA = "urlBeta";
    public final static String KEY_UPDATE_INFO = "updateInfo";
    public final static String KEY_UPDATE_INFO_BETA = "updateInfoBeta";

    /**
     * Result shared by every check and getter. It is null until a check completes or a parsed HTTP
     * response is assigned. After a "no update" outcome it holds the current version, an empty url
     * and info, and size 0.
     */
    public static VersionResponse version;

    /**
     * True once any check has stored a result, including a "no update" result, so it does not by
     * itself mean an update exists.
     */
    public static boolean isOk() {
        return version != null;
    }

    public static String getUrl() {
        return version.url;
    }

    public static String getNewestVersion() {
        return version.version;
    }

    public static String getUpdateInfo() {
        return version.daily;
    }

    /**
     * Every outcome, update or not, goes to the given listener. The wrapper passed down is never
     * null, so the notification branch in onVersionResponse is not taken, and a null listener
     * simply drops the result.
     */
    public static void checkVersion(final Context context, IHttpCommand command, final VersionCheckListener listener) {
        checkVersionBase(context, command, new VersionCheckListener() {
            @Override
            public void onResponse(Context context, String curVersion,
                                   String newVersion, String downLoadUrl) {
                if (listener != null)
                    listener.onResponse(context, curVersion, newVersion,
                            downLoadUrl);
            }
        });
    }

    /**
     * When the versions differ, this both posts a notification that opens downloadActivityClass
     * and starts that activity immediately.
     */
    public static <T extends Activity> void checkVersion(final Context context,
                                                         IHttpCommand command,
                                                         final Class<T> downloadActivityClass) {
        checkVersionBase(context, command, new VersionCheckListener() {
            @Override
            public void onResponse(Context context, String curVersion,
                                   String newVersion, String downLoadUrl) {
                // The "no update" path reports curVersion as newVersion, so equal strings here
                // mean nothing to do.
                if (!curVersion.equals(newVersion)) {
                    String[] titleMessage = getTitleMessage(context, curVersion,
                            newVersion);
                    showNotification(context, titleMessage[0], titleMessage[1],
                            new Intent(context, downloadActivityClass));
                    // A new task, so that an application context can start it too.
                    context.startActivity(new Intent(context, downloadActivityClass).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
        });
    }

    /**
     * Cached by the first isBetaVersion(Context) call and reused afterwards; checkVersionBase
     * reads the name afresh on each check instead.
     */
    private static String versionName;

    public static boolean isBetaVersion(Context activity) {
        if (versionName == null)
            versionName = getVersionName(activity);

        return isBetaVersion(versionName);
    }

    /**
     * A trailing "β" marks a beta build: "1.2.0β" is beta and "1.2.0" is not. A null name throws.
     */
    public static boolean isBetaVersion(String currentVersion) {
        return (currentVersion.endsWith("β"));
    }

    private static void checkVersionBase(final Context context,
                                         IHttpCommand command, final VersionCheckListener listener) {

        // Holds "" if the package info lookup failed; "" is not a beta name, so that case still
        // takes the HTTP path when a command is given.
        final String currentVersion = getVersionName(context);

        // Beta builds, and calls with no command, use the cloud table, which keeps separate beta
        // columns.
        if (command != null && !isBetaVersion(currentVersion)) {
            // Sent as the appgroup parameter: 1 when the package name ends in "ebox", otherwise 2.
            int appGroup = 2;
            if (context.getPackageName().endsWith("ebox"))
                appGroup = 1;// ebox

            BaseActivity.sendRequest(command, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                Helper h = Helper.getInstance();
                                ResponsePacket packet = h
                                        .parseResponse(response);
                                // Only a successful packet whose version is non-empty and differs
                                // from the installed one counts as an update. Any other outcome,
                                // including an exception while parsing, falls through to the "no
                                // update" report below.
                                if (packet.isSuccess()) {
                                    // Assigned to the shared field before the checks below. A
                                    // parsed record with an empty or equal version therefore
                                    // replaces the previous result, and onVersionResponse then
                                    // overwrites its fields.
                                    version = h.parseResponse(packet,
                                            VersionResponse.class);
                                    if (version != null
                                            && !TextUtils
                                            .isEmpty(version.version)
                                            && !version.version
                                            .equals(currentVersion)) {
                                        onVersionResponse(
                                                context,
                                                currentVersion,
                                                version.version,
                                                version.url,
                                                version.size,
                                                version.daily,
                                                listener);
                                        // Returning here keeps the fall-through "no update" report
                                        // below from also firing.
                                        return;
                                    }

                                }
                            } catch (Exception e) {
                            }
                            // Reached for failure packets, unchanged or empty versions, and any
                            // exception thrown while parsing.
                            onVersionResponse(context, currentVersion, listener);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A network error is reported as "no update", so the caller hears back
                            // exactly once on either outcome.
                            onVersionResponse(context, currentVersion, listener);
                        }
                    }, "version", currentVersion, "apptype", 2, "appgroup",
                    appGroup);
        } else {
            // Takes the first row whose PackageName equals this app's package name.
            queryLatestVersionQuery(context).getFirstInBackground(
                    new GetCallback<AVObject>() {
                        @Override
                        public void done(AVObject avObject,
                                         AVException avException) {
                            if (avObject != null) {
                                // Beta installs read VersionBeta, urlBeta, updateInfoBeta and
                                // size_beta; other installs read the plain columns.
                                String newestVersion = avObject
                                        .getString(isBetaVersion(currentVersion) ? KEY_VERSION_BETA
                                                : KEY_VERSION);
                                if (!TextUtils.isEmpty(newestVersion) && !currentVersion.equals(newestVersion)) {
                                    String url = avObject
                                            .getString(isBetaVersion(currentVersion) ? KEY_URL_BETA
                                                    : KEY_URL);
                                    String updateInfo = avObject
                                            .getString(isBetaVersion(currentVersion) ? KEY_UPDATE_INFO_BETA
                                                    : KEY_UPDATE_INFO);
                                    int size = avObject
                                            .getInt(isBetaVersion(currentVersion) ? KEY_SIZE_BETA
                                                    : KEY_SIZE);
                                    onVersionResponse(context, currentVersion,
                                            newestVersion, url, size, updateInfo,
                                            listener);
                                    return;
                                }
                            }
                            // No matching row, an empty version or a query error is treated as "no update".
                            onVersionResponse(context, currentVersion, listener);
                        }
                    });
        }
    }

    /**
     * Builds a "no update" report: newest equals current, url and info are empty, size is 0.
     */
    private static void onVersionResponse(Context context, String curVersion,
                                          VersionCheckListener listener) {
        onVersionResponse(context, curVersion, curVersion, "", 0, "", listener);
    }

    /**
     * Updates the shared record in place and creates it on first use, so the getters see the last
     * reported check.
     */
    private static void onVersionResponse(Context context, String curVersion,
                                          String newesVersion, String url, int size, String daily,
                                          VersionCheckListener listener) {
        if (version == null)
            version = new VersionResponse();

        version.version = newesVersion;
        version.url = url;
        version.daily = daily;
        version.size = size;

        if (listener == null) {
            String[] titleMessage = getTitleMessage(context, curVersion,
                    newesVersion);
            showNotification(context, titleMessage[0], titleMessage[1], url);
        } else {
            listener.onResponse(context, curVersion, newesVersion, url);
        }
    }

    public static interface VersionCheckListener {
        /**
         * 当前客户端获取版本信息的回调
         *
         * @param context           上下文
         * @param currentVersion    当前的客户端版本
         * @param newestVersion     最新的版本
         * @param downLoadUrl       最新的版本的下载地址
         */
        void onResponse(Context context, String currentVersion,
                        String newestVersion, String downLoadUrl);
    }

    /**
     * Returns {title, message}. With current "1.0" and new "1.1", the message is "当前版本: 1.0, 新的版本:
     * 1.1" and the title is the app_name string followed by ": 有更新".
     */
    public static String[] getTitleMessage(Context context, String curVersion,
                                           String newVersion) {
        String message = "当前版本: " + curVersion + ", 新的版本: " + newVersion;
        String appName = context.getResources().getString(
                R.string.app_name);
        return new String[]{appName + ": 有更新", message};
    }

    /**
     * Returns the query without running it; the caller executes it, here with
     * getFirstInBackground.
     */
    public static AVQuery<AVObject> queryLatestVersionQuery(Context context) {
        AVQuery<AVObject> query = new AVQuery<AVObject>(
                KEY_TABLE);
        query.whereEqualTo(KEY_APP, context.getPackageName());
        return query;
    }

    /**
     * Reads the size stored by the last check and needs isOk() to be true.
     */
    public static float getFileSize() {
        return version.size;
    }

    /**
     * Wraps url in an ACTION_VIEW intent, so tapping the notification opens it with whichever app
     * handles that URI.
     */
    private static void showNotification(Context context, String title,
                                         String message, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        showNotification(context, title, message, intent);
    }

    public static void showNotification(Context context, String title,
                                        String message, Intent intent) {
        // Uses notification id 0, so each call through this overload replaces the previous
        // notification with that id.
        showNotification(context, 0, title, message, intent);
    }

    public static void showNotification(Context context, int id, String title,
                                        String message, Intent intent) {
        // The flag is added to the caller's own Intent object, so the caller sees it modified.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 1 with FLAG_UPDATE_CURRENT: calls whose intents match share one
        // PendingIntent, and the newest extras replace the older ones.
        PendingIntent pIntent = PendingIntent.getActivity(context, 1, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // Build notification
        Notification notification = null;
        int icon = context.getApplicationInfo().icon; // 图标
        // Before Honeycomb the fields are filled by hand. Later versions use Notification.Builder,
        // calling getNotification before Jelly Bean, where build() is unavailable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            notification = new Notification();
            notification.icon = icon;
            notification.tickerText = title;
            notification.when = System.currentTimeMillis();// 立即发生
            notification.flags = Notification.FLAG_AUTO_CANCEL;// 点击之后消失
            notification.defaults = Notification.DEFAULT_ALL;// 声音、闪光都可以设置
            notification.setLatestEventInfo(context, title, message, pIntent);
        } else {
            Notification.Builder builder = new Notification.Builder(context);
            builder.setContentTitle(title).setContentText(message)
                    .setContentIntent(pIntent).setSmallIcon(icon);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                notification = builder.getNotification();
            } else {
                notification = builder.build();
            }
        }
        // Applied after both branches, so the Builder path gets the same time, flags and defaults
        // as the manual path.
        notification.when = System.currentTimeMillis();// 立即发生
        notification.flags = Notification.FLAG_AUTO_CANCEL;// 点击之后消失
        notification.defaults = Notification.DEFAULT_ALL;// 声音、闪光都可以设置

        // 取得NotificationManager对象
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // 发出通知
        nm.notify(id, notification);
    }

    /**
     * Returns "" instead of throwing when the package info cannot be read.
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            String pkName = context.getPackageName();
            versionName = context.getPackageManager().getPackageInfo(pkName, 0).versionName;
        } catch (Exception e) {
        }
        return versionName;
    }
}
