/*
 * Holds one mutable string, set by the constructor or the setter and returned unchanged by the
 * getter.
 */
package com.qh.hy.lib.mpossdk.poscash.bean;

public class PosResult {
    private String jsonAndMacStr;

    public PosResult(String jsonAndMacStr) {
        this.jsonAndMacStr = jsonAndMacStr;
    }

    public String getJsonAndMacStr() {
        return jsonAndMacStr;
    }

    public void setJsonAndMacStr(String jsonAndMacStr) {
        this.jsonAndMacStr = jsonAndMacStr;
    }
}
