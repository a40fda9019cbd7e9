// Stand-in for the Landi mPOS reader SDK (the device isn't available here).
package com.landicorp.mpos.reader.model;

/** Start data of a contactless (qPBOC) trade: the amount, 12 digits in fen. */
public class MPosQPBOCStartTradeParameter {
    private String authorizedAmount;

    public String getAuthorizedAmount() {
        return authorizedAmount;
    }

    public void setAuthorizedAmount(String authorizedAmount) {
        this.authorizedAmount = authorizedAmount;
    }
}
