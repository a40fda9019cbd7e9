package com.qh.hy.hgj.event;

import com.qh.hy.hgj.base.BaseEvent;

/**
 * 完善商户信息
 */
public class SubmitIdentityEvent extends BaseEvent {

}
