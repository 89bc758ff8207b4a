/*
 * Asks a remote version service about the app and keeps the parsed answer in the static version
 * field for the rest of the app. checkVersion sends the package name, version code, release flag
 * and stored mobile number through BaseActivity.sendRequest. The success and error paths both end
 * in onVersionResponse, which either calls the listener or, without one, posts a notification when
 * the version names differ. hasNew reads the stored answer, and downloadUpdateTip turns it into a
 * dialog that starts the download or, for a forced update, closes the app.
 */
package com.cymemex.eboxlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dhy.xintent.XCommon;
import com.google.gson.JsonParseException;
import com.cymemex.eboxlibrary.data.IHttpCommand;
import com.cymemex.eboxlibrary.data.IVersionResponse;
import com.cymemex.eboxlibrary.data.VersionResponse;

import java.util.HashMap;
import java.util.Map;

public class VersionChecker {

    public static IVersionResponse getVersion() {
        return version;
    }

    public static boolean hasNew(){
        // A positive file size marks an available update; checkVersion sets version to null first,
        // so this is false until an answer arrives.
        return version != null && version.getFileSize() > 0;
    }

    public static boolean isBetaVersion(Context context){
        // Beta builds are those whose version name ends with β; checkVersion sends t=0 for them
        // and 1 otherwise.
        return getVersionName(context).endsWith("β");
    }

    public interface VersionCheckListener {
        /**
         * version is the installed name; newVersion is the server's name, or the installed one
         * when the server gave none, so equal strings mean no update.
         */
        public void onResponse(Context context, String version, String newVersion, String url);
    }

    /**
     * must call
     *
     * @param context  context
     * @param listener VersionCheckListener
     */
    public static void checkVersion(final Context context, @Nullable final VersionCheckListener listener) {
        System.out.println("start checkVersion");
        // Request aimed at the fixed version-service address, with autoSetUuid off.
        IHttpCommand command = new IHttpCommand() {
            @Override
            public String getUrl() {
                return "https://version-service.example/version";
            }

            @Override
            public boolean autoSetUuid() {
                return false;
            }

            @Override
            public String getTail() {
                return getUrl();
            }

            @Override
            public String getHost() {
                return "https://version-service.example";
            }
        };
        final Map<String, String> map = new HashMap<>();
        // If the package lookup throws, nothing has been put yet and the request goes out with an
        // empty map.
        try {
            String pkName = context.getPackageName();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkName, 0);
            map.put("p", pkName);  // 包名
            map.put("v", String.valueOf(packageInfo.versionCode));  // 版本号
            map.put("t", String.valueOf(isBetaVersion(context) ? 0 : 1)); // 是否release版本
            // Requires BaseActivity.staticMethod to be set.
            map.put("r", BaseActivity.staticMethod.getSetting(context).getMobile());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Cleared before the request so hasNew is false until the answer arrives.
        version = null;
        // Read once here so both callbacks compare against the same name.
        final String currentVersion = getVersionName(context);

        BaseActivity.sendRequest(command, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("onVersionResponse: " + response);
                VersionResponse version;
                try {
                    version = Helper.getGson().fromJson(response, VersionResponse.class);
                } catch (JsonParseException e) {
                    version = null; // a body that is not JSON takes the error path
                }
                VersionChecker.version = version;
                onVersionResponse(context, currentVersion, version, listener);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors take the same path with no answer, so the listener is still
                // called.
                onVersionResponse(context, currentVersion, null, listener);
            }
        }, map);
    }

    public static IVersionResponse version;

    private static void onVersionResponse(Context context, @NonNull String currentVersion, @Nullable VersionResponse version, @Nullable VersionCheckListener listener) {
        System.out.println("checkVersion end");
        // A missing or failed answer becomes an empty VersionResponse, so after any response the
        // field is non-null.
        if (version == null) {
            version = new VersionResponse();  // 请求服务器数据出现异常或者null
        }
        VersionChecker.version = version;
        String newVersion = version.getVersionName();  // 最新版本
        // An empty server name falls back to the current one, which reads as no update.
        if (TextUtils.isEmpty(newVersion)) {
            newVersion = currentVersion;
        }
        // Without a listener the check is silent, and only a differing name raises a notification
        // that opens version.getUrl().
        if (listener == null) {
            if (!currentVersion.equals(newVersion)) {  // 不相同
                String[] titleMessage = getTitleMessage(context, currentVersion, newVersion);
                showNotification(context, titleMessage[0], titleMessage[1], version.getUrl());
            }
        } else {
            listener.onResponse(context, currentVersion, newVersion, version.getUrl());
        }
    }

    /**
     * @param context    context
     * @param version    version
     * @param newVersion newVersion
     * @return string [标题, 内容]
     */
    public static String[] getTitleMessage(Context context, String version, String newVersion) {
        // For 1.0 and 1.1 the message reads 当前版本: 1.0, 新的版本: 1.1, and the title is the app name
        // followed by ": 有更新".
        String message = "当前版本: " + version + ", 新的版本: " + newVersion;
        String appName = context.getResources().getString(R.string.app_name);
        return new String[]{appName + ": 有更新", message};
    }

    private static void showNotification(Context context, String title, String message, String url) {
        // Tapping opens the download address in whatever app handles ACTION_VIEW.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        showNotification(context, title, message, intent);
    }

    /**
     * @param context context
     * @param title   title
     * @param message message
     * @param intent  intent
     */
    public static void showNotification(Context context, String title, String message, Intent intent) {
        // Always id 0, so a new call replaces the previous notification with that id.
        showNotification(context, 0, title, message, intent);
    }

    /**
     * @param context context
     * @param id      id
     * @param title   title
     * @param message message
     * @param intent  intent
     */
    public static void showNotification(Context context, int id, String title, String message, Intent intent) {
        // NEW_TASK lets the activity start from the notification, outside any activity task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 1 with FLAG_UPDATE_CURRENT: an existing PendingIntent that matches this
        // intent gets its extras replaced by the new ones.
        PendingIntent pIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        int icon = context.getApplicationInfo().icon;
        Notification notification;
        Notification.Builder builder = new Notification.Builder(context);
        builder.setContentTitle(title).setContentText(message).setContentIntent(pIntent).setSmallIcon(icon);
        // Before Jelly Bean only getNotification exists on the builder.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            //noinspection deprecation
            notification = builder.getNotification();
        } else {
            notification = builder.build();
        }
        notification.when = System.currentTimeMillis();
        // Auto-cancel removes the notification when tapped; DEFAULT_ALL adds the default sound,
        // vibration and lights.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.defaults = Notification.DEFAULT_ALL;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(id, notification);
    }

    /**
     * @param context context
     * @return versionName
     */
    public static String getVersionName(Context context) {
        // Stays empty when the package lookup throws.
        String versionName = "";
        try {
            String pkName = context.getPackageName();
            versionName = context.getPackageManager().getPackageInfo(pkName, 0).versionName;
        } catch (Exception ignore) {
        }
        return versionName;
    }

    /**
     * Current update dialog; downloadUpdateTip dismisses it before building another, so at most
     * one is showing.
     */
    private static Dialog dialog;

    private static void dismiss(){
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void downloadUpdateTip(final Context context) {
        dismiss();
        String currentVersion = CommonBase.getVersionName(context);
        // Nothing is shown unless a stored answer reports a positive file size.
        if (VersionChecker.hasNew()) {
            final IVersionResponse versionResponse = getVersion();
            String updateInfo = versionResponse.getUpdateInfo();
            // Empty notes become an empty string; others get a leading "1. " unless they already
            // start with it.
            if (TextUtils.isEmpty(updateInfo)) {
                updateInfo = "";
            } else if (!updateInfo.startsWith("1. ")) {
                updateInfo = "1. " + updateInfo;
            }
            dialog = CommonBase.showDecisionDialog(context, R.layout.download_update_layout, "", updateInfo, "取消", "下载", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Positive downloads from the answer's URL and only logs failures. Any other
                    // button quits all activities on a forced update, closes
                    // DownloadUpdateActivity when that is the host, or otherwise just dismisses.
                    if (which == Dialog.BUTTON_POSITIVE) {
                        try {
                            CommonBase.downloadFile(context, versionResponse.getUrl());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (versionResponse.isForceUpdate()) {
                        BaseActivity.finishAllActivity(context, true);
                    } else if (context instanceof DownloadUpdateActivity) {
                        ((Activity) context).finish();
                    }
                }
            });
            // Not cancelable, so back cannot skip a forced update.
            dialog.setCancelable(false);
            TextView version = (TextView) dialog.findViewById(R.id.textViewCurrentVersion);
            TextView newVersion = (TextView) dialog.findViewById(R.id.textViewNewVersion);
            TextView fileSize = (TextView) dialog.findViewById(R.id.textViewFileSize);
            XCommon.setTextWithFormat(version, currentVersion);
            XCommon.setTextWithFormat(newVersion, versionResponse.getVersionName());
            // Bytes shown as megabytes: 5242880 bytes gives 5.0.
            XCommon.setTextWithFormat(fileSize, versionResponse.getFileSize() / 1024f / 1024f);
        }
    }
}
