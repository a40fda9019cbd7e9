package com.qh.hy.hgj.event;

import com.qh.hy.hgj.base.BaseEvent;

/**
 * 查询快捷支付银行卡限额
 */
public class QueryMerLimitEvent extends BaseEvent {

}
