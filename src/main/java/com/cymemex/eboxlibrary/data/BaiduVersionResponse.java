/*
 * Adapts a string map of version data to IVersionResponse: the URL, version name and update notes
 * come from the keys "appurl", "version" and "note", file size is always 0, and forced update is
 * always false.
 */
package com.cymemex.eboxlibrary.data;

import java.util.HashMap;

public class BaiduVersionResponse implements IVersionResponse {

	private HashMap<String, String> datas;
	public BaiduVersionResponse(HashMap<String, String> datas) {
		this.datas = datas;
	}

	@Override
	public String getUrl() {
		return datas.get("appurl");
	}

	@Override
	public String getVersionName() {
		return datas.get("version");
	}

	@Override
	public String getUpdateInfo() {
		return datas.get("note");
	}

	@Override
	public float getFileSize() {
		return 0;
	}

	@Override
	public boolean isForceUpdate() {
		return false;
	}

}
