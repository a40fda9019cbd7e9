/*
 * The M35 terminal as an IDevice: it overrides every abstract method of IDevice, but each body is
 * empty. Each void call therefore returns at once with no effect on the device, and no connection,
 * key load, card read or MAC result is produced.
 */
package com.qh.hy.hgj.trans.device;

import com.landicorp.android.mpos.reader.model.InputPinParameter;
import com.landicorp.android.mpos.reader.model.PBOCOnlineData;
import com.landicorp.android.mpos.reader.model.StartPBOCParam;

/**
 * M35设备
 *
 */

public class Device_M35 extends IDevice {
    @Override
    public void connectDevice() {

    }

    /**
     * Returns null, so callers must handle a missing DeviceInfo for this device.
     */
    @Override
    public DeviceInfo getDeviceInfo() {
        return null;
    }

    @Override
    public void startPBOC(StartPBOCParam param) {

    }

    @Override
    public void loadMainkey(String keyIndex, String key) {

    }

    @Override
    public void loadPinkey(String keyIndex, String key) {

    }

    @Override
    public void loadMackey(String keyIndex, String key) {

    }

    @Override
    public void loadTrackkey(String keyIndex, String key) {

    }

    @Override
    public void getPinBloc(int keyIndex, InputPinParameter param) {

    }

    @Override
    public void getPANPlain(int keyIndex) {

    }

    @Override
    public void getTrackDataPlain(int keyIndex) {

    }

    @Override
    public void calculateMac(int keyIndex, String mackData) {

    }

    @Override
    public void calculateSuccMac(int keyIndex, String mackData) {

    }

    @Override
    public void cipherData(byte keyIndex, byte[] desinData, byte mode) {

    }

    @Override
    public void addAid(String aid) {

    }

    @Override
    public void addPubkey(String pubkey) {

    }

    @Override
    public void clearAid(String aid) {

    }

    @Override
    public void clearPubkey(String pubkey) {

    }

    @Override
    public void devicePBOCStop() {

    }

    @Override
    public void onlineDataPro(int flag, PBOCOnlineData pbocOnlineData) {

    }

    @Override
    public void waitingCard(int transType, String amount, String cardNo, int cardTypeCode) {

    }
}
