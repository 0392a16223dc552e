/*
 * Puts a RefreshRecycler with a minimal string adapter into a bare activity and counts the load
 * requests its listener receives. It checks how updates add or replace rows and how the footer row
 * counts in the adapter. It also checks the footer's text for each completion state from 0 to 3,
 * and whether a scroll that settles at the end calls the listener in a given state.
 */
package cn.lorvetro.fairy.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.lorvetro.fairy.AppTest;
import cn.lorvetro.fairy.R;
import cn.lorvetro.fairy.base.adapter.BaseRecyclerAdapter;
import cn.lorvetro.fairy.base.adapter.BaseRecyclerHolder;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The load-more footer the lists rest on: its row, its states, and when the end asks for more. */
public class RefreshRecyclerTest extends AppTest {
    /**
     * Incremented by the load-more listener; each settle at the end is checked against it.
     */
    private int loads;

    @Test
    public void footerRowUpdatesAndStates() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Any row layout with a title view works here; item_history gives convert a text view to
        // fill.
        BaseRecyclerAdapter<String> adapter = new BaseRecyclerAdapter<String>(activity, R.layout.item_history) {
            @Override
            public void convert(BaseRecyclerHolder holder, String item, int position) {
                holder.setText(R.id.history_title, item);
            }
        };
        RefreshRecycler refresh = new RefreshRecycler(activity, null);
        refresh.setAdapterAndLayoutManager(new LinearLayoutManager(activity), adapter);
        refresh.setListener(() -> loads++);
        activity.setContentView(refresh);

        adapter.update(Arrays.asList("a", "b"));
        // update appends, so two rows and then one make three.
        adapter.update(Collections.singletonList("c"));
        assertEquals(3, adapter.getItemCount());
        adapter.setNeedShowLoadMoreView(true);
        // Showing the footer adds one row at the end, position 3, with view type 999.
        assertEquals(4, adapter.getItemCount());
        assertEquals(999, adapter.getItemViewType(3));
        adapter.updateWithClear(Arrays.asList("x", "y"));
        // updateWithClear replaces the data: two rows plus the footer, which is still shown, make
        // three.
        assertEquals(3, adapter.getItemCount());
        // The idle lets the list lay out, so the footer holder exists before its text is read.
        idle();
        TextView footer = adapter.getFooterView().itemView.findViewById(R.id.load_more_text);
        String[] texts = {"暂无数据", "加载失败", "没有更多了", "已全部加载"};
        for (int state = 0; state < 4; state++) {
            // States 0 to 3 map to the texts in order; for example, state 2 shows 没有更多了.
            refresh.setLoadingComplete(state);
            assertEquals(texts[state], footer.getText().toString());
        }
        // 3 (last page) is not complete: stopping at the end asks for more and keeps the text
        RecyclerView list = refresh.findViewById(R.id.myRecycler);
        settleAtEnd(list);
        assertEquals(1, loads);
        assertEquals("已全部加载", footer.getText().toString());
        // 2 is complete: a stop at the end shows "no more" again
        refresh.setLoadingComplete(2);
        // The footer's own state is reset to -1 first, so the check below needs the settle to set
        // 没有更多了 again.
        adapter.getFooterView().setBottomViewState(-1);
        settleAtEnd(list);
        assertEquals("没有更多了", footer.getText().toString());
        // Still 1: in state 2, settling at the end does not call the listener.
        assertEquals(1, loads);
    }

    /**
     * Starts a long smooth scroll downward and advances the main looper 20 ms at a time until the
     * list reports an idle scroll state. The loop stops after at most 100 steps, or 2 seconds.
     */
    private static void settleAtEnd(RecyclerView list) {
        list.smoothScrollBy(0, 10_000);
        for (int i = 0; i < 100 && list.getScrollState() != RecyclerView.SCROLL_STATE_IDLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
