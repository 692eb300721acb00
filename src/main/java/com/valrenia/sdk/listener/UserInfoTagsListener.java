package com.valrenia.sdk.listener;

/**
 * User information tag lists.
 */
public interface UserInfoTagsListener {

    public void onUserInfoTagsHobby(boolean success, String[] tags);

    public void onUserInfoTagsTrade(boolean success, String[] tags);

    public void onUserInfoTagsUniversitySearch(boolean success, String[] tags);
}
