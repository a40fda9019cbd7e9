/*
 * Terminal event whose eventType selects one of four operations, coded 0 to 3: add a terminal,
 * authenticate it, query its status, or add terminals in batch.
 */
package com.qh.hy.hgj.event;

import com.qh.hy.hgj.base.BaseEvent;

/**
 * 终端Event
 */
public class TerminalEvent extends BaseEvent {

    /**
     * 新增终端
     */
    public static final int ADD_TERMINAL = 0;
    /**
     * 终端认证
     */
    public static final int AUTH_TERMINAL = 1;
    /**
     * 查询终端状态
     */
    public static final int QUERY_TERMINAL_STATUS = 2;
    /**
     * 批量新增终端
     */
    public static final int ADD_MORE_TERMINAL = 3;

    /**
     * Event type
     */
    private int eventType = -1;

    /**
     * Returns -1 if setEventType was never called, and -1 matches none of the four codes.
     */
    public int getEventType() {
        return eventType;
    }

    /**
     * Any int is stored unchecked, so values outside 0 to 3 pass through unchanged.
     */
    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

}
