/*
 * Abstract Binder stub that clients extend to receive AidlOnTMSUpdateResultListener callbacks.
 */
package com.landicorp.android.deviceservice.api.listener;

import com.landicorp.android.deviceservice.aidl.listener.AidlOnTMSUpdateResultListener;

public abstract class OnTMSUpdateResultListener extends AidlOnTMSUpdateResultListener.Stub {
}
