package com.cymemex.eboxlibrary.data;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Signing state of a request: a random string, the time in seconds and the sign over both.
 */
public class BasePacket {
	private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
	private static final SecureRandom random = new SecureRandom();

	public String rand_str;
	public long timestamp;
	public String sign;

	/**
	 * A fresh 16-character random string and the current time in seconds.
	 */
	public void initRandStr() {
		StringBuilder sb = new StringBuilder(16);
		for (int i = 0; i < 16; i++) {
			sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		rand_str = sb.toString();
		timestamp = System.currentTimeMillis() / 1000;
	}

	/**
	 * initRandStr, then sign rand_str and timestamp with the same recipe as the request signing.
	 */
	public void initSend() {
		initRandStr();
		Map<String, String> map = new HashMap<String, String>();
		map.put("rand_str", rand_str);
		map.put("timestamp", String.valueOf(timestamp));
		sign = CommonImageSign.getSign(map);
	}
}
