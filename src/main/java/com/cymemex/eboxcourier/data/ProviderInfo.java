/*
 * Holds one terminal's details: open state, business hours, prices by door size, images, address,
 * type, bonus ratio and contact. It exposes its id, name and type through ISimpleProviderInfo.
 */
package com.cymemex.eboxcourier.data;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.cymemex.eboxlibrary.data.ISimpleProviderInfo;
import com.cymemex.eboxlibrary.data.KeepFiled;

import java.io.Serializable;
import java.util.List;

public class ProviderInfo implements KeepFiled, Serializable, ISimpleProviderInfo {
    /**
     * Gson reads this flag from the state key.
     */
    @SerializedName("state")
    public boolean open;
    public String business_time;
    public String terminal_name;
    public float s_price;
    public float m_price;
    public float l_price;
    @SerializedName("img_list")
    public List<String> images;
    public String detail_address;
    public int terminal_type;
    public int bonus_ratio;
    public String contact;
    /**
     * Kept private; filled from JSON or by setTerminalId.
     */
    private String terminal_id;

    /**
     * Returns the first non-empty url with tail appended; a null list, an empty list or only empty
     * entries give "". Example: images {null, "x"} with "_m" give "x_m".
     */
    public String getPhoto(String tail) {
        if (images != null && !images.isEmpty()) for (String url : images) {
            if (!TextUtils.isEmpty(url)) return url + tail;
        }
        return "";
    }

    public void setTerminalId(String terminalId) {
        terminal_id = terminalId;
    }

    @Override
    public String getProviderId() {
        return terminal_id;
    }

    @Override
    public String getProviderName() {
        return terminal_name;
    }

    /**
     * Type 1 marks an ebox; every other value does not.
     */
    @Override
    public boolean isEbox() {
        return terminal_type == 1;
    }

    public String getAddressForDetail() {
        return detail_address;
    }
}
