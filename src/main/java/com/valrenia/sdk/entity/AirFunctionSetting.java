/*
 * Holds feature switches, each an int meant for SETTING_ENABLE, SETTING_DISABLE or SETTING_IGNORE
 * and starting at SETTING_IGNORE. It also holds a list of key/value abilities that parseAbility
 * rebuilds from a JSON string.
 */
package com.valrenia.sdk.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @details 功能设置
 */
public class AirFunctionSetting {
    public static final int SETTING_ENABLE = 1;
    public static final int SETTING_DISABLE = 0;
    public static final int SETTING_IGNORE = 2;
    public static final int SETTING_CALL_NUMBER = 10;
    public static final int SETTING_LOCATION_FORCE = 10;
    public int centerCall = SETTING_IGNORE;
    public String centerCallNumber = "";
    public int centerReport = SETTING_IGNORE;
    public int centerLocation = SETTING_IGNORE;
    public int centerLocationFrequency = 0;
    public int manual = SETTING_IGNORE;
    public int channelManage = SETTING_IGNORE;
    public int userRegistration = SETTING_IGNORE;
    public int userAll = SETTING_IGNORE;
    public int broadcast = SETTING_IGNORE;
    public int video = SETTING_IGNORE;
    public List<Ability> centreAbility = new ArrayList<Ability>();

    public void parseAbility(String ability) {
        try {
            // Cleared before parsing, so a null or empty input, or a missing ABILITY array, leaves
            // an empty list rather than the old entries.
            centreAbility.clear();
            if (!TextUtils.isEmpty(ability)) {
                JSONObject object = new JSONObject(ability);
                // Expects input such as {"ABILITY":[{"KEY":"a","VAL":"1"}]}, which yields one
                // Ability with key a and value 1. getJSONArray throws when the array is missing,
                // and the catch below swallows the exception.
                JSONArray array = object.getJSONArray("ABILITY");
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        Ability item = new Ability();
                        JSONObject obj = array.optJSONObject(i);
                        // optString gives an empty string for a missing KEY or VAL. An element
                        // that is not an object leaves obj null; the call then throws, which stops
                        // the loop and keeps the items already added.
                        item.key = obj.optString("KEY");
                        item.value = obj.optString("VAL");
                        centreAbility.add(item);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    public class Ability {
        public String key = "";
        public String value = "";
    }
}
