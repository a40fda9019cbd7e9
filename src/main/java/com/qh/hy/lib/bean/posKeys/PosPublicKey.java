/*
 * Holds a single string value K, set through the constructor or the setter, with no checks or
 * conversion on it.
 */
package com.qh.hy.lib.bean.posKeys;

public class PosPublicKey {

    private String K;

    public PosPublicKey()
    {
        
    }
    
    public PosPublicKey(String k)
    {
        this.K = k;
    }
    
    public String getK() {
        return K;
    }

    public void setK(String K) {
        this.K = K;
    }
}
