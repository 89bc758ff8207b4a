/*
 * Wraps the ad payload in a ResponsePacket and hands its list of AdItem entries to IAdResponse
 * callers.
 */
package com.cymemex.eboxcourier.data;

import com.cymemex.eboxlibrary.IAdResponse;
import com.cymemex.eboxlibrary.data.ResponsePacket;

import java.util.List;

public class AdResponse extends ResponsePacket<AdResponse.Data> implements IAdResponse<AdItem> {
    /**
     * Reads the list from the packet's inherited data field, so data has to be filled before this
     * is called.
     */
    @Override
    public List<AdItem> getAdList() {
        return data.list;
    }

    class Data {
        List<AdItem> list;
    }
}
