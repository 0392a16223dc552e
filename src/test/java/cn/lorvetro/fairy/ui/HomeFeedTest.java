package cn.lorvetro.fairy.ui;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.lorvetro.fairy.AppTest;
import cn.lorvetro.fairy.R;
import cn.lorvetro.fairy.ui.activity.MainActivity;

import org.junit.Test;

/** The home feed shows the server's sections; without the server the error view shows, and retry reloads. */
public class HomeFeedTest extends AppTest {
    @Test
    public void sectionsFromServerAndErrorViewWithRetry() throws Exception {
        stopServer();
        MainActivity main = open(MainActivity.class, null);
        View error = main.findViewById(R.id.net_error_layout);
        waitUntil(() -> error.getVisibility() == View.VISIBLE);

        restartServer();
        main.findViewById(R.id.net_refresh).performClick();
        RecyclerView list = main.findViewById(R.id.recycle_view);
        waitUntil(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 1);
        assertEquals(View.GONE, error.getVisibility());
        // 4 sections of 4 books, each section led by its title row
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals("精选推荐", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("小红帽", ((TextView) list.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
    }
}
