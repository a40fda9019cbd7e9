/*
 * Runs the classic Bluetooth test screens on Robolectric's Bluetooth shadows. It covers
 * BluetoothActivity's buttons and its hand-off to BtSignalTest, BluetoothTransTest's connect and
 * send items, and LeTestRunner's preparation with its battery report. Screens write their output
 * over time, so waitFor polls a view's text while idling the main looper. Each test first puts the
 * adapter in the state it starts from.
 */
package com.landicorp.bluetooth.test;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.landicorp.andcomlib.BluetoothActivity;
import com.qh.hy.hgj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** J4-J6: the classic Bluetooth test screens on Robolectric's Bluetooth shadows. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothScreensTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();

    /**
     * Polls every 20 ms, idling the main looper each round, until the text contains part; after 30
     * s it fails and shows the text it had.
     */
    private static void waitFor(Supplier<String> text, String part) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!text.get().contains(part)) {
            if (System.currentTimeMillis() > end) fail("no " + part + " in " + text.get());
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void bluetoothScreenSwitchesOnScansAndStartsTheSignalTest() throws Exception {
        // Off first, so the Open button has something to switch on and report.
        adapter.disable();
        BluetoothActivity screen = Robolectric.setupActivity(BluetoothActivity.class);
        EditText out = screen.findViewById(R.id.output_view);
        screen.findViewById(R.id.buttonOpen).performClick();
        waitFor(() -> out.getText().toString(), "蓝牙打开:true");

        screen.findViewById(R.id.buttonScan).performClick();
        BluetoothDevice device = adapter.getRemoteDevice("00:15:83:68:DB:C3");
        shadowOf(device).setName("POS");
        // Announces one named device the way a scan would; the list is printed once the scan is
        // stopped.
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.buttonStopScan).performClick();
        waitFor(() -> out.getText().toString(), "Name:POS ; mac: 00:15:83:68:DB:C3");

        screen.findViewById(R.id.buttonLocalInfo).performClick();
        waitFor(() -> out.getText().toString(), "蓝牙和设备已经配对:false");

        screen.findViewById(R.id.buttonSignalTest).performClick();
        // The signal test button starts BtSignalTest, which is then built from that same intent.
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(BtSignalTest.class.getName(), started.getComponent().getClassName());
        ActivityController<BtSignalTest> signal = Robolectric.buildActivity(BtSignalTest.class, started).setup();
        // Within the content's first view, child 0 is the title and child 1 the running log.
        android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) signal.get().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("蓝牙信号稳定性测试", ((TextView) root.getChildAt(0)).getText().toString());
        waitFor(() -> ((TextView) root.getChildAt(1)).getText().toString(), "#######excuseTime2#########");
        // Destroyed so its test run ends with the test.
        signal.destroy();
        screen.finish();
    }

    @Test
    public void transferScreenConnectsAndSends() throws Exception {
        adapter.enable();
        BluetoothTransTest screen = Robolectric.setupActivity(BluetoothTransTest.class);
        ListView list = screen.findViewById(R.id.testListView);
        TextView log = screen.findViewById(R.id.logView);
        // Item 0 connects. Item 2 then sends, which counts as done once at least 512 bytes have
        // reached the socket's output.
        list.performItemClick(null, 0, 0);
        waitFor(() -> log.getText().toString(), "connect true");
        list.performItemClick(null, 2, 2);
        long end = System.currentTimeMillis() + 30000;
        while (shadowOf(screen.socketCopy).getOutputStreamSink().available() < 512) {
            if (System.currentTimeMillis() > end) fail("nothing sent");
            Thread.sleep(20);
        }
    }

    @Test
    public void enduranceRunnerPreparesTheLinkAndReportsTheBattery() {
        adapter.enable();
        BluetoothDevice device = adapter.getRemoteDevice("00:00:5E:00:53:01");
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(java.util.Collections.singleton(device));
        // Sticky, so the runner can read it on request: level 40 of scale 50 gives 80 %, with
        // voltage 4100.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 50).putExtra(BatteryManager.EXTRA_VOLTAGE, 4100));
        StringBuilder log = new StringBuilder();
        // Each logged message becomes one line, whatever newLine says.
        LeTestRunner runner = new LeTestRunner(app) {
            @Override
            public void logMessage(String msg, boolean newLine) {
                log.append(msg).append('\n');
            }
        };
        // The bonded peer set up above is the one prepared.
        runner.prepareEnvironment("00:00:5E:00:53:01");
        assertEquals("环境准备成功\n当前电量：80 % ;电压:4100\n", log.toString());
    }
}
