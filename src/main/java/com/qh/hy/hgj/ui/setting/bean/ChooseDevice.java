/*
 * One entry of the device choice dialog: a display name, a drawable resource id for its icon, and
 * a hasChoose flag that ChooseDevAdapter reads to pick the chosen or unchosen marker.
 */
package com.qh.hy.hgj.ui.setting.bean;

/**
 * 类名称: ChooseDevice<br>
 * 功能:选择设备弹框实体类<br>
 */
public class ChooseDevice {
    private String deviceName;
    private int deviceResourcesId;
    private boolean hasChoose;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public boolean isHasChoose() {
        return hasChoose;
    }

    public void setHasChoose(boolean hasChoose) {
        this.hasChoose = hasChoose;
    }

    /**
     * Takes the flag before the resource id, which is a different order from the fields.
     */
    public ChooseDevice(String deviceName, boolean hasChoose,int deviceResourcesId){
        this.deviceName = deviceName;
        this.hasChoose = hasChoose;
        this.deviceResourcesId = deviceResourcesId;
    }

    public int getDeviceResourcesId() {
        return deviceResourcesId;
    }

    public void setDeviceResourcesId(int deviceResourcesId) {
        this.deviceResourcesId = deviceResourcesId;
    }
}
