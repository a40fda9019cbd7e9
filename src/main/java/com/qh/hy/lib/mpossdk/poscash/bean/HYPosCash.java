/*
 * Drives one card sale on a card reader. startPosCash checks the amount, location, connection and
 * key state, then asks SDKManager to connect; later steps run as messages on mHandler, whose what
 * codes match the codes passed in requests to SDKManager. Swiped cards go from PAN to tracks, then
 * PIN block, then order id. Chip cards go from PBOC start to PAN, then PBOC continue, then order
 * id. Both paths then feed getSens, getTransJsonData and a MAC request, and the icCard and
 * magneticCard fields carry card data between these callbacks.
 */
package com.qh.hy.lib.mpossdk.poscash.bean;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.landicorp.mpos.reader.BasicReaderListeners;
import com.qh.hy.lib.R;
import com.qh.hy.lib.base.MyApplication;
import com.qh.hy.lib.customview.CustomerSingleAlertView;
import com.qh.hy.lib.customview.CustomerSingleAlertViewLyj;
import com.qh.hy.lib.mpossdk.SDKManager;
import com.qh.hy.lib.mpossdk.poscash.IPOSCash;
import com.qh.hy.lib.utils.ByteArrayUtils;
import com.qh.hy.lib.utils.DialogUtils;
import com.qh.hy.lib.utils.LocationUtils;
import com.qh.hy.lib.utils.SPUtils;
import com.qh.hy.lib.utils.StringUtil;
import com.qh.hy.lib.utils.ToJsonUtil;
import com.qh.hy.lib.utils.ToastUtils;
import com.qh.hy.lib.widget.LoadingView;
import com.brarovik.api.StartPBOC;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class HYPosCash implements IPOSCash {
    private Context mContext;
    private CustomerSingleAlertViewLyj.Builder tradeBuilder;
    private ICCard icCard;
    private MagneticCard magneticCard;
    /**
     * Raw amount as entered, passed through StringUtil.changeMoney when it is written into the
     * sensitive data and the AMT field.
     */
    private String cashAmount = "0.00";
    /**
     * Twelve-digit, dot-free form built by getCashAmount and embedded in reader requests such as
     * waitingCard, getPinBloc and the PBOC data.
     */
    private String tradeCash = "0.00";
    /**
     * Order id built by getOrderId from eight date digits, then posId, then the stored BATCHID;
     * PSEQ is cut from its tail.
     */
    private String batchNumber = "";
    private String posId = "";
    private String tradeSens = "";
    private String tradeData = "";
    private String latitude = "";
    private String longitude = "";
    private Intent intent;
    private SPUtils spUtils;
    private String tradJson;
    private SDKManager sdkManager;
    private LocationUtils locationUtils;

    private StartPBOC startPBOCInfo;//pboc信息


    /**
     * mHandler is a field initializer, so it already exists when SDKManager receives it here even
     * though it is declared further down. posId is read once from the QH_SP preferences, so a
     * POSID saved later is seen only by a new instance.
     */
    public HYPosCash(Context context, Intent intent) {
        this.mContext = context;
        this.intent = intent;
        sdkManager = new SDKManager(mHandler, mContext);
        spUtils = new SPUtils(mContext, "QH_SP");
        posId = spUtils.get("POSID", "");
    }

    @Override
    public boolean checkAmount(String tradeCash) {
        // getCashAmount returns twelve zeros both for a zero amount and for any rejected input, so
        // this one check turns away invalid, too-long and zero amounts alike.
        if ("000000000000".equals(tradeCash)) {
            DialogUtils.showCustomTip(mContext, mContext.getString(R.string.input_valid_amount));
            return false;
        }
        return true;
    }

    @Override
    public boolean hasGPRS() {
        latitude = "";
        longitude = "";
        latitude = MyApplication.getInstance().latitude;
        longitude = MyApplication.getInstance().longitude;
        // Only latitude is tested. An empty value starts a fresh location request and returns
        // false, so startPosCash stops and has to be called again once a fix exists.
        if (TextUtils.isEmpty(latitude)) {
            ToastUtils.showToast(mContext, R.string.get_position_failure);
            getGPRS();
            return false;
        }
        return true;
    }

    @Override
    public void getGPRS() {
        // Each call builds a new LocationUtils bound to mHandler, replacing the one held in the
        // field.
        locationUtils = new LocationUtils(mHandler, mContext);
        locationUtils.startLocation();
    }

    @Override
    public boolean isConnected() {
        // Returns true without any check, so startPosCash never stops at this step.
        return true;
    }

    @Override
    public boolean isKeyDownComplete() {
        // The KEYCOMPLETE flag defaults to false, so with no stored flag startPosCash goes to
        // startKeyLoad instead of the reader.
        return spUtils.get("KEYCOMPLETE", false);
    }

    @Override
    public void startKeyLoad() {
        CustomerSingleAlertView.Builder builder = new CustomerSingleAlertView.Builder(mContext);
        builder.setTitle(R.string.alert_title);
        builder.setMessage(R.string.need_download_key);
        builder.setNegativeButton(R.string.qh_dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // The intent given to the constructor is started only after the user confirms; the
                // trade itself is not resumed from here.
                mContext.startActivity(intent);

            }
        });
        builder.show();
    }

    @Override
    public String getCashAmount(String cashAmount) {
        // Rejected input, and results of 12 or more digits, map to twelve zeros, which checkAmount
        // then refuses. Example: if changeMoney gives "12.50", dropping the dot yields "1250", and
        // substring(0, 8) prepends eight zeros to give "000000001250".
        if (!StringUtil.isMoney(cashAmount)) return "000000000000";
        cashAmount = StringUtil.changeMoney(cashAmount);
        cashAmount = cashAmount.replace(".", "");
        if (cashAmount.length() >= 12) return "000000000000";
        cashAmount = "000000000000".substring(0, 12 - cashAmount.length()) + cashAmount;
        return cashAmount;
    }

    @Override
    public void getTerminalInfo() {
        sdkManager.autoConnect();
    }

    @Override
    public void startPosCash(String mount) {
        // cashAmount is stored before the checks because the handler's 256 case calls
        // startPosCash(cashAmount) again with this same value.
        cashAmount = mount;
        tradeCash = getCashAmount(mount);

        if (!checkAmount(tradeCash)) {
            return;
        }
        // Checks run in a fixed order: amount, location, connection, keys. Each failure returns
        // early, and only when all pass is the reader contacted.
        if (!hasGPRS()) return;

        if (!isConnected()) {
            return;
        }
        if (!isKeyDownComplete()) {
            startKeyLoad();
            return;
        }
        getTerminalInfo();
    }

    @Override
    public void startPBOC() {

    }

    @Override
    public void endPOBC() {

    }

    @Override
    public void pbocOnline() {

    }

    @Override
    public void pbocSucc(Object object) {
        // An empty PIN block is replaced by sixteen 'f' characters with pinFlag "2", otherwise
        // pinFlag is "1". getExpDate needs at least four characters or substring throws, and
        // icCard must already exist, which waitCard ensures.
        startPBOCInfo = (StartPBOC) object;
        String pinBlock = startPBOCInfo.getPinBlock();
        String pinFlag = "1";
        if (TextUtils.isEmpty(pinBlock)) {
            pinBlock = "ffffffffffffffff";
            pinFlag = "2";
        }
        icCard.setTrackData2(startPBOCInfo.getEncData());
        icCard.setExpireData(startPBOCInfo.getExpDate().substring(0, 4));
        icCard.setIcData(startPBOCInfo.getCustData());
        icCard.setPinBlock(pinBlock);
        icCard.setSvn(getSVN("05", pinFlag));
        getOrderId();

    }


    @Override
    public void pbocEMVSucc(Object message) {
        // The reply to getPANPlain comes back as 356, where the PAN is stored in icCard before
        // continuePOBC.
        sdkManager.getPANPlain(356);
    }

    @Override
    public void waitCard() {
        tradeBuilder = new CustomerSingleAlertViewLyj.Builder(mContext);
        tradeBuilder.setTitle(R.string.alert_title);
        tradeBuilder.setMessage(R.string.alert_swipe_card);
        tradeBuilder.setNegativeButton(R.string.qh_dialog_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                sdkManager.cancelTrade();
            }
        });
        tradeBuilder.show();
        // Both card holders are recreated on every wait so nothing from an earlier card carries
        // over; chooseFlow later nulls magneticCard for chip cards.
        icCard = null;
        magneticCard = null;
        icCard = new ICCard();
        magneticCard = new MagneticCard();
        // The 273 reply reaches chooseFlow with the detected card type.
        sdkManager.waitingCard(273, tradeCash, "", 30000);
    }

    @Override
    public void getMagneticPain(Object object) {

        tradeBuilder.dismiss();
        // The cast requires this object to have been built with an Activity as its context; any
        // other Context throws ClassCastException here.
        LoadingView.show(mContext, (Activity) mContext, mContext.getString(R.string.is_trading), false);
        magneticCard.setCardNum((String) object);
        sdkManager.getTrackDataPlain(261);
    }

    @Override
    public void getOrderId() {
        // Example: with POSID "P01" and BATCHID "000123", the id is eight date digits followed by
        // "P01000123", and PSEQ later takes "000123".
        batchNumber = "";
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        batchNumber = format.format(date);
        batchNumber += posId;
        String current = spUtils.get("BATCHID", "");
        batchNumber += current;
        sdkManager.setUserCode(StringUtil.changNum(current), 0);
    }

    @Override
    public String getTransMacData(Object object) {
        return (String) object;
    }

    @Override
    public void getSens() {
        tradeSens = "";
        // The sensitive string is POSID|order id|amount|PAN. A non-null magneticCard selects the
        // swiped card and otherwise icCard is used, so chooseFlow's nulling is what routes chip
        // cards. The 264 reply lands in getTransJsonData.
        String cardInfo = posId + "|" + batchNumber + "|" + StringUtil.changeMoney(cashAmount) + "|";
        String sensData, track2, track3, expire, pin;
        if (magneticCard != null) {
            sensData = cardInfo + magneticCard.getCardNum();
            track2 = magneticCard.getTrackData2();
            track3 = magneticCard.getTrackData3();
            expire = magneticCard.getExpireData();
            pin = magneticCard.getPinBlock();
        } else {
            sensData = cardInfo + icCard.getCardNum();
            track2 = icCard.getTrackData2();
            track3 = icCard.getTrackData3();
            expire = icCard.getExpireData();
            pin = icCard.getPinBlock();
        }
        sdkManager.cipherSens(sensData, track2, track3, expire, pin, 264);
    }

    @Override
    public String getSuccMac() {
        return null;
    }

    @Override
    public String getTransJsonData(Object object) {
        tradeSens = (String) object;
        Map<String, String> datas = new HashMap<>();
        String osVersion = Build.VERSION.RELEASE;
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

        String cardNum, svnCode;
        // IC, ICSEQ and EXP are added only on the chip path.
        if (magneticCard != null) {
            cardNum = magneticCard.getCardNum();
            svnCode = magneticCard.getSvn();
        } else {
            cardNum = icCard.getCardNum();
            svnCode = icCard.getSvn();
            datas.put("IC", icCard.getIcData());
            datas.put("ICSEQ", icCard.getPanSerial());
            datas.put("EXP", icCard.getExpireData());
        }
        datas.put("PR", "1001");
        // Keeps the first six and last four digits and masks the rest, so a 16-digit PAN gives six
        // digits, six asterisks and four digits. The PAN must have 10 to 24 digits or substring
        // throws.
        datas.put("PAN", cardNum.substring(0, 6) + "**************".substring(0, cardNum.length() - 10) + cardNum.substring(cardNum.length() - 4));
        datas.put("AMT", StringUtil.changeMoney(cashAmount));
        // Last six characters of the order id; these come wholly from BATCHID when it has at least
        // six characters.
        datas.put("PSEQ", batchNumber.substring(batchNumber.length() - 6));
        datas.put("CUSTID", spUtils.get("CUSTID", ""));
        datas.put("SVR", svnCode);
        datas.put("ORDID", batchNumber);
        datas.put("SENS", tradeSens);
        datas.put("POSID", posId);
        datas.put("LONGITUDE", longitude);
        datas.put("LATITUDE", latitude);
        // On Android, getDeviceId throws SecurityException unless the phone-state permission is
        // granted.
        datas.put("IMEI", tm.getDeviceId());
        datas.put("DEVICETYPE", "Ard" + osVersion);
        datas.put("TSFLAG", "N");
        tradJson = ToJsonUtil.toJson(datas);
        // The MAC reply is routed as 262 to getTransMacData, while the JSON itself stays in
        // tradJson.
        sdkManager.calculateMac(262, tradJson);
        return tradJson;
    }

    /**
     * Bound to the main looper, so every step, dialog and LoadingView call runs on the UI thread.
     * Each what code maps to one step, and codes not listed are ignored.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 273:
                    chooseFlow((BasicReaderListeners.CardType) msg.obj);
                    break;
                case 256:
                    startPosCash(cashAmount);
                    break;
                case 276:
                    // Closes the loading view opened in getMagneticPain.
                    LoadingView.dismiss();
                    break;
                case 288:
                    waitCard();
                    break;
                case 260:
                    getMagneticPain(msg.obj);
                    break;
                case 261:
                    getMagneticTrack(msg.obj);
                    break;
                case 262:
                    getTransMacData(msg.obj);
                    break;
                case 263:
                    getMagneticPinBlock(msg.obj);
                    break;
                case 264:
                    getTransJsonData(msg.obj);
                    break;
                case 334:
                    pbocSucc(msg.obj);
                    break;
                case 332:
                    pbocEMVSucc(msg.obj);
                    break;
                case 356:
                    // Stores the chip card's PAN before PBOC resumes, so getSens and
                    // getTransJsonData can read it later.
                    icCard.setCardNum((String) msg.obj);
                    continuePOBC();
                    break;
                case 275:
                    getSens();
                    break;
            }
        }
    };

    /**
     * 确定读取哪张卡流程
     *
     * @param cardType
     */
    private void chooseFlow(BasicReaderListeners.CardType cardType) {
        // Any type other than MAGNETIC_CARD takes the PBOC path. For chip cards the swipe dialog
        // closes here; for swiped cards it closes in getMagneticPain.
        if (cardType == BasicReaderListeners.CardType.MAGNETIC_CARD) {//磁条卡
            sdkManager.getPANPlain(260);
        } else {
            tradeBuilder.dismiss();
            // Nulling magneticCard is how getSens and getTransJsonData later tell that this is a
            // chip card.
            magneticCard = null;
            // Request data is the prefix 9F0206 followed by the twelve-digit tradeCash, then fixed
            // data passed as it stands.
            String cardInfo = "9F0206" + tradeCash;
            String pbocData = cardInfo + "9F03060000000000009C0100DF7C0101DF710101DF720100DF730100";
            sdkManager.startPBOC(pbocData);
        }
    }

    private void continuePOBC() {
        String cardInfo = "9F0206" + tradeCash;
        // Uses the same amount prefix as chooseFlow with a different fixed suffix, so tradeCash
        // must still hold this trade's amount.
        sdkManager.continuePBOC(cardInfo + "DF710106");
    }

    @Override
    public void getMagneticTrack(Object object) {
        Bundle bundle = (Bundle) object;
        // The keys Track1, Track2, Track3 and Expire must match the reader's reply; a missing key
        // leaves the field null.
        magneticCard.setTrackData1(bundle.getString("Track1"));
        magneticCard.setTrackData2(bundle.getString("Track2"));
        magneticCard.setTrackData3(bundle.getString("Track3"));
        magneticCard.setExpireData(bundle.getString("Expire"));
        // The PIN reply arrives as 263 in getMagneticPinBlock.
        sdkManager.getPinBloc(263, (byte) 0x60, (byte) 0x00, (byte) 0x06, tradeCash);
    }

    @Override
    public void getMagneticPinBlock(Object object) {
        // The bytes become hex, and sixteen 'f' characters in any case mean no PIN, which sets
        // pinFlag "2". This path passes "02" to getSVN as the type, while the chip path passes
        // "05".
        String pinBlock = ByteArrayUtils.byteArray2HexString((byte[]) object);
        String pinFlag = "1";
        if (pinBlock.equalsIgnoreCase("ffffffffffffffff")) {
            pinFlag = "2";
        }
        magneticCard.setPinBlock(pinBlock);
        magneticCard.setSvn(getSVN("02", pinFlag));
        getOrderId();
    }

    @Override
    public boolean checkTransMac() {

        return false;
    }


    @Override
    public String getSVN(String type, String hasPin) {

        return null;
    }

}
