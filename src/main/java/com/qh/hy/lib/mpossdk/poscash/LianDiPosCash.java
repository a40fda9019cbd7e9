/*
 * Runs one card payment on a LianDi card reader, from amount checks through card reading, PIN,
 * encryption and MAC, to posting the finished request on EventBus. Each step hands an SDKManager
 * call a message code, and the main-thread handler routes that code to the next method. The order
 * is terminal number, battery check, wait for card, then either the IC/PBOC path or the
 * magnetic-track path, then batch number, user code, encrypted sensitive data, JSON and MAC.
 * Fields such as card number, tracks, EMV and PBOC results, PIN block and batch number carry state
 * between the steps. Most reader steps act only when the stored manufacturer is "LD".
 */
package com.qh.hy.lib.mpossdk.poscash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import com.landicorp.android.deviceservice.aidl.OutputCardInfoData;
import com.landicorp.android.deviceservice.aidl.OutputPBOCAAData;
import com.landicorp.android.mpos.reader.model.InputPinParameter;
import com.landicorp.android.mpos.reader.model.StartPBOCParam;
import com.landicorp.android.mpos.reader.model.StartPBOCResult;
import com.landicorp.mpos.reader.BasicReaderListeners;
import com.landicorp.mpos.reader.model.MPosEMVProcessResult;
import com.qh.hy.lib.R;
import com.qh.hy.lib.base.MyApplication;
import com.qh.hy.lib.customview.CustomerSingleAlertViewLyj;
import com.qh.hy.lib.mpossdk.SDKManager;
import com.qh.hy.lib.mpossdk.poscash.bean.MagneticCard;
import com.qh.hy.lib.mpossdk.poscash.bean.PosResult;
import com.qh.hy.lib.utils.ByteArrayUtils;
import com.qh.hy.lib.utils.DateFormatUtil;
import com.qh.hy.lib.utils.DialogUtils;
import com.qh.hy.lib.utils.LocationUtils;
import com.qh.hy.lib.utils.SPUtils;
import com.qh.hy.lib.utils.StringUtil;
import com.qh.hy.lib.utils.TipDialogUtils;
import com.qh.hy.lib.utils.ToJsonUtil;
import com.qh.hy.lib.utils.ToastUtils;
import com.qh.hy.lib.widget.EnterPDDialog;
import com.qh.hy.lib.widget.LoadingView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 联迪POS刷卡
 * */
public class LianDiPosCash implements IPOSCash {
    /** 获取终端编号 */
    private static final int GET_TREMINAL_NUMBER = 0x30001; // 196609;

    private Context mContext;

    private SDKManager sdkManager;

    private Intent intentConnectDev;

    private Intent intentDownloadKey;

    private SPUtils spUtils;

    /**
     * Hex PIN block from the reader; sixteen 'f' characters are read as "no PIN entered" when
     * mIsHavePass is set.
     */
    private String pinBloc = "";

    private BasicReaderListeners.CardType mcardType;

    /**
     * Amount as the caller passed it; it is reused by message 256 to restart the flow and
     * formatted with changeMoney for the SENS and AMT fields.
     */
    private String cashAmount = "0.00";

    /**
     * The same amount as 12 digits with no decimal point, built by getCashAmount and sent to the
     * reader.
     */
    private String tradeCash = "0.00";

    private CustomerSingleAlertViewLyj.Builder tradeBuilder;

    private String batchNumber = ""; // 批次号是当前日期+POSID+当前批次号

    private MagneticCard magneticCard; // 保存磁条卡卡信息

    private String posId = "";

    /**
     * First holds the plain "posId|batch|amount|" prefix, then is replaced by the encrypted string
     * that arrives in getTransJsonData.
     */
    private String tradeSens = "";

    private String tradeData = "";

    private String orderId = "";

    private boolean mIsHavePass = false; // 是否有密码

    private String latitude = "";

    private String longitude = "";

    private LocationUtils locationUtils;

    private View viewShuaKa;

    private String cardNum;// 银行卡账号

    /**
     * Manufacturer code reread from SP on every startPosCash; the reader branches below run only
     * when it equals "LD".
     */
    private String producter = "";// 当前产商

    private String tradJson;// 交易数据

    private EnterPDDialog enterPDDialog;

    private OutputCardInfoData cardInfoData = null;

    private OutputPBOCAAData outputPBOCAAData = null;

    // 联迪IC卡EMV处理结果（卡号、磁道2、IC卡序列号、有效期）
    private MPosEMVProcessResult mPEMVPR = null;

    // 联迪PBOC结果（IC卡数据、密码数据）
    private StartPBOCResult mSPBOCR = null;

    public LianDiPosCash(Context mContext, Intent intentDownloadKey, Intent intentConnectDev, String orderId,
            View viewShuaKa) {
        this.mContext = mContext;
        this.intentDownloadKey = intentDownloadKey;
        this.intentConnectDev = intentConnectDev;
        this.orderId = orderId;
        this.viewShuaKa = viewShuaKa;

        // The SDK manager is built around mHandler, and the codes passed to its calls below match
        // the handler's cases.
        sdkManager = new SDKManager(mHandler, mContext);
        spUtils = new SPUtils(mContext, "QH_SP");
        posId = spUtils.get("POSID", "");
    }

    /**
     * Dispatches reader and SDK replies by message code; each case starts the next step of the
     * payment chain.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 256:
                startPosCash(cashAmount);
                break; // 刷卡
            case 273:
                goFlowAsCard(msg);
                break; // 联迪刷卡
            case 260:
                // magneticCard was created in goFlowAsCard just before getPANPlain(260), so it is
                // non-null when this case runs.
                cardNum = (String) msg.obj;
                magneticCard.setCardNum(cardNum);
                sdkManager.getTrackDataPlain(261);
                break; // 获取明文
            case 261:
                getMagneticTrack(msg.obj);
                break; // 获取磁条卡信息
            case 263:
                getMagneticPinBlock(msg.obj);
                break; // 计算pinkblock
            case 264:
                getTransJsonData(msg.obj);
                break; // 加密敏感数据
            case 262:
                String data = getTransMacData(msg.obj);
                // The final payload is the JSON, an "&", then the MAC from calculateMac(262); the
                // reader trade is cancelled before the result is posted.
                tradeData = tradJson + "&" + data;
                sdkManager.cancelTrade();
                EventBus.getDefault().post(new PosResult(tradeData));
                break; // 返回Mac并且发送交易
            case 275:
                // "Failure" stops the flow with a toast; any reply other than "Failure" or
                // "Succeed" is ignored.
                if (((String) msg.obj).equals("Failure")) {
                    ToastUtils.showToast(mContext, R.string.set_user_data_failure);
                    return;
                }
                if (((String) msg.obj).equals("Succeed")) {
                    getSens();
                }
                break; // 设置userData回应
            case 276:
                LoadingView.dismiss();
                break; // 关闭LoadingView
            case GET_TREMINAL_NUMBER:
                sdkManager.geteLectric(277);
                break; // 获取终端编号
            case 288:
                // Handled the same as the terminal-number reply: the flow moves on to the battery
                // check.
                sdkManager.geteLectric(277);
                break;
            case 277:
                getElectric(msg);

                break; // 获取电量
            case 334:

                pbocSucc(msg.obj);
                break; // IC卡数据
            case 332:
                pbocEMVSucc(msg.obj);
                break; // EMV处理结果
            default:
                break;
            }
        }
    };

    @Override
    public boolean checkAmount(String amount) {
        // Twelve zeros is the value getCashAmount returns for non-money input or an amount of 12
        // or more digits, so those are rejected here.
        if ("000000000000".equals(amount)) {
            DialogUtils.showCustomTip(mContext, mContext.getString(R.string.input_valid_amount));
            return false;
        }
        return true;
    }

    @Override
    public boolean hasGPRS() {
        latitude = "";
        longitude = "";
        // Coordinates come from the application object; the method returns false and starts a
        // location request when latitude is empty, so the user must start the payment again.
        latitude = MyApplication.getInstance().latitude;
        longitude = MyApplication.getInstance().longitude;
        if (TextUtils.isEmpty(latitude)) {
            ToastUtils.showToast(mContext, R.string.get_position_failure);
            getGPRS();
            return false;
        }
        return true;
    }

    @Override
    public void getGPRS() {
        locationUtils = new LocationUtils(mHandler, mContext);
        locationUtils.startLocation();
    }

    @Override
    public boolean isConnected() {
        return sdkManager.isConnected(false);
    }

    @Override
    public boolean isKeyDownComplete() {
        return spUtils.get("KEYCOMPLETE", false);
    }

    @Override
    public void startKeyLoad() {
        ToastUtils.showToast(mContext, mContext.getString(R.string.need_download_key));
        intentDownloadKey.putExtra("isFromShuaka", true);
        mContext.startActivity(intentDownloadKey);
    }

    @Override
    public String getCashAmount(String amount) {
        if (!StringUtil.isMoney(amount)) {
            return "000000000000";
        }

        // If changeMoney yields "12.50", removing the dot gives "1250", which is then left-padded
        // with zeros.
        String newAmount = StringUtil.changeMoney(amount);
        newAmount = newAmount.replace(".", "");
        // 12位长度的零
        String tempAmount = "000000000000";
        // Twelve or more digits do not fit the field and become the all-zero value that
        // checkAmount rejects.
        if (newAmount.length() >= 12) {
            return "000000000000";
        }
        // Pads on the left to 12 characters, e.g. "1250" becomes "000000001250".
        newAmount = tempAmount.substring(0, 12 - newAmount.length()) + newAmount;
        return newAmount;
    }

    @Override
    public void getTerminalInfo() {
        if (sdkManager.isConnected(false)) {
            // Connected readers go straight to the terminal-number request, whose reply code
            // starts the battery check.
            sdkManager.getTerminalNo(GET_TREMINAL_NUMBER);
        } else {
            // The "isAudio" flag in SP chooses between audio and Bluetooth; the Bluetooth path
            // reopens the device saved under DeviceId and DeviceName.
            if (spUtils.get("isAudio", false)) {
                openAudio();
            } else {
                openBule();
            }
        }
    }

    private void openAudio() {
    }

    private void openBule() {
        sdkManager.justOpenBlue(spUtils.get("DeviceId", ""), spUtils.get("DeviceName", ""));
    }

    @Override
    public void startPosCash(String amount) {
        producter = spUtils.get("externalManufacturer", "");
        this.cashAmount = amount;
        tradeCash = getCashAmount(amount);
        // Each check returns early on failure, in this order: amount, location, reader connection,
        // key download; only then does the reader chain start.
        if (!checkAmount(tradeCash)) {
            return;
        }
        if (!hasGPRS()) {
            return;
        }
        if (!isConnected()) {
            startConnectExternalDev();
            return;
        }
        if (!isKeyDownComplete()) {
            startKeyLoad();
            return;
        }
        getTerminalInfo();
    }

    @Override
    public void getMagneticTrack(Object obj) {
        // The bundle keys Track1, Track2, Track3, Expire and CardNo are copied into the magnetic
        // card record.
        Bundle bundle = (Bundle) obj;
        magneticCard.setTrackData1(bundle.getString("Track1"));
        magneticCard.setTrackData2(bundle.getString("Track2"));
        magneticCard.setTrackData3(bundle.getString("Track3"));
        magneticCard.setExpireData(bundle.getString("Expire"));

        // A card number in the bundle replaces the one from the earlier PAN request; an empty
        // value keeps the earlier one.
        if (!TextUtils.isEmpty(bundle.getString("CardNo"))) {
            cardNum = bundle.getString("CardNo");
            magneticCard.setCardNum(cardNum);
        }
        // Marks the trade as magnetic so getTransJsonData and getSVN take the magnetic branches.
        mcardType = BasicReaderListeners.CardType.MAGNETIC_CARD;
        getPin();
    }

    // 密码框
    public void getPin() {
        // Asks the reader for a PIN block over card number and 12-digit amount with key index 0;
        // the reply code 263 leads to getMagneticPinBlock.
        if (producter.equals("LD")) {
            InputPinParameter ps = new InputPinParameter();
            ps.setCardNO(cardNum);
            ps.setTimeout(96);
            ps.setAmount(tradeCash);
            ps.setPinkeyIndex((byte) 0);
            sdkManager.getPinBloc(263, ps);
        }
    }

    @Override
    public void getMagneticPinBlock(Object obj) {
        byte[] pan = (byte[]) obj;
        // A null block ends the flow by closing the loading view, with no further step.
        if (pan == null) {
            LoadingView.dismiss();
            return;
        }
        pinBloc = ByteArrayUtils.byteArray2HexString(pan);
        if (pinBloc.equals("ffffffffffffffff")) {
            mIsHavePass = false;
        } else {
            mIsHavePass = true;
        }
        // The magnetic path rejoins the shared chain here by building the batch number.
        getOrderId();
    }

    @Override
    public void pbocSucc(Object obj) {
        // Bluetooth readers other than the M18 model already include the PIN data in the PBOC
        // result; audio or M18 readers show a PIN dialog instead.
        if (producter.equals("LD")) {
            mSPBOCR = (StartPBOCResult) obj;
            // 蓝牙设备（非M18）直接使用PBOC返回的密码数据，否则弹出密码输入框
            if (!spUtils.get("isAudio", false) && !"M18".equals(spUtils.get("device_model", ""))) {
                tradeSucc(mSPBOCR.getPwdData());
            } else {
                enterPDDialog = new EnterPDDialog(mContext);
                enterPDDialog.show();
            }
        }
    }

    @Override
    public void pbocEMVSucc(Object obj) {
        // Without a chosen manufacturer the user is sent to the connect screen and the EMV result
        // is dropped.
        if (TextUtils.isEmpty(producter)) {
            ToastUtils.showToast(mContext, "请先选择设备");
            startConnectExternalDev();
            return;
        }
        // 联迪IC卡
        if (producter.equals("LD")) {
            // The EMV result is kept for getSens and getSendMap, and its PAN becomes the card
            // number.
            mPEMVPR = (MPosEMVProcessResult) obj;
            cardNum = mPEMVPR.getPan();
        }
    }

    /**
     * Treats the PIN bytes the same way getMagneticPinBlock does, then continues to getOrderId.
     */
    public void tradeSucc(byte[] pin) {
        if (pin == null) {
            LoadingView.dismiss();
            return;
        }
        pinBloc = ByteArrayUtils.byteArray2HexString(pin);
        if (pinBloc.equals("ffffffffffffffff")) {
            mIsHavePass = false;
        } else {
            mIsHavePass = true;
        }
        getOrderId();
    }

    @Override
    public void getOrderId() {
        Date curDate = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        // Batch number is the 8-digit date, then the POS id, then the stored BATCHID; e.g. date,
        // "P01" and "000123" give "<date>P01000123".
        batchNumber = sdf.format(curDate);
        batchNumber += posId;
        String fjph = spUtils.get("BATCHID", "");
        batchNumber += fjph;
        // Only the converted batch id is written as the reader's user code; a "Succeed" reply
        // (275) then calls getSens.
        fjph = StringUtil.changNum(fjph);
        sdkManager.setUserCode(fjph, 0);
    }

    @Override
    public void getSens() {
        tradeSens = "";
        String expire = "";
        String pinBlock = null;
        // Sensitive plain data is "posId|batchNumber|amount|cardNum", with the amount formatted by
        // changeMoney.
        tradeSens = posId + "|" + batchNumber + "|" + StringUtil.changeMoney(cashAmount) + "|";
        String sensData = tradeSens + cardNum;
        String track2 = null;
        String track3 = "";
        if (producter.equals("LD")) {
            // An IC result takes priority; goFlowAsCard clears it for magnetic swipes, so a
            // previous IC card's data is not reused.
            if (mPEMVPR != null) {
                track2 = mPEMVPR.getTrack2();
                if (!TextUtils.isEmpty(mPEMVPR.getExpireData())) {
                    // Expiry is cut to its first four characters; track 3 and expiry stay empty
                    // when the card gives none.
                    expire = mPEMVPR.getExpireData().substring(0, 4);
                }
                pinBlock = pinBloc;
            } else if (magneticCard != null) {
                track2 = magneticCard.getTrackData2();
                if (!TextUtils.isEmpty(magneticCard.getTrackData3())) {
                    track3 = magneticCard.getTrackData3();
                }
                if (!TextUtils.isEmpty(magneticCard.getExpireData())) {
                    expire = magneticCard.getExpireData().substring(0, 4);
                }
                pinBlock = pinBloc;
            } else {
                // With neither IC nor magnetic data the trade stops and code 276 is sent, which
                // the handler uses to close the loading view.
                TipDialogUtils.showCustomTip(mContext, mContext.getString(R.string.fragment_shuaka_s67_no_data));
                sdkManager.sendMsgBack(276, "");
                return;
            }
        }
        // Reply code 264 brings the encrypted string to getTransJsonData.
        sdkManager.cipherSens(sensData, track2, track3, expire, pinBlock, 264);
    }

    @Override
    public String getTransJsonData(Object obj) {
        tradeSens = (String) obj;
        Map<String, String> params = new HashMap<String, String>();
        String phoneVersion = android.os.Build.VERSION.RELEASE;
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

        String cardNo;
        // Magnetic trades take the number from the card record; IC and RF trades also get the IC,
        // ICSEQ and EXP fields from getSendMap.
        if (mcardType.equals(BasicReaderListeners.CardType.MAGNETIC_CARD)) {
            cardNo = magneticCard.getCardNum();
        } else {
            cardNo = cardNum;
            getSendMap(params);
        }
        params.put("PR", "1001");
        // Keeps the first 6 and last 4 digits and masks the rest; a 16-digit card gets 6
        // asterisks, and the 14-character mask covers card numbers of 10 to 24 digits.
        cardNo = cardNo.substring(0, 6) + "**************".substring(0, cardNo.length() - 10)
                + cardNo.substring(cardNo.length() - 4);
        params.put("PAN", cardNo);
        params.put("AMT", StringUtil.changeMoney(cashAmount));
        // PSEQ is the last six characters of the batch number, which is the BATCHID when that is
        // at least six long.
        params.put("PSEQ", batchNumber.substring(batchNumber.length() - 6));
        params.put("CUSTID", spUtils.get("CUSTID", ""));
        params.put("SVR", getSVN());
        params.put("ORDID", batchNumber);
        params.put("SENS", tradeSens);
        params.put("POSID", posId);
        params.put("LONGITUDE", longitude);
        params.put("LATITUDE", latitude);
        params.put("IMEI", tm.getDeviceId());
        params.put("DEVICETYPE", "Ard" + phoneVersion);
        params.put("TSFLAG", "N");
        tradJson = ToJsonUtil.toJson(params);
        // The JSON is sent for a MAC with reply code 262, where it is joined with the MAC and
        // posted.
        sdkManager.calculateMac(262, tradJson);
        return tradJson;
    }

    @Override
    public String getTransMacData(Object obj) {
        return (String) obj;
    }

    @Override
    public boolean checkTransMac() {
        return false;
    }

    @Override
    public String getSuccMac() {
        return null;
    }

    @Override
    public String getSVN(String card_type, String sec_mode) {
        return null;
    }

    public String getSVN() {
        // Builds the SVR code from card type and PIN use: IC or RF gives "05", otherwise "02"; a
        // PIN adds "1", none adds "2", so an IC card with PIN gives "051".
        String card_type = "";
        String sec_mode = "";
        // 刷的是IC卡或是银行卡
        if (mcardType == BasicReaderListeners.CardType.IC_CARD
                || mcardType == BasicReaderListeners.CardType.RF_CARD) {
            card_type = "05";
        } else {
            card_type = "02";
        }
        // 是否输入了密码
        if (mIsHavePass) {
            sec_mode = "1";
        } else {
            sec_mode = "2";
        }
        return card_type + sec_mode;
    }

    public void startAudioConnectExternalDev() {
        sdkManager.autoConnect();
    }

    public void startConnectExternalDev() {
        // Records "SHUAKA" under toConnectFrom in SP, then opens the connect screen.
        spUtils.put("toConnectFrom", "SHUAKA");
        mContext.startActivity(intentConnectDev);
    }

    @Override
    public void waitCard() {
    }

    @Override
    public void startPBOC() {
    }

    @Override
    public void pbocOnline() {
    }

    @Override
    public void endPOBC() {
    }

    @Override
    public void getMagneticPain(Object obj) {
    }

    private void getElectric(Message msg) {
        // A low battery ends the flow; otherwise the reader waits for a card showing the swipe
        // prompt, and code 273 returns the card type.
        if (producter.equals("LD")) {
            if ((BasicReaderListeners.DeviceElectricity) (msg.obj)
                    == BasicReaderListeners.DeviceElectricity.LOW_BATTERY) {
                ToastUtils.showToast(mContext, R.string.low_power_warning);
                LoadingView.dismiss();
            } else {
                sdkManager.waitingCard(273, tradeCash, mContext.getString(R.string.swing_card), 300);
            }
        }
    }

    private void goFlowAsCard(Message msg) {
        // The loading view is shown before branching and requires mContext to be an Activity.
        LoadingView.show(mContext, (Activity) mContext, mContext.getString(R.string.is_trading), false);
        if (producter.equals("LD")) {
            mcardType = (BasicReaderListeners.CardType) msg.obj;
            if (mcardType == BasicReaderListeners.CardType.IC_CARD
                    || mcardType == BasicReaderListeners.CardType.RF_CARD) {
                getICMsg();
            } else {
                // A new magnetic record is made and the IC results are cleared so getSens and
                // getSendMap use only this swipe's data.
                magneticCard = new MagneticCard();
                mPEMVPR = null;
                mSPBOCR = null;
                sdkManager.getPANPlain(260);
            }
        }
    }

    public void getICMsg() {
        if (producter.equals("LD")) {
            StartPBOCParam sp = new StartPBOCParam();
            sp.setTransactionType((byte) 0); // 消费
            sp.setAuthorizedAmount(tradeCash);
            sp.setOtherAmount("000000000000");// 取现金额
            // Date and time are taken in two separate calls, in yyMMdd and HHmmss form.
            sp.setDate(DateFormatUtil.dateFormat(new Date(), "yyMMdd"));
            sp.setTime(DateFormatUtil.dateFormat(new Date(), "HHmmss"));
            sp.setForbidContactCard(false); // 是否禁止接触卡
            sp.setForceOnline(true); // 是否强行联机
            sp.setForbidMagicCard(false); // 是否禁止磁条卡
            sp.setForbidContactlessCard(false); // 是否禁止非接卡
            sdkManager.startPBOC(sp);
        }
    }

    private void getSendMap(Map<String, String> params) {
        String cardSn = "";
        String expire = "";
        String icData = "";
        if (producter.equals("LD")) {
            // Expiry comes from the EMV result when it has one, otherwise from the magnetic
            // record, and is cut to four characters.
            if (mPEMVPR != null && mPEMVPR.getExpireData() != null) {
                if (!TextUtils.isEmpty(mPEMVPR.getExpireData())) {
                    expire = mPEMVPR.getExpireData().substring(0, 4);
                }
            } else if (magneticCard != null && !TextUtils.isEmpty(magneticCard.getExpireData())) {
                expire = magneticCard.getExpireData().substring(0, 4);
            }
            // The card sequence number is read only for contact IC cards; RF cards leave ICSEQ
            // empty.
            if (mcardType == BasicReaderListeners.CardType.IC_CARD) {
                cardSn = mPEMVPR.getPanSerial();
            }
            if (mSPBOCR != null) {
                // IC card data from the PBOC result is sent Base64-encoded.
                icData = ByteArrayUtils.Utf2Base64(mSPBOCR.getICCardData());
            }
        }
        // All three fields are always added, as empty strings when no value was found.
        params.put("IC", icData);
        params.put("ICSEQ", cardSn);
        params.put("EXP", expire);
    }
}
