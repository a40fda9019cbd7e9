/*
 * Adapts a shared Pinpad helper to the remote pinpad interface. A static map keyed by device
 * number makes every handler for the same device number reuse one Pinpad, so open state, listeners
 * and keys are shared across handlers. Most calls forward directly. loadWorkKey adds an optional
 * check-value comparison, and the listener wrapper relays pin entry events back across the binder.
 */
package com.landicorp.android.deviceservice.device;

import android.os.RemoteException;

import com.landicorp.android.deviceservice.aidl.device.AidlPinpad;
import com.landicorp.android.deviceservice.aidl.listener.AidlOnPinInputListener;
import com.landicorp.android.deviceservice.utils.Pinpad;

import java.util.Arrays;
import java.util.HashMap;

public class PinpadHandler extends AidlPinpad.Stub {
    /**
     * Shared by all handler instances. The first handler created for a device number decides the
     * driver name used to build its Pinpad; later handlers reuse that Pinpad whatever driver name
     * they pass.
     */
    private static HashMap<Integer, Pinpad> map = new HashMap<>();

    private Pinpad pinpad = null;

    public PinpadHandler(int deviceNo, String driverName) {
        // The driver name is upper-cased before it reaches the Pinpad, so callers may pass it in
        // either case.
        driverName = driverName.toUpperCase();
        pinpad = map.get(deviceNo);
        if (pinpad == null) {
            pinpad = new Pinpad(deviceNo, driverName);
            map.put(deviceNo, pinpad);
        }
    }


    @Override
    public boolean open() {
        // Skips reopening when the shared Pinpad already reports open, for example after another
        // handler for the same device number opened it.
        if (isOpen()) {
            return true;
        } else {
            return pinpad.open();
        }
    }

    @Override
    public boolean loadMainKey(int mainKeyID, byte[] key) {
        // The third argument is always true on this path.
        return pinpad.loadMainKey(mainKeyID, key, true);
    }


    @Override
    public boolean loadWorkKey(int keySystem, int keyType, int workKeyId, byte[] workKey, byte[] kcv)
    {
        // The key is loaded first, and the check value is compared only when the load itself
        // succeeded.
        boolean result = pinpad.loadWorkKey(keySystem, keyType, workKeyId, workKey);
        if(kcv != null)
        {
            if(result)
            {
                byte[] k = pinpad.calcKCV(workKeyId);
                // If the computed KCV differs from the supplied one, the freshly loaded work key
                // is deleted and false is returned. When kcv is null, the load result is returned
                // unchanged.
                result = Arrays.equals(k, kcv);
                if(!result)
                {
                    pinpad.deleteKey(workKeyId);
                }
            }
        }
        return result;
    }

    @Override
    public void setPinLengthLimit(byte[] limit) {
        pinpad.setPinLengthLimit(limit);
    }

    @Override
    public void setOnPinInputListener(final AidlOnPinInputListener listener) {

        // Each callback forwards to the remote listener. A RemoteException is printed and not
        // rethrown.
        final Pinpad.OnPinInputListener pinInputListener = new Pinpad.OnPinInputListener() {
            @Override
            public void onInput(int length, int key) {
                try {
                    listener.onInput(length, key);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode) {
                try {
                    listener.onError(errorCode);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onConfirm(byte[] pinBlock, boolean isNonePin) {
                try {
                    listener.onConfirm(pinBlock, isNonePin);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {
                try {
                    listener.onCancel();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        };
        // Registered on the shared Pinpad, so it serves every handler for this device number.
        pinpad.setOnPinInputListener(pinInputListener);
    }

    @Override
    public boolean sendKey(int key) {
        return pinpad.sendKey(key);
    }

    @Override
    public boolean isOpen() {
        return pinpad.isOpen();
    }

    @Override
    public boolean close() {
        return pinpad.close();
    }

    @Override
    public int getLastError() {
        return pinpad.getLastError();
    }

    @Override
    public void inputOnlinePin(byte[] pinLimit, int timeout) {
    	pinpad.inputOnlinePin(pinLimit, timeout);
    }

    @Override
    public boolean format() {
        return pinpad.format();
    }

    @Override
    public void inputOfflinePin() throws RemoteException
    {
        pinpad.inputOfflinePin();
    }

    @Override
    public byte[] calcMAC(int keySystem, byte[] data) {
        // The leading 0 is fixed here and in encryptMagTrack; callers choose only the key system
        // and data.
        return pinpad.calcMAC(0, keySystem, data);
    }

    @Override
    public byte[] encryptMagTrack(int keySystem, byte[] data) {
        return pinpad.encryptMagTrack(0, keySystem, data);
    }

    @Override
    public String getVersion() throws RemoteException {
        return "2.0.0";
    }

}
