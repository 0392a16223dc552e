/*
 * Drives the 我的 tab of MainActivity through its empty state, two books collected with updateBook,
 * removal by long press and RemoveBookDialog, and a book uncollected while the list is not
 * looking. Collected state is checked both on screen and in the database through
 * queryCollectedBook. Each database write is polled with waitUntil because it does not land at
 * once.
 */
package cn.lorvetro.fairy.ui;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.lorvetro.fairy.AppTest;
import cn.lorvetro.fairy.R;
import cn.lorvetro.fairy.bean.BookBean;
import cn.lorvetro.fairy.ui.activity.MainActivity;
import cn.lorvetro.fairy.view.RemoveBookDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** 我的 lists the collected books; long press, RemoveBookDialog, removed; the empty view's button goes to tab 0. */
public class CollectionTest extends AppTest {
    @Test
    public void collectedBooksListedRemovedAndEmptyViewGoesHome() {
        MainActivity main = open(MainActivity.class, null);
        main.getmFragmentTabHost().setCurrentTab(2);
        idle();
        // A fresh database holds no collected book, so the empty view shows, and its button
        // switches the tab host to tab 0.
        View empty = main.findViewById(R.id.rl_bookshelf_empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        main.findViewById(R.id.btnToAdd).performClick();
        idle();
        assertEquals(0, main.getmFragmentTabHost().getCurrentTab());

        collect(savedBook(100101L, 2));
        collect(savedBook(100102L, 3));
        waitUntil(() -> app.getHelper().queryCollectedBook().size() == 2);
        main.getmFragmentTabHost().setCurrentTab(2);
        idle();
        RecyclerView list = main.findViewById(R.id.collection_recycler);
        waitUntil(() -> list.getChildCount() == 2);
        assertEquals(View.GONE, main.findViewById(R.id.rl_bookshelf_empty).getVisibility());
        assertEquals("book100101", title(list, 0));
        // The describe line is 听至 followed by a chapter name; this book has never been played, so
        // it names chapter1.
        assertEquals("听至 chapter1", ((TextView) list.getChildAt(0).findViewById(R.id.tv_describe)).getText().toString());

        // Long-pressing the second row, book100102, opens RemoveBookDialog. Confirming removes the
        // row from the adapter at once and from the database's collection later.
        list.getChildAt(1).findViewById(R.id.ll_collection_container).performLongClick();
        RemoveBookDialog dialog = (RemoveBookDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.messageDialog_confirm).performClick();
        idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("book100101", title(list, 0));
        waitUntil(() -> app.getHelper().queryCollectedBook().size() == 1);
        assertEquals(100101L, (long) app.getHelper().queryCollectedBook().get(0).getId());

        // uncollected on its detail page: back on 收藏 the list is empty, not the old book beside the empty view
        BookBean last = stored(100101L);
        // stored() rereads the row, so the update carries the book's current fields with only the
        // flag changed.
        last.setIsCollected(false);
        app.getHelper().updateBook(last);
        waitUntil(() -> app.getHelper().queryCollectedBook().isEmpty());
        ViewPager pages = main.findViewById(R.id.vp_bookshelf);
        pages.setCurrentItem(1, false); // a swipe to 历史 and back
        pages.setCurrentItem(0, false);
        // Coming back to the first page must reload from the database, which shows the empty view
        // and leaves no rows.
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_bookshelf_empty).getVisibility());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /**
     * Sets the collected flag and writes the book; the write lands later, which is why callers
     * wait afterwards.
     */
    private void collect(BookBean book) {
        book.setIsCollected(true);
        app.getHelper().updateBook(book);
    }

    /**
     * Reads the title of the row'th child view, which is a laid-out row and not an adapter
     * position.
     */
    private static String title(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_title)).getText().toString();
    }
}
