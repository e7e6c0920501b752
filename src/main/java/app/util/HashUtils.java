/*
 * Hex encoding helpers: raw bytes to a hex string, and a UTF-8 string to its MD5 digest in the
 * same two-digit lowercase form.
 */
package app.util;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;

public class HashUtils {
    public static String toHexString(byte[] inputBytes) {
        String result = "";
        for (int i = 0; i < inputBytes.length; i++) {
            // Masking with 0xFF reads the signed byte as 0 to 255, so -1 gives ff rather than
            // ffffffff; single digits get a leading 0, e.g. 10 gives 0a.
            String temp = Integer.toHexString(inputBytes[i] & 0xFF);
            if (temp.length() == 1)
                result += "0" + temp;
            else
                result += temp;
        }
        return result.toLowerCase(Locale.ENGLISH);
    }

    public static String md5(String string) {
        // Null and empty input both return null, as does a missing MD5 algorithm below, so callers
        // must check for null.
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        MessageDigest digest = null;//得到一个MD5的消息摘要

        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        byte[] byteArray = string.getBytes(StandardCharsets.UTF_8);  //将字符串转换为UTF-8 byte数组
        byte[] md5Bytes = digest.digest(byteArray);  //完成摘要计算
        StringBuffer md5code = new StringBuffer();
        for (int i = 0; i < md5Bytes.length; i++) {
            int val = md5Bytes[i] & 0xff;//值小于0x10的转化成16进制时，只会是一位，所以，需要补0凑齐两位数

            if (val < 0x10) {
                md5code.append("0");
            }
            md5code.append(Integer.toHexString(val));
        }
        return md5code.toString();
    }
}
