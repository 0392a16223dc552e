/*
 * Checks AboutUsActivity by reading its version text and tapping its icon, then reading each
 * started activity from the shadow application.
 */
package cn.lorvetro.fairy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import cn.lorvetro.fairy.AppTest;
import cn.lorvetro.fairy.R;
import cn.lorvetro.fairy.ui.activity.AboutUsActivity;

import org.junit.Test;

/** About shows the version; the fifth tap on the icon, not the fourth, opens the app's info settings. */
public class AboutTest extends AppTest {
    @Test
    public void versionAndFiveTapsOpenAppInfo() {
        AboutUsActivity about = open(AboutUsActivity.class, null);
        assertEquals("1.0", ((TextView) about.findViewById(R.id.appVersion)).getText().toString());
        View icon = about.findViewById(R.id.iv_appIcon);
        for (int i = 0; i < 4; i++) {
            icon.performClick();
        }
        // nextStarted gives null when no activity has been started since the last time it was
        // read.
        assertNull(nextStarted());
        icon.performClick();
        Intent info = nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());
        // The data is a package: URI that names the app itself.
        assertEquals("package:cn.lorvetro.fairy", info.getDataString());
    }
}
