package com.qh.hy.hgj.event;

import com.qh.hy.hgj.base.BaseEvent;

/**
 * 下载功能权限标识
 */
public class DownFuncAuthEvent extends BaseEvent {

}
