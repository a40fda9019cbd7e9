/*
 * Abstract base for a payment terminal. Subclasses connect to the hardware, return a DeviceInfo,
 * load keys and AIDs, and run the card-reading, PIN, MAC and encryption steps. These steps have
 * the same signatures as the ITransListener and IDownKeyListener methods. The public fields
 * identify the concrete device, and DeviceInfo carries the merchant and terminal details. Both are
 * plain mutable holders with no checks on their values.
 */
package com.qh.hy.hgj.trans.device;

import com.landicorp.android.mpos.reader.model.InputPinParameter;
import com.landicorp.android.mpos.reader.model.PBOCOnlineData;
import com.landicorp.android.mpos.reader.model.StartPBOCParam;

/**
 * 设备抽象类，用来描述硬件的基本功能和信息
 *
 */

public abstract class IDevice {
    public String factory;//厂商类型编号
    public String machineNo;//机器编号
    /**
     * Either HandPOS or SmartPOS; it stays null until a subclass or caller sets it.
     */
    public DeviceType deviceType;//设备类型

    public abstract void connectDevice();//连接设备

    public abstract DeviceInfo getDeviceInfo();//获取设备信息

    public abstract void startPBOC(StartPBOCParam param);//开始刷卡流程

    public abstract void loadMainkey(String keyIndex, String key);

    public abstract void loadPinkey(String keyIndex, String key);

    public abstract void loadMackey(String keyIndex, String key);

    public abstract void loadTrackkey(String keyIndex, String key);

    public abstract void getPinBloc(int keyIndex, InputPinParameter param);

    public abstract void getPANPlain(int keyIndex);

    public abstract void getTrackDataPlain(int keyIndex);

    public abstract void calculateMac(int keyIndex, String mackData);

    public abstract void calculateSuccMac(int keyIndex, String mackData);

    public abstract void cipherData(byte keyIndex, byte[] desinData, byte mode);

    public abstract void addAid(String aid);

    public abstract void addPubkey(String pubkey);

    public abstract void clearAid(String aid);

    public abstract void clearPubkey(String pubkey);

    public abstract void devicePBOCStop();

    public abstract void onlineDataPro(int flag, PBOCOnlineData pbocOnlineData);

    public abstract void waitingCard(int transType, String amount, String cardNo, int cardTypeCode);


    /**
     * A plain data holder whose getters and setters only read and write the public fields. Any
     * field can be null until it is set.
     */
    public static class DeviceInfo {
        public String merchantNo;//商户号
        public String merchantName;//商户名称
        public String terminalNo;//终端号
        public String batchNo;//批次号
        public String traceNo;//流水号
        /**
         * The getter and setter pass this array by reference, so a caller that changes the
         * returned array also changes this object.
         */
        public byte[] taximeterData;//标准计程参数

        public String getMerchantNo() {
            return merchantNo;
        }

        public void setMerchantNo(String merchantNo) {
            this.merchantNo = merchantNo;
        }

        public String getMerchantName() {
            return merchantName;
        }

        public void setMerchantName(String merchantName) {
            this.merchantName = merchantName;
        }

        public String getTerminalNo() {
            return terminalNo;
        }

        public void setTerminalNo(String terminalNo) {
            this.terminalNo = terminalNo;
        }

        public String getBatchNo() {
            return batchNo;
        }

        public void setBatchNo(String batchNo) {
            this.batchNo = batchNo;
        }

        public String getTraceNo() {
            return traceNo;
        }

        public void setTraceNo(String traceNo) {
            this.traceNo = traceNo;
        }

        public byte[] getTaximeterData() {
            return taximeterData;
        }

        public void setTaximeterData(byte[] taximeterData) {
            this.taximeterData = taximeterData;
        }
    }

}
