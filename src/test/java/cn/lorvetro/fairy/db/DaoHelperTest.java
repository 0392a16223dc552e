/*
 * Checks how DaoHelper stores books, chapters and search history. It builds unsaved books and
 * chapters with book() and chapters() and reads results back through stored(), which rereads rows
 * from the database rather than from greenDAO's session cache. Saves and updates are not visible
 * at once, so each check first waits on a stored value with waitUntil. Search history is the
 * exception: it is read straight after each call.
 */
package cn.lorvetro.fairy.db;

import static org.junit.Assert.assertEquals;

import cn.lorvetro.fairy.AppTest;
import cn.lorvetro.fairy.bean.BookBean;
import cn.lorvetro.fairy.bean.DetailBookBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.junit.Test;

/** The stored books, chapters and search history the detail, play, search and Mine screens rest on. */
public class DaoHelperTest extends AppTest {
    @Test
    public void chapterTitlesAreStoredAppendedAndKeptByUpdate() {
        // Chapters 1 to 2 of book 1 get ids 1001 and 1002 and titles c1 and c2, and the book's
        // chapter titles list follows them.
        DaoHelper helper = app.getHelper();
        helper.saveBookBeanList(book(1, 0, false), chapters(1, 1, 2));
        waitUntil(() -> helper.queryBookBeanList(1).size() == 2);
        assertEquals(Arrays.asList("c1", "c2"), stored(1).getChaptersTitles());

        // A later save that holds only chapter 3 adds to the stored titles instead of replacing
        // them, which gives c1, c2, c3.
        helper.saveBookBeanList(book(1, 0, false), chapters(1, 3, 3));
        waitUntil(() -> helper.queryBookBeanList(1).size() == 3);
        assertEquals(Arrays.asList("c1", "c2", "c3"), stored(1).getChaptersTitles());

        helper.saveBookBeanList(book(1, 0, false), chapters(1, 2, 3)); // the same chapters again
        // book() sets no chapter titles, so this update must keep the titles the saves built, and
        // chapters 2 and 3 saved again must not be doubled.
        helper.updateBook(book(1, 500, true));
        // A recentRead of 500 shows that the update has landed, and it was issued after the
        // repeated save.
        waitUntil(() -> stored(1).getRecentRead() == 500);
        assertEquals(Arrays.asList("c1", "c2", "c3"), stored(1).getChaptersTitles());
    }

    @Test
    public void savesAndAnUpdateQueuedBeforeTheFirstCommitsLandInTheirOrder() {
        DaoHelper helper = app.getHelper();
        Database db = helper.getManager().getDaoSession().getDatabase();
        db.beginTransaction(); // the database is busy: the first save cannot commit yet
        helper.saveBookBeanList(book(2, 0, false), chapters(2, 1, 2));
        helper.saveBookBeanList(book(2, 0, false), chapters(2, 3, 3));
        helper.updateBook(book(2, 500, true)); // the player's update, right after the detail page's save
        // Ending the transaction frees the database. All three writes were waiting, so the result
        // must show the update's recentRead of 500 and the titles from both saves, in that order.
        db.endTransaction();
        // stored(2) stays null until the first save commits, so it is checked before its
        // recentRead is read.
        waitUntil(() -> stored(2) != null && stored(2).getRecentRead() == 500);
        assertEquals(Arrays.asList("c1", "c2", "c3"), stored(2).getChaptersTitles());
    }

    @Test
    public void collectedBooksAndReadHistoryMostRecentFirst() {
        DaoHelper helper = app.getHelper();
        helper.saveBookBeanList(book(1, 0, true), Collections.emptyList());
        helper.saveBookBeanList(book(2, 100, false), Collections.emptyList());
        helper.saveBookBeanList(book(3, 200, false), Collections.emptyList());
        waitUntil(() -> stored(3) != null && stored(2) != null && stored(1) != null);
        assertEquals(Collections.singletonList(1L), ids(helper.queryCollectedBook()));
        assertEquals(Arrays.asList(3L, 2L), ids(helper.getReadBookList()));
    }

    @Test
    public void searchHistoryOneEntryPerKeyAndDeleted() {
        DaoHelper helper = app.getHelper();
        helper.saveSearchHistory("a");
        helper.saveSearchHistory("b");
        helper.saveSearchHistory("a");
        assertEquals(2, helper.getSearchHistory().size());
        helper.deleteSearchHistory();
        assertEquals(0, helper.getSearchHistory().size());
    }

    /**
     * Builds an unsaved book with only its id, the name bookN, recentRead and the collected flag
     * set.
     */
    private static BookBean book(long id, long recentRead, boolean collected) {
        BookBean book = new BookBean();
        book.setId(id);
        book.setName("book" + id);
        book.setRecentRead(recentRead);
        book.setIsCollected(collected);
        return book;
    }

    /**
     * Builds the chapters from and to, both inclusive, with id bookId*1000+n and name cN; for
     * example, chapters(1, 3, 3) is the single chapter 1003 named c3.
     */
    private static List<DetailBookBean> chapters(long bookId, int from, int to) {
        List<DetailBookBean> list = new ArrayList<>();
        for (int n = from; n <= to; n++) {
            DetailBookBean chapter = new DetailBookBean();
            chapter.setId(bookId * 1000 + n);
            chapter.setBookId(bookId);
            chapter.setName("c" + n);
            list.add(chapter);
        }
        return list;
    }

    /**
     * Keeps the books' order, so the asserts check the order as well as the content.
     */
    private static List<Long> ids(List<BookBean> books) {
        List<Long> ids = new ArrayList<>();
        for (BookBean book : books) {
            ids.add(book.getId());
        }
        return ids;
    }
}
