/*
 * Serializable record of one gift entry: id, count, flag, category, price, display text,
 * description and level. category starts at 0, the value of CATEGORY_RECV. level starts at
 * GIFT_LEVEL_1, and the GIFT_LEVEL_ constants run from 1 to 5.
 */
package com.valrenia.sdk.entity;

import java.io.Serializable;

public class AirGiftCategory implements Serializable {
    public static final int CATEGORY_RECV = 0;
    public static final int CATEGORY_SENT = 1;
    public static final int CATEGORY_STORE = 2;

    public static final int GIFT_LEVEL_1 = 1;
    public static final int GIFT_LEVEL_2 = 2;
    public static final int GIFT_LEVEL_3 = 3;
    public static final int GIFT_LEVEL_4 = 4;
    public static final int GIFT_LEVEL_5 = 5;

    public static final int GIFT_ID_ROSE = 1;                 // 玫瑰花
    public static final int GIFT_ID_CHOCOLATE = 2;            // 巧克力
    public static final int GIFT_ID_EXPRESS = 3;

    /**
     * giftId starts at 0, a value that none of the GIFT_ID_ constants use.
     */
    private int giftId = 0;
    private int giftCount = 0;
    private int flag = 0;
    private int category = 0;
    private int price = 0;
    private String display = "";
    private String description = "";
    private int level = GIFT_LEVEL_1;

    /**
     * Stores any int as given; there is no check against the GIFT_ID_ constants.
     */
    public void setGiftId(int id) {
        giftId = id;
    }

    public int getGiftId() {
        return giftId;
    }

    public void setGiftCount(int count) {
        giftCount = count;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getCategory() {
        return category;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getPrice() {
        return price;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getDisplay() {
        return display;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    /**
     * A value outside GIFT_LEVEL_1 to GIFT_LEVEL_5 is stored unchanged.
     */
    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }
}
