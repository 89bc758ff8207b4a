/*
 * Login state with a readable and writable UUID, mobile number and photo URL.
 */
package com.cymemex.eboxlibrary.data;

/**
 * The login kept by BaseSettings.
 */
public interface ILoginResponse {
    String getUUID();

    void setUUID(String uuid);

    String getMobile();

    void setMobile(String mobile);

    String getPhoto();

    void setPhoto(String url);
}
