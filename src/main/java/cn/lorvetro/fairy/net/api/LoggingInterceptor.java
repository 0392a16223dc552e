/*
 * Wraps OkHttp's logging interceptor behind its own Logger and Level types, forwarding each log
 * line and each intercepted request to it.
 */
package cn.lorvetro.fairy.net.api;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 网络请求日志，交给 okhttp 的 HttpLoggingInterceptor 去做，日志行送到给定的 Logger
 */
public class LoggingInterceptor implements Interceptor {

    public interface Logger {
        void log(String message);
    }

    public enum Level {
        NONE, BASIC, HEADERS, BODY
    }

    private final HttpLoggingInterceptor delegate;

    public LoggingInterceptor(final Logger logger) {
        delegate = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                logger.log(message);
            }
        });
    }

    public LoggingInterceptor setLevel(Level level) {
        // The names match one to one
        delegate.setLevel(HttpLoggingInterceptor.Level.valueOf(level.name()));
        // Returns this so calls can be chained after construction.
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return delegate.intercept(chain);
    }
}
