/*
 * Runs the key download for a payment device on one screen. It first makes sure the device holds
 * its identifiers, then asks the server which PR step to resume from. From there it walks through
 * main key download, main key confirm, terminal bind, work key sign-in, and public key and AID
 * loading. Server replies arrive as DownloadKeyEvent on the main thread and are routed by step in
 * onEventMainThread. Step hand-offs and device results arrive as codes in mHandler. Each step
 * updates one status TextView and starts the next, so the chain runs strictly one step at a time.
 */
package com.qh.hy.hgj.ui.regist;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.landicorp.mpos.reader.model.UserData;
import com.qh.hy.hgj.R;
import com.qh.hy.hgj.base.BaseActivity;
import com.qh.hy.hgj.base.Config;
import com.qh.hy.hgj.event.DownloadKeyEvent;
import com.qh.hy.hgj.mypossdk.HzgSDKManager;
import com.qh.hy.hgj.net.OkUtils;
import com.qh.hy.hgj.net.RequestParam;
import com.qh.hy.hgj.tools.ManufacturerUtils;
import com.qh.hy.hgj.tools.SPHZGUtil;
import com.qh.hy.hgj.tools.ToastUtil;
import com.qh.hy.hgj.tools.UserHelper;
import com.qh.hy.hgj.ui.login.bean.LoginBean;
import com.qh.hy.lib.bean.posKeys.PosArgsKey;
import com.qh.hy.lib.bean.posKeys.PosPublicKey;
import com.qh.hy.lib.customview.CustomerSingleAlertView;
import com.qh.hy.lib.utils.AppDevUtils;
import com.qh.hy.lib.utils.ByteArrayUtils;
import com.qh.hy.lib.utils.DialogUtils;
import com.qh.hy.lib.utils.StringUtil;
import com.qh.hy.lib.utils.TipDialogUtils;
import com.qh.hy.lib.widget.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

//下载设备密钥
public class ActPosKeyDownload extends BaseActivity {
    /**
     * Message codes for mHandler: the plain names mark a step that succeeded, names ending in _F
     * mark a failed step, and the rest hand control on; mHandler also handles several codes
     * written only as literals, such as 276, 296, 297 and 316 to 328.
     */
    private static final int DEVICE_COM = 101;
    private static final int MAIN_KEY_CONFIRM_COM = 103;
    private static final int DEVICE_BIND_COM = 104;
    private static final int SET_USERDATA_INDEV_S = 113;
    private static final int MAIN_KEY_CONFIRM_COM_F = 203;
    private static final int DEVICE_BIND_COM_F = 304;
    private static final int PUBLIC_KEY_COM_F = 306;
    private static final int GOT_DEVICE_INFO = 307;
    private static final int HTTP_EXCEPTION_ERROR = 308;
    /**
     * Tags the device write made after the identifier query; its mHandler case, like the one for
     * SET_USERDATA_INDEV_S, continues with getStep.
     */
    private static final int WRITE_FILE_CODE = 17476;

    /**
     * Manufacturer code from ManufacturerUtils; it picks the HY, LDWIZAR or LD branch when keys
     * are loaded and, after getNetManufacturer converts it, is sent as FACTORY.
     */
    private String productor = "";
    private LoginBean loginBean;
    private String custId;
    private TextView tvPosInfo, tvMainKey;
    private TextView tvConfirmMainKey, tvBindDevice;
    private TextView tvWorkKey, tvPublicKey, tvArgsKey;

    private HzgSDKManager sdkManager;
    /**
     * Both maps are only seeded with INX set to 01 in init.
     */
    private Map<String, String> keyMap;
    private Map<String, String> argsMap;
    private ImageView back;
    /**
     * posId and posDevId start from preferences and are replaced by
     * writeUserDataInSharedPreferences; getStep and deviceBind stop while either one is empty.
     */
    private String sessiondId, posId = "";
    /**
     * Comes from MACHINENO on POS hardware and from external_machineno otherwise; downLoadMainKey
     * stops while it is empty.
     */
    private String machineNo = "";
    private String posDevId = "";
    /**
     * The keyload, notify, bind and sign-in calls all pass fileCode to requestPost, and their
     * replies pass it to dealResponseResultOkNet, so it must already hold the stored value when
     * those requests start.
     */
    private String fileCode = "";

    /**
     * Filled by onGetWorkkeyNetBack, each key padded or cut to 32 characters; later mHandler cases
     * read these fields again to load the MAC and track keys.
     */
    private String pinkey = "";// pin密钥密文
    private String packkey = "";// track密钥密文
    private String mackey = "";// mac密钥密文
    private String pinkvc = "";// pin密钥校验码
    private String packkvc = "";// track密钥校验码
    private String mackvc = "";// mac密钥校验码
    private String merName;// 签购单上的商户名
    private ArrayList<PosPublicKey> publicKey;
    private ArrayList<PosArgsKey> argsKey;
    /**
     * Position of the next public key to send and the size of the list; writePublicKey resets them
     * and handler case 321 advances the position.
     */
    private int publicKeyIndex = 0;
    private int keyCount = 0;

    /**
     * Same bookkeeping for the AID records; writeArgsKey resets them and handler case 322 advances
     * the position.
     */
    private int argsKeyIndex = 0;
    private int argsCount = 0;
    private int tvBlueColor, tvRedColor;
    private String success, failure;
    private String loading;
    private boolean firstStart = true;

    private String completed;

    private boolean gotPosdevidFromService = false;
    /**
     * Holds the UserData delivered with message 297 while device info is fetched, so that case
     * GOT_DEVICE_INFO can pass it on to getTaximeterDataFromService.
     */
    private UserData taximeterUserData;  //如果从服务器里面获取到了posdevid等三要素，则值为true

    @Override
    protected int getLayout() {
        return R.layout.act_pos_key_down_load;
    }

    @Override
    protected boolean hasCustomHeader() {
        return true;
    }

    @Override
    protected HeaderConfig getHeaderConfig() {
        // The header has no back button because init wires the iv_back image to finish; eventBus
        // is switched on for the DownloadKeyEvent subscriber below.
        HeaderConfig config = new HeaderConfig();
        config.title = "下载密钥";
        config.back = false;
        config.eventBus = true;
        config.statusBar = false;
        config.lightStatusBar = false;
        config.statusBarColor = getResources().getColor(R.color.blue);
        return config;
    }

    @Override
    public void init() {
        tvPosInfo = (TextView) findViewById(R.id.tv_get_pos_info);
        tvMainKey = (TextView) findViewById(R.id.tv_main_key);
        tvConfirmMainKey = (TextView) findViewById(R.id.tv_confirm_main_key);
        tvBindDevice = (TextView) findViewById(R.id.tv_bind_device);
        tvWorkKey = (TextView) findViewById(R.id.tv_work_key);
        tvPublicKey = (TextView) findViewById(R.id.tv_public_key);
        tvArgsKey = (TextView) findViewById(R.id.tv_args_key);
        back = (ImageView) findViewById(R.id.iv_back);// 返回
        // Expects a logged-in user; custId taken here is sent as MERCUSTID by getStep.
        loginBean = UserHelper.getUser();
        custId = loginBean.getCUSTID();
        // SDK管理
        sdkManager = new HzgSDKManager(mHandler, this);
        keyMap = new HashMap<>();
        argsMap = new HashMap<>();
        productor = ManufacturerUtils.getNonPhoneManufacturer(this);
        spUtils = SPHZGUtil.getHZGSputils();
        sessiondId = spUtils.get("SESSIONID", "");
        posId = spUtils.get("POSID", "");
        // POS hardware reads its own machine number key, while other phones use the number stored
        // for an external device; tryGetFilecode and getTaximeterDataFromService make the same
        // choice.
        if (AppDevUtils.isPos()) {
            machineNo = spUtils.get("MACHINENO", "");
        } else {
            machineNo = spUtils.get("external_machineno", "");
        }
        posDevId = spUtils.get("POSDEVID", "");
        fileCode = spUtils.get("FILLCODE", "");
        success = getString(R.string.success);
        completed = getString(R.string.completed);
        loading = getString(R.string.loading);
        failure = getString(R.string.failure);
        tvBlueColor = getResources().getColor(R.color.blue_light);
        tvRedColor = getResources().getColor(R.color.red);
        keyMap.put("INX", "01");
        argsMap.put("INX", "01");
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the identifier check and step lookup start over each time the
        // screen comes back to the foreground.
        Intent intent = getIntent();
        if (intent != null) {
            if ("ActPrivateSettle".equals(intent.getStringExtra("toConnectFrom"))) {
                custId = loginBean.getCUSTID();
            }
        }
        // For one specific package name the stored identifiers are used as they are, and the flow
        // goes straight to getStep. Every other build first asks the SDK whether POSID has been
        // written; handler cases 296, 297 and 357 then each end in getStep, either directly or
        // after a server query.
        if ("com.pay.ectong".equalsIgnoreCase(getPackageName())) {
            getStep();
        } else {
            isPOSIDWroteOrNot();
        }
    }

    /**
     * Asks getThreeFactors.do for the identifiers bound to this machine number, with no MERCUSTID;
     * the device's UserData travels inside the event so the reply handler can write the
     * identifiers back into it.
     */
    private void tryGetFilecode(UserData userData) {
        RequestParam requestParam = RequestParam.build();
        requestParam.put("VER", "66");
        requestParam.put("FACTORY", ManufacturerUtils.getNetManufacturer(ManufacturerUtils.getNonPhoneManufacturer(this)));
        requestParam.put("MACHINENO", AppDevUtils.isPos() ? spUtils.get("MACHINENO", "") : spUtils.get("external_machineno", ""));
        DownloadKeyEvent downloadKeyEvent = new DownloadKeyEvent();
        downloadKeyEvent.setDownloadKeyStep(DownloadKeyEvent.NET_QUERY_FILCODE);
        downloadKeyEvent.setTransmitObject(userData);
        OkUtils.instance().postNotDeal(Config.MTP_BASEURL + "/mtp/cloud/getThreeFactors.do", requestParam.requestPost(), downloadKeyEvent);
    }

    /**
     * On RESP 000, the reply must name both POSDEVID and POSID, and neither may be empty or the
     * text null in any letter case. Both are then saved and written to the device as
     * posdevid|posid|filecode|mername (for example A|B|C|D), tagged WRITE_FILE_CODE. Missing
     * identifiers show a tip that the device does not belong to this login, and any exception
     * shows a retry tip.
     */
    private void onGetFilecodeNetBack(DownloadKeyEvent event, String response) {
        String datas = StringUtil.dealResponseResult(response);
        try {
            JSONObject jsonObject = new JSONObject(datas);
            if ("000".equals(jsonObject.optString("RESP"))) {
                // org.json is only used to read RESP; fastjson parses the same text again into a
                // map so the fields can be looked up by key.
                Map<String, String> destnation = (Map<String, String>) JSON.parse(datas);
                if (!TextUtils.isEmpty(destnation.get("POSDEVID")) && !TextUtils.isEmpty(destnation.get("POSID")) && !"null".equalsIgnoreCase(destnation.get("POSDEVID")) && !"null".equalsIgnoreCase(destnation.get("POSID"))) {
                    String posdevid = destnation.get("POSDEVID");
                    String posid = destnation.get("POSID");
                    String filecode = destnation.get("FILLCODE");
                    String merchantName = destnation.get("MERNAME");
                    writeUserDataInSharedPreferences(destnation);
                    String userDataText = posdevid + "|" + posid + "|" + filecode + "|" + merchantName;
                    UserData userData = (UserData) event.getTransmitObject();
                    sdkManager.setUserDataInDev(WRITE_FILE_CODE, userData, userDataText);
                    // Set only after the device write has been requested.
                    gotPosdevidFromService = true;
                } else {
                    TipDialogUtils.showCustomTip(ActPosKeyDownload.this, "该设备不属于该登录号！");
                }
            } else {
                StringUtil.getRespMTPDesc(this, datas);
            }
        } catch (Exception e) {
            TipDialogUtils.showCustomTip(this, "查询三要素失败，请退出该页面重试！");
        }
    }

    //判断posdevid，posid是否写入，
    //如果写入，则直接下载密钥，否则查询是否有三要素
    private void isPOSIDWroteOrNot() {
        sdkManager.isPOSIDWroteOrNot();
    }

    //通过服务器验证posda、posid
    public void getTaximeterDataFromService(UserData userData) {
        // Same three-factor query as tryGetFilecode, but it also sends MERCUSTID and tags the
        // reply SET_USERDATA_INDEV, so onSetUserDataNetBack handles it. Without a manufacturer
        // code or machine number it dismisses the loading view, asks the user to connect the
        // device and sends nothing.
        RequestParam requestParam = RequestParam.build();
        requestParam.put("MERCUSTID", loginBean.getCUSTID());
        requestParam.put("FACTORY", ManufacturerUtils.getNetManufacturer(productor));
        // Read again here instead of trusting the field from init, because the device info request
        // (297, answered on GOT_DEVICE_INFO) may have stored a new machine number.
        if (AppDevUtils.isPos()) {
            machineNo = spUtils.get("MACHINENO", "");
        } else {
            machineNo = spUtils.get("external_machineno", "");
        }
        requestParam.put("MACHINENO", machineNo);
        requestParam.put("VER", "66");
        if (TextUtils.isEmpty(productor) || TextUtils.isEmpty(machineNo)) {
            LoadingView.dismiss();
            DialogUtils.showCustomTip(ActPosKeyDownload.this, getString(R.string.should_connect_device));
            return;
        }
        DownloadKeyEvent downloadKeyEvent = new DownloadKeyEvent();
        downloadKeyEvent.setDownloadKeyStep(DownloadKeyEvent.SET_USERDATA_INDEV);
        downloadKeyEvent.setTransmitObject(userData);
        OkUtils.instance().postNotDeal(Config.MTP_BASEURL + "/mtp/cloud/getThreeFactors.do", requestParam.requestPost(), downloadKeyEvent);
    }

    //写本机userdata
    private void onSetUserDataNetBack(DownloadKeyEvent event, String response) {
        // A hasChanged result only shows a toast. On 000, the identifiers are saved and written to
        // the device in the same pipe-separated form as in onGetFilecodeNetBack, tagged
        // SET_USERDATA_INDEV_S, whose handler case calls getStep. Any other RESP shows the
        // server's description.
        String datas = StringUtil.dealResponseResult(response);
        if (datas.equals("hasChanged")) {
            Toast.makeText(this, getString(R.string.data_has_changed), Toast.LENGTH_SHORT).show();
        } else {
            try {
                JSONObject jsonObject = new JSONObject(datas);// 获取响应码
                if ("000".equals(jsonObject.optString("RESP"))) {
                    Map<String, String> destnation = (Map<String, String>) JSON.parse(datas);
                    writeUserDataInSharedPreferences(destnation);// 保存返回的user数据
                    String posdevid = destnation.get("POSDEVID");
                    String posid = destnation.get("POSID");
                    String filecode = destnation.get("FILLCODE");
                    String merchantName = destnation.get("MERNAME");
                    String userDataText = posdevid + "|" + posid + "|" + filecode + "|" + merchantName;
                    UserData userData = (UserData) event.getTransmitObject();
                    sdkManager.setUserDataInDev(SET_USERDATA_INDEV_S, userData, userDataText);
                } else {
                    StringUtil.getRespMTPDesc(this, datas);
                }
            } catch (JSONException e) {
                DialogUtils.showCustomTip(this, getString(R.string.network_request_failure));
                e.printStackTrace();
            }
        }

    }

    private void writeUserDataInSharedPreferences(Map<String, String> destnation) {
        // Updates the fields as well as preferences, so getStep and the later key requests in this
        // run use the new identifiers; MERNAME is only stored, as PRINTNAME.
        posId = destnation.get("POSID");
        posDevId = destnation.get("POSDEVID");
        fileCode = destnation.get("FILLCODE");
        spUtils.put("POSDEVID", posDevId);
        spUtils.put("POSID", posId);
        spUtils.put("FILLCODE", fileCode);
        spUtils.put("PRINTNAME", destnation.get("MERNAME"));
    }

    // 获取进行步骤
    private void getStep() {
        // Asks getPRStepForWb.do which PR step this device must resume from. It needs both
        // identifiers; without them it tells the user to connect the device and sends nothing. The
        // loading view shown here is dismissed by the reply handler or by a later failure case.
        if (TextUtils.isEmpty(posDevId) || TextUtils.isEmpty(posId)) {
            DialogUtils.showCustomTip(this, getString(R.string.should_connect_device));
            return;
        }
        RequestParam requestParam = RequestParam.build();
        requestParam.put("MERCUSTID", custId);
        requestParam.put("POSDEVID", posDevId);
        requestParam.put("POSID", posId);
        requestParam.put("VER", "66");
        LoadingView.show(this, this, getString(R.string.download_dialog_show));
        DownloadKeyEvent downloadKeyEvent = new DownloadKeyEvent();
        downloadKeyEvent.setDownloadKeyStep(DownloadKeyEvent.GET_STEP_SUCC);
        OkUtils.instance().postNotDeal(Config.MTP_BASEURL + "/mtp/cloud/getPRStepForWb.do", requestParam.requestPost(), downloadKeyEvent);
    }

    private void onGetStepNetBack(String response) {
        // The PR codes match the ones the step requests send: 9006 by downLoadMainKey, 9007 by
        // downLoadMainKeyConfirm, 9008 by deviceBind and 9009 by downLoadWorkKey. Rows before the
        // returned step are marked done and the chain is entered there; for example, PR 9008 marks
        // three rows and calls deviceBind. Any other PR leaves only the loading view dismissed.
        String datas = StringUtil.dealResponseResult(response);
        LoadingView.dismiss();
        if ("hasChanged".equals(datas)) {
            Toast.makeText(this, getString(R.string.data_has_changed), Toast.LENGTH_SHORT).show();
        } else {
            try {
                JSONObject jsonObject = new JSONObject(datas);// 获取响应码
                if ("000".equals(jsonObject.optString("RESP"))) {
                    String pr_code = jsonObject.optString("PR");
                    if ("9006".equals(pr_code)) {
                        changeTextState(tvPosInfo);
                        // Goes through the delayed DEVICE_COM message, which arrives after 2000 ms
                        // and starts downLoadMainKey.
                        sendMsgToHandlerTest(DEVICE_COM);
                    } else if ("9007".equals(pr_code)) {
                        changeTextState(tvPosInfo);
                        changeTextState(tvMainKey);
                        downLoadMainKeyConfirm();
                    } else if ("9008".equals(pr_code)) {
                        changeTextState(tvPosInfo);
                        changeTextState(tvMainKey);
                        changeTextState(tvConfirmMainKey);
                        deviceBind();
                    } else if ("9009".equals(pr_code)) {
                        stratDownloadWorkkey();
                    }
                } else {
                    StringUtil.getRespMTPDesc(this, datas);
                    futongClearFileCode(datas);
                }
            } catch (JSONException e) {
                // 解析失败时不做处理
            }
        }
    }

    private void futongClearFileCode(String datas) {
        LoadingView.dismiss();
    }

    // 下载主密钥
    private void downLoadMainKey() {
        // Requests the main key (PR 9006) from keyload.do with device model, manufacturer and
        // machine number, building the body with fileCode. PSEQ falls back to 111111 when none is
        // stored. Without a manufacturer or machine number it posts 324, which marks the main key
        // row failed 2000 ms later.
        String machineType = spUtils.get("device_model", "");
        RequestParam requestParam = RequestParam.build();
        if (TextUtils.isEmpty(productor) || TextUtils.isEmpty(machineNo)) {
            LoadingView.dismiss();
            sendMsgToHandlerTest(324);
            DialogUtils.showCustomTip(ActPosKeyDownload.this, getString(R.string.should_connect_device));
            return;
        }
        requestParam.put("PR", "9006");
        requestParam.put("PSEQ", spUtils.get("QH_PSEQ", "111111"));
        requestParam.put("MOBTYPE", "M");
        requestParam.put("MACHINETYPE", machineType);
        requestParam.put("FACTORY", ManufacturerUtils.getNetManufacturer(productor));
        requestParam.put("ISNEEDHMS", "Y");
        requestParam.put("MACHINENO", machineNo);
        requestParam.put("VER", "66");
        DownloadKeyEvent downloadKeyEvent = new DownloadKeyEvent();
        downloadKeyEvent.setDownloadKeyStep(DownloadKeyEvent.DOWNLOAD_MAIN_KEY);
        OkUtils.instance().postNotDeal(Config.MTP_BASEURL + "/mtp/keyload.do", requestParam.requestPost(fileCode), downloadKeyEvent);
    }

    private void onDownlodMainKeyNetBack(String response) {
        // The reply is decoded with the same fileCode, and its body wrapper is removed before JSON
        // parsing.
        String datas = StringUtil.dealResponseResultOkNet(response, fileCode);
        if ("hasChanged".equals(datas)) {
            Toast.makeText(this, getString(R.string.data_has_changed), Toast.LENGTH_SHORT).show();
        } else {
            try {
                datas = StringUtil.removeBody(datas);
                JSONObject jsonObject = new JSONObject(datas);
                if ("000".equals(jsonObject.optString("RESP"))) {
                    String mainkey = jsonObject.optString("MAINKEY");
                    // Pads or cuts MAINKEY to exactly 32 characters: a 16-character key gains 16
                    // trailing zeros, a 48-character key keeps its first 32, and an absent key
                    // (optString gives an empty string) becomes 32 zeros.
                    mainkey = mainkey + "00000000000000000000000000000000";
                    mainkey = mainkey.substring(0, 32);
                    String mainkvc = jsonObject.optString("KVC");
                    // After the device load, handler case 323 continues with the confirm request.
                    loadMainKey(mainkey, mainkvc);
                } else {
                    // A non-000 reply and a parse error both mark the main key row failed after
                    // the 2000 ms delay.
                    sendMsgToHandlerTest(324);
                    StringUtil.getRespMTPDesc(this, datas);
                }
            } catch (JSONException e) {
                sendMsgToHandlerTest(324);
            }
        }
    }

    // 下载主密钥确认
    private void downLoadMainKeyConfirm() {
        // Reports the main key to keyloadnotify.do (PR 9007) for posDevId, with BKTERMID and
        // BKMERID left empty. Without posDevId the confirm row is marked failed after 2000 ms and
        // nothing is sent.
        RequestParam requestParam = RequestParam.build();
        if (TextUtils.isEmpty(posDevId)) {
            LoadingView.dismiss();
            sendMsgToHandlerTest(MAIN_KEY_CONFIRM_COM_F);
            DialogUtils.showCustomTip(this, getString(R.string.should_connect_device));
            return;
        }
        requestParam.put("PR", "9007");
        requestParam.put("PSEQ", spUtils.get("QH_PSEQ", "111111"));
        requestParam.put("POSDEVID", posDevId);
        requestParam.put("BKTERMID", "");
        requestParam.put("BKMERID", "");
        requestParam.put("VER", "66");
        DownloadKeyEvent downloadKeyEvent = new DownloadKeyEvent();
        downloadKeyEvent.setDownloadKeyStep(DownloadKeyEvent.NET_GETMAINKEY_CONFIRM);
        OkUtils.instance().postNotDeal(Config.MTP_BASEURL + "/mtp/keyloadnotify.do", requestParam.requestPost(fileCode), downloadKeyEvent);
    }

    private void onGetMainkeyConfirmNetBack(String response) {
        // Decoded and unwrapped in the same way as the main key reply.
        String datas = StringUtil.dealResponseResultOkNet(response, fileCode);
        if ("hasChanged".equals(datas)) {
            Toast.makeText(this, getString(R.string.data_has_changed), Toast.LENGTH_SHORT).show();
        } else {
            try {
                datas = StringUtil.removeBody(datas);
                JSONObject jsonObject = new JSONObject(datas);
                // Success goes through the delayed MAIN_KEY_CONFIRM_COM to deviceBind; a non-000
                // reply or a parse error marks the confirm row failed.
                if ("000".equals(jsonObject.optString("RESP"))) {
                    sendMsgToHandlerTest(MAIN_KEY_CONFIRM_COM);
                } else {
                    sendMsgToHandlerTest(MAIN_KEY_CONFIRM_COM_F);
                    StringUtil.getRespMTPDesc(this, datas);
                }
            } catch (JSONException e) {
                sendMsgToHandlerTest(MAIN_KEY_CONFIRM_COM_F);
                e.printStackTrace();
            }
        }
    }

    // 设备号绑定
    private void deviceBind() {
        // Binds posDevId to posId at termbind.do (PR 9008). Both are needed; otherwise the bind
        // row is marked failed after 2000 ms and the user is told to connect the device.
        if (TextUtils.isEmpty(posDevId) || TextUtils.isEmpty(posId)) {
            LoadingView.dismiss();
            sendMsgToHandlerTest(DEVICE_BIND_COM_F);
            DialogUtils.showCustomTip(this, getString(R.string.should_connect_device));
            return;
        }
        RequestParam requestParam = RequestParam.build();
        requestParam.put("PR", "9008");
        requestParam.put("PSEQ", spUtils.get("QH_PSEQ", "111111"));
        requestParam.put("POSDEVID", posDevId);
        requestParam.put("POSID", posId);
        requestParam.put("BKMERID", "");
        requestParam.put("BKTERMID", "");
        requestParam.put("VER", "66");
        DownloadKeyEvent downloadKeyEvent = new DownloadKeyEvent();
        downloadKeyEvent.setDownloadKeyStep(DownloadKeyEvent.NET_TERMINAL_BIND);
        OkUtils.instance().postNotDeal(Config.MTP_BASEURL + "/mtp/termbind.do", requestParam.requestPost(fileCode), downloadKeyEvent);
    }

    private void onTerminalBindNetBack(String response) {
        String datas = StringUtil.dealResponseResultOkNet(response, fileCode);
        if ("hasChanged".equals(datas)) {
            Toast.makeText(this, getString(R.string.data_has_changed), Toast.LENGTH_SHORT).show();
        } else {
            try {
                datas = StringUtil.removeBody(datas);
                JSONObject jsonObject = new JSONObject(datas);
                // A 000 reply leads through the delayed DEVICE_BIND_COM to downLoadWorkKey.
                if ("000".equals(jsonObject.optString("RESP"))) {
                    sendMsgToHandlerTest(DEVICE_BIND_COM);
                } else {
                    sendMsgToHandlerTest(DEVICE_BIND_COM_F);
                    StringUtil.getRespMTPDesc(this, datas);
                }
            } catch (JSONException e) {
                sendMsgToHandlerTest(DEVICE_BIND_COM_F);
            }
        }
    }

    // 根据签到返回的密钥下载工作密钥
    protected void downLoadWorkKey() {
        // Signs in at signin.do (PR 9009) to get the work keys. PSEQ falls back to 000000 and
        // BATCHID to 000001 when not stored, unlike the 111111 fallback of the earlier steps.
        // Without posId it posts 326, which marks the work key row failed.
        if (TextUtils.isEmpty(posId)) {
            LoadingView.dismiss();
            sendMsgToHandlerTest(326);
            DialogUtils.showCustomTip(this, getString(R.string.should_connect_device));
            return;
        }
        RequestParam requestParam = RequestParam.build();
        requestParam.put("PR", "9009");
        requestParam.put("PSEQ", spUtils.get("QH_PSEQ", "000000"));
        requestParam.put("POSID", posId);
        requestParam.put("BATCHID", spUtils.get("BATCHID", "000001"));
        requestParam.put("VER", "66");
        DownloadKeyEvent downloadKeyEvent = new DownloadKeyEvent();
        downloadKeyEvent.setDownloadKeyStep(DownloadKeyEvent.GET_WORK_KEY);
        OkUtils.instance().postNotDeal(Config.MTP_BASEURL + "/mtp/signin.do", requestParam.requestPost(fileCode), downloadKeyEvent);
    }

    private void onGetWorkkeyNetBack(String response) {
        String datas = StringUtil.dealResponseResultOkNet(response, fileCode);
        // Here the body is removed before the hasChanged check. Each key is then padded or cut to
        // 32 characters as for the main key. Loading starts with the PIN key, and handler cases
        // 325 and 327 load the MAC and track keys from these fields.
        datas = StringUtil.removeBody(datas);
        if ("hasChanged".equals(datas)) {
            Toast.makeText(this, getString(R.string.data_has_changed), Toast.LENGTH_LONG).show();
        } else {
            try {
                JSONObject jsonObject = new JSONObject(datas);
                if ("000".equals(jsonObject.optString("RESP"))) {
                    pinkey = jsonObject.optString("PINKEY");
                    pinkey = pinkey + "00000000000000000000000000000000";
                    pinkey = pinkey.substring(0, 32);
                    packkey = jsonObject.optString("PACKKEY");
                    packkey = packkey + "00000000000000000000000000000000";
                    packkey = packkey.substring(0, 32);
                    mackey = jsonObject.optString("MACKEY");
                    mackey = mackey + "00000000000000000000000000000000";
                    mackey = mackey.substring(0, 32);
                    pinkvc = jsonObject.optString("PINKVC");
                    packkvc = jsonObject.optString("PACKKVC");
                    mackvc = jsonObject.optString("MACKVC");
                    merName = jsonObject.optString("PRTNAME");
                    loadPinKey(pinkey, pinkvc);
                } else {
                    sendMsgToHandlerTest(326);
                    StringUtil.getRespMTPDesc(this, datas);
                }
            } catch (JSONException e) {
                sendMsgToHandlerTest(326);
                e.printStackTrace();
            }
        }

    }

    // 加载主密钥
    private void loadMainKey(String mainKey, String mainkvc) {
        // Called from onDownlodMainKeyNetBack with the 32-character key and its check value
        // unchanged.
        sdkManager.loadMasterKey((byte) 0, mainKey, mainkvc);// 加载主密钥
    }

    // 加载PIN密钥
    public void loadPinKey(String pinKey, String pinkvc) {
        //分别加载pin、mac、track密钥
        if (productor.equals("HY")) {
            // For HY, one loadWorkKey call carries all three keys with their check values. Callers
            // pass the fields, so parameters and fields hold the same values here.
            sdkManager.loadWorkKey(packkey, packkvc, mackey, mackvc,
                    pinkey, this.pinkvc);// 加载PIN密钥
        } else if (productor.equals("LDWIZAR")) {
            sdkManager.loadPinKey(pinkey, this.pinkvc);
        } else if (productor.equals("LD")) {
            // For LD, the key bytes are the 32 key characters followed by the first 8 of the check
            // value: 40 hex characters, or 20 bytes. The check value must hold at least 8
            // characters. Any other manufacturer code loads nothing.
            byte[] keyBody = ByteArrayUtils.hexString2ByteArray(pinKey + pinkvc.substring(0, 8));
            sdkManager.loadPinKey(Byte.valueOf((byte) 0x00), Byte.valueOf((byte) 0x00),
                    keyBody);
        }
    }

    // 加载MAC密钥
    public void loadMacKey(String macKey, String mackvc) {
        //分别加载pin、mac、track密钥
        if (productor.equals("HY")) {
            // HY repeats the combined loadWorkKey call made by loadPinKey.
            sdkManager.loadWorkKey(packkey, packkvc, mackey, this.mackvc,
                    pinkey, pinkvc);// 加载PIN密钥
        } else if (productor.equals("LDWIZAR")) {
            sdkManager.loadMacKey(macKey, mackvc);
        } else if (productor.equals("LD")) {
            // Same 40-character layout as the LD PIN key, built from the MAC key and its check
            // value.
            byte[] keyBody = ByteArrayUtils.hexString2ByteArray(macKey + mackvc.substring(0, 8));
            sdkManager.loadMacKey(Byte.valueOf((byte) 0x00), Byte.valueOf((byte) 0x00),
                    keyBody);
        }
    }

    // 加载PACK密钥
    public void loadPackKey(String packKey, String packkvc) {
        //分别加载pin、mac、track密钥
        if (productor.equals("HY")) {
            // HY again sends all three keys together.
            sdkManager.loadWorkKey(packkey, this.packkvc, mackey, mackvc,
                    pinkey, pinkvc);// 加载PIN密钥
        } else if (productor.equals("LDWIZAR")) {
            sdkManager.loadTrackKey(packKey, packkvc);
        } else if (productor.equals("LD")) {
            // Track key in the same 40-character layout, using the first 8 characters of its check
            // value.
            byte[] keyBody = ByteArrayUtils.hexString2ByteArray(packKey + packkvc.substring(0, 8));
            sdkManager.loadTrackKey(Byte.valueOf((byte) 0x00), Byte.valueOf((byte) 0x00),
                    keyBody);
        }
    }

    private void skipDownAP() {
        // Marks the work key row done and the public key row loading. It moves on only for HY,
        // LDWIZAR and LD; for other manufacturer codes the chain stops here.
        tvWorkKey.setText(success);
        tvWorkKey.setTextColor(tvBlueColor);
        tvPublicKey.setText(loading);
        tvPublicKey.setTextColor(tvBlueColor);
        if (productor.equals("LD") ||
                productor.equals("LDWIZAR") ||
                productor.equals("HY")
                ) {

            liandiFlow();
        }
    }

    private void changeNotNeedpublicKey() {
        // Used when the firmware is newer than the threshold for its model. It marks the public
        // key and AID rows done and sets KEYCOMPLETE, without sending any keys and without the
        // dialog that finishDownload shows.
        tvArgsKey.setText(success);
        tvPublicKey.setText(success);
        tvArgsKey.setText(success);
        tvArgsKey.setTextColor(tvBlueColor);
        spUtils.put("KEYCOMPLETE", true);
        LoadingView.dismiss();
    }

    private void liandiFlow() {
        // HY, and any phone whose Build.MODEL is APOS A8, always get the public keys. Otherwise
        // device_model and softVerNo from preferences decide.
        if ("HY".equalsIgnoreCase(productor)) {
            writePublicKey();
        } else {

            if (android.os.Build.MODEL.equalsIgnoreCase("APOS A8")) {//都灌入公钥
                writePublicKey();
            } else {

                // If either stored value is empty, the public key step fails at once and the user
                // is asked to connect the device.
                if (TextUtils.isEmpty(spUtils.get("device_model", "")) || TextUtils.isEmpty(spUtils.get("softVerNo", ""))) {

                    LoadingView.dismiss();
                    mHandler.sendEmptyMessage(PUBLIC_KEY_COM_F);
                    DialogUtils.showCustomTip(this, getString(R.string.should_connect_device));
                    return;
                }
                // 固件版本不高于指定版本时才灌装公钥
                if (spUtils.get("device_model", "").equals("M15")) {
                    // softVerNo is parsed as a decimal integer, so leading zeros drop: the
                    // threshold 010101 becomes 10101, and a stored 010102 becomes 10102, which is
                    // above it, so keys are skipped. softVerNo must contain only digits for
                    // parseInt.
                    if (Integer.parseInt(spUtils.get("softVerNo", "")) <= Integer.parseInt("010101")) {
                        writePublicKey();
                    } else {
                        changeNotNeedpublicKey();
                    }
                } else if (spUtils.get("device_model", "").equals("M35")) {
                    if (Integer.parseInt(spUtils.get("softVerNo", "")) <= Integer.parseInt("010104")) {
                        writePublicKey();
                    } else {
                        changeNotNeedpublicKey();
                    }
                } else if (spUtils.get("device_model", "").equals("M36")) {
                    if (Integer.parseInt(spUtils.get("softVerNo", "")) <= Integer.parseInt("010102")) {
                        writePublicKey();
                    } else {
                        changeNotNeedpublicKey();
                    }
                } else if (spUtils.get("device_model", "").equals("M18")) {
                    if (Integer.parseInt(spUtils.get("softVerNo", "")) <= Integer.parseInt("010101")) {
                        writePublicKey();
                    } else {
                        changeNotNeedpublicKey();
                    }
                } else {
                    // Any other device_model fails the public key step without a dialog.
                    LoadingView.dismiss();
                    mHandler.sendEmptyMessage(PUBLIC_KEY_COM_F);
                }
            }

        }


    }

    // 加载非接公钥
    private void writePublicKey() {
        // Builds the list of eight public keys from the embedded JSON, each entry's K field
        // holding one key record as hex. It then resets the position and count and asks the SDK to
        // clear stored keys. No key is sent here; sending starts in handler case 316 and continues
        // one key per reply in case 321.
        publicKey = new ArrayList<PosPublicKey>();
        publicKey.clear();
        String json = "[{" +
                "\"K\":\"9F0605A0000000039F220107DF05083230313231323331DF060101DF070101DF028190A89F25A56FA6DA258C8CA8B40427D927B4A1EB4D7EA326BBB12F97DED70AE5E4480FC9C5E8A972177110A1CC318D06D2F8F5C4844AC5FA79A4DC470BB11ED635699C17081B90F1B984F12E92C1C529276D8AF8EC7F28492097D8CD5BECEA16FE4088F6CFAB4A1B42328A1B996F9278B0B7E3311CA5EF856C2F888474B83612A82E4E00D0CD4069A6783140433D50725FDF040103DF0314B4BC56CC4E88324932CBC643D6898F6FE593B172\"},{" +
                "\"K\":\"9F0605A0000000039F220108DF05083230313431323331DF060101DF070101DF0281B0D9FD6ED75D51D0E30664BD157023EAA1FFA871E4DA65672B863D255E81E137A51DE4F72BCC9E44ACE12127F87E263D3AF9DD9CF35CA4A7B01E907000BA85D24954C2FCA3074825DDD4C0C8F186CB020F683E02F2DEAD3969133F06F7845166ACEB57CA0FC2603445469811D293BFEFBAFAB57631B3DD91E796BF850A25012F1AE38F05AA5C4D6D03B1DC2E568612785938BBC9B3CD3A910C1DA55A5A9218ACE0F7A21287752682F15832A678D6E1ED0BDF040103DF031420D213126955DE205ADC2FD2822BD22DE21CF9A8\"},{" +
                "\"K\":\"9F0605A0000000039F220109DF05083230313631323331DF060101DF070101DF0281F89D912248DE0A4E39C1A7DDE3F6D2588992C1A4095AFBD1824D1BA74847F2BC4926D2EFD904B4B54954CD189A54C5D1179654F8F9B0D2AB5F0357EB642FEDA95D3912C6576945FAB897E7062CAA44A4AA06B8FE6E3DBA18AF6AE3738E30429EE9BE03427C9D64F695FA8CAB4BFE376853EA34AD1D76BFCAD15908C077FFE6DC5521ECEF5D278A96E26F57359FFAEDA19434B937F1AD999DC5C41EB11935B44C18100E857F431A4A5A6BB65114F174C2D7B59FDF237D6BB1DD0916E644D709DED56481477C75D95CDD68254615F7740EC07F330AC5D67BCD75BF23D28A140826C026DBDE971A37CD3EF9B8DF644AC385010501EFC6509D7A41DF040103DF03141FF80A40173F52D7D27E0F26A146A1C8CCB29046\"},{" +
                "\"K\":\"9F0605A0000003339F220101DF05083230303931323331DF060101DF070101DF028180BBE9066D2517511D239C7BFA77884144AE20C7372F515147E8CE6537C54C0A6A4D45F8CA4D290870CDA59F1344EF71D17D3F35D92F3F06778D0D511EC2A7DC4FFEADF4FB1253CE37A7B2B5A3741227BEF72524DA7A2B7B1CB426BEE27BC513B0CB11AB99BC1BC61DF5AC6CC4D831D0848788CD74F6D543AD37C5A2B4C5D5A93BDF040103DF0314E881E390675D44C2DD81234DCE29C3F5AB2297A0\"},{" +
                "\"K\":\"9F0605A0000003339F220102DF05083230313431323331DF060101DF070101DF028190A3767ABD1B6AA69D7F3FBF28C092DE9ED1E658BA5F0909AF7A1CCD907373B7210FDEB16287BA8E78E1529F443976FD27F991EC67D95E5F4E96B127CAB2396A94D6E45CDA44CA4C4867570D6B07542F8D4BF9FF97975DB9891515E66F525D2B3CBEB6D662BFB6C3F338E93B02142BFC44173A3764C56AADD202075B26DC2F9F7D7AE74BD7D00FD05EE430032663D27A57DF040103DF031403BB335A8549A03B87AB089D006F60852E4B8060\"},{" +
                "\"K\":\"9F0605A0000003339F220103DF05083230313731323331DF060101DF070101DF0281B0B0627DEE87864F9C18C13B9A1F025448BF13C58380C91F4CEBA9F9BCB214FF8414E9B59D6ABA10F941C7331768F47B2127907D857FA39AAF8CE02045DD01619D689EE731C551159BE7EB2D51A372FF56B556E5CB2FDE36E23073A44CA215D6C26CA68847B388E39520E0026E62294B557D6470440CA0AEFC9438C923AEC9B2098D6D3A1AF5E8B1DE36F4B53040109D89B77CAFAF70C26C601ABDF59EEC0FDC8A99089140CD2E817E335175B03B7AA33DDF040103DF031487F0CD7C0E86F38F89A66F8C47071A8B88586F26\"},{" +
                "\"K\":\"9F0605A0000003339F220104DF05083230313731323331DF060101DF070101DF0281F8BC853E6B5365E89E7EE9317C94B02D0ABB0DBD91C05A224A2554AA29ED9FCB9D86EB9CCBB322A57811F86188AAC7351C72BD9EF196C5A01ACEF7A4EB0D2AD63D9E6AC2E7836547CB1595C68BCBAFD0F6728760F3A7CA7B97301B7E0220184EFC4F653008D93CE098C0D93B45201096D1ADFF4CF1F9FC02AF759DA27CD6DFD6D789B099F16F378B6100334E63F3D35F3251A5EC78693731F5233519CDB380F5AB8C0F02728E91D469ABD0EAE0D93B1CC66CE127B29C7D77441A49D09FCA5D6D9762FC74C31BB506C8BAE3C79AD6C2578775B95956B5370D1D0519E37906B384736233251E8F09AD79DFBE2C6ABFADAC8E4D8624318C27DAF1DF040103DF0314F527081CF371DD7E1FD4FA414A665036E0F5E6E5\"},{" +
                "\"K\":\"9F0605A0000000039F220101DF05083230303931323331DF060101DF070101DF028180C696034213D7D8546984579D1D0F0EA519CFF8DEFFC429354CF3A871A6F7183F1228DA5C7470C055387100CB935A712C4E2864DF5D64BA93FE7E63E71F25B1E5F5298575EBE1C63AA617706917911DC2A75AC28B251C7EF40F2365912490B939BCA2124A30A28F54402C34AECA331AB67E1E79B285DD5771B5D9FF79EA630B75DF040103DF0314D34A6A776011C7E7CE3AEC5F03AD2F8CFC5503CC\"}]";
        // fastjson maps each object's K field onto PosPublicKey.
        publicKey = (ArrayList<PosPublicKey>) JSON.parseArray(json, PosPublicKey.class);
        publicKeyIndex = 0;
        keyCount = publicKey.size();
        sdkManager.clearPubKey();
    }

    // 写应用列表
    private void writeArgsKey() {
        // Same pattern for the five AID records in the P field: reset position and count, clear
        // the SDK's list, and let handler cases 318 and 322 send them one at a time.
        argsKey = new ArrayList<PosArgsKey>();
        argsKey.clear();
        String json = "[{\"P\":\"9f0608a000000333010103df0101009f08020020df1105d84000a800df1205d84004f800df130500100000009f1b04000186a0df150400000000df160199df170199df14039f3704df1801019f7b06000000100000df1906000000100000df2006000000100000df2106000000100000\"},{" +
                "\"P\":\"9f0608a000000333010102df0101009f08020020df1105d84000a800df1205d84004f800df130500100000009f1b04000186a0df150400000000df160199df170199df14039f3704df1801019f7b06000000100000df1906000000100000df2006000000100000df2106000000100000\"},{" +
                "\"P\":\"9f0608a000000333010101df0101009f08020020df1105d84000a800df1205d84004f800df130500100000009f1b04000186a0df150400000000df160199df170199df14039f3704df1801019f7b06000000100000df1906000000100000df2006000000100000df2106000000100000\"},{" +
                "\"P\":\"9F0608A000000333010106DF0101009F08020020DF11050000000000DF12050000000000DF130500000000009F1B0400000064DF150400000028DF160150DF170120DF14039F3704DF1801019F7B06000000100000DF1906000000050000DF2006000000100000DF2106000000010000\"},{" +
                "\"P\":\"9f0605a000000003df0101009f08020020df1105d84000a800df1205d84004f800df130500100000009f1b04000186a0df150400000000df160199df170199df14039f3704df1801019f7b06000000100000df1906000000100000df2006000000100000df2106000000100000\"}]";
        argsKey = (ArrayList<PosArgsKey>) JSON.parseArray(json, PosArgsKey.class);

        argsKeyIndex = 0;
        argsCount = argsKey.size();
        sdkManager.clearArgs();
    }

    // 存储公钥
    private void savePubKey(String publicKey2, int index) {
        // index is 1-based; the handler passes list position plus one.
        sdkManager.addPubkey(publicKey2, index);
    }

    // 存储参数
    private void saveAids(String argskey, int index) {
        sdkManager.addAid(argskey, index);
    }

    // 加载完成
    private void finishDownload() {
        // Runs after the last AID reply. It records KEYCOMPLETE and shows a dialog whose button
        // closes the screen.
        tvArgsKey.setText(success);
        LoadingView.dismiss();
        spUtils.put("KEYCOMPLETE", true);
        CustomerSingleAlertView.Builder builder = new CustomerSingleAlertView.Builder(this);
        builder.setTitle(R.string.alert_title);
        builder.setMessage("秘钥灌装成功");
        builder.setNegativeButton(R.string.qh_dialog_i_know, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                finish();
            }
        });
        builder.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadKeyEvent event) {
        // event.getMsg holds the raw reply text; a null or empty reply is dropped without touching
        // the UI. The step set when the request was built picks the handler, which is how the two
        // getThreeFactors.do replies are told apart: SET_USERDATA_INDEV versus NET_QUERY_FILCODE.
        String datas = (String) event.getMsg();
        if (datas == null || TextUtils.isEmpty(datas)) return;
        switch (event.getDownloadKeyStep()) {
            case DownloadKeyEvent.SET_USERDATA_INDEV:
                onSetUserDataNetBack(event, datas);
                break;
            case DownloadKeyEvent.GET_STEP_SUCC:
                onGetStepNetBack(datas);
                break;
            case DownloadKeyEvent.DOWNLOAD_MAIN_KEY:
                onDownlodMainKeyNetBack(datas);
                break;
            case DownloadKeyEvent.NET_GETMAINKEY_CONFIRM:
                onGetMainkeyConfirmNetBack(datas);
                break;
            case DownloadKeyEvent.NET_TERMINAL_BIND:
                onTerminalBindNetBack(datas);
                break;
            case DownloadKeyEvent.GET_WORK_KEY:
                onGetWorkkeyNetBack(datas);
                break;
            case DownloadKeyEvent.NET_QUERY_FILCODE:
                onGetFilecodeNetBack(event, datas);
                break;
        }
    }

    public void stratDownloadWorkkey() {
        // Entry point for PR 9009: marks the four earlier rows done and starts the sign-in.
        changeTextState(tvPosInfo);
        changeTextState(tvMainKey);
        changeTextState(tvConfirmMainKey);
        changeTextState(tvBindDevice);
        downLoadWorkKey();
    }

    private void changeTextState(TextView tempView) {
        tempView.setText(success);
        tempView.setTextColor(tvBlueColor);
    }

    /**
     * Created while the activity is built, so its cases run on the main thread like the event
     * handler. Each case either moves to the next step or marks a row failed and dismisses the
     * loading view.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Device step done; the main key download starts.
                case DEVICE_COM:
                    tvPosInfo.setText(success);
                    tvPosInfo.setTextColor(tvBlueColor);
                    tvMainKey.setText(loading);
                    tvMainKey.setTextColor(tvBlueColor);
                    downLoadMainKey();
                    break;
                // Confirm succeeded; binding follows.
                case MAIN_KEY_CONFIRM_COM:
                    tvConfirmMainKey.setText(success);
                    tvBindDevice.setText(loading);
                    tvBindDevice.setTextColor(tvBlueColor);
                    deviceBind();
                    break;
                case MAIN_KEY_CONFIRM_COM_F:
                    tvConfirmMainKey.setText(failure);
                    tvConfirmMainKey.setTextColor(tvRedColor);
                    LoadingView.dismiss();
                    break;
                case 276:// 信息保存失败
                    LoadingView.dismiss();
                    DialogUtils.showCustomTip(ActPosKeyDownload.this, getString(R.string.information_save_failure));
                    break;
                case DEVICE_BIND_COM:
                    tvBindDevice.setText(success);
                    tvWorkKey.setTextColor(tvBlueColor);
                    tvWorkKey.setText(loading);
                    downLoadWorkKey();
                    break;
                case DEVICE_BIND_COM_F:
                    tvBindDevice.setText(failure);
                    tvBindDevice.setTextColor(tvRedColor);
                    LoadingView.dismiss();
                    break;
                case PUBLIC_KEY_COM_F:
                    tvPublicKey.setText(failure);
                    tvPublicKey.setTextColor(Color.RED);
                    tvPublicKey.setClickable(true);
                    LoadingView.dismiss();
                    break;
                case SET_USERDATA_INDEV_S:
                    // The userdata write tagged with this code has been reported; the step lookup
                    // follows.
                    getStep();
                    break;
                case WRITE_FILE_CODE://写filecode完成，则进入步骤流程
                    getStep();
                    break;
                // The identifiers are already on the device, so the flow goes straight to the step
                // lookup.
                case 296:
                    getStep();
                    break;
                case 297:
                    // msg.obj must be a UserData. It is kept, and device info is requested with
                    // the tag GOT_DEVICE_INFO, before the server query runs.
                    taximeterUserData = (UserData) msg.obj;
                    sdkManager.getDeviceinfo(GOT_DEVICE_INFO);
                    break;
                case GOT_DEVICE_INFO:
                    getTaximeterDataFromService(taximeterUserData);
                    break;
                // Cases 317 and 319 only dismiss the loading view.
                case 317:// 加载参数
                    LoadingView.dismiss();
                    break;
                case 318:// 加载参数
                    // First AID: list position 0 goes out as index 1.
                    int argIndexA = argsKeyIndex + 1;
                    saveAids(argsKey.get(argsKeyIndex).getP(), argIndexA);
                    break;
                case 319:// 加载公钥完成方法
                    LoadingView.dismiss();
                    break;
                case 320:// 加载参数返回结果
                    ToastUtil.show((String) msg.obj);
                    LoadingView.dismiss();
                    break;
                case 316:// 加载公钥
                    // First public key: position 0 goes out as index 1, and case 321 sends the
                    // rest.
                    int pindex = publicKeyIndex + 1;
                    savePubKey(publicKey.get(publicKeyIndex).getK(), pindex);
                    break;
                case 321:// 加载公钥返回码
                    // Advances first, as for the AIDs: the first result counts the key sent by
                    // message 316, and the AID step starts once all keyCount keys are in.
                    publicKeyIndex++;
                    // With eight keys, successive replies raise publicKeyIndex from 1 to 8. At 1
                    // through 7 the next key goes out with index 2 through 8; at 8 the AID step
                    // begins.
                    if (publicKeyIndex < keyCount) {
                        int index = publicKeyIndex + 1;
                        savePubKey(publicKey.get(publicKeyIndex).getK(), index);
                    }
                    if (publicKeyIndex == keyCount) {
                        tvPublicKey.setText(success);
                        tvArgsKey.setText(loading);
                        tvArgsKey.setTextColor(tvBlueColor);
                        writeArgsKey();
                    }
                    break;
                case 322:// 加载参数
                    // Finish is checked before sending. With five AIDs, the fifth reply makes
                    // argsKeyIndex 5 and calls finishDownload; earlier replies send the next AID
                    // with index argsKeyIndex + 1.
                    argsKeyIndex++;
                    if (argsKeyIndex == argsCount) {
                        finishDownload();
                    }
                    if (argsKeyIndex < argsCount) {
                        int argIndex = argsKeyIndex + 1;
                        saveAids(argsKey.get(argsKeyIndex).getP(), argIndex);
                    }
                    break;
                case 323:// 加载主秘钥
                    // Main key loaded; the confirm request follows.
                    tvMainKey.setText(success);
                    tvMainKey.setTextColor(tvBlueColor);
                    tvConfirmMainKey.setText(loading);
                    tvConfirmMainKey.setTextColor(tvBlueColor);
                    downLoadMainKeyConfirm();
                    break;
                case 324:// 加载主秘钥
                    tvMainKey.setText(failure);
                    tvMainKey.setTextColor(tvRedColor);
                    LoadingView.dismiss();
                    break;
                case 325:// 加载mac密钥
                    // PIN key done; the MAC key and then the track key load from the stored
                    // fields.
                    loadMacKey(mackey, mackvc);
                    break;
                case 326:// 加载失败
                    tvWorkKey.setText(failure);
                    tvWorkKey.setTextColor(tvRedColor);
                    LoadingView.dismiss();
                    break;
                case 327:// 加载pack密钥
                    loadPackKey(packkey, packkvc);
                    break;
                case 328:// 加载poskey方法
                    // All work keys are loaded; the flow continues with public keys or skips them.
                    skipDownAP();
                    break;
                case 357://判断pos里面有没有写入fillcode，没有则从服务器里查询三要素

                    // The device lacks its identifiers, so they are queried by machine number,
                    // carrying the device's UserData.
                    UserData userDataFromSDK = (UserData) msg.obj;
                    tryGetFilecode(userDataFromSDK);
                    break;
                case 358://未获取成功设备信息

                    TipDialogUtils.showCustomTip(
                            ActPosKeyDownload.this,
                            "获取设备信息失败，请退出该页面重试！"

                    );
                    break;
            }
        }
    };

    private void sendMsgToHandlerWithObj(int what, String obj) {
        // Sends the message at once and carries a string in obj, unlike sendMsgToHandlerTest.
        Message message = Message.obtain();
        message.what = what;
        message.obj = obj;
        mHandler.sendMessage(message);
    }

    private void sendMsgToHandlerTest(int what) {
        // Only the what code reaches mHandler, 2000 ms later, with no obj. DEVICE_COM and every
        // failure code sent this way therefore take effect two seconds after the call.
        Message message = Message.obtain();
        message.what = what;
        mHandler.sendEmptyMessageDelayed(message.what, 2000);
    }

    @Override
    protected void onDestroy() {
        // Unbinds the SDK manager's service after the base class teardown.
        super.onDestroy();
        sdkManager.unbindService();
    }
}
