/*
 * Runs one card payment on a terminal through HzgSDKManager, from amount checks to a trade record
 * carrying a MAC that is posted on EventBus. startPosCash checks the amount, the location and the
 * key state, then asks the SDK to connect. After that, each step calls an sdkManager method with a
 * message code, and the main-thread mHandler sends the reply to the next step. A swiped card goes
 * through track reading and the PIN block; a chip card goes through the PBOC calls; both paths end
 * in getOrderId. The 275 case runs getSens to encrypt the card data. getTransJsonData builds the
 * JSON and requests a MAC, and the 262 case joins the two and posts a PosResult.
 */
package com.qh.hy.hgj.mypossdk.poscash;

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
import android.util.Log;

import com.landicorp.android.deviceservice.aidl.OutputCardInfoData;
import com.landicorp.android.deviceservice.aidl.OutputPBOCAAData;
import com.brarovik.api.StartPBOC;
import com.landicorp.mpos.reader.BasicReaderListeners;
import com.qh.hy.hgj.R;
import com.qh.hy.hgj.base.App;
import com.qh.hy.hgj.mypossdk.HzgSDKManager;
import com.qh.hy.hgj.mypossdk.poscash.bean.ICCard;
import com.qh.hy.hgj.mypossdk.poscash.bean.MagneticCard;
import com.qh.hy.hgj.mypossdk.poscash.bean.PosResult;
import com.qh.hy.hgj.tools.LocationUtil;
import com.qh.hy.hgj.tools.SPHZGUtil;
import com.qh.hy.hgj.tools.ToastUtil;
import com.qh.hy.hgj.tools.UserHelper;
import com.qh.hy.lib.customview.CustomerSingleAlertView;
import com.qh.hy.lib.customview.CustomerSingleAlertViewLyj;
import com.qh.hy.lib.mpossdk.poscash.IPOSCash;
import com.qh.hy.lib.utils.ByteArrayUtils;
import com.qh.hy.lib.utils.DialogUtils;
import com.qh.hy.lib.utils.SPUtils;
import com.qh.hy.lib.utils.StringUtil;
import com.qh.hy.lib.utils.ToJsonUtil;
import com.qh.hy.lib.widget.LoadingView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the state of the current trade in fields that the handler steps read and overwrite in
 * turn.
 */
public class A8PosCashHzg implements IPOSCash {

    /**
     * Built in the constructor with mHandler, so the SDK's replies arrive as messages on the main
     * thread.
     */
    protected HzgSDKManager sdkManager;
    protected Context mContext;
    /**
     * 现金
     **/
    protected String cashAmount = "0.00";
    /**
     * The 12-digit form of cashAmount from getCashAmount. It is embedded in the strings sent to
     * startPBOC and continuePBOC.
     */
    protected String tradeCash = "0.00";
    /**
     * 批次号
     **/
    protected String batchNumber = "";
    /**
     * Read from preferences once, in the constructor. It is used in the batch number, the
     * sensitive-data string and the POSID field.
     */
    protected String posId = "";
    /**
     * Holds the encrypted sensitive data returned in the 264 message, which is then sent as SENS.
     */
    protected String tradeSens = "";
    /**
     * Becomes the trade JSON, an "&", then the MAC, and is posted in the PosResult.
     */
    protected String tradeData = "";
    /**
     * If empty, getOrderId builds the batch number from the date, posId and the user code;
     * otherwise this value is used as the batch number.
     */
    protected String orderId = "";
    /**
     * 经纬度
     **/
    protected String latitude = "";
    /**
     * Copied from App in hasGPRS and sent as LONGITUDE and LATITUDE.
     */
    protected String longitude = "";

    /**
     * Created in waitCard. The card-found paths dismiss it, so waitCard must run before
     * getMagneticTrack, pbocEMVSucc or the 356 case.
     */
    protected CustomerSingleAlertViewLyj.Builder tradeBuilder;
    protected OutputCardInfoData cardInfoData = null;
    protected OutputPBOCAAData outputPBOCAAData = null;
    protected LocationUtil locationUtil;
    protected Intent intent;

    protected SPUtils spUtils;

    /**
     * When non-null, getSens and getTransJsonData use this swiped card and ignore icCard.
     */
    protected MagneticCard magneticCard;

    protected ICCard icCard;

    /**
     * The JSON that calculateMac was asked to sign. The 262 case appends the MAC to it.
     */
    protected String tradJson;

    /**
     * dispatches SDK and location callbacks to the trade flow steps.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        // The handler runs on the main looper, so the dialogs and LoadingView calls in these steps
        // happen on the UI thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Reruns startPosCash with the stored amount, so a later message with this code
                // repeats every check from the start.
                case 256:
                    startPosCash(cashAmount);
                    break;
                // Opens the card prompt and starts waiting for a card.
                case 288:
                    waitCard();
                    break;
                case 332:
                    if (msg.obj instanceof StartPBOC) {
                        // The Q1 has read the chip; its card number comes back on 356.
                        sdkManager.getPANPlain(356);
                    } else {
                        pbocEMVSucc(msg.obj);
                    }
                    break;
                // Swaps the prompt for the loading view and stores the plain card number. It then
                // resumes the chip flow with the 12-digit amount, whose result comes back on 334.
                case 356:
                    tradeBuilder.dismiss();
                    LoadingView.show(mContext, (Activity) mContext, mContext.getString(R.string.is_trading), false);
                    icCard.setCardNum((String) msg.obj);
                    sdkManager.continuePBOC("9F0206" + tradeCash + "DF710106");
                    break;
                // Two chip result types arrive on this code. The StartPBOC form has its own
                // handler, and any other object is cast to OutputPBOCAAData in pbocSucc.
                case 334:
                    if (msg.obj instanceof StartPBOC) {
                        hyPbocSucc((StartPBOC) msg.obj);
                    } else {
                        pbocSucc(msg.obj);
                    }
                    break;
                // Runs the encryption step, which uses the batch number built in getOrderId.
                case 275:
                    getSens();
                    break;
                // These error codes only hide the loading view, leaving the trade where it
                // stopped.
                case 339:
                case 276:
                // the Q1's chip errors (331 EMV process, 333 chip transaction not started)
                case 331:
                case 333:
                    LoadingView.dismiss();
                    break;
                // A Bundle carrying the swiped card's tracks, expiry and card number.
                case 261:
                    getMagneticTrack(msg.obj);
                    break;
                // The Q1 (HuiYinSDK) reports the card found; a swiped card's tracks come back on 261.
                case 273:
                    if (msg.obj == BasicReaderListeners.CardType.MAGNETIC_CARD) {
                        sdkManager.getTrackDataPlain(261);
                    } else {
                        // Starts the chip flow for any card type other than magnetic, with
                        // tradeCash embedded in the fixed parameter string.
                        sdkManager.startPBOC("9F0206" + tradeCash + "9F03060000000000009C0100DF7C0101DF710101DF720100DF730100");
                    }
                    break;
                // Last step: the MAC is appended to tradJson, the SDK trade is cancelled to free
                // the reader, and the result is posted with batchNumber.
                case 262:
                    String transMac = getTransMacData(msg.obj);
                    tradeData = tradJson + "&" + transMac;
                    sdkManager.cancelTrade();
                    LoadingView.dismiss();
                    EventBus.getDefault().post(new PosResult(tradeData, batchNumber));
                    break;
                // The PIN block from getPinBloc, for the swiped-card path.
                case 263:
                    getMagneticPinBlock(msg.obj);
                    break;
                // The encrypted sensitive data from cipherSens, used to build the JSON.
                case 264:
                    getTransJsonData(msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The intent is kept for startKeyLoad. orderId, when non-empty, becomes the batch number.
     */
    public A8PosCashHzg(Context context, Intent intent, String orderId) {
        mContext = context;
        this.intent = intent;
        this.orderId = orderId;
        sdkManager = new HzgSDKManager(mHandler, context);
        spUtils = SPHZGUtil.getHZGSputils();
        posId = spUtils.get("POSID", "");
    }


    /**
     * unbind API service.
     */
    public void unbindService() {
        sdkManager.unbindService();
    }

    /**
     * see this device is download complete key.
     *
     * @return true or false.
     */
    public boolean isKeyDownComplete() {
        // Returns false until the KEYCOMPLETE preference is set, so startPosCash stops at
        // startKeyLoad.
        return spUtils.get("KEYCOMPLETE", false);
    }


    /**
     * start download device key.
     */
    public void startKeyLoad() {
        // OK closes the prompt and launches the intent given to the constructor.
        CustomerSingleAlertView.Builder builder = new CustomerSingleAlertView.Builder(mContext);
        builder.setTitle(R.string.alert_title);
        builder.setMessage(R.string.need_download_key);
        builder.setNegativeButton(R.string.qh_dialog_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mContext.startActivity(intent);
            }
        });
        builder.show();
    }


    /**
     * pads the amount to 12 digits.
     *
     * @param amount the amount.
     * @return 12 digits.
     */
    @Override
    public String getCashAmount(String amount) {
        String cashAmount = "";
        // Input that fails isMoney becomes all zeros, which checkAmount then rejects.
        if (!StringUtil.isMoney(amount)) {
            return "000000000000";
        }
        amount = StringUtil.changeMoney(amount).replace(".", "");
        // Twelve or more digits also collapse to all zeros, so such amounts are rejected by
        // checkAmount rather than cut short.
        if (amount.length() >= 12) {
            cashAmount = "000000000000";
        } else {
            cashAmount = "000000000000".substring(0, 12 - amount.length()) + amount;
        }
        return cashAmount;
    }

    /**
     * check and init SDK
     */
    @Override
    public void getTerminalInfo() {
        // The flow continues only when the SDK posts back to mHandler; the 288 case opens the card
        // prompt.
        sdkManager.autoConnect();
    }

    /**
     * check input amount for device's access.
     *
     * @param amount the input amount.
     * @return true or false.
     * true: is valid amount
     * false / another: not valid amount.
     */
    public boolean checkAmount(String amount) {
        // Only the all-zero value is refused. Any other 12-digit string passes.
        if ("000000000000".equals(amount)) {
            DialogUtils.showCustomTip(mContext, mContext.getString(R.string.input_valid_amount));
            return false;
        }
        return true;
    }

    /**
     * check the device is connected.
     *
     * @return true or false.
     * true: is valid device.
     * false / another: not valid device.
     */
    @Override
    public boolean isConnected() {
        // Returns true unconditionally, so the connection check in startPosCash never stops the
        // flow.
        return true;
    }

    /**
     * check current x,y addresses.
     * use locationService.
     *
     * @return true or false.
     * true: get gprs success.
     * false / another: get gprs failure.
     */
    @Override
    public boolean hasGPRS() {
        // Only latitude decides success. An empty value starts a location request and stops the
        // current startPosCash run.
        latitude = "";
        longitude = "";
        latitude = App.getInstance().latitude;
        longitude = App.getInstance().longitude;
        if (TextUtils.isEmpty(latitude)) {
            ToastUtil.show(R.string.get_position_failure);
            getGPRS();
            return false;
        }
        return true;
    }

    /**
     * get gprs..
     * use locationService.
     */
    public void getGPRS() {
        // mHandler is passed to LocationUtil, so any location message reaches the same handler
        // cases.
        locationUtil = new LocationUtil(mHandler, mContext);
        locationUtil.startLocation();
    }


    /**
     * start POS cash.
     *
     * @param amount use input amount.
     *               tradeCash is valid 12 digit amount.
     */
    @Override
    public void startPosCash(String amount) {
        // cashAmount keeps the user's text for AMT and the sensitive string. tradeCash holds the
        // padded form for the SDK.
        cashAmount = amount;
        tradeCash = getCashAmount(amount);
        // Checks run in order: amount, location, connection, keys. The first failure ends the
        // call, and only a full pass reaches getTerminalInfo.
        if (!checkAmount(tradeCash)) {
            return;
        }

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
        getTerminalInfo();
    }


    // -------------------------------------- 刷卡流程控制


    /**
     * 等待持卡人刷卡或插卡
     */
    @Override
    public void waitCard() {
        // The dialog is stored in tradeBuilder so the card-found steps can dismiss it.
        tradeBuilder = new CustomerSingleAlertViewLyj.Builder(mContext);
        tradeBuilder.setTitle(R.string.alert_title);
        tradeBuilder.setMessage(R.string.alert_swipe_card);
        // Cancel closes the dialog and cancels the pending waitingCard.
        tradeBuilder.setNegativeButton(R.string.qh_dialog_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                sdkManager.cancelTrade();
            }
        });
        tradeBuilder.show();
        // A fresh ICCard is ready before any chip reply, because the 356 case and hyPbocSucc write
        // into it without creating one.
        icCard = new ICCard();
        // Waits up to 30000 ms for a card, with the amount. The card type comes back on 273.
        sdkManager.waitingCard(273, tradeCash, "", 30000);
    }

    /**
     * Replaces the ICCard with a new one filled from OutputCardInfoData. Only the first four
     * characters of the expiry date are kept.
     */
    @Override
    public void pbocEMVSucc(Object obj) {
        tradeBuilder.dismiss();
        icCard = new ICCard();
        LoadingView.show(mContext, (Activity) mContext, mContext.getString(R.string.is_trading), false);
        cardInfoData = (OutputCardInfoData) obj;
        icCard.setCardNum(cardInfoData.getPAN());
        icCard.setTrackData2(cardInfoData.getTrack());
        icCard.setExpireData(cardInfoData.getExpiredDate().substring(0, 4));
        icCard.setPanSerial(cardInfoData.getCardSN());
    }

    /**
     * Completes the chip card with field 55, the PIN block, the SVN and the card sequence number,
     * then moves to getOrderId.
     */
    @Override
    public void pbocSucc(Object obj) {
        outputPBOCAAData = (OutputPBOCAAData) obj;
        String pinBlock = outputPBOCAAData.getMaskedPan();
        String pinMode = "";
        // "D" replaces the PIN block with sixteen 'f' characters and sets pinMode "2". Any other
        // value is kept and sets pinMode "1", so the SVN becomes "052" or "051".
        if (pinBlock.equalsIgnoreCase("D")) {
            pinBlock = "ffffffffffffffff";
            pinMode = "2";
        } else {
            pinMode = "1";
        }
        Log.d("field55", outputPBOCAAData.get55Field());
        icCard.setIcData(outputPBOCAAData.get55Field());
        icCard.setPinBlock(pinBlock);
        icCard.setSvn(getSVN("05", pinMode));
        icCard.setPanSerial(outputPBOCAAData.getCardSeqNum());
        getOrderId();
    }

    /** The Q1's chip result: track 2, expiry, field 55 and the PIN block (none when empty). */
    private void hyPbocSucc(StartPBOC result) {
        // An empty PIN block from the SDK becomes sixteen 'f' characters. That value sets PIN mode
        // "2" below, so the SVN is "052".
        String pin = TextUtils.isEmpty(result.getPinBlock()) ? "ffffffffffffffff" : result.getPinBlock();
        icCard.setTrackData2(result.getEncData());
        icCard.setExpireData(result.getExpDate().substring(0, 4));
        icCard.setIcData(result.getCustData());
        icCard.setPinBlock(pin);
        icCard.setSvn(getSVN("05", pin.equals("ffffffffffffffff") ? "2" : "1"));
        // The sequence number is zero-padded to two digits; for example, 1 becomes "01".
        icCard.setPanSerial(String.format("%02d", result.getCsn()));
        getOrderId();
    }

    /**
     * builds the service code from card type and pin state.
     *
     * @param cardType card type no.
     * @param pinMode pin state no.
     * @return service code.
     */
    @Override
    public String getSVN(String cardType, String pinMode) {
        // Plain concatenation: "02" and "1" give "021".
        return cardType + pinMode;
    }


    /**
     * build the batch number and pass the user code to the SDK.
     */
    @Override
    public void getOrderId() {
        // userCode comes from the BATCHID preference and is used both in the batch number and by
        // the SDK.
        String userCode = spUtils.get("BATCHID", "");
        // The built number is the 8-digit date, then posId, then userCode. PSEQ later takes its
        // last six characters, so the result must be at least six long.
        if (TextUtils.isEmpty(orderId)) {
            batchNumber = "";
            Date nowTime = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            batchNumber = sdf.format(nowTime);
            batchNumber += posId;
            batchNumber += userCode;
        } else {
            batchNumber = orderId;
        }
        // Passes the converted user code to the SDK. In the shown code, getOrderId is the last
        // step of both card paths.
        sdkManager.setUserCode(StringUtil.changNum(userCode), 0);
    }


    /**
     * encrypt sensitive card data.
     */
    @Override
    public void getSens() {
        tradeSens = "";

        MagneticCard magneticCard = this.magneticCard;
        // The plain string is posId|batchNumber|amount|card number. Tracks, expiry and PIN are
        // passed separately, and the encrypted result comes back on 264.
        String sensCard = posId + "|" + batchNumber + "|" + StringUtil.changeMoney(cashAmount) + "|";
        String track2, track3, exp, pin;
        // A swiped card takes priority. Otherwise icCard must already be filled by the chip path.
        if (magneticCard != null) {
            sensCard = sensCard + magneticCard.getCardNum();
            track2 = magneticCard.getTrackData2();
            track3 = magneticCard.getTrackData3();
            exp = magneticCard.getExpireData();
            pin = magneticCard.getPinBlock();
        } else {
            ICCard icCard = this.icCard;
            sensCard = sensCard + icCard.getCardNum();
            track2 = icCard.getTrackData2();
            track3 = icCard.getTrackData3();
            exp = icCard.getExpireData();
            pin = icCard.getPinBlock();
        }
        sdkManager.cipherSens(sensCard, track2, track3, exp, pin, 264);
    }

    /**
     * convert data to json.
     *
     * @return json string.
     */
    @Override
    public String getTransJsonData(Object object) {
        tradeSens = (String) object;
        Map<String, String> map = new HashMap<>();
        String version = android.os.Build.VERSION.RELEASE;
        // The IMEI comes from the telephony service and is sent below.
        TelephonyManager phoneManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

        MagneticCard magneticCard = this.magneticCard;
        String cardnum;
        String svn;
        if (magneticCard != null) {
            cardnum = magneticCard.getCardNum();
            svn = magneticCard.getSvn();
        } else {
            ICCard icCard = this.icCard;
            cardnum = icCard.getCardNum();
            svn = icCard.getSvn();
            // The hex field 55 data is converted to bytes and then Base64. IC, ICSEQ and EXP are
            // added only for chip cards.
            map.put("IC", ByteArrayUtils.Utf2Base64(ByteArrayUtils.hexString2ByteArray(icCard.getIcData())));
            map.put("ICSEQ", icCard.getPanSerial());
            map.put("EXP", icCard.getExpireData());
        }

        map.put("PR", "1001");
        // Keeps the first 6 and last 4 digits and masks the rest. A 16-digit number gives 6 + 6
        // stars + 4. The card number must be 10 to 24 digits for these substrings to fit.
        map.put("PAN", cardnum.substring(0, 6) + "**************".substring(0, cardnum.length() - 10) + cardnum.substring(cardnum.length() - 4));
        map.put("AMT", StringUtil.changeMoney(cashAmount));
        // PSEQ is the last six characters of the batch number.
        map.put("PSEQ", batchNumber.substring(batchNumber.length() - 6));
        map.put("CUSTID", UserHelper.getUser().getCUSTID());
        map.put("SVR", svn);
        map.put("ORDID", batchNumber);
        map.put("SENS", tradeSens);
        map.put("POSID", posId);
        map.put("LONGITUDE", longitude);
        map.put("LATITUDE", latitude);
        map.put("IMEI", phoneManager.getDeviceId());
        map.put("DEVICETYPE", "Ard" + version);
        map.put("TSFLAG", "N");
        tradJson = ToJsonUtil.toJson(map);
        // The MAC for this exact JSON comes back on 262. tradJson must not change before then, or
        // the MAC will not match.
        sdkManager.calculateMac(262, tradJson);
        return tradJson;
    }

    /**
     * @param object mac
     * @return mac.
     */
    @Override
    public String getTransMacData(Object object) {
        // The MAC object from the SDK is returned unchanged, as a String.
        String transMac = (String) object;
        return transMac;
    }

    /**
     * check trade mac
     *
     * @return true or false.
     */
    @Override
    public boolean checkTransMac() {
        return false;
    }

    /**
     * get success mac..
     *
     * @return mac.
     */
    @Override
    public String getSuccMac() {
        return null;
    }


    /**
     * get magnatic track.
     *
     * @param obj - data
     */
    @Override
    public void getMagneticTrack(Object obj) {
        // Closes the card prompt, starts a new MagneticCard, and reads the tracks, expiry and card
        // number from the Bundle keys.
        tradeBuilder.dismiss();
        magneticCard = new MagneticCard();
        LoadingView.show(mContext, (Activity) mContext, mContext.getString(R.string.is_trading), false);
        Bundle bundle = (Bundle) obj;
        magneticCard.setTrackData1(bundle.getString("Track1"));
        magneticCard.setTrackData2(bundle.getString("Track2"));
        magneticCard.setTrackData3(bundle.getString("Track3"));
        magneticCard.setExpireData(bundle.getString("Expire"));
        magneticCard.setCardNum(bundle.getString("CardNo"));
        // Requests the PIN block, which comes back on 263 for getMagneticPinBlock.
        sdkManager.getPinBloc(263);
    }

    @Override
    public void getMagneticPain(Object obj) {
    }


    /**
     * get magnatic's secret number.
     *
     * @param obj data.
     */
    @Override
    public void getMagneticPinBlock(Object obj) {
        // The PIN bytes are decoded as GBK. "D" is handled as on the IC path, with card type "02".
        // The Q1 hands the block itself, all F when no PIN was entered.
        String pin = Build.MANUFACTURER.equals("braroVik") ? ByteArrayUtils.byteArray2HexString((byte[]) obj)
                : com.landicorp.android.eptapi.utils.StringUtil.fromGBK((byte[]) obj);
        String pinMode = "";
        // Either form of "no PIN" is normalised to sixteen 'f' characters, so the SVN becomes
        // "022"; any other block gives "021".
        if (pin.equalsIgnoreCase("D") || pin.equalsIgnoreCase("ffffffffffffffff")) {
            pin = "ffffffffffffffff";
            pinMode = "2";
        } else {
            pinMode = "1";
        }
        magneticCard.setPinBlock(pin);
        magneticCard.setSvn(getSVN("02", pinMode));
        // Joins the chip path at getOrderId, with magneticCard now complete.
        getOrderId();
    }

    /**
     * payment finish
     */
    @Override
    public void endPOBC() {

    }

    /**
     * IC卡在线交易
     */
    @Override
    public void pbocOnline() {

    }

    /**
     * IC卡交易
     */
    @Override
    public void startPBOC() {

    }


}
