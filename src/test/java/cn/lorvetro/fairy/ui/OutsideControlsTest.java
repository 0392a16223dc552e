/*
 * Starts a book playing, then pauses, resumes and skips it from four outside sources in turn,
 * checking the player's state after each. The sources are the buttons of the service's foreground
 * notification, the media session callback, the broadcast sent when headphones are unplugged, and
 * the last registered audio focus listener. The notification's close button ends the run, after
 * which the play service manager must report its listener idle.
 */
package cn.lorvetro.fairy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.widget.FrameLayout;

import cn.lorvetro.fairy.AppTest;
import cn.lorvetro.fairy.R;
import cn.lorvetro.fairy.media.MediaSessionManager;
import cn.lorvetro.fairy.media.PlayServiceManager;
import cn.lorvetro.fairy.ui.activity.MainActivity;
import cn.lorvetro.fairy.ui.activity.PlayActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;

/** The notification's buttons, the media session, unplugged headphones and audio focus control playback. */
public class OutsideControlsTest extends AppTest {
    @Test
    public void notificationSessionNoisyAndFocusControlPlayback() throws Exception {
        ShadowChoreographer.setPaused(true); // frames only as the clock moves: the cover's spin
        open(MainActivity.class, null);
        open(PlayActivity.class, new Intent(app, PlayActivity.class).putExtra("book_bean", savedBook(BIG_BOOK, 3)));
        tick(20);
        assertTrue(PlayServiceManager.isPlaying());

        // the buttons as the status bar shows them, each sending its PendingIntent
        View bar = shadowOf(service).getLastForegroundNotification().contentView.apply(app, new FrameLayout(app));
        click(bar, R.id.btn_play);
        assertFalse(PlayServiceManager.isPlaying());
        click(bar, R.id.btn_play);
        assertTrue(PlayServiceManager.isPlaying());
        click(bar, R.id.btn_next);
        assertEquals("chapter2", chapter());
        click(bar, R.id.btn_pre);
        assertEquals("chapter1", chapter());

        // The session callback is read by reflection from the private callback field of the
        // MediaSessionManager instance, so it can be called the way the system would call it for
        // media buttons.
        Field f = MediaSessionManager.class.getDeclaredField("callback");
        f.setAccessible(true);
        MediaSessionCompat.Callback session = (MediaSessionCompat.Callback) f.get(MediaSessionManager.get());
        session.onPause();
        assertFalse(PlayServiceManager.isPlaying());
        // onPlay comes before the skips, so both chapter changes happen while playing, which the
        // isPlaying check after them relies on.
        session.onPlay();
        session.onSkipToNext();
        tick(20);
        assertEquals("chapter2", chapter());
        session.onSkipToPrevious();
        tick(20);
        assertEquals("chapter1", chapter());
        assertTrue(PlayServiceManager.isPlaying());

        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        tick(20);
        assertFalse(PlayServiceManager.isPlaying());

        // pauseContinue toggles the player, so after the noisy pause it resumes and the focus loss
        // has playback to stop.
        PlayServiceManager.pauseContinue();
        AudioManager.OnAudioFocusChangeListener focus =
                shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(PlayServiceManager.isPlaying());
        PlayServiceManager.pauseContinue();
        // After a second resume, a transient loss pauses and the following gain resumes, unlike
        // the permanent loss above.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(PlayServiceManager.isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(PlayServiceManager.isPlaying());

        click(bar, R.id.iv_close);
        assertTrue(PlayServiceManager.INSTANCE.isListenerIdle());
    }

    /**
     * Clicks one notification button, then ticks so the work its pending intent starts reaches the
     * player before the next assert.
     */
    private static void click(View bar, int button) {
        bar.findViewById(button).performClick();
        tick(20);
    }
}
