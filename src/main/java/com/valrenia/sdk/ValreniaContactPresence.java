/*
 * Keeps one shared object, created lazily, that passes presence queries, subscribe calls and
 * unsubscribe calls to ContactPresenceController and relays its presence events to one app
 * listener. Setting a listener registers this object with the controller, and setting null
 * unregisters it, so events stop reaching it. Events arrive either as a batch map from id to state
 * or as a single id with its state, and each form goes to the matching listener overload.
 */
package com.valrenia.sdk;

import com.valrenia.sdk.controller.ContactPresenceController;
import com.valrenia.sdk.listener.ContactPresenceListener;

import java.util.HashMap;

public class ValreniaContactPresence implements ContactPresenceListener
{
    /**
     * Created on the first getInstance call, not when the class loads.
     */
    private static ValreniaContactPresence instance = null;
    
    private OnContactPresenceListener presenceListener;

    private ValreniaContactPresence()
    {
        presenceListener = null;
    }

    public static ValreniaContactPresence getInstance()
    {
        if (instance == null)
        {
            instance = new ValreniaContactPresence();
        }
        return instance;
    }

    public void setContactPresenceListener(OnContactPresenceListener listener)
    {
        presenceListener = listener;
        if (listener == null)
            ContactPresenceController.setContactPresenceListener(null);
        else
            ContactPresenceController.setContactPresenceListener(this);
    }

    public int getContactStateById(String ipoc)
    {
        // Reads the state straight from the controller, without going through the listener.
        return ContactPresenceController.getContactState(ipoc);
    }

    public void ContactPresenceSubscribe(int type, boolean activeSync)
    {
        ContactPresenceController.ContactPresenceSubscribe(type, activeSync);
    }

    public void ContactPresenceSubscribe(String ipocIds)
    {
        ContactPresenceController.ContactPresenceSubscribe(ipocIds);
    }

    public void ContactPresenceUnsubscribe()
    {
        ContactPresenceController.ContactPresenceUnsubscribe();
    }

    @Override
    public void onContactPresenceEvent(boolean result, HashMap<String, Integer> states)
    {
        // The batch map is passed on as received and is dropped when no listener is set.
        if (presenceListener != null)
            presenceListener.onContactPresence(result, states);
    }

    @Override
    public void onContactPresenceEvent(boolean result, String ipoc, int state)
    {
        if (presenceListener != null)
            presenceListener.onContactPresence(result, ipoc, state);
    }

}
