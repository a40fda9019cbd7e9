package com.qh.hy.hgj.event;

import com.qh.hy.hgj.base.BaseEvent;

/**
 * 查询进件状态
 */
public class SubmitJinjianStatusEvent extends BaseEvent {

}
