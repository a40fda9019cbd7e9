/*
 * Abstract Binder stub that clients extend to implement AidlMifare1CardListener callbacks.
 */
package com.landicorp.android.deviceservice.api.listener;

import com.landicorp.android.deviceservice.aidl.listener.AidlMifare1CardListener;

public abstract class OnMifare1CardListener extends AidlMifare1CardListener.Stub {

}
