package com.cymemex.eboxlibrary.data;

import com.cymemex.eboxlibrary.CommonBase;
import com.cymemex.eboxlibrary.util.MD5;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Signing of the image upload: the values of all parameters sorted by key, joined, plus the sign
 * key, through MD5.
 */
class CommonImageSign {

	/**
	 * @return the given pair plus rand_str, timestamp and sign
	 */
	static Map<String, String> setSign(String key, String value) {
		Map<String, String> map = new HashMap<String, String>();
		map.put(key, value);
		BasePacket packet = new BasePacket();
		packet.initRandStr();
		map.put("rand_str", packet.rand_str);
		map.put("timestamp", String.valueOf(packet.timestamp));
		map.put("sign", getSign(map));
		return map;
	}

	static String getSign(Map<String, String> map) {
		List<String> keys = new ArrayList<String>(map.keySet());
		Collections.sort(keys);
		StringBuilder sb = new StringBuilder();
		for (String k : keys) {
			sb.append(map.get(k));
		}
		return MD5.ecode(sb.toString() + CommonBase.SIGN_KEY);
	}
}
