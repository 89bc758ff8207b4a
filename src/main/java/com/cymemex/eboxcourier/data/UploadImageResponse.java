/*
 * Holds the URL returned after an image upload.
 */
package com.cymemex.eboxcourier.data;

import com.cymemex.eboxlibrary.data.KeepFiled;

public class UploadImageResponse implements KeepFiled {

    public String url;

}
