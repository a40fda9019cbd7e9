package com.qh.hy.hgj.event;

import com.qh.hy.hgj.base.BaseEvent;

/**
 * 商户信息
 * 
 */
public class ShopInfoEvent extends BaseEvent {

}
