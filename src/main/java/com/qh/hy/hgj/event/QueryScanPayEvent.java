package com.qh.hy.hgj.event;

import com.qh.hy.hgj.base.BaseEvent;

/**
 * 扫描支付事件
 */
public class QueryScanPayEvent extends BaseEvent {

}
