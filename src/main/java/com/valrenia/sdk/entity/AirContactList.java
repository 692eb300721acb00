package com.valrenia.sdk.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Pairs a title with a contact list. The setters store the given references, and getContacts
 * returns the held list itself, so edits made through it change this object.
 */
public class AirContactList implements Serializable {
    private String title = "";
    private List<AirContact> contacts = new ArrayList<AirContact>();

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setContacts(List<AirContact> contacts) {
        this.contacts = contacts;
    }

    public List<AirContact> getContacts() {
        return contacts;
    }
}
