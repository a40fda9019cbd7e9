/*
 * Two no-argument callbacks: service connected, or an error occurred.
 */
package com.landicorp.android.deviceservice.api.listener;

public interface OnBinderListenner {

    void onServiceConnected();

    void onError();
}
