/*
 * Holds one order's seven string fields and carries them across a Parcel. The Parcel constructor
 * and writeToParcel are the only way into and out of the parcelled form, and both move the fields
 * in the same fixed order, ORDID first and SYSTIME last. Getters and setters give plain access to
 * the fields, which stay null until they are set.
 */
package com.qh.hy.hgj.ui.trading.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One order of the ORDLIST returned by the order query. Parcelable so that the list can hand it to
 * the detail screen as the "Order" extra.
 */
public class OrderInfo implements Parcelable {
    private String ORDID, RECVTYPE, ORDAMT, ORDFEE, TRANSSTAT, TRANSDATE, SYSTIME;

    public OrderInfo() {
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them. Parcel strings carry no
     * field names, so adding, removing or reordering a field in one method but not the other
     * shifts every later value into the wrong field.
     */
    protected OrderInfo(Parcel in) {
        ORDID = in.readString();
        RECVTYPE = in.readString();
        ORDAMT = in.readString();
        ORDFEE = in.readString();
        TRANSSTAT = in.readString();
        TRANSDATE = in.readString();
        SYSTIME = in.readString();
    }

    /**
     * The Android framework uses this to rebuild an OrderInfo, or an array of them, from a Parcel,
     * so it must stay public, static and named CREATOR.
     */
    public static final Creator<OrderInfo> CREATOR = new Creator<OrderInfo>() {
        @Override
        public OrderInfo createFromParcel(Parcel in) {
            return new OrderInfo(in);
        }

        @Override
        public OrderInfo[] newArray(int size) {
            return new OrderInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because the object holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ORDID);
        dest.writeString(RECVTYPE);
        dest.writeString(ORDAMT);
        dest.writeString(ORDFEE);
        dest.writeString(TRANSSTAT);
        dest.writeString(TRANSDATE);
        dest.writeString(SYSTIME);
    }

    public String getORDID() {
        return ORDID;
    }

    public void setORDID(String ORDID) {
        this.ORDID = ORDID;
    }

    public String getRECVTYPE() {
        return RECVTYPE;
    }

    public void setRECVTYPE(String RECVTYPE) {
        this.RECVTYPE = RECVTYPE;
    }

    public String getORDAMT() {
        return ORDAMT;
    }

    public void setORDAMT(String ORDAMT) {
        this.ORDAMT = ORDAMT;
    }

    public String getORDFEE() {
        return ORDFEE;
    }

    public void setORDFEE(String ORDFEE) {
        this.ORDFEE = ORDFEE;
    }

    public String getTRANSSTAT() {
        return TRANSSTAT;
    }

    public void setTRANSSTAT(String TRANSSTAT) {
        this.TRANSSTAT = TRANSSTAT;
    }

    public String getTRANSDATE() {
        return TRANSDATE;
    }

    public void setTRANSDATE(String TRANSDATE) {
        this.TRANSDATE = TRANSDATE;
    }

    public String getSYSTIME() {
        return SYSTIME;
    }

    public void setSYSTIME(String SYSTIME) {
        this.SYSTIME = SYSTIME;
    }
}
