/*
 * Keeps a single network type active. enableNetworkType first turns off Wi-Fi, mobile data and, on
 * two named products, Ethernet and PPPoE, then enables only the requested type. The Wi-Fi, mobile
 * and Ethernet managers are all created in the constructor. The class also finds the device's
 * first non-loopback IPv4 address and checks dotted IPv4 strings.
 */
package com.landicorp.communication;

import android.content.Context;
import android.os.Build;

import com.landicorp.log.Logger;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class NetworkManager {

    WifiManager2 wifiManager;

    MobileManager mobileManager;

    EthernetManager2 ethernetManager;

    Context context;

    public final static int TYPE_NONE = 0;
    public final static int TYPE_MOBILE = 1;
    public final static int TYPE_WIFI = 2;
    /**
     * PRIMARY enables Ethernet through setEnabled, while ALT enables the PPPoE mode through
     * setMode.
     */
    public final static int TYPE_ETHERNET_PRIMARY = 3;
    public final static int TYPE_ETHERNET_ALT = 4;


    public NetworkManager(Context context) {
        this.context = context;
        wifiManager = new WifiManager2(context);
        mobileManager = new MobileManager(context);
        ethernetManager = new EthernetManager2(context);

    }

    private boolean isNetworkReady() {
        // Stops at the first disable that fails and returns false, leaving the remaining
        // interfaces untouched. Disabling mobile data can block for up to 120 s.
        if (Build.PRODUCT.equals("imx53_w280") || Build.PRODUCT.equals("unimarsh_w280pv2_me2")) {
            if (!ethernetManager.setEnabled(false)) {
                return false;
            }

            if (!ethernetManager.setMode(false)) {
                return false;
            }
        }
        if (!wifiManager.setEnabled(false)) {
            return false;
        }

        if (!mobileManager.setMobileDataAndWait(false)) {
            return false;
        }
        return true;
    }


    public boolean enableNetworkType(int networkType) {
        boolean result = isNetworkReady();
        if (!result) {
            return false;
        }
        // A type not listed here leaves result true after everything is disabled, the same as
        // TYPE_NONE.
        switch (networkType) {
            case TYPE_NONE:
                break;
            case TYPE_WIFI:
                result = wifiManager.setEnabled(true);
                break;
            case TYPE_MOBILE:
                result = mobileManager.setMobileDataAndWait(true);
                break;
            case TYPE_ETHERNET_PRIMARY:
                result = ethernetManager.setEnabled(true);
                break;
            case TYPE_ETHERNET_ALT:
                result = ethernetManager.setMode(true);
                break;
        }
        return result;
    }



    public String getLocalIpAddress() {
        try {
            // Returns the first non-loopback IPv4 address in interface enumeration order. It
            // returns null if there is none or if a SocketException occurs.
            for (Enumeration en = NetworkInterface.getNetworkInterfaces(); en
                    .hasMoreElements(); ) {
                NetworkInterface intf = (NetworkInterface) en.nextElement();
                for (Enumeration enumIpAddr = intf.getInetAddresses(); enumIpAddr
                        .hasMoreElements(); ) {
                    InetAddress inetAddress = (InetAddress) enumIpAddr
                            .nextElement();
                    if (!inetAddress.isLoopbackAddress()
                            && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            Logger.error("here", ex.toString());
        }
        return null;
    }



    public boolean isValidIpv4(String ip) {

        int dotIndex = ip.indexOf('.');
        int start = 0;
        int count = 0;
        while (start < ip.length()) {
            if (dotIndex == -1) {
                dotIndex = ip.length();
            }
            try {
                int i = Integer.parseInt(ip.substring(start, dotIndex));
                if (i > 255 || i < 0)
                    return false;
            } catch (NumberFormatException e) {
                return false;
            }
            ++count;
            start = dotIndex + 1;
            dotIndex = ip.indexOf('.', start);
        }
        return count == 4 && !ip.endsWith(".");
    }

}
