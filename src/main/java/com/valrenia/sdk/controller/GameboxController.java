/*
 * Keeps a process-wide list of gameboxes and sends JSON requests about gameboxes, their channels
 * and channel members, then folds each reply back into local state. Each request method builds a
 * JSON body with the account's uid and pwd and passes it with a numeric code to
 * AccountInterface.systemInterface. The matching ...Event method later receives the result code,
 * the request text and the reply text. It reads ids back from the request, updates gameAppList,
 * the ChannelController cache or sessions, and then calls the single static listener. Push
 * handlers parse server-pushed JSON the same way, and a Handler-driven counter batches gamebox
 * usage reports.
 */
package com.valrenia.sdk.controller;

import android.os.Handler;
import android.text.TextUtils;

import com.valrenia.sdk.ValreniaAccount;
import com.valrenia.sdk.entity.AirChannel;
import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirGamebox;
import com.valrenia.sdk.entity.AirMessage;
import com.valrenia.sdk.entity.AirSession;
import com.valrenia.sdk.listener.GameboxListener;
import com.valrenia.sdk.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so the gamebox list, the listener, the search paging state and the usage
 * counts are each shared by the whole process.
 */
public class GameboxController {
	/**
	 * Values for the syncAction argument of GameboxAppSync, which sends it as the request's
	 * "type".
	 */
	public final static int APP_SYNC_ACTION_ALL = 0;
	public final static int APP_SYNC_ACTION_NEW = 1;
	public final static int APP_SYNC_ACTION_REMOVE = 2;

	/**
	 * Member operation codes are sent as "type" in code 8043 requests. The numbers are not grouped
	 * by who may use them, so the owner and user sets interleave.
	 */
	public final static int MEMBER_OPR_OWNER_ADD_USER = 0; // 群主添加用户
	public final static int MEMBER_OPR_OWNER_REMOVE_USER = 1; // 群主移除用户
	public final static int MEMBER_OPR_OWNER_INVITE_USER = 6; // 群主邀请用户
	public final static int MEMBER_OPR_OWNER_APPROVE_ACCEPT = 4; // 群主接受加入申请
	public final static int MEMBER_OPR_OWNER_APPROVE_REJECT = 5; // 群主拒绝加入申请

	public final static int MEMBER_OPR_USER_IN = 2; // 用户加入群
	public final static int MEMBER_OPR_USER_OUT = 3; // 用户离开群
	public final static int MEMBER_OPR_USER_INVITE_ACCEPT = 7; // 用户接受群主邀请
	public final static int MEMBER_OPR_USER_INVITE_REJECT = 8; // 用户拒绝群主邀请

	/**
	 * Keys of the detail JSON that the member push handlers store as the body of a system message.
	 */
	public final static String JSON_PUSH_OWNER_ID = "oid";
	public final static String JSON_PUSH_OWNER_NAME = "oname";
	public final static String JSON_PUSH_OWNER_PHOTO = "ophoto";
	public final static String JSON_PUSH_MEMBER = "m";
	public final static String JSON_PUSH_MEMBER_ID = "mid";
	public final static String JSON_PUSH_MEMBER_NAME = "mname";
	public final static String JSON_PUSH_MEMBER_PHOTO = "mphoto";
	public final static String JSON_PUSH_GROUP_CNAME = "cname";
	public final static String JSON_PUSH_GROUP_CID = "cid";
	public final static String JSON_PUSH_GAMEBOX_GID = "gid";

	/**
	 * Sync and user-own replies replace the contents with clear then add rather than assigning a
	 * new list, so the list returned by getGameAppList keeps seeing later changes.
	 */
	private static List<AirGamebox> gameAppList = new ArrayList<AirGamebox>();
	/**
	 * A null listener means events still update local state but report to no one.
	 */
	private static GameboxListener listener = null;
	/**
	 * Seconds between usage reports. It starts at 60 and is changed only through
	 * GameboxUserFrequencyReportTime.
	 */
	private static int reportIntervalSeconds = 60;
	/**
	 * True from the moment a report message is posted until a report event finds no counts left.
	 */
	private static boolean reportScheduled = false;
	/**
	 * Maps a gamebox code to uses not yet confirmed by a successful report. Unlike the other
	 * state, it has package access.
	 */
	static HashMap<String, Integer> frequencyCounts = new HashMap<String, Integer>();
	/**
	 * Receives the empty message with what 0 that is posted after each report interval.
	 */
	private static Handler reportHandler = new GameboxFreqReporter();

	/**
	 * Replaces any earlier listener. Passing null stops the callbacks.
	 */
	public static void setListener(GameboxListener l) {
		listener = l;
	}

	/**
	 * Returns the live shared list, not a copy, so changes made by callers also change the
	 * controller's state.
	 */
	public static List<AirGamebox> getGameAppList() {
		return gameAppList;
	}

	/**
	 * Searches gameAppList linearly and returns the first gamebox whose code matches. It returns
	 * null for an empty code or when nothing matches.
	 */
	public static AirGamebox getGamebox(String code) {
		if (!Utils.isEmpty(code)) {
			for (int i = 0; i < gameAppList.size(); i++) {
				if (code.equals(gameAppList.get(i).getCode()))
					return gameAppList.get(i);
			}
		}
		return null;
	}

	/**
	 * Returns the remote gameboxes whose code appears nowhere in local. Example: local codes {a,
	 * b} and remote codes {b, c} give [c]. An empty local returns the remote list object itself,
	 * while an empty remote returns null rather than an empty list. TextUtils.equals lets two null
	 * codes match.
	 */
	public static List<AirGamebox> GameboxAppSyncCompare(List<AirGamebox> local, List<AirGamebox> remote) {
		if (local == null || local.size() == 0) {
			return remote;
		}
		if (remote == null || remote.size() == 0) {
			return null;
		}
		List<AirGamebox> compareList = new ArrayList<AirGamebox>();
		for (int i = 0; i < remote.size(); i++) {
			boolean find = false;
			for (int j = 0; j < local.size(); j++) {
				if (TextUtils.equals(local.get(j).getCode(), remote.get(i).getCode())) {
					find = true;
					break;
				}
			}
			if (!find)
				compareList.add(remote.get(i));
		}
		return compareList;
	}

	/**
	 * Sends code 8030 with the action as "type" and the gamebox codes as "list". A null or empty
	 * list sends an empty array, and a JSONException means nothing is sent.
	 */
	public static void GameboxAppSync(List<AirGamebox> list, int syncAction) {
		JSONObject object = null;
		try {
			object = new JSONObject();
			object.put("uid", AccountController.getUserIpocId());
			object.put("pwd", AccountController.getUserPassword());
			object.put("type", syncAction);
			JSONArray list_g = new JSONArray();
			if (list != null && list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					// Indexed put writes each code at the same position it has in the input list.
					list_g.put(i, list.get(i).getCode());
				}
			}
			object.put("list", list_g);
			AccountInterface.systemInterface("8030", object.toString());
		} catch (JSONException e) {
		}
	}

	/**
	 * Single-code form of the same 8030 request, sending a one-element "list".
	 */
	public static void GameboxAppSync(String code, int syncAction) {
		JSONObject object = null;
		try {
			object = new JSONObject();
			object.put("uid", AccountController.getUserIpocId());
			object.put("pwd", AccountController.getUserPassword());
			object.put("type", syncAction);
			JSONArray list = new JSONArray();
			list.put(0, code);
			object.put("list", list);
			AccountInterface.systemInterface("8030", object.toString());
		} catch (JSONException e) {
		}
	}

	/**
	 * Rebuilds gameAppList from the reply's "g" array. A failed call, a missing "g" or an empty
	 * "g" keeps the previous list. The listener is called in every case with the current list.
	 */
	public static void GameboxAppSyncEvent(int resultCode, String request, String response) {
		try {
			if (resultCode == 0 && response != null) {
				JSONObject object = new JSONObject(response);
				JSONArray list_g = object.optJSONArray("g");
				if (list_g != null && list_g.length() > 0) {
					// The old entries are dropped before the new ones are parsed, and entries of
					// "g" that are not objects are skipped.
					gameAppList.clear();
					for (int i = 0; i < list_g.length(); i++) {
						JSONObject item_g = list_g.optJSONObject(i);
						if (item_g != null) {
							AirGamebox app = new AirGamebox();
							app.setCode(item_g.optString("gid"));
							app.setName(item_g.optString("name"));
							app.setIconUrl(item_g.optString("icon"));
							app.setDownloadUrl(item_g.optString("link"));
							// optInt gives 0 when "state" is absent.
							app.setState(item_g.optInt("state"));
							gameAppList.add(app);
						}
					}
				}
			}
		} catch (JSONException e) {
		}

		if (listener != null)
			listener.onGameboxAppSync(resultCode, gameAppList);
	}

	/**
	 * Sends code 8031 with the target user as "tid" to ask for the gameboxes that user owns.
	 */
	public static void GameboxUserOwn(String targetUserId) {
		JSONObject object = null;
		try {
			object = new JSONObject();
			object.put("uid", AccountController.getUserIpocId());
			object.put("pwd", AccountController.getUserPassword());
			object.put("tid", targetUserId);
			AccountInterface.systemInterface("8031", object.toString());
		} catch (JSONException e) {
		}
	}

	/**
	 * Builds a fresh app list for the listener and reads the user id back from the request's
	 * "tid". The shared gameAppList is replaced only when that id equals the current account's
	 * user id and "g" is non-empty. On failure the listener gets an empty list, with an empty
	 * userId when the request is null.
	 */
	public static void GameboxUserOwnEvent(int resultCode, String request, String response) {
		List<AirGamebox> apps = new ArrayList<AirGamebox>();
		String userId = "";
		try {
			JSONObject obj_req = null;
			if (resultCode == 0 && response != null) {
				if (request != null) {
					obj_req = new JSONObject(request);
					userId = obj_req.optString("tid");
				}

				JSONObject object = new JSONObject(response);
				JSONArray list_g = object.optJSONArray("g");
				if (list_g != null && list_g.length() > 0) {
					for (int i = 0; i < list_g.length(); i++) {
						JSONObject item_g = list_g.optJSONObject(i);
						if (item_g != null) {
							AirGamebox app = new AirGamebox();
							app.setCode(item_g.optString("gid"));
							app.setName(item_g.optString("name"));
							app.setIconUrl(item_g.optString("icon"));
							app.setDownloadUrl(item_g.optString("link"));
							app.setState(item_g.optInt("state"));
							apps.add(app);
						}
					}

					// 如果要更新自己的应用程序列表
					if (userId.equals(ValreniaAccount.getInstance().getUserId())) {
						// The same parsed objects go into both gameAppList and the list handed to
						// the listener.
						gameAppList.clear();
						gameAppList.addAll(apps);
					}
				}
			}
		} catch (JSONException e) {
		}

		// A JSONException part-way through still reaches this call, with whatever apps were parsed
		// before it.
		if (listener != null)
			listener.onGameboxUserOwn(resultCode, userId, apps);
	}

	/**
	 * Sends code 8033 with "tid" to ask for the channels the target user belongs to.
	 */
	public static void GameboxUserOwnChannel(String targetUserId) {
		JSONObject object = null;
		try {
			object = new JSONObject();
			object.put("uid", AccountController.getUserIpocId());
			object.put("pwd", AccountController.getUserPassword());
			object.put("tid", targetUserId);
			AccountInterface.systemInterface("8033", object.toString());
		} catch (JSONException e) {
		}
	}

	/**
	 * Turns each "g" item into an AirChannel that carries a new AirGamebox built from the same
	 * item. These gamebox objects are not looked up in or added to gameAppList, and the channels
	 * are not put in the ChannelController cache.
	 */
	public static void GameboxUserOwnChannelEvent(int resultCode, String request, String response) {
		List<AirChannel> list = new ArrayList<AirChannel>();
		try {
			if (resultCode == 0 && response != null) {
				JSONObject object = new JSONObject(response);
				JSONArray list_g = object.optJSONArray("g");
				if (list_g != null && list_g.length() > 0) {
					for (int i = 0; i < list_g.length(); i++) {
						JSONObject item_g = list_g.optJSONObject(i);
						if (item_g != null) {
							// Unlike the sync handlers, this one does not read "state" for the
							// attached gamebox.
							AirGamebox app = new AirGamebox();
							app.setCode(item_g.optString("gid"));
							app.setName(item_g.optString("name"));
							app.setIconUrl(item_g.optString("icon"));
							app.setDownloadUrl(item_g.optString("link"));

							AirChannel channel = new AirChannel();
							channel.setId(item_g.optString("cid"));
							channel.setDisplayName(item_g.optString("cname"));
							channel.setDescription(item_g.optString("cinfo"));
							channel.setPhotoId(item_g.optString("cphoto"));
							channel.setCreatorId(item_g.optString("oid"));
							channel.setCreatorName(item_g.optString("oname"));
							channel.setMemberCount(item_g.optInt("cnt"));
							channel.setRoleRelation(item_g.optInt("type"));
							channel.setGameboxCode(app.getCode());
							channel.setGamebox(app);
							list.add(channel);
						}
					}
				}
			}
		} catch (JSONException e) {
		}

		if (listener != null)
			listener.onGameboxUserOwnChannels(resultCode, list);
	}

	/**
	 * Accepts only values strictly between 60 and 300. For example, 120 is stored, while 60 or 300
	 * is ignored and the previous interval stays. A message that is already pending keeps its old
	 * delay.
	 */
	public static void GameboxUserFrequencyReportTime(int second) {
		if (second > 60 && second < 300) {
			reportIntervalSeconds = second;
		}
	}

	/**
	 * Counts one use of the given gamebox code. A call schedules the delayed report unless one is
	 * already scheduled; reportScheduled is reset when a report leaves no counts. Example: an
	 * interval of 90 gives a delay of 90000 ms.
	 */
	public static void GameboxUserFrequencyReport(String gid) {
		// A code seen for the first time starts at 0 and is stored as 1.
		int freq = 0;
		if (frequencyCounts.containsKey(gid))
			freq = frequencyCounts.get(gid);
		freq++;
		frequencyCounts.put(gid, freq);

		if (!reportScheduled) {
			// The maximum accepted interval of 299 gives 299000 ms, well within int range.
			reportHandler.sendEmptyMessageDelayed(0, 1000 * reportIntervalSeconds);
			reportScheduled = true;
		}
	}

	/**
	 * Subtracts the counts that a successful report carried from frequencyCounts. The counts come
	 * from the "gid" and "f" items of the request, not the reply. Example: "g1" at 5 is reported
	 * with f=3 while two more uses arrive, so 7 - 3 leaves 4 for the next report. On failure
	 * nothing is subtracted, so the same uses are reported again.
	 */
	public static void GameboxUserFrequencyReportEvent(int resultCode, String request, String response) {
		try {
			if (resultCode == 0) {
				// The request is parsed even when the reply is null, because only resultCode is
				// checked.
				JSONObject object_req = new JSONObject(request);
				JSONArray list_g = object_req.optJSONArray("list");
				if (list_g != null) {
					for (int i = 0; i < list_g.length(); i++) {
						JSONObject item_g = list_g.optJSONObject(i);
						if (item_g != null) {
							String gid = item_g.optString("gid");
							int count = item_g.optInt("f");
							int freq = frequencyCounts.get(gid);
							freq -= count;
							// At zero or below the entry is removed, which lets the map empty out
							// and end the reporting cycle.
							if (freq <= 0) {
								frequencyCounts.remove(gid);
							} else {
								frequencyCounts.put(gid, freq);
							}
						}
					}
				}
			}
		} catch (JSONException e) {
		}

		// Whatever the result, the next report is scheduled while counts remain; once none remain,
		// the next use schedules it.
		if (frequencyCounts.size() > 0)
			reportHandler.sendEmptyMessageDelayed(0, 1000 * reportIntervalSeconds);
		else
			reportScheduled = false;

		if (listener != null)
			listener.onGameboxUserFrequencyReport(resultCode);
	}

	/**
	 * Sends code 8046 with "cid" to fetch one channel's details.
	 */
	public static void GameboxChannelInfo(String cid) {
		JSONObject object = null;
		try {
			object = new JSONObject();
			object.put("uid", AccountController.getUserIpocId());
			object.put("pwd", AccountController.getUserPassword());
			object.put("cid", cid);
			AccountInterface.systemInterface("8046", object.toString());
		} catch (JSONException e) {
		}
	}

	/**
	 * Takes the channel id from the request and updates the cached channel in place, or appends a
	 * new one first. A failed call gives the listener false and a null channel.
	 */
	public static void GameboxChannelInfoEvent(int resultCode, String request, String response) {
		AirChannel channel = null;
		if (resultCode == 0 && response != null) {
			try {
				JSONObject object_req = new JSONObject(request);
				// getString throws when "cid" is missing. The catch then leaves channel null.
				String cid = object_req.getString("cid");
				channel = ChannelController.dataChannelGet(cid);
				// The new channel is appended before the reply is parsed, so a malformed reply
				// leaves a cached channel holding only its id.
				if (channel == null) {
					channel = new AirChannel();
					channel.setId(cid);
					ChannelController.dataChannelAppend(channel);
				}
				JSONObject object = new JSONObject(response);
				channel.setDisplayName(object.optString("cname"));
				channel.setDescription(object.optString("cinfo"));
				channel.setPhotoId(object.optString("cphoto"));
				channel.setCreatorId(object.optString("oid"));
				channel.setCreatorName(object.optString("oname"));
				channel.setMemberCount(object.optInt("cnt"));
				channel.setRoleRelation(object.optInt("type"));
				channel.setGameboxCode(object.optString("gid"));

				// Keeps any session for this channel showing the same name and photo as the
				// channel.
				AirSession session = SessionController.sessionFindByCode(cid);
				if (session != null) {
					session.setDisplayName(channel.getDisplayName());
					session.setPhotoId(channel.getPhotoId());
				}
			} catch (JSONException e) {
			}
		}

		if (listener != null)
			listener.onGameboxChannelInfo(resultCode == 0, channel);
	}

	/**
	 * Sends code 8041 with "gid" to list the channels of one gamebox.
	 */
	public static void GameboxChannelList(String gameboxCode) {
		JSONObject object = null;
		try {
			object = new JSONObject();
			object.put("uid", AccountController.getUserIpocId());
			object.put("pwd", AccountController.getUserPassword());
			object.put("gid", gameboxCode);
			AccountInterface.systemInterface("8041", object.toString());
		} catch (JSONException e) {
		}
	}

	/**
	 * Parses the reply's channels, appends each one to the ChannelController cache and gives the
	 * resulting list to the matching gamebox in gameAppList. The listener gets the list and the
	 * gid read from the request.
	 */
	public static void GameboxChannelListEvent(int resultCode, String request, String response) {
		String gid = "";
		List<AirChannel> channels = new ArrayList<AirChannel>();
		try {
			JSONObject req = null;
			if (resultCode == 0 && response != null) {
				req = new JSONObject(request);
				gid = req.optString("gid");
				// With an empty gid in the request, nothing is parsed and the listener gets an
				// empty list.
				if (!Utils.isEmpty(gid)) {
					JSONObject object = new JSONObject(response);
					JSONArray g = object.optJSONArray("g");
					if (g != null && g.length() > 0) {
						for (int i = 0; i < g.length(); i++) {
							JSONObject item = g.optJSONObject(i);
							if (item != null) {
								AirChannel channel = new AirChannel();
								channel.setId(item.optString("cid"));
								channel.setDisplayName(item.optString("cname"));
								channel.setDescription(item.optString("cinfo"));
								channel.setPhotoId(item.optString("cphoto"));
								channel.setCreatorId(item.optString("oid"));
								channel.setCreatorName(item.optString("oname"));
								channel.setMemberCount(item.optInt("cnt"));
								channel.setRoleRelation(item.optInt("type"));
								channel.setGameboxCode(gid);
								channels.add(channel);
								ChannelController.dataChannelAppend(channel);
							}
						}
					}
					// This runs even when "g" is missing or empty, so such a reply sets the
					// gamebox's channels to an empty list.
					AirGamebox app = getGamebox(gid);
					if (app != null) {
						app.setChannels(channels);
					}
				}
			}
		} catch (JSONException e) {
		}

		if (listener != null)
			listener.onGameboxChannelList(resultCode, channels, gid);
	}

	/**
	 * Results build up across pages. The gamebox id and key are kept so that
	 * GameboxChannelSearchMore can ask for the next page.
	 */
	private static List<AirChannel> searchChannels = new ArrayList<AirChannel>();
	private static String searchKey = "";
	private static String searchGameboxId = "";

	/**
	 * Starts a search from offset 0 in pages of 20 and omits "key" when it is empty. Earlier
	 * results are cleared only when the reply for offset 0 arrives.
	 */
	public static void GameboxChannelSearch(String gameboxId, String key) {
		searchGameboxId = gameboxId;
		searchKey = key;
		JSONObject object = null;
		try {
			object = new JSONObject();
			object.put("uid", AccountController.getUserIpocId());
			object.put("pwd", AccountController.getUserPassword());
			object.put("gid", gameboxId);
			if (!Utils.isEmpty(key))
				object.put("key", key);
			object.put("ppos", 0);
			object.put("pcnt", 20);
			AccountInterface.systemInterface("8044", object.toString());
		} catch (JSONException e) {
		}
	}

	/**
	 * Uses the number of results already held as the next offset. For example, two full pages give
	 * ppos 40. It does nothing before a search has set searchGameboxId, and the offset moves on
	 * only after a page's reply has been added.
	 */
	public static void GameboxChannelSearchMore() {
		if (!Utils.isEmpty(searchGameboxId)) {
			JSONObject object = null;
			try {
				object = new JSONObject();
				object.put("uid", AccountController.getUserIpocId());
				object.put("pwd", AccountController.getUserPassword());
				object.put("gid", searchGameboxId);
				if (!Utils.isEmpty(searchKey))
					object.put("key", searchKey);
				object.put("ppos", searchChannels.size());
				object.put("pcnt", 20);
				AccountInterface.systemInterface("8044", object.toString());
			} catch (JSONException e) {
			}
		}
	}

	/**
	 * Empties the results and reports a finished, successful, empty search. The key and gamebox id
	 * are kept, so a later GameboxChannelSearchMore asks again from offset 0.
	 */
	public static void GameboxChannelSearchClean() {
		searchChannels.clear();

		if (listener != null)
			listener.onGameboxChannelSearch(true, searchChannels, true);
	}

	/**
	 * Appends one page of results to searchChannels and clears them first when the request's ppos
	 * is 0. The listener receives the shared list itself and a finished flag. For example, a page
	 * of 7 items sets finished, a full page of 20 does not, and a missing or empty "g" also sets
	 * it.
	 */
	public static void GameboxChannelSearchEvent(int resultCode, String request, String response) {
		boolean finished = false;
		try {
			JSONObject req = null;
			if (resultCode == 0 && response != null) {
				req = new JSONObject(request);
				String gid = req.optString("gid");
				int start = req.getInt("ppos");
				// The clear runs even when the request's gid is empty and nothing is added.
				if (start == 0) {
					searchChannels.clear();
				}
				if (!Utils.isEmpty(gid)) {
					JSONObject object = new JSONObject(response);
					JSONArray g = object.optJSONArray("g");
					if (g != null && g.length() > 0) {
						for (int i = 0; i < g.length(); i++) {
							// The test depends only on the array's length, so it gives the same
							// answer on each pass. The length is already known to be above 0 here.
							if (g.length() == 0 || g.length() < 20) {
								finished = true;
							}
							JSONObject item = g.optJSONObject(i);
							if (item != null) {
								AirChannel channel = new AirChannel();
								channel.setId(item.optString("cid"));
								channel.setDisplayName(item.optString("cname"));
								channel.setDescription(item.optString("cinfo"));
								channel.setPhotoId(item.optString("cphoto"));
								channel.setCreatorId(item.optString("oid"));
								channel.setCreatorName(item.optString("oname"));
								channel.setMemberCount(item.optInt("cnt"));
								channel.setRoleRelation(item.optInt("type"));
								channel.setGameboxCode(gid);
								// Each result also goes into the ChannelController cache, so
								// channels found by search can later be fetched by id.
								searchChannels.add(channel);
								ChannelController.dataChannelAppend(channel);
							}
						}
					} else {
						finished = true;
					}
				}
			}
		} catch (JSONException e) {
		}

		// A missing "ppos" throws in getInt, so the listener then gets finished false.
		if (listener != null)
			listener.onGameboxChannelSearch(resultCode == 0, searchChannels, finished);
	}

	/**
	 * Sends code 8042 with "type" 0 to create a channel under the gamebox.
	 */
	public static void GameboxChannelOperationCreate(String gameboxCode, String channelName, String channelInfo,
			String photoId) {
		JSONObject object = null;
		try {
			object = new JSONObject();
			object.put("uid", AccountController.getUserIpocId());
			object.put("pwd", AccountController.getUserPassword());
			object.put("gid", gameboxCode);
			object.put("type", 0);
			object.put("cname", channelName);
			object.put("cinfo", channelInfo);
			object.put("cphoto", photoId);
			AccountInterface.systemInterface("8042", object.toString());
		} catch (JSONException e) {
		}
	}

	/**
	 * Sends code 8042 with "type" 1 to delete a channel.
	 */
	public static void GameboxChannelOperationDelete(String gameboxCode, String channelId) {
		JSONObject object = null;
		try {
			object = new JSONObject();
			object.put("uid", AccountController.getUserIpocId());
			object.put("pwd", AccountController.getUserPassword());
			object.put("gid", gameboxCode);
			object.put("type", 1);
			object.put("cid", channelId);
			AccountInterface.systemInterface("8042", object.toString());
		} catch (JSONException e) {
		}
	}

	/**
	 * Sends code 8042 with "type" 2. Empty fields are left out, which is how the event tells which
	 * fields were edited.
	 */
	public static void GameboxChannelOperationEdit(String gameboxCode, String channelId, String channelName,
			String channelInfo, String photoId) {
		JSONObject object = null;
		try {
			object = new JSONObject();
			object.put("uid", AccountController.getUserIpocId());
			object.put("pwd", AccountController.getUserPassword());
			object.put("gid", gameboxCode);
			object.put("type", 2);
			object.put("cid", channelId);
			if (!Utils.isEmpty(channelName))
				object.put("cname", channelName);
			if (!Utils.isEmpty(channelInfo))
				object.put("cinfo", channelInfo);
			if (!Utils.isEmpty(photoId))
				object.put("cphoto", photoId);
			AccountInterface.systemInterface("8042", object.toString());
		} catch (JSONException e) {
		}
	}

	/**
	 * The request's "type" picks both the local update and the listener method. When the request
	 * cannot be parsed, type stays 0 and the create callback gets a null channel. The broad catch
	 * also covers failures of the account getters.
	 */
	public static void GameboxChannelOperationEvent(int resultCode, String request, String response) {
		JSONObject obj_req = null;
		String cid = "";
		int type = 0;
		AirChannel channel = null;
		AirGamebox gamebox = null;
		try {
			obj_req = new JSONObject(request);
			String gid = obj_req.optString("gid");
			cid = obj_req.optString("cid");
			type = obj_req.optInt("type");

			gamebox = getGamebox(gid);
			if (resultCode == 0 && response != null) {
				// Local state changes only for a successful call with a non-null reply. The
				// listener is still told in every case.
				switch (type) {
				case 0:
					String cname = obj_req.optString("cname");
					String cinfo = obj_req.optString("cinfo");
					String cphoto = obj_req.optString("cphoto");
					JSONObject obj_resp = new JSONObject(response);
					// The new channel's id comes from the reply and replaces the request's "cid".
					cid = obj_resp.optString("cid");
					// The channel is built and stored only when the gamebox is in gameAppList.
					// Otherwise the callback gets null even on success.
					if (gamebox != null && !Utils.isEmpty(cid)) {
						channel = new AirChannel();
						channel.setId(cid);
						// The current user is recorded as creator and owner. The member count
						// stays unset.
						channel.setCreatorId(AccountController.getUserIpocId());
						channel.setCreatorName(AccountController.getUserInfo().getDisplayName());
						channel.setDisplayName(cname);
						channel.setDescription(cinfo);
						channel.setPhotoId(cphoto);
						channel.setRoleRelation(AirChannel.RELATION_OWNER);
						channel.setGameboxCode(gid);
						if (gamebox.getChannels() == null)
							gamebox.setChannels(new ArrayList<AirChannel>());
						gamebox.getChannels().add(channel);
						ChannelController.dataChannelAppend(channel);
					}
					break;
				case 1:
					if (gamebox != null && gamebox.getChannels() != null && !Utils.isEmpty(cid)) {
						for (int i = 0; i < gamebox.getChannels().size(); i++) {
							if (cid.equals(gamebox.getChannels().get(i).getId())) {
								// Only the first channel with a matching id is removed.
								gamebox.getChannels().remove(i);
								break;
							}
						}
					}
					// The cache entry is removed even when the gamebox is unknown.
					ChannelController.dataChannelRemove(cid);
					break;
				case 2:
					cname = obj_req.optString("cname");
					cinfo = obj_req.optString("cinfo");
					cphoto = obj_req.optString("cphoto");
					channel = ChannelController.dataChannelGet(cid);
					// Only the values sent are changed; the request leaves out empty ones.
					if (channel != null) {
						if (obj_req.has("cname"))
							channel.setDisplayName(cname);
						if (obj_req.has("cinfo"))
							channel.setDescription(cinfo);
						if (obj_req.has("cphoto"))
							channel.setPhotoId(cphoto);
					}
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
		}

		// The create and edit callbacks get the channel, which is null when it was not built or
		// not cached. The delete callback gets the id.
		if (listener != null) {
			switch (type) {
			case 0:
				listener.onGameboxChannelOperationCreate(resultCode, channel);
				break;
			case 1:
				listener.onGameboxChannelOperationDelete(resultCode, cid);
				break;
			case 2:
				listener.onGameboxChannelOperationEdit(resultCode, channel);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Handles a push saying a channel was deleted, where "iid" is the operator. It returns
	 * silently unless iid, gid and cid are all present. A channel missing from the cache is built
	 * from the push fields for the callback only and is not added to the cache. Nothing is removed
	 * from the cache or the gamebox here.
	 */
	public static void GameboxChannelPushRemoveEvent(String data) {
		try {
			JSONObject object = new JSONObject(data);
			String oid = object.optString("iid");
			String gid = object.optString("gid");
			String cid = object.optString("cid");
			if (Utils.isEmpty(oid) || Utils.isEmpty(gid) || Utils.isEmpty(cid))
				return;

			// 提取群数据
			AirChannel channel = ChannelController.dataChannelGet(cid);
			if (channel == null) {
				channel = new AirChannel();
				channel.setId(cid);
				channel.setCreatorId(oid);
				channel.setCreatorName(object.optString("in"));
				channel.setDisplayName(object.optString("cname"));
				channel.setPhotoId(object.optString("cphoto"));
				channel.setRoleRelation(AirChannel.RELATION_MEMBER);
				channel.setGameboxCode(gid);
			}

			// 触发事件
			if (channel != null && listener != null)
				listener.onGameboxChannelOperationDeletePush(channel);
		} catch (Exception e) {
		}
	}

	public static void GameboxChannelPushReferEvent(String data) {

	}

	/**
	 * Sends code 8045 with the channel's id and gamebox code. A null channel sends nothing.
	 */
	public static void GameboxChannelMemberList(AirChannel channel) {
		if (channel == null) {
			return;
		}
		JSONObject object = null;
		try {
			object = new JSONObject();
			object.put("uid", AccountController.getUserIpocId());
			object.put("pwd", AccountController.getUserPassword());
			object.put("cid", channel.getId());
			object.put("gid", channel.getGameboxCode());
			AccountInterface.systemInterface("8045", object.toString());
		} catch (JSONException e) {
		}
	}

	/**
	 * Same code 8045 request, for callers that hold only the ids.
	 */
	public static void GameboxChannelMemberList(String gameboxCode, String channelId) {
		JSONObject object = null;
		try {
			object = new JSONObject();
			object.put("uid", AccountController.getUserIpocId());
			object.put("pwd", AccountController.getUserPassword());
			object.put("cid", channelId);
			object.put("gid", gameboxCode);
			AccountInterface.systemInterface("8045", object.toString());
		} catch (JSONException e) {
		}
	}

	/**
	 * Replaces the cached channel's members when a successful reply lists any. If the reply has no
	 * members, the cached list is left as it was. The listener gets the channel's own member list
	 * when the channel is cached, and the freshly parsed list otherwise.
	 */
	public static void GameboxChannelMemberListEvent(int resultCode, String request, String response) {
		List<AirContact> members = new ArrayList<AirContact>();
		JSONObject obj_req = null;
		JSONObject obj_resp = null;
		AirChannel channel = null;
		try {
			obj_req = new JSONObject(request);
			String cid = obj_req.optString("cid");
			channel = ChannelController.dataChannelGet(cid);

			if (resultCode == 0 && response != null) {
				obj_resp = new JSONObject(response);
				JSONArray m = obj_resp.optJSONArray("m");
				if (m != null && m.length() > 0) {
					// The cached members are cleared only once the reply is known to contain
					// members, so an empty reply keeps the old ones.
					if (channel != null)
						channel.MembersClean();
					for (int i = 0; i < m.length(); i++) {
						JSONObject mi = m.optJSONObject(i);
						AirContact c = new AirContact();
						c.setIpocId(mi.optString("uid"));
						c.setDisplayName(mi.optString("uname"));
						c.setPhotoId(mi.optString("uphoto"));
						c.setSex(mi.optInt("sex"));
						c.setBirthday(mi.optString("birth"));
						c.setCusertype(mi.optInt("role"));
						members.add(c);
						if (channel != null) {
							channel.MembersGet().add(c);
						}
					}
				}

			}
		} catch (JSONException e) {
		}

		// When the request cannot be parsed, channel is null and the listener gets an empty list.
		if (listener != null)
			listener.onGameboxChannelMemberList(resultCode, channel, channel != null ? channel.MembersGet() : members);
	}

	/**
	 * Sends the operation only when the channel's role allows it and returns whether it was sent.
	 * An owner may use the five owner codes, a member may only leave, and RELATION_OTHER may join
	 * or answer an invite. Example: a member asking MEMBER_OPR_USER_OUT gets true, while an owner
	 * asking MEMBER_OPR_USER_IN gets false and nothing is sent.
	 */
	public static boolean GameboxChannelMemberOperation(AirChannel channel, int type, String[] uids) {
		boolean canOpr = false;
		if (channel != null) {
			// 角色关系: 0 群主, 1 成员, 10 被邀请
			if (channel.getRoleRelation() == AirChannel.RELATION_OWNER) {
				if (type == MEMBER_OPR_OWNER_ADD_USER || type == MEMBER_OPR_OWNER_REMOVE_USER
						|| type == MEMBER_OPR_OWNER_INVITE_USER || type == MEMBER_OPR_OWNER_APPROVE_ACCEPT
						|| type == MEMBER_OPR_OWNER_APPROVE_REJECT) {
					canOpr = true;
				}
			} else if (channel.getRoleRelation() == AirChannel.RELATION_MEMBER) {
				if (type == MEMBER_OPR_USER_OUT) {
					canOpr = true;
				}
			} else if (channel.getRoleRelation() == AirChannel.RELATION_OTHER) {
				if (type == MEMBER_OPR_USER_IN || type == MEMBER_OPR_USER_INVITE_ACCEPT
						|| type == MEMBER_OPR_USER_INVITE_REJECT) {
					canOpr = true;
				}
			}

			if (canOpr) {
				try {
					JSONObject object = new JSONObject();
					object.put("uid", AccountController.getUserIpocId());
					object.put("pwd", AccountController.getUserPassword());
					object.put("cid", channel.getId());
					object.put("gid", channel.getGameboxCode());
					object.put("type", type);
					// A null uids array leaves out "m". An empty array sends an empty "m".
					if (uids != null) {
						JSONArray m = new JSONArray();
						for (int i = 0; i < uids.length; i++) {
							m.put(uids[i]);
						}
						object.put("m", m);
					}
					AccountInterface.systemInterface("8043",
							object.toString());
				} catch (JSONException e) {
				}
			}
		}

		return canOpr;
	}

	/**
	 * Sends code 8043 without the role check that the AirChannel overload makes.
	 */
	public static void GameboxChannelMemberOperation(String cid, String gameboxId, int type, String[] uids) {
		try {
			JSONObject object = new JSONObject();
			object.put("uid", AccountController.getUserIpocId());
			object.put("pwd", AccountController.getUserPassword());
			object.put("cid", cid);
			object.put("gid", gameboxId);
			object.put("type", type);
			if (uids != null) {
				JSONArray m = new JSONArray();
				for (int i = 0; i < uids.length; i++) {
					m.put(uids[i]);
				}
				object.put("m", m);
			}
			AccountInterface.systemInterface("8043", object.toString());
		} catch (JSONException e) {
		}
	}

	/**
	 * Reads the gamebox, channel and operation type from the request. It changes local state only
	 * when both the gamebox and the channel are known locally. The listener still gets the channel
	 * object even after it has been removed from the cache.
	 */
	public static void GameboxChannelMemberOperationEvent(int resultCode, String request, String response) {
		JSONObject obj_req = null;
		AirGamebox gamebox = null;
		AirChannel channel = null;
		int opr_type = 0;

		try {
			obj_req = new JSONObject(request);
			String gameboxId = obj_req.optString("gid");
			String cid = obj_req.optString("cid");
			opr_type = obj_req.optInt("type");

			gamebox = getGamebox(gameboxId);
			channel = ChannelController.dataChannelGet(cid);

			if (resultCode == 0 && response != null) {
				if (gamebox != null && channel != null) {
					switch (opr_type) {
					case MEMBER_OPR_OWNER_ADD_USER: // 添加成功
					case MEMBER_OPR_OWNER_REMOVE_USER: // 移除成功
					case MEMBER_OPR_OWNER_APPROVE_ACCEPT: // 接受加入申请成功
						// The member list is fetched again through a new code 8045 request, so the
						// updated members arrive later through GameboxChannelMemberListEvent.
						GameboxChannelMemberList(channel);
						break;
					case MEMBER_OPR_USER_OUT: // 主动离开群成功
						// On leaving, the channel is dropped from the gamebox's list and from the
						// cache.
						if (gamebox != null && gamebox.getChannels() != null && !Utils.isEmpty(cid)) {
							for (int i = 0; i < gamebox.getChannels().size(); i++) {
								if (cid.equals(gamebox.getChannels().get(i).getId())) {
									gamebox.getChannels().remove(i);
									break;
								}
							}
						}
						ChannelController.dataChannelRemove(channel.getId());
						break;
					default:
						break;
					}
				}

			}
		} catch (JSONException e) {
		}

		if (listener != null)
			listener.onGameboxChannelMemberOperation(resultCode, channel, opr_type);
	}

	/**
	 * Handles a push saying a user asked to join a channel. It needs gid, cid and uid. A channel
	 * missing from the cache is appended with only its id, name and photo. A system message is
	 * recorded when a session matches the channel, and the listener gets the channel, the
	 * applicant and that message or null.
	 */
	public static void GameboxChannelMemberPushApplyEvent(String data) {
		try {
			JSONObject object = new JSONObject(data);
			String gameboxCode = object.optString("gid");
			String cid = object.optString("cid");
			String cname = object.optString("cname");
			String cphoto = object.optString("cphoto");
			String uid = object.optString("uid");
			if (Utils.isEmpty(gameboxCode) || Utils.isEmpty(cid) || Utils.isEmpty(uid))
				return;

			// 提取群数据
			AirChannel channel = ChannelController.dataChannelGet(cid);
			if (channel == null) {
				channel = new AirChannel();
				channel.setId(cid);
				channel.setDisplayName(cname);
				channel.setPhotoId(cphoto);
				ChannelController.dataChannelAppend(channel);
			}

			// 提取申请的用户
			AirContact contact = new AirContact();
			contact.setIpocId(uid);
			contact.setDisplayName(object.optString("uname"));
			contact.setPhotoId(object.optString("uphoto"));

			// 构建详细信息
			JSONObject detail = new JSONObject();
			// The applicant is written under the owner keys of the detail JSON, and there is no
			// member array.
			detail.put(JSON_PUSH_OWNER_ID, contact.getIpocId());
			detail.put(JSON_PUSH_OWNER_NAME, contact.getDisplayName());
			detail.put(JSON_PUSH_OWNER_PHOTO, contact.getPhotoId());
			detail.put(JSON_PUSH_GROUP_CNAME, cname);
			detail.put(JSON_PUSH_GROUP_CID, cid);
			detail.put(JSON_PUSH_GAMEBOX_GID, gameboxCode);

			// 记录一条群消息
			AirSession session = SessionController.SessionMatchChannel(channel);
			AirMessage message = null;
			if (session != null)
				message = MessageController.MessageSystem(session, null, detail.toString(),
						true, AirMessage.TYPE_CUSTOM_GROUP_MEMBER_APPLY);

			// 返回回调事件
			if (listener == null)
				return;
			listener.onGameboxChannelMemberPushApply(channel, contact, message);
		} catch (JSONException e) {
		}
	}

	/**
	 * "iid", "in" and "ipt" describe the operator. mtype 0 is passed to the listener as true. An
	 * unknown gamebox gets a placeholder built from the channel fields, and it is not added to
	 * gameAppList. No message is recorded and the listener is not called when "m" is missing or
	 * empty.
	 */
	public static void GameboxChannelMemberPushAddEvent(String data) {
		try {
			JSONObject object = new JSONObject(data);
			String oid = object.optString("iid");
			String oname = object.optString("in");
			String ophoto = object.optString("ipt");
			String gameboxCode = object.optString("gid");
			String cid = object.optString("cid");
			int mtype = object.optInt("mtype");
			if (Utils.isEmpty(oid) || Utils.isEmpty(gameboxCode) || Utils.isEmpty(cid))
				return;

			// 提取 gamebox 数据
			AirGamebox gamebox = getGamebox(gameboxCode);
			// The placeholder gamebox takes the channel's name and photo as its own name and icon.
			if (gamebox == null) {
				gamebox = new AirGamebox();
				gamebox.setCode(gameboxCode);
				gamebox.setName(object.optString("cname"));
				gamebox.setIconUrl(object.optString("cphoto"));
			}

			// 提取群数据
			AirChannel channel = ChannelController.dataChannelGet(cid);
			// Only a channel missing from the cache is created, as a plain member channel, and
			// attached to the gamebox. A channel that is already cached is left as it is.
			if (channel == null) {
				channel = new AirChannel();
				channel.setId(cid);
				channel.setCreatorId(oid);
				channel.setCreatorName(object.optString("in"));
				channel.setDisplayName(object.optString("cname"));
				channel.setPhotoId(object.optString("cphoto"));
				channel.setRoleRelation(AirChannel.RELATION_MEMBER);
				channel.setGameboxCode(gameboxCode);

				List<AirChannel> channels = gamebox.getChannels() != null ? gamebox.getChannels() : new ArrayList<AirChannel>();
				channels.add(channel);
				ChannelController.dataChannelAppend(channel);
				// The new channel joins the gamebox's channel list, or starts one.
				gamebox.setChannels(channels);
			}

			// 提取成员
			List<AirContact> contacts = null;
			// A missing or empty "m" leaves contacts null. That stops both the message and the
			// callback below.
			JSONArray m = object.optJSONArray("m");
			if (m != null && m.length() > 0) {
				contacts = new ArrayList<AirContact>();
				for (int i = 0; i < m.length(); i++) {
					JSONObject users = m.optJSONObject(i);
					AirContact c = new AirContact();
					c.setIpocId(users.optString("uid"));
					c.setDisplayName(users.optString("uname"));
					c.setPhotoId(users.optString("uphoto"));
					contacts.add(c);
				}
			}

			// 记录一条群消息
			AirSession session = SessionController.SessionMatchChannel(channel);
			AirMessage message = null;
			// A message needs both a session for the channel and at least one listed member.
			if (session != null && contacts != null) {
				JSONObject detail = new JSONObject();
				detail.put(JSON_PUSH_OWNER_ID, oid);
				detail.put(JSON_PUSH_OWNER_NAME, oname);
				detail.put(JSON_PUSH_OWNER_PHOTO, ophoto);
				JSONArray members = new JSONArray();
				for (int i = 0; i < contacts.size(); i++) {
					JSONObject member_u = new JSONObject();
					member_u.put(JSON_PUSH_MEMBER_ID, contacts.get(i).getIpocId());
					member_u.put(JSON_PUSH_MEMBER_NAME, contacts.get(i).getDisplayName());
					member_u.put(JSON_PUSH_MEMBER_PHOTO, contacts.get(i).getPhotoId());
					members.put(member_u);
				}
				detail.put(JSON_PUSH_MEMBER, members);
				message = MessageController.MessageSystem(session, null, detail.toString(), true,
						AirMessage.TYPE_CUSTOM_GROUP_MEMBER_ADD);
			}

			// 返回回调事件
			if (contacts == null || listener == null)
				return;
			listener.onGameboxChannelMemberPushAdd(channel, contacts, mtype == 0, message);
		} catch (JSONException e) {
		}
	}

	/**
	 * Handles a push saying members were removed. It needs iid, gid and cid. A channel missing
	 * from the cache is built as a member channel and appended. self is set when any listed uid is
	 * the current user, and the listener then gets that flag along with mtype 0 as a boolean.
	 */
	public static void GameboxChannelMemberPushDelEvent(String data) {
		try {
			JSONObject object = new JSONObject(data);
			String oid = object.optString("iid");
			String oname = object.optString("in");
			String ophoto = object.optString("ipt");
			String gameboxCode = object.optString("gid");
			String cid = object.optString("cid");
			int mtype = object.optInt("mtype");
			if (Utils.isEmpty(oid) || Utils.isEmpty(gameboxCode) || Utils.isEmpty(cid))
				return;

			// 提取 gamebox 数据
			AirGamebox gamebox = getGamebox(gameboxCode);

			// 提取群数据
			AirChannel channel = ChannelController.dataChannelGet(cid);
			// Unlike the add push, a new channel here goes into the cache but not into the
			// gamebox's channel list.
			if (channel == null) {
				channel = new AirChannel();
				channel.setId(cid);
				channel.setCreatorId(oid);
				channel.setCreatorName(oname);
				channel.setDisplayName(object.optString("cname"));
				channel.setPhotoId(object.optString("cphoto"));
				channel.setRoleRelation(AirChannel.RELATION_MEMBER);
				channel.setGameboxCode(gameboxCode);
				ChannelController.dataChannelAppend(channel);
			}

			// 提取成员
			boolean self = false;
			List<AirContact> contacts = null;
			JSONArray m = object.optJSONArray("m");
			if (m != null && m.length() > 0) {
				contacts = new ArrayList<AirContact>();
				for (int i = 0; i < m.length(); i++) {
					JSONObject users = m.optJSONObject(i);
					AirContact c = new AirContact();
					c.setIpocId(users.optString("uid"));
					c.setDisplayName(users.optString("uname"));
					c.setPhotoId(users.optString("uphoto"));
					contacts.add(c);
					// Example: "m" listing [A, current user] sets self, whatever the member's
					// position in the array.
					if (TextUtils.equals(c.getIpocId(), AccountController.getUserIpocId())) {
						self = true;
					}
				}
			}

			// 记录一条群消息
			AirMessage message = null;
			// With self set and the gamebox's channels known, the channel is removed from the
			// gamebox and the cache and no message is recorded. Otherwise, including self with an
			// unknown gamebox, a message is recorded when "m" lists members.
			if (self && gamebox != null && gamebox.getChannels() != null) {
				for (int i = 0; i < gamebox.getChannels().size(); i++) {
					if (TextUtils.equals(gamebox.getChannels().get(i).getId(), cid)) {
						gamebox.getChannels().remove(i);
						break;
					}
				}
				// The channel leaves the cache even when it was not in the gamebox's list. A
				// channel created just above is therefore appended and then removed.
				ChannelController.dataChannelRemove(channel.getId());
			} else {
				// When the message is skipped for lack of a session or members, message stays null
				// for the callback.
				AirSession session = SessionController.SessionMatchChannel(channel);
				if (session != null && contacts != null) {
					JSONObject detail = new JSONObject();
					detail.put(JSON_PUSH_OWNER_ID, oid);
					detail.put(JSON_PUSH_OWNER_NAME, oname);
					detail.put(JSON_PUSH_OWNER_PHOTO, ophoto);
					JSONArray members = new JSONArray();
					for (int i = 0; i < contacts.size(); i++) {
						JSONObject member_u = new JSONObject();
						member_u.put(JSON_PUSH_MEMBER_ID, contacts.get(i).getIpocId());
						member_u.put(JSON_PUSH_MEMBER_NAME, contacts.get(i).getDisplayName());
						member_u.put(JSON_PUSH_MEMBER_PHOTO, contacts.get(i).getPhotoId());
						members.put(member_u);
					}
					detail.put(JSON_PUSH_MEMBER, members);
					message = MessageController.MessageSystem(session, null, detail.toString(), true,
							AirMessage.TYPE_CUSTOM_GROUP_MEMBER_DEL);
				}
			}

			// 返回回调事件
			if (contacts == null || listener == null)
				return;
			listener.onGameboxChannelMemberPushDel(channel, contacts, mtype == 0, self, message);
		} catch (JSONException e) {
		}
	}

	public static void GameboxChannelMemberPushInviteEvent(String data) {
	}

	public static void GameboxChannelMemberPushInviteRejectEvent(String data) {
	}
}
