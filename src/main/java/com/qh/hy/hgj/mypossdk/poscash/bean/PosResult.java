/*
 * Pairs a string holding JSON data together with its MAC with the order ID it belongs to; both are
 * set in the constructor and can be replaced through setters.
 */
package com.qh.hy.hgj.mypossdk.poscash.bean;

public class PosResult {

    private String jsonAndMacStr; //json字符串及MAC
    private String orderId; //订单号

    public PosResult(String jsonAndMacStr, String orderId) {
        this.jsonAndMacStr = jsonAndMacStr;
        this.orderId = orderId;
    }

    public String getJsonAndMacStr() {
        return jsonAndMacStr;
    }

    public void setJsonAndMacStr(String jsonAndMacStr) {
        this.jsonAndMacStr = jsonAndMacStr;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
