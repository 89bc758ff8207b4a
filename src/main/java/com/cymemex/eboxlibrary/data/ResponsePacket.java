/*
 * Response envelope adding an error code, a message and the raw response text to Packet; code 0
 * means success, and fixed codes mark float tips and expired logins.
 */
package com.cymemex.eboxlibrary.data;

public class ResponsePacket<Data> extends Packet<Data>{
    public int error_code;
    private String message;

    public String getMessage() {
        return message;
    }

    public String rawResponse;

    public boolean isSuccess() {
        return error_code == 0;
    }

    public boolean isFloatTip() {
        return error_code < -20000;
    }

    public boolean isLoginExpired() {
        return error_code == -10010 || error_code == 995;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
