/*
 * Adds no state to BaseEvent, so listeners tell it apart by class alone.
 */
package com.qh.hy.hgj.event;

import com.qh.hy.hgj.base.BaseEvent;

public class ScanOrderSubmitEvent extends BaseEvent {

}
