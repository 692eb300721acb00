/*
 * Sends attendance clock operations and state queries, and turns the replies into AirAttendance
 * lists. A lazily created singleton holds one listener. The two do* methods send through
 * AccountInterface.systemInterface using AccountController's sub-platform flag, and
 * AccountInterface.systemInterfaceEvent routes the replies back to the two on* handlers, which
 * share one parser. Both handlers call the listener, if one is set, with status 0 as the result
 * and a list that is empty on failure.
 */
package com.valrenia.sdk.controller;

import android.text.TextUtils;

import com.valrenia.sdk.entity.AirAttendance;
import com.valrenia.sdk.entity.AirContact;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AirAttendanceController {

    /**
     * Held per instance; since callers reach the controller through getInstance, in practice there
     * is one listener.
     */
    private AirAttendanceListener attendanceListener = null;

    public void setAirAttendanceListener(AirAttendanceListener listener) {
        this.attendanceListener = listener;
    }

    public static AirAttendanceController instance = null;

    private AirAttendanceController() {
    }

    /**
     * The instance is created on the first call and reused after that.
     */
    public static AirAttendanceController getInstance() {
        if (instance == null)
            instance = new AirAttendanceController();
        return instance;
    }

    /**
     * uid and pwd come from the current user info and are left out when it is null. location_x and
     * location_y are added only if both strings are non-empty, so an x without a y sends no
     * location.
     */
    public void doAttendanceOperation(String ruleId, int type, int locationType, String sx, String sy) {
        JSONObject obj = new JSONObject();
        AirContact contactUser = AccountController.getUserInfo();
        try {
            obj.put("rule_id", ruleId);
            if (contactUser != null) {
                obj.put(AccountInterface.JSON_BODY_UID, contactUser.getIpocId());
                obj.put(AccountInterface.JSON_BODY_PWD, contactUser.getPwd());
            }
            obj.put(AccountInterface.JSON_BODY_TYPE, type);
            obj.put("location_type", locationType);
            if (!TextUtils.isEmpty(sx) && !TextUtils.isEmpty(sy)) {
                obj.put("location_x", sx);
                obj.put("location_y", sy);
            }
            AccountInterface.systemInterface(AccountController.isSubPlatform,
                    AccountInterface.SYSTEM_INTERFACE_CODE_OP_DM_ATTENDANCE_OPR, obj.toString());
        } catch (JSONException e) {
        }
    }

    /**
     * The body holds only the credentials, and is an empty object when there is no user info.
     */
    public void doAttendanceState() {
        JSONObject obj = new JSONObject();
        AirContact contactUser = AccountController.getUserInfo();
        try {
            if (contactUser != null) {
                obj.put(AccountInterface.JSON_BODY_UID, contactUser.getIpocId());
                obj.put(AccountInterface.JSON_BODY_PWD, contactUser.getPwd());
            }
            AccountInterface.systemInterface(AccountController.isSubPlatform,
                    AccountInterface.SYSTEM_INTERFACE_CODE_OP_DM_ATTENDANCE_STATE, obj.toString());
        } catch (JSONException e) {
        }
    }

    public void onAttendanceOperationEvent(int code, String request, String response) {
        List<AirAttendance> al = new ArrayList<>();
        // A new list is made for every reply, so a listener may keep the list it receives.
        parseAttendanceList(code, response, al);
        if (attendanceListener != null) {
            attendanceListener.onAttendanceOperation(code == 0, al);
        }
    }

    public void onAttendanceStateEvent(int code, String request, String response) {
        List<AirAttendance> al = new ArrayList<>();
        parseAttendanceList(code, response, al);
        if (attendanceListener != null) {
            attendanceListener.onAttendanceState(code == 0, al);
        }
    }

    /**
     * Only status 0 is parsed. A missing "result" array or a JSONException leaves the list empty.
     * For each element, optString gives "" and optInt gives 0 when a field is absent.
     */
    private static void parseAttendanceList(int code, String response, List<AirAttendance> al) {
        if (code == 0) {
            try {
                JSONObject obj = new JSONObject(response);
                JSONArray oList = obj.optJSONArray("result");
                if (oList != null) {
                    // Cleared before filling, so the list holds only this reply's entries even if
                    // the caller passed in a non-empty list.
                    al.clear();
                    for (int i = 0; i < oList.length(); i++) {
                        AirAttendance at = new AirAttendance();
                        at.setRuleId(oList.optJSONObject(i).optString("rule_id"));
                        at.setRuleName(oList.optJSONObject(i).optString("rule_name"));
                        at.setWorkStart(oList.optJSONObject(i).optString("work_start"));
                        at.setWorkStop(oList.optJSONObject(i).optString("work_stop"));
                        at.setResultStart(oList.optJSONObject(i).optInt("start_result"));
                        at.setResultStop(oList.optJSONObject(i).optInt("stop_result"));
                        at.setType(oList.optJSONObject(i).optInt("type"));
                        al.add(at);
                    }
                }
            } catch (JSONException e) {
            }
        }
    }

    public interface AirAttendanceListener {
        void onAttendanceOperation(boolean result, List<AirAttendance> list);

        void onAttendanceState(boolean result, List<AirAttendance> list);
    }
}
