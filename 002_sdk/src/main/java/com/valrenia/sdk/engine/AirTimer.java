package com.valrenia.sdk.engine;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valrenia.sdk.util.Log;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Schedules timers through AlarmManager. Each one is a broadcast PendingIntent back to this
 * receiver, kept by timer id.
 */
public class AirTimer extends BroadcastReceiver
{
    private static AlarmManager alarmManager = null;
    private static Context context = null;
    private static HashMap<String, PendingIntent> pendingIntents = new HashMap<String, PendingIntent>();
    private static int timerFlag = 0;

    public static void TimerRun(Context context)
    {
        AirTimer.context = context;
        // The flag is in 0..999999 and taken from the clock at start. For example, a start at
        // ...123456789 ms gives 456789, and timer 5 then uses request code 456794. This keeps
        // request codes from different runs apart.
        timerFlag = (int) (System.currentTimeMillis() % 1000000L);
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    public static int TimerIdGenerate()
    {
        return 0;
    }

    public static void TimerRegister(int timerId, String timerName, int timeout, int loop)
    {
        try
        {
            if (alarmManager != null && context != null)
            {
                Intent intent = new Intent(context, AirTimer.class);
                intent.putExtra("TIMER_ID", timerId);
                intent.putExtra("TIMER_NAME", timerName);
                intent.putExtra("TIMER_FLAG", timerFlag);
                intent.putExtra("TIMER_TIME", timeout);
                intent.putExtra("TIMER_LOOP", loop);
                // Repeating timers use FLAG_UPDATE_CURRENT so registering again refreshes the
                // extras. One-shot timers use FLAG_ONE_SHOT so the intent fires only once.
                PendingIntent pi = PendingIntent.getBroadcast(context, timerFlag + timerId, intent, loop == 1 ? PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_ONE_SHOT);
                pendingIntents.put(timerId + "", pi);
                if (loop == 1)
                {
                    // The timeout is in ms. The first alarm fires one timeout from now, then every
                    // timeout. RTC_WAKEUP wakes the device.
                    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + timeout, timeout, pi);
                }
                else
                {
                    alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + timeout, pi);
                }
                Log.i(AirTimer.class, "[TIMER]" + "[N:" + timerName + "]" + "[SDK-" + timerId + "] TimerRegister flag=" + timerFlag + " timeout=" + timeout + " loop=" + (loop == 1));
            }
        }
        catch (Exception e)
        {
        }
    }

    public static void TimerUnregister(int timerId, String timerName)
    {
        try
        {
            if (alarmManager != null && context != null)
            {
                PendingIntent pi = pendingIntents.get(timerId + "");
                if (pi != null)
                {
                    alarmManager.cancel(pi);
                }
                Log.i(AirTimer.class, "[TIMER]" + "[N:" + timerName + "]" + "[SDK-" + timerId + "] TimerUnregister pi={" + (pi != null ? pi.toString() : "null") + "}");
                // The entry is removed even when no intent was stored, so a second unregister is
                // harmless.
                pendingIntents.remove(timerId + "");
            }
        }
        catch (Exception e)
        {
        }
    }

    public static void TimerClean()
    {
        try
        {
            Iterator<String> iterator = pendingIntents.keySet().iterator();
            Log.i(AirTimer.class, "[TIMER]=============== Clean ===================");
            while (iterator != null && iterator.hasNext())
            {
                String id = iterator.next();
                Log.i(AirTimer.class, "[TIMER] id=" + id);
                if (alarmManager != null && context != null)
                {
                    PendingIntent pi = pendingIntents.get(id);
                    if (pi != null)
                    {
                        alarmManager.cancel(pi);
                    }
                }
            }
            Log.i(AirTimer.class, "[TIMER]=========================================");
            // The map is cleared after the loop, not during iteration. Without an AlarmManager,
            // entries are dropped without being cancelled.
            pendingIntents.clear();
        }
        catch (Exception e)
        {
        }
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        try
        {
            // The receiver only stops the broadcast, and any exception from that is ignored.
            abortBroadcast();
        }
        catch (Exception e)
        {
        }
    }
}
