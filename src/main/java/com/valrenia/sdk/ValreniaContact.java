/*
 * Keeps one ContactController registration and routes its callbacks to app listeners. Request
 * methods pass straight to the controller and return at once. Results come back later through the
 * ContactListener callbacks, so the listeners must be set before requesting. Search, list, push,
 * add and delete results go to contactListener. Blacklist results go to blacklistListener. The
 * remaining callbacks have empty bodies, so those events reach no app listener.
 */
package com.valrenia.sdk;

import com.valrenia.sdk.controller.ContactController;
import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirMessage;
import com.valrenia.sdk.listener.ContactListener;

import java.util.List;

/**
 * Facade over ContactController that forwards contact and blacklist events to two separate app
 * listeners and drops events nobody listens for.
 */
public class ValreniaContact implements ContactListener
{
    private static ValreniaContact instance = null;
    
    /**
     * Receives search, list, push, add and delete results; when null, those events are dropped.
     */
    private OnContactListener contactListener;
    /**
     * Receives blacklist list, add and delete results; when null, those events are dropped.
     */
    private OnContactBlacklistListener blacklistListener;

    /**
     * Relation codes are not consecutive (0, 1, 2, 5); use the constants, not arithmetic.
     */
    public static final int CONTACT_RELATION_FIRENDS = 5;
    public static final int CONTACT_RELATION_FANS = 1;//关注我的（粉丝）
    public static final int CONTACT_RELATION_FIRENDS_AND_FANS = 2;
    public static final int CONTACT_RELATION_FOLLOW = 0;

    /**
     * Search type codes for ContactSearch, which hands the type back as searchType in
     * onContactSearchEvent. Like the relation codes they skip numbers (0, 1, 5), so compare with
     * the constants.
     */
    public static final int CONTACT_SEARCH_BY_ID = 0;
    public static final int CONTACT_SEARCH_BY_NAME = 1;
    public static final int CONTACT_SEARCH_BY_GAMEBOX = 5;

    /**
     * Only getInstance constructs this, which keeps one shared set of listener fields.
     */
    private ValreniaContact()
    {
        contactListener = null;
        blacklistListener = null;
    }

    public static ValreniaContact getInstance()
    {
        // Created lazily on the first call.
        if (instance == null)
        {
            instance = new ValreniaContact();
        }
        return instance;
    }

    /**
     * Contact and blacklist listeners share one controller registration. Setting either registers
     * this object, and passing null to either unregisters it, so the other listener then gets no
     * events either.
     */
    public void setContactListener(OnContactListener listener)
    {
        contactListener = listener;
        if (listener == null)
            ContactController.setContactListener(null);
        else
            ContactController.setContactListener(this);
    }

    public void setContactBlacklistListener(OnContactBlacklistListener listener)
    {
        blacklistListener = listener;
        if (listener == null)
            ContactController.setContactListener(null);
        else
            ContactController.setContactListener(this);
    }

    /**
     * Returns the controller's current list without sending a request. No listener is needed, and
     * the call does not wait for any callback.
     */
    public List<AirContact> getContacts()
    {
        return ContactController.getContactList();
    }

    public List<AirContact> getContactBlacklist()
    {
        return ContactController.getContactBlacklist();
    }

    public AirContact getContactById(String ipocid)
    {
        return ContactController.getContact(ipocid);
    }

    /**
     * Unlike the channel facade, this and the other request methods do not check whether the
     * account is running before calling the controller.
     */
    public void ContactList(int type)
    {
        ContactController.ContactList(type);
    }

    public void ContactOperationAdd(AirContact contact)
    {
        ContactController.ContactOperationAdd(contact);
    }

    public void ContactOperationDel(AirContact contact)
    {
        ContactController.ContactOperationDel(contact);
    }

    public void ContactBlacklist()
    {
        ContactController.ContactBlacklist();
    }

    public void ContactBlacklistAdd(AirContact contact)
    {
        ContactController.ContactBlacklistOperationAdd(contact);
    }

    public void ContactBlacklistDel(AirContact contact)
    {
        ContactController.ContactBlacklistOperationDel(contact);
    }

    /**
     * The key is forwarded as given. Results arrive in onContactSearchEvent and reach the app only
     * while contactListener is set.
     */
    public void ContactSearch(int type, String key)
    {
        ContactController.ContactSearch(type, key);
    }

    /**
     * Paired with ContactSearch, and ContactSearchClean follows the same pattern. Each one only
     * forwards to the controller and keeps no search state in this class.
     */
    public void ContactSearchMore()
    {
        ContactController.ContactSearchMore();
    }

    public void ContactSearchClean()
    {
        ContactController.ContactSearchClean();
    }

    @Override
    public void onContactSearchEvent(boolean result, List<AirContact> contacts, int searchType, boolean searchMore)
    {
        // searchMore: a full page came, so ContactSearchMore may find more.
        if (contactListener != null)
            contactListener.onContactSearch(result, contacts, searchType, searchMore);
    }

    @Override
    public void onContactGetEvent(List<AirContact> list)
    {
        if (contactListener != null)
            contactListener.onContactListGet(list);
    }

    /**
     * Sync events are received but not forwarded, so no app listener learns of them.
     */
    @Override
    public void onContactSyncEvent(List<AirContact> list)
    {

    }

    /**
     * A pushed contact arrives with the message that came with it, and both are passed on
     * unchanged.
     */
    @Override
    public void onContactPush(AirContact contact, AirMessage message)
    {
        if (contactListener != null)
            contactListener.onContactPush(contact, message);
    }

    @Override
    public void onContactAddEvent(boolean result, AirContact contact)
    {
        if (contactListener != null)
            contactListener.onContactOperationAdd(result, contact);
    }

    @Override
    public void onContactDelEvent(boolean result, AirContact contact)
    {
        if (contactListener != null)
            contactListener.onContactOperationDel(result, contact);
    }

    @Override
    public void onContactInfoEvent(AirContact contact)
    {

    }

    @Override
    public void onContactBlackListEvent(List<AirContact> list)
    {
        // Blacklist events go only to blacklistListener and never to contactListener.
        if (blacklistListener != null)
            blacklistListener.onContactBlacklistGet(list);
    }

    /**
     * The result flag and the contact are forwarded as received, whether the add succeeded or
     * failed.
     */
    @Override
    public void onContactBlackListAddEvent(boolean result, AirContact contact)
    {
        if (blacklistListener != null)
            blacklistListener.onContactBlacklistAdd(result, contact);
    }

    @Override
    public void onContactBlackListDelEvent(boolean result, AirContact contact)
    {
        if (blacklistListener != null)
            blacklistListener.onContactBlacklistDel(result, contact);
    }

    /**
     * Follow-room, integral, remark, nearby and relation-inform events below are also ignored.
     */
    @Override
    public void onContactFollowRoom(boolean result, String roomId, String orderNumber)
    {

    }

    @Override
    public void onContactIntegral(AirContact contact)
    {

    }

    @Override
    public void onContactRemark(boolean result, AirContact contact)
    {

    }

    @Override
    public void onContactNearByEvent(boolean result, List<AirContact> list)
    {

    }

    @Override
    public void onContactRelationInformEvent()
    {

    }

}
