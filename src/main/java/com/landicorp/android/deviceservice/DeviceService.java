package com.landicorp.android.deviceservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.landicorp.android.deviceservice.implement.DeviceServiceImplement;
import com.landicorp.android.deviceservice.pboc.AidParameterManager;
import com.landicorp.android.deviceservice.pboc.CardBinManager;
import com.landicorp.android.deviceservice.pboc.PublicKeyParameterManager;

import java.io.File;

/**
 * Hosts the device service in the app: binding the action com.landicorp.android.device_service gives
 * a DeviceServiceImplement for the bind intent. The AID, CA public key and card BIN stores are
 * opened from the app's files before the first PBOC handler loads its built-in lists into them.
 */
public class DeviceService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        File dir = getFilesDir();
        AidParameterManager.getInstance().init(new File(dir, "pboc_aid").getPath());
        PublicKeyParameterManager.getInstance().init(new File(dir, "pboc_capk").getPath());
        CardBinManager.getInstance().init(new File(dir, "pboc_cardbin").getPath());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new DeviceServiceImplement(this, intent);
    }
}
