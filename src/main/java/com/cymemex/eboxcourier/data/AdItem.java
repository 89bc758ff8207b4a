/*
 * Holds one advertisement entry parsed from the ad endpoint and exposes it through IAdItem; each
 * getter returns its field unchanged.
 */
package com.cymemex.eboxcourier.data;

import com.cymemex.eboxlibrary.IAdItem;

public class AdItem implements IAdItem {
    public boolean force_flag;
    public String title;
    public String image;
    public String url;
    public int create_time;

    /**
     * Always reports the entry as usable, whatever the fields hold.
     */
    @Override
    public boolean isOk() {
        return true;
    }

    @Override
    public boolean isForce() {
        return force_flag;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getImageUrl() {
        return image;
    }

    @Override
    public String getAdUrl() {
        return url;
    }
}
