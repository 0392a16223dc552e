/*
 * Plays a fourteen-chapter book with a listener that records every timer report, opens the timing
 * dialog from the drawer and picks its second row. The reports must count down a second at a time
 * from ten minutes and stay above zero until just before the end. They must then reach 0 as
 * playback stops and the service manager's listener goes idle.
 */
package cn.lorvetro.fairy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.lorvetro.fairy.AppTest;
import cn.lorvetro.fairy.R;
import cn.lorvetro.fairy.media.OnPlayerEventListener;
import cn.lorvetro.fairy.media.PlayServiceManager;
import cn.lorvetro.fairy.ui.activity.MainActivity;
import cn.lorvetro.fairy.view.TimingDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** 定时停止 opens TimingDialog; 10分钟 starts QuitTimer, which counts down to listeners and stops playback. */
public class TimedStopTest extends AppTest {
    /**
     * Every onTimer value in order of arrival; the test reads the first two and then the latest.
     */
    private final List<Long> remain = new ArrayList<>();

    @Test
    public void tenMinutesCountsDownThenStopsPlayback() {
        MainActivity main = open(MainActivity.class, null);
        PlayServiceManager.playBook(savedBook(BIG_BOOK, 14), main, new OnPlayerEventListener() {
            public void onStartAndStop(boolean play) { }
            public void onCurrentPosition(String id, int position, int duration) { }
            public void onBufferingUpdate(int percent) { }
            public void onTimer(long millis) { remain.add(millis); }
            public void onPlayComplete() { }
        });
        // Thirty seconds of play, so playback is well under way before the timer starts.
        tick(30_000);
        assertTrue(PlayServiceManager.isPlaying());

        main.findViewById(R.id.drawer_timing).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TimingDialog);
        tick(20);
        RecyclerView times = dialog.findViewById(R.id.RecyclerView_timeList);
        assertEquals("10分钟", ((TextView) times.getChildAt(1).findViewById(R.id.time)).getText().toString());
        // Row 1 is the 10分钟 entry, so the timer runs for 600_000 ms.
        times.getChildAt(1).performClick();
        assertFalse(dialog.isShowing());
        tick(1000);
        // Exactly two reports in that first second: 600_000 when the time is picked and 599_000
        // one second later.
        assertEquals(List.of(600_000L, 599_000L), remain);

        tick(597_000); // reports may run a little late on the looper: remain counts to the end time
        assertTrue(last() > 0 && last() < 5000);
        assertTrue(PlayServiceManager.isPlaying());
        // Five more seconds carry past the 600_000 mark, so the final report is 0 and playback has
        // stopped.
        tick(5000);
        assertEquals(0L, last());
        assertTrue(PlayServiceManager.INSTANCE.isListenerIdle());
    }

    /**
     * Throws if no report was recorded; it is called only after reports have arrived.
     */
    private long last() {
        return remain.get(remain.size() - 1);
    }
}
