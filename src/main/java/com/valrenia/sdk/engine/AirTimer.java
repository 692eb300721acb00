/*
 * Schedules named timers with the platform AlarmManager, using broadcasts aimed at this receiver.
 * TimerRun must run first to store the context, the alarm manager and a per-run flag. Until then,
 * TimerRegister and TimerUnregister return without acting. Each registered PendingIntent is kept
 * in a static map keyed by the id as a decimal string, and TimerUnregister and TimerClean use that
 * map to cancel alarms. All state is static and shared by every caller.
 */
package com.valrenia.sdk.engine;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valrenia.sdk.util.Log;

import java.util.HashMap;
import java.util.Iterator;

public class AirTimer extends BroadcastReceiver {

	private static AlarmManager alarmManager = null;
	private static Context appContext = null;
	private static HashMap<String, PendingIntent> pis = new HashMap<String, PendingIntent>();
	private static int timerFlag = 0;

	public static void TimerRun(Context context) {
		appContext = context;
		// The flag is the millisecond clock mod 1000000, so it ranges from 0 to 999999. It is
		// added to the timer id to form the request code: flag 123456 with id 7 gives 123463.
		timerFlag = (int)(System.currentTimeMillis() % 1000000);
		alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}
	
	public static int TimerIdGenerate() {
		return 0;
	}

	public static void TimerRegister(int id, String name, int time, int repeat) {
		try
		{
			if (alarmManager == null || appContext == null) return;
			Intent it = new Intent(appContext, AirTimer.class);
			it.putExtra("TIMER_ID", id);
			it.putExtra("TIMER_NAME", name);
			it.putExtra("TIMER_FLAG", timerFlag);
			it.putExtra("TIMER_TIME", time);
			it.putExtra("TIMER_LOOP", repeat);
			// Only repeat == 1 gives a repeating alarm. Any other value makes a one-shot intent. The
			// intent is immutable, as newer platforms require a mutability flag.
			PendingIntent pi = PendingIntent.getBroadcast(appContext, (timerFlag + id), it, (repeat == 1 ? PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_ONE_SHOT) | PendingIntent.FLAG_IMMUTABLE);
			// Registering the same id again replaces the stored entry.
			pis.put("" + id, pi);
			if (repeat == 1) {
				// The time value, in milliseconds, is both the first delay and the interval. With
				// 5000 the alarm fires 5 s from now and then every 5 s, waking the device.
				alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + time, time, pi);
			} else {
				alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + time, pi);
			}
			Log.i(AirTimer.class, "[TIMER][N:" + name + "][SDK-" + id + "] TimerRegister flag=" + timerFlag + " timeout=" + time + " loop=" + (repeat == 1));
		}
		catch (Exception e)
		{
		}
	}

	public static void TimerUnregister(int id, String name) {
		try
		{
			if (alarmManager == null || appContext == null) return;
			PendingIntent pi = pis.get("" + id);
			if (pi != null) {
				alarmManager.cancel(pi);
			}
			Log.i(AirTimer.class, "[TIMER][N:" + name + "][SDK-" + id + "] TimerUnregister pi={" + (pi != null ? pi.toString() : "null") + "}");
			// The entry is removed even when no PendingIntent was stored.
			pis.remove("" + id);
		}
		catch (Exception e)
		{
		}
	}

	public static void TimerClean() {
		try
		{
			Iterator<String> iter = pis.keySet().iterator();
			Log.i(AirTimer.class, "[TIMER]=============== Clean ===================");
			while (iter != null && iter.hasNext())
			{
				String id = iter.next();
				Log.i(AirTimer.class, "[TIMER] id=" + id);
				if (alarmManager != null && appContext != null) {
					PendingIntent pi = pis.get(id);
					if (pi != null) {
						alarmManager.cancel(pi);
					}
				}
			}
			Log.i(AirTimer.class, "[TIMER]=========================================");
			// The map is cleared after the loop, not during iteration, and entries are dropped
			// even if TimerRun never ran.
			pis.clear();
		}
		catch (Exception e)
		{
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try
		{
			abortBroadcast();
		}
		catch (Exception e)
		{
		}
	}

}
