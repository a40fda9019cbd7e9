// Stand-in for the Landi mPOS reader SDK (the device isn't available here).
package com.landicorp.mpos.reader.model;

/** The reader's answer after cardholder verification: the next step and the online DOL data. */
public class MPosEMVContinueTradeResult {

    public enum EMVContinueTradeOption {
        APPROVE, DENIAL, IC_FALL_BACK, ONLINE_REQUEST
    }

    private EMVContinueTradeOption option;
    private byte[] dol;

    public EMVContinueTradeOption getOption() {
        return option;
    }

    public byte[] getDol() {
        return dol;
    }

    public MPosEMVContinueTradeResult(EMVContinueTradeOption option, byte[] dol) {
        this.option = option;
        this.dol = dol;
    }
}
