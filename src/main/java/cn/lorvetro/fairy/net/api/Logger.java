/*
 * Forwards every message from the LoggingInterceptor to LogUtils.e with an http label.
 */
package cn.lorvetro.fairy.net.api;

import cn.lorvetro.fairy.utils.LogUtils;

public class Logger implements LoggingInterceptor.Logger {
    @Override
    public void log(String message) {
        LogUtils.e("http----: ",message);
    }
}
