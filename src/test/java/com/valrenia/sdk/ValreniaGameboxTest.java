/*
 * Exercises ValreniaGamebox against the stub catalogue while logged in as 1001. It covers game
 * syncing, users' own games and channels, channel listing, search, creation, editing and deletion,
 * member operations, usage reports and server pushes. Recorder keeps only the latest arguments of
 * each callback in got, and arg reads them back by callback name and position. The gamebox
 * singleton and ChannelController's channel cache outlive each test, so setup empties both before
 * logging in. Most tests then sync the catalogue, because channels are found through the gameboxes
 * that GameboxGet returns from the game list.
 */
package com.valrenia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.valrenia.sdk.controller.ChannelController;
import com.valrenia.sdk.entity.AirChannel;
import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirGamebox;
import com.valrenia.sdk.entity.AirMessage;
import com.valrenia.stub.StubGamebox;
import com.valrenia.stub.StubServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ValreniaGameboxTest extends AppTestBase {

    /**
     * This is a singleton shared by every test, and its game list survives between them, hence the
     * clearing in setup.
     */
    private final ValreniaGamebox gamebox = ValreniaGamebox.getInstance();
    /** The arguments of the last call of each callback, by callback name. */
    private final Map<String, Object[]> got = new HashMap<>();

    private static AirGamebox game(String code) {
        AirGamebox g = new AirGamebox();
        g.setCode(code);
        return g;
    }

    @SuppressWarnings("unchecked")
    private <T> T arg(String callback, int i) {
        Object[] a = got.get(callback);
        return a == null ? null : (T) a[i];
    }

    /**
     * Maps games to their codes, channels to their ids, and anything else to a contact's ipoc id;
     * any other type fails the cast.
     */
    private static List<String> ids(List<?> list) {
        List<String> ids = new ArrayList<>();
        for (Object o : list) {
            ids.add(o instanceof AirGamebox ? ((AirGamebox) o).getCode()
                    : o instanceof AirChannel ? ((AirChannel) o).getId() : ((AirContact) o).getIpocId());
        }
        return ids;
    }

    @Before
    public void logInWithAListener() {
        // Without this, channels cached by an earlier test would still be found by dataChannelGet.
        ChannelController.dataChannelClean();
        gamebox.getGameAppList().clear();
        gamebox.setGameboxListener(new Recorder());
        assertEquals(ValreniaAccount.ACCOUNT_RESULT_OK, login("1001", "pw"));
    }

    /** Syncs the whole catalogue, as an app does first. */
    private void syncCatalogue() {
        // A null list with APP_SYNC_ACTION_ALL fetches the whole catalogue, g1, g2 and g3, which
        // the later tests rely on.
        gamebox.GameboxAppSync((List<AirGamebox>) null, ValreniaGamebox.APP_SYNC_ACTION_ALL);
        idle();
    }

    @Test
    public void appSyncCompareKeepsTheRemoteGamesNotHeldLocally() {
        List<AirGamebox> remote = Arrays.asList(game("g1"), game("g2"), game("g3"));
        // Only g2 is held locally, so g1 and g3 come back, in remote order.
        List<AirGamebox> added = gamebox.GameboxAppSyncCompare(Arrays.asList(game("g2")), remote);
        assertEquals(2, added.size());
        assertEquals("g1", added.get(0).getCode());
        assertEquals("g3", added.get(1).getCode());
        // A null local list yields a list equal to remote, while a null remote list yields null.
        assertEquals(remote, gamebox.GameboxAppSyncCompare(null, remote));
        assertNull(gamebox.GameboxAppSyncCompare(remote, null));
    }

    @Test
    public void appSyncFillsTheGameListFromTheCatalogueAndTheUsersGames() {
        syncCatalogue();
        assertEquals(0, (int) arg("appSync", 0));
        // The listener receives the live game list itself, the same object getGameAppList returns.
        assertSame(gamebox.getGameAppList(), arg("appSync", 1));
        assertEquals(Arrays.asList("g1", "g2", "g3"), ids(gamebox.getGameAppList()));
        assertEquals("Go", gamebox.GameboxGet("g2").getName());
        // g3 arrives from the catalogue in STATE_LOST.
        assertEquals(AirGamebox.STATE_LOST, gamebox.GameboxGet("g3").getState());

        // Syncing by a user id with ALL replaces the list with that user's games, so only g2
        // remains and GameboxGet finds no g1.
        gamebox.GameboxAppSync("1002", ValreniaGamebox.APP_SYNC_ACTION_ALL);
        idle();
        assertEquals(Arrays.asList("g2"), ids(gamebox.getGameAppList()));
        assertNull(gamebox.GameboxGet("g1"));

        // After a NEW sync naming g3, the list holds all three games again, in catalogue order.
        gamebox.GameboxAppSync(Arrays.asList(game("g3")), ValreniaGamebox.APP_SYNC_ACTION_NEW);
        idle();
        assertEquals(Arrays.asList("g1", "g2", "g3"), ids(gamebox.getGameAppList()));
    }

    @Test
    public void appSyncFailuresAndEmptyAnswersKeepTheGameList() {
        syncCatalogue();
        // An unknown game makes the sync fail with 1, and the list keeps its three games.
        gamebox.GameboxAppSync(Arrays.asList(game("g9")), ValreniaGamebox.APP_SYNC_ACTION_NEW);
        idle();
        assertEquals(1, (int) arg("appSync", 0));
        assertEquals(3, gamebox.getGameAppList().size());

        // REMOVE reports 0, yet the list still holds all three games.
        gamebox.GameboxAppSync(Arrays.asList(game("g1"), game("g2")), ValreniaGamebox.APP_SYNC_ACTION_REMOVE);
        idle();
        assertEquals(0, (int) arg("appSync", 0));
        assertEquals(3, gamebox.getGameAppList().size());

        // Once logged out, a sync fails with 1 and the list is kept as it was.
        account.Logout();
        idle();
        gamebox.GameboxAppSync("1002", ValreniaGamebox.APP_SYNC_ACTION_ALL);
        idle();
        assertEquals(1, (int) arg("appSync", 0));
        assertEquals(3, gamebox.getGameAppList().size());
    }

    @Test
    public void userOwnListsAUsersGamesAndReplacesOnlyTheOwnList() {
        // For another user, the games come only through the callback. Index 1 echoes the id, and
        // the held game list stays empty.
        gamebox.GameboxUserOwn("1002");
        idle();
        assertEquals(0, (int) arg("own", 0));
        assertEquals("1002", arg("own", 1));
        assertEquals(Arrays.asList("g2"), ids(arg("own", 2)));
        assertTrue(gamebox.getGameAppList().isEmpty());

        // For the logged-in user's own id, the game list is replaced by the result.
        gamebox.GameboxUserOwn("1001");
        idle();
        assertEquals(Arrays.asList("g1", "g2"), ids(gamebox.getGameAppList()));

        // An unknown user fails with 1, reports an empty id in place of the one asked for, and
        // gives an empty list.
        gamebox.GameboxUserOwn("9999");
        idle();
        assertEquals(1, (int) arg("own", 0));
        assertEquals("", arg("own", 1));
        assertTrue(((List<?>) arg("own", 2)).isEmpty());
    }

    @Test
    public void userOwnChannelsGiveEachChannelItsGameAndRole() {
        // Each channel arrives with its member count, the caller's role and the gamebox that
        // matches its game code.
        gamebox.GameboxUserOwnChannel("1001");
        idle();
        assertEquals(0, (int) arg("ownChannels", 0));
        List<AirChannel> channels = arg("ownChannels", 1);
        assertEquals(Arrays.asList("C9001", "C9002"), ids(channels));
        AirChannel club = channels.get(0);
        assertEquals("Chess club", club.getDisplayName());
        assertEquals(2, club.getMemberCount());
        assertEquals(AirChannel.RELATION_OWNER, club.getRoleRelation());
        assertEquals("Chess", club.getGamebox().getName());
        assertEquals("g1", club.getGameboxCode());
        assertEquals("Bob", channels.get(1).getCreatorName());
        assertEquals(10, channels.get(1).getRoleRelation());

        // An empty user id fails with 1 and yields an empty list.
        gamebox.GameboxUserOwnChannel("");
        idle();
        assertEquals(1, (int) arg("ownChannels", 0));
        assertTrue(((List<?>) arg("ownChannels", 1)).isEmpty());
    }

    @Test
    public void channelListAndInfoFillTheGameboxAndFindChannelFindsThem() throws Exception {
        syncCatalogue();
        // Listing attaches the channels to the synced g1 gamebox, which is where
        // GameboxFindChannel then looks them up.
        gamebox.GameboxChannelList("g1");
        idle();
        assertEquals(0, (int) arg("list", 0));
        assertEquals("g1", arg("list", 2));
        assertEquals(Arrays.asList("C9001", "C9002"), ids(arg("list", 1)));
        AirGamebox chess = gamebox.GameboxGet("g1");
        assertEquals("Chess night", gamebox.GameboxFindChannel(chess, "C9002").getDisplayName());
        assertNull(gamebox.GameboxFindChannel(chess, "C9003"));
        // writeObject throws if the gamebox or anything reachable from it cannot be serialized, so
        // this checks that listing left chess writable.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(chess);
        // g2's channels were never listed, so C9003 is not found in it yet.
        assertNull(gamebox.GameboxFindChannel(gamebox.GameboxGet("g2"), "C9003"));

        // Info needs no prior listing. It returns the channel with its game code and member count,
        // and the cache then holds that same instance.
        gamebox.GameboxChannelInfo("C9003");
        idle();
        assertTrue(arg("info", 0));
        AirChannel go = arg("info", 1);
        assertEquals("Go players", go.getDisplayName());
        assertEquals("g2", go.getGameboxCode());
        assertEquals(1, go.getMemberCount());
        assertSame(go, ChannelController.dataChannelGet("C9003"));
    }

    @Test
    public void channelSearchPagesByTwentyUntilFinishedAndCleans() {
        // Twenty-one rooms plus a "Hall" are created in g3, all queued before a single idle().
        for (int i = 0; i < 21; i++) {
            gamebox.GameboxChannelOperationCreate("g3", "Room " + i, "", "");
        }
        gamebox.GameboxChannelOperationCreate("g3", "Hall", "", "");
        idle();
        gamebox.GameboxChannelSearch("g3", "Room");
        idle();
        // The first page holds 20, and index 2, the finished flag, is false.
        assertTrue(arg("search", 0));
        assertEquals(20, ((List<?>) arg("search", 1)).size());
        assertFalse(arg("search", 2));
        // SearchMore appends to the same list until all 21 rooms are held, with "Room 20" last and
        // the flag now true.
        gamebox.GameboxChannelSearchMore();
        idle();
        List<AirChannel> found = arg("search", 1);
        assertEquals(21, found.size());
        assertEquals("Room 20", found.get(20).getDisplayName());
        assertTrue(arg("search", 2));

        // Clean empties the very list object that found refers to, at once and with no idle(), and
        // reports finished.
        gamebox.GameboxChannelSearchClean();
        assertTrue(found.isEmpty());
        assertTrue(arg("search", 2));

        // An empty key still searches g3, and that same list object fills up again to one page of
        // 20.
        gamebox.GameboxChannelSearch("g3", "");
        idle();
        assertEquals(20, found.size());
        // An unknown game makes the search fail with false.
        gamebox.GameboxChannelSearch("g9", "Room");
        idle();
        assertFalse(arg("search", 0));
    }

    @Test
    public void channelCreateEditDeleteKeepTheGameboxAndCacheInStep() {
        syncCatalogue();
        // Create reports 0 and a channel owned by the logged-in user, carrying the given
        // description. g1 then holds that same instance.
        gamebox.GameboxChannelOperationCreate("g1", "Blitz", "fast games", "p1");
        idle();
        assertEquals(0, (int) arg("create", 0));
        AirChannel blitz = arg("create", 1);
        assertEquals("fast games", blitz.getDescription());
        assertEquals("Alice", blitz.getCreatorName());
        assertEquals(AirChannel.RELATION_OWNER, blitz.getRoleRelation());
        String cid = blitz.getId();
        assertSame(blitz, gamebox.GameboxFindChannel(gamebox.GameboxGet("g1"), cid));

        // The empty description and photo arguments leave those fields as they were. Only the name
        // changes, and it changes on the same instance.
        gamebox.GameboxChannelOperationEdit("g1", cid, "Bullet", "", "");
        idle();
        assertEquals(0, (int) arg("edit", 0));
        assertSame(blitz, arg("edit", 1));
        assertEquals("Bullet", blitz.getDisplayName());
        assertEquals("fast games", blitz.getDescription());
        assertEquals("p1", blitz.getPhotoId());

        // Delete echoes the id and removes the channel from both g1 and the channel cache, so info
        // for it fails afterward.
        gamebox.GameboxChannelOperationDelete("g1", cid);
        idle();
        assertEquals(0, (int) arg("delete", 0));
        assertEquals(cid, arg("delete", 1));
        assertNull(gamebox.GameboxFindChannel(gamebox.GameboxGet("g1"), cid));
        assertNull(ChannelController.dataChannelGet(cid));
        gamebox.GameboxChannelInfo(cid);
        idle();
        assertFalse(arg("info", 0));
    }

    @Test
    public void channelOperationsRefusedLeaveTheChannels() {
        syncCatalogue();
        // Creating in the unknown g9 fails with 1 and gives no channel.
        gamebox.GameboxChannelOperationCreate("g9", "Blitz", "", "");
        idle();
        assertEquals(1, (int) arg("create", 0));
        assertNull(arg("create", 1));
        gamebox.GameboxChannelList("g1");
        idle();
        // C9002 was created by Bob, so 1001 may neither rename nor delete it. Both calls report 1,
        // and the channel keeps its name and stays in g1.
        gamebox.GameboxChannelOperationEdit("g1", "C9002", "Mine", "", "");
        idle();
        assertEquals(1, (int) arg("edit", 0));
        assertEquals("Chess night", ChannelController.dataChannelGet("C9002").getDisplayName());
        gamebox.GameboxChannelOperationDelete("g1", "C9002");
        idle();
        assertEquals(1, (int) arg("delete", 0));
        assertNotNull(gamebox.GameboxFindChannel(gamebox.GameboxGet("g1"), "C9002"));
    }

    @Test
    public void memberListAndOperationsByChannelAndById() {
        syncCatalogue();
        gamebox.GameboxChannelList("g1");
        idle();
        AirChannel club = ChannelController.dataChannelGet("C9001");
        // The member list is stored on the channel object itself and read back through MembersGet.
        gamebox.GameboxChannelMemberList(club);
        idle();
        assertEquals(0, (int) arg("members", 0));
        assertSame(club, arg("members", 1));
        assertEquals(Arrays.asList("1001", "1002"), ids(club.MembersGet()));
        assertEquals("Bob", club.MembersGet().get(1).getDisplayName());
        assertEquals(1, club.MembersGet().get(1).getCusertype());

        // The true returned here only means the request was sent. The result comes later through
        // memberOp, followed by a member list callback now ending with 1003.
        assertTrue(gamebox.GameboxChannelMemberOperation(club, ValreniaGamebox.MEMBER_OPR_OWNER_ADD_USER, new String[]{"1003"}));
        idle();
        assertEquals(0, (int) arg("memberOp", 0));
        assertSame(club, arg("memberOp", 1));
        assertEquals(Arrays.asList("1001", "1002", "1003"), ids(arg("members", 2)));

        // The by-id form takes a game code and a channel id instead of the channel object, and
        // echoes the operation, here 7, in index 2.
        gamebox.GameboxChannelMemberOperation("g1", "C9002", 7, null);
        idle();
        assertEquals(0, (int) arg("memberOp", 0));
        assertEquals(7, (int) arg("memberOp", 2));
        // After that operation, C9002's member list ends with 1001.
        gamebox.GameboxChannelMemberList("g1", "C9002");
        idle();
        assertEquals(Arrays.asList("1002", "1003", "1001"), ids(arg("members", 2)));
    }

    @Test
    public void memberOperationsOutsideTheRoleAreRefused() {
        syncCatalogue();
        gamebox.GameboxChannelList("g1");
        idle();
        AirChannel club = ChannelController.dataChannelGet("C9001");
        got.clear();
        // In C9001, where 1001 is the owner, leaving is refused, as is any operation on a null
        // channel. Both return false without sending, so got stays empty.
        assertFalse(gamebox.GameboxChannelMemberOperation(club, ValreniaGamebox.MEMBER_OPR_USER_OUT, null));
        assertFalse(gamebox.GameboxChannelMemberOperation(null, ValreniaGamebox.MEMBER_OPR_OWNER_ADD_USER, null));
        idle();
        assertTrue(got.isEmpty());

        // Removing a member from Bob's C9002 is sent, but the server refuses it with 1.
        gamebox.GameboxChannelMemberOperation("g1", "C9002", ValreniaGamebox.MEMBER_OPR_OWNER_REMOVE_USER, new String[]{"1003"});
        idle();
        assertEquals(1, (int) arg("memberOp", 0));
        // Listing C9002 under g2 fails with 1, since it was listed under g1.
        gamebox.GameboxChannelMemberList("g2", "C9002");
        idle();
        assertEquals(1, (int) arg("members", 0));
    }

    @Test
    public void usageIsReportedEachIntervalAndAgainAfterTheCountsEmpty() {
        // With an interval of 90, nothing is sent after 89,000 ms and the report goes out at
        // 90,000 ms, so the unit is seconds.
        gamebox.GameboxUserFrequencyReportTime(90);
        gamebox.GameboxUserFrequencyReport("g1");
        gamebox.GameboxUserFrequencyReport("g1");
        gamebox.GameboxUserFrequencyReport("g2");
        idleFor(89_000);
        assertEquals(0, StubGamebox.uses("1001", "g1"));
        idleFor(1_000);
        // All uses recorded within the interval go out in one report: two for g1 and one for g2.
        assertEquals(2, StubGamebox.uses("1001", "g1"));
        assertEquals(1, StubGamebox.uses("1001", "g2"));
        assertEquals(0, (int) arg("frequency", 0));
        // The logging of this report must never contain a "pwd" key.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.msg.contains("\"pwd\"")));

        // After a long gap with no uses, a new use is still reported one interval later, raising
        // g1's total to 3.
        idleFor(200_000);
        gamebox.GameboxUserFrequencyReport("g1");
        idleFor(90_000);
        assertEquals(3, StubGamebox.uses("1001", "g1"));
    }

    @Test
    public void aRefusedUsageReportKeepsTheCountsForTheNext() {
        gamebox.GameboxUserFrequencyReportTime(90);
        gamebox.GameboxUserFrequencyReport("g2");
        // Logging out makes the next report fail with 1, but the use of g2 is kept for the next
        // one.
        account.Logout();
        idleFor(90_000);
        assertEquals(1, (int) arg("frequency", 0));
        login("1001", "pw");
        gamebox.GameboxUserFrequencyReport("g2");
        idleFor(90_000);
        assertEquals(0, (int) arg("frequency", 0));
        // The first report after logging back in sends both uses together.
        assertEquals(2, StubGamebox.uses("1001", "g2"));
    }

    @Test
    public void pushesOfMembersAndChannelsReachTheListener() throws Exception {
        // Here 1001 is listed as the added member of C9002 and auto is false. The message body
        // carries 1002 under "oid".
        StubGamebox.pushMemberAdd("C9002", "1002", 1, "1001");
        idle();
        AirChannel night = arg("pushAdd", 0);
        assertEquals("C9002", night.getId());
        assertEquals(Arrays.asList("1001"), ids(arg("pushAdd", 1)));
        assertFalse(arg("pushAdd", 2));
        AirMessage added = arg("pushAdd", 3);
        assertEquals("1002", new JSONObject(added.getBody()).getString("oid"));

        // The applicant's id is resolved to a contact that carries its display name.
        StubGamebox.pushMemberApply("C9001", "1003");
        idle();
        assertEquals("C9001", ((AirChannel) arg("pushApply", 0)).getId());
        assertEquals("Carol", ((AirContact) arg("pushApply", 1)).getDisplayName());

        // Removing a member other than 1001 reports kick false and includes a message.
        StubGamebox.pushMemberDel("C9002", "1002", 1, "1003");
        idle();
        assertEquals(Arrays.asList("1003"), ids(arg("pushDel", 1)));
        assertFalse(arg("pushDel", 3));
        assertNotNull(arg("pushDel", 4));

        // With g1's channels listed, removing 1001 itself reports kick true and no message, and
        // drops C9002 from both g1 and the cache.
        syncCatalogue();
        gamebox.GameboxChannelList("g1");
        idle();
        StubGamebox.pushMemberDel("C9002", "1002", 1, "1001");
        idle();
        assertTrue(arg("pushDel", 3));
        assertNull(arg("pushDel", 4));
        assertNull(gamebox.GameboxFindChannel(gamebox.GameboxGet("g1"), "C9002"));
        assertNull(ChannelController.dataChannelGet("C9002"));
        // added again: the channel joins the gamebox's list beside the one it holds
        StubGamebox.pushMemberAdd("C9002", "1002", 1, "1001");
        idle();
        assertNotNull(gamebox.GameboxFindChannel(gamebox.GameboxGet("g1"), "C9001"));
        assertNotNull(gamebox.GameboxFindChannel(gamebox.GameboxGet("g1"), "C9002"));

        // The delete push hands over the channel with its display name, not just its id.
        StubGamebox.pushChannelDelete("C9002");
        idle();
        assertEquals("C9002", ((AirChannel) arg("pushDeleted", 0)).getId());
        assertEquals("Chess night", ((AirChannel) arg("pushDeleted", 0)).getDisplayName());
    }

    @Test
    public void memberPushesWithoutMembersAreDroppedQuietly() throws Exception {
        ShadowLog.clear();
        // Member pushes without any member id, and a raw post carrying only a cid, must produce no
        // callback and no error log.
        StubGamebox.pushMemberAdd("C9001", "1001", 0);
        StubGamebox.pushMemberDel("C9001", "1001", 0);
        StubServer.post(150, 141, "{\"cid\":\"C9001\"}");
        idle();
        assertTrue(got.isEmpty());
        assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.type == Log.ERROR));
    }

    /** Records each callback's arguments. */
    private class Recorder implements OnGameboxListener {
        /**
         * Each call overwrites the entry of the same name, so got keeps only the latest arguments
         * per callback.
         */
        private void put(String name, Object... args) {
            got.put(name, args);
        }

        @Override public void onGameboxAppSync(int r, List<AirGamebox> g) { put("appSync", r, g); }
        @Override public void onGameboxUserOwn(int r, String id, List<AirGamebox> g) { put("own", r, id, g); }
        @Override public void onGameboxUserOwnChannels(int r, List<AirChannel> c) { put("ownChannels", r, c); }
        @Override public void onGameboxUserFrequencyReport(int r) { put("frequency", r); }
        @Override public void onGameboxChannelInfo(boolean r, AirChannel c) { put("info", r, c); }
        @Override public void onGameboxChannelList(int r, List<AirChannel> c, String id) { put("list", r, c, id); }
        @Override public void onGameboxChannelSearch(boolean r, List<AirChannel> c, boolean f) { put("search", r, c, f); }
        @Override public void onGameboxChannelOperationCreate(int r, AirChannel c) { put("create", r, c); }
        @Override public void onGameboxChannelOperationDelete(int r, String id) { put("delete", r, id); }
        @Override public void onGameboxChannelOperationEdit(int r, AirChannel c) { put("edit", r, c); }
        @Override public void onGameboxChannelOperationDeletePush(AirChannel c) { put("pushDeleted", c); }
        @Override public void onGameboxChannelMemberList(int r, AirChannel c, List<AirContact> m) { put("members", r, c, m); }
        @Override public void onGameboxChannelMemberOperation(int r, AirChannel c, int op) { put("memberOp", r, c, op); }
        @Override public void onGameboxChannelMemberPushApply(AirChannel c, AirContact a, AirMessage m) { put("pushApply", c, a, m); }
        @Override public void onGameboxChannelMemberPushAdd(AirChannel c, List<AirContact> m, boolean auto, AirMessage msg) {
            put("pushAdd", c, m, auto, msg);
        }
        @Override public void onGameboxChannelMemberPushDel(AirChannel c, List<AirContact> m, boolean auto, boolean kick, AirMessage msg) {
            put("pushDel", c, m, auto, kick, msg);
        }
    }
}
