/*
 * Presence callbacks, overloaded: the map form delivers states for many users at once, the other
 * form one user's state by ipoc.
 */
package com.valrenia.sdk;

import java.util.HashMap;

/**
 * Contact presence: all states at once, or one contact's state.
 */
public interface OnContactPresenceListener {

    public void onContactPresence(boolean result, HashMap<String, Integer> states);

    public void onContactPresence(boolean result, String ipoc, int state);
}
