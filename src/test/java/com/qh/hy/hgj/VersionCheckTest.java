/*
 * Checks LaunchActivity's update flow against the release that server.state().setRelease offers. A
 * newer version opens an update dialog and holds the splash, a plain one can be cancelled on to
 * LoginActivity, a forced one ends the splash on cancel, and an older one goes straight to login.
 * The download path runs through the storage permission request, Robolectric's DownloadManager
 * shadow and a completion broadcast, ending in the installer intent. The @After method offers the
 * app's own version again for the tests that follow.
 */
package com.qh.hy.hgj;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.qh.hy.hgj.base.App;
import com.qh.hy.hgj.event.QueryVersionEvent;
import com.qh.hy.hgj.tools.SPHZGUtil;
import com.qh.hy.hgj.ui.login.LaunchActivity;
import com.qh.hy.hgj.ui.login.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J3: the splash screen asks the server for the version on offer and offers the update. */
public class VersionCheckTest extends AppTest {

    @After
    public void offerTheAppsOwnVersionAgain() {
        server.state().setRelease("2.0.1", false);
    }

    /** A later start: the privacy consent was given before. */
    private static ActivityController<LaunchActivity> startConsented() {
        // Marking the start as not the first skips the consent dialog, so the version dialog is
        // the first one shown.
        SPHZGUtil.getHZGSputils().put("IS_FIRST_START", false);
        return Robolectric.buildActivity(LaunchActivity.class).setup();
    }

    @Test
    public void newerVersionIsDownloadedFromTheServerAndInstalled() throws Exception {
        server.state().setRelease("2.1.0", false);
        LaunchActivity launch = start(LaunchActivity.class);
        // This start has no consent stored, so the consent dialog is agreed to before the version
        // check.
        tapInDialog("同意");
        waitFor("the update dialog", () -> dialogText().contains("检查到新版本"));
        // Five idle seconds pass with no new activity, so the splash does not move on to login
        // while the dialog is open.
        idleFor(5);
        assertNull("the splash waits for the user's answer", shadowOf(launch).getNextStartedActivity());

        tapInDialog("立即更新");
        ShadowActivity.PermissionsRequest ask = shadowOf(launch).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, ask.requestedPermissions[0]);
        // a cancelled request comes back with empty arrays: denied, nothing is downloaded
        DownloadManager dm = (DownloadManager) App.getInstance().getSystemService(Context.DOWNLOAD_SERVICE);
        // The result is handed straight to the activity's callback with the request's code, as the
        // system would deliver it.
        launch.onRequestPermissionsResult(ask.requestCode, new String[0], new int[0]);
        assertEquals(0, shadowOf(dm).getRequestCount());
        // The permission is granted in the shadow before the granted result is delivered, so any
        // later permission check also passes; this second delivery starts the one download counted
        // below.
        shadowOf(App.getInstance()).grantPermissions(ask.requestedPermissions);
        launch.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

        assertEquals(1, shadowOf(dm).getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(dm).getRequest(0));
        byte[] apk;
        // The download URI is fetched from the test server so its bytes can be compared with the
        // offered release's data.
        try (InputStream in = new URL(request.getUri().toString()).openStream()) {
            apk = in.readAllBytes();
        }
        assertArrayEquals(server.state().release("ANDROID").data, apk);

        // the system's download finishes: the file is where the app asked, and the app installs it
        File file = new File(request.getDestination().getPath());
        // No real download runs, so the test writes the bytes to the file the app named
        // HZG_BASE.apk itself.
        assertEquals("HZG_BASE.apk", file.getName());
        Files.write(file.toPath(), apk);
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The request is already marked successful when the completion broadcast for download id 0
        // arrives, which leads to the ACTION_VIEW intent awaited below.
        App.getInstance().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        waitFor("the installer", () -> {
            Intent i = shadowOf(App.getInstance()).peekNextStartedActivity();
            return i != null && Intent.ACTION_VIEW.equals(i.getAction());
        });
        // The installer intent must carry the APK MIME type.
        assertEquals("application/vnd.android.package-archive", shadowOf(App.getInstance()).getNextStartedActivity().getType());
    }

    @Test
    public void cancelGoesOnToLoginUnlessTheUpdateIsForced() {
        server.state().setRelease("2.0.1.1", false);   // one part more than the app's 2.0.1: newer
        ActivityController<LaunchActivity> launch = startConsented();
        waitFor("the update dialog", () -> dialogText().contains("检查到新版本"));
        tapInDialog("取消");
        assertTrue(follow(launch.get()) instanceof LoginActivity);
        launch.destroy();   // the system ends the finished splash

        // The same flow with force set: cancel finishes the splash and starts nothing, not even
        // login.
        server.state().setRelease("2.0.2", true);
        LaunchActivity forced = startConsented().get();
        waitFor("the forced update dialog", () -> dialogText().contains("检查到新版本"));
        tapInDialog("取消");
        idleFor(5);
        assertTrue(forced.isFinishing());
        assertNull(shadowOf(forced).getNextStartedActivity());
    }

    /** Notes that the version reply reached the app. */
    public static class VersionReply {
        volatile boolean seen;

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void on(QueryVersionEvent e) {
            seen = true;
        }
    }

    @Test
    public void noNewerVersionGoesStraightToLogin() {
        // 2.0 is older than the app's 2.0.1, so even with force set no update is offered.
        server.state().setRelease("2.0", true);
        VersionReply reply = new VersionReply();
        // Registered before the launch so the reply cannot arrive unseen; waiting for it means the
        // missing dialog is checked only after the answer is in.
        EventBus.getDefault().register(reply);
        LaunchActivity launch = startConsented().get();
        waitFor("the version reply", () -> reply.seen);
        idleFor(5);
        Activity login = follow(launch);
        assertTrue(login instanceof LoginActivity);
        assertFalse(dialogText().contains("检查到新版本"));
    }
}
