package com.qh.hy.hgj.event;

import com.qh.hy.hgj.base.BaseEvent;

/**
 * 新闻列表
 * 
 */
public class NewsEvent extends BaseEvent {

}
