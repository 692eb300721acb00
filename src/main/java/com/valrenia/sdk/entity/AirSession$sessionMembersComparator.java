package com.valrenia.sdk.entity;

import java.io.Serializable;
import java.util.Comparator;

public class AirSession$sessionMembersComparator implements Serializable, Comparator<AirContact> {
    /**
     * The session argument is ignored.
     */
    public AirSession$sessionMembersComparator(AirSession session) {
    }

    // Sorts by chatSortSeed, highest first
    @Override
    public int compare(AirContact c1, AirContact c2) {
        // Equal seeds return 0, so a stable sort leaves those members in place.
        int ret = 0;

        if (c1.chatSortSeed > c2.chatSortSeed) {
            ret = -1;
        } else if (c1.chatSortSeed < c2.chatSortSeed) {
            ret = 1;
        }

        return ret;
    }
}
