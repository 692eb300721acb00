package com.valrenia.sdk.controller;

import android.graphics.Bitmap;

import com.valrenia.sdk.engine.AirEngine;
import com.valrenia.sdk.engine.StructImage;
import com.valrenia.sdk.entity.AirResPhoto;
import com.valrenia.sdk.util.PicFactory;

import java.io.ByteArrayOutputStream;

/**
 * Saves the original photo, then a 180x180 JPEG copy at quality 80, updating the photo pool for
 * each.
 */
final class PhotoSaveThread extends Thread
{
	private String photoId;
	private StructImage image;
	
	PhotoSaveThread(String photoId, StructImage event)
	{
		this.photoId = photoId;
		this.image = event;
	}
	
	@Override
	public final void run()
	{
		AirResPhoto photo = null;
		Bitmap oriBitmap = null;
		try
		{
			oriBitmap = ResourceController.photoFileSave("photo/original", photoId + "-" + ResourceController.PHOTO_SIZE_ORIGINAL, image.buf);
			if (oriBitmap != null)
				ResourceController.PhotoPoolUpdate(photoId, ResourceController.PHOTO_SIZE_ORIGINAL, oriBitmap, null);
			
			Bitmap bitmapHead = null;
			String filenameHead = photoId + "-180";
			Bitmap bitmap = PicFactory.getNormalImage(image.buf);
			// The head copy is scaled from the saved original, or from bitmap when it was not saved.
			bitmapHead = PicFactory.imageScale(oriBitmap != null ? oriBitmap : bitmap, 180, 180);
			bitmap.recycle();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();   
			bitmapHead.compress(Bitmap.CompressFormat.JPEG, 80, baos);  
			byte[] content = baos.toByteArray();
			// The pool gets the bitmap returned by photoFileSave, not this one, so it can be
			// recycled once its bytes are taken.
			bitmapHead.recycle();
			bitmapHead = ResourceController.photoFileSave("photo/head", filenameHead, content);
			if (bitmapHead != null)
				photo = ResourceController.PhotoPoolUpdate(photoId, ResourceController.PHOTO_SIZE_HEAD, bitmapHead, null);
		} catch (Exception e)
		{
		}
		// Sent on every run. photo is null, and the result -1, when the head copy was not stored or
		// any step threw.
		AirEngine.SendMessage(AirEngine.EVENT_MMI_PHOTO_UPLOAD, (photo != null) ? 0 : -1, photo);
	}
}
