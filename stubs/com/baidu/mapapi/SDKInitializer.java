// Stand-in for the Baidu map SDK's com.baidu.mapapi.SDKInitializer: initialisation that loads nothing.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
