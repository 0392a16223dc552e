/*
 * Builds intents for the app's screens and for the system app-details settings page, attaching
 * each bean under the extra key its target reads. Every one is launched through start(), which
 * adds the new-task flag when the context is not an Activity.
 */
package cn.lorvetro.fairy.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import cn.lorvetro.fairy.bean.BookBean;
import cn.lorvetro.fairy.bean.TitleBean;
import cn.lorvetro.fairy.ui.activity.DetailActivity2;
import cn.lorvetro.fairy.ui.activity.PlayActivity;
import cn.lorvetro.fairy.ui.activity.SearchActivity;
import cn.lorvetro.fairy.ui.activity.SubActivity;

/**
 * 页面跳转
 */
public class IntentUtil {

    /**
     * The constructor is private, so the class cannot be instantiated from outside.
     */
    private IntentUtil() {
    }

    /**
     * 书籍详情页，extra "book"
     */
    public static void ToDetail(Context context, BookBean bookBean) {
        Intent intent = new Intent(context, DetailActivity2.class);
        intent.putExtra("book", bookBean);
        start(context, intent);
    }

    /**
     * 播放页，extra "book_bean"
     */
    public static void ToPlayActivity(Context context, BookBean bookBean) {
        Intent intent = new Intent(context, PlayActivity.class);
        intent.putExtra("book_bean", bookBean);
        start(context, intent);
    }

    public static void ToSearch(Context context) {
        start(context, new Intent(context, SearchActivity.class));
    }

    /**
     * 分类子页面（叫早 / 哄睡 / 3岁+），extra "book_bean"
     */
    public static void ToMenuActivity(Context context, TitleBean titleBean) {
        Intent intent = new Intent(context, SubActivity.class);
        // The TitleBean goes under the same key "book_bean" that ToPlayActivity uses for a
        // BookBean, so each receiving screen must read its own type.
        intent.putExtra("book_bean", titleBean);
        start(context, intent);
    }

    /**
     * 系统设置里本应用的详情页
     */
    public static void ToAppInfo(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" URI tells the settings screen which app's details to show.
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        start(context, intent);
    }

    /**
     * A context that is not an Activity (the adapters get one) needs a new task.
     */
    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
