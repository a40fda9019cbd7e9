package com.qh.hy.hgj.event;

import com.qh.hy.hgj.base.BaseEvent;

/**
 * 刷卡支付事件
 */
public class QueryPosPayEvent extends BaseEvent {

}
