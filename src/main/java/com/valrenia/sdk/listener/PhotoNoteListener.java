/*
 * The list event gives a flag with begin, count and max numbers for paging; score and comment
 * report int codes, the rest booleans.
 */
package com.valrenia.sdk.listener;

/**
 * Photo notes: list, remove, score, comment and reply results.
 */
public interface PhotoNoteListener {

    public void PhotoNoteListEvent(boolean result, int numBegin, int numCount, int numMax);

    public void PhotoNoteRemovedEvent(boolean result);

    public void PhotoNoteScoreEvent(int result);

    public void PhotoNoteCommentEvent(int result);

    public void PhotoNoteReplyEvent(boolean result);
}
