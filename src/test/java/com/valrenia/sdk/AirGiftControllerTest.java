/*
 * Checks gift sending and the gift lists for Alice, who starts with 100 coins and 2 roses from
 * Bob. Each listener call is recorded, and the tests compare the calls as text or unpack the
 * record lists they carry. Balances are read back from AccountController to show what a send cost.
 */
package com.valrenia.sdk;

import static com.valrenia.sdk.PhotoTestSupport.said;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valrenia.sdk.controller.AccountController;
import com.valrenia.sdk.controller.AirGiftController;
import com.valrenia.sdk.entity.AirGiftCategory;
import com.valrenia.sdk.entity.AirGiftRecord;
import com.valrenia.sdk.listener.GiftListener;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Alice (1001, 100 coins, 2 roses from Bob) gives and looks up gifts. */
public class AirGiftControllerTest extends AppTestBase {

    private final ListenerCalls calls = new ListenerCalls();

    @Before
    public void listen() {
        AirGiftController.SetGiftListener(calls.listener(GiftListener.class));
        login("1001", "pw");
    }

    /**
     * Turns the last event of that name into lines of "giftIdxcount from>to display", plus a
     * "total" line.
     */
    @SuppressWarnings("unchecked")
    private List<String> records(String event) {
        List<String> out = new ArrayList<>();
        // Index 0 of a recorded call is the method name, so [3] is the event's third argument (the
        // records) and [4] its fourth (the total).
        for (AirGiftRecord r : (List<AirGiftRecord>) calls.last(event)[3]) {
            out.add(r.getGiftId() + "x" + r.getGiftCount() + " " + r.getIpocidFrom() + ">" + r.getIpocidTo() + " " + r.getDisplay());
        }
        out.add("total " + calls.last(event)[4]);
        return out;
    }

    @Test
    public void giftBoxIsFilledByTheEnginesAnswer() {
        // The returned list is filled in place once the engine's answer has run, so it is read
        // after idle.
        List<AirGiftCategory> box = AirGiftController.giftBox();
        idle();
        List<String> gifts = new ArrayList<>();
        for (AirGiftCategory g : box) {
            gifts.add(g.getGiftId() + " " + g.getDisplay() + " " + g.getPrice() + " " + g.getLevel() + " " + g.getGiftCount());
        }
        // Fields are id, name, price, level and held count: Alice holds the 2 roses and no
        // bouquets.
        assertEquals(Arrays.asList("1 Rose 10 1 2", "3 Bouquet 50 3 0"), gifts);
    }

    @Test
    public void giftSendPaysFromTheBalance() {
        // Three roses at 10 cost 30, so the coins fall from 100 to 70 and the bill rises to 30.
        AirGiftController.giftSend("1002", 1, 3, "Bob", "for you", true);
        idle();
        assertEquals(Arrays.asList("GiftSendEvent 0 1 3 for you"), said(calls));
        assertEquals(70, AccountController.getUserInfo().getMcoin());
        assertEquals(30, AccountController.getUserInfo().getMbill());
    }

    @Test
    public void giftSendsTheServerRefusesCarryItsCodeAndKeepTheBalance() {
        // Only the first send goes through (100 - 10 = 90). The later ones name an unknown gift 9,
        // cost 3 x 50 = 150 against 90 coins, and name no recipient; each is refused with its own
        // code and the balance stays 90.
        AirGiftController.giftSend("1002", 1, 1, "");
        idle();
        AirGiftController.giftSend("1002", 9, 1, "");
        AirGiftController.giftSend("1002", 3, 3, "");
        AirGiftController.giftSend("", 1, 1, "");
        idle();
        // The empty message argument leaves a trailing space in each line.
        assertEquals(Arrays.asList("GiftSendEvent 0 1 1 ", "GiftSendEvent " + AirGiftController.GIFT_SEND_CODE_NOT_EXIST + " 0 1 ",
                "GiftSendEvent " + AirGiftController.GIFT_SEND_CODE_NO_ENOUGH_GOLD + " 0 3 ",
                "GiftSendEvent " + AirGiftController.GIFT_SEND_CODE_NO_PERSON + " 0 1 "), said(calls));
        assertEquals(90, AccountController.getUserInfo().getMcoin());
    }

    @Test
    public void giftSendTryTellsWhetherTheGiftCanGo() {
        // A bouquet at 50 fits the balance of 100; gift 9 does not exist, so that try fails with
        // an empty text.
        AirGiftController.giftSendTry("1002", "Bob", 3);
        AirGiftController.giftSendTry("1003", "Carol", 9);
        idle();
        assertEquals(Arrays.asList("GiftSendTryEvent true 3 1002 Bob Bouquet: 50/100",
                "GiftSendTryEvent false 9 1003 Carol "), said(calls));
    }

    @Test
    public void giftListsShowTopGiversCountsAndRecords() {
        // Alice gives one rose first so she appears among the givers: Bob 2, Alice 1, total 3.
        AirGiftController.giftSend("1003", 1, 1, "hello");
        idle();
        AirGiftController.giftListTopUser("1", 10, 0);
        idle();
        assertEquals(Arrays.asList("1x2 1002> Bob", "1x1 1001> Alice", "total 3"), records("GiftListTopUserEvent"));
        // Alice's unread gifts from Bob set the flag; once the record lists have been fetched, the
        // next count reports it cleared.
        AirGiftController.giftListMyCount();
        idle();
        assertTrue(AccountController.getUserInfo().isGiftRecvNew());
        AirGiftController.giftListMyRecordRecv(0, 0, 10);
        idle();
        assertEquals(Arrays.asList("1x2 1002>1001 Bob", "total 2"), records("GiftListMyRecordRecvEvent"));
        AirGiftController.giftListMyRecordSent(0, 0, 10);
        idle();
        assertEquals(Arrays.asList("1x1 1001>1003 Carol", "total 1"), records("GiftListMyRecordSentEvent"));
        AirGiftController.giftListMyCount();
        idle();
        assertEquals(false, AccountController.getUserInfo().isGiftRecvNew());
        assertEquals("GiftListMyCountEvent true", said(calls).get(said(calls).size() - 1));
    }
}
