/*
 * Runs one SearchActivity through a sequence of steps. Hot keys load as tags, an empty search
 * toasts, and a search for a known title fills a book list and a chapter list and records the key.
 * The result rows open the detail screen and the player, and the chapter opened is saved for its
 * book. A search while the server is down toasts a network error, and the same search once the
 * server is back shows the empty view. The history list then reruns a key and is cleared.
 */
package cn.lorvetro.fairy.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.lorvetro.fairy.AppTest;
import cn.lorvetro.fairy.R;
import cn.lorvetro.fairy.bean.BookBean;
import cn.lorvetro.fairy.ui.activity.DetailActivity2;
import cn.lorvetro.fairy.ui.activity.PlayActivity;
import cn.lorvetro.fairy.ui.activity.SearchActivity;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Search shows hot keys, finds books and chapters, keeps history, and opens detail or the player. */
public class SearchTest extends AppTest {
    @Test
    public void hotKeysResultsHistoryAndNoResult() throws Exception {
        SearchActivity search = open(SearchActivity.class, null);
        ViewGroup tags = search.findViewById(R.id.tag_group);
        // Eight hot keys come back from the server, and the first tag must be 小红帽.
        waitUntil(() -> tags.getChildCount() == 8);
        assertEquals("小红帽", ((TextView) tags.getChildAt(0)).getText().toString());

        search.findViewById(R.id.iv_search).performClick();
        assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast());

        searchFor(search, "小红帽");
        RecyclerView books = search.findViewById(R.id.search_result);
        RecyclerView chapters = search.findViewById(R.id.search_result_chapter);
        // Both lists must be laid out with one book and five chapters before their rows are
        // clicked.
        waitUntil(() -> rows(books) == 1 && rows(chapters) == 5);
        assertEquals("小红帽", app.getHelper().getSearchHistory().get(0).getKey());
        books.getChildAt(0).performClick();
        Intent detail = nextStarted();
        assertEquals(DetailActivity2.class.getName(), detail.getComponent().getClassName());
        assertEquals(100101L, (long) ((BookBean) detail.getSerializableExtra("book")).getId());
        // The chapter row starts the player with a book whose current chapter name is that row's
        // chapter.
        chapters.getChildAt(0).performClick();
        Intent play = nextStarted();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("小红帽出门了", ((BookBean) play.getSerializableExtra("book_bean")).getCurrentChapterName());
        // Opening the chapter stores book 100101 with that chapter alone as its titles, so
        // queryBook returns a list of one.
        waitUntil(() -> app.getHelper().queryBookBeanList(100101L).size() == 1);
        assertEquals(Collections.singletonList("小红帽出门了"), app.getHelper().queryBook(100101L).getChaptersTitles());

        stopServer(); // a failed search does not block the next one
        searchFor(search, "没有这本书");
        // The toast is polled because the failed request reports back later.
        waitUntil(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
        restartServer();
        searchFor(search, "没有这本书"); // the results of 小红帽 go
        waitUntil(() -> search.findViewById(R.id.search_no_result).getVisibility() == View.VISIBLE
                && chapters.getVisibility() == View.GONE);
        assertEquals(View.GONE, books.getVisibility());

        search.findViewById(R.id.iv_del).performClick(); // back to hot keys and the history, read again
        RecyclerView history = search.findViewById(R.id.lvSearchHistory);
        // Two keys remain, 小红帽 and 没有这本书; searching the latter twice added no second entry.
        waitUntil(() -> history.getChildCount() == 2);
        history.getChildAt(0).performClick();
        // Clicking a history row puts its key in the search box and runs the search again.
        assertEquals("小红帽", ((EditText) search.findViewById(R.id.et_searchcontent)).getText().toString());
        waitUntil(() -> search.findViewById(R.id.sl_search_result).getVisibility() == View.VISIBLE
                && rows(books) == 1);
        assertEquals(2, app.getHelper().getSearchHistory().size()); // one entry per key

        search.findViewById(R.id.tvClear).performClick();
        assertEquals(View.GONE, search.findViewById(R.id.rlHistory).getVisibility());
        assertEquals(0, app.getHelper().getSearchHistory().size());
    }

    /** Rows in the list's adapter, once laid out on screen. */
    private static int rows(RecyclerView list) {
        return list.getChildCount() == 0 ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * The text is set before the click, so the search runs on the new key in place of whatever the
     * field held.
     */
    private static void searchFor(SearchActivity search, String key) {
        ((EditText) search.findViewById(R.id.et_searchcontent)).setText(key);
        search.findViewById(R.id.iv_search).performClick();
    }
}
