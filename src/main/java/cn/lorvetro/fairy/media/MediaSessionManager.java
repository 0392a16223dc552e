/*
 * Connects an Android MediaSessionCompat to PlayService so lock-screen and media-button controls
 * reach the player. init must run first: it stores the service and creates the session and state
 * builder that every other method dereferences. Transport requests arrive in the callback and are
 * forwarded to the service's start, pause, next, pre and stop. In the other direction,
 * updatePlaybackState and updateMetaData copy the service's playing state, position and current
 * chapter into the session. One shared instance is handed out by get.
 */
package cn.lorvetro.fairy.media;

import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import cn.lorvetro.fairy.R;
import cn.lorvetro.fairy.bean.DetailBookBean;
import cn.lorvetro.fairy.service.PlayService;
import cn.lorvetro.fairy.utils.LogUtils;

/**
 * 锁屏控制的封装类
 *
 */
public class MediaSessionManager {

    private static final String TAG = "MediaSessionManager";

    /**
     * Bitmask of transport actions that every state built from stateBuilder advertises;
     * controllers only show and send the actions listed here.
     */
    private static final long MEDIA_SESSION_ACTIONS = PlaybackStateCompat.ACTION_PLAY
                                                    | PlaybackStateCompat.ACTION_PAUSE
                                                    | PlaybackStateCompat.ACTION_PLAY_PAUSE
                                                    | PlaybackStateCompat.ACTION_STOP
                                                    | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                                                    | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                                                    | PlaybackStateCompat.ACTION_SEEK_TO;

    private PlayService playService;

    private MediaSessionCompat mediaSession;

    /**
     * Play resumes a paused chapter and pause pauses a playing one; a request for the state the
     * player is already in changes nothing.
     */
    private MediaSessionCompat.Callback callback = new MediaSessionCompat.Callback() {

        @Override
        public void onPlay() {
            LogUtils.e("MediaSessionCompat callback onPlay");
            // start() also runs from buffering, where the player is not prepared yet.
            if (!playService.isPreparing()) playService.start();
        }

        @Override
        public void onPause() {
            LogUtils.e("MediaSessionCompat callback onPause");
            playService.pause();
        }

        @Override
        public void onSkipToNext() {
            LogUtils.e("MediaSessionCompat callback onSkipToNext");
            playService.next(null);
        }

        @Override
        public void onSkipToPrevious() {
            LogUtils.e("MediaSessionCompat callback onSkipToPrevious");
            playService.pre(null);
        }

        @Override
        public void onStop() {
            LogUtils.e("MediaSessionCompat callback onStop");
            playService.stop();
        }

        @Override
        public void onSeekTo(long position) {
        }
    };

    private PlaybackStateCompat.Builder stateBuilder;

    /**
     * SingletonHolder is loaded on the first call, and the JVM runs its static initializer once,
     * so every caller gets the same instance.
     */
    public static MediaSessionManager get() {
        return SingletonHolder.instance;
    }

    private MediaSessionManager() {
    }

    public void init(PlayService playService) {
        this.playService = playService;
        setupMediaSession();
    }

    private void setupMediaSession() {
        mediaSession = new MediaSessionCompat(playService, TAG);
        // Without these flags the session would not be sent media-button events or
        // transport-control calls, and the callback would never fire.
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mediaSession.setCallback(callback);

        stateBuilder = new PlaybackStateCompat.Builder().setActions(MEDIA_SESSION_ACTIONS);

        // The first state carries only the action mask and no playing state; setActive(true) is
        // what lets the system route controls to this session.
        mediaSession.setPlaybackState(stateBuilder.build());
        mediaSession.setActive(true);
    }

    public void updatePlaybackState(int state) {
        LogUtils.e("MediaSessionManager updatePlaybackState");
        // Preparing is reported as playing. The player's position in milliseconds is passed, and
        // the speed is 1.0.
        int status = (playService.isPlaying() || playService.isPreparing()) ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED;
        stateBuilder.setState(status, playService.getCurrentPosition(), 1.0f);
        // stateBuilder keeps the action mask from setup, so each rebuilt state still advertises
        // the same controls.
        mediaSession.setPlaybackState(stateBuilder.build());
    }

    /**
     * 同步当前播放信息
     * @param detailBookBean 当前播放的内容，为空时清除
     */
    public void updateMetaData( DetailBookBean detailBookBean) {
        // A null bean removes the title and art from the session.
        if (detailBookBean == null) {
            mediaSession.setMetadata(null);
            return;
        }
        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, detailBookBean.getName())
                .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, BitmapFactory.decodeResource(playService.getResources(), R.mipmap.ic_launcher));
        // METADATA_KEY_NUM_TRACKS is only set on API 21 and above; a play list of 12 chapters
        // gives 12.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.putLong(MediaMetadataCompat.METADATA_KEY_NUM_TRACKS, playService.getPlayBookBeanList().size());
        }
        mediaSession.setMetadata(builder.build());
    }

    private static class SingletonHolder {
        private static MediaSessionManager instance = new MediaSessionManager();
    }
}
