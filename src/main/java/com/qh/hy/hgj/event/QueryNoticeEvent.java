package com.qh.hy.hgj.event;

import com.qh.hy.hgj.base.BaseEvent;

/**
 * 查询公告
 */
public class QueryNoticeEvent extends BaseEvent {

}
