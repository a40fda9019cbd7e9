package com.qh.hy.hgj.event;

import com.qh.hy.hgj.base.BaseEvent;

/**
 * 版本检查
 */
public class QueryVersionEvent extends BaseEvent {

}
