package com.valrenia.sdk;

import static com.valrenia.sdk.PhotoTestSupport.said;
import static org.junit.Assert.assertEquals;

import com.valrenia.sdk.controller.AirCoinController;
import com.valrenia.sdk.listener.CoinListener;
import com.valrenia.stub.StubGift;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;

/** Alice (1001, 100 coins) charges and sends coins. */
public class AirCoinControllerTest extends AppTestBase {

    private final ListenerCalls calls = new ListenerCalls();

    @Before
    public void listen() {
        AirCoinController.setListener(calls.listener(CoinListener.class));
        login("1001", "pw");
    }

    @Test
    public void chargeAndSendReportTheResultingBalance() {
        StubGift.pay("order-1", 50);
        assertEquals(0, AirCoinController.serviceCoinCharge("order-1", "2001", "app", 50));
        idle();
        assertEquals(0, AirCoinController.serviceCoinSend("", "", "13800001003", 30));
        idle();
        assertEquals(Arrays.asList("eventCoinCharge true {\"orderid\":\"order-1\",\"amount\":50,\"balance\":150}",
                "eventCoinSend 120"), said(calls));
        assertEquals(30, (int) StubGift.coins.get("1003"));
    }

    @Test
    public void chargesAndSendsTheServerRefusesLeaveTheBalance() {
        assertEquals(-1, AirCoinController.serviceCoinCharge("order-2", "2001", "app", 10));
        assertEquals(-1, AirCoinController.serviceCoinSend("1002", "", "", 101));
        assertEquals(-1, AirCoinController.serviceCoinSend("1009", "", "", 1));
        idle();
        assertEquals(Arrays.asList("eventCoinCharge false {\"orderid\":\"order-2\",\"amount\":10,\"balance\":100}",
                "eventCoinSend -1", "eventCoinSend -1"), said(calls));
    }
}
