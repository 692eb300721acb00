package com.valrenia.sdk.controller;

import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirLocation;

import org.json.JSONException;
import org.json.JSONObject;

public class AirTaskController$TaskSignInOff {
	public static final int ACT_SIGNIN = 0;					// action - signin
	public static final int ACT_SIGNOFF = 1;				// action - signoff
	
	public static final String JSON_KEY_COORD_SYS = "tp";
	public static final String JSON_KEY_ADDRESS = "address";
	
	private AirLocation location;
	private String taskCode;
	private int action;

	public AirTaskController$TaskSignInOff(AirLocation _location, String _taskCode, int _action) {
		this.location = _location;
		this.taskCode = _taskCode;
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
		data.put("x", location.getX());
		data.put("y", location.getY());
		data.put(JSON_KEY_COORD_SYS, location.getCoordSys());
		data.put(JSON_KEY_ADDRESS, location.getAddrStr());
		data.put("act", action);
		return data.toString();
	}
}
