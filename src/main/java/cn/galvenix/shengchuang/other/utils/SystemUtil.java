/*
 * Gives the current wall-clock time as milliseconds since the Unix epoch.
 */
package cn.galvenix.shengchuang.other.utils;

public class SystemUtil {

    /**
     * 当前时间戳(毫秒)
     */
    public static long getTimeStame() {
        return System.currentTimeMillis();
    }
}
