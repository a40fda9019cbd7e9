package com.qh.hy.hgj.event;

import com.qh.hy.hgj.base.BaseEvent;

/**
 * 短信Event
 */
public class MessageEvent extends BaseEvent {

}
