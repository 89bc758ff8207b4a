package com.cymemex.eboxlibrary.data;

/**
 * One server command: its full URL, the path part of it, the host, and whether signing adds the
 * login uuid.
 */
public interface IHttpCommand {
    String getUrl();

    String getTail();

    String getHost();

    boolean autoSetUuid();
}
