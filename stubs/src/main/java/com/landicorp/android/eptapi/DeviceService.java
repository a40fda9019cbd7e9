// Stand-in for the Landi smart-POS SDK "eptapi": the APOS A8 terminal, acted by these classes.
package com.landicorp.android.eptapi;

import android.content.Context;

import com.landicorp.android.eptapi.exception.ReloginException;
import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.exception.ServiceOccupiedException;
import com.landicorp.android.eptapi.exception.UnsupportMultiProcess;

/**
 * Session with the terminal's device service. The stand-in terminal serves one app, so a login
 * always opens the session.
 */
public class DeviceService {
    public static void login(Context context) throws RequestException, ServiceOccupiedException,
            ReloginException, UnsupportMultiProcess {
    }

    public static void logout() {
    }
}
