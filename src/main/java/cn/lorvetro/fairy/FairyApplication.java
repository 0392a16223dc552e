/*
 * Holds process-wide shared objects: onCreate stores the application instance, a main-thread
 * Handler and a single DaoHelper, then registers the status-bar broadcast receiver. getInstance
 * and getHelper hand these out, so both return null before onCreate has run.
 */
package cn.lorvetro.fairy;

import android.app.Application;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import cn.lorvetro.fairy.db.DaoHelper;
import cn.lorvetro.fairy.notification.StatusBarReceiver;

/**
 * 全局 Application：保存自身实例、主线程 Handler 和唯一的数据库帮助类
 */
public class FairyApplication extends Application {

    /**
     * Null until onCreate has run.
     */
    public static FairyApplication instance;
    /**
     * Bound to the main looper; set in onCreate.
     */
    public static Handler handler;

    private DaoHelper helper;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        handler = new Handler(Looper.getMainLooper());
        // BaseActivity reaches the database only through getInstance().getHelper(), so this helper
        // must be set before any activity starts.
        helper = new DaoHelper(this);
        // 通知栏按钮的广播（播放/暂停、下一首、上一首、关闭）
        registerReceiver(new StatusBarReceiver(), new IntentFilter("fairy.STATUS_BAR_ACTIONS"));
    }

    public static FairyApplication getInstance() {
        return instance;
    }

    public DaoHelper getHelper() {
        return helper;
    }
}
