/*
 * Hashes strings to lowercase hex: encrypt(src) uses MD5 and encrypt(src, key) uses HmacMD5. Both
 * read text as UTF-8, treat null as "", and produce 16 bytes, so the result is always 32
 * characters.
 */
package cn.elvavel.www.smartstandard.utils;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 摘要工具：结果均为32位小写十六进制串，可直接用作文件名。
 */
public class EncryptUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * MD5 摘要
     */
    public static String encrypt(String src) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            return toHex(md5.digest(bytes(src)));
        } catch (GeneralSecurityException e) {
            // A missing algorithm is rethrown unchecked, so callers need no catch.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 带密钥的 MD5 摘要(HmacMD5)，同一 src 与 key 总得到同一结果
     *
     * @param key 密钥，为空时等同 encrypt(src)
     */
    public static String encrypt(String src, String key) {
        if (key == null || key.length() == 0) {
            return encrypt(src);
        }
        try {
            Mac mac = Mac.getInstance("HmacMD5");
            mac.init(new SecretKeySpec(bytes(key), "HmacMD5"));
            return toHex(mac.doFinal(bytes(src)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] bytes(String s) {
        return (s == null ? "" : s).getBytes(UTF_8);
    }

    private static String toHex(byte[] data) {
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // Masking after the shift removes the sign extension of negative bytes; 0xAF (-81)
            // gives 0x0a and 0x0f, so "af".
            out[i * 2] = HEX[(data[i] >> 4) & 0x0f];
            out[i * 2 + 1] = HEX[data[i] & 0x0f];
        }
        return new String(out);
    }
}
