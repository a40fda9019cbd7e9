package com.qh.hy.hgj.base;

/**
 * 网络请求结果的Event基类，通过EventBus发送
 */
public class BaseEvent {

    /**
     * 请求状态
     */
    public enum EVENT_STATUS {
        EVENT_SUCCESS, EVENT_ERROR
    }

    private EVENT_STATUS status = EVENT_STATUS.EVENT_SUCCESS;
    /**
     * 成功时为NetResult（postNotDeal为原始字符串），失败时为null
     */
    private Object msg;
    private String tag;

    public EVENT_STATUS getStatus() {
        return status;
    }

    public void setStatus(EVENT_STATUS status) {
        this.status = status;
    }

    public Object getMsg() {
        return msg;
    }

    public void setMsg(Object msg) {
        this.msg = msg;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
