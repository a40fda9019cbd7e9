/*
 * Tags the network result of the terminal bind list query.
 */
package com.qh.hy.hgj.event

import com.qh.hy.hgj.base.BaseEvent

class QMDevList_QueryEvent:BaseEvent() {
}
