// Stand-in for the Landi mPOS reader SDK (the device isn't available here).
package com.landicorp.android.mpos.reader.model;

/** A PIN request: card number, amount (12 digits), timeout in seconds and the PIN key slot. */
public class InputPinParameter {
    private String cardNO;
    private String amount;
    private long timeout;
    private byte pinkeyIndex;

    public String getCardNO() {
        return cardNO;
    }

    public void setCardNO(String cardNO) {
        this.cardNO = cardNO;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public byte getPinkeyIndex() {
        return pinkeyIndex;
    }

    public void setPinkeyIndex(byte pinkeyIndex) {
        this.pinkeyIndex = pinkeyIndex;
    }
}
