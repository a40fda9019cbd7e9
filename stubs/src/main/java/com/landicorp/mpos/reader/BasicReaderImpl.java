// Stand-in for the Landi mPOS reader SDK (the device isn't available here).
package com.landicorp.mpos.reader;

import android.content.Context;

import com.landicorp.liu.comm.api.DownloadCallback;
import com.landicorp.mpos.reader.BasicReaderListeners.AudioAdapterListener;
import com.landicorp.mpos.reader.BasicReaderListeners.CloseDeviceListener;
import com.landicorp.mpos.reader.BasicReaderListeners.OpenDeviceListener;
import com.landicorp.robert.comm.api.CommunicationManagerBase.CommunicationMode;
import com.landicorp.robert.comm.api.CommunicationManagerBase.DeviceSearchListener;
import com.landicorp.robert.comm.api.DeviceInfo;

/**
 * The reader connection: searches find no reader, opening fails, closing succeeds.
 */
public class BasicReaderImpl extends CharsetUtil {

    public void init(Context context) {
    }

    public void startSearchDevice(final DeviceSearchListener listener, boolean bluetooth, boolean usb, long timeout) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.discoverComplete();
            }
        });
    }

    public void startAudioAdapter(Context context, boolean flag, AudioAdapterListener listener) {
        fail(listener);
    }

    public void openDevice(CommunicationMode mode, DeviceInfo deviceInfo, final OpenDeviceListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.openFail();
            }
        });
    }

    public void closeDevice(final CloseDeviceListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.closeSucc();
            }
        });
    }

    public void updateFirmware(String path, final DownloadCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onDownloadError(DEVICE_CLOSED);
            }
        });
    }
}
