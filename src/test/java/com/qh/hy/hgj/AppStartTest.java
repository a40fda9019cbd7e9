package com.qh.hy.hgj;

import android.app.Activity;

import com.qh.hy.hgj.base.App;
import com.qh.hy.hgj.base.Config;
import com.qh.hy.hgj.ui.login.LaunchActivity;
import com.qh.hy.hgj.ui.login.LoginActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class AppStartTest extends AppTest {

    @Test
    public void firstStartAsksForConsentThenOpensLogin() {
        assertEquals("the TAG meta-data of the manifest", 1, Config.tag);
        assertNotNull(((App) App.getInstance()).getDaoSession());

        LaunchActivity launch = start(LaunchActivity.class);
        assertTrue(dialogText().contains("隐私政策"));
        tapInDialog("同意");
        idleFor(5);
        Activity login = follow(launch);
        assertTrue(login instanceof LoginActivity);
    }
}
