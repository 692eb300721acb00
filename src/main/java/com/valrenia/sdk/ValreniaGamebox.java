/*
 * Gives the app one shared entry point for gamebox and channel work: syncing gameboxes, listing,
 * searching and reading channels, creating, editing and deleting them, and changing their members.
 * Each request method passes its arguments straight to the matching static method of
 * GameboxController. Results come back through the GameboxListener methods this class implements.
 * setGameboxListener stores the app's OnGameboxListener and registers this object with the
 * controller, and each callback forwards to the stored listener only while one is set. Until a
 * non-null listener is set, the controller has no listener from this class and results never reach
 * the app.
 */
package com.valrenia.sdk;

import com.valrenia.sdk.controller.GameboxController;
import com.valrenia.sdk.entity.AirChannel;
import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirGamebox;
import com.valrenia.sdk.entity.AirMessage;
import com.valrenia.sdk.listener.GameboxListener;

import java.util.List;

/**
 * The controller only ever gets this object or null as its listener, never the app's listener, so
 * every result passes through the forwarding methods below.
 */
public class ValreniaGamebox implements GameboxListener
{
	/**
	 * Action codes for the int action of both GameboxAppSync overloads; this class only passes
	 * them on and never reads them.
	 */
	public static final int APP_SYNC_ACTION_ALL = 0x00;
	public static final int APP_SYNC_ACTION_NEW = 0x01;
	public static final int APP_SYNC_ACTION_REMOVE = 0x02;
	
	/**
	 * Operation codes for the operation argument of GameboxChannelMemberOperation; they are
	 * forwarded with no check that the value lies between 0x00 and 0x06.
	 */
	public static final int MEMBER_OPR_OWNER_ADD_USER = 0x00;//频道所有者添加成员
	public static final int MEMBER_OPR_OWNER_REMOVE_USER = 0x01;//频道所有者移除成员
	public static final int MEMBER_OPR_USER_IN = 0x02;//用户自己加入
	public static final int MEMBER_OPR_USER_OUT = 0x03;//用户自己退出
	public static final int MEMBER_OPR_OWNER_APPROVE_ACCEPT = 0x04;//频道所有者接受加入申请
	public static final int MEMBER_OPR_OWNER_APPROVE_REJECT = 0x05;//频道所有者拒绝加入申请
	public static final int MEMBER_OPR_OWNER_INVITE_USER = 0x06;//频道所有者邀请成员
	
	public static final String JSON_PUSH_OWNER_ID = "oid";
	public static final String JSON_PUSH_OWNER_NAME = "oname";
	public static final String JSON_PUSH_OWNER_PHOTO = "ophoto";
	public static final String JSON_PUSH_MEMBER = "m";
	public static final String JSON_PUSH_MEMBER_ID = "mid";
	public static final String JSON_PUSH_MEMBER_NAME = "mname";
	public static final String JSON_PUSH_MEMBER_PHOTO = "mphoto";
	
	/**
	 * Stays null until the first getInstance call creates it.
	 */
	private static ValreniaGamebox instance = null;
	
	/**
	 * Target of every callback; while null, each callback method below drops its event.
	 */
	private OnGameboxListener gameboxListener = null;
	
	private ValreniaGamebox()
	{
		
	}
	
	/**
	 * Creates the shared instance on the first call and returns that same object on every later
	 * call.
	 */
	public static ValreniaGamebox getInstance()
	{
		if(instance == null)
		{
			instance = new ValreniaGamebox();		
		}
		
		return instance;
	}
	
	/**
	 * 设置电召监听
	 * @param listener 接口事件
	 */
	public void setGameboxListener(OnGameboxListener listener)
	{
		// The listener is stored before this object is registered, so a callback that comes right
		// after registration already finds it.
		this.gameboxListener = listener;
		// Null unregisters this object so the controller stops calling back. A non-null listener
		// registers this object, not the app's listener.
		if(listener == null)
		{
			GameboxController.setListener(null);
		}
		else
		{
			GameboxController.setListener(this);
		}
	}
	/*************************************************************************************************************/
	
	public List<AirGamebox> getGameAppList()
	{
		return GameboxController.getGameAppList();
	}
	
	public AirGamebox GameboxGet(String gameboxId)
	{
		return GameboxController.getGamebox(gameboxId);
	}
	
	public AirChannel GameboxFindChannel(AirGamebox gamebox,String channelId)
	{
		// Linear scan with the null checks inside the loop condition, so a null gamebox or null
		// channel list ends the loop at once and null is returned. With channels [a, b, a] and
		// channelId a, the first a is returned. A null channelId never matches, because
		// equals(null) is false.
		for(int i = 0; gamebox != null && gamebox.getChannels() != null && i < gamebox.getChannels().size(); i++)
		{
			if(gamebox.getChannels().get(i).getId().equals(channelId))
			{
				return gamebox.getChannels().get(i);
			}
		}
		return null;
	}
	
	/**
	 * 同步电召机仓库
	 * @param gameboxs
	 */
	public void GameboxAppSync(List<AirGamebox> gameboxs,int action)
	{
		// The list overload syncs the given gameboxes and the String overload syncs by app user
		// id; both take the same action codes.
		GameboxController.GameboxAppSync(gameboxs,action);
	}
	
	/**
	 * 同步全部电召机仓库
	 */
	public void GameboxAppSync(String appUserId,int action)
	{
		GameboxController.GameboxAppSync(appUserId,action);
	}
	
	/**
	 * 对比两个仓库
	 * @param newGameboxs
	 * @param oldGameboxs
	 * @return gameboxs list
	 */
	public List<AirGamebox> GameboxAppSyncCompare(List<AirGamebox> newGameboxs, List<AirGamebox> oldGameboxs)
	{
		// The comparison is done entirely by the controller; arguments go in new-then-old order.
		return GameboxController.GameboxAppSyncCompare(newGameboxs, oldGameboxs);
	}
	
	/**
	 * 多电召机
	 */
	public void GameboxUserOwn(String gameboxId)
	{
		GameboxController.GameboxUserOwn(gameboxId);
	}
	
	public void GameboxUserOwnChannel(String channelId)
	{
		GameboxController.GameboxUserOwnChannel(channelId);
	}	
	
	/**
	 * 频率上报(间隔，单位秒)
	 * @param time
	 */
	public void GameboxUserFrequencyReportTime(int time)
	{
		// The interval goes through unchecked, so zero or negative values reach the controller
		// unchanged.
		GameboxController.GameboxUserFrequencyReportTime(time);
	}
	
	/**
	 * 频率上报
	 * @param freqsJson 游戏编号: counts one use of that gamebox
	 */
	public void GameboxUserFrequencyReport(String freqsJson)
	{
		GameboxController.GameboxUserFrequencyReport(freqsJson);
	}
	
	/**
	 * 频道列表
	 */
	public void GameboxChannelList(String gameboxId)
	{
		// No list is returned here; onGameboxChannelList later carries a result code, the channels
		// and the gamebox id.
		GameboxController.GameboxChannelList(gameboxId);
	}
	
	/**
	 * 频道搜索
	 * @param gameboxId
	 */
	public void GameboxChannelSearch(String gameboxId, String keyWord)
	{
		GameboxController.GameboxChannelSearch(gameboxId, keyWord);
	}
	
	/**
	 * 频道搜索更多,分页
	 */
	public void GameboxChannelSearchMore()
	{
		// Fetches the next page of the last GameboxChannelSearch. The result arrives in
		// onGameboxChannelSearch, whose last argument is true when no further page remains.
		GameboxController.GameboxChannelSearchMore();
	}
	
	/**
	 * 清空频道搜索结果
	 */
	public void GameboxChannelSearchClean()
	{
		GameboxController.GameboxChannelSearchClean();
	}
	
	/**
	 * 频道信息
	 * (因为用户搜索频道时，可能还没有加入，只显示第一页成员,需要显示完整成员列表则调用GameboxChannelMemberList)
	 * @param channelId
	 */
	public void GameboxChannelInfo(String channelId)
	{
		GameboxController.GameboxChannelInfo(channelId);
	}
	
	/**
	 * 频道操作-创建频道
	 */
	public void GameboxChannelOperationCreate(String operation,String channelId,String channelName,String channelPhoto)
	{
		// The operation string is forwarded as given; nothing checks that it matches the create,
		// delete or edit method being called.
		GameboxController.GameboxChannelOperationCreate(operation,channelId,channelName,channelPhoto);
	}
	
	/**
	 * 频道操作-删除频道
	 */
	public void GameboxChannelOperationDelete(String operation,String channelId)
	{
		GameboxController.GameboxChannelOperationDelete(operation,channelId);
	}
	
	/**
	 * 频道操作-修改频道
	 */
	public void GameboxChannelOperationEdit(String operation,String channelId,String channelName,String channelDesc,String channelPhoto)
	{
		GameboxController.GameboxChannelOperationEdit(operation,channelId,channelName,channelDesc,channelPhoto);
	}
	
	/**
	 * 频道成员列表
	 * @param channel
	 */
	public void GameboxChannelMemberList(AirChannel channel)
	{
		// The channel can be named by an AirChannel object here, or by its gamebox and channel ids
		// in the overload below.
		GameboxController.GameboxChannelMemberList(channel);
	}
	
	/**
	 * 频道成员列表
	 * @param gameboxId
	 * @param channelId
	 */
	public void GameboxChannelMemberList(String gameboxId, String channelId)
	{
		GameboxController.GameboxChannelMemberList(gameboxId, channelId);
	}
	
	/**
	 * 频道成员操作
	 * @param channel
	 * @param operation
	 * @param members userId	array
	 */
	public boolean GameboxChannelMemberOperation(AirChannel channel, int operation, String[] members)
	{
		// Only this overload hands the controller's boolean back to the caller.
		return GameboxController.GameboxChannelMemberOperation(channel, operation, members);
	}
	
	/**
	 * 频道成员操作
	 * @param gameboxId
	 * @param channelId
	 * @param operation
	 * @param members userId	array
	 */
	public void GameboxChannelMemberOperation(String gameboxId, String channelId, int operation, String[] members)
	{
		GameboxController.GameboxChannelMemberOperation(channelId, gameboxId, operation, members);
	}	
		
	
	/*************************************************************************************************************/
	/* Call Back from stack */
	/*************************************************************************************************************/
	@Override
	public void onGameboxAppSync(int result, List<AirGamebox> gameboxs)
	{
		// Every callback below follows one pattern: forward to the app listener if one is set, or
		// drop the event. Nothing is queued for a listener set later.
		if(gameboxListener != null)
		{
			gameboxListener.onGameboxAppSync(result,gameboxs);
		}
	}

	@Override
	public void onGameboxChannelList(int result, List<AirChannel> channels,
			String gameboxId)
	{
		if(gameboxListener != null)
		{
			gameboxListener.onGameboxChannelList(result,channels, gameboxId);
		}
	}

	/**
	 * Search reports success as a boolean; the last argument is true when no further page remains.
	 */
	@Override
	public void onGameboxChannelSearch(boolean result,
			List<AirChannel> channels, boolean hasMore)
	{
		if(gameboxListener != null)
		{
			gameboxListener.onGameboxChannelSearch(result,channels,hasMore);
		}
	}

	@Override
	public void onGameboxChannelMemberList(int result, AirChannel channel,
			List<AirContact> members)
	{
		if(gameboxListener != null)
		{
			gameboxListener.onGameboxChannelMemberList(result,channel,members);
		}
	}

	@Override
	public void onGameboxChannelMemberOperation(int result,
			AirChannel channel, int operation)
	{
		if(gameboxListener != null)
		{
			gameboxListener.onGameboxChannelMemberOperation(result,channel, operation);
		}
	}

	@Override
	public void onGameboxChannelOperationCreate(int result, AirChannel channel)
	{
		if(gameboxListener != null)
		{
			gameboxListener.onGameboxChannelOperationCreate(result,channel);
		}
	}

	@Override
	public void onGameboxChannelOperationDelete(int result, String channelId)
	{
		if(gameboxListener != null)
		{
			gameboxListener.onGameboxChannelOperationDelete(result,channelId);
		}
	}
	
	@Override
	public void onGameboxChannelOperationDeletePush(AirChannel channel) {
		if(gameboxListener != null)
		{
			gameboxListener.onGameboxChannelOperationDeletePush(channel);
		}
	}

	@Override
	public void onGameboxChannelOperationEdit(int result, AirChannel channel)
	{
		if(gameboxListener != null)
		{
			gameboxListener.onGameboxChannelOperationEdit(result,channel);
		}
	}

	@Override
	public void onGameboxUserFrequencyReport(int result)
	{
		if(gameboxListener != null)
		{
			gameboxListener.onGameboxUserFrequencyReport(result);
		}
	}

	@Override
	public void onGameboxUserOwn(int result,String gameboxId,
			List<AirGamebox> gameboxs)
	{
		if(gameboxListener != null)
		{
			gameboxListener.onGameboxUserOwn(result,gameboxId,gameboxs);
		}
	}
	
	@Override
	public void onGameboxUserOwnChannels(int result,List<AirChannel> channels)
	{
		if(gameboxListener != null)
		{
			gameboxListener.onGameboxUserOwnChannels(result,channels);
		}
	}
	
	@Override
	public void onGameboxChannelMemberPushAdd(AirChannel channel,
			List<AirContact> members, boolean isAutoAdd, AirMessage message)
	{
		if(gameboxListener != null)
		{
			// Push callbacks carry an AirMessage along with the member change and pass it on
			// unchanged.
			gameboxListener.onGameboxChannelMemberPushAdd(channel,members,isAutoAdd,message);
		}
	}

	@Override
	public void onGameboxChannelMemberPushApply(AirChannel channel,
			 AirContact applyname,AirMessage message)
	{
		if(gameboxListener != null)
		{
			gameboxListener.onGameboxChannelMemberPushApply(channel,applyname,message);
		}
	}

	@Override
	public void onGameboxChannelMemberPushDel(AirChannel channel,
			List<AirContact> members, boolean isAutoRemove, boolean isKick, AirMessage message)
	{
		if(gameboxListener != null)
		{
			// isAutoRemove and isKick are passed as separate flags; this class neither combines
			// nor checks them.
			gameboxListener.onGameboxChannelMemberPushDel(channel,members,isAutoRemove,isKick,message);
		}
	}

	@Override
	public void onGameboxChannelInfo(boolean result, AirChannel channel) {
		if(gameboxListener != null)
		{
			gameboxListener.onGameboxChannelInfo(result, channel);
		}
	}

}
