/*
 * Asks ConnectivityManager for a host route over Wi-Fi or mobile, choosing the network from the
 * connection states of Ethernet, Wi-Fi and mobile. The host is resolved and packed into an int
 * with the first octet in the lowest byte, the form requestRouteToHost takes. A network
 * coexistence flag is read from a system property through SystemPropertiesHelper.
 */
package com.landicorp.communication;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.landicorp.log.Logger;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class NetworkRouteHelper {
    Context context;
    ConnectivityManager connectivityManager;

    final static private String TAG = "comm_tag";
    final static private int TYPE_MOBILE = ConnectivityManager.TYPE_MOBILE;
    final static private int TYPE_WIFI = ConnectivityManager.TYPE_WIFI;
    final static private int TYPE_ETHERNET = ConnectivityManager.TYPE_ETHERNET;

    public NetworkRouteHelper(Context context) {
        this.context = context;
        connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }



    private boolean routeToHost(String host) {
        if (connectivityManager == null) {
            Logger.info(TAG, "ConnectivityManager is null, cannot try to force a mobile connection");
            return false;
        }
        boolean succeeded = false;
        //获取wifi网络状态
        NetworkInfo.State wifiState = connectivityManager.getNetworkInfo(TYPE_WIFI).getState();

        //获取有线网络状态
        NetworkInfo.State ethState = connectivityManager.getNetworkInfo(TYPE_ETHERNET).getState();

        //获取到mobile网络状态
        NetworkInfo.State mobileState = connectivityManager.getNetworkInfo(TYPE_MOBILE).getState();

        // With Ethernet connected, the route goes over Wi-Fi if it is up, else over mobile if that
        // is up. Without Ethernet, a mobile route is requested only when both Wi-Fi and mobile are
        // up. Every other combination, and any host that fails to resolve, returns false.
        if (ethState.compareTo(NetworkInfo.State.CONNECTED) == 0) {

            if (wifiState.compareTo(NetworkInfo.State.CONNECTED) == 0) {
                int hostAddress = ipToInt(host);
                if (-1 == hostAddress) {
                    Logger.error(TAG, "Wrong host address transformation, result was -1");
                } else {
                    succeeded = connectivityManager.requestRouteToHost(TYPE_WIFI, hostAddress);
                    Logger.info(TAG, "requestRouteToHost result: " + succeeded);
                }
            } else if (mobileState.compareTo(NetworkInfo.State.CONNECTED) == 0) {
                int hostAddress = ipToInt(host);
                if (-1 == hostAddress) {
                    Logger.error(TAG, "Wrong host address transformation, result was -1");
                } else {
                    succeeded = connectivityManager.requestRouteToHost(TYPE_MOBILE, hostAddress);
                    Logger.info(TAG, "requestRouteToHost result: " + succeeded);
                }
            }

        }
        else {
            if(wifiState.compareTo(NetworkInfo.State.CONNECTED) == 0 && mobileState.compareTo(NetworkInfo.State.CONNECTED) == 0)
            {
                int hostAddress = ipToInt(host);
                if (-1 == hostAddress) {
                    Logger.error(TAG, "Wrong host address transformation, result was -1");
                } else {
                    succeeded = connectivityManager.requestRouteToHost(TYPE_MOBILE, hostAddress);
                    Logger.info(TAG, "requestRouteToHost result: " + succeeded);
                }
            }
        }
        return succeeded;
    }


    private boolean isCoexistEnabled() {
        // This property is only logged and does not affect the result.
        String val = SystemPropertiesHelper.get("ro.epay.ota.ver");
        Logger.info(TAG, "test read prop:" + val);
        String property = SystemPropertiesHelper.get("persist.sys.network.coexist");
        // True only when the property is exactly "true"; a null from a failed lookup counts as
        // false.
        return property != null && property.equals("true");
    }


    private static int ipToInt(String ipAddress) {
        try {
            byte[] bytes = InetAddress.getByName(ipAddress).getAddress();
            return (bytes[3] & 0xff) << 24 | (bytes[2] & 0xff) << 16 | (bytes[1] & 0xff) << 8
                    | bytes[0] & 0xff;
        } catch (UnknownHostException e) {
            return -1;
        }
    }
}
