package com.valrenia.sdk.engine;

import android.content.Context;
import android.os.PowerManager;

import com.valrenia.sdk.util.Log;
import com.valrenia.sdk.util.Utils;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Keeps one partial wake lock shared by named users. It is held while at least one name is
 * registered.
 */
public class AirPower
{
    private static PowerManager powerManager = null;
    private static PowerManager.WakeLock wakeLock = null;
    /**
     * Maps a lock name to its acquire time in ms, stored as a string. A repeated wakeup with the
     * same name only overwrites its time, so one sleep for that name releases it.
     */
    private static HashMap<String, String> wakeLockTimes = new HashMap<String, String>();

    public static void PowerManagerRun(Context context)
    {
        // Must run before Wakeup or Sleep. Until then, both calls do nothing.
        powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "valrenia");
    }

    public static void PowerManagerWakeup(String lockName)
    {
        try
        {
            if (wakeLock != null)
            {
                String ts = Utils.getCurrentTimeInMillis() + "";
                wakeLockTimes.put(lockName, ts);
                Log.i(AirPower.class, "[POWER] PowerManagerWakeup name=" + lockName + " ts=" + ts);
                if (wakeLockTimes.size() > 0)
                {
                    // Acquired once, however many names are registered. A second acquire on a
                    // counted wake lock would need a second release.
                    if (!wakeLock.isHeld())
                    {
                        wakeLock.acquire();
                        Log.i(AirPower.class, "[POWER] DO ACQUIRE!!");
                    }
                }
            }
        }
        catch (Exception e)
        {
            Log.e(AirPower.class, "[POWER][ERROR] PowerManagerWakeup lockName=" + lockName + " err=" + e.toString());
        }
    }

    public static void PowerManagerSleep(String lockName)
    {
        try
        {
            if (wakeLock != null)
            {
                String ts = wakeLockTimes.get(lockName);
                if (ts != null)
                {
                    // Time held in ms, cast to int and used only in the log.
                    int tsTime = (int) (Utils.getCurrentTimeInMillis() - Long.parseLong(ts));
                    Log.i(AirPower.class, "[POWER] PowerManagerSleep name=" + lockName + " ts=" + ts + " ts-time=" + tsTime);
                    wakeLockTimes.remove(lockName);
                    // Released only when the last name leaves. Otherwise the names still holding
                    // the lock are logged.
                    if (wakeLockTimes.size() == 0)
                    {
                        if (wakeLock.isHeld())
                        {
                            wakeLock.release();
                            Log.i(AirPower.class, "[POWER] DO RELEASE!!");
                        }
                    }
                    else
                    {
                        Iterator<String> iterator = wakeLockTimes.keySet().iterator();
                        Log.i(AirPower.class, "[POWER]=============== Acquired ===================");
                        while (iterator != null && iterator.hasNext())
                        {
                            String key = iterator.next();
                            Log.i(AirPower.class, "[POWER]  name=" + key);
                        }
                        Log.i(AirPower.class, "[POWER]============================================");
                    }
                }
                else
                {
                    // Sleep for an unknown or already-released name changes nothing.
                    Log.i(AirPower.class, "[POWER] PowerManagerSleep lockName=" + lockName + " NOT-FOUND!");
                }
            }
        }
        catch (Exception e)
        {
            Log.e(AirPower.class, "[POWER][ERROR] PowerManagerSleep lockName=" + lockName + " err=" + e.toString());
        }
    }
}
