/*
 * Keeps one shared object that sends channel requests to ChannelController and passes the
 * controller's callbacks on to up to three app listeners. It implements the controller's channel,
 * private-channel and alert listener interfaces. Each list, member and online-count request first
 * registers this object as the channel listener, so the matching event method here receives the
 * answer. Results of personal-channel operations started through this class go to
 * personalListener, pushed personal-channel changes go to listListener, and alert events go to
 * alertListener. Three flags track the channel-list request from ChannelListGet until
 * eventChannelListGet, and events with empty bodies are accepted and dropped.
 */
package com.valrenia.sdk;

import com.valrenia.sdk.controller.ChannelController;
import com.valrenia.sdk.engine.StructChannelMember;
import com.valrenia.sdk.engine.StructChannelMemberInfo;
import com.valrenia.sdk.entity.AirChannel;
import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirContactList;
import com.valrenia.sdk.entity.AirContactTiny;
import com.valrenia.sdk.listener.ChannelAlertListener;
import com.valrenia.sdk.listener.ChannelListener;
import com.valrenia.sdk.listener.ChannelPrivateListener;

import java.util.LinkedHashMap;
import java.util.List;

public class ValreniaChannel implements ChannelListener, ChannelPrivateListener, ChannelAlertListener
{
    /**
     * Created eagerly, and the constructor is private, so getInstance always returns this same
     * object.
     */
    private static ValreniaChannel instance = new ValreniaChannel();

    /**
     * listListener gets list results, member lists, online counts and pushed personal-channel
     * changes; personalListener gets the results of create, delete, member add/del and rename;
     * alertListener gets alert events. Every forward checks for null, so an unset listener just
     * drops its events.
     */
    private OnChannelListener listListener;
    private OnChannelPersonalListener personalListener;
    private OnChannelAlertListener alertListener;

    /**
     * loading is true from ChannelListGet until eventChannelListGet; after that event, exactly one
     * of loaded and loadError is true. All three start false.
     */
    private boolean channelListLoading;
    private boolean channelListLoaded;
    private boolean channelListLoadError;

    /**
     * Per the Javadoc below, ChannelListGet takes CHANNEL_TYPE_SUB or CHANNEL_TYPE_ALL; the value
     * 3 of CHANNEL_TYPE_SECRET is also the room type that PersonalChannelCreate sets.
     */
    public final static int CHANNEL_TYPE_TEMP = 5;
    public final static int CHANNEL_TYPE_SECRET = 3;
    // 子频道
    public final static int CHANNEL_TYPE_SUB = 1;
    // 所有频道类型
    public final static int CHANNEL_TYPE_ALL = 0;

    public static ValreniaChannel getInstance()
    {
        return instance;
    }

    private ValreniaChannel()
    {
        listListener = null;
        personalListener = null;
        alertListener = null;
        channelListLoading = false;
        channelListLoaded = false;
        channelListLoadError = false;
    }


    public void setOnChannelListListener(OnChannelListener listener)
    {
        // Registering this object as the private-channel listener is what carries the
        // personal-channel push events (create, delete, member add/delete/update) to listListener.
        // It stays registered while either this or the personal listener is set.
        ChannelController.setPrivateChannelListener(listener == null && personalListener == null ? null : this);

        listListener = listener;
    }

    public void setOnChannelPersonalListener(OnChannelPersonalListener listener)
    {
        personalListener = listener;
        // Both setters share this one registration: it is dropped only when neither listener is set.
        ChannelController.setPrivateChannelListener(listener == null && listListener == null ? null : this);
    }
    
    public void setOnChannelAlertListener(OnChannelAlertListener listener)
    {
        alertListener = listener;
        // Unlike the private-channel registration, this one depends only on alertListener.
        ChannelController.setChannelAlertListener(listener == null ? null : this);
    }

    public boolean isChannelListLoading()
    {
        return channelListLoading;
    }

    public boolean isChannelListLoaded()
    {
        return channelListLoaded;
    }

    public boolean isChannelListLoadError()
    {
        return channelListLoadError;
    }

    /**
     * 频道列表加载
     *
     * @param type 需要加载的频道类型 CHANNEL_TYPE_SUB/CHANNEL_TYPE_ALL
     */
    public void ChannelListGet(int type)
    {
        // A second call while a request is outstanding is ignored, so only one list request is in
        // flight at a time.
        if (channelListLoading)
            return;

        // Returning here leaves loading false and sends no request, so no eventChannelListGet
        // follows.
        if (!ValreniaAccount.getInstance().isAccountRunning())
            return;

        // Set before the request is issued, so a response that comes at once clears it; the
        // return above leaves the flag untouched.
        channelListLoading = true;

        // Registering before every request makes sure the answer reaches this object even if the
        // channel listener was changed elsewhere.
        ChannelController.setChannelListener(this);
        ChannelController.ChannelListGetByType(type);
    }

    public AirChannel ChannelGetByCode(String channelCode)
    {
        return ChannelController.dataChannelGet(channelCode);
    }

    public List<AirContact> ChannelAllMembers()
    {
        return ChannelController.dataChannelAllMembers();
    }

    public List<AirChannel> getChannels()
    {
        return ChannelController.dataChannelsGet();
    }

    @Override
    public void eventChannelListGet(boolean result)
    {
        // The listener runs before the flags change, so inside onChannelListGet
        // isChannelListLoading still returns true and isChannelListLoaded still holds the previous
        // result.
        if (listListener != null)
        {
            listListener.onChannelListGet(result, ChannelController.dataChannelsGet());
        }

        // For example, result false leaves loaded false, loading false and loadError true, so a
        // later ChannelListGet is allowed again.
        channelListLoaded = result;
        channelListLoading = false;
        channelListLoadError = !result;
    }

    /**
     * These controller events, like the other empty handlers below, are received and dropped.
     */
    @Override
    public void eventChannelTreeGet()
    {
    }

    @Override
    public void eventChannelUserChange()
    {
    }

    @Override
    public void eventChannelUserBlack()
    {
    }

    @Override
    public void eventChannelExitVip(boolean result)
    {
    }

    @Override
    public void eventChannelOnLineCountGet()
    {
    }

    /**
     * The member list comes back through eventChannelMemberGet together with a tag; unlike the
     * channel list, no loading flag is kept.
     */
    public void ChannelMemberGet(String channelCode)
    {
        if (!ValreniaAccount.getInstance().isAccountRunning())
            return;

        ChannelController.setChannelListener(this);
        ChannelController.ChannelMemberGet(channelCode);
    }

    @Override
    public void eventChannelMemberGet(List<AirContact> memberlist, String tag)
    {
        if (listListener != null)
            listListener.onChannelMemberListGet(tag, memberlist);
    }

    public void ChannelOnlineCountGet()
    {
        if (!ValreniaAccount.getInstance().isAccountRunning())
            return;

        ChannelController.setChannelListener(this);
        // Passes false here; ChannelOnlineCountGetStart passes true with a delay, and
        // ChannelOnlineCountGetStop ends that. All of them report through the map overload of
        // eventChannelOnLineCountGet.
        ChannelController.ChannelOnlineCount(false);
    }

    public void ChannelOnlineCountGetStart(int delay)
    {
        if (!ValreniaAccount.getInstance().isAccountRunning())
            return;

        ChannelController.setChannelListener(this);
        ChannelController.ChannelOnlineCount(true, delay);
    }

    public void ChannelOnlineCountGetStop()
    {
        if (!ValreniaAccount.getInstance().isAccountRunning())
            return;

        // Stop does not register the listener again and is skipped when the account is not
        // running.
        ChannelController.ChannelOnlineCountTerminate();
    }

    /**
     * Only this overload, which carries the id-to-count map, reaches the app; the no-argument
     * overload above is dropped.
     */
    @Override
    public void eventChannelOnLineCountGet(LinkedHashMap<String, Integer> onlineCount)
    {
        if (listListener != null)
            listListener.onChannelOnlineCount(onlineCount);
    }

    @Override
    public void eventChannelSettingSet(boolean isMute, boolean isMuteImBlack, boolean isAutoListenOn, boolean isSms)
    {
    }

    /**
     * The non-push private events are answers to the Personal* methods and go to personalListener;
     * the Push events go to listListener.
     */
    @Override
    public void eventChannelPrivateCreate(int result, AirChannel channel, List<AirContactTiny> members)
    {
        if (personalListener != null)
            personalListener.onChannelPersonalCreate(result, channel, members);
    }

    @Override
    public void eventChannelPrivateCreatePush(AirChannel channel)
    {
        if (listListener != null)
            listListener.onChannelPersonalCreateNotify(channel);
    }

    @Override
    public void eventChannelPrivateDelete(boolean result, AirChannel channel)
    {
        if (personalListener != null)
            personalListener.onChannelPersonalDelete(result, channel);
    }

    @Override
    public void eventChannelPrivateDeletePush(AirChannel channel)
    {
        if (listListener != null)
            listListener.onChannelPersonalDeleteNotify(channel);
    }

    @Override
    public void eventChannelPrivateMemberAdd(int result, AirChannel channel, List<AirContactTiny> members)
    {
        if (personalListener != null)
            personalListener.onChannelPersonalMemberAdd(result, channel, members);
    }

    @Override
    public void eventChannelPrivateMemberDel(int result, AirChannel channel, List<AirContactTiny> members)
    {
        if (personalListener != null)
            personalListener.onChannelPersonalMemberDel(result, channel, members);
    }

    @Override
    public void eventChannelPrivateMemberAddPush(AirChannel channel, List<AirContact> addlist)
    {
        if (listListener != null)
            listListener.onChannelMemberAppendNotify(channel, addlist);
    }

    @Override
    public void eventChannelPrivateMemberDelPush(AirChannel channel, List<AirContact> dellist)
    {
        if (listListener != null)
            listListener.onChannelMemberDeleteNotify(channel, dellist);
    }

    @Override
    public void eventChannelPrivateMemberUpdatePush(AirChannel channel, List<AirContact> memberlist)
    {
        if (listListener != null)
            listListener.onChannelMemberUpdateNotify(channel, memberlist);
    }

    /**
     * The list overload and this single-contact overload each map to the matching
     * onChannelMemberUpdateNotify overload.
     */
    @Override
    public void eventChannelPrivateMemberUpdatePush(AirChannel channel, AirContact contact)
    {
        if (listListener != null)
            listListener.onChannelMemberUpdateNotify(channel, contact);
    }

    @Override
    public void eventChannelPrivateSettingGet(AirChannel channel)
    {
    }

    @Override
    public void eventChannelPrivateUpdate(int result, AirChannel channel)
    {
        // The update result is reported to the app as a rename, since PersonalChannelRename is the
        // only caller shown that sends channelPrivateUpdate.
        if (personalListener != null)
            personalListener.onChannelPersonalRename(result, channel);
    }

    @Override
    public void eventChannelPrivateUpdatePush(AirChannel channel)
    {
    }

    @Override
    public void eventChannelRank(List<AirContactList> memberlist)
    {
    }

    @Override
    public void eventChannelMemberConfrim(int result)
    {
    }

    @Override
    public void eventChannelMemberApply(int result)
    {
    }

    @Override
    public void eventChannelMemberModify(int result)
    {
    }

    /**
     * Builds a new channel from the subject plus fixed limits and room type 3. The result comes
     * back through eventChannelPrivateCreate to onChannelPersonalCreate, but only if
     * personalListener is set.
     */
    public void PersonalChannelCreate(String subject, List<AirContactTiny> members)
    {
        AirChannel channel = new AirChannel();
        channel.setDisplayName(subject);
        channel.setMaxNumber(30);
        channel.setTalkDuration(90);
        channel.setQueueMax(5);
        channel.setRoomType(3);
        ChannelController.channelPrivateCreate(channel, members, "");
    }

    public void PersonalChannelDelete(String channelCode)
    {
        ChannelController.channelPrivateDelete(channelCode);
    }

    public void PersonalChannelRename(String channelCode, String name)
    {
        // Sends a new AirChannel that carries only the id, the new name and the same fixed limits
        // as create, not a copy of the existing channel.
        AirChannel channel = new AirChannel();
        channel.setId(channelCode);
        channel.setDisplayName(name);
        channel.setMaxNumber(30);
        channel.setTalkDuration(90);
        channel.setQueueMax(5);
        ChannelController.channelPrivateUpdate(channel);
    }

    public void PersonalChannelMemberAdd(AirChannel channel, List<AirContactTiny> members)
    {
        // A null channel, a null list or an empty list does nothing, and no callback follows.
        if (channel != null && members != null && members.size() > 0)
        {
            StructChannelMemberInfo dataMember = new StructChannelMemberInfo();
            dataMember.roomid = channel.getId();
            // The array has one slot per contact, and slot i copies contact i's id, phone and name
            // and sets curseType 3. For example, two contacts give a two-element array with the
            // same room id.
            dataMember.roomMembers = new StructChannelMember[members.size()];
            for (int i = 0; i < members.size(); i++)
            {
                dataMember.roomMembers[i] = new StructChannelMember();
                dataMember.roomMembers[i].ipocid = members.get(i).getIpocId();
                dataMember.roomMembers[i].userPhone = members.get(i).getiPhoneNumber();
                dataMember.roomMembers[i].userName = members.get(i).getDisplayName();
                dataMember.roomMembers[i].curseType = 3;
            }
            ChannelController.channelPrivateMemberAdd(dataMember);
        }
    }

    public void PersonalChannelMemberDel(AirChannel channel, List<AirContact> members)
    {
        // Takes full AirContact entries rather than AirContactTiny but builds the same struct. The
        // result arrives through eventChannelPrivateMemberDel.
        if (channel != null && members != null && members.size() > 0)
        {
            StructChannelMemberInfo dataMember = new StructChannelMemberInfo();
            dataMember.roomid = channel.getId();
            dataMember.roomMembers = new StructChannelMember[members.size()];
            for (int i = 0; i < members.size(); i++)
            {
                dataMember.roomMembers[i] = new StructChannelMember();
                dataMember.roomMembers[i].ipocid = members.get(i).getIpocId();
                dataMember.roomMembers[i].userPhone = members.get(i).getiPhoneNumber();
                dataMember.roomMembers[i].userName = members.get(i).getDisplayName();
                dataMember.roomMembers[i].curseType = 3;
            }
            ChannelController.channelPrivateMemberDel(dataMember);
        }
    }

    @Override
    public void onChannelAlertIncomingStart(AirChannel channel, AirContact contact, boolean isRedirect)
    {
        // Alert events reach the app only while alertListener is set, because
        // setOnChannelAlertListener unregisters this object when it is null.
        if (alertListener != null)
        	alertListener.onChannelAlertIncomingStart(channel, contact, isRedirect);
    }

    @Override
    public void onChannelAlertIncomingStop()
    {
        if (alertListener != null)
        	alertListener.onChannelAlertIncomingStop();
    }

    @Override
    public void onChannelAlertSent(boolean result)
    {
        if (alertListener != null)
        	alertListener.onChannelAlertSent(result);
    }

    public void ChannelAlert(String opType)
    {
    	// Same as the two-argument form with incoming set to false.
    	ChannelController.ChannelAlert(opType, false);
    }
    
    public void ChannelAlert(String opType, boolean incoming)
    {
    	ChannelController.ChannelAlert(opType, incoming);
    }
    
    public void ChannelAlertIncomingClose(boolean incoming)
    {
    	ChannelController.ChannelAlertIncomingClose(incoming);
    }
}
