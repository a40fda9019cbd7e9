package com.qh.hy.hgj.event;

import com.qh.hy.hgj.base.BaseEvent;

/**
 * 预下单刷卡操作事件
 */
public class OrderPosPayEvent extends BaseEvent {

}
