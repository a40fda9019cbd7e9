/*
 * Holds a single string value P, set through the constructor or the setter, with no checks on it.
 */
package com.qh.hy.lib.bean.posKeys;

public class PosArgsKey {

    private String P;

    public PosArgsKey()
    {
        
    }
    
    public PosArgsKey(String p)
    {
        this.P = p;
    }
    
    public String getP() {
        return P;
    }

    public void setP(String P) {
        this.P = P;
    }
}
