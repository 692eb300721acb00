/*
 * Two overloads for one kind of push; implementers must handle both the single form and the array
 * form.
 */
package com.valrenia.sdk;

/**
 * Custom pushes from the platform: one text, or several at once.
 */
public interface OnSystemListener {

    public void onSystemCustomPush(String data);

    public void onSystemCustomPush(String[] data);
}
