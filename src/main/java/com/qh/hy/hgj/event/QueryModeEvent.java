package com.qh.hy.hgj.event;

import com.qh.hy.hgj.base.BaseEvent;

/**
 * 查询支持方式
 */
public class QueryModeEvent extends BaseEvent {

}
