package cn.lorvetro.fairy;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import cn.lorvetro.fairy.bean.BookBean;
import cn.lorvetro.fairy.bean.DetailBookBean;
import cn.lorvetro.fairy.service.PlayService;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import server.StoryServer;

/**
 * Base of the tests: the app runs under Robolectric against the stand-in story server from stubs/, which the app
 * reaches through the fairy.api.url setting. The host's part (a phone creating PlayService for bindService, and
 * decoding audio) is done here.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** 安徒生童话精选: 14 chapters, in category 1 (童话, 12 books). */
    protected static final long BIG_BOOK = 100103L;
    protected static StoryServer server;
    private static int port;
    protected FairyApplication app;
    protected PlayService service;

    @Before
    public void startApp() throws Exception {
        synchronized (AppTest.class) {
            if (server == null) {
                server = StoryServer.start(0);
                port = java.net.URI.create(server.url()).getPort();
                System.setProperty("fairy.api.url", server.url());
            }
        }
        app = (FairyApplication) RuntimeEnvironment.getApplication();
        // What a phone does for PlayServiceManager.init and the app does not: the service is created, bindService
        // hands its binder on, and MediaPlayer can decode the chapters.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        service = Robolectric.buildService(PlayService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, PlayService.class), service.onBind(new Intent()));
    }

    /** The server goes away (the app's error paths), then comes back on the same address. */
    protected static void stopServer() {
        server.stop();
    }

    protected static void restartServer() throws Exception {
        server = StoryServer.start(port);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper's clock run on by millis (the player's progress, the timer). */
    protected static void tick(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** The chapter PlayService is on. */
    protected static String chapter() {
        return cn.lorvetro.fairy.media.PlayServiceManager.INSTANCE.getCurrentDetailBean().getName();
    }

    /** The book as stored, not greenDAO's cached entity. */
    protected BookBean stored(long id) {
        app.getHelper().getManager().getDaoSession().clear();
        return app.getHelper().queryBook(id);
    }

    /** Runs view animations: a drawer or a drag settles as the window is drawn, frame by frame, as on a phone. */
    protected static void animate(Activity activity) {
        android.view.View window = activity.getWindow().getDecorView();
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                window.getWidth(), window.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 40; i++) {
            window.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
    }

    /** Runs the main looper until the condition holds; network answers arrive on other threads. */
    protected static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("condition not reached");
    }

    /** The last row scrolls into view and comes to rest: RefreshRecycler then asks its listener for more. */
    protected static void scrollToEnd(android.support.v7.widget.RecyclerView list) {
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        tick(2000);
    }

    protected static <T extends Activity> T open(Class<T> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** A book as the server lists it, with its first chapters, saved as DetailActivity2 saves it before playing. */
    protected BookBean savedBook(long id, int chapters) {
        BookBean book = new BookBean();
        book.setId(id);
        book.setName("book" + id);
        List<DetailBookBean> list = new ArrayList<>();
        for (int i = 1; i <= chapters; i++) {
            DetailBookBean chapter = new DetailBookBean();
            chapter.setId(id * 1000 + i);
            chapter.setBookId(id);
            chapter.setName("chapter" + i);
            chapter.setBookName(book.getName());
            chapter.setResource(server.url() + "audio/" + (id * 1000 + i) + ".wav");
            list.add(chapter);
        }
        app.getHelper().saveBookBeanList(book, list);
        waitUntil(() -> app.getHelper().queryBookBeanList(id).size() == chapters);
        return book;
    }
}
