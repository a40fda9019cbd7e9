/*
 * Abstract Binder stub that clients extend to implement AidlOnScanListener callbacks.
 */
package com.landicorp.android.deviceservice.api.listener;

import com.landicorp.android.deviceservice.aidl.listener.AidlOnScanListener;

public abstract class OnScanListener extends AidlOnScanListener.Stub {
}
