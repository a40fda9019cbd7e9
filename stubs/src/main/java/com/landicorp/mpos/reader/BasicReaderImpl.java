// Stand-in for the Landi mPOS reader SDK (the device isn't available here).
package com.landicorp.mpos.reader;

import android.content.Context;

import com.landicorp.liu.comm.api.DownloadCallback;
import com.landicorp.mpos.reader.BasicReaderListeners.AudioAdapterListener;
import com.landicorp.mpos.reader.BasicReaderListeners.CloseDeviceListener;
import com.landicorp.mpos.reader.BasicReaderListeners.OpenDeviceListener;
import com.landicorp.robert.comm.api.CommunicationManagerBase.CommunicationMode;
import com.landicorp.robert.comm.api.CommunicationManagerBase.DeviceCommunicationChannel;
import com.landicorp.robert.comm.api.CommunicationManagerBase.DeviceSearchListener;
import com.landicorp.robert.comm.api.DeviceInfo;

/**
 * The reader connection. The readers that a Bluetooth search finds are those that the system
 * property landi.mpos.bluetooth lists ("M35-30001234/20:C3:8F:00:12:34", comma-separated: name and
 * address); the reader in the audio jack is the one landi.mpos.audio names ("M15-40001234"; empty =
 * nothing plugged in).
 */
public class BasicReaderImpl extends CharsetUtil {

    public void init(Context context) {
    }

    public void startSearchDevice(final DeviceSearchListener listener, boolean bluetooth, boolean usb, long timeout) {
        post(new Runnable() {
            @Override
            public void run() {
                for (String entry : setting("bluetooth").split(",")) {
                    String[] nameAddress = entry.trim().split("/");
                    if (nameAddress.length != 2) continue;
                    DeviceInfo info = new DeviceInfo();
                    info.setDevChannel(DeviceCommunicationChannel.BLUETOOTH);
                    info.setName(nameAddress[0]);
                    info.setIdentifier(nameAddress[1]);
                    listener.discoverOneDevice(info);
                }
                listener.discoverComplete();
            }
        });
    }

    /** The audio jack answers when a reader is plugged in. */
    public void startAudioAdapter(Context context, boolean flag, final AudioAdapterListener listener) {
        if (setting("audio").isEmpty()) {
            fail(listener, REFUSED, "未检测到音频设备");
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onAduioAdapterSucc();
            }
        });
    }

    /** Connects to the reader in the audio jack, or to the Bluetooth reader in range at that address. */
    public void openDevice(CommunicationMode mode, DeviceInfo deviceInfo, final OpenDeviceListener listener) {
        String name = null;
        if (deviceInfo.getDevChannel() == DeviceCommunicationChannel.AUDIOJACK) {
            name = setting("audio").isEmpty() ? null : setting("audio");
        } else {
            for (String entry : setting("bluetooth").split(",")) {
                String[] nameAddress = entry.trim().split("/");
                if (nameAddress.length == 2 && nameAddress[1].equalsIgnoreCase(deviceInfo.getIdentifier())) name = nameAddress[0];
            }
        }
        final Reader reader = name == null ? null : reader(name);
        post(new Runnable() {
            @Override
            public void run() {
                connected = reader;
                if (reader == null) listener.openFail();
                else listener.openSucc();
            }
        });
    }

    public void closeDevice(final CloseDeviceListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                connected = null;
                listener.closeSucc();
            }
        });
    }

    /** Writes the bundle file into a reader in update mode, 1 KB at a time; the reader then leaves the mode. */
    public void updateFirmware(final String path, final DownloadCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                Reader r = connected;
                if (r == null || !r.updating) {
                    callback.onDownloadError(r == null ? DEVICE_CLOSED : REFUSED);
                    return;
                }
                byte[] bundle;
                try {
                    bundle = java.nio.file.Files.readAllBytes(new java.io.File(path).toPath());
                } catch (java.io.IOException e) {
                    callback.onDownloadError(REFUSED);
                    return;
                }
                for (int sent = Math.min(1024, bundle.length); ; sent = Math.min(sent + 1024, bundle.length)) {
                    callback.onDownloadProgress(sent, bundle.length);
                    if (sent == bundle.length) break;
                }
                r.firmware = bundle;
                r.updating = false;
                callback.onDownloadComplete();
            }
        });
    }
}
