/*
 * Deletes or measures the cached page images of one or more standards in the image directory,
 * selecting files by the stdNo_ name prefix that DataCarrier writes. The trailing underscore keeps
 * standard 5 from matching files of standard 51.
 */
package cn.elvavel.www.smartstandard.logic;

import cn.elvavel.www.smartstandard.utils.UIUtils;

import com.apkfuns.logutils.LogUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

public class ImgCarrier {

    /**
     * Does nothing when the directory is missing or has no matching files. Each delete result is
     * only logged, so a file that cannot be removed stays and the method still returns normally.
     */
    public static void deleteCache(int stdNo) {
        File imageDir = UIUtils.getImageDir();
        if (imageDir.exists() && imageDir.isDirectory()) {
            final String prefix = String.valueOf(stdNo).concat("_");
            File[] files = imageDir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    boolean startsWith = filename.startsWith(prefix);
                    return startsWith;
                }
            });
            if (files == null || files.length == 0) {
                return;
            }
            for (File file : files) {
                boolean delete = file.delete();
                LogUtils.c("删除" + stdNo + "--" + delete);
            }
        }
    }

    /**
     * Builds one prefix per standard and lists the directory once; a file matches when it starts
     * with any of them, so an empty list deletes nothing.
     */
    public static void deleteCaches(List<Integer> stdNo) {
        File imageDir = UIUtils.getImageDir();
        if (imageDir.exists() && imageDir.isDirectory()) {
            final List<String> prefix = new ArrayList<>();
            for (Integer o : stdNo) {
                prefix.add(String.valueOf(o).concat("_"));
            }
            File[] files = imageDir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    for (String integer : prefix) {
                        if (filename.startsWith(integer)) {
                            return true;
                        }
                    }
                    return false;
                }
            });
            if (files == null || files.length == 0) {
                return;
            }
            for (File file : files) {
                boolean delete = file.delete();
                LogUtils.c("删除" + file.getName() + "--" + delete);
            }
        }
    }

    /**
     * Sums the byte lengths of matching files and returns 0 when the directory is missing or holds
     * none. DataCarrier stores this value in the Auth it saves after a download.
     */
    public static long getCacheSize(int cachedStdNo) {
        long size = 0;
        File imageDir = UIUtils.getImageDir();
        if (imageDir.exists() && imageDir.isDirectory()) {
            final String prefix = String.valueOf(cachedStdNo).concat("_");
            File[] files = imageDir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    boolean startsWith = filename.startsWith(prefix);
                    return startsWith;
                }
            });
            if (files == null || files.length == 0) return 0;
            for (File file : files) {
                size += file.length();
            }
        }
        return size;
    }
}
