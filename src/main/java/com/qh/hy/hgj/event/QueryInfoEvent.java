/*
 * Plain BaseEvent subclass with no fields, so only its type identifies it.
 */
package com.qh.hy.hgj.event;

import com.qh.hy.hgj.base.BaseEvent;

public class QueryInfoEvent extends BaseEvent {

}
