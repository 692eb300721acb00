/*
 * Tests ValreniaUserInfo's profile, organization, preset-group and id-lookup requests, each
 * answered asynchronously through the OnUserInfoListener installed in listen. The listener turns
 * every callback into one line in events. The get and tree callbacks also keep their object in
 * results, so identity can be checked against the SDK's own copies. Requests are issued, then
 * idle() delivers the answers in issue order; only the id lookups run without a login.
 */
package com.valrenia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.valrenia.sdk.controller.AccountInfoController;
import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirContactGroup;
import com.valrenia.sdk.entity.AirPresetGroup;
import com.valrenia.sdk.listener.PresetGroupListener;

import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ValreniaUserInfoTest extends AppTestBase {

    private final ValreniaUserInfo info = ValreniaUserInfo.getInstance();
    private final List<String> events = new ArrayList<>();
    private final List<Object> results = new ArrayList<>();

    @Before
    public void listen() {
        info.setOnUserInfoListener(new OnUserInfoListener() {
            @Override
            public void onUserInfoGet(AirContact c) {
                // Fields are joined by single spaces, so empty fields show as doubled spaces.
                // Alice's "Alice  0   1" has an empty user, sex 0, an empty birthday and tag, and
                // state 1. A null contact is logged as "get null".
                events.add("get " + (c == null ? null : c.getIpocId() + " " + c.getDisplayName() + " " + c.getUser()
                        + " " + c.getSex() + " " + c.getBirthday() + " " + c.getTag() + " " + c.getState()));
                results.add(c);
            }

            @Override
            public void onUserInfoUpdate(boolean success, AirContact c) {
                events.add("update " + success + " " + c.getDisplayName());
            }

            @Override
            public void onUserOrganizationTree(boolean success, AirContactGroup organization) {
                events.add("tree " + success);
                results.add(organization);
            }

            @Override
            public void onUserOrganizationTreeSearch(boolean success, List<AirContact> contacts) {
                // A null contact list logs just the success flag, as in "search false".
                events.add("search " + success + (contacts == null ? "" : " " + names(contacts)));
            }

            @Override
            public void onUserIdGetByPhoneNum(int code, AirContact c) {
                // The id and password follow the code only when a contact came back.
                events.add("id " + code + (c == null ? "" : " " + c.getIpocId() + " " + c.getPwd()));
            }
        });
    }

    private static String names(List<AirContact> contacts) {
        StringBuilder sb = new StringBuilder();
        for (AirContact c : contacts) {
            // Each entry is id/name/state, with /address added only when the address is non-empty;
            // the trailing space is trimmed.
            sb.append(c.getIpocId()).append('/').append(c.getDisplayName()).append('/').append(c.getState())
                    .append(c.getAddress() == null || c.getAddress().isEmpty() ? "" : "/" + c.getAddress()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void userInfoGetAnswersWithTheProfile() {
        login("1001", "pw");
        info.UserInfoGet("1002");
        info.UserInfoGet("1001");
        idle();
        assertEquals(Arrays.asList("get 1002 Bob bob 1 1990-04-02 On the road 0", "get 1001 Alice  0   1"), events);
        // Getting the logged-in user answers with the same object that getUserInfo returns.
        assertSame(info.getUserInfo(), results.get(1));
    }

    @Test
    public void userInfoGetOfAnUnknownUserGivesNull() {
        login("1001", "pw");
        info.UserInfoGet("9999");
        idle();
        assertEquals(Arrays.asList("get null"), events);
    }

    @Test
    public void userInfoUpdateIsShownByALaterGet() {
        login("1001", "pw");
        info.UserInfoUpdate("Alicia");
        AirContact contact = new AirContact();
        contact.setIpocId("1001");
        contact.setTag("Hello");
        info.UserInfoUpdate(contact);
        idle();
        info.UserInfoGet("1001");
        idle();
        // The second update sends only a tag, yet reports the name Alicia; the later get shows
        // both the new name and the tag.
        assertEquals(Arrays.asList("update true Alicia", "update true Alicia", "get 1001 Alicia  0  Hello 1"), events);
    }

    @Test
    public void userInfoUpdateOfAnotherUserIsNotSent() {
        login("1001", "pw");
        AirContact contact = new AirContact();
        contact.setIpocId("1002");
        contact.setDisplayName("Robert");
        info.UserInfoUpdate(contact);
        idle();
        info.UserInfoGet("1002");
        idle();
        // Updating another user produces no update event at all, and Bob's profile is unchanged.
        assertEquals(Arrays.asList("get 1002 Bob bob 1 1990-04-02 On the road 0"), events);
    }

    @Test
    public void organizationTreeLoadsLevelByLevel() throws Exception {
        login("1001", "pw");
        info.UserInfoGetOrganizationTree(0);
        idle();
        // Level 0 loads the root and level 1 loads Sales, whose parent is then the loaded root.
        info.UserInfoGetOrganizationTree(1);
        idle();
        AirContactGroup root = info.getUserOrganizationTree();
        AirContactGroup sales = info.getUserOrganization(1);
        assertEquals(Arrays.asList("tree true", "tree true"), events);
        assertEquals(Arrays.asList(root, sales), results);
        assertEquals("Sales", sales.getGroupName());
        assertEquals(3, sales.getChildCount());
        assertSame(root, sales.getParentGroup());
        assertEquals("1001/Alice/1 1002/Bob/0", names(sales.getChildContacts()));
        assertEquals("North", info.getUserOrganization(2).getGroupName());
        assertSame(info.getUserOrganization(2), info.getUserOrganization(sales, 2));
        assertTrue(sales.isLoaded());
        // Writing the whole tree throws NotSerializableException if any object in it cannot be
        // serialized.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(root);
    }

    @Test
    public void organizationTreeOfAnUnknownOrganizationFails() {
        login("1001", "pw");
        info.UserInfoGetOrganizationTree(99);
        idle();
        assertEquals(Arrays.asList("tree false"), events);
        // A failed tree request passes a null organization.
        assertNull(results.get(0));
    }

    @Test
    public void organizationSearchFindsMembersAndRefusesAnEmptyKey() {
        login("1001", "pw");
        info.UserInfoGetOrganizationTreeSearch("Car");
        idle();
        info.UserInfoGetOrganizationTreeSearch("");
        idle();
        // An empty search key is refused with false and no contacts.
        assertEquals(Arrays.asList("search true 1003/Carol/0/North", "search false"), events);
    }

    @Test
    public void presetGroupsReachTheAppsListener() {
        // The preset listener is set on AccountInfoController before the login. Group 8 answers
        // with null members.
        AccountInfoController.setPresetGroupListener(new PresetGroupListener() {
            @Override
            public void onPresetGroupsGet(List<AirPresetGroup> groups) {
                AirPresetGroup g = groups.get(0);
                events.add("groups " + groups.size() + " " + g.getGroupId() + " " + g.getGroupName() + " " + g.getMemberCount());
            }

            @Override
            public void onPresetGroupMembersGet(List<AirContact> contacts) {
                events.add("members " + (contacts == null ? null : names(contacts)));
            }
        });
        login("1001", "pw");
        info.getPresetGroups();
        idle();
        info.getPresetGroupMembers(7);
        info.getPresetGroupMembers(8);
        idle();
        assertEquals(Arrays.asList("groups 1 7 Night shift 2", "members 1001/Alice/0 1003/Carol/0", "members null"), events);
    }

    @Test
    public void idByPhoneNumberOrUserId() {
        info.UserInfoGetIdByPhoneNumber("13800001002", "pw2");
        info.UserInfoGetIdByUserId("1003", "pw3");
        idle();
        // Without a login, each lookup answers code 0 with the id and hands back the password
        // given.
        assertEquals(Arrays.asList("id 0 1002 pw2", "id 0 1003 pw3"), events);
    }

    @Test
    public void idByPhoneNumberReportsAWrongPinOrAnUnknownPhone() {
        info.UserInfoGetIdByPhoneNumber("13800001002", "nope");
        info.UserInfoGetIdByPhoneNumber("13899999999", "pw2");
        info.UserInfoGetIdByUserId("1003", "");
        idle();
        // Three requests give only two events: the wrong pin answers 3, the unknown phone answers
        // 2, and the user-id lookup with an empty password produces no callback.
        assertEquals(Arrays.asList("id 3", "id 2"), events);
    }
}
