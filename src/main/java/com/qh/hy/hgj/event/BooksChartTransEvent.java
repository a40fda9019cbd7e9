/*
 * Bar-chart sync event with one int tag that marks the direction: 0 for transfer out, 1 for
 * transfer in.
 */
package com.qh.hy.hgj.event;

import com.qh.hy.hgj.base.BaseEvent;

/**
 * 柱状图消息同步
 */
public class BooksChartTransEvent extends BaseEvent {

    /**
     * 转出
     */
    public final static int BOOKS_CHART_TRANS_OUT = 0;
    /**
     * 转入
     */
    public final static int BOOKS_CHART_TRANS_IN = 1;

    /**
     * 转出/转入类型
     */
    private int TAG = -1;

    /**
     * Returns -1 until setTAG runs, and -1 matches neither direction constant.
     */
    public int getTAG() {
        return TAG;
    }

    /**
     * Stores any int without checking that it is 0 or 1.
     */
    public void setTAG(int TAG) {
        this.TAG = TAG;
    }

}
