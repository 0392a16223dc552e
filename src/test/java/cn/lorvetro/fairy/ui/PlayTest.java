/*
 * Plays a five-chapter book through PlayActivity and checks the seek bar's range and a seek to
 * three quarters. That seek must be saved as the chapter's last position, and the book must get a
 * recent-read time in the database. The play, next, previous and playlist controls are then
 * exercised. The play mode kept by SPUtil is cycled across two player screens, and a third screen
 * is closed to check that a destroyed screen's play button keeps its last state.
 */
package cn.lorvetro.fairy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.SeekBar;

import cn.lorvetro.fairy.AppTest;
import cn.lorvetro.fairy.R;
import cn.lorvetro.fairy.bean.BookBean;
import cn.lorvetro.fairy.media.PlayServiceManager;
import cn.lorvetro.fairy.ui.activity.MainActivity;
import cn.lorvetro.fairy.ui.activity.PlayActivity;
import cn.lorvetro.fairy.utils.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** PlayActivity plays the book through PlayService: controls, seek, mode cycle, playlist, saved state. */
public class PlayTest extends AppTest {
    @Test
    public void playsBookWithControlsModesPlaylistAndSavedState() {
        ShadowChoreographer.setPaused(true); // frames only as the clock moves: the cover's spin
        BookBean book = savedBook(BIG_BOOK, 5);
        open(MainActivity.class, null);
        PlayActivity play = open(PlayActivity.class, new Intent(app, PlayActivity.class).putExtra("book_bean", book));
        tick(20);
        assertTrue(PlayServiceManager.isPlaying());
        assertEquals("chapter1", chapter());

        SeekBar bar = play.findViewById(R.id.play_seek_bar);
        // A full second of ticks lets a progress report set the bar's max to the chapter length,
        // 60_000 ms.
        tick(1000);
        assertEquals(60_000, bar.getMax()); // the progress reaches the screen
        // Three quarters of a 60_000 max is 45_000, so the saved position checked below has a
        // margin against the 40_000 bound.
        float x = bar.getWidth() * 3 / 4f;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 5, 0));
        tick(500); // a progress tick saves where the player is now
        // The detail row's _id is the book id times 1000 plus 1 for the first chapter, the one
        // playing during the seek.
        assertTrue(number("SELECT LAST_POSITION FROM DETAIL_BOOK_BEAN WHERE _id=" + (BIG_BOOK * 1000 + 1)) > 40_000);
        waitUntil(() -> number("SELECT RECENT_READ FROM BOOK_BEAN WHERE _id=" + BIG_BOOK) > 0);

        play.findViewById(R.id.play_start).performClick();
        assertFalse(PlayServiceManager.isPlaying());
        play.findViewById(R.id.play_start).performClick();
        assertTrue(PlayServiceManager.isPlaying());

        play.findViewById(R.id.play_next).performClick();
        tick(20);
        assertEquals("chapter2", chapter());
        play.findViewById(R.id.play_prev).performClick();
        tick(20);
        assertEquals("chapter1", chapter());

        play.findViewById(R.id.play_list).performClick();
        tick(20);
        // The playlist opens as a dialog, so its list is taken from the latest dialog rather than
        // from the activity.
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.myRecycler);
        assertEquals(6, list.getAdapter().getItemCount()); // 5 chapters and the load-more row
        // Child 3 is the fourth chapter row, so chapter4 must play.
        list.getChildAt(3).performClick();
        tick(20);
        assertEquals("chapter4", chapter());
        assertTrue(PlayServiceManager.isPlaying());

        play.findViewById(R.id.play_add_collection).performClick();
        // Each click moves the mode one step, 0 to 1 to 2, and a third click wraps it back to 0.
        assertEquals(1, SPUtil.getInstance().getPlayMode());
        play.findViewById(R.id.play_add_collection).performClick();
        assertEquals(2, SPUtil.getInstance().getPlayMode());
        // the kept mode is where a new player screen continues the cycle
        play = open(PlayActivity.class, new Intent(app, PlayActivity.class).putExtra("book_bean", book));
        play.findViewById(R.id.play_add_collection).performClick();
        assertEquals(0, SPUtil.getInstance().getPlayMode());

        // a closed player screen is told nothing more
        ActivityController<PlayActivity> closed = Robolectric.buildActivity(PlayActivity.class,
                new Intent(app, PlayActivity.class).putExtra("book_bean", book)).setup();
        tick(20);
        assertTrue(PlayServiceManager.isPlaying());
        // Once destroyed, this screen follows the service no more: the pause from the other screen
        // leaves its play button selected.
        closed.pause().stop().destroy();
        play.findViewById(R.id.play_start).performClick();
        assertFalse(PlayServiceManager.isPlaying());
        assertTrue(closed.get().findViewById(R.id.play_start).isSelected());
    }

    /**
     * Runs a raw query on the app's database and returns the first column of the first row, or 0
     * when no row matches; try-with-resources closes the cursor.
     */
    private long number(String sql) {
        try (Cursor c = app.getHelper().getManager().getDaoSession().getDatabase().rawQuery(sql, null)) {
            return c.moveToFirst() ? c.getLong(0) : 0;
        }
    }
}
