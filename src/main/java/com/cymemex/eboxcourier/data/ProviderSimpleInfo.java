/*
 * Holds a terminal entry from a search list with its coordinates, and sorts entries by distance
 * from one base point shared by all instances. setBaseLatLng must be called before any distance is
 * read, and each entry caches its distance on first use.
 */
package com.cymemex.eboxcourier.data;

import android.support.annotation.NonNull;

import com.baidu.mapapi.model.LatLng;
import com.cymemex.eboxlibrary.CommonBase;
import com.cymemex.eboxlibrary.data.ISimpleProviderInfo;
import com.cymemex.eboxlibrary.data.KeepFiled;

import java.util.List;

public class ProviderSimpleInfo implements KeepFiled, ISimpleProviderInfo, Comparable<ProviderSimpleInfo> {
    public String id;
    public String terminal_name;
    public String img_url;
    public String detail_address;
    public float lat;
    public float lon;
    int terminal_type;

    /**
     * Static, so every instance measures from the same point.
     */
    private static transient LatLng latLng;
    /**
     * Cached meters; transient keeps Gson from reading or writing it. Moving the base point later
     * does not reset a value that was already computed.
     */
    private transient Integer distance = -1;

    public static final class Data implements KeepFiled {
        public List<ProviderSimpleInfo> terminal_list;
    }

    @Override
    public boolean isEbox() {
        return terminal_type == 1;
    }

    public static void setBaseLatLng(LatLng baseLatLng) {
        latLng = baseLatLng;
    }

    /**
     * Nearer entries sort first.
     */
    @Override
    public int compareTo(@NonNull ProviderSimpleInfo another) {
        return getDistanceMeter().compareTo(another.getDistanceMeter());
    }

    public Integer getDistanceMeter() {
        // computed lazily, -1 means not yet calculated
        if (distance == -1) distance = (int) CommonBase.getDistance(latLng.latitude, latLng.longitude, lat, lon);
        return distance;
    }

    /**
     * Example: 850 gives "850米", and 1234 gives "1.23千米".
     */
    public String getDistance() {
        float m = getDistanceMeter();
        return m < 1000 ? String.format("%.0f米", m) : String.format("%.2f千米", m / 1000);
    }

    @Override
    public String getProviderId() {
        return id;
    }

    @Override
    public String getProviderName() {
        return terminal_name;
    }

    public String getAddressForListItem() {
        return detail_address;
    }
}
