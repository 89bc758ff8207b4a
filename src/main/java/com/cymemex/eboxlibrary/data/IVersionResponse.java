package com.cymemex.eboxlibrary.data;

/**
 * Answer of the version check; a file size above 0 means an update is available.
 */
public interface IVersionResponse {
    String getUrl();

    String getVersionName();

    String getUpdateInfo();

    float getFileSize();

    boolean isForceUpdate();
}
