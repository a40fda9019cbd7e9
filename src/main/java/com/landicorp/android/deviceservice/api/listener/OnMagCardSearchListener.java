/*
 * Abstract Binder stub that clients extend to receive AidlOnMagCardSearchListener callbacks.
 */
package com.landicorp.android.deviceservice.api.listener;

import com.landicorp.android.deviceservice.aidl.listener.AidlOnMagCardSearchListener;

public abstract class OnMagCardSearchListener extends AidlOnMagCardSearchListener.Stub {

}
