/*
 * Abstract Binder stub that clients extend to receive AidlOnRFCardSearchListener callbacks.
 */
package com.landicorp.android.deviceservice.api.listener;

import com.landicorp.android.deviceservice.aidl.listener.AidlOnRFCardSearchListener;

public abstract class OnRFCardSearchListener extends AidlOnRFCardSearchListener.Stub {

}
