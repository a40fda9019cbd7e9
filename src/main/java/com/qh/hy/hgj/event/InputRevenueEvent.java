package com.qh.hy.hgj.event;

import com.qh.hy.hgj.base.BaseEvent;

/**
 * 流水录入
 */
public class InputRevenueEvent extends BaseEvent {

}
