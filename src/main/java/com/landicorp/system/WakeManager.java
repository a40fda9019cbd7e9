/*
 * Controls screen and sleep behaviour through the screen-off timeout, the keyguard, a full wake
 * lock and an elapsed-realtime alarm. setRtcAlarm runs them in order: it registers a receiver,
 * sets the timeout, releases any held wake lock, waits until a screen-off broadcast arrives,
 * schedules the alarm, then waits for a screen-on broadcast before unregistering. When the alarm
 * broadcast arrives the receiver acquires the wake lock and disables the keyguard. The wakeLock,
 * keyguardLock, alarmManager and receiver fields hold per-instance state that the paired set and
 * clear methods create and null out.
 */
package com.landicorp.system;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;

import com.landicorp.log.Logger;
import com.landicorp.util.SleepUtil;

public class WakeManager {
    private static final String TAG = "landi_tag_andcomlib_wake";
    private static final String ACTION_ALARM_SET = "com.landicorp.andcomlib.ActionAlarmSet";
    private static final String ACTION_ALARM_CANCEL = "com.landicorp.andcomlib.ActionAlarmCancel";
    private static final String LOCK_TAG = "andcomlib";
    /**
     * Replaced on each getInstance call, so state held by an earlier instance, such as a wake
     * lock, is not carried to the new one.
     */
    static WakeManager instance;
    Context context;
    PowerManager.WakeLock wakeLock;
    KeyguardManager.KeyguardLock keyguardLock;
    AlarmManager alarmManager;
    BroadcastReceiver receiver = null;
    /**
     * Cleared by setRtcAlarm and set by the receiver on screen broadcasts; volatile so the polling
     * loops see writes made from the thread that delivers broadcasts.
     */
    volatile boolean screenOn = true;
    volatile boolean screenOff = true;

    private WakeManager(Context context) {
        this.context = context;
    }

    public static WakeManager getInstance(Context context) {
        instance = new WakeManager(context);
        return instance;
    }

    /**
     * Returns the stored value in milliseconds, or 0 when the setting is missing.
     */
    public int getScreenOffTimeout() {
        int time = 0;
        try {
            time = Settings.System.getInt(context.getContentResolver(),Settings.System.SCREEN_OFF_TIMEOUT);

        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
         return time;
    }

    // negative values are stored unscaled
    public void setScreenOffTimeout(int seconds) {
        // E.g. 30 seconds is stored as 30000; writing system settings requires the WRITE_SETTINGS
        // permission.
        Logger.info(TAG, "setSrcOffTimeout:" + seconds);
        if (seconds >= 0) {
            seconds = seconds * 1000;
        }
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, seconds);

    }

    /**
     * Creates and disables a keyguard lock only when none is held, so repeated calls do nothing
     * until reenableKeyguard clears the field.
     */
    public void disableKeyguard() {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(context.KEYGUARD_SERVICE);
        if (keyguardLock == null) {
            keyguardLock = keyguardManager.newKeyguardLock(LOCK_TAG);
            keyguardLock.disableKeyguard();
        }
    }

    public void reenableKeyguard() {
        if (keyguardLock != null) {
            keyguardLock.reenableKeyguard();
            keyguardLock = null;
        }
    }

    public boolean isScreenOn() {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm.isScreenOn();
    }

    /**
     * E.g. 60 fires 60000 ms after the current elapsedRealtime and wakes the device; any alarm set
     * earlier by this instance is cancelled first. A negative value is added unscaled, putting the
     * trigger before now.
     */
    public void setAlarm(int seconds) {
        Logger.info(TAG, "setAlarmTime:" + seconds);
        if (seconds >= 0) {
            seconds = seconds * 1000;
        }
        if (alarmManager != null) {
            cancelAlarm();
        }
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(ACTION_ALARM_SET);
        intent.setPackage(context.getPackageName());
        // Request code 0 with the same action and package make this PendingIntent match the one
        // built in cancelAlarm, which is how the cancel finds it.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + seconds, pendingIntent);
    }

    /**
     * Works while alarmManager is null because it fetches the service and rebuilds the matching
     * PendingIntent, then clears the field so setAlarm skips cancelling next time.
     */
    public void cancelAlarm() {
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(ACTION_ALARM_SET);
        intent.setPackage(context.getPackageName());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        alarmManager.cancel(pendingIntent);
        alarmManager = null;
    }

    /**
     * Registers at most one receiver; the field stays set until unregisterAlarmReceiver, so later
     * calls do nothing.
     */
    private void registerAlarmReceiver() {
        if (receiver == null) {
            Logger.info(TAG, "registerAlarm...");
            receiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {

                    String ac = intent.getAction();
                    Logger.info(TAG, "getAction:" + ac);
                    if (ac.equals(ACTION_ALARM_SET)) {
                        acquireWakeLock();
                        disableKeyguard();
                    } else if (ac.equals(ACTION_ALARM_CANCEL)) {
                        Logger.info(TAG, "cancel alarm");
                    } else if (ac.equals(Intent.ACTION_SCREEN_ON)) {
                        screenOn = true;
                    } else if (ac.equals(Intent.ACTION_SCREEN_OFF)) {
                        screenOff = true;
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_ALARM_SET);
            filter.addAction(ACTION_ALARM_CANCEL);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            // From API level 33 the receiver is registered as not exported, so it gets system
            // broadcasts and this app's own, which the package-scoped alarm intent is.
            if (Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter);
            }
        }
    }

    private void unregisterAlarmReceiver() {
        if (receiver != null) {
            Logger.info(TAG, "unregisteredReceiverAlarm...");
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    private void sleepNow(long delayInMilli) {

        PowerManager pm = (PowerManager) context.getSystemService(context.POWER_SERVICE);
        pm.goToSleep(SystemClock.uptimeMillis());

    }

    /**
     * Blocks until a screen-off and then a screen-on broadcast have been seen, so it must not run
     * on the main thread, where the receiver's callbacks run. mSecondsTime is seconds for both
     * timeout and sleep: 10 sets a 10000 ms timeout and waits 10000 ms before releasing a held
     * wake lock.
     */
    public void setRtcAlarm(int mSecondsTime, int alarmSeconds) {
        Logger.info(TAG, "setRTCAlarm(" + mSecondsTime + "," + alarmSeconds + ")...");
        screenOff = false;
        screenOn = false;
        registerAlarmReceiver();
        setScreenOffTimeout(mSecondsTime);
        if (wakeLock != null) {
            SleepUtil.sleep(mSecondsTime * 1000);
            releaseWakeLock();
        }
        // Polls every 500 ms until the receiver reports the screen off after the timeout.
        while (!screenOff) {
            SleepUtil.sleep(500);
        }
        setAlarm(alarmSeconds);
        // Any screen-on broadcast ends this loop, including the one caused when the alarm's
        // receiver takes the wake lock.
        while (!screenOn) {
            SleepUtil.sleep(500);
        }

        unregisterAlarmReceiver();
    }

    /**
     * The lock turns the screen on when acquired and has no timeout, so it stays held until
     * releaseWakeLock; none is created while the field is set.
     */
    @SuppressLint("InvalidWakeLockTag")
    public void acquireWakeLock() {
        Logger.info(TAG, "acquireWakeLock");
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(
                    PowerManager.FULL_WAKE_LOCK
                            | PowerManager.ACQUIRE_CAUSES_WAKEUP, LOCK_TAG);
            wakeLock.acquire();
        }
    }

    public void releaseWakeLock() {
        // Releases and clears the field only while the lock is still held.
        if (wakeLock != null && wakeLock.isHeld()) {
            Logger.info(TAG," release WakeLock,enable sleep");
            wakeLock.release();
            wakeLock = null;
        }
    }

}
