/*
 * Serializable verification record holding reason texts and two image lists; getImages merges the
 * id images, then the express images, into one list built on the first call and cached afterwards.
 */
package com.cymemex.eboxlibrary.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VerifyInfo implements KeepFiled, Serializable {
    public String reason_id;
    public String reason_image;
    public String reason_express;

    List<String> id_images;
    List<String> express_images;

    private List<String> images;

    public List<String> getImages() {
        if (images == null) {
            images = new ArrayList<>(id_images);
            images.addAll(express_images);
        }
        return images;
    }
}
