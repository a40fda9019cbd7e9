/*
 * Opens the app's test screens with Robolectric and clicks their buttons, checking each effect on
 * shadowed platform services: USB mount reporting, device info, screen-off timeout, alarms, SMS
 * and picture-message intents, starting, stopping, binding and unbinding the test service, and
 * video recording. Work that a click posts to the main looper is run by idle, and answer fills and
 * confirms the input dialog a button opens. A test therefore clicks, answers or idles, then reads
 * the screen's log view or the shadow.
 */
package com.landicorp.andcomlib;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.landicorp.media.VideoRecorderView;
import com.landicorp.server.test.MyTestServer;
import com.qh.hy.hgj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSmsManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** J2, J3, J7-J11: the Landi library's test screens and what their buttons do. */
@RunWith(RobolectricTestRunner.class)
public class TestScreensTest {
    /**
     * The Robolectric application, whose shadow records the started activities, services and
     * bindings that the assertions read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs the tasks due on the main looper, so results a click posts are visible before the next
     * assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Assumes the latest dialog is an AlertDialog whose custom view is an EditText; it types the
     * answer, presses the positive button, then idles so the screen's handler has run before the
     * caller asserts.
     */
    private static void answer(String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void storageScreensOpenAndShowTheUsbState() {
        Robolectric.setupActivity(SDCardActivity.class);
        Robolectric.setupActivity(TestActivity.class);
        UDiskActivity udisk = Robolectric.setupActivity(UDiskActivity.class);
        // The path is asked for once before and once after the mounted broadcast; the log must
        // then show the mounted path with a trailing slash and no OTG mount.
        udisk.findViewById(R.id.udisk_get_udisk_path_btn).performClick();
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///mnt/udisk")));
        idle();
        udisk.findViewById(R.id.udisk_get_udisk_path_btn).performClick();
        idle();
        String log = ((EditText) udisk.findViewById(R.id.udisk_log_txt)).getText().toString();
        assertTrue(log, log.contains("is OTG mount: false"));
        assertTrue(log, log.contains("this UDisk path : /mnt/udisk/"));
    }

    @Test
    public void systemScreenShowsTheDeviceAndSetsSleepAndAlarms() {
        SystemActivity screen = Robolectric.setupActivity(SystemActivity.class);
        EditText log = screen.findViewById(R.id.sys_log_edt);
        screen.findViewById(R.id.sys_get_device_info_btn).performClick();
        idle();
        assertTrue(log.getText().toString(), log.getText().toString().contains("SDK 版本：35"));

        screen.findViewById(R.id.sys_set_sleep_duration_btn).performClick();
        // The dialog takes seconds, so 15 is stored as a 15000 ms screen-off timeout, which the
        // sleep button then reports.
        answer("15");
        assertEquals(15000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0));
        screen.findViewById(R.id.sys_sleep_now_btn).performClick();
        idle();
        assertTrue(log.getText().toString().contains("15000 ms后进休眠"));

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        screen.findViewById(R.id.sys_set_alarm_btn).performClick();
        // Answering 60 leaves one scheduled alarm, and the cancel button clears it.
        answer("60");
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
        screen.findViewById(R.id.sys_cancel_alarm_btn).performClick();
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
    }

    @Test
    public void messageScreenSendsTheTextAndHandsThePictureToTheMessagingApp() throws Exception {
        MmsTestActivity screen = Robolectric.setupActivity(MmsTestActivity.class);
        // button1 sends a fixed text SMS, read back from the SmsManager shadow.
        screen.findViewById(R.id.button1).performClick();
        ShadowSmsManager.TextSmsParams sms = shadowOf(screen.getSystemService(SmsManager.class)).getLastSentTextMessageParams();
        assertEquals("10086", sms.getDestinationAddress());
        assertEquals("hello", sms.getText());

        screen.findViewById(R.id.button2).performClick();
        // The started-activity intent is awaited by polling real time for up to 30 s in 20 ms
        // steps, failing if it never appears.
        long end = System.currentTimeMillis() + 30000;
        Intent mms;
        while ((mms = shadowOf(app).getNextStartedActivity()) == null) {
            if (System.currentTimeMillis() > end) fail("no picture message");
            Thread.sleep(20);
        }
        // The picture message goes out as an ACTION_SEND intent, with recipient and subject
        // carried as extras.
        assertEquals(Intent.ACTION_SEND, mms.getAction());
        assertEquals("13800000000", mms.getStringExtra("address"));
        assertEquals("彩信测试", mms.getStringExtra("subject"));
    }

    @Test
    public void serviceScreenStartsStopsBindsAndUnbindsTheTestService() {
        ServerTestActivity screen = Robolectric.setupActivity(ServerTestActivity.class);
        ListView list = screen.findViewById(R.id.testListView);
        // Items 0 to 3 start, stop, bind and unbind the test service, and each click is checked
        // against the shadow's matching record.
        list.performItemClick(null, 0, 0);
        assertEquals(MyTestServer.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        list.performItemClick(null, 1, 1);
        assertEquals(MyTestServer.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        list.performItemClick(null, 2, 2);
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        list.performItemClick(null, 3, 3);
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        assertNotNull(screen.findViewById(R.id.logView));
    }

    @Test
    public void mediaScreenRecordsTheCameraToTheFile() throws Exception {
        MediaActivity screen = Robolectric.setupActivity(MediaActivity.class);
        screen.videoStartButton.performClick();
        // The recorder is a private field of the video view, read by reflection to reach its
        // MediaRecorder shadow.
        java.lang.reflect.Field field = VideoRecorderView.class.getDeclaredField("recorder");
        field.setAccessible(true);
        ShadowMediaRecorder recorder = shadowOf((MediaRecorder) field.get(screen.videoView));
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        // Start puts the recorder into the recording state with a fixed output file, and stop
        // releases it.
        assertEquals("/mnt/sdcard/int_test_video.avi", recorder.getOutputPath());
        screen.videoStopButton.performClick();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
    }
}
