/*
 * Holds a phone value, a device id and a device name as three strings, filled by the
 * three-argument constructor or the setters.
 */
package com.qh.hy.hgj.mypossdk.bean;

public class Device {
    private String PHONENUE;
    private String DEVICEID;
    private String DEVICENAME;

    public Device(){}
    /**
     * Arguments are stored as given with no checks, so any field may be null.
     */
    public Device(String PHONENUE,String DEVICEID,String DEVICENAME ){
        this.PHONENUE = PHONENUE;
        this.DEVICEID = DEVICEID;
        this.DEVICENAME = DEVICENAME;
    }


    public String getPHONENUE() {
        return PHONENUE;
    }

    public void setPHONENUE(String PHONENUE) {
        this.PHONENUE = PHONENUE;
    }

    public String getDEVICEID() {
        return DEVICEID;
    }

    public void setDEVICEID(String DEVICEID) {
        this.DEVICEID = DEVICEID;
    }

    public String getDEVICENAME() {
        return DEVICENAME;
    }

    public void setDEVICENAME(String DEVICENAME) {
        this.DEVICENAME = DEVICENAME;
    }
}
