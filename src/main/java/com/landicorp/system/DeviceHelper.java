/*
 * Gathers device helpers for an Android app: timestamps, version lookup, a brand check, shell
 * commands whose output is logged, appended to a file or returned, APK install and reboot, screen
 * capture to PNG, and app launch or removal through intents. Install and reboot choose a root path
 * or DeviceService according to ModemController.isRootMode. The constructor stores its Context in
 * a static field shared by every instance, so the instance methods that start activities, capture
 * the screen or reboot use whichever Context was passed last. execToFile and runCommandOutput
 * share a static execRunning flag that stopExec clears to end a running read loop.
 */
package com.landicorp.system;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.PowerManager;
import android.view.View;

import com.landicorp.b.DeviceService;
import com.landicorp.device.ModemController;
import com.landicorp.log.Logger;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DeviceHelper {

    private static final String TAG = "landi_tag_andcomlib_systemLib";
    /**
     * Overwritten by each constructor call; launchApp, captureScreen, doReboot and uninstallApp
     * read it, and captureScreen casts it to Activity.
     */
    private static android.content.Context context;
    /**
     * Set true when execToFile or runCommandOutput starts a command; stopExec sets it false, which
     * makes their read loops destroy the process and drop the remaining lines.
     */
    private static boolean execRunning = false;

    public DeviceHelper(android.content.Context context) {
        DeviceHelper.context = context;

    }



    /**
     * A new SimpleDateFormat is built on each call, so concurrent callers share no formatter
     * state; the default time zone and locale apply.
     */
    public static String getCurrentTimestamp() {

        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss.SSS");
        return sdf
                .format(new Date(System.currentTimeMillis()));
    }

    public static String getCurrentDate() {

        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd");
        return sdf
                .format(new Date(System.currentTimeMillis()));
    }


    /**
     * Looks up the calling app's own package; any exception is printed and turned into the text no
     * version.
     */
    public static String getAppVersion(android.content.Context context) {
        try {
            // The assert runs only when assertions are enabled, so otherwise a null package
            // manager reaches the next line and is caught there.
            assert context.getPackageManager() != null;
            android.content.pm.PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "no version";
        }
    }

    /**
     * Lists every public method of c, inherited ones included, one name per CRLF-terminated line,
     * and logs each; an overloaded name appears once per overload, and an exception returns the
     * names collected so far.
     */
    public static String getMethodNames(Class<?> c) {
        StringBuffer stringBuffer = new StringBuffer();
        try {
            Method[] methods = c.getMethods();
            for (int i = 0; i < methods.length; i++) {
                stringBuffer.append(methods[i].getName() + "\r\n");
                Logger.debug("method name", methods[i].getName());
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuffer.toString();
    }

    /**
     * Acts only on a command whose read loop is running; the next execToFile or runCommandOutput
     * sets the flag true again.
     */
    public static void stopExec() {
        execRunning = false;
    }

    /**
     * Appends the standard output lines of cmd to file, creating the file and its parent
     * directories when missing; returns false when creation fails, the file is not writable or an
     * IOException occurs, and true after the output stream ends.
     */
    public static boolean execToFile(String cmd, File file) {

        Logger.info(TAG, "cmd :" + cmd);
        if (!file.exists()) {
            File parent = new File(file.getParent());
            try {
                if (!parent.exists() && !parent.mkdirs()) {
                    Logger.info(TAG, "mkdir " + parent.getAbsolutePath() + " fail!!!");
                    return false;
                }

                if (!file.createNewFile()) {
                    Logger.info(TAG, "createNewFile " + file.getAbsolutePath() + " fail!!!");
                    return false;
                }
            } catch (IOException e) {
                e.printStackTrace();
                Logger.error(TAG, "Fail to create " + file.getName());
                return false;
            }
        }
        if (!file.canWrite()) {
            Logger.error(TAG, "Fail to write " + file.getName());
            return false;
        }
        try {
            execRunning = true;
            // Append mode keeps earlier contents, so each run adds its lines to the end.
            FileWriter fw = new FileWriter(file, true);
            Process pros2 = Runtime.getRuntime().exec(cmd);
            BufferedReader reader2 = new BufferedReader(new InputStreamReader(pros2.getInputStream()));
            String output = "";

            // After stopExec the loop keeps reading until the stream ends, calling destroy for
            // each further line and writing none of them.
            while ((output = reader2.readLine()) != null) {
                if (!execRunning) {
                    pros2.destroy();
                    continue;
                }
                Logger.info(TAG, "output:" + output + "\n");
                fw.write(output + "\n");
            }
            reader2.close();
            fw.flush();
            fw.close();

        } catch (IOException e) {
            e.printStackTrace();
            Logger.error(TAG, "Error in writing " + file.getName());
            return false;
        }

        return true;
    }

    /**
     * Lowercases brand and manufacturer before the substring test, so a match in either string in
     * any letter case yields true.
     */
    public static boolean isLandiDevice() {

        String brand = SystemInfo.getBrand();
        String manufacturer=SystemInfo.getManufacturer();

        Logger.info(TAG, "checkLandiDevice:" + brand);
        boolean isLandi = false;

        if (brand.toLowerCase().contains("landi") || manufacturer.toLowerCase().contains("landi")) {
            isLandi = true;
        }

        Logger.info(TAG, "checkLandiDevice:" + isLandi);

        return isLandi;
    }

    /** Devices the Ethernet driver runs on: Landi terminals. */
    public static boolean isSupportedDevice() {
        return isLandiDevice();
    }

    /**
     * E.g. 720 by 1280 gives portrait; a square screen gets landscape. The context must be an
     * Activity or the cast throws ClassCastException.
     */
    public static void adjustOrientation(Context context) {
        if (SystemInfo.getScreenHeight(context)>SystemInfo.getScreenWidth(context )) {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }
    /**
     * Starts the command and returns at once without waiting or reading its output; a failure to
     * start is only printed.
     */
    public static void execCommand(String command) {
        Logger.info(TAG, "exc cmd:" + command);

        try {
            Runtime.getRuntime().exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The explicit component names both package and class, so only that activity is started,
     * through the Context stored by the constructor.
     */
    public void launchApp(String pkg, String cls) {
        Intent intent = new Intent();
        ComponentName cmp = new ComponentName(pkg, cls);
        intent.setComponent(cmp);
        Logger.info(TAG, "launch app " + pkg);
        context.startActivity(intent);
    }

    /**
     * Writes two commands to the root shell's input: open the APK's permissions, then install it
     * with replace. Closing the stream ends the shell's input, so waitFor returns after both run;
     * exit status 0, that of pm install as the last command, yields true.
     */
    private boolean installWithRoot(String apkPath) {
        boolean result = false;
        try {

            Process process = Runtime.getRuntime().exec("su");
            OutputStream outputStream = process.getOutputStream();
            DataOutputStream dos = new DataOutputStream(outputStream);

            // quote the path so the root shell treats it as a single argument
            String quotedPath = "'" + String.valueOf(apkPath).replace("'", "'\\''") + "'";
            dos.writeBytes("chmod 777 " + quotedPath + "\n");
            // LD_LIBRARY_PATH is set only for the pm command on this line.
            dos.writeBytes("LD_LIBRARY_PATH=/vendor/lib:/system/lib pm install -r " + quotedPath);
            dos.flush();
            dos.close();
            outputStream.close();

            int ret=process.waitFor();
            if(ret==0){
                result=true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * In root mode the result reflects the install's exit status; otherwise the request is handed
     * to DeviceService and true is returned without checking the outcome.
     */
    public boolean installApk(String apkPath) {
        Logger.info(TAG, "salientInstallApk...");
        if(ModemController.isRootMode()) {
            return installWithRoot(apkPath);
        }else{
            DeviceService.getInstance().installApk(apkPath);
            return true;
        }
    }

    /**
     * Renders the decor view into its drawing cache and crops off the top strip whose height is
     * the visible frame's top. E.g. on a 720 by 1280 display with frame.top 50 the result is 720
     * by 1230, taken from y 50.
     */
    public Bitmap captureScreen() {
        View cv = ((Activity) context).getWindow().getDecorView();
        cv.setDrawingCacheEnabled(true);
        cv.buildDrawingCache();
        Bitmap bmp = cv.getDrawingCache();

        Rect frame = new Rect();

        ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

        int statusBarHeight = frame.top;

        System.out.println(statusBarHeight);

        Bitmap b = Bitmap.createBitmap(bmp, 0, statusBarHeight, ((Activity) context).getWindowManager().getDefaultDisplay().getWidth(), ((Activity) context).getWindowManager().getDefaultDisplay()
                .getHeight() - statusBarHeight);
        cv.destroyDrawingCache();

        return b;

    }

    /**
     * Creates only the last directory of path, as mkdir does, then writes PNG; the quality 90 is
     * ignored because PNG is lossless. Errors are printed, not reported to the caller.
     */
    public void saveBitmap(Bitmap bm, String path, String picName) {
        File folder = new File(path);
        if (!folder.exists()) {
            folder.mkdir();
        }
        FileOutputStream out;
        try {
            out = new FileOutputStream(path + File.separator + picName);
            bm.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the command's standard output as CRLF-terminated lines, or an empty string when it
     * cannot start; an IOException while reading returns what was read so far.
     */
    public String runCommandOutput(String commond) {
        Process pros = null;

        try {
            // Set before exec, as execToFile does, so a stopExec during this run is seen.
            execRunning = true;
            pros = Runtime.getRuntime().exec(commond);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(pros.getInputStream()));
        String output = "";
        try {
            String line;
            // Lines read after stopExec are dropped and the process destroyed, so the result holds
            // output only up to that point.
            while ((line = reader.readLine()) != null) {
                if (!execRunning) {
                    pros.destroy();
                    continue;
                }
                output += line + "\r\n";
                Logger.info(TAG, "Msg:" + line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return output;
    }

    /**
     * Both branches return true: root mode reboots through PowerManager, otherwise DeviceService
     * is asked.
     */
    public boolean rebootDevice() {
        Logger.info(TAG, "reboot...");
        if(ModemController.isRootMode()) {
            doReboot();
            return true;
        }else{
            DeviceService.getInstance().reboot();
            return true;
        }
    }

    private void doReboot() {
        PowerManager pMgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // The string is passed as the reboot reason; PowerManager.reboot needs the REBOOT
        // permission.
        pMgr.reboot("readCharacteristicNotification");
    }


    /**
     * Runs ps, logs each line read and stops at the first line containing processName; returns
     * null when none matches or on any exception, e.g. a matching line shorter than 16 bytes.
     * Padding spaces in the six bytes are kept.
     */
    private String getProcessPid(String processName) {
        String pid = null;
        try {
            String line = null;
            Process pros2 = Runtime.getRuntime().exec("ps");
            BufferedReader reader2 = new BufferedReader(new InputStreamReader(pros2.getInputStream()));

            while ((line = reader2.readLine()) != null) {
                Logger.info(TAG, "PS:" + line);

                if (line.contains(processName)) {
                    // the PID is taken from bytes 10 to 15 of the ps line
                    byte[] bytes = new byte[6];
                    System.arraycopy(line.getBytes(), 10, bytes, 0, 6);
                    pid = new String(bytes);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.info(TAG, processName + " PID :" + pid);
        return pid;
    }

    public void uninstallApp(String pkg) {
        // ACTION_DELETE with a package URI opens the system uninstall flow for pkg.
        Uri packageUri = Uri.parse("package:" + pkg);
        Intent intent = new Intent("android.intent.action.DELETE", packageUri);
        context.startActivity(intent);
    }

    /**
     * Uses the context passed in rather than the static field, and FLAG_ACTIVITY_NEW_TASK lets a
     * non-Activity context start the installer; apkPath is concatenated into the file URI, so it
     * should be absolute.
     */
    public void installApkIntent(Context context, String apkPath) {
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        installIntent.setDataAndType(Uri.parse("file://" + apkPath),
                "application/vnd.android.package-archive");
        context.startActivity(installIntent);
    }



}
