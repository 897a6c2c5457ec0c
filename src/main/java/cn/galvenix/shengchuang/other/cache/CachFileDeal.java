package cn.galvenix.shengchuang.other.cache;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the app's cache folder (Const.CACHE_BASE_DIR) for the settings screen.
 */
public class CachFileDeal {

    /**
     * Total size of the files under dir, e.g. "0B", "12.50KB", "3.20MB".
     */
    public static String getFileDirSize(String dir) {
        long size = sizeOf(new File(dir));
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }

    /**
     * Deletes everything inside dir (the folder itself stays); true if anything was deleted.
     */
    public static boolean deleteDirectory(String dir) {
        return deleteContents(new File(dir));
    }

    private static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static boolean deleteContents(File dir) {
        boolean deleted = false;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteContents(file);
                }
                deleted |= file.delete();
            }
        }
        return deleted;
    }
}
