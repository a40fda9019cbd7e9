package com.qh.hy.hgj.event;

import com.qh.hy.hgj.base.BaseEvent;

/**
 * 网络登录
 */
public class NetLoginEvent extends BaseEvent {

}
