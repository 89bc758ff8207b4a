package com.cymemex.eboxlibrary.util;

/**
 * The key that identifies a record in a list.
 */
public interface DataKey<T> {
    T getKey();
}
