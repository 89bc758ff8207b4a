package com.cymemex.eboxlibrary;

import java.util.List;

/**
 * Answer of the advertisement command.
 */
public interface IAdResponse<T extends IAdItem> {
    List<T> getAdList();
}
