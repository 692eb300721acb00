package com.valrenia.sdk.listener;

/**
 * Weibo binding and sending results.
 */
public interface WeiboListener {

    public void WeiboBindInfo(boolean isOk, int category, String codeToken, String codeSecret);

    public void WeiboBindConfirm(boolean isOk, int category, String codeToken, String codeSecret);

    public void WeiboSent(boolean isOk, int resultSina, int resultTencent, int resultRenren);
}
