/*
 * Turns an object's public fields, including inherited ones, into a name-to-text map, where a null
 * value becomes the empty string.
 */
package com.cymemex.eboxlibrary.util;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Request data whose public fields become the request parameters (name → value text; null → "").
 */
public class MapHelper implements Serializable {
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<String, String>();
        for (Field field : getClass().getFields()) {
            int m = field.getModifiers();
            // Static, transient and compiler-made fields never become parameters. A field that
            // throws on read is left out of the map.
            if (Modifier.isStatic(m) || Modifier.isTransient(m) || field.isSynthetic()) continue;
            try {
                Object v = field.get(this);
                map.put(field.getName(), v == null ? "" : v.toString());
            } catch (IllegalAccessException ignored) {
            }
        }
        return map;
    }
}
