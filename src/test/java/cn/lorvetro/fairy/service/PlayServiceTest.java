package cn.lorvetro.fairy.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.lorvetro.fairy.AppTest;
import cn.lorvetro.fairy.media.OnPlayerEventListener;
import cn.lorvetro.fairy.media.QuitTimer;

import org.junit.Test;

/** The index, mode and timer rules of PlayService that the play jobs rest on. */
public class PlayServiceTest extends AppTest {
    private int starts;
    private int completes;
    private long remain = -1;

    private void play(int chapters) {
        service.playBook(savedBook(BIG_BOOK, chapters), null, new OnPlayerEventListener() {
            public void onStartAndStop(boolean play) { starts += play ? 1 : 0; }
            public void onCurrentPosition(String id, int position, int duration) { }
            public void onBufferingUpdate(int percent) { }
            public void onTimer(long millis) { remain = millis; }
            public void onPlayComplete() { completes++; }
        });
        idle();
    }

    @Test
    public void previousBeforeFirstAndNextPastLastWrapTheIndexAndPlayNothing() {
        play(3);
        assertNull(service.pre(null));
        assertEquals(2, service.getCurrentIndex());
        assertEquals("chapter1", service.getCurrentDetailBean().getName());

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
        service.setPlayMode(1);
        tick(61_000);
        assertEquals("chapter1", service.getCurrentDetailBean().getName());
        assertTrue(service.isPlaying());

        service.setPlayMode(2);
        tick(60_000);
        assertEquals(2, starts); // the first chapter, then the random one
        assertTrue(service.getPlayBookBeanList().contains(service.getCurrentDetailBean()));
    }

    @Test
    public void stoppedQuitTimerReportsZeroAndLeavesPlaybackOn() {
        play(3);
        QuitTimer.INSTANCE.start(5000);
        assertEquals(5000, remain);
        QuitTimer.INSTANCE.stop();
        assertEquals(0, remain);
        tick(10_000);
        assertEquals(0, remain);
        assertTrue(service.isPlaying());
    }
}
