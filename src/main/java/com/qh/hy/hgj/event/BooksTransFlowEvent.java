package com.qh.hy.hgj.event;

import com.qh.hy.hgj.base.BaseEvent;

/**
 * 小额账簿支出，收入，转入，转出
 */
public class BooksTransFlowEvent extends BaseEvent {

}
