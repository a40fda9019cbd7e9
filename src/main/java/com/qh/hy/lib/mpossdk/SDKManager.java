/*
 * Sends card-reader commands to one of two vendor backends, chosen by a manufacturer code kept in
 * the "QH_SP" shared preferences. On a POS terminal the code comes from the "manufacturer" key,
 * and on other devices from "externalManufacturer". The code "LDWIZAR" selects the LDA8 instance
 * and "LD" selects the LiandiSDK instance; no "HY" branch calls a backend. Both backends are built
 * with the same Handler that sendMsgBack posts to, and nearly every method returns void. Only some
 * methods re-read the preference before dispatching; the others use the code cached by the last
 * read.
 */
package com.qh.hy.lib.mpossdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.mitavo.crypt.CryptUtil;
import com.landicorp.android.deviceservice.aidl.InputPBOCOnlineData;
import com.landicorp.android.mpos.reader.model.InputPinParameter;
import com.landicorp.android.mpos.reader.model.StartPBOCParam;
import com.landicorp.mpos.reader.model.MPosPrintLine;
import com.landicorp.mpos.reader.model.UserData;
import com.landicorp.robert.comm.api.DeviceInfo;
import com.qh.hy.lib.mpossdk.liandi35.LiandiBlueAdapter;
import com.qh.hy.lib.mpossdk.liandiA8.LDA8;
import com.qh.hy.lib.utils.AppDevUtils;
import com.qh.hy.lib.utils.ByteArrayUtils;

import java.util.ArrayList;

/**
 * 用户统一调用各个厂商的VSM算法SDK硬件,提供的方便sdk
 */

public class SDKManager {

    /**
     * Compared by every dispatching method. getString returns "" when the key is absent, so with
     * no stored code no branch matches and the call does nothing.
     */
    private String producter;//从哪个厂商来获取当前使用的设备

    /**
     * Stays null if the LDA8 constructor throws; unbindService checks for this.
     */
    private LDA8 lda8;//A8

    private SharedPreferences sp;
    private Context mContext;
    private Handler mHandler;
    private LiandiSDK liandiSDK;


    /**
     * Order matters: sp must be set before updateProducter reads it, and producter must be read
     * before initKeyIndex compares it. Both backends are created whatever the stored code is.
     */
    public SDKManager(Handler mHandler, Context mContext) {
        this.mContext = mContext;
        this.sp = this.mContext.getSharedPreferences("QH_SP", Context.MODE_PRIVATE);
        updateProducter();
        this.mHandler = mHandler;
        initKeyIndex();
        /**
         * 此处开始进行各种sdk初始化
         */
//        初始化A8
        try {
            // A failure here is caught and printed so that liandiSDK is still created; lda8 then
            // remains null.
            lda8 = new LDA8(this.mHandler, this.mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        liandiSDK = new LiandiSDK(this.mHandler, this.mContext);
    }

    /**
     * Picks the preference key by device type through AppDevUtils.isPos. Calling it again picks up
     * a code that was changed after construction.
     */
    private void updateProducter() {
        if (AppDevUtils.isPos()) {
            producter = sp.getString("manufacturer", "");
        } else {
            producter = sp.getString("externalManufacturer", "");
        }
    }

    /**
     * Only the "LD" code assigns index. For other codes the field keeps Java's default byte value.
     */
    private void initKeyIndex() {
//        将刷卡器的主钥索引赋值
        if (producter.equals("LD")) {
            index = (byte) 0x00;
        }
    }

    /**
     * Returns early when the A8 backend failed to construct. Otherwise it releases the device
     * service first and then PBOC, the reverse of the order in cancelTrade.
     */
    public void unbindService() {
//        unbind vsm的service
        if (lda8 == null) {
            return;
        }
        lda8.unbindDeviceService();
        lda8.unbindPBOC();
    }

    /**
     * Re-reads the code first. The "APOS A8" and "WIZARHAND_Q1" models report true without asking
     * any backend. Other models ask LiandiSDK only when the code is "LD", and give false for any
     * other code.
     */
    public boolean isConnected(boolean isBlock) {
        boolean ret = false;
        updateProducter();
        if (Build.MODEL.equalsIgnoreCase("APOS A8") ||
                Build.MODEL.equalsIgnoreCase("WIZARHAND_Q1")) {
            ret = true;
        } else if (producter.equals("LD")) {
            ret = liandiSDK.isConnected();
        }
        return ret;
    }

    public void autoConnect() {
        if (producter.equals("HY")) {
        } else if (producter.equals("LDWIZAR")) {
            lda8.autoConnect();
        } else if (producter.equals("LD")) {
            liandiSDK.autoConnect();
        }
    }

    /**
     * Refreshes the code before dispatching, unlike autoConnect and geteLectric, which rely on the
     * cached value.
     */
    public void getDeviceinfo(int flag) {
        updateProducter();
        if (producter.equals("HY")) {
        } else if (producter.equals("LDWIZAR")) {
            lda8.getDeviceInfo(flag);
        } else if (producter.equals("LD")) {
            liandiSDK.getDeviceinfo(flag);
        }
    }

    public void devicePBOCStop() {
        if (producter.equals("HY")) {
        }
    }

    /**
     * For "LD", the key-loading methods pass this byte as both the key index and the key type.
     */
    private byte index;

    public void geteLectric(int flag) {
//        获取 设备电量
        if (producter.equals("HY")) {
        } else if (producter.equals("LDWIZAR")) {
            lda8.geteLectric(flag);
        } else if (producter.equals("LD")) {
            liandiSDK.geteLectric(flag);
        }
    }

    /**
     * For "LDWIZAR" the user code and time go to lda8.updateTraceNo.
     */
    public void setUserCode(String userCode, int time) {
        if (producter.equals("HY")) {
        } else if (producter.equals("LDWIZAR")) {
            lda8.updateTraceNo(userCode, time);
        } else if (producter.equals("LD")) {
            liandiSDK.setUserCode(userCode, time);
        }
    }

    /**
     * Refreshes the code first. For "LDWIZAR" the taximeter bytes are decoded with the platform
     * default charset and stored through saveServerKey. For "LD" the whole UserData object and
     * type are forwarded.
     */
    public void setUserData(UserData userData, int type) {
        updateProducter();
        if (producter.equals("HY")) {
            new String(userData.getTaximeterData());
        } else if (producter.equals("LDWIZAR")) {
            String key = new String(userData.getTaximeterData());
            lda8.saveServerKey(key);
        } else if (producter.equals("LD")) {
            new String(userData.getTaximeterData());
            liandiSDK.setUserData(userData, type);
        } else {
            new String(userData.getTaximeterData());
        }
    }

    /**
     * LDA8 receives only pinBy and amount; label and timeOut are used only on the "LD" path.
     */
    public void waitingCard(int pinBy, String amount, String label, int timeOut) {
        if (producter.equals("HY")) {
        } else if (producter.equals("LDWIZAR")) {
            lda8.waitingCard(pinBy, amount);
        } else if (producter.equals("LD")) {
            liandiSDK.waitingCard(pinBy, amount, label, timeOut);
        }
    }

    /**
     * For "LDWIZAR", cancelling means unbinding PBOC and then the device service.
     */
    public void cancelTrade() {
        if (producter.equals("HY")) {
        } else if (producter.equals("LDWIZAR")) {
            lda8.unbindPBOC();
            lda8.unbindDeviceService();
        } else if (producter.equals("LD")) {
            liandiSDK.deviceCancle();
        }
    }

    /**
     * Only "LD" does anything here; the other codes make no call.
     */
    public void getPANPlain(int time) {
        if (producter.equals("HY")) {
        } else if (producter.equals("LDWIZAR")) {
        } else if (producter.equals("LD")) {
            liandiSDK.getPANPlain(time);
        }
    }

    public void getTrackDataPlain(int time) {
        if (producter.equals("HY")) {
        } else if (producter.equals("LDWIZAR")) {
        } else if (producter.equals("LD")) {
            liandiSDK.getTrackDataPlain(time);
        }
    }

    public void calculateMac(int pType, String data) {
        if (producter.equals("HY")) {
        } else if (producter.equals("LDWIZAR")) {
            lda8.calculateMac(pType, data);
        } else if (producter.equals("LD")) {
            liandiSDK.calculateMac(pType, data);
        }
    }

    /**
     * For "LDWIZAR" this matches calculateMac, but for "LD" it makes no call.
     */
    public void calculateSuccMac(int pType, String data) {
        if (producter.equals("HY")) {
        } else if (producter.equals("LDWIZAR")) {
            lda8.calculateMac(pType, data);
        }
    }

    /**
     * Calls lda8 without checking the code, so lda8 must be non-null.
     */
    public void ldA8OnlineDataPro(int repeatLines, InputPBOCOnlineData onLineData) {
        lda8.onlineDataPro(repeatLines, onLineData);
    }

    public void hyOnlineDataPro(int repeatLines, int lines, String data) {
    }

    public void startPBOC(String sdkPBOCData) {
    }

    /**
     * Goes straight to LiandiSDK with no check on the manufacturer code.
     */
    public void startPBOC(StartPBOCParam startPBOCParam) {
        liandiSDK.startPBOC(startPBOCParam);
    }

    public void continuePBOC(String pinblock) {
    }

    /**
     * Calls lda8 without checking the code, like the other A8-only overloads.
     */
    public void getPinBloc(int flag) {
        lda8.getPinBloc(flag);
    }

    public void getPinBloc(int cardType, byte minPinlength, byte maxPinlength, byte pinblockType, String ccardNo) {
    }

    public void getPinBloc(int pinKeyIndex, InputPinParameter inputPinParameter) {
        liandiSDK.getPinBloc(pinKeyIndex, inputPinParameter);
    }

    /**
     * On the "LD" path, pinKeyIndex and pinKeyType are not forwarded; the index field is sent in
     * both positions. loadMacKey and loadTrackKey do the same.
     */
    public void loadPinKey(Byte pinKeyIndex, Byte pinKeyType, byte[] pinKey) {
        if (producter.equals("HY")) {
        } else if (producter.equals("LD")) {
            liandiSDK.loadPinKey(index, index, pinKey);
        }
    }

    public void loadMacKey(Byte macKeyIndex, Byte macKeyType, byte[] macKey) {
        if (producter.equals("HY")) {
        } else if (producter.equals("LD")) {
            liandiSDK.loadMacKey(index, index, macKey);
        }
    }

    public void loadTrackKey(Byte trackKeyIndex, Byte trackKeyType, byte[] trackKey) {
        if (producter.equals("HY")) {
        } else if (producter.equals("LD")) {
            liandiSDK.loadTrackKey(index, index, trackKey);
        }
    }

    /**
     * "HY" and "LDWIZAR" encrypt in software through the two-argument overload, each with its own
     * key string. pCipherID and pIVData are not used, and "LD" makes no call.
     */
    public void cipherData(byte pCipherID, byte[] pData, byte pIVData) {
        if (producter.equals("HY")) {
            String use_userkey = "REPLACE_WITH_HY_USER_KEY";
            cipherData(pData, use_userkey);
        } else if (producter.equals("LDWIZAR")) {
            String use_userkey = "REPLACE_WITH_LDWIZAR_USER_KEY";
            cipherData(pData, use_userkey);
        }
    }

    /**
     * The key is a hex string that CryptUtil.hex2Str converts before padded 3DES encryption. The
     * hex ciphertext is turned into bytes and posted with what = 330. On any exception the stack
     * trace is printed and no message is sent.
     */
    public void cipherData(byte[] pData, String key) {
        try {
            String cipher = CryptUtil.encrypt3DESpadding(pData, CryptUtil.hex2Str(key));
            //hex字符串转为字节
            sendMsgBack(330, ByteArrayUtils.hexString2ByteArray(cipher));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void clearPubKey() {
        if (producter.equals("HY")) {
        } else if (producter.equals("LDWIZAR")) {
            lda8.clearPubKey();
        } else if (producter.equals("LD")) {
            liandiSDK.clearPubKey();
        }
    }

    public void clearArgs() {
        if (producter.equals("HY")) {
        } else if (producter.equals("LDWIZAR")) {
            lda8.clearArgs();
        } else if (producter.equals("LD")) {
            liandiSDK.clearArgs();
        }
    }

    /**
     * LDA8 takes the hex string as it is, while LiandiSDK needs it decoded to bytes first. addAid
     * follows the same pattern.
     */
    public void addPubkey(String pubkey, int files) {
        if (producter.equals("HY")) {
        } else if (producter.equals("LDWIZAR")) {
            lda8.addPubkey(pubkey);
        } else if (producter.equals("LD")) {
            byte[] pdu = ByteArrayUtils.hexString2ByteArray(pubkey);
            liandiSDK.addPubkey(pdu, files);
        }
    }

    /**
     * For "LD", only the first 8 hex characters of checkValue are appended before decoding. For
     * example, 32 hex characters of data plus a 16-character check value give 40 hex characters,
     * which is 20 bytes. A checkValue shorter than 8 characters makes substring throw. The index
     * parameter is shadowed, and this.index is sent.
     */
    public void loadMasterKey(Byte index, String data, String checkValue) {
        if (producter.equals("HY")) {
        } else if (producter.equals("LDWIZAR")) {
            lda8.loadMasterKey(data, checkValue);
        } else if (producter.equals("LD")) {
            byte[] pdu = ByteArrayUtils.hexString2ByteArray(data + checkValue.substring(0, 8));
            liandiSDK.loadMasterKey(this.index, pdu);
        }
    }

    public void loadWorkKey(String pinKeyData, String pinKeyCheckV, String trackKeyData,
                            String trackKeyCheckV, String macKeyData, String macKeyCheckV) {
    }

    /**
     * These String overloads call lda8 directly with no check on the manufacturer code.
     */
    public void loadPinKey(String pinKeyData, String pinKeyCheckV) {
        lda8.loadPinKey(pinKeyData, pinKeyCheckV);
    }

    public void loadMacKey(String macKeyData, String macKeyCheckV) {
        lda8.loadMackey(macKeyData, macKeyCheckV);
    }

    public void loadTrackKey(String trackKeyData, String trackKeyCheckV) {
        lda8.loadTrackKey(trackKeyData, trackKeyCheckV);
    }

    /**
     * Only "LDWIZAR" and "LD" dispatch; any other code drops the request.
     */
    public void cipherSens(String sensData, String track2, String track3, String expire, String pinBlock,
                           int flag) {
        if (producter.equals("LDWIZAR")) {
            lda8.cipherSens(sensData, track2, track3, expire, pinBlock, flag);
        } else if (producter.equals("LD")) {
            liandiSDK.cipherSens(sensData, track2, track3, expire, pinBlock, flag);
        }
    }

    public void setUserDataInDev(int timeOut, UserData userData, String WORInfo) {
        if (producter.equals("HY")) {
        } else if (producter.equals("LDWIZAR")) {
            lda8.setUserDataInDev(timeOut, userData, WORInfo);
        } else if (producter.equals("LD")) {
            liandiSDK.setUserDataInDev(timeOut, userData, WORInfo);
        }
    }

    public void addAid(String aid, int timeOut) {
        if (producter.equals("HY")) {
        } else if (producter.equals("LDWIZAR")) {
            lda8.addAid(aid);
        } else if (producter.equals("LD")) {
            byte[] pdu = ByteArrayUtils.hexString2ByteArray(aid);
            liandiSDK.addAid(pdu, timeOut);
        }
    }

    /**
     * For "LDWIZAR" this is answered by lda8.getServerKey, the partner of the saveServerKey call
     * in setUserData.
     */
    public void isPOSIDWroteOrNot() {
        if (producter.equals("HY")) {
        } else if (producter.equals("LDWIZAR")) {
            lda8.getServerKey();
        } else if (producter.equals("LD")) {
            liandiSDK.isPOSIDWroteOrNot();
        }
    }

    /**
     * 使用Handler进行数据的返回
     */
    public void sendMsgBack(int what, Object data) {
        // Message.obtain takes a message from the shared pool. If no Handler was supplied, the
        // message is dropped without an error.
        Message message = Message.obtain();
        message.what = what;
        message.obj = data;
        if (this.mHandler != null) {
            mHandler.sendMessage(message);
        }
    }

    public void openDevice(DeviceInfo deviceInfo, int time) {
        // openDevice, closedDevice and the search methods call liandiSDK whatever the manufacturer
        // code is.
        liandiSDK.openDevice(deviceInfo, time);
    }

    public void closedDevice(DeviceInfo deviceInfo, int time) {
        liandiSDK.closedDevice(deviceInfo, time);
    }

    /**
     * 停止搜索蓝牙设备
     */
    public void stopSeaechDevice() {
        if (producter.equals("LD")) {
            liandiSDK.stopSeaechDevice();
        }
    }

    public void searchM35Device(LiandiBlueAdapter mLiandiBlueAdapter) {
        liandiSDK.searchM35Device(mLiandiBlueAdapter);
    }

    public void searchM36Device(LiandiBlueAdapter mLiandiBlueAdapter) {
        liandiSDK.searchM36Device(mLiandiBlueAdapter);
    }

    public void searchM18Device(LiandiBlueAdapter mLiandiBlueAdapter) {
        liandiSDK.searchM18Device(mLiandiBlueAdapter);
    }

    /**
     * Unlike isConnected, this neither refreshes the code nor special-cases A8 models, so for any
     * code other than "LD" it returns false.
     */
    public boolean justIsConnet() {


        if (producter.equals("LD")) {
            return liandiSDK.justIsConnet();
        } else {
            return false;
        }
    }

    public void getTerminalNo(int time) {
        if (producter.equals("LD")) {
            liandiSDK.getTerminalNo(time);

        }
    }

    public void startAdapterAudio(Context context) {
        if (producter.equals("LD")) {
            liandiSDK.startAdapterAudio(context);

        }
    }

    public void closeDevice(int time) {

        if (producter.equals("LD")) {
            liandiSDK.closeDevice(time);

        }
    }

    public void justOpenBlue(String deviceAddress, String deviceName) {
        if (producter.equals("LD")) {
            liandiSDK.justOpenBlue(deviceAddress, deviceName);

        }
    }

    /**
     * Printing is forwarded only for "LD"; any other code drops the slip.
     */
    public void printSlip(int printStyle, ArrayList<MPosPrintLine> pSlip, int timeOut) {
        if (producter.equals("LD")) {
            liandiSDK.printSlip(printStyle, pSlip, timeOut);

        }
    }
}
