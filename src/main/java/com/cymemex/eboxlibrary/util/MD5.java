/*
 * Hashes a string's UTF-8 bytes with MD5 and returns 32 lower-case hex characters. A null string
 * throws.
 */
package com.cymemex.eboxlibrary.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest of a string's UTF-8 bytes as 32 lower-case hex characters.
 */
public class MD5 {
    public static String ecode(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                // The mask drops sign extension: byte 0xAB (-85) gives (b >> 4) & 0xf = 10 → 'a'
                // and b & 0xf = 11 → 'b'.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
