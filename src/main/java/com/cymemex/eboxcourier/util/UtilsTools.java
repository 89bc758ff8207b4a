/*
 * Static helpers: one turns a yyyy-MM-dd string into epoch milliseconds, and the others read the
 * default display's width and height in pixels.
 */
package com.cymemex.eboxcourier.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UtilsTools {

    public static Long getMillisecondFromApointDay(String mysqldate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Long millisecond = null;
        try {
            // Parsed as midnight in the device's default time zone; text after the date is
            // ignored, and unparsable or null input is caught and yields null.
            Date date = format.parse(mysqldate);
            millisecond = date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return millisecond;
    }

    private static DisplayMetrics getDisplayMetrics(Context context) {
        WindowManager winMgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        winMgr.getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    public static int getCurScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getCurScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

}
