/*
 * Reads a file's modified time, or 0 if the file is missing, and checks whether a start time lies
 * within a given number of hours of now.
 */
package cn.galvenix.shengchuang.other.utils;

import java.io.File;

public class ReadFileTime {

    public static long getModifiedTime(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            return 0;
        }

        return file.lastModified();
    }

    public static boolean validTime(long startTime, long validTime) {
        // For example, 24 hours becomes 86,400,000 ms, and a start time of 0 from a missing file
        // fails.
        long currentTime = System.currentTimeMillis();
        //判断缓存时间
        return (currentTime - startTime) < (validTime * 60 * 60 *1000L);
    }
}
