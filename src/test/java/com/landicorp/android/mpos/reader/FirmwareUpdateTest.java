package com.landicorp.android.mpos.reader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.landicorp.mpos.reader.BasicReaderListeners;
import com.landicorp.robert.comm.api.CommunicationManagerBase;
import com.landicorp.robert.comm.api.DeviceInfo;
import com.qh.hy.lib.mpossdk.LiandiSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The external reader's firmware update, from LiandiSDK through YunZFMPOS to the reader stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateTest {

    @After
    public void clear() {
        System.clearProperty("landi.mpos.bluetooth");
    }

    @Test
    public void aConnectedReaderTakesTheBundleWithProgressAndAClosedOneRefuses() throws Exception {
        List<String> seen = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                seen.add(msg.what == 289 ? "289 " + msg.getData().getInt("current") + "/" + msg.getData().getInt("total")
                        : msg.what + " " + msg.getData().getString("flag"));
            }
        };
        LiandiSDK sdk = new LiandiSDK(handler, RuntimeEnvironment.getApplication());
        File bundle = File.createTempFile("M35-firmware", ".bin");
        Files.write(bundle.toPath(), new byte[2500]);

        YunZFMPOS reader = YunZFMPOS.getInstance(RuntimeEnvironment.getApplication());
        reader.closeDevice(() -> seen.add("closed"));
        shadowOf(Looper.getMainLooper()).idle();
        sdk.enterFirmwareUpdateMode(bundle.getPath());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[closed, 291 设备未打开或已关闭]", seen.toString());

        seen.clear();
        System.setProperty("landi.mpos.bluetooth", "M35-30009999/20:C3:8F:00:99:99");
        DeviceInfo info = new DeviceInfo();
        info.setDevChannel(CommunicationManagerBase.DeviceCommunicationChannel.BLUETOOTH);
        info.setName("M35-30009999");
        info.setIdentifier("20:C3:8F:00:99:99");
        reader.openDevice(info, new BasicReaderListeners.OpenDeviceListener() {
            @Override
            public void openSucc() {
                seen.add("open");
            }

            @Override
            public void openFail() {
                seen.add("open failed");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        sdk.enterFirmwareUpdateMode(bundle.getPath());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[open, 289 1024/2500, 289 2048/2500, 289 2500/2500, 290 固件下载成功]", seen.toString());
    }
}
