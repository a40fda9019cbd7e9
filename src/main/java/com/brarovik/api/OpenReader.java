/*
 * Carries two strings, status and serviceCode, filled through the two-argument constructor or the
 * setters; both stay null after the no-argument constructor.
 */
package com.brarovik.api;

public class OpenReader {
	
	private String status;

	private String serviceCode;
	
	public OpenReader() {
		
	}
	
	public OpenReader(String status, String serviceCode) {
		this.status = status;
		this.serviceCode = serviceCode;
	}
	
	public String getServiceCode() {
		return serviceCode;
	}

	public String getStatus() {
		return status;
	}

	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}

	public void setStatus(String status) {
		this.status = status;
	}
	
	
}
