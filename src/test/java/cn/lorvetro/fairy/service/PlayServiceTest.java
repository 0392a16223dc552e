/*
 * Tests PlayService's chapter index, play modes, seek, stream errors, teardown and QuitTimer. The
 * listener's fields count starts and completions and keep the last position and timer value.
 * play() saves BIG_BOOK with a given number of chapters and plays it on the service AppTest
 * created. tick() then runs the shadow MediaPlayer, where every chapter lasts 60 000 ms, so a 61
 * 000 ms tick ends one chapter. storedPosition reads a chapter's saved position back from the
 * database.
 */
package cn.lorvetro.fairy.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;

import cn.lorvetro.fairy.AppTest;
import cn.lorvetro.fairy.media.OnPlayerEventListener;
import cn.lorvetro.fairy.media.QuitTimer;
import cn.lorvetro.fairy.utils.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The index, mode and timer rules of PlayService that the play jobs rest on. */
public class PlayServiceTest extends AppTest {
    /**
     * Counts only onStartAndStop(true), so stops are not counted.
     */
    private int starts;
    private int completes;
    /**
     * Starts at -1, a value onTimer does not send in these tests, so a 0 shows that the timer did
     * report.
     */
    private long remain = -1;
    private int position;
    private final OnPlayerEventListener listener = new OnPlayerEventListener() {
        public void onStartAndStop(boolean play) { starts += play ? 1 : 0; }
        public void onCurrentPosition(String id, int millis, int duration) { position = millis; }
        public void onBufferingUpdate(int percent) { }
        public void onTimer(long millis) { remain = millis; }
        public void onPlayComplete() { completes++; }
    };

    private void play(int chapters) {
        service.playBook(savedBook(BIG_BOOK, chapters), null, listener);
        idle();
    }

    /** Where the chapter's position is stored, read from the database. */
    private long storedPosition(int chapter) {
        // Clearing the session drops cached entities so that the row is read as written; chapter
        // is a 0-based list index.
        app.getHelper().getManager().getDaoSession().clear();
        return app.getHelper().queryBookBeanList(BIG_BOOK).get(chapter).getLastPosition();
    }

    @Test
    public void previousBeforeFirstAndNextPastLastWrapTheIndexAndPlayNothing() {
        // With 3 chapters the indexes run 0 to 2. pre from index 0 wraps the index to 2 but
        // returns null and leaves chapter1 current.
        play(3);
        assertNull(service.pre(null));
        assertEquals(2, service.getCurrentIndex());
        assertEquals("chapter1", service.getCurrentDetailBean().getName());

        // next from index 2 likewise wraps to 0 while chapter3 stays current, and by then one
        // onPlayComplete has been reported.
        service.playPosition(2, null);
        idle();
        assertNull(service.next(null));
        assertEquals(0, service.getCurrentIndex());
        assertEquals("chapter3", service.getCurrentDetailBean().getName());
        assertEquals(1, completes);
    }

    @Test
    public void singleModeRepeatsTheChapterAndRandomModePlaysOneOfTheList() {
        play(3);
        // In mode 1, when the 60 000 ms chapter ends, chapter1 is playing again.
        service.setPlayMode(1);
        tick(61_000);
        assertEquals("chapter1", service.getCurrentDetailBean().getName());
        assertTrue(service.isPlaying());

        // Mode 2 picks the next chapter at random, so the test can check only that a second start
        // happened and that the chapter is in the list.
        service.setPlayMode(2);
        tick(60_000);
        assertEquals(2, starts); // the first chapter, then the random one
        assertTrue(service.getPlayBookBeanList().contains(service.getCurrentDetailBean()));
    }

    @Test
    public void singleModeKeptFromTheLastRunRepeatsAndTheEndOfTheListPauses() {
        SPUtil.getInstance().savePlayMode(1); // chosen before the app last closed
        // A new service created after the mode is saved must pick up mode 1 by itself, because
        // setPlayMode is not called before the chapter ends.
        service = Robolectric.buildService(PlayService.class).create().get();
        play(3);
        tick(61_000);
        assertEquals("chapter1", service.getCurrentDetailBean().getName());
        assertTrue(position < 60_000); // started over

        // Mode 0 plays in order. When the last chapter ends, it reports one completion and pauses
        // instead of wrapping around, and the extra second lets the position write land.
        service.setPlayMode(0);
        service.playPosition(2, null);
        idle();
        tick(61_000); // the last chapter ends
        assertEquals(1, completes);
        assertFalse(service.isPlaying());
        tick(1000);
        assertEquals(0, storedPosition(2)); // the next play starts at the beginning
    }

    @Test
    public void anotherBookKeepsThePreviousBooksChapterAndOneListenerIsToldOnce() {
        play(3);
        // Chapter 3 is stored as current chapter 2 before the switch, so the later check shows
        // that playing the other book left it alone.
        service.playPosition(2, null);
        idle();
        waitUntil(() -> stored(BIG_BOOK).getCurrentChapter() == 2);
        service.playBook(savedBook(100101L, 2), null, listener);
        idle();
        waitUntil(() -> stored(100101L).getRecentRead() > 0); // queued after the writes of the play
        assertEquals(2, stored(BIG_BOOK).getCurrentChapter());
        assertEquals(3, starts); // chapter1, chapter3 and the new book's first, each once
    }

    @Test
    public void seekWhilePausedResumesAtTheNewPosition() {
        play(3);
        tick(1000);
        service.pause();
        service.seekTo(30_000);
        tick(500);
        assertTrue(service.isPlaying());
        assertTrue(position >= 30_000);
    }

    @Test
    public void aStreamErrorKeepsTheChapterAndItsPosition() {
        // Every chapter fails with an IO error 5 000 ms in. After 6 000 ms, chapter1 is still
        // current, playback is stopped and the stored position is at least 4 000.
        ShadowMediaPlayer.MediaInfo broken = new ShadowMediaPlayer.MediaInfo(60_000, 0);
        broken.scheduleErrorAtOffset(5_000, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        ShadowMediaPlayer.setMediaInfoProvider(source -> broken);
        play(3);
        tick(6_000);
        assertEquals("chapter1", service.getCurrentDetailBean().getName());
        assertFalse(service.isPlaying());
        assertTrue(storedPosition(0) >= 4_000);
    }

    @Test
    public void aDestroyedServiceStopsItsProgressTask() {
        play(3);
        tick(1000);
        service.onDestroy();
        // Any progress report after onDestroy would overwrite this -1.
        position = -1;
        tick(1000); // the task would read the released player
        assertEquals(-1, position);
    }

    @Test
    public void stoppedQuitTimerReportsZeroAndLeavesPlaybackOn() {
        play(3);
        // start reports its full 5000 at once, and stop reports 0. Ten seconds later nothing new
        // has come and playback is still running.
        QuitTimer.INSTANCE.start(5000);
        assertEquals(5000, remain);
        QuitTimer.INSTANCE.stop();
        assertEquals(0, remain);
        tick(10_000);
        assertEquals(0, remain);
        assertTrue(service.isPlaying());
    }
}
