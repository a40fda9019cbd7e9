/*
 * Implements IDeviceFactory; createDevice returns null for any deviceType string, null included.
 */
package com.qh.hy.hgj.trans;

import com.qh.hy.hgj.trans.device.IDevice;

/**
 * 设备工厂，用来生成终端设备实例
 *
 */

public class DeviceFactory implements IDeviceFactory{


    @Override
    public IDevice createDevice(String deviceType) {
        return null;
    }
}
