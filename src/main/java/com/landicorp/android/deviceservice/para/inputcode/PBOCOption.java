/*
 * Enumerates the EMV transaction options as int codes from 257 to 271. They cover magnetic stripe,
 * online purchase and inquiry, loads, cancels, pre-authorization steps, card-number-only reading
 * and offline data reads.
 */
package com.landicorp.android.deviceservice.para.inputcode;

/**
 * @brief PBOCOption用于EMV处理交易时的选项，目前仅支持联接触式IC卡
 */
public class PBOCOption {
    private final static int OFFSET = 256;
    /**
     * 磁条卡交易
     */
    public final static int MSC_PAY = 257;
    /**
     * 联机消费
     */
    public final static int ONLINE_PAY = 258;
    /**
     * 联机查询
     */
    public final static int ONLINE_INQUIRY = 259;
    /**
     * 联机子圈充值，卡片必须有余额，返回参数中才会有脚本返回
     */
    public final static int ONLINE_CREDIT_FOR_LOAD = 260;
    /**
     * 联机子圈充值，不检测余额
     */
    public final static int ONLINE_CREDIT_FOR_CIRCLE = 271;
    // 以下为联机模式,EMVResultRAS必须输入在线授权结果
    /**
     * 脱机确认，脱机查询
     */
    public final static int OFFLINE_INQUIRY = 261;
    /**
     * 联机撤销
     */
    public final static int ONLINE_CANCEL = 262;
    /**
     * 读二磁
     */
    public final static int GET_TRACK2 = 263;
    /**
     * 联机消费预授权，卡片余额不足以完成脚本，不会返回脚本信息
     */
    public final static int PRE_AUTH = 264;
    /**
     * 联机消费预授权完成请求 (预授权完成(清算))
     */
    public final static int PRE_AUTH_COMPLETE_REQUEST = 265;
    /**
     * 联微消费预授权取消
     */
    public final static int PRE_AUTH_CANCEL = 266;
    /**
     * 联机消费预授权完成通知 (离线)
     */
    public final static int PRE_AUTH_COMPLETE_NOTIFIATION = 267;
    /**
     * 联机消费预授权完成(清算)冲正
     */
    public final static int PRE_AUTH_COMPLETE_CANCEL = 268;
    /**
     * 不启用PBOC（可支持qPBOC），只获取卡号
     */
    public final static int NO_PBOC = 269;
    /**
     * 读取卡片脱机信息，计算业务应用密文,返回EMVAppResult时填充EMVAppOfflineInfo数据项
     */
    public final static int READ_IC_CARD_OFFLINE_INFO = 270;

}
