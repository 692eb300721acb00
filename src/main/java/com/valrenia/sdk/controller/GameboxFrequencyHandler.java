/*
 * Gathers the per-game counts in GameboxController.frequencyCounts into one JSON request and sends
 * it as request "8032" through AccountInterface.systemInterface. The request carries the user id
 * and password from AccountController and a "list" of gid and count pairs. Any JSONException drops
 * the whole batch without logging.
 */
package com.valrenia.sdk.controller;

import android.os.Handler;
import android.os.Message;

import com.valrenia.sdk.util.Log;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class GameboxFrequencyHandler extends Handler
{
    @Override
    public final void handleMessage(Message msg)
    {
        // An empty map sends nothing, but a map holding only zero counts still sends a request
        // with an empty list.
        if (GameboxController.frequencyCounts.size() > 0)
        {
            try {
                JSONObject jsonBatch = new JSONObject();
                jsonBatch.put("uid", AccountController.getUserIpocId());
                jsonBatch.put("pwd", AccountController.getUserPassword());
                JSONArray list = new JSONArray();
                Iterator<String> keys = GameboxController.frequencyCounts.keySet().iterator();
                if (keys != null) {
                    while (keys.hasNext()) {
                        String gid = keys.next();
                        int frequency = GameboxController.frequencyCounts.get(gid).intValue();
                        // Counts of zero or below are left out, so {"a":3, "b":0} yields a list of
                        // just {"gid":"a","f":3}.
                        if (frequency > 0) {
                            JSONObject data = new JSONObject();
                            data.put("gid", gid);
                            data.put("f", frequency);
                            list.put(data);
                        }
                    }
                }

                jsonBatch.put("list", list);
                // Only the list is logged so the password stays out of the log
                Log.i(GameboxController.class, "[GAMEBOX-FREQ] Req=" + list.toString());
                AccountInterface.systemInterface(
                        "8032",
                        jsonBatch.toString());
            } catch (JSONException e) {}
        }
    }
}
