package com.valrenia.sdk.controller;

import android.os.Handler;
import android.os.Message;

import com.valrenia.sdk.util.Log;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the per-game frequency counts to the server when any message arrives. It does nothing
 * while no game has been counted.
 */
final class GameboxFrequencyHandler extends Handler
{
    @Override
    public void handleMessage(Message msg)
    {
        if(GameboxController.gameFrequencies.size() > 0)
        {
            try
            {
                JSONObject content = new JSONObject();
			    content.put("uid", AccountController.getUserIpocId());
			    content.put("pwd", AccountController.getUserPassword());
                JSONArray array = new JSONArray();
                Iterator<String> iterator = GameboxController.gameFrequencies.keySet().iterator();
                if (iterator != null)
                {
                    while (iterator.hasNext())
                    {
                        String appid = (String) iterator.next();
                        Integer v = GameboxController.gameFrequencies.get(appid);
                        // Games with a zero or negative count are left out, so "list" can be empty
                        // even when the map is not.
                        if (v > 0)
                        {
                            JSONObject object = new JSONObject();
                            object.put("gid", appid);
                            object.put("f", v);
                            array.put(object);
                        }
                    }
                }
                content.put("list", array);

                // the request carries the password, so only the frequency list is logged
                Log.i(GameboxController.class, "[GAMEBOX-FREQ] Req=" + array.toString());
                // Any JSONException while building the body drops the whole send without a log.
                AccountInterface.systemInterface("8032", content.toString());
			}
            catch (JSONException e1)
		    {
		    }
        }
    }
}
