/*
 * Does no work of its own: each lifecycle callback only writes one log line under one tag, so the
 * order of the calls can be read from the log.
 */
package com.landicorp.server.test;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.landicorp.log.Logger;

/**
 * The service whose start, stop, bind and unbind the service test screen tries; it logs each step.
 */
public class MyTestServer extends Service {

    private static final String TAG = "landi_tag_andcomlib_MyTestServer";
    /**
     * A bare Binder with no interface, so a client only learns that binding succeeded.
     */
    private final IBinder binder = new Binder();

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.log(TAG, "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.log(TAG, "onStartCommand");
        // START_NOT_STICKY means the system won't restart the service after its process is killed.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.log(TAG, "onBind");
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.log(TAG, "onUnbind");
        // Returning false means onRebind isn't called when a client binds again.
        return false;
    }

    @Override
    public void onDestroy() {
        Logger.log(TAG, "onDestroy");
        super.onDestroy();
    }
}
