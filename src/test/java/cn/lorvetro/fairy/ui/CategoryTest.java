/*
 * Opens MainActivity's category tab with the server stopped so its error layout shows, then
 * restarts the server and presses net_refresh. It then expects the error to hide and four tabs to
 * come from the server. The first tab's book list is paged by scrolling to its end until the
 * footer reports that there is nothing more.
 */
package cn.lorvetro.fairy.ui;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.lorvetro.fairy.AppTest;
import cn.lorvetro.fairy.R;
import cn.lorvetro.fairy.ui.activity.MainActivity;

import org.junit.Test;

/** Category titles become tabs; a tab lists its books and pages on at the end; error view with retry. */
public class CategoryTest extends AppTest {
    @Test
    public void tabsFromServerPagedBooksAndRetry() throws Exception {
        // Stopping the server before the activity opens makes the first titles request fail.
        stopServer();
        MainActivity main = open(MainActivity.class, null);
        main.getmFragmentTabHost().setCurrentTab(1);
        idle();
        View category = main.getSupportFragmentManager().findFragmentByTag("category").getView();
        View error = category.findViewById(R.id.net_error_layout);
        waitUntil(() -> error.getVisibility() == View.VISIBLE);

        restartServer();
        category.findViewById(R.id.net_refresh).performClick();
        TabLayout tabs = category.findViewById(R.id.tabLayout);
        waitUntil(() -> tabs.getTabCount() == 4);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals("童话", tabs.getTabAt(0).getText().toString());
        assertEquals("儿歌", tabs.getTabAt(3).getText().toString());

        // 童话 has 12 books: a first page of 10, then 2, then an empty page; each followed by the footer row
        Fragment first = main.getSupportFragmentManager().findFragmentByTag("category").getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":0");
        // The first tab's list; its fragment was found by the tag a FragmentPagerAdapter gives its
        // pages, made of the pager id and position 0.
        RecyclerView books = first.getView().findViewById(R.id.myRecycler);
        // 11 is the first page's 10 books plus the footer row; 13 is all 12 books plus the footer.
        waitUntil(() -> books.getAdapter().getItemCount() == 11);
        scrollToEnd(books);
        waitUntil(() -> books.getAdapter().getItemCount() == 13);
        scrollToEnd(books);
        TextView footer = books.findViewById(R.id.load_more_text);
        waitUntil(() -> "没有更多了".equals(footer.getText().toString()));
        // The empty third page adds no rows, so the count stays at 13.
        assertEquals(13, books.getAdapter().getItemCount());
    }
}
