/*
 * Two callbacks. The member list comes without a group argument, so the receiver has to keep track
 * of which group it asked for.
 */
package com.valrenia.sdk.listener;

import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirPresetGroup;

import java.util.List;

/**
 * Preset groups and their members; a list is null when none came back.
 */
public interface PresetGroupListener {

    public void onPresetGroupsGet(List<AirPresetGroup> groups);

    public void onPresetGroupMembersGet(List<AirContact> contacts);
}
