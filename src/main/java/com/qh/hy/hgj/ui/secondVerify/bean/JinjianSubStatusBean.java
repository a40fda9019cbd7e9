/*
 * Tracks the state of one sub-item of the merchant application. A single status character ('0' to
 * '3') is turned into boolean flags, and a numeric flag names the item's local image file for the
 * current customer. Together these decide whether the image must be fetched again (isNeedDownload)
 * or the item resubmitted (isNeedSubmit). Beans can be chained in both directions, because
 * setNextBean also points the next bean back at this one.
 */
package com.qh.hy.hgj.ui.secondVerify.bean;

import com.qh.hy.hgj.base.Config;
import com.qh.hy.hgj.tools.UserHelper;

import java.io.File;

/**
 * Description:进件资料中很多子项的状态
 */

public class JinjianSubStatusBean {
//    '0':验证成功 '1':验证失败'2':未验证'3':验证中
    private char statusChar=' ';
    /**
     * At most one of these four flags is true. Only the constructor or setStatusChar sets them
     * from statusChar, and all stay false for any character outside '0'–'3'.
     */
    private boolean isSuccessed=false;
    private boolean isFailure=false;
    private boolean isInit=false;
    private boolean isVerifying=false;
    /**
     * Independent of statusChar: only setOk changes it.
     */
    private boolean isOk=false;

    // 文件名上的标识
    private int fileNameFlag;

    private JinjianSubStatusBean nextBean;
    private JinjianSubStatusBean preBean;
    private String requestKey;
    private String textContent;

    public JinjianSubStatusBean() {
    }

    public JinjianSubStatusBean(char status) {
        this();
        this.statusChar = status;
        switch (status){
            case '0':
                isSuccessed = true;
                break;
            case '1':
                isFailure = true;
                break;
            case '3':
                isVerifying = true;
                break;
            case '2':
                isInit = true;
                break;
        }
    }


    public JinjianSubStatusBean(char status, int fileNameFlag) {
        this(status);
        this.fileNameFlag = fileNameFlag;
    }

    /**
     * A status of '0', '1' or '3' with no local file means the image must be fetched. A status of
     * '2', or an unknown status, never needs a download.
     */
    public boolean isNeedDownload(){
        String path=getFilePath();
        File file=new File(path);
        if(isSuccessed && !file.exists()){
            return true;
        }
        if(isVerifying && !file.exists()){
            return true;
        }
        if(isFailure && !file.exists()){
            return true;
        }
        return false;
    }

    public File getFile(){
        String path=getFilePath();
        return new File(path);
    }

    public String getFilePath(){
        // The flag is appended directly after the customer id, with no separator. For example, id
        // "1001" and flag 2 give ImagePath + "10012.jpg".
        return Config.ImagePath + UserHelper.getCustId() + this.fileNameFlag + ".jpg";
    }

    public boolean isFileExisted(){
        // Requires more than one byte, so an empty or one-byte file counts as absent.
        return  getFile().exists() && getFile().length() > 1;
    }

    public boolean isNeedSubmit(){
        return isFailure || isInit || isVerifying;
    }

    public boolean isOk() {
        return isOk;
    }

    public void setOk(boolean ok) {
        isOk = ok;
    }

    public boolean isFailure() {
        return isFailure;
    }

    public void setFailure(boolean failure) {
        isFailure = failure;
    }

    public char getStatusChar() {
        return statusChar;
    }

    public void setStatusChar(char statusChar) {
        this.statusChar = statusChar;
        // Clear every flag before setting the new one; otherwise a previous status would stay true
        // alongside it.
        isSuccessed=isFailure=isInit=isVerifying=false;
        switch (statusChar){
            case '0':
                isSuccessed = true;
                break;
            case '1':
                isFailure = true;
                break;
            case '3':
                isVerifying = true;
                break;
            case '2':
                isInit = true;
                break;
        }
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public JinjianSubStatusBean getNextBean() {
        return nextBean;
    }

    public void setNextBean(JinjianSubStatusBean nextBean) {
        this.nextBean = nextBean;
        if(this.nextBean!=null){
            this.nextBean.setPreBean(this);
        }
    }

    public JinjianSubStatusBean getPreBean() {
        return preBean;
    }

    public void setPreBean(JinjianSubStatusBean preBean) {
        this.preBean = preBean;
    }

    public String getRequestKey() {
        return requestKey;
    }

    public void setRequestKey(String requestKey) {
        this.requestKey = requestKey;
    }

    public int getFileNameFlag() {
        return fileNameFlag;
    }

    public void setFileNameFlag(int fileNameFlag) {
        this.fileNameFlag = fileNameFlag;
    }
}
