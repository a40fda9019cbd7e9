package com.qh.hy.hgj.net;

/**
 * 网络请求返回结果，state 0 成功，1 失败
 */
public class NetResult {
    private int state;
    private String content;
    private String err_code;
    private String err_msg;

    public NetResult() {
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getErr_code() {
        return err_code;
    }

    public void setErr_code(String err_code) {
        this.err_code = err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }
}
