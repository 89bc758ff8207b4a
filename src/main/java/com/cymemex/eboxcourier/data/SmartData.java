/*
 * Stores and reads typed values in a SharedPreferences file named after this enum, using each
 * constant's name as the key; reminded is the only key. save picks the editor method from the
 * value's runtime type and applies the change asynchronously. Each getter returns a fixed fallback
 * when the key is absent.
 */
package com.cymemex.eboxcourier.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.cymemex.eboxlibrary.util.ISmartKey;

import java.util.Set;

public enum SmartData implements ISmartKey {
    reminded;

    @Override
    public void save(Context context, Object data) {
        SharedPreferences p = context.getSharedPreferences(SmartData.class.getName(), Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = p.edit();
        // A null value, or any type not listed here, fails every instanceof test and ends in
        // IllegalArgumentException.
        if (data instanceof String) {
            edit.putString(name(), (String) data).apply();
        } else if (data instanceof Integer) {
            edit.putInt(name(), (int) data).apply();
        } else if (data instanceof Boolean) {
            edit.putBoolean(name(), (boolean) data).apply();
        } else if (data instanceof Long) {
            edit.putLong(name(), (long) data).apply();
        } else if (data instanceof Float) {
            edit.putFloat(name(), (float) data).apply();
        } else if (data instanceof Set) {
            // The set is passed without a type check, so its elements must be Strings for
            // putStringSet.
            edit.putStringSet(name(), (Set) data).apply();
        } else throw new IllegalArgumentException("unkown data type");

    }

    @Override
    public Set<String> getStringSet(Context context) {
        return get(context).getStringSet(name(), null);
    }

    @Override
    public int getInt(Context context) {
        // Returns -1 when nothing is stored. getLong and getFloat use the same fallback, so a
        // stored -1 looks the same as a missing value.
        return get(context).getInt(name(), -1);
    }

    @Override
    public boolean getBoolean(Context context) {
        return get(context).getBoolean(name(), false);
    }

    @Override
    public long getLong(Context context) {
        return get(context).getLong(name(), -1);
    }

    @Override
    public float getFloat(Context context) {
        return get(context).getFloat(name(), -1);
    }

    @Override
    public String getString(Context context) {
        String s = "";
        try {
            // Any exception here, such as a ClassCastException when the key holds a non-string
            // value, is swallowed and the method returns an empty string.
            s = get(context).getString(name(), "");
        } catch (Exception ignored) {
        }
        return s;
    }

    private SharedPreferences get(Context context) {
        return context.getSharedPreferences(SmartData.class.getName(), Context.MODE_MULTI_PROCESS);
    }
}
