package com.cymemex.eboxlibrary.data;

/**
 * Filter code sent to the server.
 */
public interface TypeCode {
    int getCode();
}
