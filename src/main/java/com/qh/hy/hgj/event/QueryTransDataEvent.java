package com.qh.hy.hgj.event;

import com.qh.hy.hgj.base.BaseEvent;

/**
 * 流水查询
 */
public class QueryTransDataEvent extends BaseEvent {

}
