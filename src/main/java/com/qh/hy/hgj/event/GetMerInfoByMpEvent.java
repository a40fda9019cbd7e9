package com.qh.hy.hgj.event;

import com.qh.hy.hgj.base.BaseEvent;

/**
 * 根据手机号获取商户信息
 */
public class GetMerInfoByMpEvent extends BaseEvent {

}
