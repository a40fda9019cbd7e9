package com.qh.hy.hgj.event;

import com.qh.hy.hgj.base.BaseEvent;

/**
 * 提交商户进件信息
 */
public class SubmitJinjianInfoEvent extends BaseEvent {

}
