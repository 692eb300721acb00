/*
 * Checks ResourceController's photo calls for Alice: fetching images, managing her own photos,
 * ranking photos, and photo notes. Each test records events through ListenerCalls proxies, or a
 * hand-written PhotoHitListener, then runs the main looper and compares the outcome as text. The
 * head image pool is cleared before each test and the photo files and folders are removed after.
 */
package com.valrenia.sdk;

import static com.valrenia.sdk.PhotoTestSupport.said;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.valrenia.sdk.controller.AccountController;
import com.valrenia.sdk.controller.ResourceController;
import com.valrenia.sdk.entity.AirResNote;
import com.valrenia.sdk.entity.AirResPhoto;
import com.valrenia.sdk.listener.PhotoHitListener;
import com.valrenia.sdk.listener.PhotoManageListener;
import com.valrenia.sdk.listener.PhotoNoteListener;
import com.valrenia.sdk.listener.ResourceDownLoadListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The photo calls of ResourceController, as an app makes them after logging in as Alice (1001). */
public class ResourceControllerTest extends AppTestBase {

    private final ListenerCalls calls = new ListenerCalls();
    private final PhotoTestSupport files = new PhotoTestSupport();

    @Before
    public void listen() {
        // A head image cached by an earlier test would make PhotoGet answer at once and skip the
        // engine.
        ResourceController.PhotoGetHeadPoolClean();
        ResourceController.SetPhotoManageListener(calls.listener(PhotoManageListener.class));
        ResourceController.SetPhotoHitListener(calls.listener(PhotoHitListener.class));
        ResourceController.SetPhotoNoteListener(calls.listener(PhotoNoteListener.class));
        login("1001", "pw");
    }

    @After
    public void clean() {
        // Removes any ph-1 files the fetch saved, and the folders mount made.
        files.clean("ph-1");
    }

    private static List<String> ids(List<AirResPhoto> photos) {
        List<String> ids = new ArrayList<>();
        for (AirResPhoto p : photos) {
            // "id:score" makes the ordering and scores easy to compare.
            ids.add(p.getId() + ":" + p.getScore());
        }
        return ids;
    }

    @Test
    public void photoGetComesFromTheEngineThenMemoryThenFile() {
        files.mount();
        ResourceDownLoadListener l = calls.listener(ResourceDownLoadListener.class);
        // Nothing is cached yet, so the call returns null and the image arrives later through
        // PhotoGetEvent (success, id, size 180, image).
        assertNull(ResourceController.PhotoGet(l, "ph-1", ResourceController.PHOTO_SIZE_HEAD));
        idle();
        Object[] got = calls.last("PhotoGetEvent");
        assertEquals(Arrays.asList(true, "ph-1", 180), Arrays.asList(got[1], got[2], got[3]));
        assertNotNull(got[4]);
        // The second call is answered from the memory pool.
        assertNotNull(ResourceController.PhotoGet(l, "ph-1", ResourceController.PHOTO_SIZE_HEAD));
        ResourceController.PhotoGetHeadPoolClean();
        assertNull(calls.last("PhotoGetEvent")[4]);
        // With the pool emptied, the image still comes back at once, read from the file the first
        // fetch saved under the mounted folders.
        assertNotNull(ResourceController.PhotoGet(l, "ph-1", ResourceController.PHOTO_SIZE_HEAD));
    }

    @Test
    public void photoGetOfAnUnknownPhotoOrAnUncachedSizeTellsTheListenerItFailed() {
        ResourceDownLoadListener l = calls.listener(ResourceDownLoadListener.class);
        ResourceController.PhotoGet(l, "ph-404", ResourceController.PHOTO_SIZE_HEAD);
        // Only size 180 is served, so size 100 fails like an unknown photo, with a null image.
        ResourceController.PhotoGet(l, "ph-2", 100);
        idle();
        assertEquals(2, calls.calls.size());
        assertEquals(Arrays.asList(false, "ph-404", 180, null), Arrays.asList(calls.calls.get(0)).subList(1, 5));
        assertEquals(Arrays.asList(false, "ph-2", 100, null), Arrays.asList(calls.calls.get(1)).subList(1, 5));
    }

    @Test
    public void photoListChangeAndRemoveManageTheUsersPhotos() {
        ResourceController.PhotoListGet();
        ResourceController.PhotoChange("ph-3");
        idle();
        assertEquals("ph-3", AccountController.getUserInfo().getPhotoId());
        // After the change, ph-3 is her photo id and her only photo, with score 0.
        assertEquals(Arrays.asList("ph-3:0"), ids(AccountController.getUserInfo().getPhotos()));
        ResourceController.PhotoRemove("ph-3");
        idle();
        assertEquals(0, AccountController.getUserInfo().getPhotos().size());
        assertEquals(Arrays.asList("PhotoListEvent true", "PhotoChangedEvent true", "PhotoRemovedEvent true"), said(calls));
    }

    @Test
    public void othersPhotosCanBeNeitherChosenNorRemoved() {
        // ph-1 belongs to user 1002, so Alice can neither choose nor remove it, and ph-404 does
        // not exist.
        ResourceController.PhotoChange("ph-1");
        ResourceController.PhotoRemove("ph-1");
        ResourceController.PhotoRemove("ph-404");
        idle();
        assertEquals(Arrays.asList("PhotoChangedEvent false", "PhotoRemovedEvent false", "PhotoRemovedEvent false"), said(calls));
    }

    @Test
    public void photoHitsRankByScoreOrAgeAndListAnOwnersPhotos() {
        List<List<String>> hits = new ArrayList<>();
        ResourceController.SetPhotoHitListener(new PhotoHitListener() {
            @Override
            public void PhotoHitTopEvent(boolean result, List<AirResPhoto> photos) {
                hits.add(ids(photos));
            }

            @Override
            public void PhotoHitMineEvent(boolean result, List<AirResPhoto> photos) {
                hits.add(ids(photos));
            }
        });
        // TopAll ranks by score, so ph-1 with 4 leads; TopNew ranks by age, newest first;
        // PhotoHitMine lists the photos of 1002.
        ResourceController.PhotoHitTopAll(2);
        idle();
        ResourceController.PhotoHitTopNew(2);
        idle();
        ResourceController.PhotoHitMine("1002");
        idle();
        assertEquals(Arrays.asList(Arrays.asList("ph-1:4", "ph-2:0"), Arrays.asList("ph-3:0", "ph-2:0"), Arrays.asList("ph-1:4")), hits);
        // The local list matches the most recent top list, the TopNew one.
        assertEquals(Arrays.asList("ph-3:0", "ph-2:0"), ids(ResourceController.PhotoHitLocal()));
    }

    @Test
    public void photoNotesAreListedScoredCommentedRepliedAndRemoved() {
        AirResPhoto photo = new AirResPhoto();
        photo.setId("ph-1");
        // Loads the photo's notes into the AirResPhoto; the second note already carries a reply
        // "Thanks".
        ResourceController.PhotoNotesGet(photo, 0, 10);
        idle();
        assertEquals("Thanks", photo.getNotes().get(1).getNoteReply().get(0).getContent());
        // Scoring, commenting and replying each add a note: the new comment is first, the score is
        // second, and n-2 is now fourth, with Alice's reply.
        ResourceController.PhotoNoteScore(photo, "", "5");
        idle();
        ResourceController.PhotoNoteComment(photo, "Great shot");
        idle();
        ResourceController.PhotoNoteReply(photo, "n-2", "Agreed");
        idle();
        ResourceController.PhotoNoteRemove(photo, "n-2", "");
        idle();
        List<AirResNote> notes = photo.getNotes();
        assertEquals(Arrays.asList("Great shot", "5", "Agreed", "Alice"), Arrays.asList(notes.get(0).getContent(),
                notes.get(1).getScore(), notes.get(3).getNoteReply().get(0).getContent(), notes.get(0).getDisplayname()));
        // The removed note stays in the list, marked deleted.
        assertEquals(AirResNote.RES_NOTE_STATE_DELETED, notes.get(3).getState());
        assertEquals(Arrays.asList("PhotoNoteListEvent true 0 2 2", "PhotoNoteScoreEvent 0", "PhotoNoteCommentEvent 0",
                "PhotoNoteReplyEvent true", "PhotoNoteRemovedEvent true"), said(calls));
        // Fetching again shows three notes where the first fetch showed two.
        ResourceController.PhotoNotesGet(photo, 0, 10);
        idle();
        assertEquals("PhotoNoteListEvent true 0 3 3", said(calls).get(5));
    }

    @Test
    public void noteRequestsTheServerRefusesChangeNothing() {
        AirResPhoto photo = new AirResPhoto();
        photo.setId("ph-1");
        ResourceController.PhotoNotesGet(photo, 0, 10);
        idle();
        ResourceController.PhotoNoteScore(photo, "", "4");
        idle();
        // Only one score is accepted per user, so the second is refused as limited.
        ResourceController.PhotoNoteScore(photo, "", "3");
        // A blank comment, a reply to an unknown note and removing n-1 are all refused.
        ResourceController.PhotoNoteComment(photo, " ");
        ResourceController.PhotoNoteReply(photo, "n-404", "Hm");
        ResourceController.PhotoNoteRemove(photo, "n-1", "");
        idle();
        // The photo still holds the two fetched notes plus the one accepted score.
        assertEquals(3, photo.getNotes().size());
        // The first two events, the list and the first score, are skipped.
        assertEquals(Arrays.asList("PhotoNoteScoreEvent " + ResourceController.PHOTO_SUBMIT_CODE_LIMITED, "PhotoNoteCommentEvent -1",
                "PhotoNoteReplyEvent false", "PhotoNoteRemovedEvent false"), said(calls).subList(2, 6));
    }
}
