/*
 * Provider record read by Gson: "state" maps to open, "location_y" to lat and "location_x" to lon.
 * The id is transient, so serialization skips it and setProviderId must supply it.
 */
package com.cymemex.eboxlibrary.data;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProviderInfo implements KeepFiled,IProviderInfo,Serializable {

	public String contact;
	@SerializedName("state")
	public boolean open;
	public String terminal_name;
	int terminal_type;
	public List<String> img_list = new ArrayList<String>();
	public String business_time;
	public String detail_address;
	public int bonus_ratio;
    public float l_price;
    public float m_price;
    public float s_price;
	@SerializedName("location_y")
	public double lat;
	@SerializedName("location_x")
	public double lon;

    public void setLatLng(LatLng ll){
        this.lat = ll.latitude;
        this.lon = ll.longitude;
    }
	
	/**
	 * transient: neither Gson nor Java serialization keeps this field.
	 */
	private transient String terminal_id;
	
	public void setProviderId(String id) {
		terminal_id = id;
	}
	
	@Override
	public String getProviderId() {
		return terminal_id;
	}

	@Override
	public String getProviderNumber() {
		return null;
	}

	@Override
	public String getProviderName() {
		return terminal_name;
	}

	@Override
	public String getImgUrl(String tail) {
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
	public String getInstallAddress() {
		return null;
	}

	@Override
	public String getDetailAddress() {
		return null;
	}

	/**
	 * Type 1 means an Ebox terminal; any other value is not.
	 */
	@Override
	public boolean isEbox() {
		return terminal_type == 1;
	}

	/**
	 * Starts with five image URLs plus a default name, address, contact and hours, all open.
	 */
	public ProviderInfo() {
		img_list.add("http://img2.3lian.com/2014/f7/5/d/22.jpg");
		img_list.add("http://img32.mtime.cn/up/2013/07/20/142303.81804449_500.jpg");
		img_list.add("http://img32.mtime.cn/up/2013/07/20/142251.40035406_500.jpg");
		img_list.add("https://www.google.com/logos/doodles/2015/81st-anniversary-of-the-loch-ness-monsters-most-famous-photograph-4847834381680640-hp.gif");
		img_list.add("http://img32.mtime.cn/up/2013/07/20/142329.63833494_500.jpg");
		terminal_name = "便利店名称";
		detail_address = "详细地址";
		open = true;
		contact = "13000000000";
		business_time = "0:00-24:00";
	}

	/**
	 * Builds a new LatLng each call from the stored lat and lon.
	 */
	@Override
	public LatLng getLatLng() {
		return new LatLng(lat, lon);
	}

}
