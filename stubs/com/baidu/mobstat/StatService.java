// Stand-in for Baidu's statistics SDK com.baidu.mobstat.StatService: page and channel reports that send nothing.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
    public static void setAppChannel(Context context, String channel, boolean saveChannel) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
