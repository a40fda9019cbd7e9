/*
 * Plain mutable holder for one device record: every field is a nullable String that stays null
 * until set, with no validation or parsing.
 */
package com.qh.hy.hgj.ui.setting.bean

class QMDevice {
    var FACTORY: String? = null
    var MACHINENO: String? = null
    var TERMDESC: String? = null
    var MACHINETYPE: String? = null
    var STAT: String? = null
    var INDATE: String? = null
    var BINDDATE: String? = null
    var BINDTIME: String? = null
    var CUSTID: String? = null
    var OPERSEQID: String? = null
    var OPERID: String? = null
    var CASHTERMID: String? = null
}
