package com.qh.hy.hgj.event;

import com.qh.hy.hgj.base.BaseEvent;

/**
 * 签约激活
 */
public class SignSendEvent extends BaseEvent {
}
