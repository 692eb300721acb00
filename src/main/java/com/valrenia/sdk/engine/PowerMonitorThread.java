package com.valrenia.sdk.engine;

import com.valrenia.sdk.util.Log;
import com.valrenia.sdk.util.Utils;

final class PowerMonitorThread extends Thread {

    @Override
    public final void run() {
        super.run();
        // Ticks every 100 ms; a gap over 200 ms since the last tick means the device was asleep
        while (true) {
            long timeDiff = Utils.getCurrentTimeInMillis() - AirPower.testStartMillis;
            if (timeDiff > 200) {
                Log.i(AirPower.class, "[POWER-TEST] Power reset!!!");
            } else {
                // testAwakeTicks counts awake ticks, so this logs about every 20 × 100 ms = 2 s.
                if (AirPower.testAwakeTicks % 20 == 0) {
                    Log.i(AirPower.class, "[POWER-TEST] Power running...");
                }
                AirPower.testAwakeTicks++;
            }
            // Stamped after the check, so each gap measures one sleep.
            AirPower.testStartMillis = Utils.getCurrentTimeInMillis();
            try {
                sleep(100);
            } catch (InterruptedException e) {}
        }
    }
}
