/*
 * Abstract Binder stub that clients extend to implement AidlPBOCEMVResponse callbacks.
 */
package com.landicorp.android.deviceservice.api.listener;

import com.landicorp.android.deviceservice.aidl.listener.AidlPBOCEMVResponse;

public abstract class PBOCTransactionListener extends AidlPBOCEMVResponse.Stub{
}
