/*
 * Wraps an activity's layout so that a coloured bar the height of the status bar sits above it,
 * and tries device-specific ways to make status-bar icons dark. From API 19 on, setStatusBar makes
 * the status bar translucent and returns a vertical LinearLayout holding the bar and the layout.
 * The static darkMode flag, set beforehand through setDarkMode, makes setStatusBar first try the
 * MIUI and then the Meizu reflection hooks. If neither works, the plain inflated layout is
 * returned with no bar.
 */
package com.cymemex.eboxlibrary.util;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.cymemex.eboxlibrary.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtil {
    /**
     * Shared by every later setStatusBar call in the process until changed.
     */
    private static boolean darkMode;

    public static void setDarkMode(boolean darkMode) {
        StatusBarUtil.darkMode = darkMode;
    }

    /**
     * Uses R.color.theme as the bar colour.
     */
    public static View setStatusBar(Activity activity, int contentResId) {
        return setStatusBar(activity, contentResId, R.color.theme);
    }

    public static View setStatusBar(Activity activity, int contentResId, @ColorRes int resource) {
        View contentView = activity.getLayoutInflater().inflate(contentResId, null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window win = activity.getWindow();
            if (darkMode) {
                boolean flag = setStatusBarDarkMode(win, true);
                // With dark mode on a device where neither hook works, the tinted bar is dropped
                // entirely and the bare layout is returned.
                if (!flag) {
                    return contentView;
                }
            }
            SystemStatusManager tintManager = new SystemStatusManager(activity);
            View statusBarView = new View(activity);
            // FLAG_TRANSLUCENT_STATUS lets content draw under the status bar, so this spacer, as
            // tall as the status bar and coloured with resource, keeps the real layout below it.
            ViewGroup.LayoutParams statusBarParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tintManager.getConfig().getStatusBarHeight());
            statusBarView.setLayoutParams(statusBarParams);
            statusBarView.setBackgroundResource(resource);

            LinearLayout linearLayout = new LinearLayout(activity);
            ViewGroup.LayoutParams linearLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            linearLayout.setLayoutParams(linearLayoutParams);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setBackgroundResource(R.color.default_bg_background);
            linearLayout.addView(statusBarView, 0);
            linearLayout.addView(contentView, LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            WindowManager.LayoutParams winParams = win.getAttributes();
            // The OR keeps the window's other flags.
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            win.setAttributes(winParams);

            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(0);
            return linearLayout;
        }
        return contentView;
    }

    /**
     * 修改 MIUI、魅族状态栏颜色
     */
    public static boolean setStatusBarDarkMode(Window window, boolean darkMode) {
        if (window == null) {
            return false;
        }
        // MIUI is tried first, and Meizu only when the MIUI hook is missing or fails. Returns true
        // if either applied.
        if (setStatusBarDarkMode_XiaoMi(window, darkMode)) {
            return true;
        }

        if (setStatusBarDarkMode_MeiZu(window, darkMode))
            return true;

        return false;
    }

    /**
     * android 6.0 之后可以对状态栏文字颜色和图标进行修改
     */
    private boolean setStatusBarDarkMode_M(@NonNull Window window, boolean darkmode) {
        // From API 23, SYSTEM_UI_FLAG_LIGHT_STATUS_BAR asks for dark status icons. It is set for
        // dark mode and cleared otherwise, and other visibility bits are kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = window.getDecorView();
            if (decorView != null) {
                int vis = decorView.getSystemUiVisibility();
                if (darkmode) {
                    vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                decorView.setSystemUiVisibility(vis);
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the static EXTRA_FLAG_STATUS_BAR_DARK_MODE value by reflection and calls
     * setExtraFlags(value, mask) with that flag as mask, so dark mode sets the bit and light mode
     * clears it. Any missing class, field or method lands in the catch and gives false.
     */
    private static boolean setStatusBarDarkMode_XiaoMi(@NonNull Window window, boolean darkmode) {
        Class clazz = window.getClass();
        try {
            int darkModeFlag = 0;
            Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            darkModeFlag = field.getInt(layoutParams);
            Method setExtraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);
            setExtraFlags.invoke(window, darkmode ? darkModeFlag : 0, darkModeFlag);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Flips a hidden bit in the meizuFlags field of the window attributes and writes the
     * attributes back. Example: flags 0b0100 with bit 0b0010 become 0b0110 for dark and stay
     * 0b0100 for light. Where the fields do not exist, getDeclaredField throws and false is
     * returned.
     */
    private static boolean setStatusBarDarkMode_MeiZu(@NonNull Window window, boolean darkmode) {
        try {
            WindowManager.LayoutParams wmlp = window.getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class
                    .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class
                    .getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(wmlp);
            if (darkmode) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(wmlp, value);
            window.setAttributes(wmlp);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
