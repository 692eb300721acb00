package com.valrenia.sdk.controller;

import android.graphics.Bitmap;

import com.valrenia.sdk.engine.AirEngine;
import com.valrenia.sdk.engine.StructImage;
import com.valrenia.sdk.entity.AirResPhoto;
import com.valrenia.sdk.util.PicFactory;

import java.io.ByteArrayOutputStream;

/**
 * Saves a photo at original size and as a 180x180 small copy, then reports the result to the
 * engine.
 */
final class PhotoSaveThread extends Thread
{
    private final String photoKey;
    private final StructImage image;

    PhotoSaveThread(String photoKey, StructImage image)
    {
        this.photoKey = photoKey;
        this.image = image;
    }

    @Override
    public void run()
    {
        AirResPhoto photo = null;
        try
        {
            // File keys are the photo key plus a size suffix. For example, key "abc" gives
            // "abc-180" for the small copy.
            Bitmap original = ResourceController.photoFileSave("photo/original", photoKey + "-" + ResourceController.PHOTO_SIZE_ORIGINAL, image.buf);
            if (original != null)
            {
                ResourceController.PhotoPoolUpdate(photoKey, ResourceController.PHOTO_SIZE_ORIGINAL, original, null);
            }

            // save small image
            int smallSize = 180;
            String smallKey = photoKey + "-" + smallSize;
            Bitmap bmp = PicFactory.getNormalImage(image.buf);
            Bitmap bmps = PicFactory.imageScale(original, smallSize, smallSize);
            bmp.recycle();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Re-encoded in memory as JPEG at quality 80 before being written.
            bmps.compress(Bitmap.CompressFormat.JPEG, 80, baos);
            byte[] buf = baos.toByteArray();
            bmps.recycle();
            Bitmap small = ResourceController.photoFileSave("photo/head", smallKey, buf);
            if (small != null)
                photo = ResourceController.PhotoPoolUpdate(photoKey, smallSize, small, null);
        }
        catch (Exception e)
        {
        }
        // Always sent. The photo is null when the small copy was not saved or any step threw.
        AirEngine.SendMessage(165, 0, photo);
    }
}
