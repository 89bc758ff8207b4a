/*
 * Static helpers around the Setting singleton: loading it, returning it or its mobile number, and
 * formatting times. init with reload also installs a SignHelper as BaseActivity's shared
 * staticMethod.
 */
package com.cymemex.eboxcourier;

import android.content.Context;

import com.cymemex.eboxcourier.data.Setting;
import com.cymemex.eboxcourier.util.SignHelper;
import com.cymemex.eboxlibrary.BaseActivity;
import com.cymemex.eboxlibrary.util.SmartFormater;

public class Common {

    public static Setting getSettings(Context context) {
        return Setting.getInstance(context, true);
    }

    public static void init(Context context) {
        Setting.getInstance(context, true);
    }

    public static void init(Context context, boolean reload) {
        Setting.getInstance(context, true, reload);
        // The SignHelper is replaced only when none is installed yet or when a reload is
        // requested.
        if (BaseActivity.staticMethod == null || reload)
            BaseActivity.staticMethod = new SignHelper(context);
    }

    public static String smartFormate(long time) {
        return SmartFormater.format(time);
    }

    public static String getMobile(Context context) {
        return getSettings(context).getMobile();
    }
}
