/*
 * Adds the signing fields to request parameters. A command that wants a UUID gets one, or the
 * login is reported expired and nothing is added.
 */
package com.cymemex.eboxlibrary.data;

import android.content.Context;

import com.cymemex.eboxlibrary.BaseActivity;

import java.util.Map;

public abstract class BaseSignHelper extends BasePacket implements BaseActivity.StaticMethod {
	protected Context context;
	public BaseSignHelper(Context context) {
		this.context = context;
	}
	@Override
	public void setData(IHttpCommand command, Map<String, String> map) {
		if (command.autoSetUuid()) {
			if (getUuid()==null) {
				onLoginExpired(context);
				return;
			}
			map.put("uuid", getUuid());
		}
		// rand_str, timestamp and sign are put after initSend, which comes before them.
		initSend();
		map.put("rand_str", rand_str);
		map.put("timestamp", String.valueOf(timestamp));
		map.put("sign", sign);
	}
	
}
