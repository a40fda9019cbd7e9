/*
 * Holds the values read from a chip card as strings, with getters and setters, and carries them
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor handle the
 * nine fields in the same order, and CREATOR links the two. Any field that is added, removed or
 * reordered must change in both places in the same way, or values land in the wrong fields.
 */
package com.qh.hy.hgj.mypossdk.poscash.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * IC卡信息
 */
public class ICCard implements Parcelable {

    private String cardNum;  //卡号
    private String expireData; //过期时间
    private String trackData1; //磁道一信息
    private String trackData2; //磁道二信息
    private String trackData3; //磁道三信息
    /**
     * Starts as "001" only for cards built with the no-argument constructor; the Parcel
     * constructor overwrites it with whatever was written, including null.
     */
    private String panSerial = "001"; //默认001

    private String icData;  //IC数据域
    private String pinBlock; //密码数据包
    private String svn;

    public ICCard() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; Parcel strings carry no
     * names, so a mismatch silently shifts values into other fields.
     */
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

    /**
     * Lets Android rebuild ICCard instances and arrays from a Parcel; newArray returns an array of
     * nulls of the requested size.
     */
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

    /**
     * 0 declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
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
}
