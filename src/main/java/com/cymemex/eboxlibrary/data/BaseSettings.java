/*
 * Persisted user settings holding the login response, the last version-check date and the host.
 * The last known mobile number is copied on every save, so it outlives logout. A change of user is
 * detected through that number and reported to onUserChanged.
 */
package com.cymemex.eboxlibrary.data;

import android.content.Context;
import android.text.TextUtils;

import com.cymemex.eboxlibrary.util.AndroidBasicSerializable;

import java.text.SimpleDateFormat;

public class BaseSettings<ILOGIN_RESPONSE extends ILoginResponse & KeepFiled> extends AndroidBasicSerializable {

	private ILOGIN_RESPONSE loginResponse;
	private String checkVersionDate;
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private String host;

	/**
	 * Returns true once per calendar day, storing and saving today's date so that later calls on
	 * the same day return false.
	 */
	public boolean needCheckVersion() {
		String date = dateFormat.format(System.currentTimeMillis());
		if (!date.equals(checkVersionDate)) {
			checkVersionDate = date;
			save();
			return true;
		}
		return false;
	}

	public String mobile;
	public String getMobile() {
		return !TextUtils.isEmpty(mobile) ? mobile : loginResponse!=null? loginResponse.getMobile() : "";
	}
	
	
	public ILOGIN_RESPONSE getLoginResponse() {
		return loginResponse;
	}

	/**
	 * getUuid still reads the previous response here, so a new response without a UUID inherits
	 * the old one. The stored mobile is cleared first so getMobile reflects the new response; "a"
	 * then "b" triggers onUserChanged.
	 */
	public void setLoginResponse(ILOGIN_RESPONSE loginResponse, boolean save) {
		String user = getMobile();
		mobile = null;
		if (loginResponse != null && loginResponse.getUUID() == null) {
			loginResponse.setUUID(getUuid());
		}
		this.loginResponse = loginResponse;
		if (!getMobile().equals(user)) {
			onUserChanged();
		}
		if (save)
			save();
	}

	public String getUuid() {
		return loginResponse != null && loginResponse.getUUID() != null ? loginResponse.getUUID() : null;
	}

	public BaseSettings(Context context, boolean load) {
		super(context, load);
	}

	public void save(String host) {
		setHost(host);
		save();
	}
	
	/**
	 * Copies the mobile number before persisting; after logout the field keeps the last value.
	 */
	@Override
	public boolean save() {
		if (loginResponse != null)
			mobile = loginResponse.getMobile();
		return super.save();
	}

	public void logout() {
		loginResponse = null;
		save();
	}

	public void onUserChanged() {
		
	}
	
	public boolean isLogin() {
		return loginResponse != null;
	}

	public String getHost() {
		return host;
	}
	
	public BaseSettings setHost(String host) {
		this.host = host;
		return this;
	}
	
}
