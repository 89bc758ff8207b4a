// Stand-in for the LeanCloud SDK's com.avos.avoscloud.AVObject: a local key/value record; there is no
// backend, so saving stores nothing remotely.
package com.avos.avoscloud;

import java.util.HashMap;
import java.util.Map;

public class AVObject {
    private final Map<String, Object> values = new HashMap<String, Object>();

    public AVObject() {
    }

    public static <T extends AVObject> AVQuery<T> getQuery(Class<T> cls) {
        return new AVQuery<T>(cls);
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

    /** Adds 1 to the number under key (a missing value counts as 0). */
    public void increment(String key) {
        Object old = values.get(key);
        values.put(key, old instanceof Number ? ((Number) old).longValue() + 1 : 1L);
    }

    /** No backend: nothing is sent. */
    public void saveInBackground() {
    }
}
