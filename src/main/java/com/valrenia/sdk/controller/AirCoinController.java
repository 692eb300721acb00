/*
 * Relays coin charge and transfer requests to AirEngine and passes the engine's result events on
 * to one CoinListener held in a static field. Requests return the engine's int result directly,
 * and events are dropped silently when no listener is set.
 */
package com.valrenia.sdk.controller;

import com.valrenia.sdk.engine.AirEngine;
import com.valrenia.sdk.listener.CoinListener;

public class AirCoinController {
    private static CoinListener coinListener = null;

    public static void setListener(CoinListener listener) {
        coinListener = listener;
    }

    public static int serviceCoinCharge(String orderid, String channel, String source, int amount) {
        return AirEngine.serviceCoinCharge(orderid, channel, source, amount);
    }

    public static int serviceCoinSend(String toid, String toCoinAcct, String toMobile, int amount) {
        return AirEngine.serviceCoinSend(toid, toCoinAcct, toMobile, amount);
    }

    /**
     * A null result object reaches the listener as an empty string, never as null.
     */
    public static void eventCoinCharge(boolean isOk, Object object) {
        String pay = "";
        if (object != null)
            pay = object.toString();
        if (coinListener != null)
            coinListener.eventCoinCharge(isOk, pay);
    }

    public static void eventCoinSend(int amount) {
        if (coinListener != null)
            coinListener.eventCoinSend(amount);
    }

}
