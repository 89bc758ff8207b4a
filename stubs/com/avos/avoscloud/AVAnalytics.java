// Stand-in for the LeanCloud SDK's com.avos.avoscloud.AVAnalytics: analytics calls that record and send nothing.
package com.avos.avoscloud;

import android.content.Context;

public class AVAnalytics {
    public static void enableCrashReport(Context context, boolean enable) {
    }

    public static void setAppChannel(String channel) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }
}
