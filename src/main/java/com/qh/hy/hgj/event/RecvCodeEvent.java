package com.qh.hy.hgj.event;

import com.qh.hy.hgj.base.BaseEvent;

/**
 * 获取验证码
 */
public class RecvCodeEvent extends BaseEvent {

}
