// Stand-in for the LeanCloud SDK's com.avos.avoscloud.AVOSCloud: initialisation that connects to nothing.
package com.avos.avoscloud;

import android.content.Context;

public class AVOSCloud {
    public static void initialize(Context context, String applicationId, String clientKey) {
    }
}
