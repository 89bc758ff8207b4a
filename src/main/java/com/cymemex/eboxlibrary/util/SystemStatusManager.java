/*
 * Covers the top of an activity's window with a plain view as tall as the system status bar, so
 * its background colours that band. SystemBarConfig reads the height once from the platform's
 * status_bar_height dimension. setStatusBarTintEnabled creates the view on the first enable and
 * afterwards only shows or hides it. setStatusBarTintResource has no effect until that first
 * enable.
 */
package com.cymemex.eboxlibrary.util;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Tint view behind a translucent status bar: a view of the status bar's height at the top of the
 * window's decor view.
 */
public class SystemStatusManager {
    private final SystemBarConfig config;
    private final Activity activity;
    private View statusBarTintView;

    public SystemStatusManager(Activity activity) {
        this.activity = activity;
        config = new SystemBarConfig(activity.getResources());
    }

    public SystemBarConfig getConfig() {
        return config;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        if (enabled && statusBarTintView == null) {
            // The decor view is cast to ViewGroup, and the params are FrameLayout ones with top
            // gravity, which pin the view to the window's top edge.
            ViewGroup decorViewGroup = (ViewGroup) activity.getWindow().getDecorView();
            statusBarTintView = new View(activity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, config.getStatusBarHeight());
            params.gravity = Gravity.TOP;
            statusBarTintView.setLayoutParams(params);
            decorViewGroup.addView(statusBarTintView);
        }
        // Disabling before any enable does nothing, and enabling again adds no second view.
        if (statusBarTintView != null) {
            statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 0 removes the background.
     */
    public void setStatusBarTintResource(int res) {
        if (statusBarTintView != null) {
            statusBarTintView.setBackgroundResource(res);
        }
    }

    public static class SystemBarConfig {
        private final int statusBarHeight;

        SystemBarConfig(Resources res) {
            int id = res.getIdentifier("status_bar_height", "dimen", "android");
            // When the platform has no such dimension, the height is 0 and the tint view stays
            // invisible.
            statusBarHeight = id > 0 ? res.getDimensionPixelSize(id) : 0;
        }

        public int getStatusBarHeight() {
            return statusBarHeight;
        }
    }
}
