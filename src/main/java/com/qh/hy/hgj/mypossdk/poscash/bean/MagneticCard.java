/*
 * Holds the values read from a magnetic-stripe card as strings and carries them between Android
 * components as a Parcelable. It has the same shape as the chip-card class but without the PAN
 * sequence number and chip data field, so its parcel holds seven strings. writeToParcel and the
 * Parcel constructor must keep the same order.
 */
package com.qh.hy.hgj.mypossdk.poscash.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MagneticCard implements Parcelable {

    private String cardNum;
    private String expireData;
    private String trackData1;
    private String trackData2;
    private String trackData3;
    private String pinBlock;
    private String svn;

    public MagneticCard() {
    }

    /**
     * Reads back in writeToParcel's order; Parcel strings carry no names, so reordering either
     * side shifts values between fields.
     */
    protected MagneticCard(Parcel in) {
        cardNum = in.readString();
        expireData = in.readString();
        trackData1 = in.readString();
        trackData2 = in.readString();
        trackData3 = in.readString();
        pinBlock = in.readString();
        svn = in.readString();
    }

    /**
     * Rebuilds MagneticCard instances and arrays from a Parcel; newArray returns an array of
     * nulls.
     */
    public static final Creator<MagneticCard> CREATOR = new Creator<MagneticCard>() {
        @Override
        public MagneticCard createFromParcel(Parcel in) {
            return new MagneticCard(in);
        }

        @Override
        public MagneticCard[] newArray(int size) {
            return new MagneticCard[size];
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
     * 0 means the parcel holds no file descriptors.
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
        dest.writeString(pinBlock);
        dest.writeString(svn);
    }
}
