/*
 * Single callback; notices is the full list, so incomeCount, not notices.size(), tells how many of
 * them are new.
 */
package com.valrenia.sdk.listener;

import com.valrenia.sdk.entity.AirNotice;

import java.util.List;

/**
 * System notices: the whole list and how many came in with this event.
 */
public interface AccountNoticeListener {

    public void onSystemNoticeEvent(List<AirNotice> notices, int incomeCount);
}
