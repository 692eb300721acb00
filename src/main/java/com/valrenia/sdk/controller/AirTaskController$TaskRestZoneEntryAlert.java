package com.valrenia.sdk.controller;

import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirLocation;

import org.json.JSONException;
import org.json.JSONObject;

public class AirTaskController$TaskRestZoneEntryAlert {
	public static final int ACT_ENTRY = 0;					// action - entry
	public static final int ACT_EXIT = 1;						// action - exit

	
	public static final String JSON_KEY_ZONE = "rcode";
	
	private AirLocation location;
	private String taskCode;
	private String zoneCode;
	private int action;

	public AirTaskController$TaskRestZoneEntryAlert(AirLocation _location, String _taskCode, String _zoneCode, int _action) {
		this.location = _location;
		this.taskCode = _taskCode;
		this.zoneCode = _zoneCode;
		this.action = _action;
	}

	public String toJson() throws JSONException {
		JSONObject data = new JSONObject();
		AirContact contact = AccountController.getUserInfo();
		// 认证信息
		if (contact != null) {
			data.put("uid", contact.getIpocId());
			data.put("pwd", contact.getPwd());
		}

		// 业务信息
		data.put("tc", taskCode);
		data.put(JSON_KEY_ZONE, zoneCode);
		data.put("x", location.getX());
		data.put("y", location.getY());
		data.put(AirTaskController.JSON_KEY_ACT, action);
		return data.toString();
	}
}
