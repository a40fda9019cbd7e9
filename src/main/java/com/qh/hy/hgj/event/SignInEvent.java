package com.qh.hy.hgj.event;

import com.qh.hy.hgj.base.BaseEvent;

/**
 * 签到
 */
public class SignInEvent extends BaseEvent {

}
