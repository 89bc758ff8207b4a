package com.cymemex.eboxlibrary.util;

import android.content.Context;

import java.util.Set;

/**
 * A key of a small persisted value store, with typed reads.
 */
public interface ISmartKey {
    void save(Context context, Object data);

    Set<String> getStringSet(Context context);

    int getInt(Context context);

    boolean getBoolean(Context context);

    long getLong(Context context);

    float getFloat(Context context);

    String getString(Context context);
}
