/*
 * Controls one shared partial wake lock through static fields, so every caller in the process
 * works on the same lock. After PowerManagerRun creates the lock and turns on managed mode,
 * PowerManagerWakeup records a named holder and acquires the lock. PowerManagerSleep removes that
 * name and releases the lock only when no names remain, so the names act as a reference count.
 * PowerManagerKeepWake instead acquires a new lock at once and turns managed mode off, which makes
 * later Wakeup and Sleep calls do nothing.
 */
package com.valrenia.sdk.engine;

import android.content.Context;
import android.os.PowerManager;

import com.valrenia.sdk.util.Log;
import com.valrenia.sdk.util.Utils;

import java.util.HashMap;
import java.util.Iterator;

public class AirPower {

    private static PowerManager powerManager = null;
    private static PowerManager.WakeLock wakeLock = null;
    private static boolean runManaged = false;
    /**
     * Maps each held name to its acquire time as a decimal millisecond String. Its size is the
     * holder count, and a name added twice counts once. For example, Wakeup a, Wakeup b, Sleep a
     * keeps the lock, and Sleep b then releases it.
     */
    private static HashMap<String, String> lockTimestamps = new HashMap<String, String>();
    /**
     * Used as the tag when a lock is created, so PowerName must run before PowerManagerRun or
     * PowerManagerKeepWake to take effect.
     */
    private static String wakeLockName = "AudioMix";
    static long testStartMillis = 0;
    static long testAwakeTicks = 0;

    public static void PowerName(String name) {
        wakeLockName = name;
    }

    public static void PowerManagerRun(Context context) {
        Log.i(AirPower.class, "[POWER] PowerManagerRun in");
        powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Creates the lock without acquiring it. Acquiring waits for the first PowerManagerWakeup.
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, wakeLockName);
        runManaged = true;
    }

    public static void PowerManagerKeepWake(Context context) {
        Log.i(AirPower.class, "[POWER] PowerManagerKeepWake in");
        powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, wakeLockName);
        Log.i(AirPower.class, "[POWER] PowerManagerKeepWake in isHeld = " + wakeLock.isHeld());
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
            Log.i(AirPower.class, "[POWER] Keep wake!!");
        }
        // With managed mode off, Wakeup and Sleep return at their guards, and the lock acquired
        // here is never released by this class.
        runManaged = false;
    }

    public static void PowerManagerWakeup(String lockName) {
        try {
            // Calls made before PowerManagerRun, or after PowerManagerKeepWake, skip all work,
            // including recording the name.
            if (runManaged && wakeLock != null) {
                String timestamp = Utils.getCurrentTimeInMillis() + "";
                lockTimestamps.put(lockName, timestamp);
                Log.i(AirPower.class, "[POWER] PowerManagerWakeup name=" + lockName + " ts=" + timestamp);
                if (lockTimestamps.size() > 0) {
                    // Acquiring only while unheld matters because Android wake locks are reference
                    // counted by default. With this check, the single release in PowerManagerSleep
                    // is enough.
                    if (!wakeLock.isHeld()) {
                        wakeLock.acquire();
                        Log.i(AirPower.class, "[POWER] DO ACQUIRE!!");
                    }
                }
            }
        } catch (Exception e) {
            Log.e(AirPower.class, "[POWER][ERROR] PowerManagerWakeup lockName=" + lockName + " err=" + e.toString());
        }
    }

    public static void PowerManagerSleep(String lockName) {
        try {
            if (runManaged && wakeLock != null) {
                String timestamp = lockTimestamps.get(lockName);
                // An unknown or already-released name returns here, so a repeated Sleep cannot
                // release a lock that other names still hold.
                if (timestamp == null) {
                    Log.i(AirPower.class, "[POWER] PowerManagerSleep lockName=" + lockName + " NOT-FOUND!");
                    return;
                }
                // The span is only logged. For a stored "1000" and a current time of 4500, it is
                // 3500 ms.
                int timespan = (int) (Utils.getCurrentTimeInMillis() - Long.parseLong(timestamp));
                Log.i(AirPower.class, "[POWER] PowerManagerSleep name=" + lockName + " ts=" + timestamp + " ts-time=" + timespan);
                lockTimestamps.remove(lockName);
                if (lockTimestamps.size() == 0) {
                    if (wakeLock.isHeld()) {
                        wakeLock.release();
                        Log.i(AirPower.class, "[POWER] DO RELEASE!!");
                    }
                } else {
                    Iterator<String> iterator = lockTimestamps.keySet().iterator();
                    Log.i(AirPower.class, "[POWER]=============== Acquired ===================");
                    while (iterator != null && iterator.hasNext()) {
                        Log.i(AirPower.class, "[POWER]  name=" + iterator.next());
                    }
                    Log.i(AirPower.class, "[POWER]============================================");
                }
            }
        } catch (Exception e) {
            Log.e(AirPower.class, "[POWER][ERROR] PowerManagerSleep lockName=" + lockName + " err=" + e.toString());
        }
    }

    public static void PowerTestRun() {
        // The start time is set before the thread is started, so it is already in place when the
        // thread runs.
        testStartMillis = Utils.getCurrentTimeInMillis();
        PowerMonitorThread thread = new PowerMonitorThread();
        thread.start();
    }

}
