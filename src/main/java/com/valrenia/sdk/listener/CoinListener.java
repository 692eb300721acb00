/*
 * Two callbacks: a charge outcome with its pay text, and the amount sent.
 */
package com.valrenia.sdk.listener;

/**
 * Coin charge and send results.
 */
public interface CoinListener {

    public void eventCoinCharge(boolean isOk, String pay);

    public void eventCoinSend(int amount);
}
