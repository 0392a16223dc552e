/*
 * Clicks each home shortcut on one MainActivity in turn and checks the intent it starts or the
 * state it changes. The morning shortcut's intent is also opened as a SubActivity to check the
 * books that load. The progress shortcut is clicked both before and after a book is stored under
 * last_play, so both of its outcomes are covered. The category shortcut switches the tab host
 * instead of starting a screen.
 */
package cn.lorvetro.fairy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.lorvetro.fairy.AppTest;
import cn.lorvetro.fairy.R;
import cn.lorvetro.fairy.bean.BookBean;
import cn.lorvetro.fairy.ui.activity.MainActivity;
import cn.lorvetro.fairy.ui.activity.PlayActivity;
import cn.lorvetro.fairy.ui.activity.SearchActivity;
import cn.lorvetro.fairy.ui.activity.SubActivity;
import cn.lorvetro.fairy.utils.SPUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 叫早 opens its subject's books, the menu the drawer, the search bar Search, the progress bar the last book, 分类 tab 1. */
public class HomeShortcutsTest extends AppTest {
    @Test
    public void shortcutsOpenTheirTargets() {
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.ll_morning).performClick();
        Intent intent = nextStarted();
        assertEquals(SubActivity.class.getName(), intent.getComponent().getClassName());
        // The intent is opened exactly as the shortcut built it, so the subject it carries decides
        // which books load.
        RecyclerView books = open(SubActivity.class, intent).findViewById(R.id.myRecycler);
        // subject 101 (叫早) has 9 books, 小红帽 first
        waitUntil(() -> books.getAdapter().getItemCount() == 9 && books.getChildCount() > 0);
        assertEquals("小红帽", ((TextView) books.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());

        main.findViewById(R.id.home_menu).performClick();
        // The drawer slides open by animation, so isDrawerOpen can only be true after the
        // animation has run.
        animate(main);
        assertTrue(((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));

        main.findViewById(R.id.rl_content).performClick();
        assertEquals(SearchActivity.class.getName(), nextStarted().getComponent().getClassName());

        main.findViewById(R.id.rl_progress).performClick();
        // Nothing is stored under last_play yet, so the shortcut falls back to the toast.
        assertEquals("没有播放记录", ShadowToast.getTextOfLatestToast());
        BookBean last = new BookBean();
        last.setId(BIG_BOOK);
        // Only the id is set; the intent sent to PlayActivity must carry a book with that same id.
        SPUtil.getInstance().putObject("last_play", last);
        main.findViewById(R.id.rl_progress).performClick();
        intent = nextStarted();
        assertEquals(PlayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(BIG_BOOK, (long) ((BookBean) intent.getSerializableExtra("book_bean")).getId());

        main.findViewById(R.id.ll_category).performClick();
        // The tab change is read only after the looper is idle.
        idle();
        assertEquals(1, main.getmFragmentTabHost().getCurrentTab());
    }
}
