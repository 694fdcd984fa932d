/*
 * Drains an InputStream fully into memory, either as bytes or as a String, and returns null when
 * reading fails.
 */
package cn.elvavel.www.smartstandard.network;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class NetUtils {

    /**
     * 从流中读取字节
     */
    public static byte[] readBytes(InputStream inputStream) {
        try {
            byte[] buffer = new byte[1024];
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            int len = 0;
            // Reads 1024-byte chunks until read returns -1; writing only len bytes keeps a short
            // last chunk from copying stale buffer bytes.
            while ((len = inputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, len);
            }
            byteArrayOutputStream.close();
            return byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 从流中读取字符串
     */
    public static String readString(InputStream inputStream) {
        byte[] bytes = readBytes(inputStream);
        // Decodes with the platform default charset; a failed read passes null through rather than
        // an empty string.
        return bytes == null ? null : new String(bytes);
    }
}
