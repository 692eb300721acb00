/*
 * Sends gift requests to AirEngine and turns the engine's StructGifts replies into entity lists
 * for a single static GiftListener. Each request method has a matching event method that receives
 * the reply, updates shared state and then notifies the listener. Two kinds of state are touched:
 * the static gift box cache filled by giftBoxEvent, and the current user's AirContact from
 * AccountController, whose balances and gift counts are rewritten by send and count replies. The
 * record and top-user list requests sleep one second on the calling thread before going out.
 */
package com.valrenia.sdk.controller;

import com.valrenia.sdk.engine.AirEngine;
import com.valrenia.sdk.engine.StructGifts;
import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirGiftCategory;
import com.valrenia.sdk.entity.AirGiftRecord;
import com.valrenia.sdk.listener.GiftListener;

import java.util.ArrayList;
import java.util.List;

public class AirGiftController {
    /**
     * Non-zero send codes: giftSendEvent treats any code other than 0 as failure and passes the
     * code to the listener unchanged.
     */
    public static final int GIFT_SEND_CODE_NOT_EXIST        = 455;
    public static final int GIFT_SEND_CODE_NO_ENOUGH_GOLD   = 456;
    public static final int GIFT_SEND_CODE_NO_PERSON        = 431;
    public static final int GIFT_SEND_CODE_PWD_ERROR        = 464;

    private static GiftListener giftListener = null;
    /**
     * Cache read by giftBox; callers get this same list object, and giftBoxEvent clears and
     * refills it in place, so a held reference sees later reloads.
     */
    private static List<AirGiftCategory> giftCategories = new ArrayList<AirGiftCategory>();
    /**
     * Set only by a successful giftBoxEvent; until then every giftBox call issues a new list
     * request.
     */
    private static boolean giftBoxLoaded = false;

    public static void SetGiftListener(GiftListener listener) {
        giftListener = listener;
    }

    /**
     * Returns the cache at once without waiting for the reply, so a call that triggers the request
     * returns whatever the cache held then, which is empty before any successful event.
     */
    public static List<AirGiftCategory> giftBox() {
        if (!giftBoxLoaded) {
            AirEngine.serviceGiftListGet();
        }
        return giftCategories;
    }

    public static void giftBoxEvent(boolean isOk, StructGifts data) {
        if (data == null)
            return;
        if (data.gifts == null)
            return;
        // A failed reply leaves the previous cache and the loaded flag untouched.
        if (isOk) {
            giftCategories.clear();
            for (int i = 0; i < data.gifts.length; i++) {
                // Only the ids GIFT_ID_ROSE and GIFT_ID_EXPRESS enter the box; a reply of five
                // gifts of which one matches yields a one-entry box.
                if (data.gifts[i].giftId == AirGiftCategory.GIFT_ID_ROSE || data.gifts[i].giftId == AirGiftCategory.GIFT_ID_EXPRESS) {
                    AirGiftCategory g = new AirGiftCategory();
                    g.setGiftId(data.gifts[i].giftId);
                    g.setGiftCount(data.gifts[i].giftCount);
                    g.setDisplay(data.gifts[i].display);
                    // Here the reply's flag is stored as level and mcoin as price, unlike
                    // giftListMyCountEvent, which stores flag as flag.
                    g.setLevel(data.gifts[i].flag);
                    g.setPrice(data.gifts[i].mcoin);
                    g.setDescription(data.gifts[i].content);
                    giftCategories.add(g);
                }
            }
            giftBoxLoaded = true;
        }
    }

    public static void giftSend(String toId, int giftId, int number, String toName, String tip, boolean view) {
        // view goes to the engine as 1 for true and 0 for false.
        AirEngine.serviceGiftSend(toId, giftId, number, toName, tip, view ? 1 : 0);
    }

    public static void giftSend(String toId, int giftId, int number, String tip) {
        // Short form: empty recipient name and view sent as 0.
        AirEngine.serviceGiftSend(toId, giftId, number, "", tip, 0);
    }

    public static void giftSendEvent(int code, StructGifts data) {
        AirContact info = AccountController.getUserInfo();
        // Without a current user or a reply struct the listener is not called at all, so no send
        // result is delivered.
        if (info == null || data == null)
            return;
        int result = 0;
        if (code == 0 && data != null) {
            result = data.giftId;
            info.setMbill(data.mbill);
            info.setMcoin(data.mcoin);
            // Calls updateGift with first argument 2, the sent gift id and the store total less
            // the number sent; a total of 10 with giftNumCount 3 passes 7.
            info.updateGift(2, result, info.getGiftStoreTotal() - data.giftNumCount);
        }
        // On a non-zero code result stays 0, so the listener gets gift id 0 along with the reply's
        // count and tip.
        if (giftListener != null)
            giftListener.GiftSendEvent(code, result, data.giftNumCount, data.tip);
    }

    public static void giftSendTry(String toId, String toName, int giftId) {
        AirEngine.serviceGiftSendTry(toId, toName, giftId);
    }

    public static void giftSendTryEvent(boolean isOk, StructGifts data) {
        if (data == null)
            return;
        if (giftListener != null)
            giftListener.GiftSendTryEvent(isOk, data.giftId, data.toid, data.toname, data.tip);
    }

    public static void giftListTopUser(String type, int size, int id_begin) {
        try {
            // Blocks the calling thread for one second; an interrupt only cuts the wait short and
            // the request is still sent.
            Thread.sleep(1000);
        } catch (InterruptedException e) {}
        AirEngine.serviceGiftListTopUser(type, size, id_begin);
    }

    public static void giftListTopUserEvent(boolean isOk, StructGifts data) {
        // The listener always receives a non-null list, empty with count 0 when the reply failed
        // or carried no gifts.
        List<AirGiftRecord> list = new ArrayList<AirGiftRecord>();
        int count = 0;
        if (isOk && data != null && data.gifts != null) {
            for (int i = 0; i < data.gifts.length; i++) {
                AirGiftRecord item = new AirGiftRecord();
                item.setGiftId(data.gifts[i].giftId);
                item.setGiftCount(data.gifts[i].giftCount);
                item.setDisplay(data.gifts[i].display);
                item.setPhotoId(data.gifts[i].photoId);
                item.setIpocidFrom(data.gifts[i].ipocidFrom);
                // count is the sum of giftCount over all rows; rows of 3 and 4 give 7.
                count += item.getGiftCount();
                list.add(item);
            }
        }
        if (giftListener != null)
            giftListener.GiftListTopUserEvent(isOk, (data != null ? data.giftId : 0), list, count);
    }

    public static void giftListMyCount() {
        AirEngine.serviceGiftListCount();
    }

    public static void giftListMyCountEvent(boolean isOk, StructGifts data) {
        if (isOk && data != null) {
            // A missing or empty gift array leaves the user's existing category list as it was,
            // yet the listener is still told isOk.
            if (data.gifts != null && data.gifts.length > 0) {
                AirContact info = AccountController.getUserInfo();
                if (info != null) {
                    // Rewrites the list object owned by the user's AirContact in place, so holders
                    // of that list see the new counts.
                    List<AirGiftCategory> list = info.getGiftCategory();
                    list.clear();
                    for (int i = 0; i < data.gifts.length; i++) {
                        AirGiftCategory g = new AirGiftCategory();
                        g.setGiftId(data.gifts[i].giftId);
                        g.setGiftCount(data.gifts[i].giftCount);
                        g.setCategory(data.gifts[i].category);
                        g.setFlag(data.gifts[i].flag);
                        list.add(g);
                    }
                }
            }
        }
        if (giftListener != null)
            giftListener.GiftListMyCountEvent(isOk);
    }

    public static void giftListMyRecordRecv(int category, int id_begin, int size) {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {}
        AirEngine.serviceGiftListRecordRecv(category, id_begin, size);
    }

    public static void giftListMyRecordRecvEvent(boolean isOk, StructGifts data) {
        // Same shape as giftListTopUserEvent, but each record also carries recipient, date,
        // content and flag.
        List<AirGiftRecord> list = new ArrayList<AirGiftRecord>();
        int count = 0;
        if (isOk && data != null && data.gifts != null) {
            for (int i = 0; i < data.gifts.length; i++) {
                AirGiftRecord item = new AirGiftRecord();
                item.setGiftId(data.gifts[i].giftId);
                item.setGiftCount(data.gifts[i].giftCount);
                item.setIpocidFrom(data.gifts[i].ipocidFrom);
                item.setIpocidTo(data.gifts[i].ipocidTo);
                item.setDisplay(data.gifts[i].display);
                item.setPhotoId(data.gifts[i].photoId);
                item.setDate(data.gifts[i].date);
                item.setContent(data.gifts[i].content);
                item.setFlag(data.gifts[i].flag);
                count += item.getGiftCount();
                list.add(item);
            }
        }
        if (giftListener != null)
            giftListener.GiftListMyRecordRecvEvent(isOk, (data != null ? data.giftId : 0), list, count);
    }

    public static void giftListMyRecordSent(int category, int id_begin, int size) {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {}
        AirEngine.serviceGiftListRecordSent(category, id_begin, size);
    }

    public static void giftListMyRecordSentEvent(boolean isOk, StructGifts data) {
        // Mirror of giftListMyRecordRecvEvent for sent gifts; the listener gets the summed
        // giftCount over all rows.
        List<AirGiftRecord> list = new ArrayList<AirGiftRecord>();
        int count = 0;
        if (isOk && data != null && data.gifts != null) {
            for (int i = 0; i < data.gifts.length; i++) {
                AirGiftRecord item = new AirGiftRecord();
                item.setGiftId(data.gifts[i].giftId);
                item.setGiftCount(data.gifts[i].giftCount);
                item.setIpocidFrom(data.gifts[i].ipocidFrom);
                item.setIpocidTo(data.gifts[i].ipocidTo);
                item.setDisplay(data.gifts[i].display);
                item.setPhotoId(data.gifts[i].photoId);
                item.setDate(data.gifts[i].date);
                item.setContent(data.gifts[i].content);
                item.setFlag(data.gifts[i].flag);
                count += item.getGiftCount();
                list.add(item);
            }
        }
        if (giftListener != null)
            giftListener.GiftListMyRecordSentEvent(isOk, (data != null ? data.giftId : 0), list, count);
    }

}
