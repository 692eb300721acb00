/*
 * Two overloads: a map of every state keyed by String, or one contact's state given by its ipoc.
 */
package com.valrenia.sdk.listener;

import java.util.HashMap;

/**
 * Contact presence: all states at once, or one contact's state.
 */
public interface ContactPresenceListener {

    public void onContactPresenceEvent(boolean result, HashMap<String, Integer> states);

    public void onContactPresenceEvent(boolean result, String ipoc, int state);
}
