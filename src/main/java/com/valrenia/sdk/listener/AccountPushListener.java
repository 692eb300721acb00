/*
 * Callbacks for server pushes: raw text or text already split into an array, a broadcast count and
 * sender, fence alarms, and user-control and call-limit states.
 */
package com.valrenia.sdk.listener;

import com.valrenia.sdk.entity.AirFenceWarning;

import java.util.ArrayList;

/**
 * System pushes from the server, relayed by AccountInfoController.
 */
public interface AccountPushListener {

    public void onSystemPush(String data);

    /**
     * Overload of onSystemPush that takes the pushed data as an array, so implementers must handle
     * both forms.
     */
    public void onSystemPush(String[] data);

    public void onSystemBroadcastNumber(int number);

    public void onSystemBroadcastPush(String data, String sender);

    public void onSystemFenceWarning(ArrayList<AirFenceWarning> alarms);

    public void onSystemUserControl(int state);

    public void onSystemCallLimit(int state, String data);
}
