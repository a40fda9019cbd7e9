/*
 * Abstract Binder stub that clients extend to receive AidlReadMifare1CardListener callbacks.
 */
package com.landicorp.android.deviceservice.api.listener;

import com.landicorp.android.deviceservice.aidl.listener.AidlReadMifare1CardListener;

public abstract class OnReadMifare1CardListener extends AidlReadMifare1CardListener.Stub {

}
