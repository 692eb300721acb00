/*
 * Three success callbacks; the list event carries no photos, only whether the listing worked.
 */
package com.valrenia.sdk.listener;

/**
 * Results of changing, removing and listing the user's photos.
 */
public interface PhotoManageListener {

    public void PhotoChangedEvent(boolean result);

    public void PhotoRemovedEvent(boolean result);

    public void PhotoListEvent(boolean result);
}
