/*
 * Generic response packet with a code and typed data, whose toString renders it as JSON through a
 * shared Gson.
 */
package com.cymemex.eboxlibrary.data;

import com.google.gson.Gson;

import java.io.Serializable;

public class Packet<Data> extends BasePacket implements Serializable{
	protected static final Gson gson = new Gson();
    public int code;
    public Data data;
    
	@Override
	public String toString() {
		return gson.toJson(this);
	}
}
