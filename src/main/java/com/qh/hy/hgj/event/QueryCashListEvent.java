package com.qh.hy.hgj.event;

import com.qh.hy.hgj.base.BaseEvent;

/**
 * 获取计划提现流水金额
 */
public class QueryCashListEvent extends BaseEvent {

}
