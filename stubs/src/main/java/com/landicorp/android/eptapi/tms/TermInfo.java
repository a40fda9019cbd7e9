// Stand-in for the Landi smart-POS SDK "eptapi" (the APOS A8 terminal isn't available here).
package com.landicorp.android.eptapi.tms;

/** Terminal information filled in by TMS.getTermInfo. */
public class TermInfo {
    String terminalType;
    String equipmentManufacturers;
    String platform;
    String sn;

    public String getTerminalType() {
        return terminalType;
    }

    public String getEquipmentManufacturers() {
        return equipmentManufacturers;
    }

    public String getPlatform() {
        return platform;
    }

    public String getSn() {
        return sn;
    }
}
