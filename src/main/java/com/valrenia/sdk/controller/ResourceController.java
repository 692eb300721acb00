/*
 * Caches, fetches and uploads photos, manages the user's photo list and each photo's notes, and
 * sends reports, by calling AirEngine and turning its result callbacks into listener events. A
 * photo lookup tries an in-memory pool, then a file under photo/head or photo/original, then the
 * server; the engine's answer is saved to disk, decoded and pooled before the parked listener
 * hears of it. Each request method has a matching event method that the engine calls. Note
 * requests park their photo by id until the reply arrives, so the reply can edit that photo's note
 * lists. All state is static and shared by every caller.
 */
package com.valrenia.sdk.controller;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.valrenia.sdk.OnReportMultiListener;
import com.valrenia.sdk.engine.AirEngine;
import com.valrenia.sdk.engine.StructImage;
import com.valrenia.sdk.engine.StructImages;
import com.valrenia.sdk.engine.StructNote;
import com.valrenia.sdk.engine.StructNoteThread;
import com.valrenia.sdk.engine.StructNotes;
import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirImage;
import com.valrenia.sdk.entity.AirResNote;
import com.valrenia.sdk.entity.AirResNoteSub;
import com.valrenia.sdk.entity.AirResPhoto;
import com.valrenia.sdk.listener.PhotoHitListener;
import com.valrenia.sdk.listener.PhotoManageListener;
import com.valrenia.sdk.listener.PhotoNoteListener;
import com.valrenia.sdk.listener.ResLocationListener;
import com.valrenia.sdk.listener.ResourceDownLoadListener;
import com.valrenia.sdk.listener.ResourceUploadedListener;
import com.valrenia.sdk.util.IOoperate;
import com.valrenia.sdk.util.Log;
import com.valrenia.sdk.util.Utils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * photo manage (upload/download/display/delete)
 * 
 */
public class ResourceController {

	/**
	 * Result code value exposed for callers; nothing in this class compares against it.
	 */
	public static final int					PHOTO_SUBMIT_CODE_LIMITED			= 451;

	/**
	 * Size code for head photos; it also forms the file-name suffix, so head photo "42" is stored
	 * as photo/head/42-180.
	 */
	public static final int					PHOTO_SIZE_HEAD						= 180;
	/**
	 * Size code for original photos, and the suffix of their files. Unlike the head size it is not
	 * final, so every comparison here uses its value at call time.
	 */
	public static int						PHOTO_SIZE_ORIGINAL					= 240;

	/**
	 * In-memory head photos keyed by resource id, holding at most 65 entries (see
	 * PhotoPoolUpdate).
	 */
	private static Hashtable<String, AirResPhoto> headPhotoPool					= new Hashtable<String, AirResPhoto>();
	/**
	 * In-memory original photos keyed by resource id, holding at most 8 entries, since they are
	 * larger bitmaps.
	 */
	private static Hashtable<String, AirResPhoto> originalPhotoPool				= new Hashtable<String, AirResPhoto>();
	/**
	 * Ids in the order they were added to headPhotoPool. A pool hit does not move an id, so
	 * eviction is first-in-first-out, not least-recently-used.
	 */
	private static List<String>				headPhotoOrder						= new ArrayList<String>();
	/**
	 * Insertion order for originalPhotoPool, used the same way as headPhotoOrder.
	 */
	private static List<String>				originalPhotoOrder					= new ArrayList<String>();
	// photos waiting for a note request result, keyed by photo id
	private static Hashtable<String, AirResPhoto> pendingNotePhotos				= new Hashtable<String, AirResPhoto>();
	/**
	 * Stored and returned as is; nothing else in this class reads it.
	 */
	private static AirResPhoto				currentPhoto							= null;

	// file download callback
	private static Hashtable<String, ResourceDownLoadListener> downloadListeners	= new Hashtable<String, ResourceDownLoadListener>();

	/**
	 * Receives change, remove and list results for the user's own photos.
	 */
	private static PhotoManageListener		photoManageListener					= null;

	/**
	 * Receives the results of both hit-top and hit-mine queries.
	 */
	private static PhotoHitListener			photoHitListener						= null;

	/**
	 * Receives every note event: list, remove, score, comment and reply.
	 */
	private static PhotoNoteListener		photoNoteListener						= null;

	/**
	 * Set only by PhotoUpload and used only for photo upload results.
	 */
	private static ResourceUploadedListener	resourceUploadedListener				= null;

	// reports answer apart from photo uploads; progress (122) goes to the last one started
	private static ResourceUploadedListener	resourceReportListener				= null;

	/**
	 * Replaced by every upload or report that starts, so progress always goes to the most recent
	 * sender.
	 */
	private static ResourceUploadedListener	resourceProgressListener				= null;

	/**
	 * Notified only by ResLocationReportEvent.
	 */
	private static ResLocationListener		resLocationListener					= null;

	/**
	 * Created lazily by the first file read or save, then reused.
	 */
	private static IOoperate				fileOperator							= null;

	/**
	 * Result of the last hit-top query, returned as the same list object by PhotoHitLocal.
	 */
	private static List<AirResPhoto>		hitPhotos								= new ArrayList<AirResPhoto>();

	/**
	 * Receives the results and per-file events of ResourceMultiReport.
	 */
	private static OnReportMultiListener	multiReportListener					= null;
	
	public static void setCurrentPhoto(AirResPhoto currentAirResPhoto)
	{
		currentPhoto = currentAirResPhoto;
	}

	public static AirResPhoto getCurrentPhoto()
	{
		return currentPhoto;
	}

	public static void SetPhotoManageListener(PhotoManageListener l)
	{
		photoManageListener = l;
	}

	public static void SetPhotoHitListener(PhotoHitListener l)
	{
		photoHitListener = l;
	}

	public static void SetPhotoNoteListener(PhotoNoteListener l)
	{
		photoNoteListener = l;
	}

	public static void SetResLocationListener(ResLocationListener l)
	{
		resLocationListener = l;
	}

	/**
	 * Returns the pooled photo for resId, adding one that wraps bitmap if absent. Returns null
	 * when size is neither the head nor the original size code; callers then recycle the bitmap
	 * themselves. When the id is already pooled, the given bitmap is not used and only the
	 * listener is replaced.
	 */
	protected static AirResPhoto PhotoPoolUpdate(String resId, int size, Bitmap bitmap, ResourceDownLoadListener listener)
	{
		Hashtable<String, AirResPhoto> pool = null;
		List<String> order = null;
		int max = 0;
		AirResPhoto photo = null;

		// Each size has its own pool, order list and cap, so head and original copies of one id
		// are pooled apart.
		if (size == PHOTO_SIZE_HEAD)
		{
			// head photo
			pool = headPhotoPool;
			order = headPhotoOrder;
			max = 65;
		}
		else if (size == ResourceController.PHOTO_SIZE_ORIGINAL)
		{
			// original photo
			pool = originalPhotoPool;
			order = originalPhotoOrder;
			max = 8;
		}
		else
		{
			return null;
		}

		Log.i(ResourceController.class, "PhotoPoolUpdate pool[" + max + "] size=" + pool.size());
		photo = pool.get(resId);
		if (photo == null)
		{
			// pool.size() >= max, recycle the oldest
			if (pool.size() >= max)
			{
				// order.get(0) needs a non-empty order list; it holds the pool's ids, so it is
				// non-empty while the pool is full.
				AirResPhoto temp = pool.get(order.get(0));
				if (temp != null)
				{
					if (temp.getPhoto() != null)
					{
						if (temp.getpDownloadlistener() != null)
						{
							temp.getpDownloadlistener().PhotoGetEvent(true, temp.getId(), temp.getSize(), null, null);
						}
						Log.i(ResourceController.class, "PhotoPoolUpdate pool clean [Bitmap=" + temp.getPhoto() + "]");
						temp.getPhoto().recycle();
						temp.setPhoto(null);
						System.gc();
					}
					// The entry is removed even when it had no bitmap, so a full pool always frees
					// a slot before the new entry goes in.
					pool.remove(order.get(0));
					order.remove(0);
				}
			}

			photo = new AirResPhoto();
			photo.setId(resId);
			photo.setPhoto(bitmap);
			photo.setSize(size);
			photo.setpDownloadlistener(listener);

			// Pool and order list are updated together so that the oldest id in order always
			// refers to a pooled entry.
			pool.put(resId, photo);
			order.add(resId);
		}
		else
		{
			photo.setpDownloadlistener(listener);
		}

		return photo;
	}

	/**
	 * Empties the head pool. Each entry's listener first gets a success event with null bitmap and
	 * drawable, then the bitmap is recycled unless it already was. Any exception is swallowed and
	 * the clearing stops there.
	 */
	public static void PhotoGetHeadPoolClean()
	{
		try
		{
			AirResPhoto temp = null;
			for (int i = 0; i < headPhotoOrder.size(); i++)
			{
				temp = headPhotoPool.get(headPhotoOrder.get(i));
				if (temp != null)
				{
					if (temp.getpDownloadlistener() != null)
					{
						temp.getpDownloadlistener().PhotoGetEvent(true, temp.getId(), temp.getSize(), null, null);
					}

					Bitmap bitmap = temp.getPhoto();
					if (bitmap != null && !bitmap.isRecycled())
					{
						bitmap.recycle();
					}
				}
				headPhotoPool.remove(headPhotoOrder.get(i));
			}
			// Clearing both structures afterwards leaves them empty however far the loop got.
			headPhotoPool.clear();
			headPhotoOrder.clear();
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Same procedure as PhotoGetHeadPoolClean, applied to the original pool and its order list.
	 */
	public static void PhotoGetOriginalPoolClean()
	{
		try
		{
			AirResPhoto temp = null;
			for (int i = 0; i < originalPhotoOrder.size(); i++)
			{
				temp = originalPhotoPool.get(originalPhotoOrder.get(i));
				if (temp != null)
				{
					if (temp.getpDownloadlistener() != null)
					{
						temp.getpDownloadlistener().PhotoGetEvent(true, temp.getId(), temp.getSize(), null, null);
					}

					Bitmap bitmap = temp.getPhoto();
					if (bitmap != null && !bitmap.isRecycled())
					{
						bitmap.recycle();
					}
				}
				originalPhotoPool.remove(originalPhotoOrder.get(i));
			}
			originalPhotoPool.clear();
			originalPhotoOrder.clear();
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Asks the engine to stop pending photo fetches; the upload, report and hit-top methods do the
	 * same before sending.
	 */
	public static void PhotoGetTerminate()
	{
		AirEngine.serviceResourcePhotoGetTerminate();
	}

	/**
	 * Returns the photo at once when it is pooled or stored on disk, otherwise null. For a server
	 * fetch the listener is parked and later called by PhotoGetEvent. Example: resId "42", size
	 * 180, in neither pool nor file: the listener goes under "42-180" and the engine is asked for
	 * it. Null, blank or "0" ids return null with no request.
	 */
	public static Drawable PhotoGet(ResourceDownLoadListener l, String resId, int size)
	{
		String path = null;
		String filename = "";
		Bitmap bitmap = null;
		AirResPhoto photo = null;

		if (resId == null)
		{
			return null;
		}
		if (resId.trim().equals("") || resId.trim().equals("0"))
		{
			return null;
		}

		// path & size
		if (size == ResourceController.PHOTO_SIZE_ORIGINAL)
		{
			path = "photo/original";
			if (originalPhotoPool.get(resId) != null)
			{
				photo = originalPhotoPool.get(resId);
			}
			filename = resId + "-" + PHOTO_SIZE_ORIGINAL;
		}
		else
		{
			path = "photo/head";
			if (headPhotoPool.get(resId) != null)
			{
				photo = headPhotoPool.get(resId);
			}
			filename = resId + "-" + PHOTO_SIZE_HEAD;
		}

		if (photo != null)
		{
			// A pool hit rebinds the entry to the latest caller's listener, so only that caller
			// hears of a later eviction or pool clean.
			photo.setpDownloadlistener(l);
			return new BitmapDrawable(photo.getPhoto());
		}
		else
		{
			// try to get photo from file
			bitmap = photoFileRead(path, filename);
			if (bitmap != null)
			{
				// A file hit is pooled under the requested size. A size that is neither code
				// returns null there, and the decoded bitmap is recycled.
				photo = PhotoPoolUpdate(resId, size, bitmap, l);
				if (photo != null)
				{
					return new BitmapDrawable(photo.getPhoto());
				}
				else
				{
					// error with bitMap, ignore this bitMap, and recycle
					bitmap.recycle();
					System.gc();
				}
			}
			else
			{
				// try to get photo from server
				if (l != null)
				{
					// Only one listener per id and size is parked; a second request before the
					// reply replaces the first listener.
					downloadListeners.put(resId + "-" + size, l);
				}
				AirEngine.serviceResourcePhotoGet("", resId, size);
			}
		}
		return null;
	}

	/**
	 * Forwards a pooled photo to its own listener as a bitmap plus a new drawable. A null photo or
	 * a missing listener sends nothing, and listener exceptions are logged, not rethrown.
	 */
	public static void PhotoGetEvent(boolean result, AirResPhoto photo)
	{
		try
		{
			ResourceDownLoadListener l = (photo != null) ? photo.getpDownloadlistener() : null;
			if (l != null && photo != null)
			{
				l.PhotoGetEvent(result, photo.getId(), photo.getSize(), photo.getPhoto(), new BitmapDrawable(photo.getPhoto()));
			}
		}
		catch (Exception e)
		{
			Log.e(ResourceController.class, "PhotoGetEvent error!!");
		}
	}

	/**
	 * Engine callback for a server photo. It takes the parked listener keyed "resId-size" off the
	 * table, writes image.buf to disk, decodes it and pools it. If the fetch failed, or saving,
	 * decoding or pooling failed, the listener gets a failure event for a photo with no bitmap.
	 */
	public static void PhotoGetEvent(boolean result, StructImage image)
	{
		if (image == null)
		{
			return;
		}

		String resId = image.resId;
		int size = image.size;
		// The listener is removed before anything else, so it is called at most once for this
		// reply even when later steps fail.
		ResourceDownLoadListener l = downloadListeners.get(resId + "-" + size);
		downloadListeners.remove(resId + "-" + size);
		boolean resultRes = false;
		if (result)
		{
			String path = null;
			Bitmap bitmap = null;
			resId = image.resId;
			size = image.size;
			if (size == ResourceController.PHOTO_SIZE_ORIGINAL)
			{
				path = "photo/original";
			}
			else
			{
				path = "photo/head";
			}

			AirResPhoto photo = null;
			String filename = resId + "-" + size;
			// photoFileSave returns null for a null buffer or after an out-of-memory error; either
			// leaves resultRes false and leads to the failure event.
			if ((bitmap = photoFileSave(path, filename, image.buf)) != null)
			{
				photo = PhotoPoolUpdate(resId, size, bitmap, l);
				PhotoGetEvent(true, photo);
				resultRes = (photo != null);
				if (photo == null)
				{
					// error with bitMap, ignore this bitMap, and recycle
					bitmap.recycle();
					System.gc();
				}
			}
		}

		if (!resultRes)
		{
			AirResPhoto photo = new AirResPhoto();
			photo.setId(image.resId);
			photo.setPhoto(null);
			photo.setSize(image.size);
			photo.setpDownloadlistener(l);
			PhotoGetEvent(false, photo);
		}
	}

	/**
	 * A null byte array sends nothing and keeps the previous listeners. Otherwise pending photo
	 * fetches are stopped first, then the whole array is sent as one upload.
	 */
	public static void PhotoUpload(ResourceUploadedListener l, int fileid, byte[] bytes, String resPath)
	{
		if (bytes != null)
		{
			resourceProgressListener = resourceUploadedListener = l;
			AirEngine.serviceResourcePhotoGetTerminate();
			AirEngine.serviceResourceUpload(fileid, 1, bytes, bytes.length, resPath);
		}
	}

	/**
	 * On success, the new id is added to the user's photo list with zero counts, and a
	 * PhotoSaveThread is started with the image. Any failure, including a success with no buffer,
	 * is reported to the upload listener as -1 with an empty id.
	 */
	public static void PhotoUploadEvent(boolean result, StructImage image)
	{
		if (result && image != null && image.buf != null)
		{
			final String resId = image.resId;
			AirContact user = AccountController.getUserInfo();
			user.PhotosUpdate(image.resId, 0, "", 0);
			PhotoSaveThread p = new PhotoSaveThread(resId, image);
			p.start();
		}
		else
		{
			PhotoUploadEvent(-1, null);
		}
	}

	/**
	 * Passes the photo's id, or an empty string for null, to the upload listener; listener
	 * exceptions are swallowed.
	 */
	public static void PhotoUploadEvent(int resultId, AirResPhoto photo)
	{
		try
		{
			if (resourceUploadedListener != null)
				resourceUploadedListener.ResourceUploadedEvent(resultId, photo != null ? photo.getId() : "");
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Called with upload progress; goes to whichever upload or report started last.
	 */
	public static void PhotoUploadProgressEvent(int progress)
	{
		try
		{
			if (resourceProgressListener != null)
				resourceProgressListener.ResourceUploadProgress(progress);
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Reads a stored photo and decodes it. Original photos carry a ".jpg" extension and head
	 * photos none, so both helpers must build names the same way. Returns null for a missing or
	 * empty file. On out-of-memory it empties both pools and returns null, so PhotoGet falls back
	 * to a server fetch.
	 */
	protected static Bitmap photoFileRead(String path, String filename)
	{
		Bitmap bitmap = null;
		byte[] bytes = null;
		try
		{
			if (path == "photo/original")
			{
				filename += ".jpg";
			}
			if (fileOperator == null)
				fileOperator = new IOoperate();
			if ((bytes = fileOperator.fileRead(path, filename)) != null)
			{
				if (bytes.length > 0)
				{
					bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
				}
			}
		}
		catch (OutOfMemoryError e)
		{
			PhotoGetHeadPoolClean();
			PhotoGetOriginalPoolClean();
		}

		return bitmap;
	}

	/**
	 * Writes the bytes to disk before decoding them, so the file is kept even when decoding
	 * returns null. After an out-of-memory error both pools are emptied and null is returned.
	 */
	protected static Bitmap photoFileSave(String path, String filename, byte[] bytes)
	{
		Bitmap bitmap = null;
		try
		{
			if (bytes != null)
			{
				if (path == "photo/original")
				{
					filename += ".jpg";
				}
				if (fileOperator == null)
					fileOperator = new IOoperate();
				fileOperator.fileSave(path, filename, bytes, false);
				bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			}
		}
		catch (OutOfMemoryError e)
		{
			Log.e(ResourceController.class, "OutOfMemoryError  +" + e.toString());
			PhotoGetHeadPoolClean();
			PhotoGetOriginalPoolClean();
		}
		return bitmap;
	}

	/**
	 * The result arrives through PhotoChangedEvent.
	 */
	public static void PhotoChange(String resId)
	{
		AirEngine.serviceResourcePhotoChange(resId);
	}

	/**
	 * On success the user's current photo id becomes the returned one. The manage listener is told
	 * of success and failure alike.
	 */
	public static void PhotoChangedEvent(boolean result, StructImage image)
	{
		if (result && image != null)
		{
			AirContact user = AccountController.getUserInfo();
			user.setPhotoId(image.resId);
		}
		if (photoManageListener != null)
		{
			photoManageListener.PhotoChangedEvent(result);
		}
	}

	/**
	 * The result arrives through PhotoRemovedEvent.
	 */
	public static void PhotoRemove(String resId)
	{
		AirEngine.serviceResourceRemove(AirEngine.SERVICE_RESOURCE_TYPE_PHOTO, resId);
	}

	/**
	 * On success the id is dropped from the user's photo list, and the listener is notified either
	 * way.
	 */
	public static void PhotoRemovedEvent(boolean result, StructImage image)
	{
		if (result && image != null)
		{
			AirContact user = AccountController.getUserInfo();
			user.PhotosRemove(image.resId);
		}
		if (photoManageListener != null)
		{
			photoManageListener.PhotoRemovedEvent(result);
		}
	}

	public static void PhotoListGet()
	{
		AirEngine.serviceResourceListGet(AirEngine.SERVICE_RESOURCE_TYPE_PHOTO);
	}

	/**
	 * A successful result replaces the user's photo list entirely with the returned entries and
	 * their counts and places. A failed one leaves the list untouched.
	 */
	public static void PhotoListGetEvent(boolean result, StructImages images)
	{
		if (result && images != null && images.images != null)
		{
			AirContact user = AccountController.getUserInfo();
			user.PhotosClean();
			for (int i = 0; i < images.images.length; i++)
			{
				user.PhotosUpdate(images.images[i].resId, images.images[i].countComment, images.images[i].countScore, images.images[i].place);
			}
		}
		if (photoManageListener != null)
		{
			photoManageListener.PhotoListEvent(result);
		}
	}

	public static List<AirResPhoto> PhotoHitLocal()
	{
		return hitPhotos;
	}

	/**
	 * hitPhotos is emptied when the request is sent, so PhotoHitLocal returns an empty list until
	 * the result arrives. PhotoHitTopNew differs from this only in the mode value passed to the
	 * engine.
	 */
	public static void PhotoHitTopAll(int size)
	{
		AirEngine.serviceResourcePhotoGetTerminate();
		hitPhotos.clear();
		AirEngine.serviceResourceHitTop(AirEngine.SERVICE_RESOURCE_TYPE_PHOTO, 1, size);
	}

	public static void PhotoHitTopNew(int size)
	{
		AirEngine.serviceResourcePhotoGetTerminate();
		hitPhotos.clear();
		AirEngine.serviceResourceHitTop(AirEngine.SERVICE_RESOURCE_TYPE_PHOTO, 2, size);
	}

	/**
	 * A failed result leaves hitPhotos empty (it was cleared by the request), and the listener
	 * still receives that list.
	 */
	public static void PhotoHitTopEvent(boolean result, StructImages images)
	{
		if (result && images != null && images.images != null)
		{
			hitPhotos.clear();
			for (int i = 0; i < images.images.length; i++)
			{
				AirResPhoto p = new AirResPhoto();
				p.setOwnerIpocid(images.images[i].owner_ipocid);
				p.setOwnerDisplayname(images.images[i].owner_displayname);
				p.setId(images.images[i].resId);
				p.setNoteNum(images.images[i].countComment);
				p.setScore(images.images[i].countScore);
				p.setPlace(images.images[i].place);
				hitPhotos.add(p);
			}
		}
		if (photoHitListener != null)
		{
			photoHitListener.PhotoHitTopEvent(result, hitPhotos);
		}
	}

	public static void PhotoHitMine(String ipocid)
	{
		AirEngine.serviceResourceHitMine(AirEngine.SERVICE_RESOURCE_TYPE_PHOTO, ipocid, 3);
	}

	/**
	 * Builds a fresh list for each result, leaving hitPhotos untouched. A failure hands the
	 * listener an empty list.
	 */
	public static void PhotoHitMineEvent(boolean result, StructImages images)
	{
		List<AirResPhoto> ps = new ArrayList<AirResPhoto>();
		if (result && images != null && images.images != null)
		{
			for (int i = 0; i < images.images.length; i++)
			{
				AirResPhoto p = new AirResPhoto();
				p.setOwnerIpocid(images.images[i].owner_ipocid);
				p.setOwnerDisplayname(images.images[i].owner_displayname);
				p.setId(images.images[i].resId);
				p.setNoteNum(images.images[i].countComment);
				p.setScore(images.images[i].countScore);
				p.setPlace(images.images[i].place);
				ps.add(p);
			}
		}
		if (photoHitListener != null)
		{
			photoHitListener.PhotoHitMineEvent(result, ps);
		}
	}

	/**
	 * Parks the photo until the engine's reply for it arrives. A second request for the same id
	 * before the reply replaces the first photo, and only one reply finds it.
	 */
	private static void rememberNotesPhoto(AirResPhoto photo)
	{
		if (photo == null)
		{
			return;
		}
		pendingNotePhotos.put(photo.getId(), photo);
	}

	/**
	 * Returns null when no request parked this id, so the event methods skip local changes but
	 * still notify the listener.
	 */
	private static AirResPhoto takeNotesPhoto(String resId)
	{
		AirResPhoto photo = pendingNotePhotos.get(resId);
		pendingNotePhotos.remove(resId);
		return photo;
	}

	public static void PhotoNotesGet(AirResPhoto photo, int numBegin, int numCount)
	{
		if (photo != null)
		{
			Log.i(ResourceController.class, "PhotoNotesGet--photoID=" + photo.getId());
			rememberNotesPhoto(photo);
			AirEngine.serviceResourceNotesGet(AirEngine.SERVICE_RESOURCE_TYPE_PHOTO, photo.getId(), numBegin, numCount);
		}
	}

	/**
	 * Replaces the photo's notes with the received page, with replies under each note. The list is
	 * cleared even when numBegin is past the start, so only the latest page is held. The listener
	 * gets the paging numbers whether or not anything was stored.
	 */
	public static void PhotoNotesGetEvent(boolean result, StructNotes notes)
	{
		if (notes == null)
		{
			return;
		}

		AirResPhoto photo = takeNotesPhoto(notes.res_id);
		if (result && notes.notes != null && photo != null)
		{
			List<AirResNote> notesOfPhoto = photo.getNotes();
			notesOfPhoto.clear();
			for (int i = 0; i < notes.notes.length; i++)
			{
				AirResNote note = new AirResNote();
				note.setId(notes.notes[i].id);
				note.setIpocid(notes.notes[i].ipocid);
				note.setDisplayname(notes.notes[i].displayname);
				note.setPhotoId(notes.notes[i].photoId);
				note.setScore(notes.notes[i].score);
				note.setContent(notes.notes[i].content);
				note.setDate(notes.notes[i].date);
				note.setTip(notes.notes[i].tip);
				note.setState(notes.notes[i].state);
				StructNoteThread[] threads = notes.notes[i].threads;
				if (threads != null)
				{
					List<AirResNoteSub> replys = note.getNoteReply();
					replys.clear();
					for (int j = 0; j < threads.length; j++)
					{
						AirResNoteSub replyN = new AirResNoteSub();
						replyN.setId(threads[j].id);
						replyN.setIpocid(threads[j].ipocid);
						replyN.setDisplayname(threads[j].displayname);
						replyN.setPhotoId(threads[j].photoId);
						replyN.setScore(threads[j].score);
						replyN.setContent(threads[j].content);
						replyN.setDate(threads[j].date);
						replyN.setTip(threads[j].tip);
						replyN.setState(threads[j].state);
						replys.add(replyN);
					}
				}
				notesOfPhoto.add(note);
			}
		}
		if (photoNoteListener != null)
		{
			photoNoteListener.PhotoNoteListEvent(result, notes.numBegin, notes.numCount, notes.numMax);
		}
	}

	public static void PhotoNoteRemove(AirResPhoto photo, String idNote, String idConent)
	{
		if (photo != null)
		{
			rememberNotesPhoto(photo);
			AirEngine.serviceResourceNoteRemove(AirEngine.SERVICE_RESOURCE_TYPE_PHOTO, photo.getId(), idNote, idConent);
		}
	}

	/**
	 * Marks an entry as removed instead of deleting it: state 2 with placeholder text. An empty
	 * note.id means the top-level note whose id equals id_parent; otherwise the reply with that id
	 * under that note.
	 */
	public static void PhotoNoteRemoveEvent(boolean result, StructNote note)
	{
		if (note == null)
		{
			return;
		}

		AirResPhoto photo = takeNotesPhoto(note.id_res);
		if (result && photo != null)
		{
			List<AirResNote> notes = photo.getNotes();
			for (int i = 0; i < notes.size(); i++)
			{
				if (notes.get(i).getId().equals(note.id_parent))
				{
					if (Utils.isEmpty(note.id))
					{
						notes.get(i).setState(2);
						notes.get(i).setContent("Command delayed");
						break;
					}
					else
					{
						List<AirResNoteSub> replys = notes.get(i).getNoteReply();
						for (int j = 0; j < replys.size(); j++)
						{
							if (replys.get(j).getId().equals(note.id))
							{
								replys.get(j).setState(2);
								replys.get(j).setContent("Reply delayed");
								break;
							}
						}
					}
				}
			}
		}
		if (photoNoteListener != null)
		{
			photoNoteListener.PhotoNoteRemovedEvent(result);
		}
	}

	public static void PhotoNoteScore(AirResPhoto photo, String idNote, String idConent)
	{
		if (photo != null)
		{
			rememberNotesPhoto(photo);
			AirEngine.serviceResourceNoteScore(AirEngine.SERVICE_RESOURCE_TYPE_PHOTO, photo.getId(), idNote, idConent);
		}
	}

	/**
	 * Here result 0 means success. The new note is built from the current user's identity and
	 * local time, put first, and the photo's note count goes up by one. The listener gets the raw
	 * result code.
	 */
	public static void PhotoNoteScoreEvent(int result, StructNote note)
	{
		if (note == null)
		{
			return;
		}

		AirResPhoto photo = takeNotesPhoto(note.id_res);
		if (result == 0 && photo != null)
		{
			List<AirResNote> notes = photo.getNotes();
			AirResNote noteNew = new AirResNote();
			noteNew.setId(note.id_parent);
			noteNew.setIpocid(AccountController.getUserInfo().getIpocId());
			noteNew.setDisplayname(AccountController.getUserInfo().getDisplayName());
			noteNew.setPhotoId(AccountController.getUserInfo().getPhotoId());
			noteNew.setScore(note.score);
			noteNew.setContent(note.content);
			noteNew.setDate(Utils.getTime());
			notes.add(0, noteNew);
			photo.setNoteNum(photo.getNoteNum() + 1);
		}
		if (photoNoteListener != null)
		{
			photoNoteListener.PhotoNoteScoreEvent(result);
		}
	}

	public static void PhotoNoteComment(AirResPhoto photo, String idNote)
	{
		if (photo != null)
		{
			rememberNotesPhoto(photo);
			AirEngine.serviceResourceNoteComment(AirEngine.SERVICE_RESOURCE_TYPE_PHOTO, photo.getId(), idNote);
		}
	}

	/**
	 * Same local update as PhotoNoteScoreEvent, for a plain comment: result 0 is success, and the
	 * new note goes first while the note count rises by one.
	 */
	public static void PhotoNoteCommentEvent(int result, StructNote note)
	{
		if (note == null)
		{
			return;
		}

		AirResPhoto photo = takeNotesPhoto(note.id_res);
		if (result == 0 && photo != null)
		{
			List<AirResNote> notes = photo.getNotes();
			AirResNote noteN = new AirResNote();
			noteN.setId(note.id_parent);
			noteN.setIpocid(AccountController.getUserInfo().getIpocId());
			noteN.setDisplayname(AccountController.getUserInfo().getDisplayName());
			noteN.setPhotoId(AccountController.getUserInfo().getPhotoId());
			noteN.setScore(note.score);
			noteN.setContent(note.content);
			noteN.setDate(Utils.getTime());
			notes.add(0, noteN);
			photo.setNoteNum(photo.getNoteNum() + 1);
		}
		if (photoNoteListener != null)
		{
			photoNoteListener.PhotoNoteCommentEvent(result);
		}
	}

	public static void PhotoNoteReply(AirResPhoto photo, String parent, String content)
	{
		if (photo != null)
		{
			rememberNotesPhoto(photo);
			AirEngine.serviceResourceNoteReply(AirEngine.SERVICE_RESOURCE_TYPE_PHOTO, photo.getId(), parent, content);
		}
	}

	/**
	 * Adds the reply, authored by the current user, at the front of the matching note's replies.
	 * If no loaded note has id_parent as its id, nothing is added, but the listener is still told
	 * the result.
	 */
	public static void PhotoNoteReplyEvent(boolean result, StructNoteThread thread)
	{
		if (thread == null)
		{
			return;
		}

		AirResPhoto photo = takeNotesPhoto(thread.id_res);
		if (result && photo != null)
		{
			List<AirResNote> notes = photo.getNotes();
			for (int i = 0; i < notes.size(); i++)
			{
				if (notes.get(i).getId().equals(thread.id_parent))
				{
					List<AirResNoteSub> replys = notes.get(i).getNoteReply();
					AirResNoteSub replyN = new AirResNoteSub();
					replyN.setId(thread.id);
					replyN.setIpocid(AccountController.getUserInfo().getIpocId());
					replyN.setDisplayname(AccountController.getUserInfo().getDisplayName());
					replyN.setPhotoId(AccountController.getUserInfo().getPhotoId());
					replyN.setScore(thread.score);
					replyN.setContent(thread.content);
					replyN.setDate(Utils.getTime());
					replys.add(0, replyN);
					break;
				}
			}
		}
		if (photoNoteListener != null)
		{
			photoNoteListener.PhotoNoteReplyEvent(result);
		}
	}

	/**
	 * Nothing is sent when bytes is null, and then the listener is not replaced. The report and
	 * OMA calls share one listener, apart from the photo upload's, so only the last report
	 * registered receives report results; progress goes to the last upload or report started.
	 */
	public static void ResourceReport(ResourceUploadedListener l, int type, String note, byte[] bytes, String extra,
			int stat, String direction, String value)
	{
		if (bytes != null)
		{
			resourceProgressListener = resourceReportListener = l;
			AirEngine.serviceResourcePhotoGetTerminate();
			AirEngine.serviceResourceReport(type, note, bytes, bytes.length, extra, stat, direction, value);
		}
	}

	/**
	 * Same listener rules as ResourceReport: a null byte array sends nothing and keeps the
	 * listeners.
	 */
	public static void ResourceReportTask(ResourceUploadedListener l, String note, int stat, String extra, byte[] bytes,
			String type, int subType, String direction, String value)
	{
		if (bytes != null)
		{
			resourceProgressListener = resourceReportListener = l;
			AirEngine.serviceResourcePhotoGetTerminate();
			AirEngine.serviceResourceReportTask(note, stat, extra, bytes, bytes.length, type, subType, direction, value);
		}
	}

	/**
	 * Unlike the other report calls, this one has no byte check: it always replaces both listeners
	 * and sends.
	 */
	public static void ResourceReportOma(ResourceUploadedListener l, String note, int stat, String type, String path,
			int subType, String direction, String value)
	{
		resourceProgressListener = resourceReportListener = l;
		AirEngine.serviceResourcePhotoGetTerminate();
		AirEngine.serviceResourceReportOma(note, stat, type, path, subType, direction, value);
	}

	/**
	 * Goes to the last report listener set, with the image's id or an empty string when the image
	 * is null; exceptions are swallowed.
	 */
	public static void ResourceReportEvent(int resultId, StructImage image)
	{
		try
		{
			if (resourceReportListener != null)
				resourceReportListener.ResourceUploadedEvent(resultId, image != null ? image.resId : "");
		}
		catch (Exception e)
		{
		}
	}

	public static void ResLocationReportEvent(boolean result)
	{
		if (resLocationListener != null)
			resLocationListener.eventLocationReport(result);
	}

	public static void ResourceMultiReportListener(OnReportMultiListener l)
	{
		multiReportListener = l;
	}

	/**
	 * A null or empty list sends nothing. Each AirImage becomes a StructImage holding only its
	 * full file name, type and watermark.
	 */
	public static void ResourceMultiReport(String targetIpocid, String note, List<AirImage> listImages, String extra,
			int stat, String direction, String value)
	{
		if (listImages != null && listImages.size() > 0)
		{
			StructImage[] images = new StructImage[listImages.size()];
			for (int i = 0; i < listImages.size(); i++)
			{
				images[i] = new StructImage();
				images[i].fileName = listImages.get(i).getFileFullName();
				images[i].type = listImages.get(i).getType();
				images[i].waterMark = listImages.get(i).getWaterMark();
			}
			AirEngine.serviceResourceReportMulti(targetIpocid, note, images, extra, stat, direction, value);
		}
	}

	/**
	 * Results are dropped when the image is null or no multi-report listener is set; the same rule
	 * holds for the two file callbacks below.
	 */
	public static void OnResourceMultiReportResult(boolean result, StructImage image)
	{
		if(image!=null&&multiReportListener!=null)
		{
			multiReportListener.onReportMultiResult(result, image.code);
		}
	}
	
	public static void OnResourceMultiReportFile(boolean result, StructImage image)
	{
		if(image!=null&&multiReportListener!=null)
		{
			multiReportListener.onReportMultiFileUpload(result, image.code, image.id);
		}
	}
	
	/**
	 * The image's size field is passed on as the progress figure, together with its code and id.
	 */
	public static void OnResourceMultiReportFileProgress(boolean result, StructImage image)
	{
		if(image!=null&&multiReportListener!=null)
		{
			multiReportListener.onReportMultiFileProgress(result, image.code, image.id, image.size);
		}	
	}

}
