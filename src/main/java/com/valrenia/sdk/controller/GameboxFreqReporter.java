/*
 * Builds and sends a per-game usage report whenever a message arrives. The user id and password
 * from AccountController go into a JSON request with a list of {gid, f} items taken from
 * GameboxController.frequencyCounts. The request is then passed to
 * AccountInterface.systemInterface as command "8032".
 */
package com.valrenia.sdk.controller;

import android.os.Handler;
import android.os.Message;

import com.valrenia.sdk.util.Log;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏使用频率上报Handler
 * <p>
 * 通信指令：systemInterface("8032", requestJSON)
 * 请求字段：uid, pwd, list([{gid, f}])
 */
final class GameboxFreqReporter extends Handler
{
    @Override
	public final void handleMessage(Message msg)
    {
		// With an empty counts map nothing is built or sent.
		if (GameboxController.frequencyCounts.size() <= 0) return;
		try
		{
			JSONObject request = new JSONObject();
			request.put("uid", AccountController.getUserIpocId());
			request.put("pwd", AccountController.getUserPassword());

			// 构建频率数据列表
			JSONArray list = new JSONArray();
			Iterator<String> iter = GameboxController.frequencyCounts.keySet().iterator();
			if (iter != null)
			{
				while (iter.hasNext())
				{
					String gid = iter.next();
					int count = GameboxController.frequencyCounts.get(gid);
					// Only positive counts are reported. For example, {a:3, b:0} yields
					// [{"gid":"a","f":3}]. If every count is zero or less, the request still goes
					// out with an empty list.
					if (count > 0)
					{
						JSONObject item = new JSONObject();
						item.put("gid", gid);
						item.put("f", count);
						list.put(item);
					}
				}
			}
			request.put("list", list);
			Log.i(GameboxController.class, "[GAMEBOX-FREQ] Req=" + list.toString());
			AccountInterface.systemInterface("8032", request.toString());
		}
		catch (JSONException e)
		{
		}
	}
}
