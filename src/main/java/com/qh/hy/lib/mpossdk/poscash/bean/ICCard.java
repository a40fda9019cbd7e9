/*
 * Holds what is read from a chip card during one trade. HYPosCash fills the PAN, track 2, expiry,
 * chip data, PIN block and svn, then reads them back when building the sensitive data and the
 * transaction map. Parcelable support writes and reads all nine fields as strings in one fixed
 * order.
 */
package com.qh.hy.lib.mpossdk.poscash.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ICCard implements Parcelable {
    private String cardNum;
    private String expireData;
    private String trackData1;
    private String trackData2;
    private String trackData3;
    /**
     * This default is sent as ICSEQ unless setPanSerial is called. An unparcelled instance gets
     * whatever was written instead, null included.
     */
    private String panSerial = "001";
    private String icData;
    private String pinBlock;
    private String svn;



    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public String getExpireData() {
        return expireData;
    }

    public void setExpireData(String expireData) {
        this.expireData = expireData;
    }

    public String getTrackData1() {
        return trackData1;
    }

    public void setTrackData1(String trackData1) {
        this.trackData1 = trackData1;
    }

    public String getTrackData2() {
        return trackData2;
    }

    public void setTrackData2(String trackData2) {
        this.trackData2 = trackData2;
    }

    public String getTrackData3() {
        return trackData3;
    }

    public void setTrackData3(String trackData3) {
        this.trackData3 = trackData3;
    }

    public String getPanSerial() {
        return panSerial;
    }

    public void setPanSerial(String panSerial) {
        this.panSerial = panSerial;
    }

    public String getIcData() {
        return icData;
    }

    public void setIcData(String icData) {
        this.icData = icData;
    }

    public String getPinBlock() {
        return pinBlock;
    }

    public void setPinBlock(String pinBlock) {
        this.pinBlock = pinBlock;
    }

    public String getSvn() {
        return svn;
    }

    public void setSvn(String svn) {
        this.svn = svn;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the protected constructor field for field; changing one side
        // alone shifts every later value into the wrong field.
        dest.writeString(cardNum);
        dest.writeString(expireData);
        dest.writeString(trackData1);
        dest.writeString(trackData2);
        dest.writeString(trackData3);
        dest.writeString(panSerial);
        dest.writeString(icData);
        dest.writeString(pinBlock);
        dest.writeString(svn);
    }

    public static final Creator<ICCard> CREATOR = new Creator<ICCard>() {
        @Override
        public ICCard createFromParcel(Parcel in) {
            return new ICCard(in);
        }

        @Override
        public ICCard[] newArray(int size) {
            return new ICCard[size];
        }
    };

    /**
     * Starts with every field null except panSerial, which keeps its default.
     */
    public ICCard() {
    }

    protected ICCard(Parcel in) {
        cardNum = in.readString();
        expireData = in.readString();
        trackData1 = in.readString();
        trackData2 = in.readString();
        trackData3 = in.readString();
        panSerial = in.readString();
        icData = in.readString();
        pinBlock = in.readString();
        svn = in.readString();
    }
}
