/*
 * Saves three books, marks two of them as read at different times and chapters, then opens the
 * history page under the Mine tab. That page must list only the two read books, the most recent
 * read first, each with its last chapter. A row then opens the player and the detail screen with
 * its book. Deleting the top row shows a toast and removes the row from both the adapter and the
 * stored read list.
 */
package cn.lorvetro.fairy.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.lorvetro.fairy.AppTest;
import cn.lorvetro.fairy.R;
import cn.lorvetro.fairy.bean.BookBean;
import cn.lorvetro.fairy.ui.activity.DetailActivity2;
import cn.lorvetro.fairy.ui.activity.MainActivity;
import cn.lorvetro.fairy.ui.activity.PlayActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 历史 lists the read books, latest first; 续听 opens the player, a tap the detail, 删除 clears the record. */
public class HistoryTest extends AppTest {
    @Test
    public void readBooksListedLatestFirstContinueDetailDelete() {
        long now = System.currentTimeMillis();
        // Read an hour ago at chapter index 2, so it sorts below the book read a minute ago. The
        // row shows chapter3 for index 2 and chapter2 for index 1, so the stored chapter is
        // zero-based.
        read(savedBook(100101L, 3), now - 3_600_000L, 2);
        read(savedBook(100102L, 2), now - 60_000L, 1);
        // Saved but never read, so it must not be listed; the wait below expects only the two read
        // books.
        savedBook(100103L, 1);
        // Polled rather than asserted once, so the screen opens only after both updates are
        // visible in the stored list.
        waitUntil(() -> app.getHelper().getReadBookList().size() == 2);

        MainActivity main = open(MainActivity.class, null);
        // Tab 2 holds the Mine page, where the history entry sits.
        main.getmFragmentTabHost().setCurrentTab(2);
        idle();
        main.findViewById(R.id.rl_history).performClick();
        RecyclerView list = main.findViewById(R.id.history_recycler);
        waitUntil(() -> list.getChildCount() == 2);
        assertEquals("book100102", text(list, 0, R.id.history_title));
        assertEquals("听至 chapter2", text(list, 0, R.id.history_describe));
        assertEquals("book100101", text(list, 1, R.id.history_title));
        assertEquals("听至 chapter3", text(list, 1, R.id.history_describe));

        // Row 1 is book100101, the older read, so both intents started from it must carry id
        // 100101.
        list.getChildAt(1).findViewById(R.id.history_continue).performClick();
        Intent play = nextStarted();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(100101L, (long) ((BookBean) play.getSerializableExtra("book_bean")).getId());
        list.getChildAt(1).findViewById(R.id.history_rl_container).performClick();
        Intent detail = nextStarted();
        assertEquals(DetailActivity2.class.getName(), detail.getComponent().getClassName());
        assertEquals(100101L, (long) ((BookBean) detail.getSerializableExtra("book")).getId());

        // Row 0 is book100102; once it is removed, the remaining row 0 must be book100101.
        list.getChildAt(0).findViewById(R.id.history_del).performClick();
        idle();
        assertEquals("删除历史成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("book100101", text(list, 0, R.id.history_title));
        // The adapter is checked right after the idle, while the stored list is polled until it
        // also holds only the one book.
        waitUntil(() -> app.getHelper().getReadBookList().size() == 1);
        assertEquals(100101L, (long) app.getHelper().getReadBookList().get(0).getId());
    }

    /**
     * Stamps a saved book with a read time and a zero-based current chapter, then writes it back
     * through the helper; this is what makes the book appear in the history.
     */
    private void read(BookBean book, long time, int chapter) {
        book.setRecentRead(time);
        book.setCurrentChapter(chapter);
        app.getHelper().updateBook(book);
    }

    /**
     * Reads a view's text from a laid-out row. The row index is the child position on screen,
     * which matches the adapter position only while the list is not scrolled.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }
}
