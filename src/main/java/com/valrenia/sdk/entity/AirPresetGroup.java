/*
 * Mutable bean for one preset group, filled only through its setters; groupName stays null and
 * both ints stay 0 until set.
 */
package com.valrenia.sdk.entity;

/**
 * A preset group: id, name and member count.
 */
public class AirPresetGroup {

    private int groupId;
    private String groupName;
    /**
     * Kept as its own field, so it is not derived from any member list held here.
     */
    private int memberCount;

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

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }
}
