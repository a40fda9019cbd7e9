package com.qh.hy.hgj.event;

import com.qh.hy.hgj.base.BaseEvent;

/**
 * 下单操作事件
 */
public class OrderSubmitEvent extends BaseEvent {

}
