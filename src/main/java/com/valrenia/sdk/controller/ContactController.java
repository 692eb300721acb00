/*
 * Keeps a static, process-wide cache of the user's contacts, blacklist, search results and nearby
 * results, and runs the request and response cycle for each. Most request methods build a JSON
 * payload with the current user's id and password and pass it to AccountInterface.systemInterface.
 * The matching event methods later receive a result code, a JSON header and a JSON body; they
 * update the cache and then notify the single registered ContactListener. Add and delete requests
 * park the target contact in pendingOperations under its id, so the event can recover the full
 * object from the tid in the header. Contacts are held both in an ordered list and in a map keyed
 * by ipoc id, and the methods here that change one also change the other.
 */
package com.valrenia.sdk.controller;

import com.valrenia.sdk.engine.AirEngine;
import com.valrenia.sdk.engine.StructParamInfo;
import com.valrenia.sdk.engine.StructPush;
import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirMessage;
import com.valrenia.sdk.entity.AirSession;
import com.valrenia.sdk.entity.DBProxy;
import com.valrenia.sdk.listener.ContactListener;
import com.valrenia.sdk.util.Log;
import com.valrenia.sdk.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactController {

    /**
     * Search types accepted by ContactSearch and ContactSearchMore; any other value makes them
     * return without sending a request.
     */
    public static final int CONTACT_SEARCH_BY_ID = 0;

    public static final int CONTACT_SEARCH_BY_NAME = 1;

    public static final int CONTACT_SEARCH_BY_GAMEBOX = 5;

    /**
     * Single callback target. Each event method checks it for null, so an event that arrives
     * before a listener is set still updates the cache but notifies nobody.
     */
    private static ContactListener listener = null;

    /**
     * Relation filter read back from the header ("rel") of the last successful contact-list
     * response; it stays 5 until the first such response.
     */
    private static int contactListType = 5;

    /**
     * Index over contactList by ipoc id, used for lookups and for the duplicate check when a
     * confirmed add is cached.
     */
    private static HashMap<String, AirContact> contactMap = new HashMap<String, AirContact>();
    private static ArrayList<AirContact> contactList = new ArrayList<AirContact>();
    /**
     * Contacts waiting for a server answer, keyed by target id. Both contact and blacklist
     * add/delete requests write here, so only one pending entry per id exists across both kinds. A
     * second request for the same id before the answer replaces the stored object, and the event
     * removes the entry whether or not the operation succeeded.
     */
    private static HashMap<String, AirContact> pendingOperations = new HashMap<String, AirContact>();
    private static ArrayList<AirContact> blacklist = new ArrayList<AirContact>();

    /**
     * Accumulated pages of the current search. Its size is sent as the page offset ppos, so
     * clearing it makes the next request start again at offset 0.
     */
    private static List<AirContact> searchResults = new ArrayList<AirContact>();
    /**
     * Last accepted search type and key, which ContactSearchMore reuses to ask for the next page.
     */
    private static int searchType = CONTACT_SEARCH_BY_ID;
    private static String searchKey = "";

    private static List<AirContact> nearbyResults = new ArrayList<AirContact>();
    /**
     * When false, the next non-empty nearby response replaces nearbyResults; after any such
     * response it is set true, so later pages append. Nothing in this class sets it back to false,
     * but it is public and can be cleared from outside.
     */
    public static boolean mNearByContactsIsAppend = false;

    // =========================================================================
    // Common handler
    // =========================================================================
    public static void SetDbProxy(DBProxy handler) {
    }

    // =========================================================================
    // Set call back listener
    // =========================================================================
    public static void setContactListener(ContactListener l) {
        listener = l;
    }

    // =========================================================================
    // Local cache
    // =========================================================================

    public static AirContact getContact(String ipocId) {
        // Returns null when the id is not cached, including before the first contact-list
        // response.
        return contactMap.get(ipocId);
    }
    public static int getContactListType() { return contactListType;}

    public static ArrayList<AirContact> getContactList() {
        // Returns the live list, not a copy. Changes a caller makes to it reach the cache but not
        // contactMap.
        return contactList;
    }

    /**
     * Replaces the whole cache and rebuilds the map. A null argument leaves the cache untouched,
     * while an empty list empties it. Two entries with the same id both stay in the list, but the
     * map keeps only the later one.
     */
    static void updateContactList(List<AirContact> lists) {
        if (lists != null) {
            contactList.clear();
            contactList.addAll(lists);
            contactMap.clear();
            for (int i = 0; i < contactList.size(); i++) {
                AirContact c = contactList.get(i);
                // Null entries stay in the list but get no map key.
                if (c != null) {
                    contactMap.put(c.getIpocId(), c);
                }
            }
        }
    }

    /**
     * Removes the first contact with a matching id from both the list and the map, and returns
     * whether one was found.
     */
    private static boolean removeContactById(String ipocId) {
        boolean ret = false;
        if (contactList != null || contactList.size() >= 0 || !ipocId.equals("")) {
            for (AirContact obj : contactList) {
                if (obj.getIpocId().equals(ipocId)) {
                    contactList.remove(obj);
                    contactMap.remove(obj.getIpocId());
                    ret = true;
                    // Leaving the loop right after the remove keeps the for-each iterator from
                    // throwing ConcurrentModificationException on its next step.
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * Clears the list and the map together so they never disagree. The blacklist, search and
     * nearby caches are left as they are.
     */
    public static void cacheContactClean() {
        if (contactList.size() > 0) {
            contactList.clear();
        }
        if (contactMap.size() > 0) {
            contactMap.clear();
        }
    }

    // =========================================================================
    // Get user contact list
    // =========================================================================
    public static void ContactList(int rel) {
        // Only sends the request; the result arrives later through ContactListEvent. If building
        // the JSON throws, the exception is swallowed, nothing is sent and no callback follows.
        try {
            JSONObject json = new JSONObject();
            json.put("uid", AccountController.getUserIpocId());
            json.put("pwd", AccountController.getUserPassword());
            json.put("rel", rel);
            AccountInterface.systemInterface(AccountInterface.SYSTEM_INTERFACE_CODE_CONTACT_LIST, json.toString());
        } catch (JSONException e) {
        }
    }

    /**
     * On success, each object in body.m becomes a new AirContact and the whole cache is replaced,
     * so a missing or empty array clears the list. A non-zero code or a parse error keeps the old
     * cache, yet the listener still receives contactList, so a failed refresh reports the previous
     * list.
     */
    public static void ContactListEvent(int code, String header, String body) {
        if (code == 0 && body != null) {
            try {
                JSONObject head = new JSONObject(header);
                contactListType = head.optInt("rel");
                List<AirContact> lists = new ArrayList<AirContact>();

                JSONObject json = new JSONObject(body);
                // optJSONArray yields null when "m" is absent, which leaves lists empty.
                JSONArray contacts = json.optJSONArray("m");
                if (contacts != null && contacts.length() > 0) {
                    for (int i = 0; i < contacts.length(); i++) {
                        JSONObject obj = contacts.getJSONObject(i);
                        if (obj != null) {
                            AirContact c = new AirContact();
                            c.setIpocId(obj.optString("uid"));
                            c.setDisplayName(obj.optString("uname"));
                            c.setPhotoId(obj.optString("uphoto"));
                            c.setSex(obj.optInt("sex"));
                            c.setBirthday(obj.optString("birth"));
                            c.setTag(obj.optString("sign"));
                            c.setRelation(obj.optInt("rel"));
                            lists.add(c);
                        }
                    }
                }
                updateContactList(lists);
            } catch (JSONException e) {
            }
        }

        // On callback
        if (listener != null) {
            listener.onContactGetEvent(contactList);
        }
    }

    // =========================================================================
    // Add or delete user contact
    // [type] 0 add, 1 delete
    // [tid]
    // =========================================================================
    public static void ContactOperationAdd(AirContact contact) {
        // Stores the contact in pendingOperations before sending so the answer can find it by tid;
        // type 0 means add. Nothing is cached until ContactOperationEvent reports success.
        if (contact != null) {
            try {
                JSONObject json = new JSONObject();
                json.put("uid", AccountController.getUserIpocId());
                json.put("pwd", AccountController.getUserPassword());
                json.put("tid", contact.getIpocId());
                json.put("type", 0);
                pendingOperations.put(contact.getIpocId(), contact);
                AccountInterface.systemInterface(AccountInterface.SYSTEM_INTERFACE_CODE_CONTACT_OPERATION, json.toString());
            } catch (JSONException e) {
            }
        }
    }

    public static void ContactOperationDel(AirContact contact) {
        // Same request as ContactOperationAdd with type 1 (delete). The contact stays cached until
        // the event reports success.
        if (contact != null) {
            try {
                JSONObject json = new JSONObject();
                json.put("uid", AccountController.getUserIpocId());
                json.put("pwd", AccountController.getUserPassword());
                json.put("tid", contact.getIpocId());
                json.put("type", 1);
                pendingOperations.put(contact.getIpocId(), contact);
                AccountInterface.systemInterface(AccountInterface.SYSTEM_INTERFACE_CODE_CONTACT_OPERATION, json.toString());
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Takes and drops the pending contact named by the header's tid. If the header cannot be
     * parsed, tid stays empty and type 0, so a match is unlikely. An answer with no pending entry,
     * such as a repeat for an id already answered, is ignored without a callback. Otherwise the
     * cache changes only when code is 0, but the listener hears of both success and failure.
     */
    public static void ContactOperationEvent(int code, String header, String body) {
        int type = 0;
        String tId = "";
        try {
            JSONObject head = new JSONObject(header);
            type = head.optInt("type");
            tId = head.optString("tid");
        } catch (Exception e) {
        }
        AirContact contact = pendingOperations.get(tId);
        pendingOperations.remove(tId);

        if (contact != null) {
            if (code == 0) {
                switch (type) {
                    case 0:
                        // ADD
                        AirContact c = contact;
                        if (c != null) {
                            AirContact cache = getContact(c.getIpocId());
                            // Adds only when the id is not cached yet, so a repeated confirmed add
                            // does not create a second entry.
                            if (cache == null) {
                                contactList.add(c);
                                contactMap.put(c.getIpocId(), c);
                            }
                        }
                        break;
                    case 1:
                        // DEL
                        removeContactById(contact.getIpocId());
                        break;
                    default:
                        break;
                }
            }
            if (listener != null) {
                switch (type) {
                    case 0:
                        listener.onContactAddEvent(code == 0, contact);
                        break;
                    case 1:
                        listener.onContactDelEvent(code == 0, contact);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public static void ContactPushEvent(StructPush push) {
        if (push != null) {
            // Builds a contact from the push's owner fields without adding it to the cache. If
            // SessionController finds a private session for it, a relation message carrying the
            // push text is generated. msg stays null when no session matches, and the listener is
            // called either way.
            AirContact contact = new AirContact();
            contact.setIpocId(push.owner_uid);
            contact.setDisplayName(push.owner_name);
            contact.setPhotoId(push.owner_photoid);
            AirSession privateSession = SessionController.SessionMatch(contact);
            AirMessage msg = null;
            if (privateSession != null) {
                String id = AirEngine.serviceMessageIdGenerate();
                msg = MessageController.messageGenerate(privateSession, id, AirMessage.TYPE_CUSTOM_RELATION, contact, push.content_text);
            }
            if (listener != null) {
                listener.onContactPush(contact, msg);
            }
        }
    }


    // =========================================================================
    // Get user contact blacklist
    // =========================================================================
    public static List<AirContact> getContactBlacklist() {
        // Returns the live list, not a copy.
        return blacklist;
    }

    public static void ContactBlacklist() {
        // Only sends the request; the answer arrives in ContactBlacklistEvent.
        try {
            JSONObject json = new JSONObject();
            json.put("uid", AccountController.getUserIpocId());
            json.put("pwd", AccountController.getUserPassword());
            AccountInterface.systemInterface(AccountInterface.SYSTEM_INTERFACE_CODE_CONTACT_BLACK_LIST, json.toString());
        } catch (JSONException e) {
        }
    }

    /**
     * Unlike ContactListEvent, the blacklist is cleared before the body is parsed, so a parse
     * error partway leaves it empty or partly filled rather than at its old contents. A non-zero
     * code or a null body leaves it unchanged. The listener receives the live list in every case.
     */
    public static void ContactBlacklistEvent(int code, String header, String body) {
        if (code == 0 && body != null) {
            try {
                blacklist.clear();

                JSONObject json = new JSONObject(body);
                JSONArray contacts = json.optJSONArray("m");
                if (contacts != null && contacts.length() > 0) {
                    for (int i = 0; i < contacts.length(); i++) {
                        JSONObject obj = contacts.getJSONObject(i);
                        if (obj != null) {
                            AirContact c = new AirContact();
                            c.setIpocId(obj.optString("uid"));
                            c.setDisplayName(obj.optString("uname"));
                            c.setPhotoId(obj.optString("uphoto"));
                            c.setSex(obj.optInt("sex"));
                            c.setBirthday(obj.optString("birth"));
                            c.setTag(obj.optString("sign"));
                            c.setRelation(obj.optInt("rel"));
                            blacklist.add(c);
                        }
                    }
                }
            } catch (JSONException e) {
            }
        }

        // On callback
        if (listener != null) {
            listener.onContactBlackListEvent(blacklist);
        }
    }


    // =========================================================================
    // Add or delete to user contact blacklist
    // =========================================================================
    public static void ContactBlacklistOperationAdd(AirContact contact) {
        // Uses the same pendingOperations map as contact add and delete, keyed by the same id;
        // type 0 means add to the blacklist.
        if (contact != null) {
            try {
                JSONObject json = new JSONObject();
                json.put("uid", AccountController.getUserIpocId());
                json.put("pwd", AccountController.getUserPassword());
                json.put("tid", contact.getIpocId());
                json.put("type", 0);
                pendingOperations.put(contact.getIpocId(), contact);
                AccountInterface.systemInterface(AccountInterface.SYSTEM_INTERFACE_CODE_CONTACT_BLACK_OPERATION, json.toString());
            } catch (JSONException e) {
            }
        }

    }

    public static void ContactBlacklistOperationDel(AirContact contact) {
        // Same as ContactBlacklistOperationAdd with type 1 (remove from the blacklist).
        if (contact != null) {
            try {
                JSONObject json = new JSONObject();
                json.put("uid", AccountController.getUserIpocId());
                json.put("pwd", AccountController.getUserPassword());
                json.put("tid", contact.getIpocId());
                json.put("type", 1);
                pendingOperations.put(contact.getIpocId(), contact);
                AccountInterface.systemInterface(AccountInterface.SYSTEM_INTERFACE_CODE_CONTACT_BLACK_OPERATION, json.toString());
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Resolves the pending entry by tid in the same way as ContactOperationEvent. The cache
     * changes only when code is 0, while the listener is told of both outcomes.
     */
    public static void ContactBlacklistOperationEvent(int code, String header, String body) {
        int type = 0;
        String tId = "";
        try {
            JSONObject head = new JSONObject(header);
            type = head.optInt("type");
            tId = head.optString("tid");
        } catch (Exception e) {
        }
        AirContact contact = pendingOperations.get(tId);
        pendingOperations.remove(tId);

        if (contact != null) {
            if (code == 0) {
                switch (type) {
                    case 0:
                        // ADD
                        blacklist.add(contact);
                        // A blocked user also leaves the local contact list, without a fresh
                        // ContactList request.
                        removeContactById(contact.getIpocId());
                        break;
                    case 1:
                        // DEL: by id, as the entry held may be another object than the one passed
                        for (int i = blacklist.size() - 1; i >= 0; i--) {
                            if (contact.getIpocId().equals(blacklist.get(i).getIpocId())) {
                                blacklist.remove(i);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
            if (listener != null) {
                switch (type) {
                    case 0:
                        listener.onContactBlackListAddEvent(code == 0, contact);
                        break;
                    case 1:
                        listener.onContactBlackListDelEvent(code == 0, contact);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    // =========================================================================
    // Search by [stype]
    // =========================================================================

    public static void ContactSearch(int type, String key) {
        // Returns silently for an empty key or an unknown type. ppos comes from the current result
        // count, so call ContactSearchClean first to start a new search at 0; for example, with 40
        // old results still held it would send ppos 40.
        if (Utils.isEmpty(key) || (type != CONTACT_SEARCH_BY_ID && type != CONTACT_SEARCH_BY_NAME && type != CONTACT_SEARCH_BY_GAMEBOX)) {
            return;
        }
        ContactController.searchType = type;
        ContactController.searchKey = key;
        try {
            JSONObject json = new JSONObject();
            json.put("uid", AccountController.getUserIpocId());
            json.put("pwd", AccountController.getUserPassword());
            json.put("stype", type);
            json.put("skey1", key);
            json.put("ppos", searchResults.size());
            // Page size 20, which matches the full-page test in ContactSearchEvent.
            json.put("pcnt", 20);
            AccountInterface.systemInterface(AccountInterface.SYSTEM_INTERFACE_CODE_CONTACT_SEARCH, json.toString());
        } catch (JSONException e) {
        }
    }

    /**
     * Requests the next page of the last accepted search. Before any search the stored key is
     * empty, so it returns. For example, with 20 results held it sends ppos 20 and pcnt 20.
     */
    public static void ContactSearchMore() {
        if (Utils.isEmpty(searchKey) || (searchType != CONTACT_SEARCH_BY_ID && searchType != CONTACT_SEARCH_BY_NAME && searchType != CONTACT_SEARCH_BY_GAMEBOX)) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("uid", AccountController.getUserIpocId());
            json.put("pwd", AccountController.getUserPassword());
            json.put("stype", searchType);
            json.put("skey1", searchKey);
            json.put("ppos", searchResults.size());
            json.put("pcnt", 20);
            AccountInterface.systemInterface(AccountInterface.SYSTEM_INTERFACE_CODE_CONTACT_SEARCH, json.toString());
        } catch (JSONException e) {
        }
    }

    /**
     * Empties the results and reports an empty, successful search with no more pages, so the next
     * ContactSearch starts at ppos 0.
     */
    public static void ContactSearchClean() {
        searchResults.clear();
        if (listener != null) {
            listener.onContactSearchEvent(true, searchResults, searchResults.size(), false);
        }
    }

    /**
     * A ppos of 0 in the header marks a first page, so earlier results are dropped; any other
     * value appends. getInt throws when ppos is missing, which skips the whole page. The listener
     * is called after both success and failure with the live list, its size and whether more may
     * exist.
     */
    public static void ContactSearchEvent(int code, String header, String body) {
        boolean existMore = false;
        if (code == 0) {
            try {

                JSONObject head = new JSONObject(header);
                int pos = head.getInt("ppos");
                if (pos == 0) {
                    searchResults.clear();
                }

                JSONObject json = new JSONObject(body);
                JSONArray contacts = json.optJSONArray("m");
                if (contacts != null) {
                    // Only a full page of 20 leaves more to fetch.
                    if (contacts.length() >= 20) {
                        existMore = true;
                    }
                    for (int i = 0; i < contacts.length(); i++) {
                        JSONObject obj = contacts.getJSONObject(i);
                        if (obj != null) {
                            AirContact c = new AirContact();
                            c.setIpocId(obj.optString("uid"));
                            c.setDisplayName(obj.optString("uname"));
                            c.setPhotoId(obj.optString("uphoto"));
                            c.setSex(obj.optInt("sex"));
                            c.setBirthday(obj.optString("birth"));
                            c.setTag(obj.optString("sign"));
                            c.setRelation(obj.optInt("rel"));
                            searchResults.add(c);
                        }
                    }
                } else {
                    existMore = false;
                }
            } catch (JSONException e) {
            }
        }
        if (listener != null) {
            listener.onContactSearchEvent(code == 0, searchResults, searchResults.size(), existMore);
        }
    }

    /*
     * contact nearby
     */
    public static List<AirContact> contactNearbyResult() {
        // Returns the live list of nearby contacts gathered since the append flag was last false.
        return nearbyResults;
    }

    /**
     * 按地理位置搜索联系人.
     *
     * @param srchtype     搜索类型
     * @param keyword      搜索关键字
     * @param location     客户端当前地理位置
     * @param page         页数
     * @param pagnum       当前页需要显示个数
     * @param srchdistance 搜索距离
     */
    public static void contactNearby(int srchtype, String keyword, String location, int page,
                                     int pagnum, int srchdistance) {
        // Goes straight to the engine rather than the account interface; results come back through
        // contactNearbyEvent.
        Log.i(ContactController.class, "contactNearby");
        AirEngine.serviceContactSearchLocation(srchtype, keyword, location, page, pagnum,
                srchdistance);
    }

    /**
     * 回调联系人通知列表
     */
    public static void contactNearbyEvent(boolean result, StructParamInfo param) {
        // list holds only this response's contacts, while nearbyResults accumulates them. The
        // listener gets only the new page, which is null when the call failed or returned no
        // users. In those cases nearbyResults and the append flag stay as they were.
        List<AirContact> list = null;
        if (result) {
            if (param != null) {
                if (param.users != null && param.users.length > 0) {
                    list = new ArrayList<AirContact>();
                    for (int i = 0; i < param.users.length; i++) {
                        AirContact contact = new AirContact();
                        AirContact.ConvertStructUserToContact(contact, param.users[i]);
                        list.add(contact);
                    }
                    if (mNearByContactsIsAppend == false) {
                        nearbyResults.clear();
                    }

                    nearbyResults.addAll(list);
                    mNearByContactsIsAppend = true;
                }
            }
        }

        // On callback
        if (listener != null) {
            listener.onContactNearByEvent(result, list);
        }
    }
}
