// Stand-in for the Landi smart-POS SDK "eptapi": the APOS A8 terminal, acted by these classes.
package com.landicorp.android.eptapi.tms;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.utils.SystemInfomation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * The terminal management service. Packages that the TMS server sends land in the download folder
 * ("tms" in external storage); update() installs the *.apk found there (takes them out of the
 * folder) and keeps its result for getUpdateResult. Rebooting is not the app's to do here.
 */
public class TMS {
    public static final int ERROR_NO_UPDATE = 1;

    private static JSONObject lastUpdate;

    private static File folder() {
        File f = new File(Environment.getExternalStorageDirectory(), "tms");
        f.mkdirs();
        return f;
    }

    public String getOSVersion() throws RequestException {
        return Build.VERSION.RELEASE;
    }

    public void getUpdateResult(ResultListener listener) throws RequestException {
        if (lastUpdate == null) {
            listener.onError(ERROR_NO_UPDATE);
        } else {
            listener.onSuccess(lastUpdate);
        }
    }

    public void reboot() throws RequestException {
        throw new RequestException("the terminal reboots only by its own system");
    }

    public boolean update() throws RequestException {
        File[] apks = folder().listFiles((dir, name) -> name.endsWith(".apk"));
        if (apks == null || apks.length == 0) return false;
        JSONArray installed = new JSONArray();
        for (File apk : apks) {
            installed.put(apk.getName());
            apk.delete();
        }
        try {
            lastUpdate = new JSONObject().put("result", 0).put("installed", installed);
        } catch (JSONException e) {
            throw new RequestException(e.getMessage());
        }
        return true;
    }

    public String getDownloadPath() throws RequestException {
        return folder().getPath();
    }

    public int getDownloadFreeSpace() throws RequestException {
        return (int) Math.min(Integer.MAX_VALUE, folder().getUsableSpace() / 1024);
    }

    /** The app's package, version name and code, as JSON text. */
    public byte[] getAppInfo(Context context) throws RequestException {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return new JSONObject().put("packageName", info.packageName).put("versionName", info.versionName)
                    .put("versionCode", info.versionCode).toString().getBytes(StandardCharsets.UTF_8);
        } catch (PackageManager.NameNotFoundException | JSONException e) {
            throw new RequestException(e.getMessage());
        }
    }

    public void getTermInfo(TermInfo info) throws RequestException {
        info.terminalType = Build.MODEL;
        info.equipmentManufacturers = Build.MANUFACTURER;
        info.platform = "Android " + Build.VERSION.RELEASE;
        info.sn = SystemInfomation.getDeviceInfo().getSerialNo();
    }
}
