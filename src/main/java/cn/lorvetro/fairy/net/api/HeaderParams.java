/*
 * Collects the app id, version name and code, build flavor, device model and OS release when the
 * object is made. The class has no getters or setters, so the fields are set only in the
 * constructor.
 */
package cn.lorvetro.fairy.net.api;

import android.os.Build;

import cn.lorvetro.fairy.BuildConfig;

/**
 * 客户端信息，序列化为 JSON 放在请求头 X-Client-Info 里
 */
public class HeaderParams {
    private String appId;
    private String versionName;
    private int versionCode;
    private String channel;
    private String model;
    private String osVersion;

    public HeaderParams() {
        appId = BuildConfig.APPLICATION_ID;
        versionName = BuildConfig.VERSION_NAME;
        versionCode = BuildConfig.VERSION_CODE;
        channel = BuildConfig.FLAVOR;
        model = Build.MODEL;
        osVersion = Build.VERSION.RELEASE;
    }
}
