// Stand-in for the Umeng share SDK's com.umeng.socialize.PlatformConfig: platform keys (accepted, unused).
package com.umeng.socialize;

public class PlatformConfig {
    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }

    public static void setSinaWeibo(String appKey, String appSecret) {
    }
}
