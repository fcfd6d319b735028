/*
 * Encodes strings as Base64 and digests them into uppercase hex text.
 */
package com.ch.zone.util;

import android.text.TextUtils;
import android.util.Base64;

import java.security.MessageDigest;

public class DigestUtil {
    private static final char[] HEX_CHARS = { '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

    /**
     * Null or empty input gives null; otherwise the bytes in the platform default charset are
     * encoded without line breaks.
     */
    public static String encodeBase64(String original) {
        if(TextUtils.isEmpty(original)){
            return null;
        }
        byte[] bytes = Base64.encode(original.getBytes(), Base64.NO_WRAP);
        return new String(bytes);
    }

    public static String digestHex(String original) {
        String result = "";
        // Any failure, from the algorithm lookup to a null original, is printed and the initial
        // result is returned.
        try {
            MessageDigest md = MessageDigest.getInstance("");
            md.update(original.getBytes());
            result = toHex(md.digest());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Each byte becomes two uppercase hex characters, high nibble first. The masks keep negative
     * bytes in range: byte -1 (0xFF) gives index 15 twice, "FF".
     */
    private static String toHex(byte[] md) {
        StringBuilder sb = new StringBuilder(md.length * 2);
        for (int i = 0; i < md.length; i++) {
            sb.append(HEX_CHARS[(md[i] & 0xf0) >>> 4]);
            sb.append(HEX_CHARS[md[i] & 0x0f]);
        }
        return sb.toString();
    }
}
