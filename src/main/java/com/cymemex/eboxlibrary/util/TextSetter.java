/*
 * Fills a TextView by using its content description as a key: each constructor locates the view,
 * and the subclass's getText maps that key to the string that is displayed.
 */
package com.cymemex.eboxlibrary.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

public abstract class TextSetter {
    protected TextView textView;

    public TextSetter(View contentView, int rid) {
        this(contentView.findViewById(rid));
    }
    public TextSetter(Activity activity, int rid) {
        this(activity.findViewById(rid));
    }
    public TextSetter(Dialog dialog, int rid) {
        this(dialog.findViewById(rid));
    }
    public TextSetter(View textView) {
        this.textView = (TextView) textView;
        // getText is called inside this constructor, so it runs before any subclass field
        // initializers or constructor body.
        this.textView.setText(getText(textView.getContentDescription().toString()));
    }

    public abstract String getText(String key);
}
