/*
 * Tracks online presence for two separate groups in static maps: the user's own contacts, from
 * pushes with sid 0, and users covered by an explicit subscription, from pushes with a non-zero
 * sid. ContactPresenceEvent applies each push to the matching map, forwards contact changes to
 * ChannelController, and gives the listener either the whole map or the last single change. The
 * subscribe methods record the last parameters and which form was used, and clear subscribed
 * states when the form and the parameters both change. getContactState reads both maps.
 */
package com.valrenia.sdk.controller;

import android.text.TextUtils;

import com.valrenia.sdk.engine.AirEngine;
import com.valrenia.sdk.engine.StructPush;
import com.valrenia.sdk.listener.ContactPresenceListener;
import com.valrenia.sdk.util.Utils;

import java.util.HashMap;

public class ContactPresenceController {

    private static HashMap<String, Integer> contactStates = new HashMap<String, Integer>();
    private static HashMap<String, Integer> subscribedStates = new HashMap<String, Integer>();
    private static ContactPresenceListener listener = null;
    /**
     * True when the last subscribe used the string form, false for the org/sub form.
     */
    private static boolean subscribed = false;
    private static String subscribeParam = "";

    public static void setContactPresenceListener(ContactPresenceListener l) {
        listener = l;
    }

    /**
     * Uses the contact map first and falls back to the subscribed map only when that yields 0; an
     * id in neither map gives 0.
     */
    public static int getContactState(String id) {
        int ret = 0;
        if (contactStates.containsKey(id)) {
            ret = contactStates.get(id);
        }
        if (ret == 0 && subscribedStates.containsKey(id)) {
            ret = subscribedStates.get(id);
        }
        return ret;
    }

    // =========================================================================
    // Contact presence event
    // =========================================================================

    public static void ContactPresenceEvent(StructPush push) {
        String ipocId = "";
        int presence = 0;
        if (push != null && push.tos != null) {
            boolean isSubscribe = push.sid != 0;
            // Type 0 with page 0 starts a full snapshot, so the target map is cleared before it is
            // refilled; later pages only add to it.
            if (push.presence_type == 0 && push.presence_page == 0) {
                if (!isSubscribe) {
                    contactStates.clear();
                } else {
                    subscribedStates.clear();
                }
            }
            for (int i = 0; i < push.tos.length; i++) {
                String id = push.tos[i].ipocid;
                if (Utils.isEmpty(id)) {
                    continue;
                }
                // user types 1 and 2 are kept as present, any other is removed
                if (push.tos[i].userType == 1 || push.tos[i].userType == 2) {
                    if (!isSubscribe) {
                        contactStates.put(id, push.tos[i].userType);
                    } else {
                        subscribedStates.put(id, push.tos[i].userType);
                    }
                } else {
                    if (!isSubscribe) {
                        contactStates.remove(id);
                    } else {
                        subscribedStates.remove(id);
                    }
                }
                if (!isSubscribe) {
                    ChannelController.ChannelMemberPresenceUpdate(id, push.tos[i].userType);
                }
                // Only the last entry with an id is kept for the single-change callback.
                ipocId = id;
                presence = push.tos[i].userType;
            }
            if (listener != null) {
                if (push.presence_type == 0) {
                    listener.onContactPresenceEvent(isSubscribe, isSubscribe ? subscribedStates : contactStates);
                } else {
                    listener.onContactPresenceEvent(isSubscribe, ipocId, presence);
                }
            }
        }
    }

    // =========================================================================
    // Contact presence subscription
    // =========================================================================
    public static void ContactPresenceSubscribe(int org, boolean sub) {
        // For org 7 and sub true this builds {"org":7, "sub":1}.
        String param = "{\"org\":" + org + ", \"sub\":" + (sub ? 1 : 0) + "}";
        // Clears only when the previous call used the string form and its parameters differ;
        // repeating the same form keeps the states.
        if (subscribed && !TextUtils.equals(subscribeParam, param)) {
            subscribedStates.clear();
        }
        subscribed = false;
        subscribeParam = param;
        AirEngine.servicePresenceSubscribe(false, param);
    }

    public static void ContactPresenceSubscribe(String params) {
        // Mirror of the rule above: clears only when the previous call used the org/sub form with
        // different parameters.
        if (!subscribed && !TextUtils.equals(subscribeParam, params)) {
            subscribedStates.clear();
        }
        subscribed = true;
        subscribeParam = params;
        AirEngine.servicePresenceSubscribe(true, params);
    }

    public static void ContactPresenceUnsubscribe() {
        AirEngine.servicePresenceUnsubscribe();
        subscribedStates.clear();
    }
}
