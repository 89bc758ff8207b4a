/*
 * Serializable version-check result for IVersionResponse that falls back between paired fields.
 * The version name comes from versionName, or else version. The update text comes from message, or
 * else daily.
 */
package com.cymemex.eboxlibrary.data;

import java.io.Serializable;

public class VersionResponse implements KeepFiled, Serializable, IVersionResponse {
    public int size;
    private String version;
    public String url;
    private String daily;
    public String dynamicImgUrl;
    public String dynamicDate;
    public String packageName;

    public String updatedAt;
    public int versionCode;
    public String createdAt;

    private String versionName;

    private String message;
    int error_code;
    int forceUpdate;

    /**
     * A new version counts as present whenever either version field is non-null.
     */
    public boolean haseNew(){
        return getVersionName() != null;
    }

    @Override
    public boolean isForceUpdate() {
        // Only the value 1 means forced; 0 or any other value does not.
        return forceUpdate == 1;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getVersionName() {
        return versionName != null ? versionName: version;
    }

    @Override
    public String getUpdateInfo() {
        return message != null ? message : daily;
    }

    @Override
    public float getFileSize() {
        // The int size widens to float; e.g. 2048 returns 2048.0.
        return size;
    }
    public  boolean isSuccess(){
        return error_code == 0;
    }

    public int type;

    public VersionResponse() {
    }

    /**
     * Leaves versionName, message, error_code and forceUpdate at their defaults, so getVersionName
     * returns version and getUpdateInfo returns daily.
     */
    public VersionResponse(int size, String version, String url, String daily, String dynamicImgUrl, String dynamicDate) {
        this.size = size;
        this.version = version;
        this.url = url;
        this.daily = daily;
        this.dynamicImgUrl = dynamicImgUrl;
        this.dynamicDate = dynamicDate;
    }

    @Override
    public String toString() {
        // Lists only the six fields the constructor sets.
        final StringBuilder sb = new StringBuilder("VersionResponse{");
        sb.append("size=").append(size);
        sb.append(", version='").append(version).append('\'');
        sb.append(", url='").append(url).append('\'');
        sb.append(", daily='").append(daily).append('\'');
        sb.append(", dynamicImgUrl='").append(dynamicImgUrl).append('\'');
        sb.append(", dynamicfdDate='").append(dynamicDate).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
