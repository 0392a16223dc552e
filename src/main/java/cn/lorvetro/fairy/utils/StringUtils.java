package cn.lorvetro.fairy.utils;

import java.util.Locale;

/**
 * 时间文字
 */
public class StringUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private StringUtils() {
    }

    /**
     * Milliseconds as "mm:ss", e.g. 125000 gives "02:05". Minutes keep counting past 59.
     */
    public static String dateConvert(int millis) {
        int totalSeconds = Math.max(millis, 0) / 1000;
        return String.format(Locale.US, "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }

    /**
     * Elapsed milliseconds as a relative time: "刚刚" under a minute, then "N分钟前", "N小时前",
     * "N天前".
     */
    public static String getTimeFromDate(long elapsedMillis) {
        if (elapsedMillis < MINUTE) {
            return "刚刚";
        } else if (elapsedMillis < HOUR) {
            return elapsedMillis / MINUTE + "分钟前";
        } else if (elapsedMillis < DAY) {
            return elapsedMillis / HOUR + "小时前";
        } else {
            return elapsedMillis / DAY + "天前";
        }
    }
}
