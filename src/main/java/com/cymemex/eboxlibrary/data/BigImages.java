package com.cymemex.eboxlibrary.data;

import java.io.Serializable;
import java.util.List;

/**
 * A package's full-size images and package numbers.
 */
public interface BigImages extends Serializable {
    List<String> getImages();

    String[] getPackageNumbers();
}
