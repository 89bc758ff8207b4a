package com.cymemex.eboxlibrary;

import java.io.Serializable;

/**
 * One advertisement: whether it is valid, whether it pops up by itself, its title, image and
 * target page.
 */
public interface IAdItem extends Serializable {
    boolean isOk();

    boolean isForce();

    String getTitle();

    String getImageUrl();

    String getAdUrl();
}
