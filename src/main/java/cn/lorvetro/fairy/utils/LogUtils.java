/*
 * Error-level logging to Logcat, with a fixed default tag for the one-argument form.
 */
package cn.lorvetro.fairy.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtils {

    private static final String TAG = "fairy";

    private LogUtils() {
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        // Log.e rejects a null message.
        Log.e(tag, msg == null ? "null" : msg);
    }
}
