/*
 * Drives one card payment on an external card reader through the HzgSDKManager wrapper, turning
 * the entered amount into a MAC-signed request string that is posted on the EventBus as a
 * PosResult. startPosCash checks the amount, location, reader connection and key download, then
 * starts a chain of reader requests; each request is given the message code whose case in mHandler
 * takes the next step. The chain is a battery check and a wait for a card, then either the chip
 * path (PBOC result and PIN) or the magnetic path (card number, tracks, PIN block). Both paths
 * meet in getOrderId, getSens and getTransJsonData, which build the batch number, the encrypted
 * sensitive data and the JSON sent for MAC calculation. Card number, card type, PIN block, PIN
 * flag, batch number and card results live in shared fields, so each step relies on earlier steps
 * having filled them, and most reader work only runs when the stored manufacturer is "LD".
 */
package com.qh.hy.hgj.mypossdk.poscash;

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
import com.landicorp.mpos.reader.model.EncryptPinData;
import com.landicorp.mpos.reader.model.MPosEMVProcessResult;
import com.qh.hy.hgj.R;
import com.qh.hy.hgj.base.App;
import com.qh.hy.hgj.mypossdk.HzgSDKManager;
import com.qh.hy.hgj.mypossdk.poscash.bean.MagneticCard;
import com.qh.hy.hgj.mypossdk.poscash.bean.PosResult;
import com.qh.hy.hgj.tools.LocationUtil;
import com.qh.hy.hgj.tools.SPHZGUtil;
import com.qh.hy.hgj.tools.ToastUtil;
import com.qh.hy.hgj.tools.UserHelper;
import com.qh.hy.lib.customview.CustomerSingleAlertViewLyj;
import com.qh.hy.lib.mpossdk.poscash.IPOSCash;
import com.qh.hy.lib.utils.ByteArrayUtils;
import com.qh.hy.lib.utils.DateFormatUtil;
import com.qh.hy.lib.utils.DialogUtils;
import com.qh.hy.lib.utils.SPUtils;
import com.qh.hy.lib.utils.StringUtil;
import com.qh.hy.lib.utils.TipDialogUtils;
import com.qh.hy.lib.utils.ToJsonUtil;
import com.qh.hy.lib.widget.EnterPDDialog;
import com.qh.hy.lib.widget.LoadingView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Android联迪pos刷卡工具类
 */

public class LianDiPosCash implements IPOSCash {
    /**
     * Handler codes for the terminal-number reply and the reader-encrypted PIN; their values stay
     * apart from the small numeric cases in mHandler.
     */
    private static final int GET_TREMINAL_NUMBER = 0x30001;
    private static final int ENCRYPT_PIN = 0x30002;
    private HzgSDKManager sdkManager;
    private CustomerSingleAlertViewLyj.Builder tradeBuilder;//交易信息提示弹出框
    private EnterPDDialog enterPDDialog;
    /**
     * Hex form of the PIN block from either path; it sets mIsHavePass and is passed to cipherSens
     * in getSens.
     */
    private String pinBloc = "";
    /**
     * Amount as the user entered it, kept so case 256 can restart the trade and getSens and
     * getTransJsonData can format it; tradeCash holds the 12-digit form sent to the reader.
     */
    private String cashAmount = "0.00";
    private String tradeCash = "0.00";
    private String batchNumber = "";
    private String posId = "";
    private String tradeSens = "";
    private String tradeData = "";
    /**
     * When non-empty, this is used as the batch number instead of the date-based one built in
     * getOrderId.
     */
    private String orderId = "";
    /**
     * JSON of the current request, kept until the MAC arrives in case 262 so the two can be
     * joined.
     */
    private String tradJson;
    /**
     * Created fresh for every magnetic swipe in goFlowAsCard and used as the fallback data source
     * in getSens and getSendMap.
     */
    private MagneticCard magneticCard;
    private boolean mIsHavePass = false;
    private LocationUtil locationUtils;
    private String latitude = "", longitude = "";
    private SPUtils spUtils;
    private Intent intentDownloadKey, intentConnectDev;
    private Context mContext;
    /**
     * Reloaded at each startPosCash; most steps do nothing unless it equals "LD".
     */
    private String producter = "", cardNum;//产品商的名字
    private OutputCardInfoData cardInfoData = null;
    private OutputPBOCAAData outputPBOCAAData = null;
    private BasicReaderListeners.CardType mcardType;
    /**
     * Chip results; both are cleared on a magnetic swipe so getSens, which checks mPEMVPR first,
     * takes the magnetic branch.
     */
    private MPosEMVProcessResult mPEMVPR=null;
    private StartPBOCResult mSPBOCR=null;
    private View viewShuaKa;

    /**
     * 处理刷卡器及定位的回调消息
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        // Bound to the main looper, so the UI calls in each case (toasts, dialogs, loading view)
        // run on the UI thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 256://重新开始刷卡
                    startPosCash(cashAmount);
                    break;
                case 273://检测到卡片
                    goFlowAsCard(msg);
                    break;
                // Case 288 and the terminal-number reply both go straight to the battery query,
                // whose answer comes back as 277.
                case 288:
                case GET_TREMINAL_NUMBER://获取电量
                    sdkManager.geteLectric(277);
                    break;
                case 260://磁条卡卡号
                    // Reply to getPANPlain; the number is stored, then plain track data is
                    // requested with reply code 261.
                    cardNum = (String) msg.obj;
                    magneticCard.setCardNum(cardNum);
                    sdkManager.getTrackDataPlain(261);
                    break;
                case 261://磁道信息
                    getMagneticTrack(msg.obj);
                    break;
                case 262: {//mac计算完成，发送交易数据
                    // Last step: the request JSON and its MAC are joined with "&", the reader's
                    // trade is cancelled, and the result is posted with its batch number.
                    LoadingView.dismiss();
                    String transMacData = getTransMacData(msg.obj);
                    tradeData = tradJson + "&" + transMacData;
                    sdkManager.cancelTrade();
                    EventBus.getDefault().post(new PosResult(tradeData, batchNumber));
                    break;
                }
                case 263://密码数据
                    getMagneticPinBlock(msg.obj);
                    break;
                case 264://加密后的交易敏感信息
                    getTransJsonData(msg.obj);
                    break;
                case 275://设置批次号结果
                    // Reply to the batch setting from getOrderId: Failure stops the flow with a
                    // toast, only Succeed goes on to getSens, and any other string does nothing.
                    if (((String) msg.obj).equals("Failure")) {
                        ToastUtil.show(R.string.set_user_data_failure);
                        return;
                    }
                    if (((String) msg.obj).equals("Succeed")) {
                        getSens();
                    }
                    break;
                case 276:
                    // 276 is also sent by getSens itself when no card data exists, just to drop
                    // the loading view.
                    LoadingView.dismiss();
                    break;
                case 277://电量
                    getElectric(msg);
                    break;
                case 332:
                    pbocEMVSucc(msg.obj);
                    break;
                case 331:
                // For 331 and 333 the flow only dismisses the loading view and goes no further.
                case 333:
                    LoadingView.dismiss();
                    break;
                case 334:
                    pbocSucc(msg.obj);
                    break;
                case ENCRYPT_PIN://刷卡器加密后的密码
                    tradeSucc((byte[]) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 刷卡全局变量处理工具
     */
    public LianDiPosCash(Context mContext, Intent intentDownloadKey, Intent intentConnectDev, String orderId, View viewShuaKa) {
        // The SDK wrapper gets mHandler, so its replies come back through the switch above; the
        // terminal id is read once here and reused in the batch number, SENS and POSID.
        this.mContext = mContext;
        this.intentDownloadKey = intentDownloadKey;
        this.intentConnectDev = intentConnectDev;
        this.orderId = orderId;
        this.viewShuaKa = viewShuaKa;
        sdkManager = new HzgSDKManager(mHandler, mContext);
        spUtils = SPHZGUtil.getHZGSputils();
        posId = spUtils.get("POSID", "");
    }

    /**
     * 检查交易金额
     */
    @Override
    public boolean checkAmount(String amount) {
        // getCashAmount returns twelve zeros for malformed or too-long amounts, so this one check
        // rejects zero, malformed and oversized input alike.
        if ("000000000000".equals(amount)) {
            DialogUtils.showCustomTip(mContext, mContext.getString(R.string.input_valid_amount));
            return false;
        } else {
            return true;
        }
    }

    /**
     * 获取经纬度
     */
    @Override
    public boolean hasGPRS() {
        //先清空经纬度
        latitude = "";
        longitude = "";
        // Location comes from the app-wide fields and only latitude is checked; on failure a new
        // location request starts, but the caller still stops, so the trade must be started again.
        latitude = App.getInstance().latitude;
        longitude = App.getInstance().longitude;
        if (TextUtils.isEmpty(latitude)) {//获取经纬度
            ToastUtil.show(R.string.get_position_failure);
            getGPRS();
            return false;
        } else {
            return true;
        }
    }

    /**
     * 获取经纬度
     */
    @Override
    public void getGPRS() {
        // A new LocationUtil is made on each call, reporting to the same handler.
        locationUtils = new LocationUtil(mHandler, mContext);
        locationUtils.startLocation();//获取经纬度
    }

    @Override
    public boolean isConnected() {
        return sdkManager.isConnected(false);
    }

    /**
     * 判断密钥是否下载完成
     *
     * @return 如果下载完成，返回true
     */
    @Override
    public boolean isKeyDownComplete() {
        return spUtils.get("KEYCOMPLETE", false);
    }


    /**
     * 跳转到密钥下载
     */
    @Override
    public void startKeyLoad() {
        ToastUtil.show(R.string.need_download_key);
        intentDownloadKey.putExtra("isFromShuaka", true);
        mContext.startActivity(intentDownloadKey);
    }

    /**
     * 获取交易金额 [输入金额"500.23"=》"000000050023"]
     *
     * @param amount "0.01~999999999.99"
     * @return "00000000000~99999999999" 返回12位字符，例如"000000000001"
     */
    @Override
    public String getCashAmount(String amount) {
        //如果不是合格的金额，返回"000000000000"
        if (!StringUtil.isMoney(amount)) return "000000000000";
        //去掉小数点
        String amountNoPoint = StringUtil.changeMoney(amount).replace(".", "");
        //如果去掉小数点后达到12位数字，返回"000000000000"
        if (amountNoPoint.length() >= 12) return "000000000000";
        //左补"0"至12位
        return "000000000000".substring(0, 12 - amountNoPoint.length()) + amountNoPoint;
    }

    /**
     * 获取终端信息
     */
    @Override
    public void getTerminalInfo() {
        // When connected, the terminal-number request starts the chain; otherwise only a link is
        // opened (the audio branch does nothing here) and this method does not resume the trade.
        if (sdkManager.isConnected(false)) {
            sdkManager.getTerminalNo(GET_TREMINAL_NUMBER);
        } else {
            if (spUtils.get("isAudio", false)) {
                openAudio();
            } else {
                openBule();
            }
        }
    }

    private void openAudio(){
    }
    /*蓝牙打开*/
    private void openBule() {
        // Uses the device id and name saved in preferences, or empty strings if none were saved.
        sdkManager.justOpenBlue(spUtils.get("DeviceId", ""), spUtils.get("DeviceName", ""));
    }


    /**
     * 刷卡
     */
    @Override
    public void startPosCash(String cashAmount) {
        //获取产品商的名字
        producter = spUtils.get("externalManufacturer", "");
        // Both amount forms are stored before any check. Example: if the formatted amount is
        // "0.01", removing the point leaves "001", which is padded with nine zeros to
        // "000000000001".
        this.cashAmount = cashAmount;
        tradeCash = getCashAmount(cashAmount);
        //检查交易金额
        if (!checkAmount(tradeCash)) return;
        // Checks run in a fixed order and the first failure returns after starting its own
        // recovery (location request, connect screen or key download screen); none of them resumes
        // the trade.
        if (!hasGPRS()) return;
        if (!isConnected()) {//检查pos刷卡器是否连接
            startConnectExternalDev();
            return;
        }
        if (!isKeyDownComplete()) {//检查密钥是否下载完成
            startKeyLoad();
            return;
        }
        //成功获取交易所需信息，开始交易
        getTerminalInfo();
    }

    @Override
    public void getMagneticTrack(Object obj) {
        // Reply to getTrackDataPlain; a non-empty CardNo in the bundle overrides the number taken
        // from getPANPlain.
        Bundle bundle = (Bundle) obj;
        magneticCard.setTrackData1(bundle.getString("Track1"));
        magneticCard.setTrackData2(bundle.getString("Track2"));
        magneticCard.setTrackData3(bundle.getString("Track3"));
        magneticCard.setExpireData(bundle.getString("Expire"));
        if(!TextUtils.isEmpty(bundle.getString("CardNo"))){
            cardNum = bundle.getString("CardNo");
            magneticCard.setCardNum(cardNum);
        }
        // The type is set to magnetic so getTransJsonData and getSVN take the magnetic branch.
        mcardType = BasicReaderListeners.CardType.MAGNETIC_CARD;
        getPin();//获取密码
    }

    public void getPin(){
        // Only the LD reader is asked for a PIN; for any other producer no request is made and no
        // later step runs.
        if (producter.equals("LD")) {
            InputPinParameter param = new InputPinParameter();
            param.setCardNO(cardNum);
            param.setTimeout(96L);
            param.setAmount(tradeCash);
            param.setPinkeyIndex((byte) 0);
            sdkManager.getPinBloc(263, param);
        }
    }
    @Override
    public void getMagneticPinBlock(Object obj) {
        byte[] bytes = (byte[]) obj;
        // A null block means no PIN came back, so loading is dismissed and the trade ends.
        if (bytes == null) {
            LoadingView.dismiss();
            return;
        }
        pinBloc = ByteArrayUtils.byteArray2HexString(bytes);
        // The flag chosen here later picks between service codes 021 and 022 in getSVN.
        if (pinBloc.equals("ffffffffffffffff")) {
            mIsHavePass = false;//为无密码交易
        } else {
            mIsHavePass = true;
        }
        getOrderId();//获取交易批次号
    }

    /**
     * ic交易返回芯片卡信息
     */
    @Override
    public void pbocEMVSucc(Object success) {
        // A chip result with no producer set sends the user to the connect screen instead.
        if (TextUtils.isEmpty(producter)) {
            ToastUtil.show("请先选择设备");
            startConnectExternalDev();
            return;
        }
        if (producter.equals("LD")) {
            mPEMVPR = (MPosEMVProcessResult) success;
            // Only the card number is taken now; the full result stays in mPEMVPR for getSens and
            // getSendMap.
            cardNum = mPEMVPR.getPan();
        }
    }

    /**
     * ic卡交易成功回调
     */
    @Override
    public void pbocSucc(Object success) {
        if (producter.equals("LD")) {
            mSPBOCR = (StartPBOCResult) success;
            //需要输入密码的pos机，继续交易
            if (spUtils.get("isAudio", false) || "M18".equals(spUtils.get("device_model", ""))) {
                //处理输入密码
                enterPDDialog = new EnterPDDialog(mContext);
                // The typed PIN goes to encryptPin, and the trade resumes only when the reader's
                // encrypted PIN returns as ENCRYPT_PIN.
                enterPDDialog.setOnPinListener(new EnterPDDialog.OnPinListener() {
                    @Override
                    public void onPin(String pin) {
                        encryptPin(pin);
                    }
                });
                enterPDDialog.show();
                return;
            }
            // Other readers took the PIN themselves, so the PIN data in the PBOC result goes
            // straight on.
            tradeSucc(mSPBOCR.getPwdData());
        }
    }

    /**
     * 手机上输入的密码交给刷卡器加密，加密后继续交易；取消输入则结束交易
     */
    private void encryptPin(String pin) {
        // A null pin ends the trade through tradeSucc(null), the same way a missing PIN block
        // does.
        if (pin == null) {
            tradeSucc(null);
            return;
        }
        EncryptPinData data = new EncryptPinData();
        // Key index 0 matches the index used for the magnetic PIN request in getPin.
        data.setPinKeyIndex((byte) 0);
        data.setCardNo(cardNum);
        data.setPin(pin);
        sdkManager.encryptPin(data, ENCRYPT_PIN);
    }

    /**
     * 获取密码数据后继续交易
     */
    public void tradeSucc(byte[] pwdData) {
        // Same handling as getMagneticPinBlock, so both paths reach getOrderId with pinBloc and
        // mIsHavePass set alike.
        if (pwdData == null) {
            LoadingView.dismiss();
            return;
        }
        pinBloc = ByteArrayUtils.byteArray2HexString(pwdData);
        if (pinBloc.equals("ffffffffffffffff")) {
            mIsHavePass = false;//为无密交易
        } else {
            mIsHavePass = true;
        }
        getOrderId();//获取交易批次号
    }

    /**
     * 获取交易批次号
     */
    @Override
    public void getOrderId() {
        //同一天内交易唯一，终端下的交易唯一
        String number = spUtils.get("BATCHID", "");
        // Without an external order id, the batch number is the eight-digit date, then the
        // terminal id, then the stored BATCHID. With terminal "T1" and BATCHID "000123", it is the
        // date followed by "T1000123", and PSEQ later takes "000123".
        if (TextUtils.isEmpty(orderId)) {
            Date d = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            batchNumber = sdf.format(d);//当天的日期
            batchNumber = batchNumber + posId;//终端号
            batchNumber = batchNumber + number;//本地保存的批次号
        } else {
            batchNumber = orderId;
        }
        // The stored batch id is sent to the reader whichever branch built batchNumber; the flow
        // continues when case 275 reports Succeed.
        sdkManager.setUserCode(StringUtil.changNum(number), 0);
    }

    /**
     * 获取交易敏感度
     */
    @Override
    public void getSens() {
        tradeSens = "";
        // The plaintext is the terminal id, batch number and formatted amount, each followed by
        // "|", then the card number.
        tradeSens = posId + "|" +
                batchNumber + "|" +
                StringUtil.changeMoney(cashAmount) + "|";
        String sens = tradeSens + cardNum;//获取交易敏感度(sens)
        String track2 = null, track3 = "", expire = "", pin = null;
        if (producter.equals("LD")) {
            // Chip data wins whenever mPEMVPR is set. A magnetic swipe clears it in goFlowAsCard,
            // so the magnetic branch is taken after a swipe, and expiry keeps only its first four
            // characters.
            if(mPEMVPR != null){
                track2 = mPEMVPR.getTrack2();
                expire = TextUtils.isEmpty(mPEMVPR.getExpireData())?"":mPEMVPR.getExpireData().substring(0, 4);
                pin = pinBloc;
            }
            else if(magneticCard != null){
                track2 = magneticCard.getTrackData2();
                track3 = TextUtils.isEmpty(magneticCard.getTrackData3()) ? "" : magneticCard.getTrackData3();
                expire = TextUtils.isEmpty(magneticCard.getExpireData()) ? "" : magneticCard.getExpireData().substring(0, 4);
                pin = pinBloc;
            }
            else{
                // With neither source, the user is told and 276 is sent back to drop the loading
                // view.
                TipDialogUtils.showCustomTip(mContext,mContext.getString(R.string.fragment_shuaka_s67_no_data));
                sdkManager.sendMsgBack(276,"");
                return;
            }
        }

        // For producers other than LD, track2 and pin stay null and the other fields stay empty;
        // the encrypted result returns as 264.
        sdkManager.cipherSens(sens,track2,track3,expire,pin,264);//加密交易敏感信息
    }

    /**
     * Pos机刷卡成功回调
     *
     * @param obj sens
     * @return 请求内网json 字符串
     */
    @Override
    public String getTransJsonData(Object obj) {
        tradeSens= (String) obj;//收到加密后的交易敏感信息，组织请求json
        Map<String, String> map = new HashMap<>();
        String version = Build.VERSION.RELEASE;//获取android当前版本号
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String cardNum = "";
        // A magnetic swipe takes the number saved on magneticCard; chip and contactless cards use
        // the field and add IC, ICSEQ and EXP through getSendMap.
        if(mcardType.equals(BasicReaderListeners.CardType.MAGNETIC_CARD)){
            cardNum = magneticCard.getCardNum();
        }else {
            cardNum = this.cardNum;
            getSendMap(map);
        }
        map.put("PR", "1001");//交易项目编码
        // Keeps the first six and last four digits: a 16-digit number gets 16-10=6 stars between
        // them, and a 19-digit one gets 9.
        map.put("PAN", cardNum.substring(0, 6) + "**************".substring(0, cardNum.length() - 10) + cardNum.substring(cardNum.length() - 4));//交易卡号
        map.put("AMT", StringUtil.changeMoney(cashAmount));//交易金额
        // Last six characters of the batch number, which in the date-based form are the tail of
        // BATCHID.
        map.put("PSEQ", batchNumber.substring(batchNumber.length() - 6));//POS流水号
        map.put("CUSTID", UserHelper.getUser().getCUSTID());
        map.put("SVR", getSVN());//服务码
        map.put("ORDID", batchNumber);//订单号[同一天内交易唯一，同一终端下的交易唯一]
        map.put("SENS", tradeSens);//交易敏感信息
        map.put("POSID", posId);//终端号
        map.put("LONGITUDE", longitude);//POS终端经度
        map.put("LATITUDE", latitude);//POS终端纬度
        map.put("IMEI", tm.getDeviceId());//设备唯一标识符
        map.put("DEVICETYPE", "Ard" + version);//android系统系统版本
        map.put("TSFLAG", "N");//固定传“N”
        tradJson = ToJsonUtil.toJson(map);
        // The MAC is computed over this exact JSON, and case 262 appends it to tradJson.
        sdkManager.calculateMac(262, tradJson);
        return tradJson;
    }

    /**
     * Feeds the SVR field; any type other than IC_CARD or RF_CARD, including a null type, counts
     * as magnetic here.
     */
    public String getSVN(){
        String svn;
        // IC_CARD and RF_CARD, both read through PBOC, get 051/052; a magnetic card 021/022. The
        // PIN flag set from the PIN block picks the second digit.
        if(mcardType == BasicReaderListeners.CardType.IC_CARD || mcardType == BasicReaderListeners.CardType.RF_CARD){
            if(mIsHavePass) {
                svn = "051";
            }else{
                svn = "052";
            }
        }else {
            if(mIsHavePass){
                svn = "021";//ProductCode(服务码)
            }else{
                svn = "022";//ProductCode(服务码)
            }
        }
        return svn;
    }

    /**
     * IC, ICSEQ and EXP are always put, as empty strings unless the producer is LD; expiry comes
     * from the chip result first, then from magneticCard.
     */
    private void getSendMap(Map<String,String> map){
        String ic = "";
        String expDate = "";
        String panSn = "";
        if(producter.equals("LD")){
            if(mPEMVPR!=null && mPEMVPR.getExpireData()!=null) {
                expDate = TextUtils.isEmpty(mPEMVPR.getExpireData())?"":mPEMVPR.getExpireData().substring(0, 4);
            }else if(magneticCard != null){
                if(!TextUtils.isEmpty(magneticCard.getExpireData())) {
                    expDate = magneticCard.getExpireData().substring(0, 4);
                }
            }
            // The PAN sequence number is only sent for IC_CARD, so a contactless card leaves ICSEQ
            // empty.
            if(mcardType == BasicReaderListeners.CardType.IC_CARD){
                panSn = mPEMVPR.getPanSerial();
            }
            if(mSPBOCR != null){
                // Chip data from the PBOC result is Base64-encoded when such a result exists.
                ic = ByteArrayUtils.Utf2Base64(mSPBOCR.getICCardData());
            }
        }
        map.put("IC",ic);
        map.put("ICSEQ",panSn);
        map.put("EXP",expDate);
    }

    /**
     * 刷卡成功后，接去pos机返回mac,提交内网
     */
    @Override
    public String getTransMacData(Object obj) {
        // The MAC reply is used as the string it arrives as.
        String mac = (String) obj;
        return mac;
    }

    @Override
    public boolean checkTransMac() {
        return false;
    }

    public void startAudioConnectExternalDev() {
        // Asks the SDK wrapper to connect on its own, without opening the connect screen.
        sdkManager.autoConnect();
    }

    /**
     * 连接外部设备的开始方法
     */
    public void startConnectExternalDev() {
        /*只有读卡才需要连接外部设备，所以在这里设置值，跳转到连接设备页面*/
        spUtils.put("toConnectFrom", "SHUAKA");
        mContext.startActivity(intentConnectDev);
    }

    @Override
    public void startPBOC(){
    }

    public void getICMsg(){
        if(producter.equals("LD")){
            // The chip flow starts for the amount in tradeCash, with no other amount, the current
            // date and time, online forced, and no card kind forbidden.
            StartPBOCParam param = new StartPBOCParam();
            param.setTransactionType((byte)0x00);
            param.setAuthorizedAmount(tradeCash);
            param.setOtherAmount("000000000000");
            param.setDate(DateFormatUtil.dateFormat(new Date(),"yyMMdd"));
            param.setTime(DateFormatUtil.dateFormat(new Date(),"HHmmss"));
            param.setForbidContactCard(false);
            param.setForceOnline(true);
            param.setForbidMagicCard(false);
            param.setForbidContactlessCard(false);
            sdkManager.startPBOC(param);
        }
    }

    @Override
    public void waitCard() {
    }

    @Override
    public void endPOBC() {
    }

    @Override
    public void getMagneticPain(Object obj) {
    }

    private void getElectric(Message msg) {
        if (producter.equals("LD")) {
            // Low battery stops the trade with a warning; otherwise the reader waits for a card,
            // showing the amount, and answers with 273.
            BasicReaderListeners.DeviceElectricity deviceElectricity = (BasicReaderListeners.DeviceElectricity) msg.obj;
            if (deviceElectricity == BasicReaderListeners.DeviceElectricity.LOW_BATTERY) {
                ToastUtil.show(R.string.low_power_warning);
                LoadingView.dismiss();
            } else {
                sdkManager.waitingCard(273, tradeCash, mContext.getString(R.string.swing_card), 300);
            }
        }
    }
    private void goFlowAsCard(Message msg) {
        // The context is cast to Activity here, so this class needs an Activity as its context.
        LoadingView.show(mContext, (Activity) mContext, mContext.getString(R.string.is_trading), false);
        if (producter.equals("LD")) {
            mcardType = (BasicReaderListeners.CardType) msg.obj;
            // IC and RF cards start PBOC; any other type is treated as a magnetic swipe, with a
            // new magneticCard and cleared chip results, before the plain PAN is requested with
            // reply 260.
            if ((mcardType==BasicReaderListeners.CardType.IC_CARD)||(mcardType==BasicReaderListeners.CardType.RF_CARD)){
                getICMsg();
                return;
            }
            magneticCard = new MagneticCard();
            mPEMVPR = null;
            mSPBOCR = null;
            sdkManager.getPANPlain(260);
        }
    }

    @Override
    public String getSuccMac() {
        return null;
    }

    @Override
    public void pbocOnline() {

    }

    @Override
    public String getSVN(String cardType, String pinMode) {
        return null;
    }

}
