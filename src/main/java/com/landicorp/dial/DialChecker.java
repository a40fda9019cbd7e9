/*
 * Looks up the internal telephony Connection class by reflection and invokes its no-argument
 * isAlive method. It logs the result and returns it, and any failure in the lookup, the call or
 * the Boolean cast reports false.
 */
package com.landicorp.dial;

import android.provider.ContactsContract;

import com.landicorp.log.Logger;

import java.lang.reflect.Method;

public class DialChecker {

    private static final String TAG = "landi_tag_dial";
    ContactsContract.CommonDataKinds.Phone phone;

    public boolean isDialAlive(){
        boolean isAlive = false;
        Class connection;
        try {
            connection = Class.forName("com.android.internal.telephony.Connection");
            Method isAliveMethod = connection.getMethod("isAlive", null);
            isAlive = (Boolean) isAliveMethod.invoke(connection, null);
        } catch (Exception e) {
            e.printStackTrace();
            isAlive = false;
        }
        Logger.log(TAG, "is dial alive:" + isAlive);
        return isAlive;
    }

    /**
     * Nothing here is opened or held, so there is nothing to free.
     */
    public void release(){}
}
