package com.qh.hy.hgj.event;

import com.qh.hy.hgj.base.BaseEvent;

/**
 * 修改手机
 */
public class ChangePhoneEvent extends BaseEvent {

}
