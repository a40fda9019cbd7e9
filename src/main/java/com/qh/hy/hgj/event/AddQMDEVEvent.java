/*
 * Empty subclass of BaseEvent, so only its class distinguishes it from other events.
 */
package com.qh.hy.hgj.event;

import com.qh.hy.hgj.base.BaseEvent;

public class AddQMDEVEvent extends BaseEvent {

}
