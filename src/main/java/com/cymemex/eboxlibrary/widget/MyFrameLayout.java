/*
 * While its flag is set, a FrameLayout that claims every touch stream for itself, so children
 * receive none.
 */
package com.cymemex.eboxlibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * FrameLayout that, while its flag is set, takes every touch from its children.
 */
public class MyFrameLayout extends FrameLayout {
    private boolean intercept;

    public MyFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isIntercept() {
        return intercept;
    }

    public void setInterceptTouchEnentEnable(boolean intercept) {
        this.intercept = intercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When the flag is set, this returns true, so the event goes to this layout's own
        // onTouchEvent; otherwise interception is left to FrameLayout.
        return intercept || super.onInterceptTouchEvent(ev);
    }
}
