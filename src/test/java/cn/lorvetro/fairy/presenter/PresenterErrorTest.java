/*
 * Drives HomePresent and SearchPresenter while the server is stopped and then restarted. Both
 * inner view classes add whatever they receive to the shared seen list. The test asserts on the
 * order of the entries: a Throwable from the failed home load, then a String message from the
 * failed search, then an empty list from a search with no match.
 */
package cn.lorvetro.fairy.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.lorvetro.fairy.AppTest;
import cn.lorvetro.fairy.bean.BookBean;
import cn.lorvetro.fairy.bean.DetailBookBean;
import cn.lorvetro.fairy.presenter.iveiw.IHomeView;
import cn.lorvetro.fairy.presenter.iveiw.ISearchView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The presenters' error and empty-answer paths, seen by small recording views. */
public class PresenterErrorTest extends AppTest {
    /**
     * Each view callback adds one entry, so its size counts the answers received so far.
     */
    private final List<Object> seen = new ArrayList<>();

    @Test
    public void failedRequestsReachShowErrorAndNoMatchIsAnEmptyList() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        SearchPresenter search = new SearchPresenter(activity, new SearchView());
        stopServer();
        try {
            new HomePresent(activity, new HomeView()).loadHomeResult();
            waitUntil(() -> seen.size() == 1);
            assertTrue(seen.get(0) instanceof Throwable);
            search.getSearchBook("小红帽");
            waitUntil(() -> seen.size() == 2);
            assertTrue(seen.get(1) instanceof String);
        } finally {
            restartServer();
        }
        search.getSearchBook("没有这本书");
        waitUntil(() -> seen.size() == 3);
        assertEquals(new ArrayList<BookBean>(), seen.get(2));
    }

    private class HomeView implements IHomeView<Object> {
        public void showHomeResult(ArrayList<BookBean> books) {
            seen.add(books);
        }

        public void showError(Throwable e) {
            seen.add(e);
        }
    }

    private class SearchView implements ISearchView<Object> {
        public void showData(List<BookBean> list) {
            seen.add(list);
        }

        public void showChapter(List<DetailBookBean> list) {
            seen.add(list);
        }

        public void showHot(List<String> list) {
            seen.add(list);
        }

        /**
         * Search failures arrive here as a message, and the String check tells them apart from the
         * Throwable overload.
         */
        public void showError(String msg) {
            seen.add(msg);
        }

        public void showError(Throwable e) {
            seen.add(e);
        }
    }
}
