/*
 * start and stop build equal PendingIntents for the service class and action, so AlarmManager
 * treats them as one alarm. start replaces any earlier schedule for that pair, and stop cancels
 * it.
 */
package com.melmevia.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * Starts a service at once and then every few seconds through AlarmManager, and stops it again.
 */
public class PollingMessageUtils {

    public static void startPollingService(Context context, int seconds, Class<?> cls, String action) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME counts time since boot, including sleep, but does not wake the device.
        // The first start is due at once, then every seconds * 1000 ms, computed as a long.
        manager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(),
                seconds * 1000L, pendingIntent(context, cls, action));
    }

    public static void stopPollingService(Context context, Class<?> cls, String action) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        manager.cancel(pendingIntent(context, cls, action));
    }

    /** The same intent for start and stop, so stop cancels the alarm start set. */
    private static PendingIntent pendingIntent(Context context, Class<?> cls, String action) {
        Intent intent = new Intent(context, cls);
        intent.setAction(action);
        // Request code 0 for all; intents that differ in class or action still give separate
        // alarms.
        return PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
