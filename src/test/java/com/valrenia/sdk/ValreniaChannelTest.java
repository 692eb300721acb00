/*
 * Tests the channel facade and ChannelController against the stub server. Every listener interface
 * is replaced by a dynamic proxy that records each call as the method name followed by its
 * formatted arguments. fmt renders channels, contacts and collections compactly, so a whole
 * callback sequence can be compared as a list of strings. Most tests start with aliceWithList,
 * which logs in as 1001, registers the list and personal listeners, loads the channel list and
 * clears events; take() then drains events between steps. StubChannel injects the actions of other
 * users, such as creating channels, changing members, renaming, sending alerts or gifts.
 */
package com.valrenia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.valrenia.sdk.controller.ChannelController;
import com.valrenia.sdk.controller.SessionController;
import com.valrenia.sdk.entity.AirChannel;
import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirContactList;
import com.valrenia.sdk.entity.AirContactTiny;
import com.valrenia.sdk.entity.AirMessage;
import com.valrenia.sdk.listener.ChannelAttachListener;
import com.valrenia.sdk.listener.ChannelListener;
import com.valrenia.sdk.listener.ChannelNoticeListener;
import com.valrenia.sdk.listener.ChannelPrivateListener;
import com.valrenia.sdk.listener.ChannelSearchListener;
import com.valrenia.sdk.listener.GiftChannelListener;
import com.valrenia.stub.StubChannel;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ValreniaChannelTest extends AppTestBase {

    /**
     * A singleton, so the listeners set in one test stay in place until the next test replaces
     * them.
     */
    private final ValreniaChannel vc = ValreniaChannel.getInstance();
    private final List<String> events = new ArrayList<>();

    /** A listener of that type that records each call as "method arg arg…". */
    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, args) -> {
            if (m.getDeclaringClass() == Object.class) {
                // The proxy answers Object methods itself, so storing or comparing a listener adds
                // no event: equals compares identity, hashCode is 0, and toString is the interface
                // name.
                return m.getName().equals("equals") ? p == args[0] : m.getName().equals("hashCode") ? 0 : type.getName();
            }
            StringBuilder sb = new StringBuilder(m.getName());
            // args is null for methods with no parameters, so such a call is recorded as the bare
            // name, as with "onChannelAlertIncomingStop".
            for (Object a : args == null ? new Object[0] : args) {
                sb.append(' ').append(fmt(a));
            }
            events.add(sb.toString());
            // Returning null fits the void listener methods; a proxied method with a primitive
            // return type would throw here.
            return null;
        });
    }

    /**
     * Channels print as id/name, contacts as id/name/type, and tiny contacts as id:code. Lists and
     * maps are formatted element by element inside brackets, so an online-count map prints as
     * "[2001=1]". Anything else goes through String.valueOf, so null prints as "null".
     */
    private static String fmt(Object o) {
        if (o instanceof AirChannel) {
            return ((AirChannel) o).getId() + "/" + ((AirChannel) o).getDisplayName();
        } else if (o instanceof AirContact) {
            return ((AirContact) o).getIpocId() + "/" + ((AirContact) o).getDisplayName() + "/" + ((AirContact) o).getCusertype();
        } else if (o instanceof AirContactTiny) {
            return ((AirContactTiny) o).getIpocId() + ":" + ((AirContactTiny) o).getCode();
        } else if (o instanceof AirContactList) {
            // The title is printed directly in front of the bracketed contacts, as in "Lobby[1002/
            // Bob/0, ...]".
            return ((AirContactList) o).getTitle() + fmt(((AirContactList) o).getContacts());
        } else if (o instanceof List) {
            List<String> l = new ArrayList<>();
            for (Object e : (List<?>) o) {
                l.add(fmt(e));
            }
            return l.toString();
        } else if (o instanceof Map) {
            List<String> l = new ArrayList<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                l.add(e.getKey() + "=" + fmt(e.getValue()));
            }
            return l.toString();
        }
        return String.valueOf(o);
    }

    /**
     * Builds a contact reference that carries only an id, the form the personal-channel create and
     * add calls take.
     */
    private static AirContactTiny tiny(String id) {
        AirContactTiny t = new AirContactTiny();
        t.setIpocId(id);
        return t;
    }

    /** Alice logged in with the facade's listeners set and her channel list loaded. */
    private void aliceWithList() {
        ChannelController.dataChannelClean(); // a list refresh keeps the channels of an earlier test
        assertEquals(ValreniaAccount.ACCOUNT_RESULT_OK, login("1001", "pw"));
        vc.setOnChannelListListener(recorder(OnChannelListener.class));
        vc.setOnChannelPersonalListener(recorder(OnChannelPersonalListener.class));
        vc.ChannelListGet(ValreniaChannel.CHANNEL_TYPE_ALL);
        idle();
        events.clear();
    }

    /**
     * Returns a copy before clearing, so the caller's list is unaffected by later events.
     */
    private List<String> take() {
        List<String> l = new ArrayList<>(events);
        events.clear();
        return l;
    }

    @Test
    public void channelListLoadsOnceAtATime() {
        assertEquals(ValreniaAccount.ACCOUNT_RESULT_OK, login("1001", "pw"));
        vc.setOnChannelListListener(recorder(OnChannelListener.class));
        vc.ChannelListGet(ValreniaChannel.CHANNEL_TYPE_ALL);
        // This second request is made while the first is still loading and produces no callback of
        // its own: only one onChannelListGet appears.
        vc.ChannelListGet(ValreniaChannel.CHANNEL_TYPE_SUB);
        assertTrue(vc.isChannelListLoading());
        idle();
        // the list, then the online counts the load asks for
        assertEquals(Arrays.asList("onChannelListGet true [2001/Lobby]", "onChannelOnlineCount [2001=1]"), take());
        assertTrue(vc.isChannelListLoaded());
        assertEquals(1, vc.getChannels().size());
        AirChannel lobby = vc.ChannelGetByCode("2001");
        assertEquals("Everyone", lobby.getDescription());
        assertEquals(3, lobby.getMemberCount());
        assertEquals(ValreniaChannel.CHANNEL_TYPE_SUB, lobby.getRoomType());
    }

    @Test
    public void channelListRefusalIsReportedAndNothingIsSentWhenLoggedOut() {
        aliceWithList();
        // Type 9 is refused: it is reported as false with an empty list, the error flag is set and
        // loading has ended.
        vc.ChannelListGet(9);
        idle();
        assertEquals(Arrays.asList("onChannelListGet false []"), take());
        assertTrue(vc.isChannelListLoadError());
        assertFalse(vc.isChannelListLoading());
        account.Logout();
        idle();
        // Once logged out, a list request sends nothing and reports nothing, and the loading flag
        // stays false.
        vc.ChannelListGet(ValreniaChannel.CHANNEL_TYPE_ALL);
        idle();
        assertEquals(Collections.emptyList(), take());
        assertFalse(vc.isChannelListLoading());
    }

    @Test
    public void channelMembersComeFromTheServerThenFromTheCache() {
        aliceWithList();
        vc.ChannelMemberGet("2001");
        idle();
        assertEquals(Arrays.asList("onChannelMemberListGet 2001 [1001/Alice/1, 1002/Bob/3, 1003/Carol/3]"), take());
        assertEquals(3, vc.ChannelAllMembers().size());
        // Alice has role type 1 in the Lobby list, and the channel then allows her to manage it.
        assertTrue(vc.ChannelGetByCode("2001").isRoleAllowManage());
        vc.ChannelMemberGet("2001");
        // The second request is answered from the cache at once, before any idle().
        assertEquals(1, take().size());
        // An unknown channel is still reported, with an empty member list.
        vc.ChannelMemberGet("9999");
        idle();
        assertEquals(Arrays.asList("onChannelMemberListGet 9999 []"), take());
    }

    @Test
    public void membersInTheChatAreCountedAndSortedByTheirState() {
        aliceWithList();
        vc.ChannelMemberGet("2001");
        idle();
        AirChannel lobby = vc.ChannelGetByCode("2001");
        // Alice is listed but not in the chat; Bob (role 3) joins it and leaves: he stays listed, marked as left
        lobby.MembersIn(lobby.MembersFind("1002"));
        assertEquals(1, lobby.getOnlineNumber());
        lobby.MembersOut("1002");
        assertEquals(0, lobby.getOnlineNumber());
        AirContact carol = lobby.MembersFind("1003");
        carol.setStateInChat(AirContact.IN_CHAT_STATE_QUEUE);
        lobby.MembersPut(carol);
        // Putting the same member again leaves chatSortSeed unchanged, so a repeated put keeps its
        // order.
        int seed = carol.chatSortSeed;
        lobby.MembersPut(carol);
        assertEquals(seed, carol.chatSortSeed);
        // a channel that is not in the list has no session yet
        AirChannel loose = new AirChannel();
        loose.setId("7777");
        // Without a session both the unread count and its cleaning fall back quietly instead of
        // failing.
        assertEquals(0, loose.getMsgUnReadCount());
        loose.msgUnReadCountClean();
    }

    @Test
    public void onlineCountsAreAskedOnceOrOnATimer() {
        aliceWithList();
        // Marking 1003 online raises Lobby's online count from 1 to 2.
        StubChannel.setOnline("1003", true);
        vc.ChannelOnlineCountGet();
        idle();
        assertEquals(Arrays.asList("onChannelOnlineCount [2001=2]"), take());
        assertEquals(2, vc.ChannelGetByCode("2001").getOnlineNumber());
        // Starting the timer sends one query as soon as the looper runs, then one more per 1000 ms
        // period. After it is stopped, 5000 ms pass with no query.
        vc.ChannelOnlineCountGetStart(1000);
        idle();
        assertEquals(1, take().size());
        idleFor(1000);
        assertEquals(1, take().size());
        vc.ChannelOnlineCountGetStop();
        idleFor(5000);
        assertEquals(Collections.emptyList(), take());
    }

    @Test
    public void personalChannelIsCreatedRenamedChangedAndDeleted() {
        aliceWithList();
        // Creating with 1002 and the unknown 9999 adds only Bob beside the creator Alice. 9999
        // comes back in the failure list with CODE_NOTEXIST.
        vc.PersonalChannelCreate("Trip", Arrays.asList(tiny("1002"), tiny("9999")));
        idle();
        String created = take().get(0);
        // The third space-separated token is "<id>/Trip", so splitting it on "/" yields the new
        // channel id.
        String id = created.split(" ")[2].split("/")[0];
        assertEquals("onChannelPersonalCreate 0 " + id + "/Trip [9999:" + AirContactTiny.CODE_NOTEXIST + "]", created);
        assertEquals("[1001/Alice/1, 1002/Bob/3]", fmt(vc.ChannelGetByCode(id).MembersGet()));
        vc.ChannelListGet(ValreniaChannel.CHANNEL_TYPE_ALL);
        idle();
        // A reload lists the new channel after Lobby.
        assertEquals("onChannelListGet true [2001/Lobby, " + id + "/Trip]", take().get(0));
        vc.PersonalChannelRename(id, "Trip 2");
        idle();
        assertEquals(Arrays.asList("onChannelPersonalRename 0 " + id + "/Trip 2"), take());
        AirChannel trip = vc.ChannelGetByCode(id);
        vc.PersonalChannelMemberAdd(trip, Arrays.asList(tiny("1003"), tiny("1001")));
        idle();
        // Alice is already a member, so she is reported with CODE_ALREADY_EXIST, while Carol is
        // added with role type 3.
        assertEquals(Arrays.asList("onChannelPersonalMemberAdd 0 " + id + "/Trip 2 [1001:" + AirContactTiny.CODE_ALREADY_EXIST + "]"), take());
        assertEquals("1003/Carol/3", fmt(trip.MembersFind("1003")));
        vc.PersonalChannelMemberDel(trip, Arrays.asList(new AirContact("1003", "Carol")));
        idle();
        assertEquals(Arrays.asList("onChannelPersonalMemberDel 0 " + id + "/Trip 2 []"), take());
        assertNull(trip.MembersFind("1003"));
        vc.PersonalChannelDelete(id);
        idle();
        // A successful delete reports true and removes the channel from the facade's list.
        assertEquals(Arrays.asList("onChannelPersonalDelete true " + id + "/Trip 2"), take());
        assertNull(vc.ChannelGetByCode(id));
    }

    @Test
    public void personalChannelCallsOnAnUnknownChannelFail() {
        aliceWithList();
        AirChannel unknown = new AirChannel();
        unknown.setId("9999");
        vc.PersonalChannelRename("9999", "x");
        vc.PersonalChannelMemberAdd(unknown, Arrays.asList(tiny("1002")));
        vc.PersonalChannelMemberDel(unknown, Arrays.asList(new AirContact("1002", "Bob")));
        vc.PersonalChannelDelete("9999");
        idle();
        int notExist = ChannelController.UI_OP_CHANNEL_NOT_EXIST;
        // Each call on the unknown 9999 reports UI_OP_CHANNEL_NOT_EXIST, or false for the delete,
        // and passes null where the channel would be.
        assertEquals(Arrays.asList("onChannelPersonalRename " + notExist + " null", "onChannelPersonalMemberAdd " + notExist + " null []",
                "onChannelPersonalMemberDel " + notExist + " null []", "onChannelPersonalDelete false null"), take());
    }

    @Test
    public void otherUsersChangesArePushedToTheListListener() {
        aliceWithList();
        // A channel created by 1002 that includes Alice brings a create notification and then its
        // member list, where the creator has type 1 and Alice has type 3.
        String id = StubChannel.personalCreatedBy("1002", "Ride", "1001");
        idle();
        assertEquals(Arrays.asList("onChannelPersonalCreateNotify " + id + "/Ride", "onChannelMemberListGet " + id + " [1001/Alice/3, 1002/Bob/1]"), take());
        StubChannel.membersChangedBy(false, "1002", id, 1, 3, "1003");
        StubChannel.membersChangedBy(true, "1002", id, 3, 2, "1003");
        // These three changes by 1002 show up, in order, as an append, an update to type 2 and a
        // delete of Carol.
        StubChannel.membersChangedBy(true, "1002", id, 2, 0, "1003");
        // a role change for a member not loaded here (Lobby's members are not) is skipped
        StubChannel.membersChangedBy(false, "1002", "2001", 3, 2, "1003");
        // A rename is pushed as one update that carries the renamed contact alone rather than a
        // list.
        StubChannel.userRenamed("1002", "Bobby");
        StubChannel.personalDeletedBy(id);
        idle();
        assertEquals(Arrays.asList("onChannelMemberAppendNotify " + id + "/Ride [1003/Carol/3]",
                "onChannelMemberUpdateNotify " + id + "/Ride [1003/Carol/2]",
                "onChannelMemberDeleteNotify " + id + "/Ride [1003/Carol/3]",
                "onChannelMemberUpdateNotify 2001/Lobby []",
                "onChannelMemberUpdateNotify " + id + "/Ride 1002/Bobby/1",
                "onChannelPersonalDeleteNotify " + id + "/Ride"), take());
        assertNull(vc.ChannelGetByCode(id));
    }

    @Test
    public void channelAlertIsSentReceivedAndStopped() {
        aliceWithList();
        vc.setOnChannelAlertListener(recorder(OnChannelAlertListener.class));
        // The alert to 2001 is reported as sent true, the one to 2002 as false.
        vc.ChannelAlert("2001");
        vc.ChannelAlert("2002");
        StubChannel.alertFrom("1002", "2001", true);
        idle();
        vc.ChannelAlertIncomingClose(false);
        idle();
        assertEquals(Arrays.asList("onChannelAlertSent true", "onChannelAlertSent false",
                "onChannelAlertIncomingStart 2001/Lobby 1002/Bob/0 true", "onChannelAlertIncomingStop"), take());
        // After the first incoming alert is closed with ChannelAlertIncomingClose(false), the
        // Lobby session holds no message.
        assertTrue(SessionController.SessionMatchChannel("2001", true).getMessages().isEmpty());
        StubChannel.alertFrom("1003", "2001", false);
        StubChannel.alertEnds();
        idle();
        assertEquals(Arrays.asList("onChannelAlertIncomingStart 2001/Lobby 1003/Carol/0 false", "onChannelAlertIncomingStop"), take());
        // After the second alert, ended by the stub, the Lobby session's last message is type 10
        // from 1003.
        List<AirMessage> msgs = SessionController.SessionMatchChannel("2001", true).getMessages();
        AirMessage alert = msgs.get(msgs.size() - 1);
        assertEquals(10, alert.getType());
        assertEquals("1003", alert.getIpocidFrom());
        AirChannel lobby = vc.ChannelGetByCode("2001");
        lobby.getMessages().add(alert);
        // findMessageByCode returns the very message object added to the channel's list.
        assertSame(alert, lobby.findMessageByCode(alert.getMessageCode()));
    }

    @Test
    public void searchSubscriptionAndNoticesReachTheirListeners() {
        aliceWithList();
        ChannelController.setChannelSearchListener(recorder(ChannelSearchListener.class));
        ChannelController.setChannelNoticeListener(recorder(ChannelNoticeListener.class));
        ChannelController.ChannelSearch("SHIFT", 0, 10, 0);
        // A blank search term produces no event: only the "SHIFT" search reports a result.
        ChannelController.ChannelSearch(" ", 0, 10, 0);
        ChannelController.channelSubscript("2002", true);
        // Subscribing to 2002 reports 0; subscribing to the unknown 9999 reports
        // UI_OP_CHANNEL_NOT_EXIST.
        ChannelController.channelSubscript("9999", true);
        ChannelController.channelNoticeGet("2001");
        idle();
        assertEquals(Arrays.asList("onChannelSearchEvent [2002=2002/Night shift]", "onChatSubscriptEvent 2002 0",
                "onChatSubscriptEvent 9999 " + ChannelController.UI_OP_CHANNEL_NOT_EXIST, "eventChannelThreadGet true"), take());
        AirChannel lobby = vc.ChannelGetByCode("2001");
        assertEquals("Welcome", lobby.getThreadList().get(0).getDescription());
        // A put is reported and followed by a fresh get. The new notice is appended as the second
        // thread, with Alice as its author.
        ChannelController.channelNoticePut("2001", "Drill at five");
        idle();
        assertEquals(Arrays.asList("eventChannelThreadPut true", "eventChannelThreadGet true"), take());
        assertEquals("Drill at five", lobby.getThreadList().get(1).getDescription());
        assertEquals("Alice", lobby.getThreadList().get(1).getDisplayName());
    }

    @Test
    public void membershipCallsReachTheChannelListener() {
        aliceWithList();
        ChannelController.setChannelListener(recorder(ChannelListener.class));
        ChannelController.channelMemberApply("2002", "let me in");
        // The first invitation code is refused with UI_OP_CHANNEL_INVITATIONCODE_ERROR and the
        // second is accepted with 0.
        ChannelController.channelMemberConfrim(0, "2002", "", "NS0", "", null);
        ChannelController.channelMemberConfrim(0, "2002", "", "NS7", "", null);
        ChannelController.channelMemberModify("2002", "1003", 0, 2);
        ChannelController.channelMemberExit("2002");
        // Exiting a second time reports false.
        ChannelController.channelMemberExit("2002");
        idle();
        assertEquals(Arrays.asList("eventChannelMemberApply 0", "eventChannelMemberConfrim " + ChannelController.UI_OP_CHANNEL_INVITATIONCODE_ERROR,
                "eventChannelMemberConfrim 0", "eventChannelMemberModify 0", "eventChannelExitVip true", "eventChannelExitVip false"), take());
    }

    @Test
    public void aSecondListGetKeepsFocusAndUnreadCount() {
        aliceWithList();
        vc.ChannelGetByCode("2001").setFocused(true);
        vc.ChannelGetByCode("2001").setThreadUnReadCount(5);
        // A reload keeps the focus flag and the unread thread count already set on Lobby.
        vc.ChannelListGet(ValreniaChannel.CHANNEL_TYPE_ALL);
        idle();
        assertTrue(vc.ChannelGetByCode("2001").isFocused());
        assertEquals(5, vc.ChannelGetByCode("2001").getThreadUnReadCount());
    }

    @Test
    public void clearingThePersonalListenerKeepsTheListListenersPushes() {
        aliceWithList();
        // With the personal listener cleared, another user's create notification still reaches the
        // list listener.
        vc.setOnChannelPersonalListener(null);
        String id = StubChannel.personalCreatedBy("1002", "Ride", "1001");
        idle();
        assertEquals("onChannelPersonalCreateNotify " + id + "/Ride", take().get(0));
    }

    @Test
    public void settingsRanksAttachAndGiftsReachTheirListeners() {
        aliceWithList();
        vc.ChannelMemberGet("2001");
        idle();
        events.clear();
        ChannelController.setChannelListener(recorder(ChannelListener.class));
        ChannelController.setPrivateChannelListener(recorder(ChannelPrivateListener.class));
        ChannelController.setUserAttachRoomListener(recorder(ChannelAttachListener.class));
        ChannelController.setGiftChannelListener(recorder(GiftChannelListener.class));
        ChannelController.channelSettingSet("2001", true, false, true);
        ChannelController.channelPrivateSettingGet("2001");
        // Only the 2001 request reports a private setting; the 2002 request produces no event.
        ChannelController.channelPrivateSettingGet("2002");
        ChannelController.channelAutoAttachSet("2001");
        // Auto-attach reports true for 2001 and false for 2002.
        ChannelController.channelAutoAttachSet("2002");
        // The gift pushed to 2001 from 1002 is reported with the sender's name, and id 7 is stored
        // on that member.
        StubChannel.giftTo("2001", "1002", 7, 2, 6);
        // The rank list comes back titled Lobby and ordered 1002, 1003, 1001.
        ChannelController.channelGiftRankList("2001");
        idle();
        assertEquals(Arrays.asList("eventChannelSettingSet true true false true", "eventChannelPrivateSettingGet 2001/Lobby",
                "onChannelAttachSet true", "onChannelAttachSet false", "eventChannelGift 1002 Bob 7 2 6",
                "eventChannelRank [Lobby[1002/ Bob/0, 1003/ Carol/0, 1001/ Alice/0]]"), take());
        AirChannel lobby = vc.ChannelGetByCode("2001");
        assertFalse(lobby.isSetAllowMessage());
        assertEquals(60, lobby.getTalkDuration());
        assertEquals(7, lobby.MembersFind("1002").getGiftIdInChannel());
    }
}
