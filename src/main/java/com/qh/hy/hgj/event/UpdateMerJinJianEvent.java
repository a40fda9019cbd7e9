package com.qh.hy.hgj.event;

import com.qh.hy.hgj.base.BaseEvent;

/**
 * 进件更新资料
 * 
 */
public class UpdateMerJinJianEvent  extends BaseEvent{

}
