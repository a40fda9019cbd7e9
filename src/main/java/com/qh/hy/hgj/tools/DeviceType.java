/*
 * Builds a new list, on each call, of the external card-reader models offered for selection, each
 * with a name and image.
 */
package com.qh.hy.hgj.tools;

import android.content.Context;

import com.qh.hy.hgj.R;
import com.qh.hy.hgj.ui.setting.bean.ChooseDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * 可连接的外接刷卡设备（名称格式：厂商-型号）
 */
public class DeviceType {

    public static List<ChooseDevice> getDeviceType(Context context) {
        List<ChooseDevice> list = new ArrayList<>();
        // Each entry starts unselected. Because the list is new on every call, a caller can change
        // selection without affecting later calls.
        list.add(new ChooseDevice("联迪-M35", false, R.drawable.device_ld_m35));
        list.add(new ChooseDevice("联迪-M36", false, R.drawable.device_ld_m36));
        list.add(new ChooseDevice("联迪-M18", false, R.drawable.device_ld_m18));
        list.add(new ChooseDevice("联迪-M15", false, R.drawable.device_ld_m15));
        return list;
    }
}
