/*
 * Device-information screen that shows whether a card reader is connected and lets the user
 * connect or disconnect the saved reader. It also opens ActConnectDevice to add or bind a reader,
 * and starts key download. An HzgSDKManager is built around the handler, and reader results come
 * back as message codes that the handler turns into checkbox state, device labels and navigation.
 * When device info arrives, the terminal values are fetched from the server, stored in
 * preferences, joined with "|" and written to the reader with code FT_POS. The connection flag,
 * set only by the handler, decides whether a checkbox click disconnects or connects.
 */
package com.qh.hy.hgj.ui.setting;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.landicorp.mpos.reader.model.UserData;
import com.qh.hy.hgj.R;
import com.qh.hy.hgj.base.BaseActivity;
import com.qh.hy.hgj.mypossdk.HzgSDKManager;
import com.qh.hy.hgj.net.NetUtils;
import com.qh.hy.hgj.net.RequestParam;
import com.qh.hy.hgj.tools.DoubleClickedUtils;
import com.qh.hy.hgj.tools.ManufacturerUtils;
import com.qh.hy.hgj.tools.SPHZGUtil;
import com.qh.hy.hgj.tools.ToastUtil;
import com.qh.hy.hgj.ui.regist.ActPosKeyDownload;
import com.qh.hy.lib.customview.CustomerAlertView;
import com.qh.hy.lib.utils.AppDevUtils;
import com.qh.hy.lib.utils.DialogUtils;
import com.qh.hy.lib.utils.SPUtils;
import com.qh.hy.lib.utils.StringUtil;
import com.qh.hy.lib.widget.LoadingView;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 设备管理 -> 机具信息 && 绑定机具
 *
 */
public class ActDevManage extends BaseActivity implements View.OnClickListener{

    /** SDK 控制类  -- 工作流实现**/
    private HzgSDKManager sdkManager;
    /**
     * The handler treats this code exactly like 296 and opens key download; both write calls pass
     * it to setUserDataInDev.
     */
    private static final int FT_POS = 0x4444;
    /**
     * Derived from FT_POS so the two codes cannot clash; onFilecode sends it when the server reply
     * cannot be used.
     */
    private static final int SHOW_INPUT_DIALOG = FT_POS + 1;

    private RelativeLayout addBluetooth, bluetoothSecretkey, connectBlooth;
    private TextView tv_devices_id, tv_devices_name;
    private CheckBox bluetoothState;
    private String producter = "";
    private UserData fileUserData;
    /**
     * Set true when the handler starts key download and false when device info arrives or input is
     * requested.
     */
    private boolean hasFileCode = false;
    private LinearLayout mBindDeviceLl;
    /**
     * Mirrors the checkbox; only the handler changes it, and setBluetoothDevice reads it to pick
     * disconnect or connect.
     */
    private boolean isBluetoothConnect = false;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case SHOW_INPUT_DIALOG: // A8 未写入或手输入
                    hasFileCode = false;
                    showInputDialog();
                    break;
                case 293: // 连接失败
                    // Failure and disconnect both clear the checkbox, the flag and both labels;
                    // only the toast text differs.
                    bluetoothState.setChecked(false);
                    isBluetoothConnect = false;
                    ToastUtil.show("连接失败");
                    tv_devices_name.setText("");
                    tv_devices_id.setText("");
                    break;

                case 288: // 音频刷卡器已连接（已读到终端信息）
                case 292: // 已连接
                    bluetoothState.setChecked(true);
                    isBluetoothConnect = true;
                    // Labels come from the saved DeviceName and DeviceId, not from the message.
                    tv_devices_name.setText(spUtils.get("DeviceName", ""));
                    tv_devices_id.setText(spUtils.get("DeviceId", ""));
                    break;

                case 297: // 已获取设备信息[ID] -> 查询后台机具信息
                    hasFileCode = false;
                    // Kept so onFilecode and onGetFile can pass it to setUserDataInDev; msg.obj
                    // must be a UserData or the cast throws.
                    fileUserData = (UserData) msg.obj;

                    tryGetFilecode();
                    break;

                case 315: // 已断开
                    ToastUtil.show("断开连接");
                    bluetoothState.setChecked(false);
                    isBluetoothConnect = false;
                    tv_devices_name.setText("");
                    tv_devices_id.setText("");
                    break;

                case 296:
                case FT_POS:
                    hasFileCode = true;
                    Intent intent = new Intent();
                    intent.setClass(ActDevManage.this, ActPosKeyDownload.class);
                    startActivity(intent);
                    break;
            }
        }

    };

    @Override
    protected HeaderConfig getHeaderConfig() {
        HeaderConfig config = new HeaderConfig();
        config.title = "机具信息";
        config.back = true;
        config.eventBus = false;
        config.statusBar = true;
        config.lightStatusBar = true;
        return config;
    }

    @Override
    protected void init() {
        // 控件初始化
        initParams();
        // 点击事件相关初始化
        initActions();
    }

    public void initParams() {
        // This manager is replaced by the one onResume builds, which then pairs with unbindService
        // in onStop.
        sdkManager = new HzgSDKManager(handler, this);
        producter = ManufacturerUtils.getManufacturer();
        tv_devices_id = (TextView) findViewById(R.id.tv_devices_id);
        tv_devices_name = (TextView) findViewById(R.id.tv_devices_name);
        bluetoothState = (CheckBox) findViewById(R.id.bluthstate_checkbox);
        bluetoothSecretkey = (RelativeLayout) findViewById(R.id.secretkey);
        addBluetooth = (RelativeLayout) findViewById(R.id.addblooth);
        connectBlooth = (RelativeLayout) findViewById(R.id.connect_blooth);
        mBindDeviceLl = (LinearLayout) findViewById(R.id.ll_bind_device); //绑定设备
    }

    public void initActions() {
        bluetoothState.setOnClickListener(this);
        bluetoothSecretkey.setOnClickListener(this);
        addBluetooth.setOnClickListener(this);
        mBindDeviceLl.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh manager on each resume matches the unbind done in onStop.
        sdkManager = new HzgSDKManager(handler, this);
        producter = ManufacturerUtils.getManufacturer();
        showViewByProduct();
    }

    private void showViewByProduct(){
        // On a POS device all four reader rows are hidden, and on a phone all are shown; this is
        // checked again on each resume.
        if (AppDevUtils.isPos()) {
            addBluetooth.setVisibility(View.GONE);
            bluetoothState.setVisibility(View.GONE);
            connectBlooth.setVisibility(View.GONE);
            mBindDeviceLl.setVisibility(View.GONE);
        } else {
            addBluetooth.setVisibility(View.VISIBLE);
            bluetoothState.setVisibility(View.VISIBLE);
            connectBlooth.setVisibility(View.VISIBLE);
            mBindDeviceLl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.act_device_manage;
    }

    @Override
    public void onClick(View v) {
        // Quick repeated clicks are dropped before any action runs.
        if (DoubleClickedUtils.isDoubleClicked()) {
            return;
        }
        switch (v.getId()) {
            case R.id.secretkey:
                showDonwloadSecretkeyDialog();
                break;
            case R.id.addblooth: // 添加蓝牙 -> 配对页面
                connectDevice();
                break;
            case R.id.bluthstate_checkbox: // 设置蓝牙设备
                setBluetoothDevice();
                break;
            case R.id.ll_bind_device://绑定机器页面
                bindDevice();
                break;
        }
    }

    /**
     * The entry value is saved before ActConnectDevice starts, because that activity reads it in
     * init. ACTFROMBINDMACHINE makes it close without a toast after connecting.
     */
    private void bindDevice() {
        Intent intent = new Intent(this, ActConnectDevice.class);
        spUtils.put("toConnectFrom", "ACTFROMBINDMACHINE");
        startActivity(intent);
    }

    private void connectDevice() {
        Intent intent = new Intent(this, ActConnectDevice.class);
        // CONNECT matches no special case there, so it starts at the chooser, back steps from
        // pairing to the chooser, and success shows a toast.
        spUtils.put("toConnectFrom", "CONNECT");
        startActivity(intent);
    }

    /**
     * 重新 打Key（写Key）
     */
    private void showDonwloadSecretkeyDialog() {
        CustomerAlertView.Builder builder = new CustomerAlertView.Builder(this, true, false);

        builder.setTitle(R.string.alert_title);
        builder.setMessage(getString(R.string.new_down_key_tip_msg));

        builder.setPositiveButton(R.string.qh_dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // For that one package name the manager checks the written POS ID itself; for all
                // others the reader must already be connected before ActPosKeyDownload opens.
                if ("com.pay.ectong".equalsIgnoreCase(getPackageName())) {
                    sdkManager.isPOSIDWroteOrNot(); // 检查是否已经写过posid
                } else {
                    // 验证是否连接设备
                    if (!sdkManager.isConnected(false)) {
                        Toast.makeText(ActDevManage.this, "请先连接设备", 0).show();
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setClass(ActDevManage.this, ActPosKeyDownload.class);
                    startActivity(intent);
                }

            }
        });
        builder.setNegativeButton(R.string.qh_dialog_cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }


    /**
     * 设置设备 蓝牙  音频
     *
     * 如果之前没有连接过设备, 请点击"添加蓝牙" ->  选择设备
     */
    private void setBluetoothDevice() {
        // When connected, the reader is closed with 315, the same code the handler treats as a
        // disconnect. When not connected, nothing happens unless a DeviceId was saved. In that
        // case a loading view shows, and the isAudio flag picks audio auto-connect or a Bluetooth
        // open by the saved id and name.
        if (isBluetoothConnect) {
            sdkManager.closeDevice(315);
        } else {
            if (!TextUtils.isEmpty(spUtils.get("DeviceId", ""))) {
                LoadingView.show(ActDevManage.this, ActDevManage.this, getString(R.string.loading_view_normal_msg));
                if (spUtils.get("isAudio", false)){
                    openAudio(); //音频
                    return ;
                }
                openBule(); // 蓝牙
            }
        }

    }

    public void openAudio(){
        sdkManager.autoConnect();
    }

    public void openBule(){
        sdkManager.justOpenBlue(spUtils.get("DeviceId",""), spUtils.get("DeviceName",""));
    }

    /**
     * APP方式
     * <p>已知设备信息  获取post id key</p>
     */
    private void tryGetFilecode() {
        // MACHINENO comes from the MACHINENO preference on a POS device and from
        // external_machineno otherwise. FACTORY is the device manufacturer mapped to its network
        // name.
        LoadingView.show(this, this, R.string.try_get_posdevid_posid_fillcode);
        RequestParam param = RequestParam.build();
        param.put("VER", "66");
        String factory = ManufacturerUtils.getNetManufacturer(ManufacturerUtils.getNonPhoneManufacturer(this));
        param.put("FACTORY", factory);
        param.put("MACHINENO", AppDevUtils.isPos() ? spUtils.get("MACHINENO", "") : spUtils.get("external_machineno", ""));
        NetUtils.requestDataWithCallbackSession(param, "/mtp/cloud/getThreeFactors.do", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The callback can run off the main thread, so the loading view and the error
                // dialog are handled on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                LoadingView.dismiss();
                DialogUtils.showCustomTip(ActDevManage.this, getString(R.string.net_error));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here, before switching threads, and only the string is passed
                // on.
                final String body = response.body().string();
                // The reply is handled on the main thread: it shows views and talks to the reader.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onFilecode(body);
                    }
                });
            }
        });
    }

    private void onFilecode(String result) {
                LoadingView.dismiss();

                // 响应中含有机具密钥信息，只记录长度
                Log.e("NET_QUERY_FILCODE：", "length=" + result.length());
                // The reply is normalised before parsing, and both the org.json check and the
                // fastjson map read the normalised text.
                result = StringUtil.dealResponseResult(result);
                try {
                    JSONObject buget_request = new JSONObject(result);
                    String respcodeStr = buget_request.optString("RESP");
                    // Only RESP "000" counts as success; a missing RESP yields an empty string and
                    // falls through to the input dialog.
                    if ("000".equals(respcodeStr)) {
                        // Each value is cast to String, so a non-string value throws and ends in
                        // the catch. A missing key gives null, which is joined into the user data
                        // as "null".
                        Map userInfoMap = (Map) JSON.parse(result);
                        String posdeviceid = (String) userInfoMap.get("POSDEVID");
                        String posid = (String) userInfoMap.get("POSID");
                        String fillcode = (String) userInfoMap.get("FILLCODE");
                        String printName = (String) userInfoMap.get("MERNAME");
                        // ---- 存入SP
                        spUtils.put("POSDEVID", posdeviceid);
                        spUtils.put("POSID", posid);
                        spUtils.put("FILLCODE", fillcode);
                        spUtils.put("PRINTNAME", printName);

                        // ---- 写入A8
                        String userdata = posdeviceid + "|"
                                + posid + "|" + fillcode + "|" + printName;
                        // Example: POSDEVID D1, POSID P1, FILLCODE F1 and MERNAME Shop give
                        // "D1|P1|F1|Shop", written with code FT_POS.
                        sdkManager.setUserDataInDev(FT_POS, fileUserData, userdata);
                        return;
                    }
                } catch (Exception e) {

                }

                // Reached when RESP is not "000" or when parsing or casting throws.
                handler.sendEmptyMessage(SHOW_INPUT_DIALOG);
    }

    /**
     * SDK方式
     *
     * 获取后台三要素后，进行写入到机具
     * @param posDevId
     * @param post_id
     * @param fill_code
     * @param printName
     */
    public void onGetFile(String posDevId, String post_id, String fill_code, String printName) {
        // Unlike onFilecode, the values go to the store from SPHZGUtil rather than the activity's
        // spUtils, and device_model is set to A8. The user data is built in the same order and
        // written the same way.
        SPUtils sputils = SPHZGUtil.getHZGSputils();
        sputils.put("POSID", post_id);
        sputils.put("POSDEVID", posDevId);
        sputils.put("FILLCODE", fill_code);
        sputils.put("PRINTNAME", printName);
        sputils.put("device_model", "A8");

        String userdata = posDevId + "|" + post_id + "|"
                + fill_code + "|" + printName;
        sdkManager.setUserDataInDev(FT_POS, fileUserData, userdata);
    }

    public void onCancelFile() {

    }

    /**
     * 输入界面
     */
    private void showInputDialog() {

    }


    @Override
    protected void onStop(){
        super.onStop();
        // Unbinds the manager's service on every stop; onResume builds a new manager before the
        // screen is used again.
        if (sdkManager != null) {
            sdkManager.unbindService();
        }
    }

}
