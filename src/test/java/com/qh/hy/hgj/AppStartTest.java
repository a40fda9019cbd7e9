/*
 * Checks that a first launch asks for privacy consent and then opens login, and that leaving the
 * splash with back starts nothing later.
 */
package com.qh.hy.hgj;

import android.app.Activity;

import com.qh.hy.hgj.base.App;
import com.qh.hy.hgj.base.Config;
import com.qh.hy.hgj.tools.SPHZGUtil;
import com.qh.hy.hgj.ui.login.LaunchActivity;
import com.qh.hy.hgj.ui.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppStartTest extends AppTest {

    @Test
    public void firstStartAsksForConsentThenOpensLogin() {
        // Config.tag is read from the manifest's meta-data when the app starts.
        assertEquals("the TAG meta-data of the manifest", 1, Config.tag);
        assertNotNull(((App) App.getInstance()).getDaoSession());

        LaunchActivity launch = start(LaunchActivity.class);
        assertTrue(dialogText().contains("隐私政策"));
        tapInDialog("同意");
        // Runs five seconds of posted delays on the main looper, so the next screen gets started.
        idleFor(5);
        Activity login = follow(launch);
        assertTrue(login instanceof LoginActivity);
    }

    @Test
    public void splashLeftByBackOpensNoLoginLater() {
        // Marks the start as not the first one.
        SPHZGUtil.getHZGSputils().put("IS_FIRST_START", false);
        ActivityController<LaunchActivity> launch = Robolectric.buildActivity(LaunchActivity.class).setup();
        launch.get().onBackPressed();
        launch.pause().stop().destroy();
        idleFor(5);
        // Nothing is started even after the delays have run.
        assertNull(shadowOf(launch.get()).getNextStartedActivity());
    }
}
