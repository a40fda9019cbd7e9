/*
 * Drives one card payment on a POS terminal, from the typed amount to a JSON payload with a MAC
 * that is posted on EventBus. startPosCash checks the amount, location and key state, then asks
 * SDKManager to connect. Each later step runs when a message reaches mHandler, and most steps end
 * by starting the next SDKManager operation. A swiped card goes through track data, then PIN
 * block, then order ID; an IC card goes through card info, then PBOC data, then order ID. Both
 * paths then encrypt the sensitive data, build the JSON and request its MAC. The fields
 * magneticCard, icCard, batchNumber and tradJson carry state between these callbacks, so the steps
 * must arrive in this order.
 */
package com.qh.hy.lib.mpossdk.poscash;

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

import com.landicorp.android.deviceservice.aidl.OutputCardInfoData;
import com.landicorp.android.deviceservice.aidl.OutputPBOCAAData;
import com.qh.hy.lib.R;
import com.qh.hy.lib.base.MyApplication;
import com.qh.hy.lib.customview.CustomerSingleAlertView;
import com.qh.hy.lib.customview.CustomerSingleAlertViewLyj;
import com.qh.hy.lib.mpossdk.SDKManager;
import com.qh.hy.lib.mpossdk.poscash.bean.ICCard;
import com.qh.hy.lib.mpossdk.poscash.bean.MagneticCard;
import com.qh.hy.lib.mpossdk.poscash.bean.PosResult;
import com.qh.hy.lib.utils.ByteArrayUtils;
import com.qh.hy.lib.utils.DialogUtils;
import com.qh.hy.lib.utils.LocationUtils;
import com.qh.hy.lib.utils.SPUtils;
import com.qh.hy.lib.utils.StringUtil;
import com.qh.hy.lib.utils.ToJsonUtil;
import com.qh.hy.lib.utils.ToastUtils;
import com.qh.hy.lib.widget.LoadingView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class A8PosCash implements IPOSCash {

    /**
     * Cast to Activity for LoadingView in getMagneticTrack and pbocEMVSucc, so callers must pass
     * an Activity.
     */
    private Context mContext;
    private Intent intent;
    private String cashAmount = "0.00";//输入的交易金额
    /**
     * Holds the twelve-digit zero-padded form from getCashAmount, while cashAmount keeps the raw
     * input so that message 256 can restart with it.
     */
    private String tradeCash = "0.00";//传输交易的金额
    private SDKManager sdkManager;
    private MagneticCard magneticCard;
    private ICCard icCard;
    private CustomerSingleAlertViewLyj.Builder tradeBuilder;
    /**
     * Serves as the order ID (ORDID) and the source of PSEQ; getOrderId rebuilds it for every
     * trade.
     */
    private String batchNumber = "";
    private SPUtils spUtils;
    private String posId = "";
    private String tradeSens = "";
    private String tradeData = "";
    private String orderId = "";
    private String latitude = "";
    private String longitude = "";
    private LocationUtils locationUtils;
    private OutputCardInfoData cardInfoData = null;//读取的IC卡信息
    private OutputPBOCAAData outputPBOCAAData = null;//PBOC处理返回的数据
    /**
     * Keeps the JSON from getTransJsonData until message 262 brings its MAC, where the two are
     * joined.
     */
    private String tradJson;


    /**
     * mHandler is a field initializer, so it already exists when it is handed to SDKManager here.
     * posId is read only once, so a POSID stored later is not seen by this instance.
     */
    public A8PosCash(Context mContext, Intent intent, String orderId) {
        this.mContext = mContext;
        this.intent = intent;
        this.orderId = orderId;
        sdkManager = new SDKManager(mHandler, mContext);
        spUtils = new SPUtils(mContext, "QH_SP");
        posId = spUtils.get("POSID","");
    }


    @Override
    public boolean isKeyDownComplete() {
        // Reads the flag from the QH_SP preferences, with false as the default.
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
                // Opens the Intent given to the constructor so the key download can run; the trade
                // itself is not resumed here.
                mContext.startActivity(intent);
            }
        });
        builder.show();
    }


    @Override
    public String getCashAmount(String cashAmount) {
        if (!StringUtil.isMoney(cashAmount)) {
            return CASH_AMOUNT_DEFAULT;
        }

        String cash = StringUtil.changeMoney(cashAmount);
        cash = cash.replace(".", "");

        // Twelve or more digits do not fit the fixed width, so the all-zero default is returned
        // and checkAmount then rejects it.
        if (cash.length() >= 12) {
            return CASH_AMOUNT_DEFAULT;
        }
        // Left-pads with zeros to twelve digits. For example, if changeMoney gives "12.50", cash
        // becomes "1250" and the result is eight zeros plus "1250", that is "000000001250".
        return CASH_AMOUNT_DEFAULT.substring(0, 12 - cash.length()) + cash;
    }

    /***
     * 获取终端的设备信息
     */
    @Override
    public void getTerminalInfo() {
        sdkManager.autoConnect();
    }

    @Override
    public boolean checkAmount(String tradeCash) {
        // The all-zero string stands for zero, non-numeric and too-long input alike, because
        // getCashAmount maps all of them to it.
        if (CASH_AMOUNT_DEFAULT.equals(tradeCash)) {
            DialogUtils.showCustomTip(mContext, mContext.getString(R.string.input_valid_amount));
            return false;
        } else {
            return true;
        }
    }

    @Override
    public boolean hasGPRS() {
        latitude = "";
        longitude = "";
        latitude = MyApplication.getInstance().latitude;
        longitude = MyApplication.getInstance().longitude;
        // Only latitude is tested. An empty latitude starts a new location request and stops this
        // trade attempt.
        if (TextUtils.isEmpty(latitude)) {
            ToastUtils.showToast(mContext, R.string.get_position_failure);
            //重新进行定位操作
            getGPRS();
            return false;
        } else {
            return true;
        }
    }

    /**
     * 启动定位，并获取GPRS
     */
    @Override
    public void getGPRS() {
        // A new LocationUtils is created on every call, and it reports through mHandler.
        locationUtils = new LocationUtils(mHandler, mContext);
        locationUtils.startLocation();
    }

    /**
     * 开始POS交易
     *
     * @param tradeMoney 输入的交易金额，单位： 元
     */
    @Override
    public void startPosCash(String tradeMoney) {
        // Stored before validation so that message 256 can rerun this method with the same input.
        this.cashAmount = tradeMoney;
        //处理交易金额，
        tradeCash = getCashAmount(tradeMoney);
        //检查交易金额是否有效 存在交易金额为0的情况
        if (!checkAmount(tradeCash)) {
            return;
        }
        //检查是否已获取定位，没有则直接返回
        if (!hasGPRS()) {
            return;
        }
        if (!isConnected()) {
            return;
        }
        if (!isKeyDownComplete()) {
            startKeyLoad();
            return;
        }
        // The checks run in order and each failure ends the call. Once all of them pass,
        // autoConnect starts the SDKManager messages that drive the rest of the flow.
        getTerminalInfo();
    }

    /**
     * 终端连接成功后，等待刷卡
     */
    @Override
    public void waitCard() {
        tradeBuilder = new CustomerSingleAlertViewLyj.Builder(mContext);
        tradeBuilder.setTitle(R.string.alert_title);
        tradeBuilder.setMessage(R.string.alert_swipe_card);
        tradeBuilder.setNegativeButton(R.string.qh_dialog_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Cancelling ends the terminal's wait. The dialog is otherwise dismissed by
                // getMagneticTrack or pbocEMVSucc once a card is read.
                sdkManager.cancelTrade();
            }
        });
        tradeBuilder.show();
        // Clearing magneticCard makes each trade start on the IC path, because later steps test it
        // for null; getMagneticTrack switches the trade to the magnetic path.
        icCard = new ICCard();
        magneticCard = null;
        sdkManager.waitingCard(273, tradeCash, "", 30000);
    }

    /**
     * 开始获取磁道信息
     *
     * @param data
     */
    @Override
    public void getMagneticTrack(Object data) {
        tradeBuilder.dismiss();
        magneticCard = new MagneticCard();
        LoadingView.show(mContext, (Activity) mContext, mContext.getString(R.string.is_trading), false);
        // data must be the Bundle from message 261; its Track1 to Track3, Expire and CardNo
        // entries fill the new MagneticCard.
        Bundle bundle = (Bundle) data;
        magneticCard.setTrackData1(bundle.getString("Track1"));
        magneticCard.setTrackData2(bundle.getString("Track2"));
        magneticCard.setTrackData3(bundle.getString("Track3"));
        magneticCard.setExpireData(bundle.getString("Expire"));
        magneticCard.setCardNum(bundle.getString("CardNo"));
        // Requests the PIN block with code 263, the case that mHandler routes to
        // getMagneticPinBlock.
        sdkManager.getPinBloc(263);
    }


    @Override
    public void getMagneticPain(Object data) {

    }

    @Override
    public void getMagneticPinBlock(Object data) {
        byte[] b = (byte[]) data;
        // Decodes the PIN block bytes as GBK text. A value of "D", in either case, is replaced by
        // sixteen 'f' characters and switches the key id from "1" to "2", giving SVN "022" instead
        // of "021".
        String pwd = com.landicorp.android.eptapi.utils.StringUtil.fromGBK(b);
        String pwdKeyId = "1";
        if (pwd.equalsIgnoreCase("D")) {
            pwd = "ffffffffffffffff";
            pwdKeyId = "2";
        }
        magneticCard.setPinBlock(pwd);
        magneticCard.setSvn(getSVN("02",pwdKeyId));
        getOrderId();
    }

    @Override
    public void pbocEMVSucc(Object data) {
        tradeBuilder.dismiss();
        // Handles message 332. It replaces the ICCard made by waitCard and fills it from the card
        // info the terminal read.
        icCard = new ICCard();
        LoadingView.show(mContext, (Activity) mContext, mContext.getString(R.string.is_trading), false);
        cardInfoData = (OutputCardInfoData) data;
        icCard.setCardNum(cardInfoData.getPAN());
        icCard.setTrackData2(cardInfoData.getTrack());
        String expire = cardInfoData.getExpiredDate();
        // Keeps the first four characters of the expiry date; a shorter value throws
        // StringIndexOutOfBoundsException.
        expire = expire.substring(0,4);
        icCard.setExpireData(expire);
        icCard.setPanSerial(cardInfoData.getCardSN());
    }

    @Override
    public void pbocSucc(Object data) {
        // Needs the icCard filled by pbocEMVSucc, so message 332 must arrive before 334. The
        // masked-PAN value goes through the same "D" substitution as the magnetic PIN, and code
        // "05" gives SVN "051" or "052".
        outputPBOCAAData = (OutputPBOCAAData) data;
        String pwd = outputPBOCAAData.getMaskedPan();
        String pwdKeyId = "1";
        if (pwd.equalsIgnoreCase("D")) {
            pwd = "ffffffffffffffff";
            pwdKeyId = "2";
        }
        icCard.setIcData(outputPBOCAAData.get55Field());
        icCard.setPinBlock(pwd);
        icCard.setSvn(getSVN("05",pwdKeyId));
        // Overwrites the card serial set in pbocEMVSucc with the sequence number from the PBOC
        // result.
        icCard.setPanSerial(outputPBOCAAData.getCardSeqNum());
        getOrderId();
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
    public String getSuccMac() {
        return null;
    }

    @Override
    public String getSVN(String svn, String keyId) {
        // Plain concatenation, so "02" and "1" give "021".
        return svn+keyId;
    }

    @Override
    public void getOrderId() {
        batchNumber = "";
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        // Builds the date as yyyyMMdd, then appends posId and the stored BATCHID. The eight date
        // digits guarantee the six characters that getTransJsonData takes for PSEQ.
        batchNumber = sdf.format(date);
        batchNumber = batchNumber + posId;
        String str = spUtils.get("BATCHID", "");
        batchNumber = batchNumber + str;
        // Only the BATCHID part, after changNum, goes to setUserCode; the full batchNumber stays
        // in the field for getSens and the JSON.
        str = StringUtil.changNum(str);
        sdkManager.setUserCode(str, 0);
    }

    @Override
    public void getSens() {
        tradeSens = "";
        //传递给后台的数据
        String cipherData = posId + "|" + batchNumber + "|" + StringUtil.changeMoney(cashAmount) + "|";
        String cardNum = "";
        String sensTrack = "";
        String sensTrack3 = "";
        String sensExpire = "";
        String sensPinBlock = "";
        // magneticCard is non-null only after a swipe in this trade, because waitCard clears it;
        // otherwise the IC card's data is used.
        if (magneticCard != null) {
            cardNum = magneticCard.getCardNum();
            cipherData += cardNum;

            sensTrack = magneticCard.getTrackData2();
            sensTrack3 = magneticCard.getTrackData3();
            sensExpire = magneticCard.getExpireData();
            sensPinBlock = magneticCard.getPinBlock();

        } else {
            cardNum = icCard.getCardNum();
            cipherData += cardNum;
            sensTrack = icCard.getTrackData2();
            sensTrack3 = icCard.getTrackData3();
            sensExpire = icCard.getExpireData();
            sensPinBlock = icCard.getPinBlock();

        }
        // The encrypted result comes back under code 264, which mHandler passes to
        // getTransJsonData.
        sdkManager.cipherSens(cipherData, sensTrack, sensTrack3, sensExpire, sensPinBlock, 264);
    }

    @Override
    public String getTransJsonData(Object obj) {
        tradeSens = (String) obj;
        Map<String, String> data = new HashMap<String, String>();
        String svn = "";
        String release = Build.VERSION.RELEASE;
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String tradeCard = "";

        if (magneticCard != null) {
            tradeCard = magneticCard.getCardNum();
            svn = magneticCard.getSvn();
        } else {
            tradeCard = icCard.getCardNum();
            svn = icCard.getSvn();
            // Adds the IC-only fields: the hex ICC data is turned into bytes and then Base64 via
            // Utf2Base64, along with the card sequence number and the four-character expiry.
            data.put("IC", ByteArrayUtils.Utf2Base64(ByteArrayUtils.hexString2ByteArray(icCard.getIcData())));
            data.put("ICSEQ", icCard.getPanSerial());
            data.put("EXP", icCard.getExpireData());
        }
        data.put("PR", "1001");
        String ending = "**************";
        // Keeps the first six and last four digits with (length − 10) stars between them, so a
        // 16-digit card gets six stars and keeps its length. Lengths below 10 or above 24 make
        // substring throw.
        ending = ending.substring(0, tradeCard.length() - 10);
        tradeCard = tradeCard.substring(0, 6) + ending + tradeCard.substring(tradeCard.length() - 4);
        data.put("PAN", tradeCard);
        data.put("AMT", StringUtil.changeMoney(cashAmount));
        // PSEQ is the last six characters of batchNumber, so it comes from the tail of BATCHID
        // when BATCHID has at least six characters.
        data.put("PSEQ", batchNumber.substring(batchNumber.length() - 6));
        data.put("CUSTID", spUtils.get("CUSTID", ""));
        data.put("SVR", svn);
        data.put("ORDID", batchNumber);
        data.put("SENS", tradeSens);
        data.put("POSID", posId);
        data.put("LONGITUDE", longitude);
        data.put("LATITUDE", latitude);
        data.put("IMEI", "");
        data.put("DEVICETYPE", "Ard" + release);
        data.put("TSFLAG", "N");

        // Stored in tradJson because the 262 callback must join this exact string with its MAC;
        // mHandler ignores the return value.
        tradJson = ToJsonUtil.toJson(data);

        sdkManager.calculateMac(262, tradJson);
        return tradJson;
    }

    /**
     * 返回计算得到的交易数据MAC。
     */
    @Override
    public String getTransMacData(Object obj) {
        String transMac = (String) obj;
        return transMac;
    }

    @Override
    public boolean checkTransMac() {
        return false;
    }


    @Override
    public boolean isConnected() {
        return true;
    }




    /**
     * Runs on the main looper, so dialogs and LoadingView can be touched from SDK and location
     * callbacks.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 288://等待刷卡
                    waitCard();
                    break;
                case 261://获取磁道信息
                    getMagneticTrack(msg.obj);
                    break;
                case 263://获取磁道密码
                    getMagneticPinBlock(msg.obj);
                    break;
                case 332://IC卡读卡成功
                    pbocEMVSucc(msg.obj);
                    break;
                case 334://IC卡密码输入完成
                    pbocSucc(msg.obj);
                    break;
                case 275://开始加密敏感数据
                    getSens();
                    break;
                case 264://加密后的数据返回回来
                    getTransJsonData(msg.obj);
                    break;
                case 262://数据传输的MAC获取
                    String mac = getTransMacData(msg.obj);
                    // The final payload is the JSON, an ampersand, then the MAC. The terminal
                    // trade is cancelled before the result is posted.
                    tradeData = tradJson + "&" + mac;
                    //数据准备成功以后，断开连接，
                    sdkManager.cancelTrade();
                    EventBus.getDefault().post(new PosResult(tradeData));
                    break;
                case 276:
                    LoadingView.dismiss();
                    break;
                case 256:
                    // Restarts the whole flow with the stored input amount, which reruns every
                    // check.
                    startPosCash(cashAmount);
                    break;

            }
        }
    };
}
