// Stand-in for the XIntent library's com.dhy.xintent.XIntent: an Intent that carries its extras by position
// (extra 0, 1, 2 ...) and reads them back by class or by position.
package com.dhy.xintent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;

public class XIntent extends Intent {
    private static final String KEY = "com.dhy.xintent.extra.";
    private static final String KEY_COUNT = KEY + "count";

    public XIntent(Context context, Class<?> cls, Serializable... extras) {
        super(context, cls);
        putSerializableExtra(this, extras);
    }

    /** Wraps a bundle (e.g. a saved instance state) so its positional extras can be read; null gives no extras. */
    public XIntent(Bundle bundle) {
        if (bundle != null) {
            putExtras(bundle);
        }
    }

    public static void startActivity(Context context, Class<?> cls, Serializable... extras) {
        XIntent intent = new XIntent(context, cls, extras);
        if (!(context instanceof Activity)) {
            intent.addFlags(FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Replaces the positional extras of the intent with the given values, in order. */
    public static void putSerializableExtra(Intent intent, Serializable... extras) {
        for (int i = 0; i < extras.length; i++) {
            intent.putExtra(KEY + i, extras[i]);
        }
        intent.putExtra(KEY_COUNT, extras.length);
    }

    /** Replaces the positional extras of the bundle with the given values, in order. */
    public static void putSerializableExtra(Bundle bundle, Serializable... extras) {
        for (int i = 0; i < extras.length; i++) {
            bundle.putSerializable(KEY + i, extras[i]);
        }
        bundle.putInt(KEY_COUNT, extras.length);
    }

    /** The first extra that is an instance of cls, or null. */
    public static <T> T readSerializableExtra(Activity activity, Class<T> cls) {
        return readSerializableExtra(activity.getIntent(), cls);
    }

    /** The first extra that is an instance of cls, or defaultValue when there is none. */
    public static <T> T readSerializableExtra(Activity activity, Class<T> cls, T defaultValue) {
        T value = readSerializableExtra(activity.getIntent(), cls);
        return value != null ? value : defaultValue;
    }

    /** The first extra that is an instance of cls, or null. */
    public static <T> T readSerializableExtra(Intent intent, Class<T> cls) {
        if (intent == null) {
            return null;
        }
        int count = intent.getIntExtra(KEY_COUNT, 0);
        for (int i = 0; i < count; i++) {
            Serializable value = intent.getSerializableExtra(KEY + i);
            if (cls.isInstance(value)) {
                return cls.cast(value);
            }
        }
        return null;
    }

    /** The extra at position index when it is an instance of cls, else defaultValue. */
    public static <T> T readSerializableExtra(Intent intent, Class<T> cls, int index, T defaultValue) {
        Serializable value = readSerializableExtra(intent, index);
        return cls.isInstance(value) ? cls.cast(value) : defaultValue;
    }

    /** The extra at position index, or null. */
    public static Serializable readSerializableExtra(Activity activity, int index) {
        return readSerializableExtra(activity.getIntent(), index);
    }

    /** The extra at position index, or null. */
    public static Serializable readSerializableExtra(Intent intent, int index) {
        if (intent == null || index < 0 || index >= intent.getIntExtra(KEY_COUNT, 0)) {
            return null;
        }
        return intent.getSerializableExtra(KEY + index);
    }
}
