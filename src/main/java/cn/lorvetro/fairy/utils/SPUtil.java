package cn.lorvetro.fairy.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.lorvetro.fairy.FairyApplication;

import com.google.gson.Gson;

/**
 * SharedPreferences（文件 "fairy"）的读写。The prefs are looked up on every call through the
 * application, so no Context is passed in.
 */
public class SPUtil {

    private static final String PREFS_NAME = "fairy";
    private static final String KEY_PLAY_MODE = "play_mode";

    private static volatile SPUtil instance;
    private final Gson gson = new Gson();

    private SPUtil() {
    }

    public static SPUtil getInstance() {
        if (instance == null) {
            synchronized (SPUtil.class) {
                if (instance == null) {
                    instance = new SPUtil();
                }
            }
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return FairyApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 播放模式：0 列表循环，1 单曲循环，2 随机播放；默认 0
     */
    public int getPlayMode() {
        return prefs().getInt(KEY_PLAY_MODE, 0);
    }

    public void savePlayMode(int mode) {
        prefs().edit().putInt(KEY_PLAY_MODE, mode).apply();
    }

    /**
     * Stores obj as Gson JSON; a null obj removes the key.
     */
    public void putObject(String key, Object obj) {
        if (obj == null) {
            prefs().edit().remove(key).apply();
        } else {
            prefs().edit().putString(key, gson.toJson(obj)).apply();
        }
    }

    /**
     * Returns null when nothing is stored under key.
     */
    public <T> T getObject(String key, Class<T> clazz) {
        String json = prefs().getString(key, null);
        if (json == null) {
            return null;
        }
        return gson.fromJson(json, clazz);
    }
}
