/*
 * Opens DetailActivity2 for BIG_BOOK with a long description and works through the screen. It
 * checks the header text, the first chapter page, folding the description with the arrow, a failed
 * and then a successful next page, the 在听 marks, starting PlayActivity from a row, refresh and the
 * collect toggle. Each network answer is polled with waitUntil. At the end the database must still
 * hold all 14 chapter titles after the collect flag has been set and cleared.
 */
package cn.lorvetro.fairy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import cn.lorvetro.fairy.AppTest;
import cn.lorvetro.fairy.R;
import cn.lorvetro.fairy.bean.BookBean;
import cn.lorvetro.fairy.ui.activity.DetailActivity2;
import cn.lorvetro.fairy.ui.activity.PlayActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Book detail shows info and chapters with paging and refresh, folds its description, collects, and plays. */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real line breaking: the arrow shows for a description of 3+ lines
public class DetailTest extends AppTest {
    @Test
    public void infoChaptersDescriptionCollectAndPlay() throws Exception {
        BookBean book = new BookBean();
        book.setId(BIG_BOOK);
        book.setName("安徒生童话精选");
        book.setAuthor("安徒生");
        // Eight copies of one sentence make the description wrap well past 2 lines.
        book.setDescription(new String(new char[8]).replace("\0", "安徒生最有名的十四个童话，每晚讲一个。"));
        ActivityController<DetailActivity2> controller = Robolectric.buildActivity(DetailActivity2.class,
                new Intent(app, DetailActivity2.class).putExtra("book", book)).setup();
        DetailActivity2 detail = controller.get();
        RecyclerView list = detail.findViewById(R.id.myRecycler);
        waitUntil(() -> list.getAdapter().getItemCount() == 11); // 10 chapters and the load-more row
        assertEquals("安徒生童话精选", text(detail, R.id.detail_title));
        assertEquals("安徒生", text(detail, R.id.detail_author));
        assertEquals("丑小鸭", ((TextView) list.getChildAt(0).findViewById(R.id.catalog_title)).getText().toString());

        TextView desc = detail.findViewById(R.id.detail_desc);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the line count is read once laid out
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_arrow).getVisibility());
        // Folded, the description is held to 2 lines; the arrow switches between 200 lines
        // labelled 收起 and 2 lines labelled 展开.
        assertEquals(2, desc.getMaxLines());
        detail.findViewById(R.id.tv_arrow).performClick();
        assertEquals("收起", text(detail, R.id.tv_arrow));
        assertEquals(200, desc.getMaxLines());
        detail.findViewById(R.id.tv_arrow).performClick();
        assertEquals("展开", text(detail, R.id.tv_arrow));
        assertEquals(2, desc.getMaxLines());

        // the next page fails, then comes at the next stop at the end
        stopServer();
        // Reaching the end asks for the next page while the server is down, so the footer reports
        // the failure.
        scrollToEnd(list);
        TextView footer = list.findViewById(R.id.load_more_text);
        waitUntil(() -> "加载失败".equals(footer.getText().toString()));
        restartServer();
        // Scrolling back to the top lets the end be reached again, which asks for the page once
        // more; 15 is all 14 chapters plus the footer row.
        list.scrollToPosition(0);
        idle();
        scrollToEnd(list);
        waitUntil(() -> list.getAdapter().getItemCount() == 15);
        // nothing plays: only chapter 1 is marked 在听, also on rows that reuse its view
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Only laid-out rows are checked, and rows with no progress bar, such as the footer,
            // are skipped.
            int mark = list.getChildAdapterPosition(row) == 0 ? View.VISIBLE : View.GONE;
            if (row.findViewById(R.id.catalog_progressBar) != null) {
                assertEquals(mark, row.findViewById(R.id.catalog_progressBar).getVisibility());
            }
        }
        assertEquals("打火匣", detail.getBookBeanList().get(10).getName()); // chapter 11, after the 10 of page 0
        list.scrollToPosition(0);
        idle();
        // The second row is chapter index 1, 拇指姑娘, which the started PlayActivity receives as the
        // book's current chapter.
        list.getChildAt(1).performClick();
        Intent play = nextStarted();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(1, ((BookBean) play.getSerializableExtra("book_bean")).getCurrentChapter());
        // Playing stores the book with every chapter loaded so far, so the title at index 13 is
        // the fourteenth, 雪人.
        waitUntil(() -> app.getHelper().queryBookBeanList(BIG_BOOK).size() == 14);
        assertEquals("雪人", stored(BIG_BOOK).getChaptersTitles().get(13));
        controller.pause().resume(); // back from the player
        // On resume, the read button names the chapter that was just started.
        assertEquals("续听 拇指姑娘", text(detail, R.id.detail_read));

        // A refresh reloads from the first page, so the list drops back to 10 chapters plus the
        // footer.
        detail.onRefresh();
        waitUntil(() -> list.getAdapter().getItemCount() == 11);

        CheckedTextView collect = detail.findViewById(R.id.detail_collection);
        // Each tap flips the check mark and its label at once, and the stored flag follows later;
        // the uncollect update must not lose the 14 chapter titles.
        collect.performClick();
        assertTrue(collect.isChecked());
        assertEquals("已收藏", collect.getText().toString());
        waitUntil(() -> stored(BIG_BOOK).getIsCollected());
        collect.performClick();
        assertFalse(collect.isChecked());
        waitUntil(() -> !stored(BIG_BOOK).getIsCollected());
        assertEquals(14, stored(BIG_BOOK).getChaptersTitles().size());
    }

    private static String text(DetailActivity2 detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }
}
