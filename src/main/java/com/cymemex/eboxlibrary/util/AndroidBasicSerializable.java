package com.cymemex.eboxlibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the subclass's fields across starts, as JSON in SharedPreferences named after the class.
 * Static and transient fields and fields marked {@link IgnoreSerializable} are not kept.
 */
public class AndroidBasicSerializable {
    private static final String KEY = "data";

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface IgnoreSerializable {
    }

    private final transient Context context;

    public AndroidBasicSerializable(Context context, boolean load) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
        if (load) {
            load();
        }
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE);
    }

    private Gson getGson() {
        final AndroidBasicSerializable self = this;
        return new GsonBuilder()
                .setExclusionStrategies(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        return f.getAnnotation(IgnoreSerializable.class) != null
                                || f.getDeclaringClass() == AndroidBasicSerializable.class;
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        return false;
                    }
                })
                .registerTypeAdapter(getClass(), new InstanceCreator<AndroidBasicSerializable>() {
                    @Override
                    public AndroidBasicSerializable createInstance(Type type) {
                        return self;
                    }
                })
                .create();
    }

    /**
     * Reads the saved fields into this object; fields not saved keep their values.
     */
    public void load() {
        String json = getPreferences().getString(KEY, null);
        if (json != null) {
            try {
                getGson().fromJson(json, getClass());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean save() {
        return getPreferences().edit().putString(KEY, getGson().toJson(this, getClass())).commit();
    }

    /**
     * Adds item to a history that keeps at most limit entries, each with its order number (larger
     * is newer). An item already there keeps its place unless moveToTop is true. The oldest entries
     * are dropped beyond limit.
     */
    protected Map<String, Integer> add(Map<String, Integer> history, String item, int limit, boolean moveToTop) {
        if (history == null) {
            history = new HashMap<String, Integer>();
        }
        if (!history.containsKey(item) || moveToTop) {
            int max = 0;
            for (Integer v : history.values()) {
                if (v != null && v > max) max = v;
            }
            history.put(item, max + 1);
        }
        List<String> list = getList(history);
        for (int i = limit; i < list.size(); i++) {
            history.remove(list.get(i));
        }
        return history;
    }

    /**
     * The history's items, newest first.
     */
    protected List<String> getList(final Map<String, Integer> history) {
        List<String> list = new ArrayList<String>();
        if (history == null) {
            return list;
        }
        list.addAll(history.keySet());
        Collections.sort(list, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                Integer x = history.get(a), y = history.get(b);
                return (y == null ? 0 : y) - (x == null ? 0 : x);
            }
        });
        return list;
    }
}
