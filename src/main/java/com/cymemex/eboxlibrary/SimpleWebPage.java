/*
 * Immutable title and URL pair that can be used wherever an EboxEvent is expected, and serialized,
 * since EboxEvent is Serializable.
 */
package com.cymemex.eboxlibrary;

import com.cymemex.eboxlibrary.data.EboxEvent;

/**
 * A web page to open: its title and URL.
 */
public class SimpleWebPage implements EboxEvent {
    private final String title;
    private final String url;

    public SimpleWebPage(String title, String url) {
        this.title = title;
        this.url = url;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getUrl() {
        return url;
    }
}
