/*
 * Gets a location once and publishes it. Latitude and longitude go into the App singleton as
 * strings, then MSG_LOCATION is sent to the handler. A cached fix from an enabled provider is used
 * at once. A single update is requested only when no provider has a cached fix.
 */
package com.qh.hy.hgj.tools;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.qh.hy.hgj.base.App;

/**
 * 定位：取得经纬度后写入 App 的 latitude/longitude，并向 handler 发送 0x100
 */
public class LocationUtil {

    public static final int MSG_LOCATION = 0x100;

    private Handler mHandler;
    private Context mContext;

    public LocationUtil(Handler handler, Context context) {
        this.mHandler = handler;
        this.mContext = context;
    }

    public void startLocation() {
        try {
            final LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            // Enabled providers are tried in the order returned, and the first with any cached fix
            // wins, however old it is.
            for (String provider : lm.getProviders(true)) {
                Location last = lm.getLastKnownLocation(provider);
                if (last != null) {
                    onLocation(last);
                    return;
                }
            }
            // Network is chosen when enabled, otherwise GPS. If that request fails, for example
            // because permission is missing, the catch below logs it and no message is sent.
            String provider = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                    ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
            // The listener is bound to the main looper, so onLocation and the handler message run
            // on the UI thread whichever thread started the request.
            lm.requestSingleUpdate(provider, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    onLocation(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            }, Looper.getMainLooper());
        } catch (Exception e) {
            // 无定位权限或无可用定位服务
            Log.e("LocationUtil", "location unavailable: " + e);
        }
    }

    /**
     * Coordinates are stored before the message is sent, so the handler reads the new values.
     */
    private void onLocation(Location location) {
        App.getInstance().latitude = String.valueOf(location.getLatitude());
        App.getInstance().longitude = String.valueOf(location.getLongitude());
        mHandler.sendEmptyMessage(MSG_LOCATION);
    }
}
