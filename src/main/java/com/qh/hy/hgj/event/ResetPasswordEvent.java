/*
 * Adds no fields or methods, so only its type distinguishes it from other events.
 */
package com.qh.hy.hgj.event;

import com.qh.hy.hgj.base.BaseEvent;

public class ResetPasswordEvent extends BaseEvent {

}
