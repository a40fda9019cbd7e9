package com.qh.hy.hgj.event;

import com.qh.hy.hgj.base.BaseEvent;

/**
 * 绑定借记卡
  */
public class AddDebitEvent extends BaseEvent {

}
