/*
 * Drives the PIN pad and the PBOC card-transaction service of an APOS A8 terminal, and keeps
 * batch, trace and terminal data in a one-row database table mirrored into SharedPreferences.
 * Results go back to the caller's Handler through sendMsgBack, with either a fixed what code or
 * the flag the caller last passed in. A card read starts in waitingCard or a checkXxx method. The
 * service then calls back into pbocTransactionListener, which records the card type and PAN and
 * starts PIN entry on request. onPinInputListener then feeds the PIN back to the service or the
 * caller. The static tag, mCardNo, mCardType and pinBlock fields carry state between these
 * callbacks, so their order matters.
 */
package com.qh.hy.hgj.mypossdk.liandiA8;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.landicorp.android.deviceservice.aidl.InputPBOCInitData;
import com.landicorp.android.deviceservice.aidl.InputPBOCOnlineData;
import com.landicorp.android.deviceservice.aidl.OutputCardInfoData;
import com.landicorp.android.deviceservice.aidl.OutputMagCardInfo;
import com.landicorp.android.deviceservice.aidl.OutputPBOCAAData;
import com.landicorp.android.deviceservice.aidl.OutputPBOCResult;
import com.landicorp.android.deviceservice.aidl.OutputQPBOCResult;
import com.landicorp.android.deviceservice.api.PBOCTransactionInterface;
import com.landicorp.android.deviceservice.api.listener.OnBinderListenner;
import com.landicorp.android.deviceservice.api.listener.PBOCTransactionListener;
import com.landicorp.android.deviceservice.para.outputcode.CardType;
import com.landicorp.android.eptapi.DeviceService;
import com.landicorp.android.eptapi.emv.EMVL2;
import com.landicorp.android.eptapi.emv.data.PublicKeyInfo;
import com.landicorp.android.eptapi.exception.ReloginException;
import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.exception.ServiceOccupiedException;
import com.landicorp.android.eptapi.exception.UnsupportMultiProcess;
import com.landicorp.android.eptapi.pinpad.Pinpad;
import com.landicorp.android.eptapi.utils.BytesUtil;
import com.landicorp.android.eptapi.utils.StringUtil;
import com.landicorp.android.eptapi.utils.SystemInfomation;
import com.landicorp.mpos.reader.BasicReaderListeners;
import com.landicorp.mpos.reader.model.UserData;
import com.landicorp.pinpad.IntWraper;
import com.qh.hy.hgj.R;
import com.qh.hy.hgj.base.App;
import com.qh.hy.hgj.base.Config;
import com.qh.hy.hgj.mypossdk.bean.HzgServerKey;
import com.qh.hy.hgj.mypossdk.bean.HzgServerKeyDao;
import com.qh.hy.lib.mpossdk.liandiA8.PBOCHandler;
import com.qh.hy.lib.utils.ByteArrayUtils;
import com.qh.hy.lib.utils.DialogUtils;
import com.qh.hy.lib.utils.LogUtils;
import com.qh.hy.lib.utils.TLVData;
import com.qh.hy.lib.utils.TLVDataList;
import com.qh.hy.lib.widget.LoadingView;

import java.util.List;

/**
 * Implements PBOCHandler on top of the vendor Pinpad and PBOCTransactionInterface, so one instance
 * serves both key loading and card transactions.
 */
public class HzgLDA8 implements PBOCHandler {

    /**
     * Receives every sendMsgBack message and also runs the PIN-pad listener bodies, which post
     * Runnables to it.
     */
    private Handler mHandler;
    private Context mCtx;
    private static final String ACTION_DEVICE_SERVICE = "com.landicorp.android.device_service";
    private static final String TERMINAL_ID = "00000001";
    private static final String MERCHANT_ID = "878801234456789";
    private static final String MERCHANT_NAME = "FuJian Landi Corporation";
    /**
     * Static, so it is shared by all instances. It is the what code used when onTransactionResult
     * (code 513) and the PIN listener's onConfirm report back, and it holds whatever flag was
     * passed last to initFlag.
     */
    private static int tag;
    /**
     * 设备服务登录状态
     */
    private boolean isDeviceServiceLogined = false;
    private PBOCTransactionInterface pbocService; // PBOC 交易服务
    private Pinpad mPinpad;
    private boolean mIsOnlinePin = false;
    /**
     * Passed to InputPBOCInitData and to onRequestAmount. waitingCard overwrites it with the
     * parsed fee, so a direct checkXxx call uses the last value set, starting at 1.
     */
    private int amount = 1;
    private int mCardType;
    /**
     * Static PAN of the current card. onFindingCard sets it for magnetic cards and
     * onConfirmCardInfo sets it for chip cards, and PIN entry builds its PAN block from it.
     */
    private static String mCardNo = "";
    /**
     * PIN result of the last online entry. It is reset to "" when entry starts, set in onConfirm,
     * and copied into the AA data in onAARequestOnlineProcess.
     */
    private String pinBlock = "";
    private SharedPreferences sp;
    /**
     * Collects the public keys and application parameters added by addPubkey and addAid.
     */
    private EMVL2.QPBOCData qpbocData;
    private SharedPreferences.Editor editor;
    /**
     * Set only when the constructor's Context implements A8BindPBOCSuccListener. It is told when
     * the PBOC service has logged in.
     */
    private A8BindPBOCSuccListener bindPBOCSuccListener;
    private byte index;

    /**
     * The pinpad, qpbocData and pbocService objects are created, and both services bound, only
     * when Build.MODEL equals "APOS A8" ignoring case. On any other model these fields stay null.
     */
    public HzgLDA8(Handler mHandler, Context mCtx) {
        // Sets a static prefix on LogUtils, which affects logging process-wide, not just for this
        // instance.
        LogUtils.customTagPrefix = "BaseActivity";
        this.mCtx = mCtx;
        this.mHandler = mHandler;
        // Every preference read and write in this class goes through the "QH_SP" file and one
        // shared editor.
        sp = mCtx.getSharedPreferences("QH_SP", Context.MODE_PRIVATE);
        editor = sp.edit();

        if (mCtx instanceof A8BindPBOCSuccListener) {
            bindPBOCSuccListener = (A8BindPBOCSuccListener) mCtx;
        }

        if (Build.MODEL.equalsIgnoreCase("APOS A8")) {
            bindDeviceService();
            mPinpad = new Pinpad(2, "IPP");
            qpbocData = new EMVL2.QPBOCData();
            pbocService = new PBOCTransactionInterface();
            bindPBOC();
        }
    }

    private void initFlag(int tag1) {
        tag = tag1;
    }

    public boolean isDeviceServiceLogined() {
        return isDeviceServiceLogined;
    }

    /**
     * The flag is cleared before the login and set only if DeviceService.login returns without
     * throwing. If any of the four caught exceptions occurs, it stays false and the stack trace is
     * printed.
     */
    public void bindDeviceService() {
        try {
            isDeviceServiceLogined = false;
            DeviceService.login(mCtx);
            isDeviceServiceLogined = true;
        } catch (RequestException e) {
            e.printStackTrace();
        } catch (ServiceOccupiedException e) {
            e.printStackTrace();
        } catch (ReloginException e) {
            e.printStackTrace();
        } catch (UnsupportMultiProcess unsupportMultiProcess) {
            unsupportMultiProcess.printStackTrace();
        }
    }

    public void unbindDeviceService() {
        DeviceService.logout(); //解绑服务 interface
        isDeviceServiceLogined = false;
    }

    //开启设备服务
    public void startDevice() {
        if (isDeviceServiceLogined()) {
            unbindDeviceService();
        }
        bindDeviceService();
    }

    @Override
    public void bindPBOC() {
        // checkBinder returning true means the service is already bound, so repeat calls do not
        // bind twice.
        if (pbocService.checkBinder()) return;

        Intent intent = new Intent(ACTION_DEVICE_SERVICE); //这个action指定服务 interface
        // Limits the implicit service intent to this app's own package.
        intent.setPackage(mCtx.getPackageName());
        pbocService.bind(mCtx, intent, new OnBinderListenner() {
            @Override
            public void onServiceConnected() {
                try {
                    pbocService.login();
                    if (bindPBOCSuccListener != null) {
                        bindPBOCSuccListener.bindPBOCSucc();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
            }
        });
    }

    @Override
    public void unbindPBOC() {
        // Safe to call on non-A8 models, where pbocService was never created. Logout and unbind
        // run only while a binder is held.
        if (pbocService == null)
            return;
        if (pbocService.checkBinder()) {
            try {
                pbocService.logout();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            pbocService.unbind(mCtx);
        }
    }

    /**
     * Loads only the main key from Config.KEY_LD into index 1, and reports the outcome through
     * toasts only; no Handler message is sent.
     */
    public void loadTransferKey() {
        startDevice();
        if (!mPinpad.open()) {
            showTost(getErrorDescription());
            return;
        }

        boolean format;
        IntWraper wraper = new IntWraper();
        boolean kapMode = mPinpad.getKapMode(wraper);

        // The key area is formatted only when getKapMode fails with last error 50. Any other
        // getKapMode result is taken as the outcome directly, so a failure with a different error
        // ends the load.
        if (!kapMode && mPinpad.getLastError() == 50) {
            format = mPinpad.format();
        } else {
            format = kapMode;
        }

        if (!format) {
            showTost(getErrorDescription());
            mPinpad.close();
            return;
        }
        // A pinpad already in work mode is formatted again before the main key is written.
        if (mPinpad.isWorkMode(wraper)) {
            showTost("Pinpad处于工作模式,格式化密钥区");
            mPinpad.format();
        }

        if (!mPinpad.loadMainKey(1, BytesUtil.hexString2Bytes(Config.KEY_LD))) {
            showTost(getErrorDescription());
            mPinpad.close();
            return;
        }
        mPinpad.close();
        showTost("主密钥下装成功");
    }

    /**
     * Sequence: reset the device session, open the pinpad, make sure the key area is usable, load
     * the fixed main key into index 1, then load keyData as work key 0 and check its KCV. Every
     * failure sends 324 and closes the pinpad; success sends 323. The main key has to be loaded
     * first because the work key load references index 1.
     */
    public void loadMasterKey(String keyData, String kcv) {
        startDevice();
        if (!mPinpad.open()) {
            showTost(getErrorDescription());
            return;
        }

        boolean format;
        IntWraper wraper = new IntWraper();
        boolean kapMode = mPinpad.getKapMode(wraper);

        if (!kapMode && mPinpad.getLastError() == 50) {
            format = mPinpad.format();
        } else {
            format = kapMode;
        }

        if (!format) {
            mHandler.sendEmptyMessage(324);
            mPinpad.close();
            return;
        }
        if (mPinpad.isWorkMode(wraper)) {
            mPinpad.format();
        }

        // keyData must be a non-empty hex string whose length is a multiple of 16, for example 32
        // characters. Without this check, hexString2Bytes would be fed an odd-sized key.
        if (!isValidKey(keyData)) {
            showTost("主密钥长度错误");
            mPinpad.close();
            mHandler.sendEmptyMessage(324);
            return;
        }

        if (!mPinpad.loadMainKey(1, BytesUtil.hexString2Bytes(Config.KEY_LD))) {
            showTost(getErrorDescription());
            mPinpad.close();
            mHandler.sendEmptyMessage(324);
            return;
        }

        if (!mPinpad.loadWorkKey(1, 0, 0, BytesUtil.hexString2Bytes(keyData))) {
            showTost(getErrorDescription());
            mPinpad.close();
            mHandler.sendEmptyMessage(324);
            return;
        }

        // The hex of the pinpad's KCV for slot 0 is compared, ignoring case, with the first 8
        // characters of kcv. A kcv shorter than 8 characters makes substring throw
        // StringIndexOutOfBoundsException.
        if (!BytesUtil.bytes2HexString(mPinpad.calcKCV(0)).equalsIgnoreCase(kcv.substring(0, 8))) {
            mPinpad.close();
            mHandler.sendEmptyMessage(324);
            return;
        }

        mPinpad.close();
        mHandler.sendEmptyMessage(323);
    }

    /**
     * Loads the MAC key into slot 108, the slot calculateMac later reads. Success sends 327; every
     * failure sends 326, the same code the PIN, track and enc/dec loaders use for failure.
     */
    public void loadMackey(String keyData, String kcv) {
        startDevice();
        if (!mPinpad.open()) {
            showTost(getErrorDescription());
            mHandler.sendEmptyMessage(326);
            return;
        }

        if (!isValidKey(keyData)) {
            showTost("MAC密钥长度错误");
            mPinpad.close();
            mHandler.sendEmptyMessage(326);
            return;
        }

        // Unlike loadMasterKey, this neither formats nor reloads the main key, so loadMasterKey
        // must already have run on this pinpad.
        if (!mPinpad.loadWorkKey(0, 1, 108, BytesUtil.hexString2Bytes(keyData))) {
            showTost(getErrorDescription());
            mPinpad.close();
            mHandler.sendEmptyMessage(326);
            return;
        }

        if (!BytesUtil.bytes2HexString(mPinpad.calcKCV(108)).equalsIgnoreCase(kcv.substring(0, 8))) {
            mPinpad.close();
            mHandler.sendEmptyMessage(326);
            return;
        }

        mPinpad.close();
        mHandler.sendEmptyMessage(327);
    }

    /**
     * Loads the PIN key into slot 100. Success sends 325, failure 326. A bad key length fails
     * silently here, with no toast.
     */
    public void loadPinKey(String keyData, String kcv) {
        startDevice();
        if (!mPinpad.open()) {
            showTost(getErrorDescription());
            mHandler.sendEmptyMessage(326);
            return;
        }

        if (!isValidKey(keyData)) {
            mPinpad.close();
            mHandler.sendEmptyMessage(326);
            return;
        }

        if (!mPinpad.loadWorkKey(0, 2, 100, BytesUtil.hexString2Bytes(keyData))) {
            showTost(getErrorDescription());
            mPinpad.close();
            mHandler.sendEmptyMessage(326);
            return;
        }

        if (!BytesUtil.bytes2HexString(mPinpad.calcKCV(100)).equalsIgnoreCase(kcv.substring(0, 8))) {
            mPinpad.close();
            mHandler.sendEmptyMessage(326);
            return;
        }
        mPinpad.close();
        mHandler.sendEmptyMessage(325);
    }

    /**
     * Loads the track key into slot 116, the slot cipherSens encrypts with. Success sends 328,
     * failure 326.
     */
    public void loadTrackKey(String keyData, String kcv) {
        startDevice();
        if (!mPinpad.open()) {
            showTost(getErrorDescription());
            mHandler.sendEmptyMessage(326);
            return;
        }

        if (!isValidKey(keyData)) {
            showTost("TDK密钥长度错误");
            mPinpad.close();
            mHandler.sendEmptyMessage(326);
            return;
        }
        if (!mPinpad.loadWorkKey(0, 3, 116, BytesUtil.hexString2Bytes(keyData))) {
            showTost(getErrorDescription());
            mPinpad.close();
            mHandler.sendEmptyMessage(326);
            return;
        }

        if (!BytesUtil.bytes2HexString(mPinpad.calcKCV(116)).equalsIgnoreCase(kcv.substring(0, 8))) {
            mPinpad.close();
            mHandler.sendEmptyMessage(326);
            return;
        }
        mPinpad.close();
        mHandler.sendEmptyMessage(328);
    }

    /**
     * Loads a fourth work key into slot 4. Success and failure codes are the same as loadTrackKey
     * (328 and 326), so the caller can't tell the two apart by message code.
     */
    public void loadEncDecKey(String keyData, String kcv) {
        startDevice();
        if (!mPinpad.open()) {
            showTost(getErrorDescription());
            mHandler.sendEmptyMessage(326);
            return;
        }

        if (!isValidKey(keyData)) {
            showTost("TDK密钥长度错误");
            mPinpad.close();
            mHandler.sendEmptyMessage(326);
            return;
        }
        if (!mPinpad.loadWorkKey(0, 4, 4, BytesUtil.hexString2Bytes(keyData))) {
            showTost(getErrorDescription());
            mPinpad.close();
            mHandler.sendEmptyMessage(326);
            return;
        }

        if (!BytesUtil.bytes2HexString(mPinpad.calcKCV(4)).equalsIgnoreCase(kcv.substring(0, 8))) {
            mPinpad.close();
            mHandler.sendEmptyMessage(326);
            return;
        }
        mPinpad.close();
        mHandler.sendEmptyMessage(328);
    }

    /**
     * Starts online PIN entry for the card in mCardNo outside the PBOC flow. The result arrives in
     * onPinInputListener.onConfirm with what = flag. Any input already in progress is cancelled
     * first, so a second call restarts entry.
     */
    public void getPinBloc(int flag) {
        initFlag(flag);
        if (!mPinpad.isOpen())
            mPinpad.open();

        if (mPinpad.isInputing())
            mPinpad.cancelInput();
        pinBlock = "";
        mPinpad.inputOnlinePin(makePanBlock(mCardNo), 100);
        // The listener is attached after inputOnlinePin is issued, which assumes no key event is
        // delivered before this line runs.
        mPinpad.setOnPinInputListener(onPinInputListener);
    }

    public void autoConnect() {
        // Sends the stored server key row with what 288 and refreshes the mirrored preferences
        // through saveM35.
        getTerminalNo(288);
    }

    public void geteLectric(int flag) {
        // Reports the fixed value FULL_BATTERY; no battery reading is taken.
        sendMsgBack(flag, BasicReaderListeners.DeviceElectricity.FULL_BATTERY);
    }

    /**
     * transfee must be a decimal integer string, for example "1500" gives 1500. Anything else
     * throws NumberFormatException before the device is touched. Card search then starts for every
     * reader that checkAllCard selects.
     */
    public void waitingCard(int flag, String transfee) {
        amount = Integer.parseInt(transfee);
        initFlag(flag);
        startDevice();
        checkAllCard();
    }

    /**
     * Only signals 316 to the Handler; the keys already held in qpbocData are left as they are.
     */
    public void clearPubKey() {
        mHandler.sendEmptyMessage(316);
    }

    public void clearArgs() {
        mHandler.sendEmptyMessage(318);
    }

    /**
     * Parses the uppercased key record by splitting on tag text. Each piece after a tag starts
     * with a two-character length, which substring(2) drops. The first piece loses its first six
     * characters before the RID. For example, "...9F2201XXDF05..." gives index "XX".
     */
    public void addPubkey(String pubkey) {
        pubkey = pubkey.toUpperCase();
        String image = pubkey.split("9F22")[0].substring(6);
        String index = pubkey.split("9F22")[1].split("DF05")[0].substring(2);
        String limitDate = pubkey.split("DF05")[1].split("DF06")[0].substring(2);
        String hashAlgorithm = pubkey.split("DF06")[1].split("DF07")[0].substring(2);
        String encryAlgorithm = pubkey.split("DF07")[1].split("DF02")[0].substring(2);
        String mod = pubkey.split("DF02")[1].split("DF04")[0].substring(2);
        String exp = pubkey.split("DF04")[1].split("DF03")[0].substring(2);
        String hash = pubkey.split("DF03")[1].substring(2);
        // 有效期只取奇数位上的字符
        StringBuilder sb = new StringBuilder(limitDate.length());
        // Keeps only characters at odd positions: "A1B2C3D4" becomes "1234", which hexString2Bytes
        // turns into 2 bytes.
        for (int i = 0; i < limitDate.length(); i++) {
            if (i % 2 == 0) {
                sb.append("");
            } else {
                sb.append(limitDate.charAt(i));
            }
        }
        PublicKeyInfo keyInfo = new PublicKeyInfo();

        keyInfo.setExp(BytesUtil.hexString2Bytes(exp));
        keyInfo.setHashFlag(BytesUtil.hexString2Bytes(hashAlgorithm)[0]);
        keyInfo.setIndex(BytesUtil.hexString2Bytes(index)[0]);
        // A modulus longer than 248 bytes is not added. Both this path and the success path send
        // 321, so the caller sees the same code either way.
        if (BytesUtil.hexString2Bytes(mod).length > 248) {
            mHandler.sendEmptyMessage(321);
            return;
        }
        keyInfo.setMod(BytesUtil.hexString2Bytes(mod));
        keyInfo.setRid(BytesUtil.hexString2Bytes(image));
        keyInfo.setHash(BytesUtil.hexString2Bytes(hash));
        keyInfo.setExpiredDate(BytesUtil.hexString2Bytes(sb.toString()));
        qpbocData.addKeyInfo(keyInfo);
        mHandler.sendEmptyMessage(321);
    }

    /**
     * Splits the uppercased AID record on tag text in the order shown. Each split expects its tag
     * to appear, otherwise index [1] throws ArrayIndexOutOfBoundsException. Each value has its
     * two-character length dropped by substring(2).
     */
    public void addAid(String aid) {
        aid = aid.toUpperCase();
        String image = aid.split("DF01")[0].substring(6);
        String defaultAPP = aid.split("DF01")[1].split("9F08")[0].substring(2);
        String vesion = aid.split("9F08")[1].split("DF11")[0].substring(2);
        String defaultTAC = aid.split("DF11")[1].split("DF12")[0].substring(2);
        String onlineTAC = aid.split("DF12")[1].split("DF13")[0].substring(2);
        String impelTAC = aid.split("DF13")[1].split("9F1B")[0].substring(2);
        String limit = aid.split("9F1B")[1].split("DF15")[0].substring(2);
        String upperLimit = aid.split("DF15")[1].split("DF16")[0].substring(2);
        String audtPercent = aid.split("DF16")[1].split("DF17")[0].substring(2);
        String presetAudtPercent = aid.split("DF17")[1].split("DF14")[0].substring(2);
        String presetDOL = aid.split("DF14")[1].split("DF18")[0].substring(2);
        String taskDOL = aid.split("DF18")[1].split("9F7B")[0].substring(2);
        String presetTransLimit = aid.split("9F7B")[1].split("DF19")[0].substring(2);
        String ctlsLimit = aid.split("DF19")[1].split("DF20")[0].substring(2);
        String ctlsUpperLimit = aid.split("DF20")[1].split("DF21")[0].substring(2);
        String lowerlimit = aid.split("DF21")[1].substring(2);

        EMVL2.QPBOCData.AppParam appParam = new EMVL2.QPBOCData.AppParam();

        appParam.setAid(BytesUtil.hexString2Bytes(image));
        appParam.setAppVerNo(BytesUtil.hexString2Bytes(vesion));
        appParam.setDdol(BytesUtil.hexString2Bytes(presetDOL));
        // The contact floor limit and the upper limit are parsed as hex, for example "00000100"
        // gives 256. The three contactless limits below are parsed as decimal, for example
        // "000000100000" gives 100000.
        appParam.setFloorLmt(Integer.parseInt(limit, 16));
        appParam.setLmt(Integer.parseInt(upperLimit, 16));
        appParam.setMaxPercent(BytesUtil.hexString2Bytes(audtPercent));
        appParam.setPercent(BytesUtil.hexString2Bytes(presetAudtPercent));
        appParam.setRfCVMLimt(Integer.parseInt(lowerlimit));
        appParam.setRfFloorLmt(Integer.parseInt(ctlsLimit));
        appParam.setRfLimt(Integer.parseInt(ctlsUpperLimit));
        appParam.setTac_Default(BytesUtil.hexString2Bytes(defaultTAC));
        appParam.setTac_Online(BytesUtil.hexString2Bytes(onlineTAC));
        appParam.setTac_Denial(BytesUtil.hexString2Bytes(impelTAC));

        // Adds the parameters to qpbocData, then reports 322.
        qpbocData.addAppParam(appParam);

        mHandler.sendEmptyMessage(322);
    }

    @Override
    public void checkMagCard() {
        InputPBOCInitData pbocInitData = new InputPBOCInitData();
        pbocInitData.setAmount(amount);  //最简化调用， 仅仅设置设备类型与交易金额
        pbocInitData.selectDevice(1);
        searchCard(258, pbocInitData);
    }

    @Override
    public void checkICCard() {
        InputPBOCInitData pbocInitData = new InputPBOCInitData();
        pbocInitData.setAmount(amount);
        pbocInitData.setSuppertEC(false);
        pbocInitData.setSuppertPBOCFirst(true);
        pbocInitData.setSupportSM(false);
        pbocInitData.selectDevice(2);
        searchCard(258, pbocInitData);
    }

    @Override
    public void checkRFCard() {
        InputPBOCInitData pbocInitData = new InputPBOCInitData();
        pbocInitData.setAmount(amount);

        pbocInitData.setSuppertQPBOC(true);
        pbocInitData.setQPBOCForceOnline(true);

        pbocInitData.selectDevice(4);
        searchCard(258, pbocInitData);
    }

    @Override
    public void checkAllCard() {
        InputPBOCInitData pbocInitData = new InputPBOCInitData();
        pbocInitData.setAmount(amount);
        pbocInitData.setSuppertEC(false);
        pbocInitData.setSuppertPBOCFirst(true);
        // Forces contactless transactions online, as checkRFCard does, while turning off
        // electronic cash and SM support.
        pbocInitData.setQPBOCForceOnline(true);
        pbocInitData.setSupportSM(false);
        pbocInitData.selectDevice(3);
        searchCard(258, pbocInitData);
    }

    /**
     * The merchant name, id and terminal id are set again on every search, before searchCard.
     * Callbacks go to pbocTransactionListener, and a RemoteException is only printed, so the
     * caller gets no message.
     */
    private void searchCard(int mode, InputPBOCInitData initData) {
        try {
            pbocService.setMerchantName(MERCHANT_NAME);
            pbocService.setMerchantId(MERCHANT_ID);
            pbocService.setTerminalId(TERMINAL_ID);
            pbocService.searchCard(mode, initData, pbocTransactionListener);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the host's response data to the PBOC service. Its outcome comes back through
     * onTransactionResult, where code 513 is reported with what = flag.
     */
    public void onlineDataPro(int flag, InputPBOCOnlineData data) {
        initFlag(flag);
        try {
            pbocService.inputOnlineData(data);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param isOnlinePin true表示输入联机密码, false表示输入脱机密码
     */
    private void startPBOCPinEntry(boolean isOnlinePin, String cardNo) {
        if (!mPinpad.isOpen())
            mPinpad.open();

        if (mPinpad.isInputing())
            mPinpad.cancelInput();

        pinBlock = "";
        mIsOnlinePin = isOnlinePin;
        if (mIsOnlinePin) {
            mPinpad.inputOnlinePin(makePanBlock(cardNo), 100);
            mPinpad.setOnPinInputListener(onPinInputListener);
        } else {
            mPinpad.inputOfflinePin();
        }
    }

    /**
     * Builds 16 hex digits from the card number: shorter numbers are left-padded with zeros,
     * longer ones keep their last 16 characters. For example, "1234567890" gives
     * "0000001234567890", which becomes 8 bytes. Non-hex characters in cardNO would depend on
     * hexString2Bytes.
     */
    private static byte[] makePanBlock(String cardNO) {
        String panBlock;
        if (cardNO.length() < 16) {
            StringBuffer fillPan = new StringBuffer();
            for (int i = 0; i < 16 - cardNO.length(); i++) {
                fillPan.append("0");
            }
            panBlock = fillPan.append(cardNO).toString();

        } else {
            panBlock = cardNO.substring(cardNO.length() - 16, cardNO.length());
        }
        return BytesUtil.hexString2Bytes(panBlock);
    }

    /***
     * 加密敏感数据
     * @param sensData
     * @param track2
     * @param track3
     * @param expire
     * @param pinBlock
     * @param flag
     */
    public void cipherSens(String sensData, String track2, String track3, String expire, String pinBlock, int flag) {
        initFlag(flag);
        // Layout is "sensData|track2|||pinBlock|": track3 and expire are not included. Example:
        // "A", "B", "E" gives "A|B|||E|".
        byte[] data = (sensData + "|" + track2 + "|" + "|" + "|" + pinBlock + "|").getBytes();

        // If the first open fails, open is tried once more and encryption goes ahead regardless of
        // the result.
        if (!mPinpad.open()) {
            mPinpad.open();
        }

        String tem;
        // The track data is encrypted with the key in slot 116, the one loadTrackKey fills. The
        // ciphertext is then converted to Base64 text before being sent with what = flag.
        tem = ByteArrayUtils.Utf2Base64(mPinpad.encryptMagTrack(0, 116, data));
        mPinpad.close();

        sendMsgBack(flag, tem);
    }

    public void calculateMac(int flag, String data) {
        initFlag(flag);
        if (!mPinpad.open()) {
            mPinpad.open();
        }

        // The MAC is computed over data's bytes in the platform default charset, using slot 108.
        // On a null result only a toast is shown and no message is sent, so the caller gets no
        // reply.
        byte mac[] = mPinpad.calcMAC(0, 108, data.getBytes());
        if (mac == null) {
            showTost("计算MAC错, 原因: " + getErrorDescription());
            mPinpad.close();
            return;
        }
        mPinpad.close();
        sendMsgBack(flag, BytesUtil.bytes2HexString(mac));
    }

    /**
     * Returns false for null or empty input, and true for lengths 16, 32 or 48. A length of 24
     * gives false.
     */
    public boolean isValidKey(String s) {
        if (TextUtils.isEmpty(s))
            return false;
        else return 0 == s.length() % 16;
    }

    private String getErrorDescription() {
        return Pinpad.getErrorDescription(mPinpad.getLastError());
    }

    @SuppressWarnings("unused")
    private String getErrorDescription(int errorCode) {
        return Pinpad.getErrorDescription(errorCode);
    }

    /**
     * With no stored row, sends 297 with a UserData whose batch and trace are "000001". With a
     * row, sends 296 with an empty string.
     */
    public void getServerKey() {
        if (findServerKey() == null) {
            UserData data = new UserData();
            data.setBatchNo("000001");
            data.setTraceNo("000001");
            sendMsgBack(297, data);
        } else {
            sendMsgBack(296, "");
        }
    }

    /**
     * 获取设备信息
     */
    public void getDeviceInfo(int flag) {
        initFlag(flag);
        SystemInfomation.DeviceInfo deviceInfo = SystemInfomation.getDeviceInfo();
        String serialNo = deviceInfo.getSerialNo();
        // The SNLIST ownership check is skipped when toConnectFrom is REGIST, FINDCUSTID or LOGIN.
        // Otherwise a serial not found in SNLIST ends the call with a dialog and no message to the
        // Handler.
        if (!"REGIST".equals(sp.getString("toConnectFrom", ""))&&!"FINDCUSTID".equals(sp.getString("toConnectFrom", ""))
                && !"LOGIN".equals(sp.getString("toConnectFrom", ""))) {
            // A plain substring test on the stored text, so a serial found anywhere inside SNLIST
            // passes.
            if (!sp.getString("SNLIST", "").contains(serialNo)) {
                LoadingView.dismiss();
                DialogUtils.showCustomTip(mCtx, mCtx.getString(R.string.machine_is_not_yours));
                return;
            }
        }
        editor.putString("DeviceName", deviceInfo.getTerminalType() + "-" + serialNo);
        editor.putString("DeviceId", serialNo);
        editor.putString("device_model", "A8");
        editor.putString("MACHINENO", serialNo);
        editor.putString("softVerNo", "010102");
        editor.commit();
        // Sends a what-0 message with the server key row and mirrors it into preferences before
        // the serial number is reported with what = flag.
        getTerminalNo(0);
        sendMsgBack(flag, serialNo);
    }

    /**
     * mercheantId is expected to look like "D|P|F|N". Only an exact four-part split updates the
     * four preferences, but the whole string is always saved as the row's terminal number. A new
     * row starts with batch and trace "000001".
     */
    public void setUserDataInDev(int flag, UserData userData, String mercheantId) {
        String[] serverKeys = mercheantId.split("\\|");
        if (serverKeys.length == 4) {
            editor.putString("POSDEVID", serverKeys[0]);
            editor.putString("POSID", serverKeys[1]);
            editor.putString("FILLCODE", serverKeys[2]);
            editor.putString("PRINTNAME", serverKeys[3]);
        }
        editor.commit();
        HzgServerKey serverKey = findServerKey();
        if (serverKey == null) {
            serverKey = new HzgServerKey(null, "000001", "000001", mercheantId);
        } else {
            serverKey.setTerminalNo(mercheantId);
        }
        getServerKeyDao().insertOrReplace(serverKey);
        sendMsgBack(flag, "");
    }

    public static void setUserDataInDevForFuTongFirst(String image, String allStr) {

    }

    /**
     * Sends the row found, or null when the table is empty. It sends with what = flag after
     * saveM35 has refreshed the preferences.
     */
    public void getTerminalNo(int flag) {
        HzgServerKey serverKey = findServerKey();
        saveM35(serverKey);
        sendMsgBack(flag, serverKey);
    }

    /**
     * Sets both batch and trace numbers to the same responseData. The reply always uses code 275,
     * whatever flag is passed.
     */
    public void updateTraceNo( String responseData , int flag) {
        HzgServerKey serverKey = findServerKey();
        if (serverKey == null) {
            serverKey = new HzgServerKey(null, responseData, responseData, null);
        } else {
            serverKey.setBatchNo(responseData);
            serverKey.setTraceNo(responseData);
        }
        getServerKeyDao().insertOrReplace(serverKey);
        sendMsgBack(275, "Succeed");
    }

    /**
     * 保存批次号、流水号及终端信息
     */
    public void saveM35(HzgServerKey serverKey) {
        String serverKeyPH = "";
        String batchId = "000001";
        String qhPSeq = "000001";
        if (serverKey == null) {
            // With no row, updateServerKey finds nothing and returns 0, so no row is created here.
            updateServerKey(serverKeyPH);
        } else {
            batchId = serverKey.getBatchNo();
            qhPSeq = serverKey.getTraceNo();
            serverKeyPH = serverKey.getTerminalNo();
        }
        // Covers a stored row whose batch number is empty. The row is reset through
        // updateServerKey, and both preference values fall back to "000001".
        if (TextUtils.isEmpty(batchId)) {
            updateServerKey(serverKeyPH);
            batchId = "000001";
            qhPSeq = "000001";
        }
        editor.putString("BATCHID", batchId);
        editor.putString("QH_PSEQ", qhPSeq);
        if (TextUtils.isEmpty(serverKeyPH)) {
            editor.commit();
            return;
        }
        String[] serverKeys = serverKeyPH.split("\\|");
        if (serverKeys.length == 4) {
            editor.putString("POSDEVID", serverKeys[0]);
            editor.putString("POSID", serverKeys[1]);
            editor.putString("FILLCODE", serverKeys[2]);
            editor.putString("PRINTNAME", serverKeys[3]);
        }
        editor.commit();
    }

    /**
     * An existing row has its terminal number replaced and its batch and trace reset to "000001".
     * Otherwise a new row is inserted with those defaults. Either way the reply is 275 "Succeed".
     */
    public void saveServerKey(String terminalNo) {
        if (findServerKey() != null) {
            updateServerKey(terminalNo);
        } else {
            getServerKeyDao().insert(new HzgServerKey(null, "000001", "000001", terminalNo));
        }
        sendMsgBack(275, "Succeed");
    }

    /**
     * Returns the id of the updated row, or 0 when the table is empty.
     */
    public Long updateServerKey(String terminalNo) {
        HzgServerKey serverKey = findServerKey();
        // Like the Q1 version, only an existing row is reset; none is created here.
        if (serverKey == null)
            return 0L;
        serverKey.setBatchNo("000001");
        serverKey.setTraceNo("000001");
        serverKey.setTerminalNo(terminalNo);
        getServerKeyDao().update(serverKey);
        return serverKey.getId();
    }

    /**
     * 批次号、流水号及终端信息存于 App 数据库的 HZG_SERVER_KEY 表，只有一行
     */
    private HzgServerKeyDao getServerKeyDao() {
        return App.getInstance().getDaoSession().getHzgServerKeyDao();
    }

    /**
     * Only the first row returned is used; an empty table gives null, which most callers check.
     */
    private HzgServerKey findServerKey() {
        List<HzgServerKey> serverKeys = getServerKeyDao().queryBuilder().limit(1).list();
        return serverKeys.isEmpty() ? null : serverKeys.get(0);
    }

    /**
     * Takes a pooled Message. If the Handler is null, the message is dropped without being sent.
     */
    public void sendMsgBack(int tag, Object obj) {
        Message message = Message.obtain();
        message.what = tag;
        message.obj = obj;
        if (mHandler != null) {
            mHandler.sendMessage(message);
        }
    }

    private void startMagPinEntry(boolean isOnlinePin, String cardno) {

    }

    /**
     * Sends 357 with batch and trace "000001" unless a row exists with a non-empty terminal
     * number, in which case the row's three values are sent.
     */
    public void getUserData() {
        HzgServerKey serverKey = findServerKey();
        UserData data = new UserData();
        data.setBatchNo("000001");
        data.setTraceNo("000001");
        if (serverKey != null && !TextUtils.isEmpty(serverKey.getTerminalNo())) {
            data.setBatchNo(serverKey.getBatchNo());
            data.setTraceNo(serverKey.getTraceNo());
            data.setTerminalNo(serverKey.getTerminalNo());
        }
        sendMsgBack(357, data);
    }

    @SuppressWarnings("unused")
    private void showTost(String msg) {
        Toast.makeText(mCtx, msg, Toast.LENGTH_SHORT).show();
    }

    /* ********************************************
     * 监听区 - PBOC交易监听器，密码键盘监听器 *
     * ******************************************** */
    private PBOCTransactionListener pbocTransactionListener = new PBOCTransactionListener() {

        @Override
        public void onTransactionResult(int resultCode, Intent result)
                throws RemoteException {
            // 513 returns the transaction's TC data with what = tag, the flag last set by
            // initFlag. 514 and 64258 end the callback without a message. 64257 builds a QPBOC
            // result but sends nothing. Any code not listed aborts the PBOC flow and sends 339.
            switch (resultCode) {
                case 518:
                case 515:
                case 516:
                    sendMsgBack(276, "");
                    return;
                case 64260:
                    sendMsgBack(339, "");
                    return;
                case 513:
                    OutputPBOCResult pbocResult = new OutputPBOCResult(result);
                    sendMsgBack(tag, pbocResult.getTCData());
                    return;
                case 514:
                case 64258:
                    return;
                case 64257:
                    OutputQPBOCResult qpbocResult = new OutputQPBOCResult(result);
                    return;
                default:
                    //交易终止
                    pbocService.abortPBOC();
                    sendMsgBack(339, "");
                    return;
            }
        }

        @Override
        public void onStartPBOC() throws RemoteException {
        }

        @Override
        public void onSelectApplication(List<String> appList)
                throws RemoteException {
        }

        @Override
        public void onReadCardOfflineRecord(Intent intent)
                throws RemoteException {
        }

        @Override
        public void onReadECBalance(Intent intent) throws RemoteException {
        }

        @Override
        public void onRequestInputPIN(boolean isOnlinePin, int retryTimes)
                throws RemoteException {
            // Uses mCardNo, set earlier in onConfirmCardInfo or onFindingCard, to build the PAN
            // block for online entry.
            startPBOCPinEntry(isOnlinePin, mCardNo);
        }

        @Override
        public void onRequestAmount() throws RemoteException {
            pbocService.setAmount(amount);
        }

        @Override
        public void onFindingCard(int deviceType, Intent intent)
                throws RemoteException {
            // Only magnetic cards are reported here, as message 261 with tracks, expiry and PAN.
            // For chip and contactless cards only mCardType is recorded, and it decides later
            // which branch the PIN listener takes.
            switch (deviceType) {
                case CardType.MAG_CARD:
                    mCardType = CardType.MAG_CARD;
                    OutputMagCardInfo magCardInfo = new OutputMagCardInfo(intent);
                    Bundle bundle = new Bundle();
                    bundle.putString("Track1", magCardInfo.getTrack(1));
                    bundle.putString("Track2", magCardInfo.getTrack(2));
                    bundle.putString("Track3", magCardInfo.getTrack(3));
                    bundle.putString("Expire", magCardInfo.getExpiredDate());
                    bundle.putString("CardNo", magCardInfo.getPAN());

                    mCardNo = magCardInfo.getPAN();
                    sendMsgBack(261, bundle);
                    break;
                case CardType.IC_CARD:
                    mCardType = CardType.IC_CARD;
                    break;
                case CardType.RF_CARD:
                    mCardType = CardType.RF_CARD;
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onError(Intent intent) throws RemoteException {
            sendMsgBack(276, "");
        }

        @Override
        public void onConfirmCardInfo(Intent info) throws RemoteException {
            // Stores the PAN before confirming, so the PIN request that may follow builds its PAN
            // block from this card.
            OutputCardInfoData outputCardInfoData = new OutputCardInfoData(info);
            mCardNo = outputCardInfoData.getPAN();
            sendMsgBack(332, outputCardInfoData);
            pbocService.confirmCardInfo(); //确认卡信息
        }

        @Override
        public void onConfirmCertInfo(String type, String value) throws RemoteException {
            pbocService.inputCertChechResult(0);
        }

        @Override
        public void onAARequestOnlineProcess(Intent intent) throws RemoteException {
            // The field 55 data is read twice: once as an uppercased string for replacement, once
            // as binary for the TLV parse. The loop stops after the first 9F1E longer than 8
            // bytes.
            OutputPBOCAAData pbocAAData = new OutputPBOCAAData(intent);
            String field55 = pbocAAData.get55Field().toUpperCase();
            TLVDataList outFieldTLVData = TLVDataList.fromBinary(pbocAAData.get55Field());
            for (int i = 0; i < outFieldTLVData.size(); i++) {
                TLVData tlv = outFieldTLVData.getTLV(i);
                // 9F1E 超过8字节时只保留末尾8字节
                if ("9F1E".equalsIgnoreCase(tlv.getTag())) {
                    String tag_9f1esrc = tlv.getValue();
                    if (tag_9f1esrc.length() > 16) {
                        String tag_9f1e = tag_9f1esrc.substring(tag_9f1esrc.length() - 16);
                        // The replacement text matches only when the encoded length byte is 0C,
                        // i.e. a 12-byte value. Any other length leaves field55 unchanged.
                        // Example: a 24-hex-char value becomes its last 16 hex chars, and its
                        // length byte becomes 08.
                        field55 = field55.replace("9F1E0C" + tlv.getValue(), "9F1E08" + tag_9f1e);
                        break;
                    }
                }
            }
            pbocAAData.set55Field(field55);
            // The masked-PAN slot carries pinBlock: "" if no online PIN was entered, "D" if the
            // PIN pad confirmed without data, or the PIN pad's output otherwise.
            pbocAAData.setMaskedPAN(pinBlock);
            sendMsgBack(334, pbocAAData);
        }
    };

    /**
     * Each callback posts its work to mHandler, so pinpad and PBOC calls and the replies run on
     * the Handler's thread, not the pinpad's callback thread.
     */
    private Pinpad.OnPinInputListener onPinInputListener = new Pinpad.OnPinInputListener() {
        @Override
        public void onInput(int i, int keyCode) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Key 27 aborts the PBOC flow for chip cards, sends 276 "D" and closes the
                    // pinpad. Key 101 sends the same reply but leaves the pinpad open.
                    if (keyCode == 27) {
                        if (mCardType == CardType.IC_CARD) {
                            try {
                                pbocService.abortPBOC();
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                        showTost("用户取消输入密码");
                        sendMsgBack(276, "D");
                        mPinpad.close();
                    } else if (keyCode == 101) {
                        showTost("用户取消输入密码");
                        sendMsgBack(276, "D");
                    }
                }
            });
        }

        @Override
        public void onCancel() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    sendMsgBack(276, "");
                    showTost("用户取消输入密码");
                    // open is called again before the state check, and cancelInput and close run
                    // only when open succeeds and input is still active. A chip-card transaction
                    // is aborted whatever the pinpad state.
                    if (mPinpad.open() && mPinpad.isInputing()) {
                        mPinpad.cancelInput();
                        mPinpad.close();
                    }
                    if (mCardType == CardType.IC_CARD) {
                        try {
                            pbocService.abortPBOC();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

        @Override
        public void onConfirm(byte[] data, boolean isNonePin) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // For magnetic cards the result goes straight to the caller with what = tag. A
                    // no-PIN confirm sends the one-byte array {68} in place of data, then the
                    // pinpad closes.
                    if (mCardType == CardType.MAG_CARD) {
                        if (isNonePin) {
                            sendMsgBack(tag, new byte[]{68});
                        } else {
                            sendMsgBack(tag, data);
                        }
                        mPinpad.close();

                    } else {
                        // 联机密码与脱机密码
                        if (mIsOnlinePin) {
                            try {
                                // The service is told the online PIN is done before pinBlock is
                                // set. The block itself travels later, in
                                // onAARequestOnlineProcess, as the masked-PAN field.
                                pbocService.inputOnlinePin();
                                if (data == null) {
                                    pinBlock = "D";
                                } else {
                                    pinBlock = StringUtil.fromGBK(data);
                                }
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                // Offline PINs go to the card through the PBOC service and are not
                                // kept in pinBlock.
                                pbocService.inputOfflinePin(data);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }

        @Override
        public void onError(int i) {
            // A pinpad error is handled like a cancel: 276 is sent, input is stopped and a
            // chip-card transaction is aborted.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    sendMsgBack(276, "");
                    showTost("用户取消输入密码");
                    if (mPinpad.open() && mPinpad.isInputing()) {
                        mPinpad.cancelInput();
                        mPinpad.close();
                    }
                    if (mCardType == CardType.IC_CARD) {
                        try {
                            pbocService.abortPBOC();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    };

    /**
     * The constructor's Context implements this to learn when the PBOC service is bound and logged
     * in, after which card searches can be started.
     */
    public interface A8BindPBOCSuccListener {
        public void bindPBOCSucc();
    }
}
