/*
 * A TextView that, once at construction, rewrites its text by formatting it through a pattern held
 * in its String tag.
 */
package com.cymemex.eboxlibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewWithFormat extends TextView {
    boolean init;

    public TextViewWithFormat(Context context) {
        super(context);
        init();
    }

    public TextViewWithFormat(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextViewWithFormat(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    void init() {
        // Skips a second run, so calling init again does not format the already formatted text a
        // second time.
        if (init) {
            return;
        }
        // The view's tag, if set, is a format pattern applied to the initial text.
        final String tag = (String) getTag();
        if (tag != null) {
            // With tag "Total: %s" and text "5", the view shows "Total: 5".
            final String text = String.format(tag, new Object[] { getText().toString() } );
            setText(text);
        }
        init = true;
    }
}
