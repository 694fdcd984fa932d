/*
 * File helpers. copyFile streams one file into another, creates the target's directory through
 * createDir and closes both streams through IOUtils. deleteDir and getDirSize walk a tree
 * recursively, and delete is an alias for deleteDir.
 */
package cn.elvavel.www.smartstandard.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件与目录操作。
 */
public class FileUtils {

    /**
     * 复制文件，目标所在目录不存在时先创建，已有的目标文件会被覆盖
     *
     * @return 是否复制成功
     */
    public static boolean copyFile(File from, File to) {
        if (from == null || to == null || !from.isFile()) {
            // A missing source or a directory source returns false without touching the target.
            return false;
        }
        File parent = to.getParentFile();
        if (parent != null) {
            // The result of mkdirs is not checked here; if the directory is still missing,
            // FileOutputStream throws and the catch returns false.
            createDir(parent);
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            byte[] buffer = new byte[8192];
            int len;
            // read returns -1 at end of file and may fill less than the buffer, so only len bytes
            // are written each time.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // 不留下复制了一半的文件
            to.delete();
            return false;
        } finally {
            IOUtils.closeQuietly(in);
            IOUtils.closeQuietly(out);
        }
    }

    /**
     * 目录不存在时创建（含上级目录）
     */
    public static void createDir(File dir) {
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * 删除文件；是目录时连同其中内容一起删除
     */
    public static void delete(File file) {
        deleteDir(file);
    }

    /**
     * 递归删除文件或目录
     *
     * @return 删除后已不存在时为true
     */
    public static boolean deleteDir(File file) {
        if (file == null || !file.exists()) {
            // An absent file counts as success, so deleting twice does no harm.
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Child results are ignored; if any child remains, the final delete of the
                    // non-empty directory returns false.
                    deleteDir(child);
                }
            }
        }
        return file.delete();
    }

    /**
     * 目录（或文件）占用的字节数，不存在时为0
     */
    public static long getDirSize(File dir) {
        if (dir == null || !dir.exists()) {
            return 0;
        }
        if (dir.isFile()) {
            return dir.length();
        }
        long size = 0;
        File[] children = dir.listFiles();
        // listFiles gives null for an unreadable directory, which then adds 0.
        if (children != null) {
            for (File child : children) {
                size += getDirSize(child);
            }
        }
        return size;
    }
}
