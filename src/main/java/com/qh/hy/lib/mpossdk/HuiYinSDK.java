/*
 * Wraps a card-reader API singleton behind request methods that each record a caller-chosen
 * message code and then start an asynchronous reader command. One TradeListener receives every
 * result and posts it to the caller's Handler, either under the recorded code or under fixed codes
 * for key loading, PBOC and failure outcomes. The class also keeps terminal, batch and trace
 * numbers in the first ServerKey row through LitePal's DataSupport, and mirrors them into the
 * "QH_SP" SharedPreferences. The code lives in one static field, so a request issued before the
 * previous callback arrives overwrites the code that callback will reply with.
 */
package com.qh.hy.lib.mpossdk;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.mitavo.crypt.CryptUtil;
import com.landicorp.mpos.reader.BasicReaderListeners;
import com.landicorp.mpos.reader.model.UserData;
import com.qh.hy.lib.R;
import com.qh.hy.lib.bean.posKeys.ServerKey;
import com.qh.hy.lib.utils.ByteArrayUtils;
import com.qh.hy.lib.utils.DialogUtils;
import com.qh.hy.lib.utils.LogUtils;
import com.qh.hy.lib.widget.LoadingView;
import com.brarovik.api.DeviceInfo;
import com.brarovik.api.EnumCommand;
import com.brarovik.api.GetPinInfo;
import com.brarovik.api.OpenReader;
import com.brarovik.api.PBOCAuthInfo;
import com.brarovik.api.ReadCardNo;
import com.brarovik.api.ReadMagCardNo;
import com.brarovik.api.ReadPlainCardNo;
import com.brarovik.api.StartPBOC;
import com.brarovik.api.TradeListener;
import com.brarovik.api.BrarovikApi;

import org.litepal.crud.DataSupport;

/**
 * 现只考虑Wizar Q1的情况
 */

public class HuiYinSDK {
    /**
     * Holds the last status string from an OpenReader or GetPin callback. Each such callback
     * overwrites it, and only those callbacks read it.
     */
    private String openReaderResult = "";//打开设备读卡的结果
    private static final int CLEAR_KEY = 1;//清空公钥
    private static final int ADD_KEY = 2;//增加公钥
    /**
     * Holds the latest TLV string passed to startPBOC, onContinuePBOC or onlineDataPro. Only
     * onlineDataPro reads it back, right after setting it.
     */
    private String tlv = "";
    private BrarovikApi posApi;
    /**
     * Set to 1 in the constructor and passed as the slot argument to both setTMK and setTDK, so
     * master and work keys go to the same slot.
     */
    private byte index;//密钥所在硬件模块的位置
    /**
     * Track selector that getTrackDataPlain passes to readMagCard.
     */
    private static final int TRACK_DATA_TYPE = 1;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private Context mCtx;
    private Handler mHandler;
    /**
     * Message code for the pending reader command. It is static, so all instances share it;
     * initFlag sets it before a command so the TradeListener can reply under it.
     */
    private static int tag = 0;

    public HuiYinSDK(Handler mhandler, Context mContext) {
        LogUtils.customTagPrefix = "BaseActivity";
        this.mCtx = mContext;
        this.mHandler = mhandler;
        sp = mCtx.getSharedPreferences("QH_SP",
                Context.MODE_PRIVATE);
        editor = sp.edit();
        index = 1;
        //初始化接口
        posApi = BrarovikApi.getInstance();
        // getDir("") returns the "app_" directory inside the app data directory, and cutting at
        // the last '/' gives its parent. For example, "/data/data/pkg/app_" becomes
        // "/data/data/pkg", and the kernel path becomes "/data/data/pkg/lib/libEMVKernal.so".
        String path = mCtx.getApplicationContext().getDir("", Context.MODE_PRIVATE).getAbsolutePath();
        String filePath = path.substring(0, path.lastIndexOf('/')) + "/lib/libEMVKernal.so";
        posApi.setContext(mCtx, filePath);
        // Field initializers run before the constructor body, so tradeListener is already non-null
        // when it is registered here.
        posApi.setTradeListener(tradeListener);
    }

    /**
     * Each command method that expects a reply under a caller code calls this before starting the
     * reader command.
     */
    private void initFlag(int flag) {
        tag = flag;
    }

    /**
     * 获取唯一SN号
     */
    public void getDeviceInfo(int flag) {
        initFlag(flag);
        // The result arrives as GetDeviceInfo, where the serial number is accepted or rejected
        // before anything is posted.
        posApi.getDeviceInfo();
    }

    /**
     * 下载主密钥
     */
    public void loadMasterKey(String keyData, String keyCheck) {
        // No reply code is recorded here. Success posts the fixed code 323; failure (ordinal 3)
        // posts the error text under 320 and then an empty 324.
        posApi.setTMK(index, keyData, keyCheck);
    }

    /**
     * 下载工作密钥
     */
    public void loadWorkKey(String trackKey, String trackKvc, String macKey, String macKvc, String pinKey, String pinKvc) {
        // Success posts the fixed code 328; failure (ordinal 4) posts the error text under 320 and
        // then an empty 326.
        posApi.setTDK(index, trackKey, trackKvc, macKey, macKvc, pinKey, pinKvc);
    }

    /**
     * 计算mac
     */
    public void calculateMac(int flag, String mac) {
        initFlag(flag);
        // The MAC input is converted with the platform default charset. The resulting string comes
        // back in the GetMac callback under the recorded code.
        posApi.getMac(2, mac.getBytes());
    }

    /**
     * 等待刷卡/软按键流程
     */
    public void waitingCard(int flag, String amount) {
        posApi.reset();
        initFlag(flag);
        byte allowTypes = (byte) -64;
        // The OpenReader callback posts a magnetic card type for status "00" and an IC card type
        // for "05" under the recorded code. Every other status posts 276 and shows a toast.
        posApi.openReader(allowTypes, amount);
    }

    /**
     * 读卡
     */
    public void onReadCard(int flag) {
        initFlag(flag);
        // The reply is the encrypted customer data string from ReadCardNo, posted under the
        // recorded code.
        posApi.readCardNo();
    }

    /**
     * 读取卡号
     */
    public void getPANPlain(int flag) {
        initFlag(flag);
        posApi.readPlainCardNo();
    }

    /**
     * 读取二磁道数据
     */
    public void getTrackDataPlain(int flag) {
        initFlag(flag);
        // The reply is a Bundle in which only Track2 and CardNo are filled. Track1, Track3 and
        // Expire are empty strings.
        posApi.readMagCard(TRACK_DATA_TYPE);
    }

    /**
     * 密码键盘输入
     */
    public void getPinBloc(int flag, byte pinTimeout, byte minLen, byte maxLen, String amount) {
        initFlag(flag);
        // The PIN block arrives in the GetPin callback, where the status decides whether bytes or
        // a failure code are posted.
        posApi.getPin(pinTimeout, minLen, maxLen, amount);
    }

    /**
     * 加密敏感数据
     */
    public void cipherSens(String sensData, String track2, String track3, String expire, String pinBlock, int flag) {
        initFlag(flag);
        // The first buffer is sensData followed by "|". The second is "|||" + pinBlock + "|"; for
        // example, pinBlock "ABCD" gives "|||ABCD|", 8 bytes.
        byte[] sensBytes = (sensData + "|").getBytes();
        byte[] pinBytes = pinBlock.getBytes();
        byte[] begin = "|||".getBytes();
        byte[] end = "|".getBytes();
        // The length is 3 + the PIN length + 1. The three loops copy begin, the PIN and end at
        // offsets 0, 3 and 3 + the PIN length.
        byte[] encContent = new byte[begin.length + pinBytes.length + end.length];
        for (int i = 0; i < begin.length; i++) {
            encContent[i] = begin[i];
        }
        for (int i = 0; i < pinBytes.length; i++) {
            encContent[i + begin.length] = pinBytes[i];
        }
        for (int i = 0; i < end.length; i++) {
            encContent[i + begin.length + pinBytes.length] = end[i];
        }
        // The reader returns a hex string, which the EncryptSensData callback turns into bytes and
        // then into Base64 before posting it under the recorded code.
        posApi.encryptSensData(sensBytes, encContent);
    }

    /**
     * 开始pboc
     */
    public void startPBOC(String data) {
        tlv = data;
        // No code is recorded here. Results "00" and "03" post the StartPBOC object under 332; any
        // other result posts 333 and a toast.
        posApi.startPBOC(data, 1);
    }

    /**
     * 继续pboc
     */
    public void onContinuePBOC(String data) {
        tlv = data;
        // Success always posts the raw callback object under the fixed code 334.
        posApi.ContinuePBOC(data, false);
    }

    /**
     * pboc数据交互
     */
    public void onlineDataPro(int flag, int result, String data) {
        initFlag(flag);
        tlv = data;
        // On success, the callback posts only an empty string under the recorded code.
        posApi.startPBOCAuthor(result, tlv);
    }

    /**
     * pboc 终止
     */
    public void devicePBOCStop() {
        // Only resets the reader. No code is recorded and no callback branch handles a reset.
        posApi.reset();
    }

    /**
     * 清空公钥
     */
    public void clearPubKey() {
        // Recording 316 lets the UpdateCA failure branch tell clearing (posts 317) from adding
        // (posts 320). Success posts the recorded code itself.
        initFlag(316);
        posApi.updateCA((byte) CLEAR_KEY, "");
    }

    /**
     * 添加公钥
     */
    public void addPubkey(String data) {
        // Records 321. On success the callback posts 321; on failure it posts 320, because only
        // 316 maps to 317.
        initFlag(321);
        posApi.updateCA((byte) ADD_KEY, data);
    }

    /**
     * 清除参数
     */
    public void clearArgs() {
        // Recording 318 lets the UpdateAID failure branch post 319 for clearing and 320 for
        // adding.
        initFlag(318);
        posApi.updateAID((byte) 1, "");
    }

    /**
     * 添加参数
     */
    public void addAid(String data) {
        initFlag(322);
        posApi.updateAID((byte) 2, data);
    }

    /**
     * 设备自动连接
     */
    public void autoConnect() {
        // Does not touch the reader. It refreshes preferences from the stored row and posts that
        // row under 288.
        getTerminalNo(288);
    }

    public void geteLectric(int what) {
        // Always reports a full battery without querying the device.
        sendMsgBack(what, BasicReaderListeners.DeviceElectricity.FULL_BATTERY);
    }

    /**
     * 3DES加密
     */
    public void cipherData(byte[] data) {
        try {
            // Encrypts the data with padded 3DES under a constant key and posts the hex result,
            // converted back to bytes, under 330. Any exception posts 276 with an empty string
            // instead.
            String encrypt = CryptUtil.encrypt3DESpadding(data, CryptUtil.hex2Str("YOUR_3DES_KEY_HEX"));
            sendMsgBack(330, ByteArrayUtils.hexString2ByteArray(encrypt));
        } catch (Exception e) {
            e.printStackTrace();
            sendMsgBack(276, "");
        }
    }

    public void getTerminalNo(int flag) {
        // findFirst yields null when no row exists. saveM35 handles that case, and the null is
        // then posted as the message object.
        ServerKey key = DataSupport.findFirst(ServerKey.class);
        saveM35(key);
        sendMsgBack(flag, key);
    }

    /**
     * Copies batch, trace and merchant fields from the row into preferences. With no row, "000001"
     * is used for batch and trace, and updateServerKey writes those defaults to row id 1.
     */
    public void saveM35(ServerKey key) {
        String temNo = "";
        String traceNo = "000001";
        String batchNO = "000001";
        if (key == null) {
            temNo = "";
            batchNO = "000001";
            traceNo = "000001";
            updateServerKey(temNo);
        } else {
            batchNO = key.getBatchNo();
            traceNo = key.getTraceNo();
            temNo = key.getTerminalNo();
        }
        // This branch runs only for an existing row whose batch number is null or empty, because
        // the null-row branch has already set "000001". The row keeps its terminal number while
        // batch and trace are reset.
        if (TextUtils.isEmpty(batchNO)) {
            updateServerKey(temNo);
            batchNO = "000001";
            traceNo = "000001";
        }
        editor.putString("BATCHID", batchNO);
        editor.putString("QH_PSEQ", traceNo);

        // Without a terminal number, only batch and trace are committed. The four merchant keys
        // keep whatever values preferences already held.
        if (TextUtils.isEmpty(temNo)) {
            editor.commit();
            return;
        }
        // The terminal number holds four '|'-separated fields; "A|B|C|D" stores POSDEVID=A,
        // POSID=B, FILLCODE=C and PRINTNAME=D. split drops trailing empty strings, so "A|B|C|"
        // gives three parts and the merchant keys stay unchanged.
        String[] contentByte = temNo.split("\\|");
        if (contentByte.length == 4) {
            editor.putString("POSDEVID", contentByte[0]);
            editor.putString("POSID", contentByte[1]);
            editor.putString("FILLCODE", contentByte[2]);
            editor.putString("PRINTNAME", contentByte[3]);
        }
        editor.commit();
    }

    /**
     * Resets batch and trace to "000001" and writes the terminal number into the row with id 1. It
     * returns the count of updated rows, which is 0 when no row has id 1.
     */
    public int updateServerKey(String key) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("batchNo", "000001");
        contentValues.put("traceNo", "000001");
        contentValues.put("terminalNo", key);
        return DataSupport.update(ServerKey.class, contentValues, 1L);
    }

    /**
     * 保存终端号等企业信息
     */
    public void saveServerKey(String info) {
        // An existing row is updated through updateServerKey, which also resets batch and trace.
        // Otherwise a new row is saved with "000001" defaults. Either path posts 275 "Succeed" on
        // success and 276 on failure.
        ServerKey key = DataSupport.findFirst(ServerKey.class);
        if (key != null) {
            int result = updateServerKey(info);
            if (result == 1) {
                sendMsgBack(275, "Succeed");
            } else {
                sendMsgBack(276, "");
            }
        } else {
            ServerKey key1 = new ServerKey();
            key1.setBatchNo("000001");
            key1.setTraceNo("000001");
            key1.setTerminalNo(info);
            if (key1.save()) {
                sendMsgBack(275, "Succeed");
            } else {
                sendMsgBack(276, "");
            }
        }
    }

    /**
     * 获取终端号等企业信息
     */
    public void getServerKey() {
        ServerKey key = DataSupport.findFirst(ServerKey.class);
        // Default UserData is posted under 297 only when no row exists. When a row exists, 296 is
        // posted with an empty string and no data.
        if (key == null) {
            UserData data = new UserData();
            data.setBatchNo("000001");
            data.setTraceNo("000001");
            sendMsgBack(297, data);
        } else {
            sendMsgBack(296, "");
        }
    }

    public void getUserData() {
        ServerKey key = DataSupport.findFirst(ServerKey.class);
        UserData data = new UserData();
        data.setBatchNo("000001");
        data.setTraceNo("000001");
        // The row's batch and trace numbers replace the "000001" defaults only when it has a
        // non-empty terminal number. The reply is always code 357.
        if (key != null && !TextUtils.isEmpty(key.getTerminalNo())) {
            data.setBatchNo(key.getBatchNo());
            data.setTraceNo(key.getTraceNo());
            data.setTerminalNo(key.getTerminalNo());
        }
        sendMsgBack(357, data);
    }

    public void setUserDataInDev(int what, UserData key, String merchantInfo) {
        // merchantInfo must be non-null. The same four-field split as saveM35 applies, including
        // the dropped trailing empty field.
        String[] contentByte = merchantInfo.split("\\|");
        if (contentByte.length == 4) {
            editor.putString("POSDEVID", contentByte[0]);
            editor.putString("POSID", contentByte[1]);
            editor.putString("FILLCODE", contentByte[2]);
            editor.putString("PRINTNAME", contentByte[3]);
        }
        editor.commit();
        ServerKey serKey = DataSupport.findFirst(ServerKey.class);
        if (serKey != null) {
            // Only terminalNo is updated here, so the stored batch and trace numbers are kept.
            // updateServerKey, by contrast, resets them.
            ContentValues va = new ContentValues();
            va.put("terminalNo", merchantInfo);
            int result = DataSupport.update(ServerKey.class, va, 1L);
            if (result == 1) {
                sendMsgBack(what, "");
            } else {
                sendMsgBack(276, "");
            }
        } else {
            ServerKey ky = new ServerKey();
            ky.setBatchNo("000001");
            ky.setTraceNo("000001");
            ky.setTerminalNo(merchantInfo);
            if (ky.save()) {
                sendMsgBack(what, "");
            } else {
                sendMsgBack(276, "");
            }
        }
    }

    /**
     * Writes the same value to both batch and trace. With no row, a new row is saved with that
     * value and no terminal number. Otherwise row id 1 is updated, posting 275 if a row changed
     * and 276 if none did.
     */
    public void updateTraceNo(String num, int updateseq_ok) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("batchNo", num);
        contentValues.put("traceNo", num);
        ServerKey key = DataSupport.findFirst(ServerKey.class);
        if (key == null) {
            ServerKey key1 = new ServerKey();
            key1.setTraceNo(num);
            key1.setBatchNo(num);
            key1.save();
            sendMsgBack(275, "Succeed");
        } else {
            int updatedRows = DataSupport.update(ServerKey.class, contentValues, 1L);
            if (updatedRows != 0) {
                sendMsgBack(275, "Succeed");
            } else {
                sendMsgBack(276, "");
            }
        }
    }

    /**
     * 通过Handler回传消息
     */
    public void sendMsgBack(int what, Object obj) {
        // Message.obtain takes a message from the platform pool. When no Handler was given, the
        // message is dropped without any error.
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = obj;
        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Success callbacks dispatch on the command constant. Failure callbacks dispatch on its
     * ordinal, and onProgress is ignored.
     */
    private TradeListener tradeListener = new TradeListener() {
        @Override
        public void onTransSucceed(EnumCommand cmd, Object obj) {
            switch (cmd) {
                //获取SN号
                case GetDeviceInfo:
                    DeviceInfo mDeviceInfo = (DeviceInfo) obj;
                    String sn = mDeviceInfo.getSn();

                    // The serial number must appear in SNLIST unless the connection started from
                    // "REGIST" or "FINDCUSTID". The check is a substring match on the stored
                    // string.
                    String snListString = sp.getString("SNLIST", "");
                    String fromConnent = sp.getString("toConnectFrom", "");
                    if ("REGIST".equals(fromConnent) || "FINDCUSTID".equals(fromConnent) ||
                            snListString.contains(sn)) {
                        editor.putString("DeviceName", "Q1-" + sn);
                        editor.putString("DeviceId", sn);
                        editor.putString("MACHINENO", sn);
                        editor.putString("device_model", "Q1");
                        editor.putString("softVerNo", "010102");
                        editor.commit();

                        // Refreshes preferences from the stored row and posts that row under code
                        // 0, then posts the serial number under the recorded code.
                        getTerminalNo(0);
                        sendMsgBack(tag, mDeviceInfo.getSn());
                    } else {
                        // On rejection no Handler message is sent; the loading view is dismissed
                        // and a tip dialog is shown.
                        LoadingView.dismiss();
                        DialogUtils.showCustomTip(mCtx, mCtx.getString(R.string.machine_is_not_yours));
                    }
                    break;
                //下载主密钥
                case SetTMK:
                    mHandler.sendEmptyMessage(323);
                    break;
                //下载工作密钥
                case SetTDK:
                    mHandler.sendEmptyMessage(328);
                    break;
                case GetMac: {
                    String mac = (String) obj;
                    sendMsgBack(tag, mac);
                    break;
                }
                //等待刷卡
                case OpenReader: {
                    String msgContent = "";
                    OpenReader openReader = (OpenReader) obj;
                    // Only "00" and "05" return early with a card type. A status not listed here
                    // also falls through to 276 and shows an empty toast.
                    openReaderResult = openReader.getStatus();
                    if ("00".equalsIgnoreCase(openReaderResult)) {
                        sendMsgBack(tag, BasicReaderListeners.CardType.MAGNETIC_CARD);
                        return;
                    } else if ("01".equals(openReaderResult)) {
                        msgContent = "刷卡失败";
                    } else if ("02".equals(openReaderResult)) {
                        msgContent = "刷卡成功，加密处理失败";
                    } else if ("03".equals(openReaderResult)) {
                        msgContent = "刷卡超时";
                    } else if ("04".equals(openReaderResult)) {
                        msgContent = "取消刷卡";
                    } else if ("05".equals(openReaderResult)) {
                        sendMsgBack(tag, BasicReaderListeners.CardType.IC_CARD);
                        return;
                    } else if ("07".equals(openReaderResult)) {
                        msgContent = "检测到非接 IC 卡";
                    }

                    sendMsgBack(276, "");
                    showTost(msgContent);

                    break;
                }
                case ReadCardNo: {
                    ReadCardNo cardNo = (ReadCardNo) obj;
                    sendMsgBack(tag, cardNo.getCustEncData());
                    break;
                }
                //获取二磁道数据
                case ReadMagCardNo: {
                    ReadMagCardNo cardNo = (ReadMagCardNo) obj;
                    Bundle bldMSR = new Bundle();
                    bldMSR.putString("Track1", "");
                    bldMSR.putString("Track2", cardNo.getMagData());
                    bldMSR.putString("Track3", "");
                    bldMSR.putString("Expire", "");
                    bldMSR.putString("CardNo", cardNo.getMainAccount());
                    sendMsgBack(tag, bldMSR);
                    break;
                }
                //获取pin密文
                case GetPin: {
                    String msgContent = "";
                    GetPinInfo pinInfo = (GetPinInfo) obj;
                    // Any status other than "00" to "03" reaches the break with nothing posted.
                    openReaderResult = pinInfo.getStatus();
                    if ("00".equalsIgnoreCase(openReaderResult)) {
                        byte[] pin = ByteArrayUtils.hexString2ByteArray(pinInfo.getPinBlock());
                        sendMsgBack(tag, pin);
                        return;
                    } else if ("01".equalsIgnoreCase(openReaderResult)) {
                        // A "01" status still posts a block of eight 0xFF bytes under the recorded
                        // code, then shows the no-PIN toast.
                        byte[] s = ByteArrayUtils.hexString2ByteArray("ffffffffffffffff");
                        sendMsgBack(tag, s);
                        msgContent = "没有输入密码";
                        showTost(msgContent);
                        return;
                    } else if ("02".equalsIgnoreCase(openReaderResult)) {
                        sendMsgBack(276, "");
                        msgContent = "取消输入";
                        showTost(msgContent);
                        return;
                    } else if ("03".equalsIgnoreCase(openReaderResult)) {
                        sendMsgBack(276, "");
                        msgContent = "输入超时";
                        showTost(msgContent);
                        return;
                    }
                    break;
                }
                //加密敏感数据
                case EncryptSensData: {
                    String encStr = (String) obj;
                    encStr = ByteArrayUtils.Utf2Base64(ByteArrayUtils.hexString2ByteArray(encStr));
                    sendMsgBack(tag, encStr);
                    break;
                }
                //load公钥
                case UpdateCA:
                    // Success for both clearing and adding posts the recorded code as an empty
                    // message: 316, 321, 318 or 322, depending on the method that started it.
                    mHandler.sendEmptyMessage(tag);
                    break;
                //load参数
                case UpdateAID:
                    mHandler.sendEmptyMessage(tag);
                    break;
                case StartPBOC: {
                    StartPBOC pboc = (StartPBOC) obj;
                    String mReult = pboc.getResult();
                    String passwd = pboc.getPinBlock();
                    String date = pboc.getExpDate();
                    String pbocInfo = pboc.getCustData();

                    String msgContent = "";
                    // "00" and "03" post the whole StartPBOC object under 332. "01", "02", "04"
                    // and unlisted results post 333, and an unlisted result shows an empty toast.
                    if ("00".equals(mReult)) {
                        sendMsgBack(332, obj);
                        return;
                    } else if ("01".equals(mReult)) {
                        msgContent = "交易授受,脱机交易";
                    } else if ("02".equals(mReult)) {
                        msgContent = "交易拒绝";
                    } else if ("03".equals(mReult)) {
                        sendMsgBack(332, obj);
                        return;
                    } else if ("04".equals(mReult)) {
                        msgContent = "联机密码";
                    }

                    sendMsgBack(333, "");
                    showTost(msgContent);
                    break;
                }
                case ContinuePBOC: {
                    sendMsgBack(334, obj);
                    break;

                }
                case StartPBOCAuthor: {
                    PBOCAuthInfo pboc = (PBOCAuthInfo) obj;
                    sendMsgBack(tag, "");
                    break;
                }
                case ReadPlainCardNo: {
                    ReadPlainCardNo cardNo = (ReadPlainCardNo) obj;
                    sendMsgBack(tag, cardNo.getCardNo());
                    break;
                }
                default:
                    break;
            }
        }

        // The case numbers below depend on EnumCommand's declaration order, so adding or
        // reordering constants there changes which branch handles a failure.
        @Override
        public void onTransFailed(EnumCommand cmd, int errCode, String errMsg) {
            // 按命令的序号分派失败处理
            switch (cmd.ordinal()) {
                //下载主密钥
                case 3: {
                    // The error text is logged and posted under 320, followed by a separate empty
                    // 324 message that the master-key success path never sends.
                    String key = "灌装主密钥失败:" + errMsg + "(" + errCode + ")";
                    LogUtils.i(key);
                    sendMsgBack(320, key);
                    mHandler.sendEmptyMessage(324);
                    break;
                }
                //下载工作密钥
                case 4: {
                    String wordKey = "灌装工作秘钥密钥失败" + errMsg + "(" + errCode + ")";
                    LogUtils.i(wordKey);
                    sendMsgBack(320, wordKey);
                    mHandler.sendEmptyMessage(326);
                    break;
                }
                case 6: {
                    sendMsgBack(276, "");
                    showTost(errMsg + "(" + errCode + ")");
                    break;
                }
                case 7: {
                    sendMsgBack(276, "");
                    showTost(errMsg + "(" + errCode + ")");
                    break;
                }
                case 8: {
                    sendMsgBack(276, "");
                    showTost(errMsg + "(" + errCode + ")");
                    break;
                }
                case 9: {
                    sendMsgBack(276, "");
                    showTost(errMsg + "(" + errCode + ")");
                    break;
                }
                case 11: {
                    sendMsgBack(276, "");
                    showTost(errMsg + "(" + errCode + ")");
                    break;
                }
                //清空/添加公钥
                case 12:
                    // Only the recorded code 316 maps to 317. Any other recorded code, such as 321
                    // from addPubkey, posts 320.
                    if (tag == 316) {
                        mHandler.sendEmptyMessage(317);
                    } else {
                        mHandler.sendEmptyMessage(320);
                    }
                    break;
                //清除/添加参数
                case 13:
                    if (tag == 318) {
                        mHandler.sendEmptyMessage(319);
                    } else {
                        mHandler.sendEmptyMessage(320);
                    }
                    break;
                // Failures with ordinal 14 post 331 and those with ordinal 15 post 333. The other
                // numbered cases post 276; all of them show errMsg(errCode) in a toast.
                case 14: {
                    sendMsgBack(331, "");
                    showTost(errMsg + "(" + errCode + ")");
                    break;
                }
                case 15: {
                    sendMsgBack(333, "");
                    showTost(errMsg + "(" + errCode + ")");
                    break;
                }
                case 10: {
                    sendMsgBack(276, "");
                    showTost(errMsg + "(" + errCode + ")");
                    break;
                }

                case 20: {
                    sendMsgBack(276, "");
                    showTost(errMsg + "(" + errCode + ")");
                    break;
                }

                default:
                    break;
            }
        }

        @Override
        public void onProgress(EnumCommand arg0, int arg1, String arg2) {
        }
    };

    /**
     * Shows the text even when it is empty, which OpenReader and StartPBOC produce for statuses
     * they do not list.
     */
    private void showTost(String msg) {
        Toast.makeText(mCtx, msg, Toast.LENGTH_SHORT).show();
    }

}
