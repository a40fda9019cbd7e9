// Stand-in for the Landi mPOS reader SDK (the device isn't available here).
package com.landicorp.mpos.reader.model;

/** What the reader reports about itself. */
public class MPosDeviceInfo {
    public String clientSN;
    public String deviceSN;
    public String productModel;
    public String userSoftVer;
    public String hardwareSN;
}
