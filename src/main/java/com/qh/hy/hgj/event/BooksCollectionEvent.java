/*
 * Event whose TAG selects the collection period: today, this week or this month.
 */
package com.qh.hy.hgj.event;

import com.qh.hy.hgj.base.BaseEvent;

/**
 * 小额账簿 - 收款交易全部，日，周，月
 */
public class BooksCollectionEvent extends BaseEvent {

    /**
     * 今日交易
     */
    public final static int GET_TRANS_TODAY = 1;

    /**
     * 本周交易
     */
    public final static int GET_TRANS_WEEK = 2;

    /**
     * 本月交易
     */
    public final static int GET_TRANS_MONTH = 3;

    /**
     * 获取交易类型标记： 1 今日交易，2 本周交易， 3 本月交易
     */
    private int TAG = -1;

    /**
     * The constants start at 1, so both the default -1 and 0 match none of them.
     */
    public int getTAG() {
        return TAG;
    }

    /**
     * Any int is stored unchecked, including values outside the range 1 to 3.
     */
    public void setTAG(int TAG) {
        this.TAG = TAG;
    }
}
