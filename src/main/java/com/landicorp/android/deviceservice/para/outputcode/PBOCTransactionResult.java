/*
 * Defines the PBOC transaction outcome codes in two ranges: 513 to 518 for the contact flow and
 * 0xFB01 to 0xFB07 for the contactless quick flow. getDescription maps each code to a Chinese
 * description. It is a pure lookup with a fallback text, so callers may pass any int.
 */
package com.landicorp.android.deviceservice.para.outputcode;

/**
 * @brief PBOC事务处理结果
 */
public class PBOCTransactionResult {
    /**
     * Private, so only the derived codes from 513 (APPROVED) to 518 (FINISH) are visible outside.
     */
    private final static int PBOC_RESULT_OFFSET = 512;
    /**
     * 批准
     */
    public final static int APPROVED = PBOC_RESULT_OFFSET + 1;
    /**
     * 拒绝
     */
    public final static int DECLINED = PBOC_RESULT_OFFSET + 2;
    /**
     * 取消
     */
    public final static int CANCEL = PBOC_RESULT_OFFSET + 3;
    /**
     * 终止（被动授权时，由外接控制终止交易）
     */
    public final static int TERMINATED = PBOC_RESULT_OFFSET + 4;
    /**
     * 错误
     */
    public final static int ERROR = PBOC_RESULT_OFFSET + 5;
    /**
     * 完成
     */
    public final static int FINISH = PBOC_RESULT_OFFSET + 6;
    /**
     * 0xFB00 is 64256, giving QPBOC_ARQC 64257 up to QPBOC_NOT_CPU_CARD 64263. Unlike
     * PBOC_RESULT_OFFSET, it is public.
     */
    public final static int QPBOC_OFFSET = 0xFB00;
    public final static int QPBOC_ARQC = QPBOC_OFFSET + 1;
    public final static int QPBOC_AAC = QPBOC_OFFSET + 2;
    public final static int QPBOC_ERROR = QPBOC_OFFSET + 3;
    public final static int QPBOC_TC = QPBOC_OFFSET + 4;
    public final static int QPBOC_CONT = QPBOC_OFFSET + 5; // 转接触
    public final static int QPBOC_NO_APP = QPBOC_OFFSET + 6; // 无应用（可转UP Card）
    public final static int QPBOC_NOT_CPU_CARD = QPBOC_OFFSET + 7; // 该卡非type b/prot卡

    /**
     * 获取描述
     *
     * @return 文字描述
     */
    public static String getDescription(final int pbocResult) {
        // QPBOC_OFFSET has no case here and returns 其他错误, like any unknown value.
        // Each new constant needs its own case to get a description.
        switch (pbocResult) {
            // Case order does not matter because every value is distinct. For example, 0xFB05
            // matches QPBOC_CONT and returns 转接触卡.
            case APPROVED:
                return "批准";
            case CANCEL:
                return "取消";
            case DECLINED:
                return "拒绝";
            case TERMINATED:
                return "终止";
            case ERROR:
                return "错误";
            case FINISH:
                return "完成";
            case QPBOC_AAC:
                return "非接脱机交易拒绝";
            case QPBOC_ARQC:
                return "非接联机";
            case QPBOC_ERROR:
                return "交易失败";
            case QPBOC_TC:
                return "非接脱机交易批准";
            case QPBOC_CONT:
                return "转接触卡";
            case QPBOC_NO_APP:
                return "无应用(可转UP Card)";
            case QPBOC_NOT_CPU_CARD:
                return "该卡非TYPE B/PRO卡";
        }
        // 512, the private base value itself, also lands here because no constant equals it.
        return "其他错误";
    }
}
