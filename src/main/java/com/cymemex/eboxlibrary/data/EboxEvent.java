package com.cymemex.eboxlibrary.data;

import java.io.Serializable;

/**
 * An event page: its title and URL.
 */
public interface EboxEvent extends Serializable {
    String getTitle();

    String getUrl();
}
