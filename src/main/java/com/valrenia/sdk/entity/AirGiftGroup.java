/*
 * A named, numbered group of gift records that keeps two separate counts. getCount is derived from
 * the size of the records list, while giftCount is a stored number changed only through
 * setGiftcount.
 */
package com.valrenia.sdk.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AirGiftGroup implements Serializable {
    private int id = 0;
    private String name = "";
    private int giftCount = 0;
    private List<AirGiftRecord> giftRecords = new ArrayList<AirGiftRecord>();

    public AirGiftGroup() {

    }

    public AirGiftGroup(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public List<AirGiftRecord> getGiftRecords() {
        return giftRecords;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setGiftRecords(List<AirGiftRecord> giftRecords) {
        this.giftRecords = giftRecords;
    }

    /**
     * Needs a non-null list: after setGiftRecords(null) this throws. Example: three records plus
     * setGiftcount(10) give 3 here but 10 from getGiftcount.
     */
    public int getCount() {
        return giftRecords.size();
    }

    public void setGiftcount(int giftcount) {
        this.giftCount = giftcount;
    }

    public int getGiftcount() {
        return giftCount;
    }
}
