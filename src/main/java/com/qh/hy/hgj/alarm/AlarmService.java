/*
 * Schedules, reschedules and cancels the alarm that starts AutoLoginService every 23 minutes. All
 * three methods build the same PendingIntent: request code 0, the service component and the same
 * action. AlarmManager therefore treats them as one alarm. invokeTimer starts a repeating
 * elapsed-time alarm, reset replaces it with a single wall-clock alarm, and cancleAlarmManager
 * removes whichever one is pending. AutoLoginService calls reset or cancleAlarmManager each time
 * it runs.
 */
package com.qh.hy.hgj.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

public class AlarmService {
    public static void invokeTimer(Context context) {
        Log.i("AlarmManager", "invokeTimerService wac called..");

        PendingIntent pintent = null;
        Intent intentAutoLoginService = new Intent(context, AutoLoginService.class);
        intentAutoLoginService.setAction("com.qh.hy.hzg.AutoLoginService");
        try {
            // FLAG_UPDATE_CURRENT reuses an existing matching PendingIntent instead of creating a
            // second one. FLAG_IMMUTABLE keeps the intent from being altered by whoever fires it.
            pintent = PendingIntent.getService(context, 0, intentAutoLoginService, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } catch (Exception e) {
            Log.i("AlarmManager", "failed to start " + e.toString());
        }
        //获取AlarmManager系统服务
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        //23分钟一个周期
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1380000L, 1380000L, pintent);
    }

    //取消定时
    public static void cancleAlarmManager(Context context) {
        Log.i("AlarmManager", "cancleAlarmManager ");
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, new Intent(context, AutoLoginService.class).setAction("com.qh.hy.hzg.AutoLoginService"),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        mAlarmManager.cancel(pendingIntent);
    }

    //重置定时
    public static void reset(Context context) {
        Log.i("AlarmManager", "reset to start ");
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, new Intent(context, AutoLoginService.class).setAction("com.qh.hy.hzg.AutoLoginService"),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Below API 19, set() fires at the exact time; from 19 on it may be deferred, so setExact
        // keeps this one-shot alarm at now plus 23 minutes. Scheduling with the same PendingIntent
        // replaces the repeating alarm from invokeTimer.
        if (Build.VERSION.SDK_INT < 19) {
            alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 1380000L, pendingIntent);
        } else {
            alarmManager.setExact(AlarmManager.RTC, System.currentTimeMillis() + 1380000L, pendingIntent);
        }
    }

}
