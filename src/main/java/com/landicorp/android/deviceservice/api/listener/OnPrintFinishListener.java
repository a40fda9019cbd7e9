/*
 * Abstract Binder stub that clients extend to implement AidlOnPrintFinishListener callbacks.
 */
package com.landicorp.android.deviceservice.api.listener;

import com.landicorp.android.deviceservice.aidl.listener.AidlOnPrintFinishListener;

public abstract class OnPrintFinishListener extends AidlOnPrintFinishListener.Stub{
}
