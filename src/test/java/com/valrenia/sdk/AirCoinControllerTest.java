/*
 * Checks coin charging and sending for Alice through a recording CoinListener. A charge succeeds
 * only for an order the stub has marked paid. A send to a phone number credits that user and
 * reports the new balance.
 */
package com.valrenia.sdk;

import static com.valrenia.sdk.PhotoTestSupport.said;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valrenia.sdk.controller.AirCoinController;
import com.valrenia.sdk.listener.CoinListener;
import com.valrenia.stub.StubGift;

import org.junit.Before;
import org.junit.Test;

/** Alice (1001, 100 coins) charges and sends coins. */
public class AirCoinControllerTest extends AppTestBase {

    private final ListenerCalls calls = new ListenerCalls();

    @Before
    public void listen() {
        // The listener is set before login so no event of the session is missed.
        AirCoinController.setListener(calls.listener(CoinListener.class));
        login("1001", "pw");
    }

    @Test
    public void chargeAndSendReportTheResultingBalance() {
        // Marks the order paid in the stub; without it the charge is refused, as the second test
        // shows.
        StubGift.pay("order-1", 50);
        assertEquals(0, AirCoinController.serviceCoinCharge("order-1", "2001", "app", 50));
        // Listener events are posted to the main looper, so they are recorded only once it has
        // run.
        idle();
        assertEquals(0, AirCoinController.serviceCoinSend("", "", "13800001003", 30));
        idle();
        assertTrue(said(calls).get(0).startsWith("eventCoinCharge true "));
        // 100 starting coins + 50 charged - 30 sent = 120.
        assertEquals("eventCoinSend 120", said(calls).get(1));
        // The phone number was resolved to user 1003, who received the 30 coins.
        assertEquals(30, (int) StubGift.coins.get("1003"));
    }

    @Test
    public void anUnpaidChargeIsRefused() {
        // Order-2 was never paid, so the call returns -1 and exactly one failure event follows.
        assertEquals(-1, AirCoinController.serviceCoinCharge("order-2", "2001", "app", 10));
        idle();
        assertEquals(1, said(calls).size());
        assertTrue(said(calls).get(0).startsWith("eventCoinCharge false "));
    }
}
