/*
 * Facade over three card-reader SDKs (HuiYinSDK, HzgLDA8, LiandiSDK) that gives the app one set of
 * payment-device calls. The constructor creates only the SDK that matches Build.MANUFACTURER, but
 * most methods pick their target by a short code read from SharedPreferences, so a call reaches a
 * live SDK only when that stored code matches the device. The codes are "HY" for HuiYinSDK,
 * "LDWIZAR" for HzgLDA8 and "LD" for LiandiSDK. Every SDK is handed the same Handler, and
 * sendMsgBack posts replies on it. A few methods reread the stored code before dispatching; the
 * rest use the last value read.
 */
package com.qh.hy.hgj.mypossdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.mitavo.crypt.CryptUtil;
import com.landicorp.android.deviceservice.aidl.InputPBOCOnlineData;
import com.landicorp.android.mpos.reader.model.InputPinParameter;
import com.landicorp.android.mpos.reader.model.StartPBOCParam;
import com.landicorp.mpos.reader.model.EncryptPinData;
import com.landicorp.mpos.reader.model.MPosPrintLine;
import com.landicorp.mpos.reader.model.UserData;
import com.landicorp.robert.comm.api.DeviceInfo;
import com.qh.hy.hgj.base.Config;
import com.qh.hy.hgj.mypossdk.liandiA8.HzgLDA8;
import com.qh.hy.lib.mpossdk.HuiYinSDK;
import com.qh.hy.lib.mpossdk.LiandiSDK;
import com.qh.hy.lib.mpossdk.liandi35.LiandiBlueAdapter;
import com.qh.hy.lib.utils.AppDevUtils;
import com.qh.hy.lib.utils.ByteArrayUtils;
import com.qh.hy.lib.utils.LogUtils;

import java.util.ArrayList;

public class HzgSDKManager {
    private HuiYinSDK huiYinSDK;
    private HzgLDA8 lda8;
    private LiandiSDK liandiSDK;
    private SharedPreferences sp;
    /**
     * Stored device code ("HY", "LDWIZAR", "LD" or other), loaded from SharedPreferences; an
     * absent key gives "", which matches no branch.
     */
    private String producter;
    private Context mContext;
    private Handler mHandler;
    /**
     * Key slot that the LD master, PIN, MAC and track key loaders use in place of their own index
     * arguments.
     */
    private byte index;

    /**
     * The handler should be set before any SDK is built, because each SDK constructor receives
     * mHandler.
     */
    public HzgSDKManager(Handler handler, Context context) {
        this.mContext = context;
        sp = mContext.getSharedPreferences("QH_SP", Context.MODE_PRIVATE);
        // The key read depends on whether this app runs on a POS terminal, so built-in and
        // external readers keep separate codes.
        if (AppDevUtils.isPos()) {
            producter = sp.getString("manufacturer", "");
        } else {
            producter = sp.getString("externalManufacturer", "");
        }
        mHandler = handler;
        // Must run after producter is loaded, since it branches on the stored code.
        initKeyIndex();
        try {
            String code = android.os.Build.SERIAL;
            // This local shadows the field: it holds the hardware manufacturer used to pick the
            // SDK, while the field keeps the stored code.
            String producter = android.os.Build.MANUFACTURER;
            String model = Build.MODEL;
            String device = Build.DEVICE;
            LogUtils.d("Device " + device + " producter:" + producter + " code:" + code + " MODEL:" + model);
            // Exactly one of the three SDK fields is created here; the other two stay null for the
            // object's lifetime.
            if ("LANDI".equals(producter)) {
                //A8
                lda8 = new HzgLDA8(mHandler, mContext);
            } else if ("braroVik".equals(producter)) {
                //Q1
                huiYinSDK = new HuiYinSDK(mHandler, mContext);
            } else {
                //35
                liandiSDK = new LiandiSDK(mHandler, mContext);
            }
        } catch (Exception e) {
            // If an SDK constructor throws, its field stays null and later calls routed to it fail
            // with NullPointerException.
            e.printStackTrace();
        }

    }

    /**
     * Chooses by Build.MANUFACTURER like the constructor; only the LiandiSDK branch releases
     * anything.
     */
    public void releaseReference() {
        String producter = android.os.Build.MANUFACTURER;
        if ("LANDI".equals(producter)) {
        } else if ("braroVik".equals(producter)) {
        } else {
            liandiSDK.releaseReference();
        }
    }

    /*刷新更新数据*/
    private void updateProducter() {
        if (AppDevUtils.isPos()) {
            producter = sp.getString("manufacturer", "");
        } else {
            producter = sp.getString("externalManufacturer", "");
        }
    }

    /**
     * Sets index to 0 only when the stored code is "LD"; for other codes it keeps the field
     * default, also 0.
     */
    private void initKeyIndex() {
        if (producter.equals("LD")) {
            index = 0;
        }
    }

    /***
     * 解绑A8的设备服务和支付服务
     */
    public void unbindService() {
        if (lda8 != null) {
            lda8.unbindDeviceService();
            lda8.unbindPBOC();
        }
    }

    /**
     * 获取是否连接状态
     * HY Q1 默认为已连接
     * A8 默认为已连接
     * LD 35/36 调用sdk 获取是否连接状态
     **/
    public boolean isConnected(boolean isBack) {
        // Rereads the stored code first, so a code changed since construction is seen here.
        updateProducter();
        // A8 and Q1 models report connected by model name alone, before the stored code is
        // checked; for example model "apos a8" returns true even if the code is "HY".
        if (Build.MODEL.equalsIgnoreCase("APOS A8") || Build.MODEL.equalsIgnoreCase("WIZARHAND_Q1")) {
            return true;
        } else if (producter.equals("LD")) {
            return liandiSDK.isConnected();
        }
        return false;
    }

    /**
     * 自动连接设备
     **/
    public void autoConnect() {
        // Unknown codes fall back to HuiYinSDK, which exists only on a "braroVik" device.
        if (producter.equals("HY")) {
            huiYinSDK.autoConnect();
        } else if (producter.equals("LDWIZAR")) {
            lda8.autoConnect();
        } else if (producter.equals("LD")) {
            liandiSDK.autoConnect();
        } else {
            huiYinSDK.autoConnect();
        }
    }

    /***
     * 获取设备信息
     * @param flag Key索引值
     */
    public void getDeviceinfo(int flag) {
        // Refreshes the code before dispatching; codes other than the three known ones do nothing.
        updateProducter();
        if (producter.equals("HY")) {
            huiYinSDK.getDeviceInfo(flag);
        } else if (producter.equals("LDWIZAR")) {
            lda8.getDeviceInfo(flag);
        } else if (producter.equals("LD")) {
            liandiSDK.getDeviceinfo(flag);
        }
    }

    /***
     * 取消交易
     * HY 取消交易
     */
    public void devicePBOCStop() {
        if (producter.equals("HY")) {
            huiYinSDK.devicePBOCStop();
        }
    }

    /**
     * @param flag 密钥索引值
     */
    public void geteLectric(int flag) {
        if (producter.equals("HY")) {
            huiYinSDK.geteLectric(flag);
        } else if (producter.equals("LDWIZAR")) {
            lda8.geteLectric(flag);
        } else if (producter.equals("LD")) {
            liandiSDK.geteLectric(flag);
        }
    }

    /**
     * 设置用户码
     *
     * @param userCode
     * @param keyIndex
     */
    public void setUserCode(String userCode, int keyIndex) {
        // HY and A8 store the user code through updateTraceNo; LD uses setUserCode; unknown codes
        // go to HuiYinSDK.
        if (producter.equals("HY")) {
            huiYinSDK.updateTraceNo(userCode, keyIndex);
        } else if (producter.equals("LDWIZAR")) {
            lda8.updateTraceNo(userCode, keyIndex);
        } else if (producter.equals("LD")) {
            liandiSDK.setUserCode(userCode, keyIndex);
        } else {
            huiYinSDK.updateTraceNo(userCode, keyIndex);
        }
    }

    /**
     * 设置POSID
     *
     * @param userData
     * @param keyIndex
     */
    public void setUserData(UserData userData, int keyIndex) {
        updateProducter();
        if (producter.equals("HY")) {
            // HY, A8 and the fallback turn the taximeter bytes into a String with the platform
            // default charset and store it as the server key; LD instead passes the whole UserData
            // with keyIndex.
            String userDateStr = new String(userData.getTaximeterData());
            huiYinSDK.saveServerKey(userDateStr);
        } else if (producter.equals("LDWIZAR")) {
            String userDateStr = new String(userData.getTaximeterData());
            lda8.saveServerKey(userDateStr);
        } else if (producter.equals("LD")) {
            String userDateStr = new String(userData.getTaximeterData());
            liandiSDK.setUserData(userData, keyIndex);
        } else {
            String userDateStr = new String(userData.getTaximeterData());
            huiYinSDK.saveServerKey(userDateStr);
        }
    }

    /**
     * 等待卡
     *
     * @param flag   读卡类型
     * @param amount 订单号
     */
    public void waitingCard(int flag, String amount, String prompt, int timeout) {
        // Only LD receives prompt and timeout; HY and A8 get just the flag and amount.
        if (producter.equals("HY")) {
            huiYinSDK.waitingCard(flag, amount);
        } else if (producter.equals("LDWIZAR")) {
            lda8.waitingCard(flag, amount);
        } else if (producter.equals("LD")) {
            liandiSDK.waitingCard(flag, amount, prompt, timeout);
        }
    }

    /***
     * 取消交易
     * HY 取消交易
     * A8 退出流程
     * LD 取消交易
     */
    public void cancelTrade() {
        // Cancelling on A8 unbinds the PBOC service and then the device service, so A8 must be
        // bound again before its next transaction.
        if (producter.equals("HY")) {
            huiYinSDK.devicePBOCStop();
        } else if (producter.equals("LDWIZAR")) {
            lda8.unbindPBOC();
            lda8.unbindDeviceService();
        } else if (producter.equals("LD")) {
            liandiSDK.deviceCancle();
        }
    }

    /**
     * 读取明文卡号
     */
    public void getPANPlain(int panIndex) {
        if (producter.equals("HY")) {
            huiYinSDK.getPANPlain(panIndex);
        } else if (producter.equals("LD")) {
            liandiSDK.getPANPlain(panIndex);
        }
    }

    /**
     * 读取磁道数据
     */
    public void getTrackDataPlain(int keyTrackIndex) {
        if (producter.equals("HY")) {
            huiYinSDK.getTrackDataPlain(keyTrackIndex);
        } else if (producter.equals("LD")) {
            liandiSDK.getTrackDataPlain(keyTrackIndex);
        }
    }


    /**
     * 计算 Mac
     *
     * @param macIndex
     * @param data
     */
    public void calculateMac(int macIndex, String data) {
        if (producter.equals("HY")) {
            huiYinSDK.calculateMac(macIndex, data);
        } else if (producter.equals("LDWIZAR")) {
            lda8.calculateMac(macIndex, data);
        } else if (producter.equals("LD")) {
            liandiSDK.calculateMac(macIndex, data);
        }
    }

    /***
     * 银行端交易成功计算MAC
     * @param data
     */
    public void calculateSuccMac(int macIndex,String data){
        // Same routing as calculateMac, except that an "LD" code does nothing here.
        if (producter.equals("HY")) {
            huiYinSDK.calculateMac(macIndex, data);
        } else if (producter.equals("LDWIZAR")) {
            lda8.calculateMac(macIndex, data);
        }
    }

    /***
     * HY 联机数据处理
     * @param keyIndex 密钥索引值
     * @param onlineData onlineData
     */
    public void hyOnlineDataPro(int keyIndex, int type, String onlineData) {
        // No code check: requires the HuiYinSDK instance, i.e. a "braroVik" device.
        huiYinSDK.onlineDataPro(keyIndex, type, onlineData);
    }

    /***
     * A8 联机数据处理
     * @param keyIndex 密钥索引值
     * @param inputPBOCOnlineData onlineData
     */
    public void ldA8OnlineDataPro(int keyIndex, InputPBOCOnlineData inputPBOCOnlineData) {
        lda8.onlineDataPro(keyIndex, inputPBOCOnlineData);
    }

    /***
     * HY 获取PINBLOC
     * @param flag pin密钥索引值
     * @param pinTimeout 输入超时时间 单位：分
     * @param minLen 输入超时时间 单位：秒
     * @param maxLen 是否需要更新交易信息
     * @param amount 密文参数
     */
    public void getPinBloc(int flag, byte pinTimeout, byte minLen, byte maxLen, String amount) {
        // Unguarded HY call; needs the HuiYinSDK instance regardless of the stored code.
        huiYinSDK.getPinBloc(flag, pinTimeout, minLen, maxLen, amount);
    }

    /***
     * LD A8 获取输入密码输入
     * @param flag pin密钥索引值
     */
    public void getPinBloc(int flag) {
        // HY gets fixed arguments 0x60, 0x00, 0x06 and an empty amount; every other code,
        // including "LD", is sent to the A8 SDK.
        if (producter.equals("HY")) {
            huiYinSDK.getPinBloc(flag, (byte) 0x60, (byte) 0x00, (byte) 0x06, "");
        } else {
            lda8.getPinBloc(flag);
        }
    }

    /***
     * HY 开始交易
     * @param parmeter 入参
     */
    public void startPBOC(String parmeter) {
        // Overload for HY taking a String; the StartPBOCParam overload goes to LiandiSDK.
        huiYinSDK.startPBOC(parmeter);
    }

    /***
     * HY 继续PBOC流程
     * @param onlineData 联机数据参数
     */
    public void continuePBOC(String onlineData) {
        huiYinSDK.onContinuePBOC(onlineData);
    }

    /**
     * Chooses a key constant by code and encrypts locally; type and keyIndex do not affect the
     * result, and codes other than HY and LDWIZAR send nothing.
     */
    public void cipherData(byte type, byte dataSource[], byte keyIndex) {
        if (producter.equals("HY")) {
            cipherData(dataSource, Config.KEY_HY);
        } else if (producter.equals("LDWIZAR")) {
            cipherData(dataSource, Config.KEY_LD);
        }
    }

    public void cipherData(byte[] dataSource, String key) {
        try {
            // The hex key is converted by CryptUtil.hex2Str, then the data is 3DES-encrypted with
            // padding, giving a hex string.
            String terminalSignature = CryptUtil.encrypt3DESpadding(dataSource, CryptUtil.hex2Str(key));
            // The hex result is converted back to bytes and posted with what 330, so listeners get
            // raw ciphertext bytes.
            sendMsgBack(330, ByteArrayUtils.hexString2ByteArray(terminalSignature));
        } catch (Exception e) {
            // On failure the error is printed and no 330 message is posted, so a caller waiting
            // for one gets nothing.
            e.printStackTrace();
        }
    }

    /***
     * 清除公钥信息
     */
    public void clearPubKey() {
        if (producter.equals("HY")) {
            huiYinSDK.clearPubKey();
        } else if (producter.equals("LDWIZAR")) {
            lda8.clearPubKey();
        } else if (producter.equals("LD")) {
            liandiSDK.clearPubKey();
        }
    }

    /**
     * 清除AID、公钥、吸磁卡参数、EMV参数配置
     * HY
     * A8
     * LD
     */
    public void clearArgs(){
        if (producter.equals("HY")) {
            huiYinSDK.clearArgs();
        } else if (producter.equals("LDWIZAR")) {
            lda8.clearArgs();
        } else if (producter.equals("LD")) {
            liandiSDK.clearArgs();
        }
    }

    /***
     * 添加公钥信息
     * @param publicKey 公钥
     * @param pubkeyIndex 索引空间
     */
    public void addPubkey(String publicKey, int pubkeyIndex) {
        if (producter.equals("HY")) {
            huiYinSDK.addPubkey(publicKey);
        } else if (producter.equals("LDWIZAR")) {
            lda8.addPubkey(publicKey);
        } else if (producter.equals("LD")) {
            // LD takes binary keys plus a slot index, so the hex string is decoded here; HY and A8
            // take the hex string unchanged.
            byte[] key = ByteArrayUtils.hexString2ByteArray(publicKey);
            liandiSDK.addPubkey(key, pubkeyIndex);
        }
    }

    /***
     * 添加AID
     * @param aid AID
     * @param ArrayIndex 索引空间
     */
    public void addAid(String aid, int ArrayIndex) {
        if (producter.equals("HY")) {
            huiYinSDK.addAid(aid);
        } else if (producter.equals("LDWIZAR")) {
            lda8.addAid(aid);
        } else if (producter.equals("LD")) {
            byte[] key = ByteArrayUtils.hexString2ByteArray(aid);
            liandiSDK.addAid(key, ArrayIndex);
        }
    }

    /**
     * 注入主秘钥
     *
     * @param checkValue 密钥校验值
     * @param keyCipher  消息密文
     */
    public void loadMasterKey(Byte keyIndex, String keyCipher, String checkValue) {
        // The keyIndex argument is not used on any branch; LD always loads into the index field.
        if (producter.equals("HY")) {
            huiYinSDK.loadMasterKey(keyCipher, checkValue);
        } else if (producter.equals("LDWIZAR")) {
            lda8.loadMasterKey(keyCipher, checkValue);
        } else if (producter.equals("LD")) {
            // LD appends the first 8 hex characters (4 bytes) of the check value to the cipher,
            // e.g. 32 cipher hex plus 8 gives 40 hex, i.e. 20 bytes; a check value shorter than 8
            // characters throws StringIndexOutOfBoundsException.
            byte[] key = ByteArrayUtils.hexString2ByteArray(keyCipher + checkValue.substring(0, 8));
            liandiSDK.loadMasterKey(index, key);
        }
    }

    /***
     * HY 装载工作密钥信息
     * @param trackKey 工作密钥索引值
     * @param trackKvc 工作密钥密文
     * @param macKey 算法标识
     * @param macKvc 校验模式
     * @param pinKey MAC密文
     * @param pinKvc MAC运算的索引值
     */
    public void loadWorkKey(String trackKey, String trackKvc, String macKey, String macKvc, String pinKey, String pinKvc) {
        // HY-only loader that takes all three work keys with their check values in one call; A8
        // and LD load them one at a time.
        huiYinSDK.loadWorkKey(trackKey, trackKvc, macKey, macKvc, pinKey, pinKvc);
    }

    /**
     * A8 装载PIN信息
     *
     * @param pinKey 索引值
     * @param pinKvc pin密钥密文
     */
    public void loadPinKey(String pinKey, String pinKvc) {
        // No code check: requires the HzgLDA8 instance, i.e. a "LANDI" device.
        lda8.loadPinKey(pinKey, pinKvc);
    }

    /**
     * A8 装载MAC信息
     *
     * @param macKey 索引值
     * @param macKvc mac密钥密文
     */
    public void loadMacKey(String macKey, String macKvc) {
        lda8.loadMackey(macKey, macKvc);
    }

    /**
     * A8 装载磁道信息
     *
     * @param trackKey 索引值
     * @param trackKvc 磁道密钥密文
     */
    public void loadTrackKey(String trackKey, String trackKvc) {
        lda8.loadTrackKey(trackKey, trackKvc);
    }

    /**
     * 加密敏感信息
     *
     * @param track2   敏感信息类型
     * @param sensData 工作密钥索引值
     */
    public void cipherSens(String sensData, String track2, String track3, String expire, String pinBlock, int flag) {
        if (producter.equals("HY")) {
            huiYinSDK.cipherSens(sensData, track2, track3, expire, pinBlock, flag);
        } else if (producter.equals("LDWIZAR")) {
            lda8.cipherSens(sensData, track2, track3, expire, pinBlock, flag);
        } else if (producter.equals("LD")) {
            liandiSDK.cipherSens(sensData, track2, track3, expire, pinBlock, flag);
        }
    }

    /***
     * 写入UserData
     * @param keyIndex 密钥索引值
     * @param mUserData 用户数据
     * @param extraUserDate 扩展用户数据
     */
    public void setUserDataInDev(int keyIndex, UserData mUserData, String extraUserDate) {
        if (producter.equals("HY")) {
            huiYinSDK.setUserDataInDev(keyIndex, mUserData, extraUserDate);
        } else if (producter.equals("LDWIZAR")) {
            lda8.setUserDataInDev(keyIndex, mUserData, extraUserDate);
        } else if (producter.equals("LD")) {
            liandiSDK.setUserDataInDev(keyIndex, mUserData, extraUserDate);
        }
    }

    /***
     * 验证写了UserData 注册成功
     */
    public void isPOSIDWroteOrNot() {
        if (producter.equals("HY")) {
            huiYinSDK.getServerKey();
        } else if (producter.equals("LDWIZAR")) {
            lda8.getServerKey();
        } else if (producter.equals("LD")) {
            liandiSDK.isPOSIDWroteOrNot();
        }
    }

    /***
     * 获取用户码
     */
    public void getUserData() {
        if (producter.equals("HY")) {
            huiYinSDK.getUserData();
        } else if (producter.equals("LDWIZAR")) {
            lda8.getUserData();
        } else if (producter.equals("LD")) {
            liandiSDK.getUserData();
        }
    }

    public void sendMsgBack(int what, Object object) {
        // Message.obtain reuses a pooled message instead of allocating one for every reply.
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = object;
        // With no handler the message is simply not delivered.
        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }
    }

    /**
     * LD MPOS设备打开
     */
    public void openDevice(DeviceInfo device, int keyIndex) {
        // Unguarded LD call; works only when LiandiSDK was created, i.e. the manufacturer is
        // neither "LANDI" nor "braroVik".
        liandiSDK.openDevice(device, keyIndex);
    }

    /***
     * LD
     * 关闭蓝牙设备
     * @param device
     * @param keyIndex
     */
    public void closedDevice(DeviceInfo device, int keyIndex) {
        liandiSDK.closedDevice(device, keyIndex);
    }

    /**
     * LD 停止搜索设备
     */
    public void stopSeaechDevice() {
        // Unlike the search methods below, stopping is guarded, so it does nothing for non-LD
        // codes.
        if (producter.equals("LD")) {
            liandiSDK.stopSeaechDevice();
        }
    }

    /***
     * LD
     * 开始搜索35设备
     * @param liandiBlueAdapter
     */
    public void searchM35Device(LiandiBlueAdapter liandiBlueAdapter) {
        // Unguarded, like the M36 and M18 searches; results come back through the given adapter.
        liandiSDK.searchM35Device(liandiBlueAdapter);
    }

    /***
     * LD
     * 开始搜索M36设备
     * @param liandiBlueAdapter
     */
    public void searchM36Device(LiandiBlueAdapter liandiBlueAdapter) {
        liandiSDK.searchM36Device(liandiBlueAdapter);
    }

    /***
     * LD
     * 开始搜索M18设备
     * @param liandiBlueAdapter
     */
    public void searchM18Device(LiandiBlueAdapter liandiBlueAdapter) {
        liandiSDK.searchM18Device(liandiBlueAdapter);
    }

    /**
     * Returns false for every code but "LD" without asking any device, unlike isConnected, which
     * also treats A8 and Q1 models as connected.
     */
    public boolean justIsConnet() {
        if (producter.equals("LD")) {
            return liandiSDK.justIsConnet();
        }
        return false;
    }

    public void getTerminalNo(int keyId) {
        if (producter.equals("LD")) {
            liandiSDK.getTerminalNo(keyId);
        }
    }

    public void startAdapterAudio(Context context) {
        if (producter.equals("LD")) {
            liandiSDK.startAdapterAudio(context);
        }
    }

    public void closeDevice(int keyIndex) {
        if (producter.equals("LD")) {
            liandiSDK.closeDevice(keyIndex);
        }
    }

    /***
     * LD 直接连接设备
     * @param mAddress MACID
     * @param name 设备名称
     */
    public void justOpenBlue(String mAddress, String name) {
        if (producter.equals("LD")) {
            liandiSDK.justOpenBlue(mAddress, name);
        }
    }

    /***
     * LD 开始PBOC流程
     * @param mStartPBOCParam
     */
    public void startPBOC(StartPBOCParam mStartPBOCParam) {
        // LD overload of startPBOC; calls LiandiSDK whatever the stored code.
        liandiSDK.startPBOC(mStartPBOCParam);
    }

    /***
     * LD
     * @param keyIndex 密钥索引值
     * @param inputPinParameter 输入PIN参数
     */
    public void getPinBloc(int keyIndex, InputPinParameter inputPinParameter) {
        // LD PIN entry; the one-int overload routes to HY or A8 instead.
        liandiSDK.getPinBloc(keyIndex, inputPinParameter);
    }

    /***
     * LD 音频及M18刷卡器：由刷卡器加密在手机上输入的密码
     * @param encryptPinData 密码、卡号及PIN密钥索引
     * @param keyIndex 返回消息
     */
    public void encryptPin(EncryptPinData encryptPinData, int keyIndex) {
        liandiSDK.encryptPin(encryptPinData, keyIndex);
    }

    /***
     * LD 装载PINKEY
     * @param keyIndex 密钥校验值
     * @param keyVersion 密钥密文
     */
    public void loadPinKey(Byte keyIndex, Byte keyVersion, byte[] keyData) {
        if (producter.equals("LD")) {
            // Passes the index field as both key index and key version; the keyIndex and
            // keyVersion arguments are not used, and the MAC and track loaders below do the same.
            liandiSDK.loadPinKey(index, index, keyData);
        }
    }

    /***
     * LD 装载MACKEY
     * @param keyIndex 密钥校验值
     * @param keyVersion 密钥密文
     */
    public void loadMacKey(Byte keyIndex, Byte keyVersion, byte[] keyData) {
        if (producter.equals("LD")) {
            liandiSDK.loadMacKey(index, index, keyData);
        }
    }

    /***
     * LD 装载磁道密钥
     * @param keyIndex 密钥校验值
     * @param keyVersion 密钥密文
     */
    public void loadTrackKey(Byte keyIndex, Byte keyVersion, byte[] keyData) {
        if (producter.equals("LD")) {
            liandiSDK.loadTrackKey(index, index, keyData);
        }
    }

    /***
     * LD 打印POS小票
     * @param printMode 密钥索引值
     * @param lines 打印参数
     * @param timeout 打印份数
     */
    public void printSlip(int printMode, ArrayList<MPosPrintLine> lines, int timeout) {
        if (producter.equals("LD")) {
            // Printing is available only for the "LD" code; other codes return without printing.
            liandiSDK.printSlip(printMode, lines, timeout);
        }
    }
}
