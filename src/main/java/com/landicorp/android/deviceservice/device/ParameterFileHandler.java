/*
 * Exposes one parameter file to remote callers through the binder stub. The file object is built
 * once in the constructor, and every existence, first-run and typed key lookup is forwarded to
 * that same ParameterFile instance, with the caller's default value passed straight through.
 */
package com.landicorp.android.deviceservice.device;

import android.os.RemoteException;

import com.landicorp.android.deviceservice.aidl.device.AidlParameterFile;
import com.landicorp.android.eptapi.file.ParameterFile;

public class ParameterFileHandler extends AidlParameterFile.Stub {

    private ParameterFile file = null;

    public ParameterFileHandler(String fileDirectory, String fileName) throws RemoteException {
        file = new ParameterFile(fileDirectory, fileName);
    }

    @Override
    public boolean exists() throws RemoteException {
        return file.isExists();
    }

    @Override
    public boolean isFirstRun() throws RemoteException {
        return file.isFirstRun();
    }

    @Override
    public String getString(String key, String defaultValue) throws RemoteException {
        return file.getString(key, defaultValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) throws RemoteException {
        return file.getBoolean(key, defaultValue);
    }

    @Override
    public String getVersion() throws RemoteException {
        // Returns a fixed interface version string; nothing is read from the file.
        return "1.0.0";
    }
}
