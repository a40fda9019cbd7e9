/*
 * Checks helpers that drive Android system services under Robolectric: WakeManager's screen
 * timeout, alarm and wake lock, DeviceHelper's shell commands and install intent, the USB storage
 * monitors' response to media broadcasts, NetworkManager's radio switching and address check, and
 * MobileManager's airplane-mode reading. Each test reads the effect back from Robolectric's
 * shadows of the services the helpers use.
 */
package com.landicorp.system;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.provider.Settings;

import com.landicorp.communication.MobileManager;
import com.landicorp.communication.NetworkManager;
import com.landicorp.usb.UDiskMonitor;
import com.landicorp.usb.UsbOtgMonitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J16, J20, J21: network selection, the system and wake helpers and the USB storage monitors. */
@RunWith(RobolectricTestRunner.class)
public class SystemTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void wakeManagerSetsTimeoutAlarmAndWakeLock() {
        WakeManager wake = WakeManager.getInstance(app);
        // The timeout goes in as seconds and comes back as milliseconds: 30 becomes 30000.
        wake.setScreenOffTimeout(30);
        assertEquals(30000, wake.getScreenOffTimeout());

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The alarm must be able to wake the device, and after cancelAlarm no alarm is left
        // scheduled.
        wake.setAlarm(60);
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, shadowOf(alarms).getNextScheduledAlarm().getType());
        wake.cancelAlarm();
        assertNull(shadowOf(alarms).getNextScheduledAlarm());

        wake.acquireWakeLock();
        // The lock most recently created through PowerManager, which is the one acquireWakeLock
        // just took.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        wake.releaseWakeLock();
        assertFalse(lock.isHeld());
    }

    @Test
    public void deviceHelperRunsCommandsAndHandsApksToTheInstaller() throws Exception {
        assertEquals("2.0.1", DeviceHelper.getAppVersion(app));
        File out = new File(app.getCacheDir(), "cmd/out.txt");
        // The output goes into a file inside a directory that doesn't exist yet, so execToFile has
        // to create that directory.
        assertTrue(DeviceHelper.execToFile("echo landi", out));
        assertEquals("landi\n", new String(Files.readAllBytes(out.toPath())));
        DeviceHelper.stopExec();   // a stop of an earlier run doesn't cut the next one
        // Output lines come back ending in \r\n, while execToFile kept the plain \n.
        assertEquals("hi\r\n", new DeviceHelper(app).runCommandOutput("echo hi"));
        // An unknown command yields an empty string, and the test expects no exception.
        assertEquals("", new DeviceHelper(app).runCommandOutput("no-such-command-here"));

        // Expected to start an ACTION_VIEW activity with the package-archive MIME type and a file
        // URI built from the given path.
        new DeviceHelper(app).installApkIntent(app, "/sdcard/a.apk");
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("file:///sdcard/a.apk", install.getDataString());
    }

    @Test
    public void usbMonitorsFollowTheMediaBroadcastsOfTheirMountPoint() {
        UDiskMonitor udisk = new UDiskMonitor(app);
        UsbOtgMonitor otg = new UsbOtgMonitor(app);
        udisk.register();
        otg.register();
        assertFalse(udisk.isMounted());
        // Receivers get broadcasts only when the main looper runs, so each send is followed by an
        // idle.
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///mnt/udisk")));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(udisk.isMounted());
        // The root path ends with a slash.
        assertEquals("/mnt/udisk/", udisk.getRootPath());
        // A broadcast for /mnt/udisk leaves the OTG monitor unmounted.
        assertFalse(otg.isMounted());
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED, Uri.parse("file:///mnt/udisk")));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(udisk.isMounted());
        udisk.unregister();
        otg.unregister();
    }

    @Test
    public void networkManagerLeavesOnlyTheChosenNetworkOn() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        NetworkManager network = new NetworkManager(app);
        assertTrue(network.enableNetworkType(NetworkManager.TYPE_WIFI));
        assertTrue(wifi.isWifiEnabled());
        // TYPE_NONE turns off the Wi-Fi that TYPE_WIFI turned on.
        assertTrue(network.enableNetworkType(NetworkManager.TYPE_NONE));
        assertFalse(wifi.isWifiEnabled());
        assertTrue(network.isValidIpv4("192.168.1.20"));
        // An address with three parts is rejected, and so is one with a part of 256.
        assertFalse(network.isValidIpv4("192.168.1"));
        assertFalse(network.isValidIpv4("192.168.1.256"));
    }

    @Test
    public void airplaneModeIsReadFromTheSettings() {
        MobileManager mobile = new MobileManager(app);
        assertFalse(mobile.isAirplaneModeOn());
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        // The setting is read on each call, so the change shows without creating a new
        // MobileManager.
        assertTrue(mobile.isAirplaneModeOn());
    }
}
