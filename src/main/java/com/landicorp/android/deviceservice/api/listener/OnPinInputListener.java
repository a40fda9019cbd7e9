/*
 * Abstract Binder stub that clients extend to implement AidlOnPinInputListener callbacks.
 */
package com.landicorp.android.deviceservice.api.listener;

import com.landicorp.android.deviceservice.aidl.listener.AidlOnPinInputListener;

public abstract class OnPinInputListener extends AidlOnPinInputListener.Stub{
}
