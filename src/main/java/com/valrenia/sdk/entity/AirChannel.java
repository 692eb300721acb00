package com.valrenia.sdk.entity;

import com.valrenia.sdk.controller.AccountController;
import com.valrenia.sdk.controller.ContactPresenceController;
import com.valrenia.sdk.controller.SessionController;
import com.valrenia.sdk.util.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

/**
 * 组实体
 */
public class AirChannel implements Serializable {
	// 允许刷新的时间间隔（毫秒）
	public static final int MILLIS_TIME_TAG = 5 * 1000;
	// 上次刷新时的系统毫秒数
	private long previousInMillis = 0;
	
	// 公有组
	public static final int TYPE_PUBLIC = 1;
	// 贵宾组
	public static final int TYPE_VIP = 2;
	// 私有组
	public static final int TYPE_PRIVATE = 3;
	// 临时组
	public static final int TYPE_TEMPORARY = 6;

	public static final int PRIVATE_MEMBER_DEFAULT = 30;
	public static final int PRIVATE_TALK_DURATION_DEFAULT = 90;
	public static final int PRIVATE_QUEUE_DEFAULT = 5;

	public static final int LEVEL_ALL = 0;
	public static final int LEVEL_CENTER = 10;
	public static final int LEVEL_NORMAL = 20;

	public static final int RELATION_OWNER = 0;
	public static final int RELATION_MEMBER = 1;
	public static final int RELATION_OTHER = 10;

	public static final int CATEGORY_ERR = -1;
	public static final int CATEGORY_C = 0;
	public static final int CATEGORY_G = 1;

	private String displayName = "";
	private String id = "";
	private byte[] photo = null;
	private String photoId = "";// 组头像id
	private String description = "";

	private String creatorId = "";
	private String creatorName = "";

	private int count = 0;
	private int threadUnReadCount = 0;
	private int msgUnReadCount = 0;
	private int maxNumber = 0;
	private int version = 0;
	private int roomType = TYPE_PUBLIC;// 组类型

	/**
	 * membersById and members must hold the same contacts. Every add and removal below updates
	 * both, while lookups go through the map only.
	 */
	private LinkedHashMap<String, AirContact> membersById = new LinkedHashMap<String, AirContact>();
	private List<AirContact> members = new ArrayList<AirContact>();
	private boolean memberLoaded = false;
	private int onlineNumber = 0;// 在线人数
	private int memberCount = 0;// 用于存储组成员个数

	private ArrayList<AirNotice> threadList = new ArrayList<AirNotice>();// 专贴列表

	private List<AirMessage> messages = new ArrayList<AirMessage>();// 消息集合，用于存储组中消息

	private int talkDuration = PRIVATE_TALK_DURATION_DEFAULT;
	private int queueMax = PRIVATE_QUEUE_DEFAULT;

	private boolean focused = false;
	private boolean attachItem = false;

	private boolean hungVoice = false;
	private boolean hungMessage = false;
	private boolean hungPicture = false;

	private boolean allowSpeak = false;
	private boolean allowMessage = false;
	private boolean allowGame = true;
	
	private AirSession session = null;

	private boolean roleAppling = false;
	private boolean roleAllowManage = false;
	private int roleRelation = RELATION_OTHER;
	private int level = LEVEL_NORMAL;

	private String gameboxCode = "";
	private AirGamebox gamebox = null;

	protected int sortSeed;
	// 成员排序比较器
	private Comparator<AirContact> membersComparator = new MembersComparator(this);

	/**
	 * 是否有权限
	 * 
	 * @param type
	 *            操作类型
	 * @param contact
	 *            操作对象
	 * @return boolean true表示有权限，false表示无权限
	 */
	public boolean isRoot(int type, AirContact contact) {
		boolean res = false;
		boolean isManager = false;
		if (AccountController.getUserInfo() != null) {
			isManager = AccountController.getUserInfo().getType() == 3;
		}
		// Type 0 needs my role 1 or 2. Type 1 also needs my role number to be strictly below the
		// target's, with a null target counting as 3. Type 2 needs role 1. Account type 3 grants
		// all three, and any other type gives false.
		if (type == 0) {
			res = getMyChannelRoot() == AirContact.CURSETYPE_MANAGER || getMyChannelRoot() == AirContact.CURSETYPE_CREATEER || isManager;
		} else if (type == 1) {
			int channelRoot = contact != null ? contact.getCusertype() : AirContact.CURSETYPE_USER;
			// Because && binds before ||, isManager alone makes this true. Example: with my role
			// 2, a target of role 2 fails and a target of role 3 passes.
			res = (getMyChannelRoot() == AirContact.CURSETYPE_MANAGER || getMyChannelRoot() == AirContact.CURSETYPE_CREATEER)
					&& getMyChannelRoot() < channelRoot || isManager;
		} else if (type == 2) {
			res = getMyChannelRoot() == AirContact.CURSETYPE_CREATEER || isManager;
		}
		return res;
	}

	/**
	 * 取最新通告通知列表
	 * 
	 * @return ArrayList<AirNotice> 存储最新动态
	 */
	public ArrayList<AirNotice> getThreadList() {
		return threadList;
	}

	/**
	 * 设置最新通告通知
	 * 
	 * @param threadList
	 *            存储最新动态
	 */
	public void setThreadList(ArrayList<AirNotice> threadList) {
		this.threadList = threadList;
	}

	/**
	 * 获取组名称
	 * 
	 * @return String 返回组名称
	 */
	public String getDisplayName() {
		return displayName;
	}

	/**
	 * 设置组名称
	 * 
	 * @param displayName
	 *            组名称
	 */
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * 获取组号码
	 * 
	 * @return String 返回组号码
	 */
	public String getId() {
		return id;
	}

	/**
	 * 设置组号码
	 * 
	 * @param id
	 *            组号码
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * 获取组头像
	 * 
	 * @return byte[] 返回组头像
	 */
	public byte[] getPhoto() {
		return photo;
	}

	/**
	 * 设置组头像
	 * 
	 * @param photo
	 *            组头像
	 */
	public void setPhoto(byte[] photo) {
		this.photo = photo;
	}

	/**
	 * 获取组成员个数
	 * 
	 * @return int 返回组成员个数
	 */
	public int getCount() {
		// count is only a cache of the list size. It keeps its last value only when members is
		// null.
		if (members != null) {
			count = members.size();
		}
		return count;
	}

	/**
	 * 获取成员最大个数
	 * 
	 * @return int 返回成员最大个数
	 */
	public int getMaxNumber() {
		return maxNumber;
	}

	/**
	 * 设置组成员最大个数
	 * 
	 * @param maxNumber
	 *            组成员最大个数
	 */
	public void setMaxNumber(int maxNumber) {
		this.maxNumber = maxNumber;
	}

	/**
	 * 取得组描述
	 * 
	 * @return String 返回描述
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * 设置组描述
	 * 
	 * @param description
	 *            组描述
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * 返回成员列表
	 * 
	 * @return List<AirContact> 成员列表
	 */
	public List<AirContact> MembersGet() {
		return members;
	}

	/**
	 * 返回当前的会话
	 * 
	 * @return AirSession 返回当前的会话
	 */
	public AirSession getSession() {
		// The session is looked up by channel id once and then cached. A null result means the
		// lookup runs again on the next call.
		if (session == null) {
			session = SessionController.SessionMatchChannel(this.id);
		}
		return session;
	}

	/**
	 * 设置当前会话
	 * 
	 * @param session
	 *            当前会话
	 */
	public void setSession(AirSession session) {
		this.session = session;
	}

	/**
	 * 为指定成员设置排序优先级
	 * 
	 * @param contact
	 *            要更新的成员
	 */
	public void MemberSortSeedUpdate(AirContact contact) {
		if (contact == null) {
			return;
		}
		// Example: another member in chat (state 1) with presence 1 and role 1 gets 100 + 40 + 4 =
		// 144, plus the channel level. The current user gets 1000 plus the level and skips the
		// presence and role bonuses.
		if (AccountController.getUserIpocId() != null && AccountController.getUserIpocId().equals(contact.getIpocId())) {
			contact.chatSortSeed = 1000;
		} else {
			switch (contact.getStateInChat()) {
			case AirContact.IN_CHAT_STATE_ONLINE:
				contact.chatSortSeed = 100;
				break;
			case AirContact.IN_CHAT_STATE_OFFLINE:
			default:
				contact.chatSortSeed = 0;
				break;
			}
			switch (ContactPresenceController.getContactState(contact.getIpocId())) {
			case AirContact.CONTACT_STATE_NONE:
				contact.chatSortSeed += 0;
				break;
			case AirContact.CONTACT_STATE_ONLINE:
				contact.chatSortSeed += 40;
				break;
			case AirContact.CONTACT_STATE_ONLINE_BG:
				contact.chatSortSeed += 20;
				break;
			}
			switch (contact.getCusertype()) {
			case AirContact.CURSETYPE_NONE:
				contact.chatSortSeed += 0;
				break;
			case AirContact.CURSETYPE_CREATEER:
				contact.chatSortSeed += 4;
				break;
			case AirContact.CURSETYPE_MANAGER:
				contact.chatSortSeed += 3;
				break;
			case AirContact.CURSETYPE_USER:
				contact.chatSortSeed += 1;
				break;
			}
		}

		// 角色等级
		contact.chatSortSeed += contact.getLevelInChannel();
	}

	/** 成员列表根据优先级排序 */
	public void MembersSort() {
		// The comparator orders by descending chatSortSeed. Collections.sort is stable, so equal
		// seeds keep their insertion order.
		Collections.sort(members, membersComparator);
	}

	/**
	 * 通过用户id,查找用户，如果找到，则返回该用户类，否则返回null
	 * 
	 * @param ipocId
	 *            用户ID
	 * @return AirContact 根据用户ID查找到的用户类
	 */
	public AirContact MembersFind(String ipocId) {
		return membersById.get(ipocId);
	}

	/**
	 * 从成员列表中发现指定成员
	 * 
	 * @param contact
	 *            要发现的成员
	 * @return AirContact 若发现，则直接返回，若未发现，添加后再返回
	 */
	public AirContact MembersIn(AirContact contact) {
		// contact must be non-null. An existing entry with the same ipocId is reused, so a
		// duplicate object passed in is not stored.
		if (members.size() == 0) {
			onlineNumber = 0;
		}
		AirContact c;
		c = MembersFind(contact.getIpocId());
		if (c == null) {
			c = contact;
			members.add(contact);
			membersById.put(contact.getIpocId(), c);
		}
		// 设置成员chat内状态为在线
		c.setStateInChat(AirContact.IN_CHAT_STATE_ONLINE);
		// 更新在线人数: members marked as left (state 3) are not counted
		onlineNumber = membersInChat();
		// 更新排序优先级
		MemberSortSeedUpdate(c);
		return c;
	}

	/**
	 * 成员离开组
	 * 
	 * @param ipocId
	 *            离开的成员ID
	 */
	public void MembersOut(String ipocId) {
		AirContact c;
		c = MembersFind(ipocId);
		if (c != null) {
			// Role 0 members are dropped from both collections. Other roles stay listed, marked as
			// left (state 3), and get a new sort seed.
			if (c.getCusertype() == AirContact.CURSETYPE_NONE) {
				// 从组成员移除成员
				MembersRemove(c.getIpocId());
			}
			// 否则设置此成员在组内状态为离开
			else {
				c.setStateInChat(AirContact.IN_CHAT_STATE_OFFLINE);
				MemberSortSeedUpdate(c);
			}
			onlineNumber = membersInChat();

		}
	}

	/** Members not marked as left (state 3), which the online count holds. */
	private int membersInChat() {
		int n = 0;
		for (int i = 0; i < members.size(); i++) {
			if (members.get(i).getStateInChat() != AirContact.IN_CHAT_STATE_OFFLINE)
				n++;
		}
		return n;
	}

	/**
	 * 放入成员（不存在时添加），并更新其排序优先级
	 * 
	 * @param contact
	 *            个人成员的信息
	 * @return AirContact 组内的成员信息
	 */
	public AirContact MembersPut(AirContact contact) {
		AirContact c;
		c = MembersFind(contact.getIpocId());
		// Unlike MembersIn, this leaves the in-chat state and the online count untouched.
		if (c == null) {
			c = contact;
			members.add(contact);
			membersById.put(contact.getIpocId(), c);
		}
		MemberSortSeedUpdate(c);
		return c;
	}

	/**
	 * 从组成员中删除本地已存在的成员
	 * 
	 * @param ipocId
	 *            要删除的成员ID
	 */
	public void MembersRemove(String ipocId) {
		// This is a linear scan. Only the first matching entry is removed, and an unknown id
		// changes nothing.
		for (int i = 0; i < members.size(); i++) {
			AirContact c = members.get(i);
			if (c.getIpocId().equals(ipocId)) {
				members.remove(i);
				membersById.remove(ipocId);
				return;
			}
		}
	}

	/** 清除组内所有成员 */
	public void MembersClean() {
		members.clear();
		membersById.clear();
	}

	/** 设置组内所有成员状态为“离组” */
	public void MembersCleanState() {
		// Members stay listed, and their sort seeds are not recomputed here.
		for (int i = 0; i < members.size(); i++) {
			AirContact c = members.get(i);
			c.setStateInChat(AirContact.IN_CHAT_STATE_OFFLINE);
		}
		onlineNumber = 0;
	}

	/**
	 * 设置当前组的成员是否已加载
	 * 
	 * @param loaded
	 *            true表示已加载，false表示未加载
	 */
	public void setMemberLoaded(boolean loaded) {
		memberLoaded = loaded;
	}

	/**
	 * 判断当前组成员是否已加载
	 * 
	 * @return boolean true表示已加载，false表示未加载
	 */
	public boolean isMemberLoaded() {
		return memberLoaded;
	}

	/**
	 * 返回组的类型
	 * 
	 * @return int {公有组、私有组、贵宾组}
	 */
	public int getRoomType() {
		return roomType;
	}

	/**
	 * 设置组的类型
	 * 
	 * @param roomType
	 *            {公有组、私有组、贵宾组}
	 */
	public void setRoomType(int roomType) {
		this.roomType = roomType;
	}

	/**
	 * 查询组的版本号
	 * 
	 * @return int 版本号
	 */
	public int getVersion() {
		return version;
	}

	/** 设置组的版本号 */
	public void setVersion(int version) {
		this.version = version;
	}

	/**
	 * 查看当前组内当前用户的角色
	 * 
	 * @return : int 内部角色
	 */
	public int getMyChannelRoot() {
		// Returns 0 when the current user is not a member or user info is unavailable, because any
		// exception during the lookup is swallowed.
		int root = 0;
		try {
			AirContact c;
			c = MembersFind(AccountController.getUserInfo().getIpocId());
			if (c != null) {
				root = c.getCusertype();
			}
		} catch (Exception e) {
		}
		return root;
	}

	/**
	 * 获取组的在线人数
	 * 
	 * @return int 返回在线人数
	 */
	public int getOnlineNumber() {
		return onlineNumber;
	}

	/**
	 * 设置在线人数
	 * 
	 * @param onlineNumber
	 *            在线人数
	 */
	public void setOnlineNumber(int onlineNumber) {
		this.onlineNumber = onlineNumber;
	}

	/**
	 * 设置组头像id
	 * 
	 * @param photoId
	 *            组头像id
	 */
	public void setPhotoId(String photoId) {
		this.photoId = photoId;
	}

	/**
	 * 获取组头像id
	 * 
	 * @return : String 组头像id
	 */
	public String getPhotoId() {
		return photoId;
	}

	/**
	 * 设置当前的焦点
	 * 
	 * @param focused
	 *            当前的焦点
	 */
	public void setFocused(boolean focused) {
		this.focused = focused;
	}

	/**
	 * 获取当前的焦点
	 * 
	 * @return : boolean
	 */
	public boolean isFocused() {
		return focused;
	}

	/**
	 * 获取组内未读最新消息数
	 * 
	 * @return : int 最新消息数
	 */
	public int getThreadUnReadCount() {
		return threadUnReadCount;
	}

	/**
	 * 设置组内最新消息数
	 * 
	 * @param threadUnReadCount
	 *            :最新消息数
	 */
	public void setThreadUnReadCount(int threadUnReadCount) {
		this.threadUnReadCount = threadUnReadCount;
	}

	/**
	 * 返回讲话时长
	 * 
	 * @return : int 讲话时长
	 */
	public int getTalkDuration() {
		return talkDuration;
	}

	/**
	 * 设置讲话时长
	 * 
	 * @param talkDuration
	 *            :讲话时长
	 */
	public void setTalkDuration(int talkDuration) {
		this.talkDuration = talkDuration;
	}

	/**
	 * 返回讲话队列最大等待值
	 * 
	 * @return : int 等待队列值
	 */
	public int getQueueMax() {
		return queueMax;
	}

	/**
	 * 设置讲话队列的最大等待值
	 * 
	 * @param queueMax
	 *            :等待队列值
	 */
	public void setQueueMax(int queueMax) {
		this.queueMax = queueMax;
	}

	/**
	 * 设置上次刷新的系统毫秒数
	 * 
	 * @param previousInMillis
	 *            : 系统毫秒数
	 */
	public void setPreviousInMillis(long previousInMillis) {
		this.previousInMillis = previousInMillis;
	}

	/**
	 * 距上次刷新超过间隔时返回true，并记录本次刷新时间
	 * 
	 * @return : boolean
	 */
	public boolean isAllowRefresh() {
		boolean allow = false;
		// The gap must be strictly more than 5000 ms. Example: with previousInMillis at 10000, a
		// call at 15000 is refused, while a call at 15001 is allowed and becomes the new mark.
		if ((Utils.getCurrentTimeInMillis() - previousInMillis) > MILLIS_TIME_TAG) {
			allow = true;
			previousInMillis = Utils.getCurrentTimeInMillis();
		}
		return allow;
	}

	/**
	 * 得到组内成员个数
	 * 
	 * @return :int 成员个数
	 */
	public int getMemberCount() {
		return memberCount;
	}

	/**
	 * 设置组内成员个数
	 * 
	 * @param memberCount
	 *            : 成员个数
	 */
	public void setMemberCount(int memberCount) {
		this.memberCount = memberCount;
	}

	/** 设置是否挂断语音 */
	public void setSetHungVoice(boolean setHungVoice) {
		this.hungVoice = setHungVoice;
	}

	/** 在组中设为挂断语音返回true,否则返回false */
	public boolean isSetHungVoice() {
		return hungVoice;
	}

	/** 设置是否挂断文字 */
	public void setSetHungMessage(boolean setHungMessage) {
		this.hungMessage = setHungMessage;
	}

	/** 在组中设为挂断文字返回true,否则返回false */
	public boolean isSetHungMessage() {
		return hungMessage;
	}

	/** 设置是否挂断图片 */
	public void setSetHungPicture(boolean setHungPicture) {
		this.hungPicture = setHungPicture;
	}

	/** 在组中设为挂断图片返回true,否则返回false */
	public boolean isSetHungPicture() {
		return hungPicture;
	}

	/** 设置发言标志 */
	public void setSetAllowSpeak(boolean setAllowSpeak) {
		this.allowSpeak = setAllowSpeak;
	}

	/** 返回发言标志 */
	public boolean isSetAllowSpeak() {
		return allowSpeak;
	}

	/** 设置文字标志 */
	public void setSetAllowMessage(boolean setAllowMessage) {
		this.allowMessage = setAllowMessage;
	}

	/** 返回文字标志 */
	public boolean isSetAllowMessage() {
		return allowMessage;
	}

	/** 设置是否允许游戏 */
	public void setSetAllowGame(boolean setAllowGame) {
		this.allowGame = setAllowGame;
	}

	/** 返回是否允许游戏 */
	public boolean isSetAllowGame() {
		return allowGame;
	}

	/**
	 * 设置组创建者的ipocId号
	 * 
	 * @param ipocId
	 *            组创建者ipocId号
	 */
	public void setCreatorId(String ipocId) {
		this.creatorId = ipocId;
	}

	/**
	 * 查询组创建者的ipocId号
	 * 
	 * @return : 组创建者ipocId号
	 */
	public String getCreatorId() {
		return creatorId;
	}

	/** 设置组创建者名 */
	public void setCreatorName(String displayName) {
		this.creatorName = displayName;
	}

	/** 查看创建者名 */
	public String getCreatorName() {
		return creatorName;
	}

	/**
	 * 通过组成员获取组创建者信息
	 * 
	 * @return : AirContact 组创建者信息
	 */
	public AirContact getCreator() {
		AirContact contact = null;
		for (int i = 0; i < members.size(); i++) {
			// The first member with role 1 counts as the creator, and null entries are skipped.
			if (members.get(i) != null && members.get(i).getCusertype() == AirContact.CURSETYPE_CREATEER) {
				contact = members.get(i);
				break;
			}
		}
		// 成员中没有创建者时，用创建者id和名称构造
		if (contact == null) {
			// This built contact is not added to the member list or map.
			contact = new AirContact();
			contact.setIpocId(this.creatorId);
			contact.setDisplayName(this.creatorName);
			if (Utils.isEmpty(this.creatorName)) {
				contact.setDisplayName(this.creatorId);
			}
		}
		return contact;
	}

	/** 得到组内消息 */
	public List<AirMessage> getMessages() {
		return messages;
	}

	/** 返回组内未读消息数 */
	public int getMsgUnReadCount() {
		if (session == null) {
			session = SessionController.SessionMatchChannel(this.id);
		}
		if (session != null) {
			msgUnReadCount = session.getMessageUnreadCount();
		}
		return msgUnReadCount;
	}

	/** 清零组内未读消息数 */
	public void msgUnReadCountClean() {
		msgUnReadCount = 0;
		if (session == null) {
			session = SessionController.SessionMatchChannel(this.id);
		}
		if (session != null) {
			session.setMessageUnreadCount(0);
		}
	}

	/** 按消息编号从消息列表中查询消息 */
	public AirMessage findMessageByCode(String code) {
		if (messages != null) {
			for (int i = 0; i < messages.size(); i++) {
				if (Objects.equals(messages.get(i).getMessageCode(), code)) {
					return messages.get(i);
				}
			}
		}
		return null;
	}

	/**
	 * 设置是否正在申请角色
	 * 
	 * @param roleChecking
	 *            是否正在申请
	 */
	public void setRoleAppling(boolean roleChecking) {
		this.roleAppling = roleChecking;
	}

	/** 判断是否正在申请角色 */
	public boolean isRoleAppling() {
		return roleAppling;
	}

	/**  
	 * 设置是否允许管理
	 * @param roleAllowManage 是否允许管理
	 */
	public void setRoleAllowManage(boolean roleAllowManage) {
		this.roleAllowManage = roleAllowManage;
	}

	/** 返回是否允许管理 */
	public boolean isRoleAllowManage() {
		return roleAllowManage;
	}

	/**
	 * 设置当前组角色关系
	 * 
	 * @param relation
	 *            当前组角色关系
	 */
	public void setRoleRelation(int relation) {
		this.roleRelation = relation;
	}

	/** 返回当前组角色关系 */
	public int getRoleRelation() {
		return roleRelation;
	}

	/**
	 * 设置组的级别
	 * 
	 * @param level
	 *            组的级别
	 */
	public void setLevel(int level) {
		this.level = level;
	}

	/** 返回组的级别 */
	public int getLevel() {
		return level;
	}

	/**
	 * 设置游戏编码
	 * 
	 * @param gameboxCode
	 *            : 游戏编码
	 */
	public void setGameboxCode(String gameboxCode) {
		this.gameboxCode = gameboxCode;
	}

	/**
	 * 返回游戏编码
	 * 
	 * @return : String 游戏编码
	 */
	public String getGameboxCode() {
		return gameboxCode;
	}

	/** 设置游戏盒子 */
	public void setGamebox(AirGamebox gamebox) {
		this.gamebox = gamebox;
	}

	/** 返回游戏盒子 */
	public AirGamebox getGamebox() {
		return gamebox;
	}

	/**
	 * 通过组ID号的前缀判断组的类别
	 * 
	 * @param id
	 *            组ID号
	 * @return : int 以"G"开头返回CATEGORY_G，以"C"开头返回CATEGORY_C，否则返回CATEGORY_ERR
	 */
	public static int getCategory(String id) {
		if (Utils.isEmpty(id)) {
			return CATEGORY_ERR;
		}
		// The prefix check is case-sensitive, so "g12" gives CATEGORY_ERR.
		if (id.startsWith("G")) {
			return CATEGORY_G;
		} else if (id.startsWith("C")) {
			return CATEGORY_C;
		}
		return CATEGORY_ERR;
	}

	public boolean isAttachItem() {
		return attachItem;
	}

	public void setAttachItem(boolean attachItem) {
		this.attachItem = attachItem;
	}

	/**
	 * contact比较器，传递给Collections.sort用来对成员进行排序，
	 * chatSortSeed较大的成员排在前面
	 */
	public static class MembersComparator implements Serializable, Comparator<AirContact> {
		public MembersComparator(AirChannel channel) {

		}

		/**
		 * 用于实现比较器，进行成员排序
		 * 
		 * @param first
		 *            成员A
		 * @param second
		 *            成员B
		 * @return int A的chatSortSeed较大返回-1，较小返回1，相等返回0
		 */
		@Override
		public int compare(AirContact first, AirContact second) {
			int res = 0;
			if (first.chatSortSeed > second.chatSortSeed) {
				res = -1;
			} else if (first.chatSortSeed < second.chatSortSeed) {
				res = 1;
			}
			return res;
		}
	}

}
