/*
 * Starts a book playing through PlayActivity, sends the screen-off broadcast and opens the
 * LockScreenActivity that this starts. The lock screen's clock, date and weekday are checked
 * against the current time, along with the book and chapter shown and the play, next and previous
 * controls. A back key must leave the screen open, while a drag rightward across most of the drag
 * view finishes it once the animation runs.
 */
package cn.lorvetro.fairy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.lorvetro.fairy.AppTest;
import cn.lorvetro.fairy.R;
import cn.lorvetro.fairy.media.PlayServiceManager;
import cn.lorvetro.fairy.ui.activity.LockScreenActivity;
import cn.lorvetro.fairy.ui.activity.MainActivity;
import cn.lorvetro.fairy.ui.activity.PlayActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;

/** Screen off while playing opens the lock screen: time, book, controls; back stays, a slide right closes it. */
public class LockScreenTest extends AppTest {
    @Test
    public void screenOffOpensLockScreenWithControlsClosedBySlide() {
        ShadowChoreographer.setPaused(true); // frames only as the clock moves: the cover's spin
        open(MainActivity.class, null);
        open(PlayActivity.class, new Intent(app, PlayActivity.class).putExtra("book_bean", savedBook(BIG_BOOK, 3)));
        // Playback has begun before the screen goes off, since the lock screen opens only while
        // playing.
        tick(20);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        tick(20);
        Intent started = nextStarted();
        assertEquals(LockScreenActivity.class.getName(), started.getComponent().getClassName());

        LockScreenActivity lock = open(LockScreenActivity.class, started);
        Date now = new Date();
        // Each expected string is formatted from one Date with the pattern the screen must match,
        // such as 9:05 for H:mm and 3月07日 for M月dd日. The weekday uses the China locale so it comes
        // out as a Chinese day name.
        assertEquals(new SimpleDateFormat("H:mm").format(now), text(lock, R.id.lock_screen_time_tv));
        assertEquals(new SimpleDateFormat("M月dd日").format(now), text(lock, R.id.lock_screen_date_tv));
        assertEquals(new SimpleDateFormat("EEEE", Locale.CHINA).format(now), text(lock, R.id.lock_screen_week_tv));
        assertEquals("book" + BIG_BOOK, text(lock, R.id.lock_screen_title_tv));
        // The book was saved with 3 chapters, and playback starts at the first of them.
        assertEquals("chapter1", text(lock, R.id.lock_screen_chapter_tv));

        View play = lock.findViewById(R.id.lock_screen_play);
        // Selected marks the playing state, so one click must clear both the service's playing
        // flag and the selection, and the next click must set both again.
        assertTrue(play.isSelected());
        play.performClick();
        assertFalse(PlayServiceManager.isPlaying() || play.isSelected());
        play.performClick();
        assertTrue(PlayServiceManager.isPlaying() && play.isSelected());
        lock.findViewById(R.id.lock_screen_next).performClick();
        tick(20);
        assertEquals("chapter2", text(lock, R.id.lock_screen_chapter_tv));
        lock.findViewById(R.id.lock_screen_pre).performClick();
        tick(20);
        assertEquals("chapter1", text(lock, R.id.lock_screen_chapter_tv));

        lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(lock.isFinishing());

        View drag = lock.findViewById(R.id.lock_screen_drag);
        // The drag ends at 60% of the view's width after starting at x 10 on the same row. On a
        // 1000 px wide view that is a release at 600, a slide of 590.
        float x = drag.getWidth() * 0.6f;
        drag.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
        drag.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, 300, 0));
        drag.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, 300, 0));
        // The finish follows the slide's animation, so it is checked only after the animation
        // runs.
        animate(lock);
        assertTrue(lock.isFinishing());
    }

    private static String text(LockScreenActivity lock, int id) {
        return ((TextView) lock.findViewById(id)).getText().toString();
    }
}
