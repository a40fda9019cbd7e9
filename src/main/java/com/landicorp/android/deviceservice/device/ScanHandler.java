/*
 * Runs a scan on the built-in scanner singleton and relays success and failure to a remote
 * listener. scan installs a fresh listener and then starts the scanner with the given timeout, so
 * each call replaces the previous callback. stopScan detaches the listener, stops the scanner and
 * logs out of the device service, in that order.
 */
package com.landicorp.android.deviceservice.device;

import android.os.RemoteException;

import com.landicorp.android.deviceservice.aidl.device.AidlScan;
import com.landicorp.android.deviceservice.aidl.listener.AidlOnScanListener;
import com.landicorp.android.deviceservice.para.outputcode.ScanErrorCode;
import com.landicorp.android.eptapi.DeviceService;
import com.landicorp.android.eptapi.device.InnerScanner;

public class ScanHandler extends AidlScan.Stub {

    @Override
    public void scan(final AidlOnScanListener listener, int timeout) throws RemoteException {
        InnerScanner.getInstance().setOnScanListener(new InnerScanner.OnScanListener() {

            @Override
            public void onScanSuccess(final String code) {
                try {
                    listener.onScanSuccess(code);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onScanFail(int errorCode) {
                try {
                    listener.onFail(errorCode);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCrash() {
                // A scanner crash is reported as an ordinary failure with
                // ScanErrorCode.ERROR_FAIL.
                try {
                    listener.onFail(ScanErrorCode.ERROR_FAIL);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
        // The scanner is started only after the listener is set, so results from this scan go to
        // the listener just installed.
        InnerScanner.getInstance().start(timeout);
    }

    @Override
    public void stopScan() throws RemoteException {
        InnerScanner.getInstance().stopListen();
        InnerScanner.getInstance().stop();
        DeviceService.logout();
    }

    @Override
    public String getVersion() throws RemoteException {
        return "1.0.0";
    }
}
