/*
 * Describes one POS card payment as a sequence of steps. It covers the checks and setup before a
 * trade, the callbacks for magnetic and IC card reads, and the order ID, encryption and MAC steps
 * that build the final trade data.
 */
package com.qh.hy.lib.mpossdk.poscash;

public interface IPOSCash {
    /**
     * Twelve zeros: both the fixed-width amount format and the value that getCashAmount returns
     * for rejected input, which checkAmount treats as invalid.
     */
    String CASH_AMOUNT_DEFAULT = "000000000000";
    String FROM_CASH = "FROMCASH";
    //判断密钥下载是否完成
    boolean isKeyDownComplete();
    //提示下载POS机的密钥
    void startKeyLoad();
    //对输入的交易金额进行处理
    String getCashAmount(String str);
    //开始获取终端信息
    void getTerminalInfo();
    //检查交易金额
    boolean checkAmount(String str);
    //判断是否已获取定位
    boolean hasGPRS();
    //重新获取GPRS定位
    void getGPRS();
    //启动POS交易
    void startPosCash(String str);
    //等待手机POS机刷卡，等待手机POS机交易
    void waitCard();
    //获取磁道数据
    void getMagneticTrack(Object object);
    //获取磁道pinBlock密码
    void getMagneticPain(Object object);
    //获取密码数据
    void getMagneticPinBlock(Object object);
    //IC卡读卡成功
    void pbocEMVSucc(Object object);
    //PBOC处理IC卡交易密码处理完成
    void pbocSucc(Object object);
    //PBOC开始交易
    void startPBOC();
    // 联机交易，POS返回返回联机用的数据。
    void pbocOnline();
    //IC卡最终结果,返回数据或者需要进行结果的处理。
    void endPOBC();
    //PBOC将密码摘要和卡的数据数据加密以后返回密文数据，
    // 在服务器上进行解密并校验以后的结果
    String getSuccMac();

    /**
     * Returns the SVR value; in A8PosCash it is the account code followed by the key id, so "05"
     * and "2" give "052".
     */
    String getSVN(String accSvn, String pwdKeyId);
    //产生订单ID
    void getOrderId();

    //加密卡的敏感信息
    void getSens();
    // 返回传递数据
    String getTransJsonData(Object object);
    //返回交易数据的MAC
    String getTransMacData(Object object);
    //返回并且检验MAC的值
    boolean checkTransMac();

    boolean isConnected();

}
