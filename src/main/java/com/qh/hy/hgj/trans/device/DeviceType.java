package com.qh.hy.hgj.trans.device;

/**
 * 设备类型枚举表
 */

public enum DeviceType {
    HandPOS,//手刷
    SmartPOS;//智能POS（二合一）

}
