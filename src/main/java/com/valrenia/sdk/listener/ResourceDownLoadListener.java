/*
 * One callback for a photo result with its resource id and size. When both image arguments are
 * null, the receiver must drop any reference to the earlier image.
 */
package com.valrenia.sdk.listener;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * A photo arrived, or (bitmap and drawable null) is about to be recycled.
 */
public interface ResourceDownLoadListener {

    public void PhotoGetEvent(boolean result, String resId, int size, Bitmap bitmap, Drawable drawable);
}
