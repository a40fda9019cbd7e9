// Stand-in for the Landi mPOS reader SDK (the device isn't available here).
package com.landicorp.mpos.reader.model;

/** The card data the reader read in the EMV process. */
public class MPosEMVProcessResult {

    public enum CardHolderAuthentication {
        ONLINE_PIN_AUTH, WITHOUT_ONLINE_PIN
    }

    private CardHolderAuthentication authentication;
    private String pan;
    private String track2;
    private String expireData;
    private String panSerial;

    public CardHolderAuthentication getAuthentication() {
        return authentication;
    }

    public String getPan() {
        return pan;
    }

    public String getTrack2() {
        return track2;
    }

    public String getExpireData() {
        return expireData;
    }

    public String getPanSerial() {
        return panSerial;
    }

    public MPosEMVProcessResult(CardHolderAuthentication authentication, String pan, String track2, String expireData, String panSerial) {
        this.authentication = authentication;
        this.pan = pan;
        this.track2 = track2;
        this.expireData = expireData;
        this.panSerial = panSerial;
    }
}
