// Stand-in for the Landi mPOS reader SDK (the device isn't available here).
package com.landicorp.mpos.reader.model;

public class MPosTrackParameter {
    private byte panCache;
    private byte timeout;
    private Byte trackKeyIndex;
    private byte manufacturerCode;

    public void setPanCache(byte panCache) {
        this.panCache = panCache;
    }

    public void setTimeout(byte timeout) {
        this.timeout = timeout;
    }

    public void setTrackKeyIndex(Byte trackKeyIndex) {
        this.trackKeyIndex = trackKeyIndex;
    }

    public void setManufacturerCode(byte manufacturerCode) {
        this.manufacturerCode = manufacturerCode;
    }

    public Byte getTrackKeyIndex() {
        return trackKeyIndex;
    }
}
