/*
 * Hosts the device-connection flow in one container, switching between a device-choosing fragment
 * and a Bluetooth pairing fragment and closing when either one reports success. The stored
 * "toConnectFrom" value is written by the screen that opened this one. It decides which fragment
 * shows first, whether back steps from pairing to choosing or closes, and whether a success toast
 * appears. The fragments call back through the listener interfaces: hasChooseDevice moves to
 * pairing, and hasChooseBlue and connectAudio end the activity.
 */
package com.qh.hy.hgj.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.qh.hy.hgj.R;
import com.qh.hy.hgj.base.BaseActivity;
import com.qh.hy.hgj.tools.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class ActConnectDevice extends BaseActivity implements BlueFragment.IBlueFragmentListner, ChooseDeviceFragment.IChooseDeviceListener, ChooseDeviceFragment.IAudioDeviceListener {

    private FragmentManager fm;
    private ChooseDeviceFragment newChooseDeviceFragment;
    private BlueFragment newBlueFragment;
    private static final String CHOOSE_TAG = "choose";
    private static final String BLUE_TAG = "blue";
    public static final int FIND_CUSTID_BACK = 0x1000;
    /**
     * Created in init and handed, as one object, to both fragment factories.
     */
    private Bundle bundle;

    @Override
    protected HeaderConfig getHeaderConfig() {
        HeaderConfig config = new HeaderConfig();
        config.eventBus = false;
        config.statusBar = true;
        config.lightStatusBar = true;
        return config;
    }

    @Override
    protected boolean hasCustomHeader() {
        return true;
    }

    @Override
    protected int getLayout() {
        return R.layout.act_connect_device;
    }

    @Override
    public void init() {
        bundle = new Bundle();
        newChooseDeviceFragment = ChooseDeviceFragment.getInstance(bundle);
        newBlueFragment = BlueFragment.getInstance(bundle);
        // Example: with toConnectFrom "SHUAKA" and a non-empty saved device_model, pairing opens
        // directly. With an empty model, or with any other entry value, the chooser opens first.
        String deviceModel = spUtils.get("device_model", "");
            if ("SHUAKA".equals(spUtils.get("toConnectFrom", ""))){
                if (!TextUtils.isEmpty(deviceModel)) {
                    setFragment(newBlueFragment, R.id.container, BLUE_TAG);
                } else {
                    setFragment(newChooseDeviceFragment, R.id.container, CHOOSE_TAG);
                }
            }else {
                setFragment(newChooseDeviceFragment, R.id.container, CHOOSE_TAG);
            }
    }

    /**
     * Adds the fragment when the container holds none and replaces otherwise, so the container
     * keeps one fragment rather than stacking them. Nothing happens on a null fragment or when the
     * layout lacks the container view.
     */
    private void setFragment(Fragment newFragment, int id, String tag) {
        if (null == newFragment){
            return;
        }
        if (findViewById(id) != null) {
            fm = getSupportFragmentManager();
            if (fm.findFragmentById(id) == null) {
                fm.beginTransaction().add(id, newFragment, tag).commit();
            } else {
                fm.beginTransaction().replace(id, newFragment, tag).commit();
            }
        }
    }

    /**
     *  设备已选择 -> 进入配对页面
     */
    @Override
    public void hasChooseDevice() {
        showFragment(1);
    }

    /**
     * Only 0 and 1 are handled; any other number does nothing.
     */
    private void showFragment(int num) {
        switch (num) {
            case 0: // 设备选择页面
                setFragment(newChooseDeviceFragment, R.id.container, CHOOSE_TAG);
                break;
            case 1: // 设备配对页面
                setFragment(newBlueFragment, R.id.container, BLUE_TAG);
                break;
        }
    }

    /**
     * Back goes through showOrFinish instead of the default, so from pairing it can return to the
     * chooser.
     */
    @Override
    public void onBackPressed() {
        showOrFinish();
    }

    /**  蓝牙设备已连接 */
    @Override
    public void hasChooseBlue() {
        // Every branch closes the activity; only the ACTFROMBINDMACHINE entry closes without the
        // success toast.
        if ("ACTFROMBINDMACHINE".equals(spUtils.get("toConnectFrom", ""))) {
            finish();
        } else if (spUtils.get("toConnectFrom", "").equals("LOGIN")) {
            ToastUtil.show("连接成功");
            finish();
        } else if ("SHUAKA".equals(spUtils.get("toConnectFrom", ""))) {
            ToastUtil.show("连接成功");
            finish();
        } else if ("SETTING".equals(spUtils.get("toConnectFrom", ""))) {
            ToastUtil.show("连接成功");
            finish();
        } else {
            ToastUtil.show("连接成功");
            finish();
        }
    }

    @Override
    public void connectAudio() {
        // "BINDMACHINE" reports the bound machine; every other entry closes as for a Bluetooth reader.
        if ("BINDMACHINE".equals(spUtils.get("toConnectFrom", ""))) {
            EventBus.getDefault().post("BindMachine");
            finish();
        } else {
            hasChooseBlue();
        }
    }

    /**
     * SHUAKA and SETTING entries always close on back. For other entries, back leaves the pairing
     * fragment for the chooser when that fragment is visible, and otherwise closes.
     */
    public void showOrFinish() {
        if ("SHUAKA".equals(spUtils.get("toConnectFrom", ""))) {
            finish();
        }else if ("SETTING".equals(spUtils.get("toConnectFrom", ""))) {
            finish();
        }else if (newBlueFragment.isVisible()) {
            showFragment(0);
        } else {
            finish();
        }
    }
}
