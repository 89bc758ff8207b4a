package com.cymemex.eboxlibrary.data;

/**
 * A record that is not final yet is fetched again when its detail screen is left.
 */
public interface IRecordRefresh {
    boolean needRefresh();
}
