package com.landicorp.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * The battery's charge and voltage, as the system's battery broadcasts give them.
 */
public class LTBattery {

    private final Context context;
    private volatile int percent = -1;
    private volatile int voltage = -1;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            update(intent);
        }
    };

    public LTBattery(Context context) {
        this.context = context;
    }

    private void update(Intent intent) {
        if (intent == null) {
            return;
        }
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        percent = level < 0 || scale <= 0 ? -1 : level * 100 / scale;
        voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
    }

    /** Follows the battery; the last state is known at once, the broadcast being sticky. */
    public void registerReceiver() {
        update(context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)));
    }

    public void unregisterReceiver() {
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException ignored) {
            // not registered
        }
    }

    /** Charge in percent, -1 while unknown. */
    public int getBatteryPercent() {
        return percent;
    }

    /** In millivolts, -1 while unknown. */
    public int getVoltage() {
        return voltage;
    }
}
