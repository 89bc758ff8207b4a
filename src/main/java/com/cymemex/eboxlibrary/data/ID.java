/*
 * A type that exposes an integer identifier through getId.
 */
package com.cymemex.eboxlibrary.data;

public interface ID {
    int getId();
}
