/*
 * Lets the user pick a Bluetooth card reader of the model saved as device_model, connect to it and
 * read its info. searchDevice fills LiandiBlueAdapter through HzgSDKManager; tapping a row stops
 * the search and opens the device with OPEN_DEVICE_SUCC. mHandler answers OPEN_DEVICE_SUCC by
 * saving the id and name and asking for device info with GOT_DEVICE_INFO, answers that by calling
 * hasChooseBlue on the host, and answers 276 with a failure toast. Search starts on each resume
 * and stops on pause.
 */
package com.qh.hy.hgj.ui.setting;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.landicorp.robert.comm.api.DeviceInfo;
import com.qh.hy.hgj.R;
import com.qh.hy.hgj.mypossdk.HzgSDKManager;
import com.qh.hy.hgj.tools.DoubleClickedUtils;
import com.qh.hy.hgj.tools.SPHZGUtil;
import com.qh.hy.hgj.tools.ToastUtil;
import com.qh.hy.lib.mpossdk.liandi35.LiandiBlueAdapter;
import com.qh.hy.lib.utils.SPUtils;
import com.qh.hy.lib.widget.LoadingView;

/**
 * 蓝牙刷卡器配对：按选定的型号（device_model）搜索设备，点选后连接，读出设备信息，然后通知界面。
 */
public class BlueFragment extends Fragment implements View.OnClickListener {

    /**
     * 连接好蓝牙刷卡器后回调
     */
    public interface IBlueFragmentListner {
        void hasChooseBlue();
    }

    /**
     * Message codes handed to the SDK with openDevice and getDeviceinfo and matched again in
     * mHandler.
     */
    private static final int OPEN_DEVICE_SUCC = 0x2001;
    private static final int GOT_DEVICE_INFO = 0x2002;

    private IBlueFragmentListner listener;
    private Context mContext;
    private SPUtils spUtils;
    private HzgSDKManager sdkManager;
    private LiandiBlueAdapter blueAdapter;
    private Button btn_search;
    private DeviceInfo choosenDevice;

    /**
     * Created with no Looper argument, so it uses the looper of the thread that builds the
     * fragment.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case OPEN_DEVICE_SUCC:
                    // choosenDevice was set by the row click just before openDevice, so these are
                    // the id and name of the device just opened.
                    spUtils.put("DeviceId", choosenDevice.getIdentifier());
                    spUtils.put("DeviceName", choosenDevice.getName());
                    sdkManager.getDeviceinfo(GOT_DEVICE_INFO);
                    break;
                case GOT_DEVICE_INFO:
                    LoadingView.dismiss();
                    if (listener != null) {
                        listener.hasChooseBlue();
                    }
                    break;
                case 276:
                    LoadingView.dismiss();
                    ToastUtil.show(getString(R.string.connect_blue_failure));
                    break;
                default:
                    break;
            }
        }
    };

    public static BlueFragment getInstance(Bundle arguments) {
        BlueFragment fragment = new BlueFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // The host activity must implement IBlueFragmentListner; otherwise this cast throws
        // ClassCastException on attach.
        listener = (IBlueFragmentListner) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(mContext, R.layout.fragment_blue, null);
        ListView lv_blue = (ListView) view.findViewById(R.id.lv_blue);
        btn_search = (Button) view.findViewById(R.id.btn_search);
        btn_search.setOnClickListener(this);
        spUtils = SPHZGUtil.getHZGSputils();
        blueAdapter = new LiandiBlueAdapter(mContext);
        lv_blue.setAdapter(blueAdapter);
        lv_blue.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (DoubleClickedUtils.isDoubleClicked()) {
                    return;
                }
                choosenDevice = blueAdapter.getDeviceInfo(position);
                // The scan stops before the chosen device is opened; the loading view stays up
                // until a GOT_DEVICE_INFO or 276 message dismisses it.
                sdkManager.stopSeaechDevice();
                LoadingView.show(mContext, (Activity) mContext, getString(R.string.connecting_device));
                sdkManager.openDevice(choosenDevice, OPEN_DEVICE_SUCC);
            }
        });
        // Created before onResume runs, because onResume calls searchDevice, which needs
        // sdkManager.
        sdkManager = new HzgSDKManager(mHandler, mContext);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        searchDevice();
    }

    @Override
    public void onPause() {
        super.onPause();
        sdkManager.stopSeaechDevice();
    }

    @Override
    public void onClick(View v) {
        if (DoubleClickedUtils.isDoubleClicked()) {
            return;
        }
        // Restart: any running search is stopped before a new one, which also clears the list.
        sdkManager.stopSeaechDevice();
        searchDevice();
    }

    /**
     * 按型号搜索蓝牙设备，找到的设备加入列表
     */
    private void searchDevice() {
        blueAdapter.clear();
        String model = spUtils.get("device_model", "");
        // The model match ignores case, e.g. "m36" picks searchM36Device; an empty or unknown
        // model searches nothing and asks the user to choose a device first.
        if ("M35".equalsIgnoreCase(model)) {
            sdkManager.searchM35Device(blueAdapter);
        } else if ("M36".equalsIgnoreCase(model)) {
            sdkManager.searchM36Device(blueAdapter);
        } else if ("M18".equalsIgnoreCase(model)) {
            sdkManager.searchM18Device(blueAdapter);
        } else {
            ToastUtil.show(getString(R.string.choose_device_first));
        }
    }
}
