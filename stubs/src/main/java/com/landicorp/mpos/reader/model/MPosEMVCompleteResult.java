// Stand-in for the Landi mPOS reader SDK (the device isn't available here).
package com.landicorp.mpos.reader.model;

/** The reader's answer to the host's reply: the card's final decision and the response DOL. */
public class MPosEMVCompleteResult {

    public enum AC {
        AC_APPROVE, AC_DENIAL, IC_TRADE_FAILED
    }

    private AC ac;
    private byte[] responDOL;

    public AC getAc() {
        return ac;
    }

    public byte[] getResponDOL() {
        return responDOL;
    }
}
