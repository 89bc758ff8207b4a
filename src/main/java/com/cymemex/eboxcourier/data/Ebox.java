/*
 * Represents a cabinet terminal in a list and adapts it to IBaseTerminalInfo. Only the name,
 * number and hash come from its fields, while the other getters return null or false.
 */
package com.cymemex.eboxcourier.data;

import com.baidu.mapapi.model.LatLng;
import com.cymemex.eboxlibrary.data.IBaseTerminalInfo;

import java.io.Serializable;
import java.util.List;

public class Ebox implements Serializable,IBaseTerminalInfo {
    public int terminal_id;
    String terminal_address;
    String terminal_num;
    String community_name;
    String serial_num;
    String install_address;

    /**
     * Hashes the id and number joined by a colon, e.g. id 12 with number "A1" hashes the string
     * "12:A1".
     */
    @Override
    public int hashCode() {
        return (terminal_id+":"+terminal_num).hashCode();
    }

    /**
     * The trim is written back into terminal_address, so the shortened text persists for later
     * calls; the result joins it and serial_num with a space, e.g. address "AB", install "B" and
     * serial "S1" give "A S1". The %1s and %2s are minimum widths, not argument positions.
     */
    @Override
    public String getProviderName() {
        // strip the install address suffix from the terminal address
        if(terminal_address.endsWith(install_address)){
            terminal_address=terminal_address.substring(0,terminal_address.length()-install_address.length());
        }
        return String.format("%1s %2s",terminal_address,serial_num);
    }

    @Override
    public String getImgUrl(String size) {
        return null;
    }

    @Override
    public List<String> getImages() {
        return null;
    }

    @Override
    public String getOpenTime() {
        return null;
    }

    @Override
    public boolean isOpen() {
        return false;
    }

    @Override
    public String getContact() {
        return null;
    }

    @Override
    public String getProviderId() {
        return null;
    }

    /**
     * The terminal number is the only provider identifier this class returns.
     */
    @Override
    public String getProviderNumber() {
        return terminal_num;
    }

    @Override
    public String getInstallAddress() {
        return null;
    }

    @Override
    public String getDetailAddress() {
        return null;
    }

    @Override
    public LatLng getLatLng() {
        return null;
    }

    @Override
    public boolean isEbox() {
        return false;
    }
}
