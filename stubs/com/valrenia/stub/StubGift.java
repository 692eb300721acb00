/*
 * Stand-in for the closed native engine library and its server: the gift catalogue, gifts sent
 * between accounts and their lists, each account's coins (charge and send) and its weibo
 * bindings. Part of StubServer; seeded from the "resources" key of stub-server.json.
 */
package com.valrenia.stub;

import com.valrenia.sdk.engine.StructGift;
import com.valrenia.sdk.engine.StructGifts;
import com.valrenia.sdk.engine.StructWeiboBind;
import com.valrenia.sdk.engine.StructWeiboSent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StubGift {

    // Gift send results (AirGiftController.GIFT_SEND_CODE_*).
    static final int OK = 0;
    static final int ERR = -1;
    static final int NOT_EXIST = 455;
    static final int NO_ENOUGH_GOLD = 456;
    static final int NO_PERSON = 431;

    /** The catalogue by gift id: {giftId, display, mcoin (price), flag (level), content}. */
    static final Map<Integer, JSONObject> catalogue = new LinkedHashMap<>();
    /** Coins by account id. */
    public static final Map<String, Integer> coins = new HashMap<>();
    /** Coins each account spent on gifts (its bill). */
    static final Map<String, Integer> bills = new HashMap<>();
    /** Gifts sent, oldest first: {giftId, count, from, to, date, tip, seen}. */
    public static final List<JSONObject> records = new ArrayList<>();
    /** Weibo bindings by account id, then category: {code_token, code_secret}. */
    static final Map<String, Map<Integer, JSONObject>> weibo = new HashMap<>();

    private StubGift() {
    }

    static void reset() {
        catalogue.clear();
        coins.clear();
        paidOrders.clear();
        bills.clear();
        records.clear();
        weibo.clear();
        JSONObject data = StubServer.data.optJSONObject("resources");
        JSONArray list = data.optJSONArray("gifts");
        for (int i = 0; list != null && i < list.length(); i++) {
            catalogue.put(list.optJSONObject(i).optInt("giftId"), list.optJSONObject(i));
        }
        JSONObject c = data.optJSONObject("coins");
        for (java.util.Iterator<String> it = c.keys(); it.hasNext(); ) {
            String id = it.next();
            coins.put(id, c.optInt(id));
        }
        JSONArray r = data.optJSONArray("giftRecords");
        for (int i = 0; r != null && i < r.length(); i++) {
            records.add(r.optJSONObject(i));
        }
        JSONObject w = data.optJSONObject("weibo");
        for (java.util.Iterator<String> it = w.keys(); it.hasNext(); ) {
            String id = it.next();
            JSONObject binds = w.optJSONObject(id);
            Map<Integer, JSONObject> m = new HashMap<>();
            for (java.util.Iterator<String> k = binds.keys(); k.hasNext(); ) {
                String category = k.next();
                m.put(Integer.parseInt(category), binds.optJSONObject(category));
            }
            weibo.put(id, m);
        }
    }

    static String user() {
        return StubAccount.user();
    }

    /** How many of that gift the account has received. */
    static int received(String id, int giftId) {
        int n = 0;
        for (JSONObject r : records) {
            if (r.optString("to").equals(id) && r.optInt("giftId") == giftId) {
                n += r.optInt("count");
            }
        }
        return n;
    }

    // ---- gifts ----

    /** 120: the catalogue, each with how many the user holds. */
    static int listGet() {
        StructGifts gifts = new StructGifts();
        List<StructGift> list = new ArrayList<>();
        for (JSONObject g : catalogue.values()) {
            StructGift gift = StubServer.fill(new StructGift(), g);
            gift.giftCount = received(user(), gift.giftId);
            list.add(gift);
        }
        gifts.gifts = list.toArray(new StructGift[0]);
        StubServer.post(120, user() != null ? OK : ERR, gifts);
        return 0;
    }

    /** The error a send of count gifts of giftId to that account would meet, or 0. */
    static int check(String to, int giftId, int count) {
        JSONObject gift = catalogue.get(giftId);
        if (to == null || to.isEmpty() || StubServer.account(to) == null || to.equals(user())) {
            return NO_PERSON;
        }
        if (gift == null || count <= 0) {
            return NOT_EXIST;
        }
        return coins.getOrDefault(user(), 0) < count * gift.optInt("mcoin") ? NO_ENOUGH_GOLD : OK;
    }

    /** 114: the gifts go to the account, their price comes off the sender's coins. */
    static int send(String to, int giftId, int count, String toName, String tip, int toChannel) {
        StructGifts gifts = new StructGifts();
        gifts.giftId = giftId;
        gifts.giftNumCount = count;
        gifts.tip = tip;
        int code = user() == null ? ERR : check(to, giftId, count);
        if (code == OK) {
            int cost = count * catalogue.get(giftId).optInt("mcoin");
            coins.put(user(), coins.getOrDefault(user(), 0) - cost);
            bills.put(user(), bills.getOrDefault(user(), 0) + cost);
            JSONObject r = new JSONObject();
            StubResource.put(r, "giftId", giftId);
            StubResource.put(r, "count", count);
            StubResource.put(r, "from", user());
            StubResource.put(r, "to", to);
            StubResource.put(r, "date", StubResource.now());
            StubResource.put(r, "tip", tip);
            records.add(r);
            StubServer.receive(tip);
        }
        gifts.mcoin = coins.getOrDefault(user(), 0);
        gifts.mbill = bills.getOrDefault(user(), 0);
        StubServer.post(114, code, gifts);
        return code;
    }

    /** 115: whether such a send would go through, with its price and the balance as the tip. */
    static int sendTry(String toId, String toName, int giftId) {
        StructGifts gifts = new StructGifts();
        gifts.giftId = giftId;
        gifts.toid = toId;
        gifts.toname = toName;
        int code = user() == null ? ERR : check(toId, giftId, 1);
        JSONObject gift = catalogue.get(giftId);
        if (gift != null) {
            gifts.tip = gift.optString("display") + ": " + gift.optInt("mcoin") + "/" + coins.getOrDefault(user(), 0);
        }
        StubServer.post(115, code, gifts);
        return code;
    }

    /**
     * 116: the accounts that gave the most of a gift (giftId as text; "" for all gifts), from
     * begin, at most size.
     */
    static int listTopUser(String giftId, int size, int begin) {
        int id = giftId == null || giftId.isEmpty() ? 0 : Integer.parseInt(giftId);
        Map<String, Integer> given = new LinkedHashMap<>();
        for (JSONObject r : records) {
            if (id == 0 || r.optInt("giftId") == id) {
                given.merge(r.optString("from"), r.optInt("count"), Integer::sum);
            }
        }
        List<Map.Entry<String, Integer>> top = new ArrayList<>(given.entrySet());
        top.sort((a, b) -> b.getValue() - a.getValue());
        List<StructGift> list = new ArrayList<>();
        for (int i = Math.max(begin, 0); i < top.size() && list.size() < size; i++) {
            StructGift g = new StructGift();
            g.giftId = id;
            g.giftCount = top.get(i).getValue();
            g.ipocidFrom = top.get(i).getKey();
            g.display = StubResource.name(g.ipocidFrom);
            g.photoId = StubResource.photoOf(g.ipocidFrom);
            list.add(g);
        }
        StructGifts gifts = new StructGifts();
        gifts.giftId = id;
        gifts.gifts = list.toArray(new StructGift[0]);
        StubServer.post(116, user() != null && size > 0 ? OK : ERR, gifts);
        return 0;
    }

    /** 117: per gift, the count received (category 0, flag 1 while any is unseen) and sent (1). */
    static int listCount() {
        List<StructGift> list = new ArrayList<>();
        for (int giftId : catalogue.keySet()) {
            StructGift recv = new StructGift();
            StructGift sent = new StructGift();
            recv.giftId = sent.giftId = giftId;
            sent.category = 1;
            for (JSONObject r : records) {
                if (r.optInt("giftId") != giftId) {
                    continue;
                }
                if (r.optString("to").equals(user())) {
                    recv.giftCount += r.optInt("count");
                    recv.flag |= r.optBoolean("seen") ? 0 : 1;
                } else if (r.optString("from").equals(user())) {
                    sent.giftCount += r.optInt("count");
                }
            }
            list.add(recv);
            list.add(sent);
        }
        StructGifts gifts = new StructGifts();
        gifts.gifts = list.toArray(new StructGift[0]);
        StubServer.post(117, user() != null ? OK : ERR, gifts);
        return 0;
    }

    /**
     * 118 (received) or 119 (sent): the user's gift records of a gift (category 0: all), newest
     * first, from begin, at most size. Listing received gifts marks them seen.
     */
    static int listRecords(boolean received, int category, int begin, int size) {
        List<StructGift> list = new ArrayList<>();
        int skipped = 0;
        for (int i = records.size() - 1; i >= 0 && list.size() < size; i--) {
            JSONObject r = records.get(i);
            String mine = r.optString(received ? "to" : "from");
            if (!mine.equals(user()) || (category != 0 && r.optInt("giftId") != category) || skipped++ < begin) {
                continue;
            }
            String other = r.optString(received ? "from" : "to");
            StructGift g = new StructGift();
            g.giftId = r.optInt("giftId");
            g.giftCount = r.optInt("count");
            g.ipocidFrom = r.optString("from");
            g.ipocidTo = r.optString("to");
            g.display = StubResource.name(other);
            g.photoId = StubResource.photoOf(other);
            g.date = r.optString("date");
            g.content = r.optString("tip");
            g.flag = r.optBoolean("seen") || !received ? 0 : 1;
            if (received) {
                StubResource.put(r, "seen", true);
            }
            list.add(g);
        }
        StructGifts gifts = new StructGifts();
        gifts.giftId = category;
        gifts.gifts = list.toArray(new StructGift[0]);
        StubServer.post(received ? 118 : 119, user() != null && size > 0 ? OK : ERR, gifts);
        return 0;
    }

    // ---- coins ----

    /**
     * Orders whose payment the billing side has confirmed: none unless a test's own call pays one
     * (this stand-in answers unpaid).
     */
    static final Map<String, Integer> paidOrders = new HashMap<>();

    /** The billing side confirms that order orderId was paid for amount coins. */
    public static void pay(String orderId, int amount) {
        paidOrders.put(orderId, amount);
    }

    /**
     * 142: a paid order's amount is added to the user's coins, once; the answer names the order and
     * the balance.
     */
    static int coinCharge(String orderId, String channel, String source, int amount) {
        boolean ok = user() != null && amount > 0 && Integer.valueOf(amount).equals(paidOrders.remove(orderId));
        if (ok) {
            coins.put(user(), coins.getOrDefault(user(), 0) + amount);
        }
        JSONObject pay = new JSONObject();
        StubResource.put(pay, "orderid", orderId);
        StubResource.put(pay, "amount", amount);
        StubResource.put(pay, "balance", coins.getOrDefault(user(), 0));
        StubServer.post(142, ok ? OK : ERR, pay.toString());
        return ok ? OK : ERR;
    }

    /**
     * 143: coins go from the user to an account (by id or phone); its arg1 is the user's balance
     * after the send, or -1 when refused.
     */
    static int coinSend(String toId, String toCoinAccount, String toMobile, int amount) {
        String to = StubServer.account(toId) != null ? toId : StubServer.account(toCoinAccount) != null ? toCoinAccount : null;
        for (JSONObject a : StubServer.accounts.values()) {
            if (to == null && toMobile != null && !toMobile.isEmpty() && toMobile.equals(a.optString("phone"))) {
                to = a.optString("id");
            }
        }
        int balance = coins.getOrDefault(user(), 0);
        boolean ok = user() != null && to != null && !to.equals(user()) && amount > 0 && amount <= balance;
        if (ok) {
            coins.put(user(), balance - amount);
            coins.put(to, coins.getOrDefault(to, 0) + amount);
        }
        StubServer.post(143, ok ? balance - amount : ERR, null);
        return ok ? OK : ERR;
    }

    // ---- weibo ----

    static StructWeiboBind bind(int category, JSONObject b) {
        StructWeiboBind bind = new StructWeiboBind();
        bind.category = category;
        if (b != null) {
            bind.code_token = b.optString("code_token");
            bind.code_secret = b.optString("code_secret");
        }
        return bind;
    }

    /** 139: the user's binding of that network; -1 (with empty codes) when it has none. */
    static void weiboBindInfo(int category) {
        Map<Integer, JSONObject> m = weibo.get(user());
        JSONObject b = m == null ? null : m.get(category);
        StubServer.post(139, b != null ? OK : ERR, bind(category, b));
    }

    /** 140: binds the user to a network (1 to 3) with its codes, echoed back. */
    static void weiboBindConfirm(int category, String token, String secret) {
        boolean ok = user() != null && category >= 1 && category <= 3 && token != null && !token.isEmpty();
        JSONObject b = new JSONObject();
        StubResource.put(b, "code_token", token);
        StubResource.put(b, "code_secret", secret);
        if (ok) {
            weibo.computeIfAbsent(user(), k -> new HashMap<>()).put(category, b);
        }
        StubServer.post(140, ok ? OK : ERR, bind(category, b));
    }

    /** 141: per network, 0 when asked for and bound, 2 (needs a binding) when not bound, 1 when not asked for. */
    static void weiboSend(int[] categories, int n, String content, int linkType, String linkUrl, byte[] data, int len) {
        StructWeiboSent sent = new StructWeiboSent();
        sent.sentSina = sent.sentTencent = sent.sentRenren = 1;
        Map<Integer, JSONObject> m = weibo.getOrDefault(user(), new HashMap<>());
        boolean ok = user() != null && content != null && !content.isEmpty();
        for (int i = 0; ok && i < n; i++) {
            int result = m.containsKey(categories[i]) ? 0 : 2;
            if (categories[i] == 1) {
                sent.sentSina = result;
            } else if (categories[i] == 2) {
                sent.sentTencent = result;
            } else if (categories[i] == 3) {
                sent.sentRenren = result;
            }
        }
        StubServer.receive(content, data);
        StubServer.post(141, ok ? OK : ERR, sent);
    }
}
