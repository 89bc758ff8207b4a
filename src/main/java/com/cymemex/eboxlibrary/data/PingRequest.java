/*
 * Ping request body; uuid is serialized under the name "ping_data" and can be replaced through the
 * chained uuid setter.
 */
package com.cymemex.eboxlibrary.data;

import com.google.gson.annotations.SerializedName;

public class PingRequest {
    @SerializedName("ping_data")
    String uuid = "1111";
    int type = 2;
    String appid = "eapp";

    public PingRequest uuid(String uuid) {
        this.uuid = uuid;
        return this;
    }
}
