package com.cymemex.eboxlibrary.base;

/**
 * Hands results back to the caller.
 */
public interface Callback {
    void onCallback(Object... results);
}
