/*
 * Event that reports progress through the key download sequence. downloadKeyStep holds one of the
 * seven step codes, 0 to 6, and transmitObject carries the payload for that step. The two fields
 * are set independently, so a fresh event reads step -1 and a null payload.
 */
package com.qh.hy.hgj.event;

import com.qh.hy.hgj.base.BaseEvent;

/**
 * 下载密钥事件
 * 
 */
public class DownloadKeyEvent extends BaseEvent {

    /**
     * 正在设置本地userData到pos
     */
    public static final int SET_USERDATA_INDEV = 0;
    /**
     * 成功获取下载密钥步骤
     */
    public static final int GET_STEP_SUCC = 1;
    /**
     * 下载主密钥
     */
    public static final int DOWNLOAD_MAIN_KEY = 2;
    /**
     * 网络确认下载主密钥
     */
    public static final int NET_GETMAINKEY_CONFIRM = 3;
    /**
     * 网络激活pos
     */
    public static final int NET_TERMINAL_BIND = 4;
    /**
     * 下载工作密钥
     */
    public static final int GET_WORK_KEY = 5;
    /**
     * 网络查询备案信息
     */
    public static final int NET_QUERY_FILCODE = 6;
    /**
     * 传输的对象
     */
    private Object transmitObject = null;
    /**
     * 密钥下载步骤
     */
    private int downloadKeyStep = -1;

    /**
     * Returns -1 until setDownloadKeyStep runs, and -1 matches none of the step constants.
     */
    public int getDownloadKeyStep() {
        return downloadKeyStep;
    }

    /**
     * No range check is made, so codes outside 0 to 6 are kept as given.
     */
    public void setDownloadKeyStep(int downloadKeyStep) {
        this.downloadKeyStep = downloadKeyStep;
    }

    /**
     * Typed as Object, so the receiver must cast it to whatever type was stored for the current
     * step.
     */
    public Object getTransmitObject() {
        return transmitObject;
    }

    public void setTransmitObject(Object transmitObject) {
        this.transmitObject = transmitObject;
    }
}
