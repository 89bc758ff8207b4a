// Stand-in for the XIntent library's com.dhy.xintent.XCommon: sets text into views found by id. The
// setTextWithFormat variants format their values with the pattern held in the target view's android:tag
// (the project's convention, as in eboxlibrary.widget.TextViewWithFormat); the boolean variants also set
// the view VISIBLE (true) or GONE (false).
package com.dhy.xintent;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.util.IllegalFormatException;

public class XCommon {

    public static TextView setText(Activity activity, int id, Object text) {
        return setText((TextView) activity.findViewById(id), text);
    }

    public static TextView setText(View container, int id, Object text) {
        return setText((TextView) container.findViewById(id), text);
    }

    public static TextView setTextWithFormat(Activity activity, int id, Object... values) {
        return setTextWithFormat((TextView) activity.findViewById(id), values);
    }

    public static TextView setTextWithFormat(Activity activity, int id, Object value, boolean showOrGone) {
        return show(setTextWithFormat((TextView) activity.findViewById(id), value), showOrGone);
    }

    public static TextView setTextWithFormat(View container, int id, Object... values) {
        return setTextWithFormat((TextView) container.findViewById(id), values);
    }

    public static TextView setTextWithFormat(View container, int id, Object value, boolean showOrGone) {
        return show(setTextWithFormat((TextView) container.findViewById(id), value), showOrGone);
    }

    public static TextView setTextWithFormat(TextView textView, Object value) {
        return setTextWithFormat(textView, new Object[]{value});
    }

    public static TextView setTextWithFormat(TextView textView, Object value, boolean showOrGone) {
        return show(setTextWithFormat(textView, value), showOrGone);
    }

    private static TextView setText(TextView textView, Object text) {
        textView.setText(text == null ? "" : text instanceof CharSequence ? (CharSequence) text : String.valueOf(text));
        return textView;
    }

    /** Formats the values with the view's tag; without a tag (or on a mismatched pattern) they are shown joined by spaces. */
    private static TextView setTextWithFormat(TextView textView, Object[] values) {
        Object[] args = new Object[values.length];
        for (int i = 0; i < values.length; i++) {
            args[i] = values[i] == null ? "" : values[i];
        }
        Object tag = textView.getTag();
        String text = null;
        if (tag instanceof CharSequence) {
            try {
                text = String.format(tag.toString(), args);
            } catch (IllegalFormatException e) {
                Log.w("XCommon", "format \"" + tag + "\" does not fit the values of view " + textView.getId(), e);
            }
        }
        if (text == null) {
            text = TextUtils.join(" ", args);
        }
        textView.setText(text);
        return textView;
    }

    private static TextView show(TextView textView, boolean showOrGone) {
        textView.setVisibility(showOrGone ? View.VISIBLE : View.GONE);
        return textView;
    }
}
