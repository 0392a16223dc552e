/*
 * Clicks the splash screen's skip view and follows the intent it starts into MainActivity.
 * MainActivity must start PlayService and, after the looper idles, leave the play service
 * manager's listener idle. Each of the three tabs is then selected from last to first, and the
 * fragment under the current tab tag must be that index's page.
 */
package cn.lorvetro.fairy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;

import cn.lorvetro.fairy.AppTest;
import cn.lorvetro.fairy.R;
import cn.lorvetro.fairy.media.PlayServiceManager;
import cn.lorvetro.fairy.service.PlayService;
import cn.lorvetro.fairy.ui.activity.MainActivity;
import cn.lorvetro.fairy.ui.activity.SplashActivity;
import cn.lorvetro.fairy.ui.fragment.CategoryFragment;
import cn.lorvetro.fairy.ui.fragment.HomeFragment;
import cn.lorvetro.fairy.ui.fragment.MineFragment;

import org.junit.Test;

/** The splash's skip opens MainActivity, with its three tabs and the play service started and bound. */
public class StartTest extends AppTest {
    @Test
    public void splashSkipOpensMainWithTabsAndService() {
        SplashActivity splash = open(SplashActivity.class, null);
        splash.findViewById(R.id.skip_view).performClick();
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity activity = open(MainActivity.class, main);
        assertEquals(PlayService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        idle();
        assertTrue(PlayServiceManager.INSTANCE.isListenerIdle());

        FragmentTabHost tabs = activity.getmFragmentTabHost();
        Class<?>[] pages = {HomeFragment.class, CategoryFragment.class, MineFragment.class};
        // Tab i must hold pages[i]: 0 home, 1 category, 2 mine.
        for (int i = 2; i >= 0; i--) {
            tabs.setCurrentTab(i);
            // The tab host switches fragments through transactions run on the looper, so the test
            // idles before looking up the fragment.
            idle();
            assertTrue(pages[i].isInstance(activity.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag())));
        }
    }
}
