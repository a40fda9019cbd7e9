package com.qh.hy.hgj.event;

import com.qh.hy.hgj.base.BaseEvent;

/**
 * 查询签约信息
 */
public class QuerySignEvent extends BaseEvent {

}
