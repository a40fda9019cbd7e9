/*
 * Supplies the fixed client type code used for version-update queries.
 */
package com.qh.hy.hgj.tools;

/**
 * 贴牌信息
 */
public class OEMUtils {

    /**
     * 客户端类型（查询版本更新用）
     */
    public static String getClientType() {
        return "HZG";
    }
}
