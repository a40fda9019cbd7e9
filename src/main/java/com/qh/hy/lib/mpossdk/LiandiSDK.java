/*
 * Wraps a card reader SDK singleton so screens can open a reader over the audio jack or Bluetooth,
 * check that it belongs to the logged-in customer, run card, PIN, MAC and EMV operations, load
 * keys and parameters, print and update firmware. Nearly every call is asynchronous. Each SDK
 * callback reports back by posting a Message whose what-code identifies the outcome to the Handler
 * supplied by the caller, so results arrive in that Handler rather than as return values. The
 * shared preferences file QH_SP is both read (device model, SN list, connect origin) and written
 * (machine number, batch and trace numbers, POS fields) as device data comes in. The connect path
 * chains autoConnect to getAudioInfo to getTerminalNo, and later steps rely on preference values
 * committed by earlier ones.
 */
package com.qh.hy.lib.mpossdk;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.landicorp.android.mpos.reader.PBOCOnlineDataProcessListener;
import com.landicorp.android.mpos.reader.PBOCStartListener;
import com.landicorp.android.mpos.reader.PBOCStopListener;
import com.landicorp.android.mpos.reader.YunZFMPOS;
import com.landicorp.android.mpos.reader.model.InputPinParameter;
import com.landicorp.android.mpos.reader.model.OnlineDataProcessResult;
import com.landicorp.android.mpos.reader.model.PBOCOnlineData;
import com.landicorp.android.mpos.reader.model.StartPBOCParam;
import com.landicorp.android.mpos.reader.model.StartPBOCResult;
import com.landicorp.liu.comm.api.DownloadCallback;
import com.landicorp.mpos.reader.BasicReaderListeners;
import com.landicorp.mpos.reader.model.EncryptPinData;
import com.landicorp.mpos.reader.model.MPosDeviceInfo;
import com.landicorp.mpos.reader.model.MPosEMVProcessResult;
import com.landicorp.mpos.reader.model.MPosPrintLine;
import com.landicorp.mpos.reader.model.UserData;
import com.landicorp.mpos.util.ByteUtils;
import com.landicorp.robert.comm.api.CommunicationManagerBase;
import com.landicorp.robert.comm.api.DeviceInfo;
import com.qh.hy.lib.R;
import com.qh.hy.lib.mpossdk.liandi35.LiandiBlueAdapter;
import com.qh.hy.lib.mpossdk.liandi35.bean.Device;
import com.qh.hy.lib.mpossdk.liandi35.preferences.AipSharedPreferences;
import com.qh.hy.lib.utils.AppDevUtils;
import com.qh.hy.lib.utils.ByteArrayUtils;
import com.qh.hy.lib.utils.LogUtils;
import com.qh.hy.lib.utils.TipDialogUtils;
import com.qh.hy.lib.utils.ToastUtils;
import com.qh.hy.lib.widget.LoadingView;

import java.util.ArrayList;

import org.litepal.crud.DataSupport;

/**
 * 连迪sdk建立连接操作
 */

public class LiandiSDK {

    /**
     * Receives every result as a Message what-code. It is nulled by releaseReference, after which
     * only sendMsgBack tolerates its absence.
     */
    private Handler mHandler;

    /**
     * Opened with mode 0 (Context.MODE_PRIVATE) under the name QH_SP. It holds both the gate
     * values this class checks and the device data it stores.
     */
    private android.content.SharedPreferences sp;
    private Context mCtx;
    /**
     * Key slot passed to every MAC, track, cipher and key-loading call in this class. It is fixed
     * at 0 in the constructor and never changed here.
     */
    private byte index;
    /**
     * Process-wide reader instance obtained with the application context, so every LiandiSDK
     * object talks to the same device connection.
     */
    private YunZFMPOS liandReader;
    AipSharedPreferences aipSp;
    /**
     * One Editor shared by all callbacks. Each group of puts ends in commit(), which writes
     * synchronously before the next step reads the values back through sp.
     */
    private SharedPreferences.Editor editor;

    /**
     * Also sets LogUtils.customTagPrefix, which LogUtils exposes as a static field, so the tag
     * prefix changes for every user of LogUtils and not only for this object.
     */
    public LiandiSDK(Handler mHandler, Context ctx) {
        LogUtils.customTagPrefix = "BaseActivity";
        mCtx = ctx;
        liandReader = YunZFMPOS.getInstance(ctx.getApplicationContext());
        this.mHandler=mHandler;
        aipSp=AipSharedPreferences.getInstance(mCtx);
        sp = ctx.getSharedPreferences("QH_SP", 0);
        editor=sp.edit();
        index = 0;//密钥索引需要自己定义
    }

    /**
     * Drops the context and handler references. After this, methods that dereference mCtx, or that
     * call mHandler directly instead of going through sendMsgBack, must not be invoked.
     */
    public void releaseReference() {
        mCtx = null;
        mHandler = null;
    }

    /**
     * 音频设备是否已经打开
     */
    public boolean isConnected(){
        return liandReader.isConnected();
    }

    /**
     * 只打开音频设备，未连接设备
     */
    public void justOpenAudio(){
        // mCtx must be an Activity, because it is cast for LoadingView. The spinner is dismissed
        // in both callbacks, and the outcome is 294 for open success or 295 for open failure.
        LoadingView.show(mCtx,(Activity)mCtx,mCtx.getString(R.string.is_getting_dev_info));
        DeviceInfo deviceInfo=new DeviceInfo();
        deviceInfo.setDevChannel(CommunicationManagerBase.DeviceCommunicationChannel.AUDIOJACK);
        liandReader.openDevice(deviceInfo, new BasicReaderListeners.OpenDeviceListener() {
            @Override
            public void openSucc() {
                LoadingView.dismiss();
                sendMsgBack(294,"");
            }

            @Override
            public void openFail() {
                LoadingView.dismiss();
                sendMsgBack(295,"");
            }
        });


    }
    /**
     * 只打开蓝牙设备，未连接设备
     */
    public void justOpenBlue(String mac,String deviceName){
        // Same flow as justOpenAudio but over Bluetooth, using the MAC address as identifier. It
        // reports 292 for success and 293 for failure.
        DeviceInfo deviceInfo=new DeviceInfo();
        deviceInfo.setDevChannel(CommunicationManagerBase.DeviceCommunicationChannel.BLUETOOTH);
        deviceInfo.setIdentifier(mac);
        deviceInfo.setName(deviceName);
        LoadingView.show(mCtx,(Activity)mCtx,mCtx.getString(R.string.is_getting_dev_info));
        liandReader.openDevice(deviceInfo, new BasicReaderListeners.OpenDeviceListener() {
            @Override
            public void openSucc() {
                LoadingView.dismiss();
                sendMsgBack(292,"");
            }

            @Override
            public void openFail() {
                LoadingView.dismiss();
                sendMsgBack(293,"");
            }
        });


    }

    /**
     * 获取设备基本信息
     */
    public void getAudioInfo(){
        // First step of the audio connect chain. The spinner shown here is dismissed by the
        // early-exit branches below or, on the success path, by getTerminalNo's callbacks.
        LoadingView.show(mCtx, (Activity) mCtx,mCtx.getString(R.string.is_initialling_device));
        liandReader.getDeviceInfo(new BasicReaderListeners.GetDeviceInfoListener() {
            @Override
            public void onError(int error, String message) {
                LoadingView.dismiss();
                sendMsgBack(276, "");
            }

            @Override
            public void onGetDeviceInfoSucc(MPosDeviceInfo deviceInfo) {
                String clientSN = deviceInfo.deviceSN;
                String productModel = deviceInfo.productModel;
                String userSoftVer = deviceInfo.userSoftVer;
                // An empty firmware version is treated as a failed read and reported with the same
                // 276 code as onError.
                if (TextUtils.isEmpty(userSoftVer)){
                    LoadingView.dismiss();
                    sendMsgBack(276, "");
                }else {
                    /**
                     * 这里本来可以写成 !( A || B || C || D || E ) 的形式可读性不高，
                     * 写成这样可以让程序停下来的现象更明显，避免以后重复错误
                     */
                    if (!"REGIST".equals(sp.getString("toConnectFrom", ""))&&
                            !"FINDCUSTID".equals(sp.getString("toConnectFrom", ""))&&
                            !"BINDMACHINE".equals(sp.getString("toConnectFrom", ""))&&
                            !sp.getString("SNLIST", "").contains( clientSN)) {
                        // Reached when the connect origin is not REGIST, FINDCUSTID or BINDMACHINE
                        // and the stored SNLIST string does not contain the SN. contains is a
                        // substring test on the whole stored string, not a lookup in a parsed
                        // list. The reader is closed and the user is shown a tip, with no
                        // what-code sent.
                        closeDevice();
                        LoadingView.dismiss();
                        TipDialogUtils.showCustomTip(mCtx,mCtx.getString(R.string.machine_is_not_yours));
                        return;
                    } else {
                        // The stored model must match the reported one, ignoring case. For
                        // example, "m35" matches "M35", but a stored "M36" against a reported
                        // "M35" closes the device and stops the chain.
                        if (!sp.getString("device_model","").equalsIgnoreCase(productModel)) {
                            closeDevice();
                            LoadingView.dismiss();
                            TipDialogUtils.showCustomTip(mCtx, mCtx.getString(R.string.pos_sdk_change_mode));
                            return;
                        }
                        // DeviceName joins model and SN with a dash. For example, model "M35" and
                        // SN "123456" gives "M35-123456". saveDBDeviceData later copies DeviceName
                        // and DeviceId into the local database.
                        editor.putString("DeviceName", productModel+"-"+clientSN);
                        editor.putString("DeviceId", clientSN);
                        // The SN goes under MACHINENO when AppDevUtils.isPos() is true and under
                        // external_machineno otherwise, so readers of the machine number must pick
                        // the key that matches the device type.
                        if (AppDevUtils.isPos())
                            editor.putString("MACHINENO",clientSN);
                        else
                            editor.putString("external_machineno",clientSN);
                        editor.putString("softVerNo", userSoftVer);
                        Log.d("tag","SP_DeviceName"+productModel+"SP_DeviceId"+clientSN+"固件："+userSoftVer);
                        editor.commit();
                        // Runs only after commit(), so the DeviceId and DeviceName read back in
                        // saveDBDeviceData are the ones just written. Success is reported as 288
                        // carrying the UserData.
                        getTerminalNo(288);
                    }
                }
            }
        });
    }

    /**
     * 自動連接
     */
    public void autoConnect(){
        // Skips opening when the reader already reports a connection. Otherwise it opens the audio
        // jack channel and continues into getAudioInfo only on success.
        if (liandReader.isConnected()){
            getAudioInfo();
        }else {
            DeviceInfo deviceInfo=new DeviceInfo();
            deviceInfo.setDevChannel(CommunicationManagerBase.DeviceCommunicationChannel.AUDIOJACK);
            LoadingView.show(mCtx,(Activity)mCtx,mCtx.getString(R.string.make_sure_device_open));
            liandReader.openDevice(deviceInfo, new BasicReaderListeners.OpenDeviceListener() {
                @Override
                public void openSucc() {
                    LoadingView.dismiss();
                    Toast.makeText(mCtx,mCtx.getString(R.string.audio_dev_connect_success),Toast.LENGTH_SHORT).show();
                    // Marks the session as audio-based before device info is read. getTerminalNo
                    // checks this flag, though both of its branches do the same work.
                    editor.putBoolean("isAudio", true);
                    editor.commit();
                    getAudioInfo();

                }

                @Override
                public void openFail() {
                    // Failure uses the same 295 code as justOpenAudio, so the handler cannot tell
                    // which of the two callers failed.
                    sendMsgBack(295,"");
                    LoadingView.dismiss();
                }
            });
        }

    }
    /**
     * 音频机型适配
     *
     */
    public void startAdapterAudio(final Context ctx){
        LoadingView.show(mCtx,(Activity)mCtx,mCtx.getString(R.string.adapter_device_start));
        // Runs the SDK's audio adaptation for the given context and reports 297 on success or 296
        // on failure, plus a toast with the code and message. isPOSIDWroteOrNot reuses 297 and 296
        // with other meanings, so the handler must know which call is pending.
        liandReader.audioAdapter(ctx, new BasicReaderListeners.AudioAdapterListener() {
            @Override
            public void onAduioAdapterSucc() {
                sendMsgBack(297, null);
                LoadingView.dismiss();
            }

            @Override
            public void onAudioAdapterProgress(String s) {

            }

            @Override
            public void onError(int errorCode, String message) {
                sendMsgBack(296, null);
                LoadingView.dismiss();
                ToastUtils.showToast(ctx,errorCode + "适配机型失败" +message);
            }
        });
    }

    /**
     * 搜索M35蓝牙设备
     */
    public void searchM35Device(final LiandiBlueAdapter bluetoothAdapter){
        // Each discovered device whose name prefix is M35 is added to the adapter. Discovery
        // completion does nothing. The final argument is 80,000 ms.
        liandReader.startSearchDev(new CommunicationManagerBase.DeviceSearchListener() {
            @Override
            public void discoverComplete() {

            }
            @Override
            public void discoverOneDevice(DeviceInfo deviceInfo) {
                if (deviceInfo!=null&&deviceInfo.getName()!=null){
                    // The prefix is the text before the first dash, compared ignoring case. For
                    // example, "M35-00A1" and "m35" both match, but "M351-00A1" does not. A null
                    // adapter silently drops matches.
                    if (deviceInfo.getName().split("-")[0].equalsIgnoreCase("M35")){
                        if (bluetoothAdapter!=null){
                            bluetoothAdapter.addDevice(deviceInfo);
                        }
                    }

                }
            }
        }, false, true,80 * 1000L);
    }
    /**
     * 搜索M36蓝牙设备
     */
    public void searchM36Device(final LiandiBlueAdapter bluetoothAdapter){
        // Same filter as searchM35Device with the prefix M36.
        liandReader.startSearchDev(new CommunicationManagerBase.DeviceSearchListener() {
            @Override
            public void discoverComplete() {

            }
            @Override
            public void discoverOneDevice(DeviceInfo deviceInfo) {
                if (deviceInfo!=null&&deviceInfo.getName()!=null){
                    if (deviceInfo.getName().split("-")[0].equalsIgnoreCase("M36")){
                        if (bluetoothAdapter!=null){
                            bluetoothAdapter.addDevice(deviceInfo);
                        }
                    }

                }
            }
        }, false, true,80 * 1000L);
    }
    /**
     * 搜索M18蓝牙设备
     */
    public void searchM18Device(final LiandiBlueAdapter bluetoothAdapter){
        // Same filter as searchM35Device with the prefix M18.
        liandReader.startSearchDev(new CommunicationManagerBase.DeviceSearchListener() {
            @Override
            public void discoverComplete() {

            }
            @Override
            public void discoverOneDevice(DeviceInfo deviceInfo) {
                if (deviceInfo!=null&&deviceInfo.getName()!=null){
                    if (deviceInfo.getName().split("-")[0].equalsIgnoreCase("M18")){
                        if (bluetoothAdapter!=null){
                            bluetoothAdapter.addDevice(deviceInfo);
                        }
                    }

                }
            }
        }, false, true,80 * 1000L);
    }
    /**
     * Generic open that posts the caller's flag as an empty message on success. It calls mHandler
     * directly, so the handler must still be set.
     */
    public void openDevice(DeviceInfo deviceInfo, final int flag){
        liandReader.openDevice(deviceInfo, new BasicReaderListeners.OpenDeviceListener() {
            @Override
            public void openSucc() {
                mHandler.sendEmptyMessage(flag);
            }

            @Override
            public void openFail() {
                // Failure only hides any spinner and posts no message, so a caller waiting for its
                // flag receives nothing.
                LoadingView.dismiss();
            }
        });
    }


    /**
     * 获取设备基本信息
     */
    public void getDeviceinfo(final int tag){
        // Reads device info for a non-chain caller and returns the SN under the caller's tag.
        // Unlike getAudioInfo, it applies no SNLIST ownership check, only the model check.
        LoadingView.show(mCtx, (Activity) mCtx,mCtx.getString(R.string.is_getting_dev_info));
        liandReader.getDeviceInfo(new BasicReaderListeners.GetDeviceInfoListener() {
            @Override
            public void onError(int error, String message) {
                LoadingView.dismiss();
                // Errors with code 36370 are dropped entirely: no 276, no toast. Every other code
                // posts 276 and shows the SDK message. The same filter appears in many callbacks
                // below.
                if (error!= 36370){
                    sendMsgBack(276, "");
                    showTost(message);
                }
            }

            @Override
            public void onGetDeviceInfoSucc(MPosDeviceInfo deviceInfo) {
                LoadingView.dismiss();
                String clientSN = deviceInfo.deviceSN;
                String productModel = deviceInfo.productModel;
                String userSoftVer = deviceInfo.userSoftVer;
                String hardwareSN=deviceInfo.hardwareSN;
                // Both SN and firmware version must be non-empty. Otherwise it posts a bare 276
                // through mHandler, without a toast.
                if (TextUtils.isEmpty(clientSN)||TextUtils.isEmpty(userSoftVer)){
                 mHandler.sendEmptyMessage(276);
                 return;
                }
                    // A model mismatch closes the reader and shows a tip, and the caller's tag is
                    // never sent.
                    if (!(sp.getString("device_model","").equalsIgnoreCase(productModel))) {
                    closeDevice();
                        LoadingView.dismiss();
                        TipDialogUtils.showCustomTip(mCtx,mCtx.getString(R.string.pos_sdk_change_mode));
                    return;
                }else {
                    // Same machine-number key choice as in getAudioInfo, but DeviceName and
                    // DeviceId are not updated here.
                    if (AppDevUtils.isPos())
                        editor.putString("MACHINENO",clientSN);
                    else
                        editor.putString("external_machineno",clientSN);
                    editor.putString("softVerNo", userSoftVer);
                        editor.commit();
                        sendMsgBack(tag,clientSN);
                        LogUtils.i("MPosDeviceInfo : clientSN=" + clientSN +
                                "  productModel=" + productModel + " userSoftVer=" + userSoftVer+" hardwareSN=" + hardwareSN);
                }
            }
        });
    }


    /**
     * 取消交易
     */
    public void deviceCancle(){
        // Asks the reader to abort the current trade. No callback is given, so no what-code
        // follows. cancleTrade below makes the same call.
        liandReader.cancleTrade();
    }

    /**
     * 刷卡，插卡交易取消
     */
    public void devicePBOCStop(){
        // Both stop callbacks are empty, so neither success nor failure of the stop reaches the
        // handler.
        liandReader.PBOCStop(new PBOCStopListener(){
            @Override
            public void onPBOCStopSuccess() {
            }

            @Override
            public void onError(int i, String s) {
            }


        });
    }

    /**
     * 读卡器是否连接或连接存在异常
     * @return true：已连接；false：未连接
     */
    public boolean justIsConnet(){
        // Same query as isConnected.
        return liandReader.isConnected();
    }
    /**
     * 停止搜索读卡器设备
     */
    public void stopSeaechDevice(){
        liandReader.stopSearchDev();
    }

    /**
     * 关闭设备
     */
    public void closedDevice(final DeviceInfo deviceinfo, final int flag){
        // Stores the given DeviceInfo in AipSharedPreferences only after the reader confirms the
        // close, then posts the caller's flag. If the close never succeeds, nothing is stored or
        // posted.
        liandReader.closeDevice( new BasicReaderListeners.CloseDeviceListener() {
            @Override
            public void closeSucc() {
                AipSharedPreferences.getInstance(mCtx).setDeviceInfo(deviceinfo);
                mHandler.sendEmptyMessage(flag);
            }
        });

    }

    /**
     * 读取电量信息
     *
     */
    public void geteLectric(final int tag){
        // Electricity errors follow the 36370 filter. Success posts the DeviceElectricity object
        // itself as the message obj.
        liandReader.getDeviceElectricity(new BasicReaderListeners.GetDeviceElectricityListener() {
            @Override
            public void onError(int errorCode, String message) {
                if (errorCode != 36370) {
                    sendMsgBack(276, "");
                    showTost(message);
                }

            }

            @Override
            public void onGetDeviceElectricitySucc(
                    BasicReaderListeners.DeviceElectricity electricity) { // 电量管理
                sendMsgBack(tag,electricity);


            }
        });
    }

    /**
     * 获取商户号
     */
    public void getTerminalNo(final int tag) {
        // Reads the device's user data with a 5,000 ms limit. It dismisses the spinner left by
        // getAudioInfo in both callbacks. It then stores POS fields and batch and trace numbers
        // via saveM35, upserts the device row, and finally posts the caller's tag with the
        // UserData.
        liandReader.getUserData(new BasicReaderListeners.GetTaximeterDataListener() {
            @Override
            public void onError(int i, String s) {
                LoadingView.dismiss();
                if (i != 36370){
                    sendMsgBack(276, "");
                    showTost(s);
                }
            }

            @Override
            public void onGetTaximeterDataSucc(UserData userData) {
                LoadingView.dismiss();
                if (sp.getBoolean("isAudio", false)) { //当前是不是音频操作方式
                    saveM35(userData);
                    saveDBDeviceData();
                }  else {
                    saveM35(userData);
                    saveDBDeviceData();
                }
                // Posted after both saves, so a handler reacting to this tag can already read the
                // stored BATCHID, QH_PSEQ and POS fields from QH_SP.
                sendMsgBack(tag, userData);
            }
        }, 5 * 1000);
    }
    /**
     * 将设备ID保存到本地数据库
     */
    private void saveDBDeviceData(){
        // The registered user name is the row key. With no stored name the lookup uses the empty
        // string.
        String user_name = sp.getString("Register_UserName", "");
        try {
            // Upsert on PHONENUE: it inserts a new Device row when none exists for this user,
            // otherwise it updates every row with that PHONENUE to the current DeviceId and
            // DeviceName.
            Device device = DataSupport.where("PHONENUE = ? ", user_name).findFirst(Device.class);
            if (device == null) {
                device = new Device();
                device.setDEVICEID(sp.getString("DeviceId", ""));
                device.setDEVICENAME( sp.getString("DeviceName", ""));
                device.setPHONENUE(user_name);
                device.save();
            } else {
                ContentValues values = new ContentValues();
                values.put("DEVICEID", sp.getString("DeviceId", ""));
                values.put("DEVICENAME", sp.getString("DeviceName", ""));
                values.put("PHONENUE", user_name);
                DataSupport.updateAll(Device.class, values, "PHONENUE = ? ", user_name);
            }
        } catch (Exception e) {
            // Database errors are only printed, so the connect chain continues and getTerminalNo
            // still posts its tag.
            e.printStackTrace();
        }

    }

    /**
     * Copies device user data into QH_SP. An empty trace number or a null payload returns before
     * anything is written, leaving the previous BATCHID and QH_PSEQ in place.
     */
    private void saveM35(UserData userData) {
        String batchID = userData.getBatchNo();
        String pseq = userData.getTraceNo();
        if (TextUtils.isEmpty(pseq))   // M35没写的空设备(空表单)
            return;
        byte[] bytes = userData.getTaximeterData();
        if (bytes == null)
            return;
        String taximeterData = ByteArrayUtils
                .toHexString(bytes);
        byte[] liandi = ByteArrayUtils
                .hexString2ByteArray(taximeterData);
        // The payload bytes are turned into text with the platform default charset after a hex
        // round trip through ByteArrayUtils.
        String s = new String(liandi);

        LogUtils.i( "ChooseBluAct:" + s);
        // The text is split on '|' (escaped, since split takes a regex).
        String[] split = s.split("\\|");
        editor.putString("BATCHID", batchID);
        editor.putString("QH_PSEQ", pseq);
        // The POS fields are written only when there are exactly four parts. For example,
        // "P1|P2|F1|N1" stores all four. "P1|P2|F1" and "P1|P2|F1|" give three parts, because
        // split drops trailing empty strings, so only BATCHID and QH_PSEQ change.
        if (split.length==4){
            editor.putString("POSDEVID", split[0]);
            editor.putString("POSID", split[1]);
            editor.putString("FILLCODE", split[2]);
            editor.putString("PRINTNAME", split[3]);
        }
        editor.commit();
    }

    /**
     * 修改用户自定信息
     * 批次号又叫Batch no
     * 交易流水号Trace no
     * @param code
     * @param flag 调用的flag=i
     *
     */
    public void setUserCode(String code, final int flag){
        // Writes the same code as both batch number and trace number, in a fresh UserData that has
        // no payload set.
        UserData userData = new UserData();
        userData.setBatchNo(code);
        userData.setTraceNo(code);
        setUserData(userData,flag);
    }
    /**
     * 修改用户自定信息
     * 批次号又叫Batch no
     * 交易流水号Trace no
     * @param userData
     * @param flag 调用的flag=i
     *
     *如果修改设备中保存的用户自定义数据，请按照自定义数据的格式修改。
     *
     */
    public void setUserData(final UserData userData, final int flag){
        // flag counts attempts. Each failure below 3 resubmits with flag+1 under a 6,000 ms limit
        // per attempt, and success posts 275 at whichever attempt succeeds.
        liandReader.setUserData(userData, new BasicReaderListeners.SetUserDataListener() {
            @Override
            public void onError(int errorCode, String message) {
                // Starting from flag 1, attempts 1 and 2 retry, and a failure at attempt 3 posts
                // 276 with a toast unless the code is 36370. Starting from 0 allows four attempts.
                LogUtils.e("setUserCode error:" + errorCode);
                // 调用3次失败后取消本次连接
                if (flag >= 3) {
                    if (errorCode != 36370){
                        sendMsgBack(276, "");
                        showTost(message);
                    }
                } else if (flag < 3) {
                    // The retry writes the original UserData again, batch number, trace number and
                    // payload included.
                    setUserData(userData, flag + 1);
                }
            }

            @Override
            public void onSetUserDataSucc() {
                sendMsgBack(275, "Succeed");
                LogUtils.i("setUserCode succ");
            }

        }, 6 * 1000);
    }

    /**
     * 向设备写入用户自定义数据，失败时提示
     * @param userData
     * @param flag
     */
    private void setBatchNo(UserData userData, final int flag) {
        // One-shot write with no retry and no success message. Failures show only a toast, again
        // skipping 36370.
        liandReader.setUserData(userData, new BasicReaderListeners.SetUserDataListener(){

            @Override
            public void onError(int errorCode, String message) {
                    if (errorCode != 36370){
                        showTost( message);
                    }
            }
            @Override
            public void onSetUserDataSucc() {
            }
        }, 6 * 1000);
    }
    // 等待刷卡/插卡/挥卡
    public void waitingCard(final int tag, String amount, String prompt, int timeout) {
        // Waits for a swipe, insert or tap, using the amount, prompt and timeout as given. The
        // detected CardType is posted under the caller's tag.
        liandReader.waitingCard(BasicReaderListeners.WaitCardType.MAGNETIC_IC_CARD_RFCARD, amount, prompt, timeout, new BasicReaderListeners.WaitingCardListener() {
            @Override
            public void onWaitingCardSucc(BasicReaderListeners.CardType cardType) {
                sendMsgBack(tag,cardType);
            }

            @Override
            public void onError(int errorCode, String message) {
                if (errorCode != 36370)
                {
                    sendMsgBack(276, "");
                    showTost(errorCode+ message);
                }
            }
            @Override
            public void onProgressMsg(String s) {
            }
        });
    }


    /**
     *裸卡时候获取PAN
     *
     * @param tag
     */
    public void getPANPlain(final int tag) {
        // Posts the PAN string returned by the reader under the caller's tag. Errors follow the
        // 36370 filter.
        liandReader.getPANPlain(new BasicReaderListeners.GetPANListener() {
            @Override
            public void onGetPANSucc(String s) {
                sendMsgBack(tag, s);
            }
            @Override
            public void onError(int errorCode, String s) {
                if (errorCode != 36370)
                {
                    sendMsgBack(276, "");
                    showTost( s);
                }
            }
        });
    }

    public void getTrackDataPlain(final int tag) {
        // Requests track data through the cipher call using key slot index.
        liandReader.getTrackDataCipher(index, new BasicReaderListeners.GetTrackDataCipherListener() {
            @Override
            public void onError(int errorCode, String message) {
                if (errorCode != 36370){
                    sendMsgBack(276, "");
                    showTost( message );
                }
            }


            @Override
            public void onGetTrackDataCipherSucc(String track1, String track2, String track3, String expireDate) {
                // The four strings are packed into a Bundle posted as the message obj under the
                // keys Track1, Track2, Track3 and Expire, not into Message.setData.
                Bundle bnd = new Bundle();
                bnd.putString("Track1", track1);
                bnd.putString("Track2", track2);
                bnd.putString("Track3", track3);
                bnd.putString("Expire", expireDate);
                sendMsgBack(tag,bnd);

            }
        });
    }

    /**
     * 计算mac
     * @param tag
     */
    public void calculateMac(final int tag, String data) {
        // The data string is converted with the platform default charset before the MAC is
        // computed with key slot index.
        liandReader.calculateMac(data.getBytes(), index, new BasicReaderListeners.CalcMacListener() {

            @Override
            public void onError(int errorCode, String message) {
                if (errorCode != 36370){
                    sendMsgBack(276, "");
                    showTost( message );
                    LogUtils.d("tctctctc"+errorCode+message);
                }
            }

            @Override
            public void onCalcMacSucc(byte[] mac) {
                // The MAC bytes are posted as uppercase hex. For example, bytes 0x1a 0x2b become
                // "1A2B".
                String macHex = ByteArrayUtils.byteArray2HexString(mac).toUpperCase();
                sendMsgBack(tag,macHex);
            }
        });
    }
    //计算Mac
    public void calculateSuccMac(final int tag,String mYQSN) {
        // Same MAC computation, but any error, including 36370, posts 339 without a toast.
        liandReader.calculateMac( mYQSN.getBytes(), index, new BasicReaderListeners.CalcMacListener() {

            @Override
            public void onError(int arg0, String message) {
                sendMsgBack(339, "");
            }

            @Override
            public void onCalcMacSucc(byte[] mac) {
                String macHex = ByteArrayUtils.byteArray2HexString(mac).toUpperCase();
                sendMsgBack(tag,macHex);
            }
        });
    }
    /**
     * 后台返回数据处理（联机数据处理）
     */
    public void onlineDataPro(final int tag, PBOCOnlineData data) {
        // Feeds the host's response into the card's online processing.
        liandReader.onlineDataProcess(data, new PBOCOnlineDataProcessListener() {
            @Override
            public void onError(int i, String s) {
                sendMsgBack(339, "");
            }

            @Override
            public void onPBOCOnlineDataProcess(OnlineDataProcessResult onlineDataProcessResult) {
                // Only an APPROVE option posts the card's returned data as a hex string under the
                // caller's tag. Any other option, like an error, posts 339.
                if (onlineDataProcessResult.getOnlineDataProcessOption() == OnlineDataProcessResult.OnlineDataProcessOption.APPROVE) {
                    String hexStraing = ByteUtils.byteArray2HexString(onlineDataProcessResult
                            .getICCardData());
                    sendMsgBack(tag, hexStraing);
                } else {
                    sendMsgBack(339, "");
                }
            }
        });
    }

    public void getPinBloc(final int tag,  InputPinParameter inputPinParam) {
        // Success posts the encrypted PIN bytes unchanged under the caller's tag. Errors follow
        // the 36370 filter.
        liandReader.inputPin(inputPinParam, new BasicReaderListeners.InputPinListener() {
            @Override
            public void onInputPinSucc(byte[] encryptPin) {
                sendMsgBack(tag,encryptPin);
            }
            @Override
            public void onError(int errorCode, String message) {
                if (errorCode != 36370){
                    sendMsgBack(276, "");
                    showTost( message);
                }
            }
        });
    }
    /**
     * 启动EMV流程(ic插卡)
     */
    public void startPBOC(StartPBOCParam paramter) {

        // Two listeners report separately. The start phase posts 334 with the StartPBOCResult or
        // 333 on error. The later EMV processing posts 332 with the result or 331 on error. Both
        // error paths also toast "code+message".
        liandReader.startPBOC(paramter, new BasicReaderListeners.EMVProcessListener() {
            @Override
            public void onEMVProcessSucc(MPosEMVProcessResult mPosEMVProcessResult) {
                sendMsgBack(332, mPosEMVProcessResult);
            }

            @Override
            public void onError(int errorCode, String message) {
                showTost(errorCode + "+" + message );

                sendMsgBack(331, "");
            }
        }, new PBOCStartListener() {
            @Override
            public void onPBOCStartSuccess(final StartPBOCResult startPBOCResult){
                sendMsgBack(334, startPBOCResult);

            }


            @Override
            public void onError(int errorCode, String message) {
                showTost ( errorCode+"+"+message);

                sendMsgBack(333, "");
            }
        });
    }

    public void cipherData(byte inIndex, byte[] inPlain, byte offset) {
        // Encrypts with key slot index and the given offset. It posts 330 with the returned bytes
        // or 329 with the SDK message.
        liandReader.cipherData(index, inPlain, offset,  new BasicReaderListeners.GetCipherDataListener() {
            @Override
            public void onError(int errorCode, String message) {
                sendMsgBack(329, message);
            }

            @Override
            public void onGetCipherData(byte[] pinBlock) {
                sendMsgBack(330, pinBlock);
            }
        });
    }

    /**
     * 清除公钥
     */
    public void clearPubKey(){
        // Posts 316 when the reader's public keys are cleared and 317 on any failure.
        liandReader.clearPubKey(new BasicReaderListeners.ClearPubKeysListener() {
            @Override
            public void onClearPubKeysSucc() {
                mHandler.sendEmptyMessage(316);
            }

            @Override
            public void onError(int errorCode, String s) {
                //清除公钥失败
                mHandler.sendEmptyMessage(317);
            }
        });
    }
    /**
     * 清除参数
     */
    public void clearArgs(){
        // Posts 318 when the AIDs are cleared and 319 on failure.
        liandReader.clearAids(new BasicReaderListeners.ClearAidsListener(){
            @Override
            public void onClearAidsSucc() {
                mHandler.sendEmptyMessage(318);
            }

            @Override
            public void onError(int i, String s) {
                mHandler.sendEmptyMessage(319);
            }
        });
    }
    /**
     * 保存公钥参数
     *
     * @param pubKey
     * @param i
     */
    public void addPubkey(byte[] pubKey,final int i) {
        // i is the caller's position in the key list and appears only in the failure text. Success
        // posts the bare 321.
        liandReader.addPubKey(pubKey, new BasicReaderListeners.AddPubKeyListener() {
            @Override
            public void onAddPubKeySucc() {
                mHandler.sendEmptyMessage(321);
            }
            @Override
            public void onError(int errorCode, String message) {
                // For example, i=3, code 10 and message "x" give "写入公钥(savePubKey): 错误=第3条更新失败：10
                // x", posted under 320.
                String msg = "写入公钥(savePubKey): 错误=第" + i + "条更新失败：" + errorCode + "  "+ message;
                sendMsgBack(320, msg);
            }
        });
    }



    public void addAid(byte[] aid, final int i) {
        // Success logs the item number and posts 322. Failure posts 320 with text built like
        // addPubkey's, so 320 is shared by key and AID failures.
        liandReader.AddAid(aid, new BasicReaderListeners.AddAidListener() {
            @Override
            public void onAddAidSucc() {
                LogUtils.i("Aid:第" + i + "条更新成功");
                mHandler.sendEmptyMessage(322);
            }

            @Override
            public void onError(int errorCode, String message) {
                String msg = "保存参数(saveAids):错误=第" + i + "条更新失败：" + errorCode + "  " + message;
                sendMsgBack(320, msg);
            }
        });
    }
    public void loadMasterKey(Byte keyIndex, byte[] keyData) {
        // The reader receives the shared index field as the key slot. Success posts 323.
        liandReader.loadMasterKey(index, keyData, new BasicReaderListeners.LoadMasterKeyListener() {
            @Override
            public void onLoadMasterKeySucc() {
                LogUtils.i("灌装主密钥成功");
                mHandler.sendEmptyMessage(323);
            }

            @Override
            public void onError(int errorCode, String message) {
                String msg = "灌装主密钥失败:(" + errorCode + ")" + message;
                LogUtils.i(msg);
                sendMsgBack(320, msg);
                // A failure produces two messages: 320 with the text first, then the empty 324.
                mHandler.sendEmptyMessage(324);
            }
        });
    }

    public void loadPinKey(Byte keyIndex, Byte keyVer, byte[] encKeyData) {
        // Uses index as both key slot and key version. Success posts 325, and failure posts 320
        // followed by 326.
        liandReader.loadPinKey(index, index, encKeyData, new BasicReaderListeners.LoadPinKeyListener() {
            @Override
            public void onLoadPinKeySucc() {
                LogUtils.i("灌装Pin密钥成功");
                mHandler.sendEmptyMessage(325);

            }

            @Override
            public void onError(int errorCode, String message) {
                String msg = "灌装PIN密钥失败：(" + errorCode + ")" + message;
                LogUtils.i(msg);
                sendMsgBack(320, msg);
                mHandler.sendEmptyMessage(326);
            }
        });
    }

    public void loadMacKey(Byte keyIndex, Byte keyVer, byte[] encKeyData) {
        // Success posts 327. Failure posts 320 then 326, the same failure code as loadPinKey.
        liandReader.loadMacKey(index, index, encKeyData, new BasicReaderListeners.LoadMacKeyListener() {

            @Override
            public void onLoadMacKeySucc() {
                mHandler.sendEmptyMessage(327);
                LogUtils.i("灌装Mac密钥成功");
            }

            @Override
            public void onError(int errorCode, String message) {
                String msg = "灌装Mac密钥失败:(" + errorCode + ")" + message;
                LogUtils.i(msg);
                sendMsgBack(320, msg);
                mHandler.sendEmptyMessage(326);
            }
        });
    }

    public void loadTrackKey(Byte keyIndex, Byte keyVer, byte[] encKeyData) {
        // Success posts 328. Failure posts 320 then 326, so 326 alone cannot tell PIN, MAC and
        // track key failures apart.
        liandReader.loadTrackKey(index, index, encKeyData, new BasicReaderListeners.LoadTrackKeyListener() {
            @Override
            public void onLoadTrackKeySucc() {
                LogUtils.i("灌装Trac密钥成功");
                mHandler.sendEmptyMessage(328);
            }

            @Override
            public void onError(int errorCode, String message) {
                String msg = "灌装磁道密钥失败:(" + errorCode + ")" + message;
                LogUtils.i(msg);
                sendMsgBack(320, msg);
                mHandler.sendEmptyMessage(326);
            }
        });
    }


    public void encryptPin( EncryptPinData  encryptPinData, final int tag) {
        String device_model = sp.getString("device_model", "");
        // Runs only when the stored model is exactly "M15" or "M18", case-sensitive. For any other
        // model the method returns without calling the reader or posting anything.
        if (device_model.equals( "M15" )||device_model.equals( "M18" )) {
            liandReader.encryptPin( encryptPinData, new BasicReaderListeners.EncryptPinDataListener() {
                @Override
                public void onEncryptPinSucc(String encryptPin) {
                    // The reader returns hex text, which is converted to bytes before posting
                    // under the caller's tag. Any error, including 36370, posts 276 with a toast.
                    sendMsgBack( tag , ByteUtils.hex2byte( encryptPin ) );
                }

                @Override
                public void onError(int errorCode, String message) {
                    showTost( message);
                    sendMsgBack(276, "");
                }
            });
        }
    }


    /**
     * 数据加密
     * @param inPlain
     * @param inAlgSpec
     * @param inMode
     * @param inEncrypt
     * @param inArgs0
     * @param tag
     */
    public void cipherSens(String inPlain, String inAlgSpec,String inMode, String inEncrypt,String inArgs0, final int tag) {

            // The plain text, encrypt value and extra argument are passed as default-charset
            // bytes. The algorithm spec and mode are decoded from hex strings, so they must be
            // valid hex.
            liandReader.cipherData(index, inPlain.getBytes(), ByteUtils.hex2byte(inAlgSpec),ByteUtils.hex2byte(inMode),inEncrypt.getBytes(),inArgs0.getBytes(),new BasicReaderListeners.PackAndEncDataListener() {
                @Override
                public void onError(int errorCode, String message) {
                    if (errorCode != 36370){
                        sendMsgBack(276, "");
                        showTost( message);
                    }
                }

                @Override
                public void onPackAndEncData(byte[] pinBlock) {
                    // The returned bytes go through ByteArrayUtils.Utf2Base64, and the resulting
                    // string is posted under the caller's tag.
                    String second= ByteArrayUtils.Utf2Base64(pinBlock);
                    sendMsgBack(tag,second);

                }
            });


    }
    /**
     * 设备可以写入数据时,用来写入数据
     * 写入POSID、商户号、FILECODE等
     * @param userData
     */
    public void setUserDataInDev(final int tag, UserData userData, String origData) {
        // The given string becomes the whole payload, replacing anything already set on userData.
        byte[] arr = origData.getBytes();
        userData.setTaximeterData(arr);
        // Trace and batch numbers come from QH_SP, as cached by saveM35 or the user-data reads
        // below, and default to "000001" when absent. They overwrite whatever userData already
        // held.
        String batchId = sp.getString("BATCHID", "000001");
        String pseq = sp.getString("QH_PSEQ", "000001");
        userData.setTraceNo(pseq);
        userData.setBatchNo(batchId);
        liandReader.setUserData(userData, new BasicReaderListeners.SetUserDataListener() {
            @Override
            public void onSetUserDataSucc() {
                LogUtils.i("服务器获取到的POSID，商户号，FILECODE【通过重写】写到了设备中");
                sendMsgBack(tag, "");
            }

            @Override
            public void onError(int errorCode, String message) {
                //写入失败时
                ToastUtils.showToast(mCtx, mCtx.getString(R.string.set_userdata_in_dev_failure));
                // A failed write only toasts and logs, so the handler never receives the caller's
                // tag.
                LogUtils.i(mCtx.getString(R.string.set_userdata_in_dev_failure));
            }
        }, 6 * 1000);
    }
    /**
     * 服务器返回数据进行对比，判断POSID是否被写入设备中
     */
    public void isPOSIDWroteOrNot() {
        // Decides whether the device still needs its POS fields written, based on whether the
        // payload contains a '|'.
        LoadingView.show(mCtx,(Activity)mCtx,mCtx.getString(R.string.is_getting_dev_info));
        liandReader.getUserData(new BasicReaderListeners.GetTaximeterDataListener() {
            @Override
            public void onGetTaximeterDataSucc(UserData userData) {
                LoadingView.dismiss();
                // A null payload becomes the text "null", which has no '|', so it is treated as
                // not yet written.
                String s = userData.getTaximeterData() == null ? "null"
                        : new String(userData.getTaximeterData());
                // Without '|' it posts 297 with the UserData so the caller can rewrite it. With
                // '|' it caches batch and trace numbers and posts 296. An error also posts 296.
                LogUtils.i("isPOSIDWroteOrNot taximeterData=" + s );

                // POSID,商户号,FILECODE没有写入
                if (s.indexOf("|")==-1) {
                    // 走重写流程& 走安全校验流程
                    sendMsgBack(297, userData);
                } else{
                    // SP缓存依然存在，走安全校验流程
                    editor.putString("BATCHID", userData.getBatchNo());
                    editor.putString("QH_PSEQ", userData.getTraceNo());
                    editor.commit();
                    // 成功走安全校验流程
                    sendMsgBack(296, "");
                }
            }
            @Override
            public void onError(int i, String s) {
                LoadingView.dismiss();
                // Errors post the same 296 as the already-written case, so the handler takes the
                // same path for both.
                sendMsgBack(296, "");
            }

        }, 6 * 1000);
    }

    /**
     * 安全校验读设备数据，其中包括商户号，filecode，posid,不走重写等
     */
    public void getUserData() {
        // Reads user data with a 6,000 ms limit and always posts 357 with the UserData on success,
        // whether or not the fields are present.
        LoadingView.show(mCtx,(Activity)mCtx,mCtx.getString(R.string.is_getting_dev_info));
        liandReader.getUserData(new BasicReaderListeners.GetTaximeterDataListener() {
            @Override
            public void onGetTaximeterDataSucc(UserData userData) {
                LoadingView.dismiss();
                String s = userData.getTaximeterData() == null ? "null"
                        : new String(userData.getTaximeterData());
                LogUtils.i("isPOSIDWroteOrNot taximeterData=" + s );
                // POSID,商户号,FILECODE写入了，保存缓存
                if (s.indexOf("|")!= -1) {
                    // Batch and trace numbers are cached only when the payload contains '|', the
                    // same test isPOSIDWroteOrNot uses.
                    editor.putString("BATCHID", userData.getBatchNo());
                    editor.putString("QH_PSEQ", userData.getTraceNo());
                    editor.commit();
                }
                // Errors post 358. Unlike getTerminalNo, this path never writes the POS fields to
                // QH_SP.
                sendMsgBack(357, userData);
            }
            @Override
            public void onError(int i, String s) {
                LoadingView.dismiss();
                sendMsgBack(358, "");
            }

        }, 6 * 1000);
    }
    public void getUserDataWhenRedownload(final int flag) {
        // Uses the indexed getUserData variant with 0, which returns the data as a String posted
        // under the caller's flag.
        liandReader.getUserData(0, new BasicReaderListeners.GetUserDataListener() {
            @Override
            public void onError(int errorCode, String message) {
                // Failure only toasts the error code. No what-code is posted.
                Toast.makeText(mCtx, mCtx.getString(R.string.get_user_data_failure) + errorCode, Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onGetUserDataSucc(String userData) {
                LogUtils.i("onGetUserDataSucc " + userData);
                sendMsgBack(flag, userData);
            }
        }, 6 * 1000);
    }

    /**
     * 打印
     *
     * @param format
     * @param lines
     *            打印内容
     */

    public void printSlip(int format, ArrayList<MPosPrintLine> lines,
                           final int timeout) {

        // Posts 353 when printing succeeds and 354 on any error.
        liandReader.printSlip(format, lines, timeout, new BasicReaderListeners.PrintListener() {
            @Override
            public void onError(int errorCode, String message) {
                mHandler.sendEmptyMessage(354);
            }
            @Override
            public void onPrintSucc() {
                mHandler.sendEmptyMessage(353);
            }
        });

    }



    /**
     * 关闭设备
     */
    public void closeDevice() {
        // Close without notification. The empty callback means callers such as the ownership
        // checks get no confirmation.
        liandReader.closeDevice(new BasicReaderListeners.CloseDeviceListener() {
            @Override
            public void closeSucc() {

            }
        });
    }
    /**
     * 关闭设备
     */
    public void closeDevice(final int flag) {
        // Posts the caller's flag only after the reader confirms the close.
        liandReader.closeDevice(new BasicReaderListeners.CloseDeviceListener() {
            @Override
            public void closeSucc() {

                mHandler.sendEmptyMessage(flag);
            }
        });
    }

    /**
     * 取消交易
     */
    public void cancleTrade() {
        // Same SDK call as deviceCancle.
        liandReader.cancleTrade();
    }



    /**
     * 固件升级
     */
    public void enterFirmwareUpdateMode(final String path) {
        // Two stages: the firmware download starts only after the reader confirms it entered
        // update mode. All stages report through Bundle data rather than Message.obj.
        liandReader.enterFirmwareUpdateMode(new BasicReaderListeners.EnterFirmwareUpdateModeListener() {
            @Override
            public void onEnterFirmwareUpdateModeSucc() {
                // 进入固件升级模式成功，开始下载升级包
                liandReader.updateFirmware(path, new DownloadCallback() {
                    @Override
                    public void onDownloadProgress(int current, int total) {

                        // Progress posts 289 with int extras current and total, once per SDK
                        // progress callback.
                        Bundle bnd = new Bundle();
                        Message msg = new Message();

                        bnd.putInt("current", current);
                        bnd.putInt("total", total);
                        msg.setData(bnd);
                        msg.what = 289;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onDownloadError(int errorCode) { // 下载升级包失败
                        Bundle bnd = new Bundle();
                        Message msg = new Message();
                        // Download failures post 291 with the error code as a string under "flag".
                        // Entry failures below also use 291 but put the SDK message there.
                        bnd.putString("flag", String.valueOf(errorCode));
                        msg.setData(bnd);
                        msg.what = 291;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onDownloadComplete() { // 升级包下载完毕
                        Bundle bnd = new Bundle();
                        Message msg = new Message();
                        // Completion posts 290 with a localized success text under "flag".
                        bnd.putString("flag", mCtx.getString(R.string.download_firmware_success) );
                        msg.setData(bnd);
                        msg.what = 290;
                        mHandler.sendMessage(msg);

                    }
                });
            }

            @Override
            public void onError(int errorCode, String message) {
                // 进入更新模式失败
                Bundle bnd = new Bundle();
                Message msg = new Message();
                bnd.putString("flag", message);
                msg.setData(bnd);
                msg.what = 291;
                mHandler.sendMessage(msg);
            }
        });

    }

    public void sendMsgBack(int tag, Object obj) {

        // Takes a pooled Message, sets the code and payload, and sends it only if a handler is
        // still attached. After releaseReference the result is dropped.
        Message message = Message.obtain();
        message.what = tag;
        message.obj = obj;

        if (mHandler != null)
            mHandler.sendMessage(message);

    }
    /**
     * Short toast on mCtx, which must still be set.
     */
    private void showTost(String msg){
        Toast.makeText(mCtx, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 判断设备是否属于当前登录的客户号
     */
    private void isMachineListContains(String machineno) {
        // Exempts the PROTICOL and FINDCUSTID origins, a different exemption set from
        // getAudioInfo's. The SNLIST test is the same substring check.
        if (!"PROTICOL".equals(sp.getString("toConnectFrom", "")) && // 交易进来不校验SN
                !"FINDCUSTID".equals(sp.getString("toConnectFrom", "")) && // 查询进来不校验SN
                !(sp.getString("SNLIST", "").contains(machineno))) {
            // Closes the reader without confirmation and shows the tip. No what-code is posted.
            closeDevice();
            TipDialogUtils.showCustomTip(mCtx,"该设备不属于登录的客户号");

        }
    }
}
