/*
 * Builds and posts the playback notification for PlayService. init must run before showPlay or
 * showPause, since both use the stored service and NotificationManager. showPlay posts the
 * notification through startForeground so the service stays in the foreground. showPause leaves
 * the foreground but keeps the notification and reposts it with a play icon. Each build registers
 * the channel on Android O and later, adds a tap intent back to MainActivity, and fills two
 * RemoteViews layouts whose buttons send "fairy.STATUS_BAR_ACTIONS" broadcasts carrying the
 * command in the "extra" string. Icons depend on a light/dark guess made by inflating the
 * platform's default notification layout and reading its text color.
 */
package cn.lorvetro.fairy.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import cn.lorvetro.fairy.R;
import cn.lorvetro.fairy.bean.BookBean;
import cn.lorvetro.fairy.service.PlayService;
import cn.lorvetro.fairy.ui.activity.MainActivity;
import cn.lorvetro.fairy.ui.activity.PlayActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知栏的封装
 */

public class Notifier {

    private static final String CHANNEL_ID = "fairy_id";
    private static final String NOTIFICATION_NAME = "fairy_notification";
    /**
     * One id is used for both startForeground and notify, so each call replaces the same
     * notification instead of adding another.
     */
    private static final int NOTIFICATION_ID = 0x111;

    private PlayService playService;
    private NotificationManager notificationManager;

    public static Notifier get() {
        return Notifier.SingletonHolder.instance;
    }

    private Notifier() {
    }

    public void init(PlayService playService) {
        this.playService = playService;
        notificationManager =
                (NotificationManager) playService.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * 显示播放时候的通知
     * @param bookBean
     */
    public void showPlay(BookBean bookBean) {
        // Without a book nothing is posted and the current notification stays as it was.
        if (bookBean == null) {
            return;
        }
        playService.startForeground(NOTIFICATION_ID,
                buildNotification(playService, bookBean, true));
    }

    /**
     * 显示暂停时候的通知
     * @param bookBean
     */
    public void showPause(BookBean bookBean) {
        if (bookBean == null) {
            return;
        }
        // Passing false ends foreground status without removing the notification; notify then
        // swaps in the paused version under the same id.
        playService.stopForeground(false);
        notificationManager.notify(NOTIFICATION_ID,
                buildNotification(playService, bookBean, false));
    }


    public void cancelAll() {
        // Removes every notification this app posted through the manager, not only
        // NOTIFICATION_ID.
        notificationManager.cancelAll();
    }

    private Notification buildNotification(Context context, BookBean bookBean, boolean isPlay) {
        NotificationCompat.Builder notificationBuilder = null;
        // The channel is created on every build; registering an id that already exists does not
        // create a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8.0(26)之后新增通知渠道概念
            // 我们可以在系统设置的通知中看到相应的渠道
            // 通道ID，通道名称，重要等级
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    NOTIFICATION_NAME, NotificationManager.IMPORTANCE_DEFAULT);

            channel.canBypassDnd();
            // 闪光
            channel.enableLights(true);
            // 锁屏不显示通知
            channel.setLockscreenVisibility(NotificationCompat.VISIBILITY_SECRET);
            // 闪光的颜色
            channel.setLightColor(Color.RED);
            channel.canShowBadge();
            // 不要通知的声音
            channel.setSound(null, null);
            // 是否允许震动
            channel.enableVibration(false);
            channel.getGroup();
            // 设置可以绕过，请勿打扰模式
            channel.setBypassDnd(true);
            channel.shouldShowLights();

            // 创建通道
            notificationManager.createNotificationChannel(channel);

            // 新建的通道的ID
            notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);

            // 通知是否可以被清除
            notificationBuilder.setAutoCancel(false);
        }

        Intent intent = new Intent(context, MainActivity.class);
        // The launch is marked with a boolean extra keyed by NOTIFICATION_NAME.
        intent.putExtra(NOTIFICATION_NAME, true);
        intent.setAction(Intent.ACTION_VIEW);
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front by closing
        // activities above it instead of stacking a new copy; NEW_TASK is needed because the start
        // comes from outside an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // setOngoing keeps the user from swiping the notification away; both the expanded and
        // compact views are built fresh, with isPlay picking the play or pause icon.
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.mipmap.ic_notification)//设置状态栏内的小图片
                .setOngoing(true)
                .setCustomBigContentView(getBigRemoteViews(context, bookBean, isPlay))
                .setCustomContentView(getRemoteViews(context, bookBean, isPlay))
                .build();
    }

    @SuppressLint("StaticFieldLeak")
    private RemoteViews getBigRemoteViews(Context context, BookBean bookBean, boolean isPlay) {
        String bookName = bookBean.getName();
        String chapterName = "";
        // The subtitle is the service's current chapter name, or empty when no chapter is loaded.
        if(playService.getCurrentDetailBean()!=null){
            chapterName = playService.getCurrentDetailBean().getName();
        }

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_large_notification);
        // 专辑图片
        Bitmap bitmap = PlayActivity.Companion.getBitmapImage();
        if (bitmap != null) {
            remoteViews.setImageViewBitmap(R.id.iv_icon, bitmap);
        } else {
            remoteViews.setImageViewResource(R.id.iv_icon, R.mipmap.ic_launcher);
        }

        // 标题
        remoteViews.setTextViewText(R.id.tv_title, bookName);
        // 副标题
        remoteViews.setTextViewText(R.id.tv_subtitle, chapterName);

        // Measured on every build by inflating a layout, see getNotificationTextColor.
        boolean isLightTheme = isLightNotificationTheme(playService);

        Intent switchPlayIntent =
                new Intent("fairy.STATUS_BAR_ACTIONS");//我们自己定义的Action
        switchPlayIntent.putExtra("extra", "play_pause");
        //不停地更换PendingIntent则必须使用不同的requestCode
        PendingIntent playPendingIntent = PendingIntent.getBroadcast(context,
                0, switchPlayIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setImageViewResource(R.id.btn_play, getPlayIconRes(isLightTheme, isPlay));
        remoteViews.setOnClickPendingIntent(R.id.btn_play, playPendingIntent);

        Intent nextIntent = new Intent("fairy.STATUS_BAR_ACTIONS");//我们自己定义的Action
        nextIntent.putExtra("extra", "next");
        //不停地更换PendingIntent则必须使用不同的requestCode
        PendingIntent nextPendingIntent = PendingIntent.getBroadcast(context,
                1, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setImageViewResource(R.id.btn_next, getNextIconRes(isLightTheme));
        remoteViews.setOnClickPendingIntent(R.id.btn_next, nextPendingIntent);

        Intent preIntent = new Intent("fairy.STATUS_BAR_ACTIONS");//我们自己定义的Action
        preIntent.putExtra("extra", "pre");
        //不停地更换PendingIntent则必须使用不同的requestCode
        PendingIntent prePendingIntent = PendingIntent.getBroadcast(context,
                2, preIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setImageViewResource(R.id.btn_pre, getPreIconRes(isLightTheme));
        remoteViews.setOnClickPendingIntent(R.id.btn_pre, prePendingIntent);

        Intent stopIntent = new Intent("fairy.STATUS_BAR_ACTIONS");//我们自己定义的Action
        stopIntent.putExtra("extra", "stop");
        //不停地更换PendingIntent则必须使用不同的requestCode
        PendingIntent stopPendingIntent = PendingIntent.getBroadcast(context,
                3, stopIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The close button gets only a click target and no image, so it keeps whatever image the
        // layout defines.
        remoteViews.setOnClickPendingIntent(R.id.iv_close, stopPendingIntent);

        return remoteViews;
    }

    @SuppressLint("StaticFieldLeak")

    private RemoteViews getRemoteViews(Context context, BookBean bookBean, boolean isPlay) {
        // Same content and buttons as getBigRemoteViews but on the compact layout; it reuses
        // request codes 0 to 3 with identical intents, so both layouts share the same four
        // PendingIntents.
        String bookName = bookBean.getName();
        String chapterName = "";
        if(playService.getCurrentDetailBean()!=null){
            chapterName = playService.getCurrentDetailBean().getName();
        }

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_notification);
        // 专辑图片
        Bitmap bitmap = PlayActivity.Companion.getBitmapImage();
        if (bitmap != null) {
            remoteViews.setImageViewBitmap(R.id.iv_icon, bitmap);
        } else {
            remoteViews.setImageViewResource(R.id.iv_icon, R.mipmap.ic_launcher);
        }

        // 标题
        remoteViews.setTextViewText(R.id.tv_title, bookName);
        // 副标题
        remoteViews.setTextViewText(R.id.tv_subtitle, chapterName);

        boolean isLightTheme = isLightNotificationTheme(playService);

        Intent switchPlayIntent =
                new Intent("fairy.STATUS_BAR_ACTIONS");//我们自己定义的Action
        switchPlayIntent.putExtra("extra", "play_pause");
        //不停地更换PendingIntent则必须使用不同的requestCode
        PendingIntent playPendingIntent = PendingIntent.getBroadcast(context,
                0, switchPlayIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setImageViewResource(R.id.btn_play, getPlayIconRes(isLightTheme, isPlay));
        remoteViews.setOnClickPendingIntent(R.id.btn_play, playPendingIntent);

        Intent nextIntent = new Intent("fairy.STATUS_BAR_ACTIONS");//我们自己定义的Action
        nextIntent.putExtra("extra", "next");
        //不停地更换PendingIntent则必须使用不同的requestCode
        PendingIntent nextPendingIntent = PendingIntent.getBroadcast(context,
                1, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setImageViewResource(R.id.btn_next, getNextIconRes(isLightTheme));
        remoteViews.setOnClickPendingIntent(R.id.btn_next, nextPendingIntent);

        Intent preIntent = new Intent("fairy.STATUS_BAR_ACTIONS");//我们自己定义的Action
        preIntent.putExtra("extra", "pre");
        //不停地更换PendingIntent则必须使用不同的requestCode
        PendingIntent prePendingIntent = PendingIntent.getBroadcast(context,
                2, preIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setImageViewResource(R.id.btn_pre, getPreIconRes(isLightTheme));
        remoteViews.setOnClickPendingIntent(R.id.btn_pre, prePendingIntent);

        Intent stopIntent = new Intent("fairy.STATUS_BAR_ACTIONS");//我们自己定义的Action
        stopIntent.putExtra("extra", "stop");
        //不停地更换PendingIntent则必须使用不同的requestCode
        PendingIntent stopPendingIntent = PendingIntent.getBroadcast(context,
                3, stopIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        remoteViews.setOnClickPendingIntent(R.id.iv_close, stopPendingIntent);
        return remoteViews;
    }

    /**
     * 判断通知栏是否是浅色主题
     */
    private boolean isLightNotificationTheme(Context context) {
        // A default text color near black means dark text, so the notification background is taken
        // to be light.
        return isSimilarColor(Color.BLACK, getNotificationTextColor(context));
    }

    private int getNotificationTextColor(Context context) {
        // An empty notification is built only to read the platform's default content layout; when
        // it has no contentView, black is returned, which makes the theme count as light.
        Notification notification=new NotificationCompat.Builder(context).build();
        RemoteViews contentView = notification.contentView;
        if (contentView == null) {
            return Color.BLACK;
        }
        int layoutId = contentView.getLayoutId();
        ViewGroup notificationLayout = (ViewGroup) LayoutInflater.from(context)
                .inflate(layoutId, null);
        // The platform title view is preferred; the full search only runs when the layout has
        // none.
        TextView title = notificationLayout.findViewById(android.R.id.title);
        if (title != null) {
            return title.getCurrentTextColor();
        }
        return findTextColor(notificationLayout);
    }

    /**
     * 递归查找textColor
     */
    private int findTextColor(ViewGroup viewGroup) {
        List<TextView> textViews = new ArrayList<>();
        findTextView(viewGroup, textViews);
        TextView finalTextView = null;
        for (TextView textView : textViews) {
            // Any text size passes this test, so the last TextView in depth-first order decides
            // the color; with no TextView, black is returned.
            if (textView.getTextSize() > -1) {
                finalTextView = textView;
            }
        }
        return finalTextView != null ? finalTextView.getCurrentTextColor() : Color.BLACK;
    }

    /**
     * 递归查找TextView
     */
    private void findTextView(View view, List<TextView> list) {
        // Depth-first: groups recurse into their children in index order, TextViews are collected,
        // and other views are ignored.
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = ((ViewGroup) view);
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                findTextView(child, list);
            }
        } else if (view instanceof TextView) {
            list.add(((TextView) view));
        }
    }

    /**
     * 颜色的大致比较
     */
    private boolean isSimilarColor(int baseColor, int color) {
        // OR-ing in 0xff000000 makes both colors opaque, so alpha never affects the distance.
        int simpleBaseColor = baseColor | 0xff000000;
        int simpleColor = color | 0xff000000;
        int baseRed = Color.red(simpleBaseColor) - Color.red(simpleColor);
        int baseGreen = Color.green(simpleBaseColor) - Color.green(simpleColor);
        int baseBlue = Color.blue(simpleBaseColor) - Color.blue(simpleColor);
        // Euclidean RGB distance compared against 180. Black against 0x616161 gives sqrt(3 × 97²)
        // ≈ 168, which counts as similar. Against 0x757575 it gives about 203, which does not;
        // white gives about 442.
        double value = Math.sqrt(baseRed * baseRed + baseGreen * baseGreen + baseBlue * baseBlue);
        return value < 180.0;
    }

    private int getNextIconRes(boolean isLightTheme) {
        return R.drawable.status_btn_next_selector;
    }

    private int getPlayIconRes(boolean isLightTheme, boolean isPlay) {
        // While playing, the button shows pause, since tapping it sends play_pause; while paused
        // it shows play.
        if (isPlay) {
            return R.drawable.status_btn_pause_selector;
        } else {
            return R.drawable.status_btn_play_selector;
        }
    }

    private int getPreIconRes(boolean isLightTheme) {
        // Only the previous icon changes with the theme: a light notification gets
        // ic_status_btn_prev, a dark one ic_play_btn_prev.
        return isLightTheme ? R.mipmap.ic_status_btn_prev : R.mipmap.ic_play_btn_prev;
    }


    private static class SingletonHolder {
        private static Notifier instance = new Notifier();
    }
}
