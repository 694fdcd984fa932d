/*
 * Closes a Closeable and swallows IOException, so cleanup in a finally block cannot throw over an
 * earlier result.
 */
package cn.elvavel.www.smartstandard.utils;

import java.io.Closeable;
import java.io.IOException;

public class IOUtils {

    /** 关闭流，忽略 null 与异常 */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
