package com.cymemex.eboxlibrary.data;

import java.util.List;

/**
 * One page of a server list: the total count on the server and this page's items.
 */
public interface PagedData<T> {
    int getTotalSize();

    List<T> getDatas();
}
