/*
 * A serializable menu-permission entry that holds an id, a name, an icon value, a parent id, an
 * ordering value and a level, all as strings. Entries nest through a list of the same type, so a
 * tree can be expressed by that list or by parent ids. There are plain accessors only, with no
 * checks.
 */
package com.qh.hy.hgj.ui.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 选菜单的权限
 * 
 */
public class AuthInfoBean implements Serializable{
	private String FUNCID;
	private String NAME;
	private String MINICON;
	private String PARENTID;
	private String ORDERSEQ;
	private String FUNCLEVEL;
	/**
	 * Holds the child entries; neither constructor creates this list, so it stays null until the
	 * setter is called.
	 */
	private List<AuthInfoBean> FUNCAUTHINFOS;

	public AuthInfoBean() {
	}

	/**
	 * Sets only the id and the name, and every other field, including the child list, stays null.
	 */
	public AuthInfoBean(String funcId, String name) {
		FUNCID = funcId;
		NAME = name;
	}

	public String getFUNCID() {
		return FUNCID;
	}

	public void setFUNCID(String fUNCID) {
		FUNCID = fUNCID;
	}

	public String getNAME() {
		return NAME;
	}

	public void setNAME(String nAME) {
		NAME = nAME;
	}

	public String getMINICON() {
		return MINICON;
	}

	public void setMINICON(String mINICON) {
		MINICON = mINICON;
	}

	public String getPARENTID() {
		return PARENTID;
	}

	public void setPARENTID(String pARENTID) {
		PARENTID = pARENTID;
	}

	public String getORDERSEQ() {
		return ORDERSEQ;
	}

	public void setORDERSEQ(String oRDERSEQ) {
		ORDERSEQ = oRDERSEQ;
	}

	public String getFUNCLEVEL() {
		return FUNCLEVEL;
	}

	public void setFUNCLEVEL(String fUNCLEVEL) {
		FUNCLEVEL = fUNCLEVEL;
	}

	public List<AuthInfoBean> getFUNCAUTHINFOS() {
		return FUNCAUTHINFOS;
	}

	public void setFUNCAUTHINFOS(List<AuthInfoBean> fUNCAUTHINFOS) {
		FUNCAUTHINFOS = fUNCAUTHINFOS;
	}
}
