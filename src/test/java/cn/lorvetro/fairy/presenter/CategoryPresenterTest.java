package cn.lorvetro.fairy.presenter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import cn.lorvetro.fairy.AppTest;
import cn.lorvetro.fairy.bean.BaseBean;
import cn.lorvetro.fairy.bean.BookBean;
import cn.lorvetro.fairy.bean.TitleBean;
import cn.lorvetro.fairy.presenter.iveiw.ICategoryView;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

/** CategoryPresenter picks the endpoint by title name, passes the state and page on, and reports failures. */
public class CategoryPresenterTest extends AppTest {
    private final List<String> calls = new ArrayList<>();

    /** Requests run on the calling thread, so every answer is on the main looper when load returns. */
    private void load(int state, String name, String id, String index) {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        ICategoryView<BaseBean> view = new ICategoryView<BaseBean>() {
            public void showTitles(ArrayList<TitleBean> titles) {
                calls.add("titles");
            }

            public void showData(int state, ArrayList<BookBean> books) {
                calls.add(state + ":" + books.size() + (books.isEmpty() ? "" : ":" + books.get(0).getName()));
            }

            public void showError(Throwable e) {
                calls.add("error");
            }
        };
        TitleBean title = new TitleBean();
        title.setName(name);
        title.setId(id);
        new CategoryPresenter(Robolectric.buildActivity(Activity.class).get(), view).loadCategory(state, title, index);
        idle();
    }

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
    }

    @Test
    public void namedTitlesUseSubjectsOthersPagedBooks() {
        // subject 102 (哄睡) has 8 books, 白雪公主 first; as a category id "102" would list none
        for (String name : new String[] {"叫早", "哄睡", "3岁+"}) {
            load(4, name, "102", "0");
        }
        // category 1, page 1: the last 2 of its 12 books
        load(5, "童话", "1", "1");
        assertEquals(Arrays.asList("4:8:白雪公主", "4:8:白雪公主", "4:8:白雪公主", "5:2:青蛙王子"), calls);
    }

    @Test
    public void unknownSubjectReachesNothingAndFailuresReachShowError() throws Exception {
        load(4, "叫早", "999", "0");
        assertEquals(Arrays.asList(), calls);
        stopServer();
        load(4, "叫早", "101", "0");
        load(5, "童话", "1", "1");
        restartServer();
        assertEquals(Arrays.asList("error", "error"), calls);
    }
}
