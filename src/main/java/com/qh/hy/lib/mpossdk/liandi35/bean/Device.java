/*
 * Plain LitePal record that pairs a phone number with a device ID and a device name. Extending
 * DataSupport gives it LitePal's save and query operations. The empty constructor lets instances
 * be created first and filled through the setters.
 */
package com.qh.hy.lib.mpossdk.liandi35.bean;

import org.litepal.crud.DataSupport;

public class Device extends DataSupport {
    private String PHONENUE;
    private String DEVICEID;
    private String DEVICENAME;

    public Device(){}
    public Device(String phoneNum, String deviceID,String deviceName){
        this.PHONENUE = phoneNum;
        this.DEVICEID = deviceID;
        this.DEVICENAME = deviceName;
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
