/*
 * Carries no data of its own, so its class is its only distinguishing feature.
 */
package com.qh.hy.hgj.event;

import com.qh.hy.hgj.base.BaseEvent;

public class QueryOrderListEvent extends BaseEvent {

}
