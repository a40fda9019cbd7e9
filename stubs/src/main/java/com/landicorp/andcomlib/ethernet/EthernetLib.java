// Stand-in for the Landi Ethernet/PPPoE driver library (the terminal's Ethernet port isn't available
// here).
package com.landicorp.andcomlib.ethernet;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.NetworkInfo;

/**
 * The Ethernet and PPPoE driver. There is no port here: it stays off and disconnected, and every
 * request fails.
 */
public class EthernetLib {
    public static final int ETH_STATE_DISABLED = 0;

    public EthernetLib(Context context) {
    }

    public boolean isEthernetEnabled2() {
        return false;
    }

    public boolean setEthernetEnabled(boolean enabled) {
        return false;
    }

    public boolean isPppoeEnabled2() {
        return false;
    }

    public boolean setPppoeEnabled(boolean enabled) {
        return false;
    }

    public int getEthernetState2() {
        return ETH_STATE_DISABLED;
    }

    public boolean waitForEthConnectState(NetworkInfo.State state) {
        return state == NetworkInfo.State.DISCONNECTED;
    }

    public NetworkInfo.State getEthConnectState() {
        return NetworkInfo.State.DISCONNECTED;
    }

    public boolean ethStaticIpConnect2(String addr, String gate, String dns1, String dns2, String mask) {
        return false;
    }

    public boolean ethDhcpConnect2() {
        return false;
    }

    public boolean disconnectEth() {
        return true;
    }

    public boolean pppoeConnect2(String user, String password) {
        return false;
    }

    public NetworkInfo.State getPppoeConnectState() {
        return NetworkInfo.State.DISCONNECTED;
    }

    public boolean waitForPppoeConnectState(NetworkInfo.State state) {
        return state == NetworkInfo.State.DISCONNECTED;
    }

    public boolean disconnectPppoe() {
        return true;
    }

    public int getEthernetIfaceState2() {
        return 0;
    }

    public int getEthernetCarrierState2() {
        return 0;
    }

    public String getEthernetIfaceName2() {
        return null;
    }

    public String getEthernetHwaddr2(String iface) {
        return null;
    }

    public DhcpInfo getDhcpInfo2() {
        return null;
    }

    public boolean setupPppoe2(String iface, String user, String password, String dns1, String dns2) {
        return false;
    }

    public boolean startPppoe2() {
        return false;
    }

    public boolean stopPppoe2() {
        return true;
    }

    public String getPppoePhyIface2() {
        return null;
    }
}
