/*
 * Holds one contact's profile, presence, channel and gift data as a serializable bean whose fields
 * are mostly plain get/set pairs. Data usually enters through ConvertStructUserToContact from an
 * engine StructUser, or by copying another instance with swap. Some setters do more than store:
 * the version is normalised to "0", the channel level is split into tens, fives and ones for badge
 * display, and the photo list is kept so its head tracks photoId. Several methods write these
 * values straight onto Android views, so they must run on the UI thread with layouts of the
 * expected shape.
 */
package com.valrenia.sdk.entity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrenia.sdk.engine.StructUser;
import com.valrenia.sdk.util.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AirContact implements Serializable {
	/**
	 * Sex codes read by matchSexAndAge, getGiftRecvId and getGiftSendId; any other value takes
	 * their default branch.
	 */
	public static final int SEX_NONE = 0;
	public static final int SEX_MAN = 1;
	public static final int SEX_WOMEN = 2;

	/**
	 * Values for refType; matchRef picks an icon from these.
	 */
	public static final int REFTYPE_NORMAL = 0;
	public static final int REFTYPE_UPLINE = 1;
	public static final int REFTYPE_DOWNLINE = 2;

	/**
	 * Values for type; CONTACT_TYPE_UA makes ConvertStructUserToContact prefix the display name
	 * with a space instead of falling back to ipocId.
	 */
	public static final int CONTACT_TYPE_UA = 0;
	public static final int CONTACT_TYPE_TEST = 1;
	public static final int CONTACT_TYPE_NOMAL = 2;
	public static final int CONTACT_TYPE_SERVICE = 3;
	public static final int CONTACT_TYPE_STATION = 4;

	public static final int CONTACT_STATE_NONE = 0;
	public static final int CONTACT_STATE_ONLINE = 1;
	public static final int CONTACT_STATE_ONLINE_BG = 2;

	public static final int IN_CHAT_STATE_ONLINE = 1;
	public static final int IN_CHAT_STATE_QUEUE = 2;
	public static final int IN_CHAT_STATE_OFFLINE = 3;

	/**
	 * Values for relation; the codes are not in numeric order and a new contact starts at
	 * CONTACT_RELATION_NONE.
	 */
	public static final int CONTACT_RELATION_FIRENDS_AND_FANS = 2;
	public static final int CONTACT_RELATION_FANS = 1;
	public static final int CONTACT_RELATION_FOLLOW = 0;
	public static final int CONTACT_RELATION_FIRENDS = 5;
	public static final int CONTACT_RELATION_NONE = 10;

	public static final int CURSETYPE_NONE = 0;
	public static final int CURSETYPE_CREATEER = 1;
	public static final int CURSETYPE_MANAGER = 2;
	public static final int CURSETYPE_USER = 3;
	public static final int CURSETYPE_LISTEN_ONLY = 1000;

	public final static int IPOCID_TYPE_NORMAL = 0x00;
	public final static int IPOCID_TYPE_LIANG = 0x01;
	public final static int IPOCID_TYPE_GUAN = 0x02;
	public final static int IPOCID_TYPE_ZUN = 0x03;

	public static final int CONTACT_REMARK_LENGTH = 9;

	public static final int CONTACT_PHOTO_SIZE = 64;

	/**
	 * Public and separate from sortSeed; nothing in this class reads or writes it.
	 */
	public int chatSortSeed = 0;
	private int sortSeed = 0;
	private String ipocId = "";
	private String imsi = "";
	private String user = "";
	private boolean userBind = false;
	private int userId = 0;
	private int groupId = 0;
	private String displayName = "";
	private String tag = "";
	private byte[] photo = null;
	private String photoId = "";
	private int photoCount = 0;
	/**
	 * Ordered list whose index 0 is kept in step with photoId by setPhotoId, PhotosUpdate and
	 * PhotosRemove.
	 */
	private List<AirResPhoto> photos = new ArrayList<AirResPhoto>();
	private String iPhoneNumber = "";
	private String phoneBookName = "";
	private String iEmail = "";
	private String iQq = "";
	private String iMsn = "";
	private String address = "";
	private String birthday = "";
	private String version = "";

	private int relation = CONTACT_RELATION_NONE;

	private int state = CONTACT_STATE_NONE;
	private int stateInChat = IN_CHAT_STATE_OFFLINE;
	private int age;
	private int sex = SEX_NONE;
	private int type = CONTACT_TYPE_NOMAL;
	private String sessionCode = "";
	private String pwd = "";
	private boolean pwd2 = false;
	private int cusertype = CURSETYPE_NONE;
	private int integral;
	private int levelInChannel = 0;
	/**
	 * Derived from levelInChannel by setLevelInChannel; keep these three fields in step by setting
	 * the level only through that method.
	 */
	private int level10 = 0;
	private int level5 = 0;
	private int level1 = 0;
	private int ipocidType = IPOCID_TYPE_NORMAL;
	private String tipInChannel = "";
	private String tipOutChannel = "";

	private int mbill;
	private int mcoin;

	private String alphaIndex;

	private AirNotice thread;

	private String referrer = "";
	private int refType = REFTYPE_NORMAL;
	private String hobby = "";
	private String job = "";
	private String university = "";
	private String corporation = "";
	private String presence = "";
	private String location = "";
	private String attachRoom = "";
	private List<AirGiftCategory> giftCategory = new ArrayList<AirGiftCategory>();
	private int giftFlag = 0;
	private int giftIdInChannel = 0;
	private boolean loading = false;

	private boolean weiboSinaBind = false;
	private boolean weiboTencentBind = false;
	private boolean weiboRenrenBind = false;

	private boolean checked = false;
	private boolean settingAttach = false;
	/**
	 * Starts true, unlike the other setting flags.
	 */
	private boolean settingDistrub = true;
	private int follow = 0;
	private boolean lbsTrack = true;
	private int secret = 0;
	private boolean funcChatBroadcast = false;

	public AirContact() {
		super();
	}

	public AirContact(String ipocId, String displayName) {
		this.ipocId = ipocId;
		this.displayName = displayName;
	}

	public AirContact(String ipocId, String displayName, int cusertype) {
		this.ipocId = ipocId;
		this.displayName = displayName;
		this.cusertype = cusertype;
	}

	/**
	 * Sex is not set here and stays SEX_NONE; the gift id and badge methods then take their
	 * default branch.
	 */
	public AirContact(int uid, String ipocId, String displayName, String tag, byte[] photo, String iPhoneNumber,
			String iEmail, String iQq, String iMsn, String address, String birthday, int state, int age,
			String sessionCode) {
		super();

		this.ipocId = ipocId;
		this.userId = uid;
		this.displayName = displayName;
		this.tag = tag;
		this.photo = photo;
		this.iPhoneNumber = iPhoneNumber;
		this.iEmail = iEmail;
		this.iQq = iQq;
		this.iMsn = iMsn;
		this.address = address;
		this.birthday = birthday;
		this.state = state;
		this.age = age;
		this.sessionCode = sessionCode;
	}

	/**
	 * userId and age are left at zero by this constructor.
	 */
	public AirContact(String ipocId, String displayName, String tag, int sex, byte[] photo, String iPhoneNumber,
			String iEmail, String iQq, String iMsn, String address, String birthday, String sessionCode, int state) {
		super();

		this.ipocId = ipocId;
		this.displayName = displayName;
		this.tag = tag;
		this.photo = photo;
		this.iPhoneNumber = iPhoneNumber;
		this.iEmail = iEmail;
		this.iQq = iQq;
		this.iMsn = iMsn;
		this.address = address;
		this.birthday = birthday;
		this.state = state;
		this.sessionCode = sessionCode;
		this.sex = sex;
	}

	public AirContact(String ipocId, String displayName, String tag, int sex, byte[] photo, String iPhoneNumber,
			String iEmail, String iQq, String iMsn, String address, String birthday, String sessionCode, int state,
			String pwd) {
		super();

		this.ipocId = ipocId;
		this.displayName = displayName;
		this.tag = tag;
		this.photo = photo;
		this.iPhoneNumber = iPhoneNumber;
		this.iEmail = iEmail;
		this.iQq = iQq;
		this.iMsn = iMsn;
		this.address = address;
		this.birthday = birthday;
		this.state = state;
		this.sessionCode = sessionCode;
		this.sex = sex;
		this.pwd = pwd;
	}

	public String getAlphaIndex() {
		return alphaIndex;
	}

	public void setAlphaIndex(String alphaIndex) {
		this.alphaIndex = alphaIndex;
	}

	public String getIpocId() {
		return ipocId;
	}

	/**
	 * Expects child 0 to be a TextView and child 1 an ImageView; any other layout fails with
	 * ClassCastException at the casts. The image child is always made visible, and the sex array
	 * is not read.
	 */
	public void getIpocId(LinearLayout l, float size, int sex[]) {
		if (l == null)
			return;
		TextView ipocid = (TextView) l.getChildAt(0);
		ImageView husd = (ImageView) l.getChildAt(1);
		husd.setVisibility(View.VISIBLE);
		ipocid.setText(ipocId);
		ipocid.setTextSize(size);
	}

	public void setIpocId(String ipocId) {
		this.ipocId = ipocId;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public void setUserBind(boolean userBind) {
		this.userBind = userBind;
	}

	public boolean isUserBind() {
		return this.userBind;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int uid) {
		this.userId = uid;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int gid) {
		this.groupId = gid;
	}

	public void setSecret(int secret) {
		this.secret = secret;
	}

	public void setFuncChatBroadcast(boolean funcChatBroadcast) {
		this.funcChatBroadcast = funcChatBroadcast;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public byte[] getPhoto() {
		return photo;
	}

	public void setPhoto(byte[] photo) {
		this.photo = photo;
	}

	public String getiPhoneNumber() {
		return iPhoneNumber;
	}

	public void setiPhoneNumber(String iPhoneNumber) {
		this.iPhoneNumber = iPhoneNumber;
	}

	public String getiEmail() {
		return iEmail;
	}

	public void setiEmail(String iEmail) {
		this.iEmail = iEmail;
	}

	public String getiQq() {
		return iQq;
	}

	public void setiQq(String iQq) {
		this.iQq = iQq;
	}

	public String getiMsn() {
		return iMsn;
	}

	public void setiMsn(String iMsn) {
		this.iMsn = iMsn;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getStateInChat() {
		return stateInChat;
	}

	public void setStateInChat(int stateInChat) {
		this.stateInChat = stateInChat;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getSessionCode() {
		return sessionCode;
	}

	public void setSessionCode(String sessionCode) {
		this.sessionCode = sessionCode;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public String getImsi() {
		return imsi;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	/**
	 * A null or empty version is stored as "0", so callers never see null from getVersion after
	 * this.
	 */
	public void setVersion(String version) {
		if (version == null || version.length() == 0)
			this.version = "0";
		else
			this.version = version;
	}

	/**
	 * Normalises lazily as well, covering instances whose version was never set through
	 * setVersion.
	 */
	public String getVersion() {
		if (this.version == null || this.version.length() == 0)
			this.version = "0";

		return this.version;
	}

	public String getPhoneBookName() {
		return phoneBookName;
	}

	/**
	 * Null is ignored so the previous name, initially "", is kept; ConvertStructUserToContact
	 * relies on this when the remark is absent.
	 */
	public void setPhoneBookName(String phoneBookName) {
		if (phoneBookName == null)
			return;
		this.phoneBookName = phoneBookName;
	}

	public int getCusertype() {
		return cusertype;
	}

	public void setCusertype(int cusertype) {
		this.cusertype = cusertype;
	}

	public int getIntegral() {
		return integral;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}

	public AirNotice getThread() {
		return thread;
	}

	public void setThread(AirNotice thread) {
		this.thread = thread;
	}

	public String getReferrer() {
		return referrer;
	}

	/**
	 * Null is ignored, keeping the earlier referrer.
	 */
	public void setReferrer(String referrer) {
		if (referrer == null)
			return;
		this.referrer = referrer;
	}

	public int getRefType() {
		return refType;
	}

	public void setRefType(int refType) {
		this.refType = refType;
	}

	public void setHobby(String hobby) {
		this.hobby = hobby;
	}

	public String getHobby() {
		return hobby;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getJob() {
		return job;
	}

	public void setUniversity(String university) {
		this.university = university;
	}

	public String getUniversity() {
		return university;
	}

	public void setCorporation(String corporation) {
		this.corporation = corporation;
	}

	public String getCorporation() {
		return corporation;
	}

	public void setGiftCategory(List<AirGiftCategory> cot) {
		this.giftCategory = cot;
	}

	public List<AirGiftCategory> getGiftCategory() {
		return this.giftCategory;
	}

	public void setGiftFlag(int flag) {
		this.giftFlag = flag;
	}

	public int getGiftFlag() {
		return this.giftFlag;
	}

	public void setGiftIdInChannel(int gid) {
		this.giftIdInChannel = gid;
	}

	public int getGiftIdInChannel() {
		return this.giftIdInChannel;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	public int getIpocidType() {
		return ipocidType;

	}

	public void setIpocidType(int ipocidType) {
		this.ipocidType = ipocidType;
	}

	public boolean isLoading() {
		return loading;
	}

	/**
	 * resId must hold at least two ids, the upline icon at index 0 and the downline icon at index
	 * 1. The refType argument, not the field, picks the branch, and an unknown value leaves the
	 * view untouched.
	 */
	public void matchRef(ImageView imageView, int refType, int[] resId) {
		switch (refType) {
		case REFTYPE_NORMAL:
			imageView.setVisibility(View.GONE);
			break;
		case REFTYPE_UPLINE:
			imageView.setVisibility(View.VISIBLE);
			imageView.setImageResource(resId[0]);
			break;
		case REFTYPE_DOWNLINE:
			imageView.setVisibility(View.VISIBLE);
			imageView.setImageResource(resId[1]);
			break;
		}
	}

	/**
	 * resourceId needs five entries: man icon and background at 0 and 1, woman icon and background
	 * at 2 and 3, and the neutral background at 4. For any sex other than man or woman only the
	 * background is set and the icon is hidden.
	 */
	public void matchSexAndAge(ImageView contactSex, View contacAgetLayout, int resourceId[]) {
		switch (sex) {
		case AirContact.SEX_MAN:
			contactSex.setVisibility(View.VISIBLE);
			contactSex.setImageResource(resourceId[0]);
			contacAgetLayout.setBackgroundResource(resourceId[1]);
			break;
		case AirContact.SEX_WOMEN:
			contactSex.setVisibility(View.VISIBLE);
			contactSex.setImageResource(resourceId[2]);
			contacAgetLayout.setBackgroundResource(resourceId[3]);
			break;
		case AirContact.SEX_NONE:
		default:
			contacAgetLayout.setBackgroundResource(resourceId[4]);
			contactSex.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Maps sex to a gift id: man gives 2, woman gives 1, anything else 0. getGiftSendId uses the
	 * opposite pairing.
	 */
	public int getGiftRecvId() {
		int gid = 0;
		switch (sex) {
		case SEX_MAN:
			gid = 2;
			break;
		case SEX_WOMEN:
			gid = 1;
			break;
		case SEX_NONE:
		default:
			gid = 0;
			break;
		}
		return gid;
	}

	/**
	 * Children 0, 1 and 2 of levelLayout show the tens, fives and ones badges. A count picks lev
	 * array entry count minus one, otherwise lev0 is used; for level 27 that is lev10[1], lev5[0]
	 * and lev1[1]. Ones and fives use an index only for counts 1 to 4, tens for 1 to 5.
	 */
	public void matchLevelInChannel(LinearLayout levelLayout, int[] lev1, int[] lev5, int[] lev10, int lev0) {
		ImageView level1 = (ImageView) levelLayout.getChildAt(2);
		level1.setImageResource(getLevel1() > 0 && getLevel1() < 5 ? lev1[getLevel1() - 1] : lev0);
		ImageView level5 = (ImageView) levelLayout.getChildAt(1);
		level5.setImageResource(getLevel5() > 0 && getLevel5() < 5 ? lev5[getLevel5() - 1] : lev0);
		ImageView level10 = (ImageView) levelLayout.getChildAt(0);
		level10.setImageResource(getLevel10() > 0 && getLevel10() <= 5 ? lev10[getLevel10() - 1] : lev0);
	}

	/**
	 * Man gives 1, woman gives 2, anything else 0.
	 */
	public int getGiftSendId() {
		int gid = 0;
		switch (sex) {
		case SEX_MAN:
			gid = 1;
			break;
		case SEX_WOMEN:
			gid = 2;
			break;
		case SEX_NONE:
		default:
			gid = 0;
			break;
		}
		return gid;
	}

	public void updateGift(int id, int num, int flag) {
		// not implement
	}

	public int getGiftRecvTotal() {
		// not implement
		return 0;
	}

	public int getGiftSentTotal() {
		// not implement
		return 0;
	}

	public int getGiftStoreTotal() {
		// not implement
		return 0;
	}

	/**
	 * True when any category entry is a received category with flag 1; a null or empty list gives
	 * false.
	 */
	public boolean isGiftRecvNew() {
		if (this.giftCategory != null) {
			for (int i = 0; i < this.giftCategory.size(); i++) {
				AirGiftCategory gc = this.giftCategory.get(i);
				if (gc.getCategory() == AirGiftCategory.CATEGORY_RECV && gc.getFlag() == 1)
					return true;
			}
		}
		return false;
	}

	/**
	 * Sets opaque black text, then shows displayName, or ipocId when the name is empty by
	 * Utils.isEmpty, or a fixed literal when both are empty.
	 */
	public void getDisplayName(TextView contactName) {
		switch (giftIdInChannel) {
		case 1:
			contactName.setTextColor(0xFF000000);
			break;
		case 2:
			contactName.setTextColor(0xFF000000);
			break;
		default:
			contactName.setTextColor(0xFF000000);
			break;
		}

		contactName.setText(!Utils.isEmpty(displayName) ? displayName
				: (!Utils.isEmpty(ipocId) ? ipocId : "\ufffd\ufffd\u03f5\ufffd\ufffd"));
	}

	/**
	 * Copies a fixed set of fields from one contact into another; nothing happens if either is
	 * null. Arrays, lists and the notice are assigned, not copied, so both contacts then share the
	 * same photo bytes, gift list and thread. Fields not listed, such as user, pwd, imsi, version
	 * and the photo list, keep their old values in to. The level goes through setLevelInChannel so
	 * the derived tens, fives and ones follow.
	 */
	public static void swap(AirContact to, AirContact from) {
		if (from == null || to == null) {
			return;
		}
		to.ipocId = from.getIpocId();
		to.userId = from.getUserId();
		to.displayName = from.getDisplayName();
		to.tag = from.getTag();
		to.photo = from.getPhoto();
		to.photoId = from.getPhotoId();
		to.iPhoneNumber = from.getiPhoneNumber();
		to.iEmail = from.getiEmail();
		to.iQq = from.getiQq();
		to.iMsn = from.getiMsn();
		to.address = from.getAddress();
		to.birthday = from.getBirthday();
		to.state = from.getState();
		to.age = from.getAge();
		to.sessionCode = from.getSessionCode();
		to.cusertype = from.getCusertype();
		to.integral = from.getIntegral();
		to.stateInChat = from.getStateInChat();
		to.phoneBookName = from.getPhoneBookName();
		to.sex = from.getSex();
		to.type = from.getType();
		to.thread = from.getThread();
		to.referrer = from.getReferrer();
		to.refType = from.getRefType();
		to.hobby = from.getHobby();
		to.job = from.getJob();
		to.university = from.getUniversity();
		to.corporation = from.getCorporation();
		to.giftCategory = from.getGiftCategory();
		to.giftIdInChannel = from.getGiftIdInChannel();
		to.location = from.location;
		to.ipocidType = from.ipocidType;
		to.setLevelInChannel(from.getLevelInChannel());
	}

	/**
	 * Fills a contact from a StructUser; nothing happens if either argument is null. setPhotoId
	 * runs before setPhotoCount, so the count of 1 setPhotoId may default to is replaced by the
	 * engine's photoCount.
	 */
	public static void ConvertStructUserToContact(AirContact uInfo, StructUser userInfo) {
		if (uInfo == null || userInfo == null)
			return;
		uInfo.setIpocId(userInfo.ipocid);
		uInfo.setPwd(userInfo.password);
		uInfo.setUser(userInfo.user);
		uInfo.setDisplayName(userInfo.name);
		uInfo.setImsi(userInfo.imsi);
		uInfo.setiPhoneNumber(userInfo.iphonenumber);
		uInfo.setiEmail(userInfo.iemail);
		uInfo.setiQq(userInfo.iqq);
		uInfo.setiMsn(userInfo.imsn);
		uInfo.setPhoto(userInfo.photo);
		uInfo.setPhotoId(userInfo.photoId);
		uInfo.setSex(userInfo.sex);
		uInfo.setBirthday(userInfo.birthday);
		uInfo.setType(userInfo.type);
		uInfo.setVersion(userInfo.version);
		uInfo.setRefType(userInfo.refType);
		uInfo.setPhoneBookName(userInfo.remark);
		uInfo.setReferrer(userInfo.referrer);
		uInfo.setAddress(userInfo.address);
		uInfo.setHobby(userInfo.hobby);
		uInfo.setUniversity(userInfo.university);
		uInfo.setCorporation(userInfo.corporation);
		uInfo.setJob(userInfo.trade);
		uInfo.setGiftFlag(userInfo.giftFlag);
		uInfo.setPhotoCount(userInfo.photoCount);
		uInfo.setLocation(userInfo.dist);
		uInfo.setPresence(userInfo.date);
		// The engine flag counts as set only when it equals 0x01; any other value gives false.
		uInfo.setPwd2(userInfo.pwd2 == 0x01);
		uInfo.setIpocidType(userInfo.ipocid_type);
		uInfo.setRelation(userInfo.relation);
		
		// The tag is copied only when it is non-null and not blank after trimming, so a blank tag
		// keeps the old one.
		if (userInfo.tag != null
				&& (userInfo.tag == null || (userInfo.tag != null && !userInfo.tag
						.trim().equals(""))))

			uInfo.setTag(userInfo.tag);

		// UA contacts get a leading space before their name; other types fall back to ipocId when
		// the name is null or blank.
		if (uInfo.getType() == AirContact.CONTACT_TYPE_UA)
			uInfo.setDisplayName(" " + uInfo.getDisplayName());

		else {
			if (uInfo.getDisplayName() == null
					|| (uInfo.getDisplayName() != null && uInfo
							.getDisplayName().trim().equals("")))
				uInfo.setDisplayName(uInfo.getIpocId());
		}
		// The gift list is cleared and rebuilt only when gifts is non-empty, so a null or empty
		// array leaves earlier categories in place. The list is changed in place, so any contact
		// sharing it through swap sees the change.
		if (userInfo.gifts != null && userInfo.gifts.length > 0) {
			List<AirGiftCategory> gc = uInfo.getGiftCategory();
			gc.clear();
			for (int j = 0; j < userInfo.gifts.length; j++) {
				AirGiftCategory category = new AirGiftCategory();
				category.setGiftId(userInfo.gifts[j].giftId);
				category.setGiftCount(userInfo.gifts[j].giftCount);
				category.setFlag(userInfo.gifts[j].flag);
				category.setCategory(userInfo.gifts[j].category);
				gc.add(category);
			}
		}

	}

	public void setPhotoCount(int photoCount) {
		this.photoCount = photoCount;
	}

	public int getPhotoCount() {
		return photoCount;
	}

	public String getPhotoId() {
		return photoId;
	}

	/**
	 * With photos present, an entry whose id equals photoId is moved to the front; with none, a
	 * photoId that is not "0" or blank is added as the only entry and photoCount becomes 1 if it
	 * was 0. A null photoId or entry id throws, the catch swallows it, and this.photoId is then
	 * left unchanged.
	 */
	public void setPhotoId(String photoId) {
		try {

			if (photos.size() > 0) {
				for (int i = 0; i < photos.size(); i++) {
					if (photos.get(i).getId().equals(photoId)) {
						AirResPhoto p = photos.get(i);
						photos.remove(i);
						photos.add(0, p);
					}
				}
			} else {
				if (!photoId.trim().equals("0") && !photoId.trim().equals("")) {
					AirResPhoto p = new AirResPhoto();
					p.setId(photoId);
					photos.add(p);
					if (photoCount == 0)
						photoCount = 1;
				}

			}

			this.photoId = photoId;
		} catch (Exception ex) {
		}
	}

	public List<AirResPhoto> getPhotos() {
		return photos;
	}

	/**
	 * Returns the index of the first entry with this id, skipping null entries, or -1 when none
	 * matches or the list is null.
	 */
	public int getPostionByPhotoId(String photoId) {
		if (photos != null) {
			for (int i = 0; i < photos.size(); i++) {
				if (photos.get(i) != null) {
					if (photoId.equals(photos.get(i).getId()))
						return i;
				} else
					continue;
			}
		} else {
			return -1;
		}

		return -1;
	}

	/**
	 * Updates note count, score and place on every entry with this id, or appends a new entry when
	 * none matches. Only when the list was empty does the new photo also become photoId.
	 * photoCount is then reset to the list size, for example 3 after adding to a list of 2.
	 */
	public void PhotosUpdate(String photoId, int number, String score, int place) {
		if (photos.size() == 0) {
			AirResPhoto p = new AirResPhoto();
			p.setId(photoId);
			p.setNoteNum(number);
			p.setScore(score);
			p.setPlace(place);
			photos.add(p);
			this.photoId = photoId;
		} else {
			boolean has = false;
			for (int i = 0; i < photos.size(); i++) {
				if (photos.get(i) != null
						&& photos.get(i) != null
						&& photos.get(i).getId() != null
						&& photos.get(i).getId().equals(photoId)) {
					photos.get(i).setNoteNum(number);
					photos.get(i).setScore(score);
					photos.get(i).setPlace(place);
					has = true;
				} else
					continue;
			}
			if (!has) {
				AirResPhoto p = new AirResPhoto();
				p.setId(photoId);
				p.setNoteNum(number);
				p.setScore(score);
				p.setPlace(place);
				photos.add(p);
			}
		}
		photoCount = photos.size();
	}

	/**
	 * Clears the list and leaves photoCount and photoId as they were.
	 */
	public void PhotosClean() {
		photos.clear();
	}

	/**
	 * Removes only the first entry with this id. When that was index 0, photoId moves to the new
	 * head, or to "" when the list is now empty; photoCount becomes the new size. An entry with a
	 * null id throws here.
	 */
	public void PhotosRemove(String photoId) {
		for (int i = 0; i < photos.size(); i++) {
			if (photos.get(i).getId().equals(photoId)) {
				photos.remove(i);
				if (i == 0) {
					if (photos.size() > 0) {
						this.photoId = photos.get(0).getId();
					} else {
						this.photoId = "";
					}
				}
				photoCount = photos.size();
				break;
			} else {
				continue;
			}
		}
	}

	public void setMbill(int mbill) {
		this.mbill = mbill;
	}

	public int getMbill() {
		return mbill;
	}

	public void setMcoin(int mcoin) {
		this.mcoin = mcoin;
	}

	public int getMcoin() {
		return mcoin;
	}

	public void setSettingDistrub(boolean b) {
		this.settingDistrub = b;
	}

	public boolean isDistrub() {
		return settingDistrub;
	}

	public void setSettingFollow(int f) {
		this.follow = f;
	}

	public int getFollow() {
		return this.follow;
	}

	public void setSettingLbsTrack(boolean b) {
		this.lbsTrack = b;
	}

	public boolean isLbsTrack() {
		return this.lbsTrack;
	}

	public boolean isSettingAttach() {
		return settingAttach;
	}

	public void setSettingAttach(boolean settingAttach) {
		this.settingAttach = settingAttach;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getAttachRoom() {
		return attachRoom;
	}

	public void setAttachRoom(String attachRoom) {
		this.attachRoom = attachRoom;
	}

	public String getPresence() {
		return presence;
	}

	public void setPresence(String presence) {
		this.presence = presence;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setWeiboSinaBind(boolean is) {
		weiboSinaBind = is;
	}

	public boolean isWeiboSinaBind() {
		return weiboSinaBind;
	}

	public void setWeiboTencentBind(boolean is) {
		weiboTencentBind = is;
	}

	public boolean isWeiboTencentBind() {
		return weiboTencentBind;
	}

	public void setWeiboRenrenBind(boolean is) {
		weiboRenrenBind = is;
	}

	public boolean isWeiboRenrenBind() {
		return weiboRenrenBind;
	}

	public void setPwd2(boolean pwd2) {
		this.pwd2 = pwd2;
	}

	public boolean isPwd2() {
		return pwd2;
	}

	/**
	 * Splits the level into tens, fives and ones: 27 gives level10 2, level5 1 (7 divided by 5)
	 * and level1 2 (7 mod 5). For levels of zero or more level5 is always 0 or 1 and level1 0 to
	 * 4, which matchLevelInChannel indexes.
	 */
	public void setLevelInChannel(int level) {
		this.levelInChannel = level;
		this.level10 = level / 10;
		this.level5 = (level - level10 * 10) / 5;
		this.level1 = ((level - level10 * 10) % 5);
	}

	public int getLevelInChannel() {
		return this.levelInChannel;
	}

	public int getLevel10() {
		return this.level10;
	}

	public int getLevel5() {
		return this.level5;
	}

	public int getLevel1() {
		return this.level1;
	}

	public void setTipInChannel(String tip) {
		this.tipInChannel = tip;
	}

	public String getTipInChannel() {
		return this.tipInChannel;
	}

	public void setTipOutChannel(String tip) {
		this.tipOutChannel = tip;
	}

	public String getTipOutChannel() {
		return this.tipOutChannel;
	}

	public void setRelation(int relation) {
		this.relation = relation;
	}

	public int getRelation() {
		return this.relation;
	}

	/**
	 * Plain stored value, separate from chatSortSeed.
	 */
	public void setSortSeed(int seed) {
		this.sortSeed = seed;
	}

	public int getSortSeed() {
		return this.sortSeed;
	}
}
