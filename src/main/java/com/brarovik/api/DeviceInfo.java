/*
 * Holds a device's sn string, given to the constructor or set and read back.
 */
package com.brarovik.api;

public class DeviceInfo {
	  private String sn;
	  public DeviceInfo() {  
	  }
	   
	  public DeviceInfo(String sn) {  
	    this.sn = sn;  
	  }  
	  public String getSn() {  
	    return sn;  
	  }  
	  public void setSn(String sn) {  
	    this.sn = sn;  
	  }  
}
