/*
 * Models one node of a contact tree: child groups, child contacts, a parent back-reference, a
 * stored child count and a loaded flag, each replaced through a plain setter. Child contacts are
 * ordered by childContactsSort. Its comparator rewrites the chatSortSeed of each compared contact
 * through childContactsSortSeed before comparing, so sorting also changes the contacts themselves.
 */
package com.valrenia.sdk.entity;

import android.text.TextUtils;

import com.valrenia.sdk.controller.AccountController;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * @details class for contact group
 */
public class AirContactGroup implements Serializable {
    private int groupId = 0;
    private String groupName = "";
    private List<AirContactGroup> childGroups = new ArrayList<AirContactGroup>();
    private List<AirContact> childContacts = new ArrayList<AirContact>();
    /**
     * Stored apart from the two lists and changed only by its setter, so it need not equal either
     * list's size.
     */
    private int childCount = 0;
    private AirContactGroup parentGroup = null;
    private boolean loaded = false;
    /**
     * The comparator class is Serializable, so this field does not block serialization of the
     * group that holds it.
     */
    private ChildContactComparator childContactComparator = new ChildContactComparator();


    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getChildCount() {
        return childCount;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    public void setChildGroups(List<AirContactGroup> childGroups) {
        this.childGroups = childGroups;
    }

    public List<AirContactGroup> getChildGroups() {
        return childGroups;
    }

    public void setChildContacts(List<AirContact> childContacts) {
        this.childContacts = childContacts;
    }

    public List<AirContact> getChildContacts() {
        return childContacts;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setParentGroup(AirContactGroup parentGroup) {
        this.parentGroup = parentGroup;
    }

    public AirContactGroup getParentGroup() {
        return parentGroup;
    }

    public void childContactsSortSeed(AirContact contact) {
        if (contact != null) {
            // Reset first because the branches below add to the seed with +=; without the reset,
            // each comparison would keep piling points onto the same contact.
            contact.chatSortSeed = 0;
            if (TextUtils.equals(contact.getIpocId(), AccountController.getUserIpocId())) {
                // 1000 is above the highest score any other contact can reach (100 + 20 = 120), so
                // the current user's own contact always sorts first.
                contact.chatSortSeed = 1000;
            } else {
                // States other than the three listed add nothing. Example: an online station
                // scores 100 + 20 = 120, a CONTACT_STATE_NONE non-station scores 50 + 10 = 60, and
                // any other state gets only the type points.
                switch (contact.getState()) {
                    case AirContact.CONTACT_STATE_NONE:
                        contact.chatSortSeed += 50;
                        break;
                    case AirContact.CONTACT_STATE_ONLINE:
                    case AirContact.CONTACT_STATE_ONLINE_BG:
                        contact.chatSortSeed += 100;
                        break;
                }
                switch (contact.getType()) {
                    case AirContact.CONTACT_TYPE_STATION:
                        contact.chatSortSeed += 20;
                        break;
                    default:
                        contact.chatSortSeed += 10;
                        break;
                }
            }
        }
    }

    /**
     * Collections.sort is stable, so contacts with equal seeds keep their current relative order.
     */
    public void childContactsSort() {
        Collections.sort(childContacts, childContactComparator);
    }

    private class ChildContactComparator implements Serializable, Comparator<AirContact> {
        @Override
        public int compare(AirContact lhs, AirContact rhs) {
            childContactsSortSeed(lhs);
            childContactsSortSeed(rhs);
            // A higher seed returns -1, which gives descending order.
            if (lhs.chatSortSeed > rhs.chatSortSeed) {
                return -1;
            } else if (lhs.chatSortSeed == rhs.chatSortSeed) {
                return 0;
            } else {
                return 1;
            }
        }
    }
}
