package com.quadarix.bobblesdk.core.utils;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.Locale;

/**
 * Utility class intended for security purpose. It provides methods to generate hash
 * of value using md5 and sha-1 algorithms
 */
public class SecurityUtil {

    /***
     * The constant to hold the Tag for this class
     */
    public static final String TAG = "SecurityUtil";

    private SecurityUtil() {
        //Security Utils class
    }

    /**
     * This method returns the byte array into hex-string.
     *
     * @param bytes byte array
     * @return hex-string
     */
    public static String bytes2Hex(byte[] bytes) {
        String des = "";
        String tmp = null;
        for (byte value : bytes) {
            // Masking gives the unsigned value 0 to 255. Single-digit values get a leading zero,
            // e.g. 0x0a becomes "0a" rather than "a".
            tmp = (Integer.toHexString(value & 0xFF));
            if (tmp.length() == 1) {
                des += "0";
            }
            des += tmp;
        }
        return des.toLowerCase(Locale.ENGLISH);
    }
    
    /**
     * MD5 algorithm hash result
     *
     * @param value string
     * @return md5 result
     */
    public static String getMD5(String value) {
        // Null or empty input returns null instead of a digest.
        if (TextUtils.isEmpty(value)) {
            return null;
        }

        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            BLog.printStackTrace(e);
            // If MD5 is unavailable, this logs and returns null.
            return null;
        }

        // Each char is cut to its low byte, so chars above 0xFF lose their high bits. Only chars
        // up to 0xFF map one to one, e.g. 'é' (0xE9) becomes byte 0xE9.
        char[] v = value.toCharArray();
        byte[] b = new byte[v.length];
        for (int i = 0; i < v.length; i++) {
            b[i] = (byte) v[i];
        }

        byte[] hash = digest.digest(b);
        StringBuffer hashString = new StringBuffer();
        for (int i = 0; i < hash.length; ++i) {
            int hexVal = hash[i] & 0xFF;
            if (hexVal < 0x10) {
                hashString.append("0");
            }
            hashString.append(Integer.toHexString(hexVal));
        }

        // The result is 32 lowercase hex chars, two per digest byte.
        return hashString.toString();
    }

    public static String getSHA1(String text) {
        // Null or empty input returns null.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("SHA-1");
        } catch (Exception e) {
            // If SHA-1 is unavailable, this returns null without logging.
            return null;
        }
        digest.update(text.getBytes());
        // The result is 40 lowercase hex chars, two per digest byte.
        return bytes2Hex(digest.digest());
    }
}
