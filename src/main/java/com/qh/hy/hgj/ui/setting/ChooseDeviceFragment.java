/*
 * Lets the user pick a card reader model from a horizontal list, saves the choice to the "QH_SP"
 * preferences, and then either returns control to the host activity or starts an audio connection.
 * Tapping a list item fills the selection fields through initDeviceInfo, and the confirm button
 * writes them out in btnSureOnClick. The HzgSDKManager is built with mHandler, so its messages
 * come back to handleMessage. There they become a reconnect, an adapter start, an insert-again
 * tip, or the host's connectAudio callback after the selection is recorded. The host activity must
 * implement both listener interfaces declared at the bottom.
 */
package com.qh.hy.hgj.ui.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.qh.hy.hgj.R;
import com.qh.hy.hgj.mypossdk.HzgSDKManager;
import com.qh.hy.hgj.tools.DeviceType;
import com.qh.hy.hgj.tools.DoubleClickedUtils;
import com.qh.hy.hgj.tools.ToastUtil;
import com.qh.hy.hgj.ui.setting.adapter.ChooseDevAdapter;
import com.qh.hy.hgj.ui.setting.bean.ChooseDevice;
import com.qh.hy.lib.customview.HorizontalListView;
import com.qh.hy.lib.utils.TipDialogUtils;

import java.util.ArrayList;
import java.util.List;

public class ChooseDeviceFragment extends Fragment implements View.OnClickListener {
    private IChooseDeviceListener listener;
    private IAudioDeviceListener audioDeviceListener;
    private List<ChooseDevice> deviceData = new ArrayList<>();
    private Button btn_sure;
    private HorizontalListView hlv_listview;
    private ChooseDevAdapter mAdapter;
    private String tag = "";
    /**
     * Model part of the chosen name, i.e. the text after the first hyphen; it is saved as
     * "device_model" and decides isAudio.
     */
    private String choosenDevice = "";
    /**
     * Changed only when the name contains "A8" or "联迪"; any other name keeps the previous value,
     * which starts as "".
     */
    private String chooseProducter = "";
    private String choosen = "";
    private boolean isAudio;
    private SharedPreferences sp;
    private SharedPreferences.Editor edit;
    /**
     * Set by a list tap and cleared in onResume, so after the fragment resumes the user must tap a
     * device again before confirming works.
     */
    private boolean hasChoose = false;
    private Context mContext;
    private Intent mIntent;
    private HzgSDKManager sdkManager;
    private Activity mActivity;
    private ChooseDevice currentDev;
    // Handles result codes sent by HzgSDKManager
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 288:
                    if (audioDeviceListener != null) {
                        // The flag is committed before connectAudio runs, so the host already sees
                        // the machine as selected when it reacts.
                        edit.putBoolean("SELECTEDMACHINE", true).commit();
                        audioDeviceListener.connectAudio();
                    }
                    break;
                case 295:
                    startAdapterAudio();
                    break;
                case 296:
                    showInsertAudio();
                    break;
                case 297:
                    sdkManager.autoConnect();
                    break;
                default:
                    break;
            }
        }
    };

    public static ChooseDeviceFragment getInstance(Bundle arguments) {
        ChooseDeviceFragment fragment = new ChooseDeviceFragment();
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
        mActivity = activity;
        // Both casts throw ClassCastException if the host activity does not implement the
        // interface.
        listener = (IChooseDeviceListener) activity;
        audioDeviceListener = (IAudioDeviceListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = View.inflate(mContext, R.layout.fragment_horizontal_choose_device, null);
        initParams(inflate);
        initActions();
        return inflate;
    }

    private void initParams(View inflate) {
        sp = mContext.getSharedPreferences("QH_SP", Context.MODE_PRIVATE);
        edit = sp.edit();
        btn_sure = (Button) inflate.findViewById(R.id.btn_sure);
        hlv_listview = (HorizontalListView) inflate
                .findViewById(R.id.hlv_listview);
        deviceData = DeviceType.getDeviceType(mContext);
        mAdapter = new ChooseDevAdapter(mContext, deviceData);
        hlv_listview.setAdapter(mAdapter);
        btn_sure.setOnClickListener(this);
        // The manager gets mHandler, so its results come back through handleMessage above.
        sdkManager = new HzgSDKManager(mHandler, mContext);
    }

    @Override
    public void onResume() {
        super.onResume();
        hasChoose = false;
    }

    private void initActions() {
        //设置点击之后，动态显示需要点击的图片
        hlv_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // All flags are cleared before the tapped item is flagged, so exactly one entry is
                // marked as chosen.
                mAdapter.setSelectPostion(position);
                for (int i = 0; i < deviceData.size(); i++) {
                    deviceData.get(i).setHasChoose(false);
                }
                hasChoose = true;
                currentDev = deviceData.get(position);
                choosen = currentDev.getDeviceName();
                // Names must contain a hyphen: for a name "X-M15" this gives "M15", which
                // initDeviceInfo then treats as an audio reader.
                choosenDevice = choosen.split("-")[1];
                // Must run after choosen and choosenDevice are set, because it reads both.
                initDeviceInfo();
                deviceData.get(position).setHasChoose(true);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initDeviceInfo() {
        if (choosen.contains("A8")) {
            chooseProducter = "LDWIZAR";
        } else if (choosen.contains("联迪")) {
            chooseProducter = "LD";
        }
        // Only M15 and ME11 count as audio readers; every other model sets isAudio back to false.
        if ("M15".equals(choosenDevice)
                || "ME11".equals(choosenDevice)) {
            isAudio = true;
        } else {
            isAudio = false;
        }
    }

    @Override
    public void onClick(View v) {
        if (DoubleClickedUtils.isDoubleClicked()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_sure:
                btnSureOnClick();
                break;
            default:
                break;
        }
    }

    public void btnSureOnClick() {
        if (!hasChoose) {
            ToastUtil.show("请先选择设备");
            return;
        }
        // Each key is committed on its own, so every write is stored synchronously before the
        // branch below runs.
        edit.putBoolean("isAudio", isAudio).commit();
        edit.putString("device_model", choosenDevice).commit();
        edit.putString("externalManufacturer", chooseProducter).commit();
        edit.putInt("deviceResourcesId", currentDev.getDeviceResourcesId()).commit();
        // When reached from login, the choice is only saved and the host continues; no SDK
        // connection is made here.
        if (sp.getString("toConnectFrom", "").equals("LOGIN")) {
            if (listener != null)
                listener.hasChooseDevice();
        } else {
            // The old manager is released and unbound before a fresh one is built, so only one
            // service binding stays active.
            if (sdkManager != null) {
                sdkManager.releaseReference();
                sdkManager.unbindService();
            }
            sdkManager = null;
            // Built on the activity: the reader's loading views and tips need it.
            sdkManager = new HzgSDKManager(mHandler, mContext);// 获取实例
            sdkManager.stopSeaechDevice();// 防止可能出现搜索设备的情况
            // Audio readers connect here, and their outcome arrives later as a handler message;
            // other readers go straight to the host callback.
            if (isAudio) {
                sdkManager.autoConnect();
            } else {
                if (listener != null)
                    listener.hasChooseDevice();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // sdkManager is created in onCreateView, so this relies on the view having been built.
        sdkManager.stopSeaechDevice(); // 退出要停止扫描设备
    }

    interface IChooseDeviceListener {
        void hasChooseDevice();
    }

    interface IAudioDeviceListener {
        void connectAudio();
    }

    /**
     * 选择插入逻辑
     */
    protected void showInsertAudio() {
        TipDialogUtils.showCustomTip(mContext, mContext.getString(R.string.connect_audio_failure_need_Insert_again));
    }

    protected void startAdapterAudio() {
        sdkManager.startAdapterAudio(mContext);
    }

    public ChooseDevice getCurrentDev(){
        return currentDev;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mContext is cleared before the SDK is released; nothing in the release calls here reads
        // it.
        mContext = null;
        if (sdkManager != null) {
            sdkManager.releaseReference();
            sdkManager.unbindService();
        }
    }
}
