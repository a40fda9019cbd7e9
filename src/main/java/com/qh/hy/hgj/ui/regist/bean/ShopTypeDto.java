/*
 * Carries five string properties through plain getters and setters that copy values without
 * checks.
 */
package com.qh.hy.hgj.ui.regist.bean;

public class ShopTypeDto {
    private String SHOPTYPE;
    private String SHOPTYPENAME;
    private String STAT; 
    private String STATDESC;
    private String CAT1ID;
	public String getSHOPTYPE() {
		return SHOPTYPE;
	}
	/**
	 * The parameter differs from the field only in case, so the unqualified assignment targets the
	 * field rather than being shadowed.
	 */
	public void setSHOPTYPE(String sHOPTYPE) {
		SHOPTYPE = sHOPTYPE;
	}
	public String getSHOPTYPENAME() {
		return SHOPTYPENAME;
	}
	public void setSHOPTYPENAME(String sHOPTYPENAME) {
		SHOPTYPENAME = sHOPTYPENAME;
	}
	public String getSTAT() {
		return STAT;
	}
	public void setSTAT(String sTAT) {
		STAT = sTAT;
	}
	public String getSTATDESC() {
		return STATDESC;
	}
	public void setSTATDESC(String sTATDESC) {
		STATDESC = sTATDESC;
	}
	public String getCAT1ID() {
		return CAT1ID;
	}
	public void setCAT1ID(String cAT1ID) {
		CAT1ID = cAT1ID;
	}
}
