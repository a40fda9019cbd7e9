// Stand-in for the Landi mPOS reader SDK (the device isn't available here).
package com.landicorp.mpos.reader.model;

/** The host's reply for the card: issuer authentication (91), response code and scripts 71/72. */
public class MPosPBOCOnlineData {
    private byte[] issuerAuthentication;
    private byte[] authorizationRespCode;
    private byte[] script71;
    private byte[] script72;

    public void setIssuerAuthentication(byte[] issuerAuthentication) {
        this.issuerAuthentication = issuerAuthentication;
    }

    public void setAuthorizationRespCode(byte[] authorizationRespCode) {
        this.authorizationRespCode = authorizationRespCode;
    }

    public void setScript71(byte[] script71) {
        this.script71 = script71;
    }

    public void setScript72(byte[] script72) {
        this.script72 = script72;
    }
}
