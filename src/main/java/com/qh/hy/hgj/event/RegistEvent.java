package com.qh.hy.hgj.event;

import com.qh.hy.hgj.base.BaseEvent;

/**
 * 注册
 * 
 */
public class RegistEvent extends BaseEvent {

}
