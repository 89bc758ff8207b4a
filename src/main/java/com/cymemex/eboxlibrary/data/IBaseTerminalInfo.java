/*
 * Detail data for a terminal or shop on top of ISimpleProviderInfo: number, images, opening time
 * and state, contact, addresses and a Baidu map position.
 */
package com.cymemex.eboxlibrary.data;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * Full description of a terminal or shop.
 */
public interface IBaseTerminalInfo extends ISimpleProviderInfo {
    String getProviderNumber();

    String getImgUrl(String tail);

    List<String> getImages();

    String getOpenTime();

    boolean isOpen();

    String getContact();

    String getInstallAddress();

    String getDetailAddress();

    LatLng getLatLng();
}
