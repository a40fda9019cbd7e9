package com.qh.hy.hgj.event;

import com.qh.hy.hgj.base.BaseEvent;

/**
 * 统计
 */
public class QueryStatisticsEvent extends BaseEvent {

}
