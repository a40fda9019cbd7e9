/*
 * Wraps the EthernetLib driver for wired Ethernet and PPPoE control, with each public method
 * forwarding to a single driver call. The driver is only created when DeviceHelper reports a
 * supported device, so every method that reaches it depends on that check at construction.
 * setEnabled and setMode read the current driver flag first and only ask for a change when it
 * differs. Most Ethernet methods return a fixed result without touching the driver when mockMode
 * is set, while setMode and the PPPoE section always go to the driver.
 */
package com.landicorp.communication;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.NetworkInfo;

import com.landicorp.andcomlib.ethernet.EthernetLib;
import com.landicorp.system.DeviceHelper;

public class EthernetManager2 {

    private static final int TIMEOUT_MS = 120000;
    private static final String TAG = "comm_tag_andcomlib_Eth";
    /**
     * When true, the Ethernet methods skip the driver and return fixed values: true, STATE_UNKNOWN
     * or CONNECTED.
     */
    private boolean mockMode = false;


    /**
     * getMode returns STATE_UNKNOWN in mock mode; otherwise it returns the driver's integer
     * without mapping it to these codes.
     */
    public static final int STATE_UNKNOWN = 0;

    public static final int STATE_ON = 1;

    public static final int STATE_OFF = 2;

    public static final int STATE_STATIC = 3;
    public static final int STATE_DHCP = 4;


    /**
     * Stays null unless the constructor found a supported device.
     */
    EthernetLib ethernetDriver;

    Context context;

    /**
     * On an unsupported device neither the context nor the driver is set, so any later call that
     * reaches the driver throws NullPointerException.
     */
    public EthernetManager2(Context context) {
        if (DeviceHelper.isSupportedDevice()) {
            this.context = context;
            ethernetDriver = new EthernetLib(context);
        }

    }

    public boolean setEnabled(boolean enable) {

        if (mockMode) {
            return true;
        }

        boolean result = true;
        // If the driver already reports the requested state, no driver call is made and true is
        // returned. For example, Ethernet already on with enable=true returns true at once.
        if (ethernetDriver.isEthernetEnabled2() != enable) {
            result = applyEnabled(enable);
        }
        return result;
    }

    private boolean applyEnabled(boolean enabled) {
        return ethernetDriver.setEthernetEnabled(enabled);

    }

    private boolean applyMode(boolean enabled) {
        return ethernetDriver.setPppoeEnabled(enabled);
    }

    /**
     * get EthernetMode
     *
     * @return working mode of ethernet
     */
    public int getMode() {
        if (mockMode) {
            return STATE_UNKNOWN;
        }
        return ethernetDriver.getEthernetState2();

    }

    public boolean matchesState(NetworkInfo.State state) {
        if (mockMode) {
            return true;
        }
        // Returns the boolean from waitForEthConnectState for the requested state.
        return ethernetDriver.waitForEthConnectState(state);
    }


    public boolean setMode(boolean enabled) {
        // Uses the same compare-then-apply pattern on the PPPoE flag, but with no mock-mode
        // shortcut.
        if (ethernetDriver.isPppoeEnabled2() == enabled) {
            return true;
        } else {
            return applyMode(enabled);
        }
    }


    public boolean configureStatic(String addr, String gate, String dns1, String dns2, String net) {

        if (mockMode) {
            return true;
        }
        return ethernetDriver.ethStaticIpConnect2(addr, gate, dns1, dns2, net);

    }

    public boolean setProxy(String ip, String port) {
        if (mockMode) {
            return true;
        }
        return ethernetDriver.pppoeConnect2(ip, port);
    }


    /**
     * request ethernet connection
     *
     * @return true if connection to ethernet succeeds
     */
    public boolean isConnected() {
        if (mockMode) {
            return true;
        }
        // Starts a DHCP connection through ethDhcpConnect2 and returns its outcome.
        return ethernetDriver.ethDhcpConnect2();
    }

    /**
     * disconnect ethernet connection
     *
     * @return true if disconnection of ethernet succeeds
     */
    public boolean isWorking() {
        if (mockMode) {
            return true;
        }

        // Calls disconnectEth and returns its result.
        return ethernetDriver.disconnectEth();
    }

    /**
     * get current state of ethernet
     *
     * @return current state of ethernet
     */
    public NetworkInfo.State getState() {
        if (mockMode) {
            return NetworkInfo.State.CONNECTED;
        }
        // Reports the Ethernet connection state. getNetworkState reads the PPPoE state instead.
        return ethernetDriver.getEthConnectState();
    }








    //----------------------Pppoe----------------------------

    public NetworkInfo.State getNetworkState() {
        return ethernetDriver.getPppoeConnectState();
    }



    public boolean isInState(NetworkInfo.State state) {
        // Returns the boolean from waitForPppoeConnectState for the requested state.
        return ethernetDriver.waitForPppoeConnectState(state);
    }

    public boolean isLinkUp() {
        // Disconnects PPPoE and returns the driver's result.
        return ethernetDriver.disconnectPppoe();
    }

    public int getLinkSpeed() {
        return ethernetDriver.getEthernetIfaceState2();
    }


    public int getMtu() {
        return ethernetDriver.getEthernetCarrierState2();
    }


    public String getMacAddress() {
        return ethernetDriver.getEthernetIfaceName2();
    }


    public String getStringProperty(String s) {
        return ethernetDriver.getEthernetHwaddr2(s);
    }


    public DhcpInfo getDhcpInfo() {
        return ethernetDriver.getDhcpInfo2();
    }


    public boolean applyStatic(String ip, String gateway, String dns1, String dns2, String netMask) {


        // Passes the five strings to setupPppoe2 in the same order they were received.
        return ethernetDriver.setupPppoe2(ip, gateway, dns1,
                dns2, netMask);
    }



    public boolean isCableConnected() {
        // Calls startPppoe2; isPluggedIn below calls stopPppoe2.
        return ethernetDriver.startPppoe2();
    }

    public boolean isPluggedIn() {
        return ethernetDriver.stopPppoe2();
    }


    public String getIpAddress() {
        return ethernetDriver.getPppoePhyIface2();
    }


}
