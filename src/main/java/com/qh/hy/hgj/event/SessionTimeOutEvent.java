package com.qh.hy.hgj.event;

import com.qh.hy.hgj.base.BaseEvent;

/**
 * 会话超时
 */
public class SessionTimeOutEvent extends BaseEvent {

}
