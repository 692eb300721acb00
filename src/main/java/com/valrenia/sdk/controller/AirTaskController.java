/*
 * Wraps the platform's task requests. Each do* method builds a JSON body with the logged-in user's
 * uid and pwd and passes it with a request code to AccountInterface.systemInterface, and each on*
 * method parses a reply and notifies registered listeners: echoed fields come from responeData and
 * the payload from customField. Task lists of types 2 and 3 and the category list are cached in
 * static fields behind loaded flags, so repeat requests are answered from memory until a refresh
 * or a pushed task clears the flag. findTaskByCode searches those caches and the last pushed or
 * put task, and detail, state and content replies write into whichever task it returns. A task
 * must therefore be cached before its detail can be requested.
 */
package com.valrenia.sdk.controller;

import android.text.TextUtils;
import android.util.Pair;

import com.valrenia.sdk.entity.AirArea;
import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirLocation;
import com.valrenia.sdk.entity.AirTask;
import com.valrenia.sdk.entity.AirTaskCategory;
import com.valrenia.sdk.entity.AirTaskCategorySub;
import com.valrenia.sdk.entity.AirTaskDetail;
import com.valrenia.sdk.entity.AirTaskDetail.BlindZone;
import com.valrenia.sdk.entity.AirTaskDetail.RestZone;
import com.valrenia.sdk.entity.AirTaskDetail.SignInSetting;
import com.valrenia.sdk.entity.AirTaskDetailLineMark;
import com.valrenia.sdk.entity.AirTaskMember;
import com.valrenia.sdk.entity.AirTaskReport;
import com.valrenia.sdk.util.Log;
import com.valrenia.sdk.util.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reached through getInstance; the task caches and loaded flags are static, while the listener
 * lists belong to the instance.
 */
public class AirTaskController {

    public final static String JSON_KEY_ID = "id";
    public final static String JSON_KEY_NAME = "name";
    public final static String JSON_KEY_TYPE = "type";
    public final static String JSON_KEY_AREA = "area";
    public final static String JSON_KEY_RADIUS = "radius";
    public final static String JSON_KEY_ACT = "act";

    /**
     * Operation codes sent as opr by sendTaskOpr; the value decides which task fields go into the
     * request body.
     */
    public static final int TSK_CASE_OPR_CREATE = 0;
    public static final int TSK_CASE_OPR_UPDATE = 1;
    public static final int TSK_CASE_OPR_DELETE = 2;
    public static AirTaskController instance = null;
    /**
     * Cache for list type 2, refilled in place by onTaskListGetEvent; getTaskListOfWork hands out
     * this same object, so callers see later refills.
     */
    private static List<AirTask> workTasks = new ArrayList<AirTask>();
    /**
     * Holds the last type 0 list reply; doTaskListGet never answers from it, but findTaskByCode
     * still searches it.
     */
    private static List<AirTask> allTasks = new ArrayList<AirTask>();
    /**
     * Cache for list type 3, reused only for the td and std pair recorded in checkTd and checkStd.
     */
    private static List<AirTask> checkTasks = new ArrayList<AirTask>();
    private static List<AirTaskCategory> categories = new ArrayList<AirTaskCategory>();
    /**
     * Last task given to putTask or received by onTaskDispatchEvent; findTaskByCode searches it
     * last, so a task that is in no list can still be resolved.
     */
    private static AirTask pendingTask = null;
    /**
     * Set when a type 2 list reply arrives and cleared by a refresh or a pushed type 2 task; while
     * it is set, doTaskListGet answers from workTasks without sending a request.
     */
    private static boolean workTasksLoaded = false;
    private static boolean checkTasksLoaded = false;
    /**
     * td and std echoed by the last type 3 reply, or null when the reply omitted them.
     */
    private static String checkTd = null;
    private static String checkStd = null;
    private static boolean categoriesLoaded = false;
    /**
     * One list per listener interface; setListener changes each under its own monitor, while the
     * dispatch loops read by index without that lock.
     */
    private List<AirTaskListener> taskListeners = new ArrayList<AirTaskListener>();
    private List<AirTaskSignInOffListener> signInOffListeners = new ArrayList<AirTaskSignInOffListener>();
    // copied on write, so a listener may unregister while the alerts are dispatched
    private List<AirTaskRestZoneEntryAlertListener> restZoneEntryAlertListeners = new CopyOnWriteArrayList<AirTaskRestZoneEntryAlertListener>();
    private List<AirTaskCategoryListListener> categoryListListeners = new ArrayList<AirTaskCategoryListListener>();
    private AirTaskPushListener pushListener = null;

    private AirTaskController() {
        super();
    }

    /**
     * Creates the instance lazily on the first call and returns the same one afterwards.
     */
    public static AirTaskController getInstance() {
        if (instance == null)
            instance = new AirTaskController();
        return instance;
    }

    /**
     * Adds or removes the object in every list whose interface it implements, so one object that
     * implements several listener interfaces is handled by a single call, and an object that
     * implements none is ignored. The lists allow duplicates: registering twice yields two
     * callbacks per event, and each unregister removes one occurrence.
     */
    private void setListener(boolean isRegister, Object taskListener) {
        if (taskListener instanceof AirTaskListener) {
            AirTaskListener callback = (AirTaskListener) taskListener;
            synchronized (taskListeners) {
                if (isRegister) {
                    taskListeners.add(callback);
                } else {
                    taskListeners.remove(callback);
                }
            }
        }
        if (taskListener instanceof AirTaskSignInOffListener) {
            AirTaskSignInOffListener callback = (AirTaskSignInOffListener) taskListener;
            synchronized (signInOffListeners) {
                if (isRegister) {
                    signInOffListeners.add(callback);
                } else {
                    signInOffListeners.remove(callback);
                }
            }
        }
        if (taskListener instanceof AirTaskRestZoneEntryAlertListener) {
            AirTaskRestZoneEntryAlertListener callback = (AirTaskRestZoneEntryAlertListener) taskListener;
            synchronized (restZoneEntryAlertListeners) {
                if (isRegister) {
                    restZoneEntryAlertListeners.add(callback);
                } else {
                    restZoneEntryAlertListeners.remove(callback);
                }
            }
        }
        if (taskListener instanceof AirTaskCategoryListListener) {
            AirTaskCategoryListListener callback = (AirTaskCategoryListListener) taskListener;
            synchronized (categoryListListeners) {
                if (isRegister) {
                    categoryListListeners.add(callback);
                } else {
                    categoryListListeners.remove(callback);
                }
            }
        }
    }

    public void AirTaskListenerRegister(Object taskListener) {
        setListener(true, taskListener);
    }

    public void AirTaskListenerUnRegister(Object taskListener) {
        setListener(false, taskListener);
    }

    /**
     * Only one push listener is kept: a new call replaces the previous one, and null makes
     * onTaskDispatchEvent do nothing.
     */
    public void setAirTalkPushListener(AirTaskPushListener listener) {
        pushListener = listener;
    }

    /**
     * Returns the live cache, not a copy; it stays empty until the first type 2 list reply and
     * changes whenever a later reply refills it.
     */
    public List<AirTask> getTaskListOfWork() {
        return workTasks;
    }

    public List<AirTask> getTaskListOfCheck() {
        return checkTasks;
    }

    /**
     * A null or empty title falls back to taskCase, so tt is empty only when taskCase is empty
     * too.
     */
    public void doTaskCaseOprCreate(String taskCase, String taskTitle, String taskCarNo, String taskDescription) {
        AirTask task = new AirTask();
        task.setTaskCase(taskCase);
        if (TextUtils.isEmpty(taskTitle)) {
            task.setTaskTitle(taskCase);
        } else {
            task.setTaskTitle(taskTitle);
        }
        task.setTaskCarNo(taskCarNo);
        task.setTaskDescription(taskDescription);
        sendTaskOpr(TSK_CASE_OPR_CREATE, task);
    }

    /**
     * Same as create, but also carries taskCode as tc to name the task being changed.
     */
    public void doTaskCaseOprUpdate(String taskCode, String taskCase, String taskTitle, String taskCarNo, String taskDescription) {
        AirTask task = new AirTask();
        task.setTaskCode(taskCode);
        task.setTaskCase(taskCase);
        if (TextUtils.isEmpty(taskTitle)) {
            task.setTaskTitle(taskCase);
        } else {
            task.setTaskTitle(taskTitle);
        }
        task.setTaskCarNo(taskCarNo);
        task.setTaskDescription(taskDescription);
        sendTaskOpr(TSK_CASE_OPR_UPDATE, task);
    }

    /**
     * Only the code is needed, because sendTaskOpr sends nothing but tc for a delete.
     */
    public void doTaskCaseOprDelete(String taskCode) {
        AirTask task = new AirTask();
        task.setTaskCode(taskCode);
        sendTaskOpr(TSK_CASE_OPR_DELETE, task);
    }

    /**
     * Create sends title, case, car number and description; update sends the same plus tc; delete
     * sends tc only. Any other opr value sends just the credentials and opr. A JSONException ends
     * the call silently, so nothing is sent and no listener is called.
     */
    private static void sendTaskOpr(int opr, AirTask airTask) {
        JSONObject data = new JSONObject();
        // When no user is logged in, uid and pwd are left out of the body rather than sent as
        // null.
        AirContact contact = AccountController.getUserInfo();
        try {
            //认证信息
            if (contact != null) {
                data.put("uid", contact.getIpocId());
                data.put("pwd", contact.getPwd());
            }
            //业务信息
            data.put("opr", opr);
            if (opr == TSK_CASE_OPR_CREATE) {
                data.put("tt", airTask.getTaskTitle());
                data.put("tcase", airTask.getTaskCase());
                data.put("tcar", airTask.getTaskCarNo());
                data.put("td", airTask.getTaskDescription());
            } else if (opr == TSK_CASE_OPR_UPDATE) {
                data.put("tc", airTask.getTaskCode());
                data.put("tt", airTask.getTaskTitle());
                data.put("tcase", airTask.getTaskCase());
                data.put("tcar", airTask.getTaskCarNo());
                data.put("td", airTask.getTaskDescription());
            } else if (opr == TSK_CASE_OPR_DELETE) {
                data.put("tc", airTask.getTaskCode());
            }
            AccountInterface.systemInterface(AccountController.isSubPlatform, "9013", data.toString());
        } catch (JSONException e) {
        }
    }

    /**
     * Rebuilds the affected task from the reply: opr, case, title, car number and description come
     * from responeData, and the task code comes from customField. If customField fails to parse,
     * opr is still reported but the task is null; on a nonzero error they stay 0 and null. Every
     * AirTaskListener is called in all cases.
     */
    public void onTaskOprEvent(int error, String responeData, String customField) {
        int resultOpr = 0;
        AirTask resultTask = null;

        if (error == 0) {
            JSONObject json = null;
            JSONObject customFieldJson = null;
            try {
                json = new JSONObject(responeData);
                resultOpr = json.optInt("opr");
                String resultTskCase = json.optString("tcase");
                String resultTitle = json.optString("tt");
                String resultCarNo = json.optString("tcar");
                String resultDescription = json.optString("td");
                customFieldJson = new JSONObject(customField);
                String resultCode = customFieldJson.optString("tc");
                resultTask = new AirTask();
                resultTask.setTaskCode(resultCode);
                resultTask.setTaskCase(resultTskCase);
                resultTask.setTaskTitle(resultTitle);
                resultTask.setTaskCarNo(resultCarNo);
                resultTask.setTaskDescription(resultDescription);
            } catch (JSONException e) {
            }
        }
        for (int i = 0; i < taskListeners.size(); i++) {
            taskListeners.get(i).onTaskOpr(error == 0, resultOpr, resultTask);
        }
    }

    /**
     * Types 2 and 3 are answered from cache when their loaded flag is set; type 0 and any other
     * type always produce a request. refresh matters only for types 2 and 3, where it clears the
     * flag so the cache check below fails. state is not part of the cache key, so a cached list is
     * returned whatever state is asked for.
     */
    public void doTaskListGet(int state, int type, String td, String std, boolean refresh) {
        boolean doReq = true;
        JSONObject data = new JSONObject();
        AirContact contact = AccountController.getUserInfo();

        if (refresh && (type != 0)) {
            if (type == 2) {
                workTasksLoaded = false;
            } else if (type == 3) {
                checkTasksLoaded = false;
            }
        }
        // check cache data
        if (type == 2 && workTasksLoaded) {
            // A cache hit still calls every listener, just as a reply would, so callers handle
            // both paths in onTaskListGet.
            for (int i = 0; i < taskListeners.size(); i++) {
                taskListeners.get(i).onTaskListGet(true, workTasks);
            }
            doReq = false;
        }
        // Example: after a reply that echoed td "a" and std "b", a call with type 3, "a", "b" and
        // refresh false calls listeners with checkTasks and sends nothing. TextUtils.equals treats
        // null and "" as different, so an empty td matches only a reply that echoed an empty td.
        if (type == 3 && checkTasksLoaded && TextUtils.equals(checkTd, td) && TextUtils.equals(checkStd, std)) {
            for (int i = 0; i < taskListeners.size(); i++) {
                taskListeners.get(i).onTaskListGet(true, checkTasks);
            }
            doReq = false;
        }

        if (doReq) {
            try {
                // Baisc information
                if (contact != null) {
                    data.put("uid", contact.getIpocId());
                    data.put("pwd", contact.getPwd());
                }

                // Request information
                data.put("state", state);
                data.put("typ", type);
                // td and std are sent only for type 3, and only when non-empty.
                if (type == 3) {
                    if (!TextUtils.isEmpty(td))
                        data.put("td", td);
                    if (!TextUtils.isEmpty(std))
                        data.put("std", std);
                }

                AccountInterface.systemInterface(AccountController.isSubPlatform, "9003", data.toString());

            } catch (JSONException e) {

            }
        }
    }

    /**
     * The reply's typ picks the list to refill: 0 fills allTasks, 2 fills workTasks, and 3 fills
     * checkTasks and records the echoed td and std. Any other typ, or a responeData that fails to
     * parse, leaves taskList null, so nothing is stored and listeners receive null.
     */
    public void onTaskListGetEvent(int error, String responeData, String customField) {
        List<AirTask> taskList = null;
        if (error == 0) {
            JSONObject json = null;
            try {
                json = new JSONObject(responeData);
                int tskType = json.optInt("typ");
                if (tskType == 0) {
                    taskList = allTasks;
                } else if (tskType == 2) {
                    // The loaded flag is set before the payload is parsed, so a customField that
                    // fails to parse still leaves the cache marked as loaded with its earlier
                    // contents.
                    workTasksLoaded = true;
                    taskList = workTasks;
                } else if (tskType == 3) {
                    checkTasksLoaded = true;
                    checkTd = json.optString("td", null);
                    checkStd = json.optString("std", null);
                    taskList = checkTasks;
                }

            } catch (JSONException e) {

            }

            JSONObject data = null;
            JSONArray datal = null;
            JSONArray datalMem = null;
            try {
                if (taskList != null) {
                    data = new JSONObject(customField);
                    datal = data.optJSONArray("r");
                    if (datal != null) {
                        // The list is cleared only when an r array is present, so a payload
                        // without r keeps the old entries. The list object itself is reused, so
                        // references returned earlier stay current.
                        taskList.clear();
                        for (int i = 0; i < datal.length(); i++) {
                            AirTask task = new AirTask();
                            task.setTaskCode(datal.optJSONObject(i).optString("tc"));
                            task.setTaskTitle(datal.optJSONObject(i).optString("tt"));
                            task.setTaskLeaderId(datal.optJSONObject(i).optString("tl"));
                            task.setTaskLeaderName(datal.optJSONObject(i).optString("tln"));
                            task.setTaskCreaterId(datal.optJSONObject(i).optString("tci"));
                            task.setTaskCreaterName(datal.optJSONObject(i).optString("tcn"));
                            task.setTaskDescription(datal.optJSONObject(i).optString("td"));
                            task.setTaskType(datal.optJSONObject(i).optInt("typ"));
                            datalMem = datal.getJSONObject(i).optJSONArray("m");
                            if (datalMem != null) {
                                List<AirTaskMember> members = new ArrayList<AirTaskMember>();
                                for (int j = 0; j < datalMem.length(); j++) {
                                    AirTaskMember member = new AirTaskMember();
                                    member.setTaskstate(datalMem.optJSONObject(j).optInt("ts"));
                                    member.setUid(datalMem.optJSONObject(j).optString("uid"));
                                    member.setUsername(datalMem.optJSONObject(j).optString("uname"));
                                    members.add(member);
                                    // The task's own state comes from the member entry whose uid
                                    // equals the logged-in user's id; if the user is not among the
                                    // members, the task state is not set here.
                                    if (TextUtils.equals(member.getUid(), AccountController.getUserIpocId())) {
                                        // get self task State
                                        task.setTaskState(member.getTaskstate());
                                    }
                                }
                                task.setMembers(members);
                            }
                            taskList.add(task);
                        }
                    }
                }
            } catch (JSONException e) {

            }
        }

        // Listeners are called on every reply: success is false on a nonzero error, and the chosen
        // list, or null, is passed as data.
        for (int i = 0; i < taskListeners.size(); i++) {
            taskListeners.get(i).onTaskListGet(error == 0, taskList);
        }
    }

    /**
     * Sends the new state as ts for task tc; the cached task changes only when the reply reaches
     * onTaskState.
     */
    public void doTaskState(String taskCode, int state) {
        JSONObject data = new JSONObject();
        AirContact contact = AccountController.getUserInfo();
        try {
            // Baisc information
            if (contact != null) {
                data.put("uid", contact.getIpocId());
                data.put("pwd", contact.getPwd());
            }

            // Request information
            data.put("tc", taskCode);
            data.put("ts", state);
            AccountInterface.systemInterface(AccountController.isSubPlatform, "9004", data.toString());

        } catch (JSONException e) {
        }
    }

    /**
     * Looks up the echoed tc among the cached tasks; if none matches, nothing is stored, but
     * listeners are still given the code.
     */
    public void onTaskState(int error, String responeData, String customField) {
        String taskCode = "";
        if (error == 0) {
            JSONObject json = null;
            try {
                json = new JSONObject(responeData);
                taskCode = json.optString("tc");
                AirTask task = findTaskByCode(taskCode);
                int tskState = json.optInt("ts");

                // state 5 leaves the cached task unchanged
                if (tskState != 5 && task != null) {
                    task.setTaskState(tskState);
                }

            } catch (JSONException e) {

            }
        }
        for (int i = 0; i < taskListeners.size(); i++) {
            taskListeners.get(i).onTaskState(error == 0, taskCode);
        }
    }

    /**
     * Requests the report list of one task; onTaskContentListGet stores the reply on the cached
     * task.
     */
    public void doTaskContentListGet(String taskCode) {
        JSONObject data = new JSONObject();
        AirContact contact = AccountController.getUserInfo();
        try {
            // Baisc information
            if (contact != null) {
                data.put("uid", contact.getIpocId());
                data.put("pwd", contact.getPwd());
            }

            // Request information
            data.put("tc", taskCode);
            AccountInterface.systemInterface(AccountController.isSubPlatform, "9005", data.toString());

        } catch (JSONException e) {
        }
    }

    /**
     * The task code comes from respone and the reports from the r array in customField, each
     * keeping desc, url and tm as strings. Without an r array reports stays null, and that null
     * also replaces the cached task's contents, dropping earlier reports.
     */
    public void onTaskContentListGet(int error, String respone, String customField) {
        String taskCode = "";
        ArrayList<AirTaskReport> reports = null;
        if (error == 0) {
            JSONObject json = null;
            JSONArray datal = null;
            try {
                json = new JSONObject(respone);
                taskCode = json.optString("tc");
                AirTask task = findTaskByCode(taskCode);
                json = new JSONObject(customField);
                datal = json.optJSONArray("r");
                if (datal != null) {
                    reports = new ArrayList<AirTaskReport>();
                    for (int i = 0; i < datal.length(); i++) {
                        AirTaskReport report = new AirTaskReport();
                        report.setDesc(datal.optJSONObject(i).optString("desc"));
                        report.setUrl(datal.optJSONObject(i).optString("url"));
                        report.setTime(datal.optJSONObject(i).optString("tm"));
                        reports.add(report);
                    }
                }
                if (task != null)
                    task.setContents(reports);
            } catch (JSONException e) {
            }
        }
        for (int i = 0; i < taskListeners.size(); i++) {
            taskListeners.get(i).onTaskContentListGet(error == 0, reports, taskCode);
        }
    }

    /**
     * Does nothing when taskCode is in no cache, so no listener is called; a list must be loaded
     * or a task put first. A detail already stored on the task is returned at once without a
     * request, whatever gpsType is passed, so gpsType affects only the first fetch.
     */
    public void doTaskDetailGet(String taskCode, int gpsType) {
        AirTask task = findTaskByCode(taskCode);
        if (task != null) {
            if (task.getAirTaskDetail() != null) {
                for (int i = 0; i < taskListeners.size(); i++) {
                    taskListeners.get(i).onTaskDetailGet(true, task.getAirTaskDetail(), taskCode);
                }
            } else {
                JSONObject data = new JSONObject();
                AirContact contact = AccountController.getUserInfo();
                try {
                    // Baisc information
                    if (contact != null) {
                        data.put("uid", contact.getIpocId());
                        data.put("pwd", contact.getPwd());
                    }
                    // Request information
                    data.put("tc", taskCode);
                    data.put("gpstype", gpsType);
                    AccountInterface.systemInterface(AccountController.isSubPlatform, "9008", data.toString());

                } catch (JSONException e) {
                }
            }
        }
    }

    /**
     * Builds an AirTaskDetail from customField and stores it on the task found by the echoed tc,
     * also copying taskContent into that task's description. Only the top-level fields and line
     * marks affect error; the sign-in, rest zone and blind zone parts each catch and log their own
     * failures and are left out of the detail without changing the result.
     */
    public void onTaskDetailGetEvent(int error, String responeData, String customField) {
        String taskCode = "";
        AirTaskDetail airTaskDetail = null;
        if (error == 0) {
            JSONObject json = null;
            JSONArray datal = null;
            try {
                json = new JSONObject(responeData);
                taskCode = json.optString("tc");
                AirTask task = findTaskByCode(taskCode);

                json = new JSONObject(customField);
                String taskDescription = json.optString("taskContent");
                airTaskDetail = new AirTaskDetail();
                airTaskDetail.setTaskCode(taskCode);
                airTaskDetail.setTaskName(json.optString("taskName"));
                airTaskDetail.setTaskMgr(json.optString("taskmgr"));
                airTaskDetail.setTaskContent(json.optString("taskContent"));
                airTaskDetail.setTaskRemark(json.optString("taskRemark"));

                // The pattern ends at minutes. The ":00" appended to each time lies past it, and
                // DateFormat.parse stops once the pattern is matched, so the suffix does not
                // change the result. A time that fails to parse sets error to 1, but the rest of
                // the detail is still built and stored, so listeners get success false with a
                // non-null detail.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                try {
                    airTaskDetail.setTaskStartTime(sdf.parse(json.optString("taskStm") + ":00"));
                    airTaskDetail.setTaskEndTime(sdf.parse(json.optString("taskEtm") + ":00"));
                } catch (ParseException e) {
                    error = 1;
                }
                airTaskDetail.setLineCode(json.optString("lineCode"));
                airTaskDetail.setLineName(json.optString("lineName"));
                // optDouble gives NaN and optInt gives 0 when a key is missing, so an absent speed
                // reads as NaN rather than 0.
                airTaskDetail.setSpeed(json.optDouble("speed"));
                airTaskDetail.setASpeed(json.optDouble("aspeed"));
                airTaskDetail.setDistance(json.optInt("distance"));
                airTaskDetail.setRestTime(json.optInt("resttm"));
                // Each line mark takes y as latitude and x as longitude; the list is set on the
                // detail only when linemark is present.
                datal = json.optJSONArray("linemark");
                List<AirTaskDetailLineMark> linemarks;
                if (datal != null) {
                    linemarks = new ArrayList<AirTaskDetailLineMark>();
                    for (int i = 0; i < datal.length(); i++) {
                        AirTaskDetailLineMark linemark = new AirTaskDetailLineMark();
                        linemark.setMark(datal.optJSONObject(i).optString("m"));
                        linemark.setLatitude(datal.optJSONObject(i).optDouble("y"));
                        linemark.setLongitude(datal.optJSONObject(i).optDouble("x"));
                        linemark.setType(datal.optJSONObject(i).optInt("t"));
                        linemark.setName(datal.optJSONObject(i).optString("n"));
                        linemark.setMaxSpeed(datal.optJSONObject(i).optDouble("hs"));
                        linemark.setRestTime(datal.optJSONObject(i).optInt("resttm"));
                        linemark.setLongTime(datal.optJSONObject(i).optInt("longtm"));
                        linemark.setMinSpeed(datal.optJSONObject(i).optDouble("s"));
                        linemark.setAvgSpeed(datal.optJSONObject(i).optDouble("aspeed"));
                        linemarks.add(linemark);
                    }
                    airTaskDetail.setLinemarks(linemarks);
                }

                    // The sign-in window uses the same minute pattern as the task times; a missing
                    // key, a bad area or an unparsable time drops the whole sign-in setting.
                    JSONObject signInObj = json.optJSONObject("signin");
                    if (signInObj != null) {
                        try {
                            AirTaskDetail.SignInSetting signIn = new AirTaskDetail.SignInSetting();
                            signIn.area = parseArea(signInObj, "area");
                            signIn.from = sdf.parse(signInObj.getString("signTmS"));
                            signIn.to = sdf.parse(signInObj.getString("signTmE"));
                            airTaskDetail.setSignInSetting(signIn);
                        } catch (Exception e) {
                            Log.e(AirTaskController.class, "onTaskDetailGetEvent: parse signInSetting Exception: "
                                    + e.toString()
                                    + "; Call stack:\n"
                                    + Utils.getStrCallStack(e));
                        }
                    }

                    datal = json.optJSONArray("restarea");
                    if (datal != null) {
                        // Periods are times of day: parsing with HH:mm:ss gives milliseconds from
                        // the epoch to that time on the epoch day in the default time zone. In a
                        // UTC zone, s "01:30:00" becomes 5400000. Start and end are kept as a pair
                        // in that order.
                        SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss");
                        for (int i = 0; i < datal.length(); ++i) {
                            try {
                                JSONObject rzIn = datal.getJSONObject(i);
                                AirTaskDetail.RestZone restZone = new AirTaskDetail.RestZone();
                                restZone.id = rzIn.getString("id");
                                restZone.name = rzIn.optString("name");
                                restZone.area = parseArea(rzIn, "area");
                                restZone.duration = rzIn.optInt("duration");
                                // parse rest periods
                                JSONArray jPeriods = rzIn.optJSONArray("periods");
                                for (int k = 0; jPeriods != null && k < jPeriods.length(); ++k) {
                                    JSONObject jPeriod = jPeriods.getJSONObject(k);
                                    long tStart = sdf2.parse(jPeriod.getString("s")).getTime();
                                    long tEnd = sdf2.parse(jPeriod.getString("e")).getTime();
                                    Pair<Long, Long> period = new Pair<Long, Long>(tStart, tEnd);
                                    restZone.periods.add(period);
                                }
                                // The zone is added only after its id, area and every period have
                                // parsed, so one bad period skips the whole zone while later zones
                                // are still tried.
                                airTaskDetail.getRestZones().add(restZone);
                            } catch (Exception e) {
                                Log.e(AirTaskController.class, "onTaskDetailGetEvent: parse rest zones Exception: "
                                        + e.toString()
                                        + "; Call stack:\n"
                                        + Utils.getStrCallStack(e));
                            }
                        }
                    }

                    datal = json.optJSONArray("blindarea");
                    if (datal != null) {
                        for (int i = 0; i < datal.length(); ++i) {
                            try {
                                JSONObject bzIn = datal.getJSONObject(i);
                                AirTaskDetail.BlindZone blindZone = new AirTaskDetail.BlindZone();
                                // getString makes id mandatory; a blind zone without it, or with
                                // an area that fails to parse, is skipped.
                                blindZone.id = bzIn.getString("id");
                                blindZone.name = bzIn.optString("name");
                                blindZone.area = parseArea(bzIn, "area");
                                airTaskDetail.getBlindZones().add(blindZone);
                            } catch (Exception e) {
                                Log.e(AirTaskController.class, "onTaskDetailGetEvent: parse blind zones Exception: "
                                        + e.toString()
                                        + "; Call stack:\n"
                                        + Utils.getStrCallStack(e));
                            }
                        }
                    }

                // The detail is stored even after a time failed to parse, so doTaskDetailGet will
                // later return it from cache without asking again.
                if (task != null) {
                    task.setAirTaskDetail(airTaskDetail);
                    task.setTaskDescription(taskDescription);
                }
            } catch (JSONException e) {
                error = 1;
            }
        }
        for (int i = 0; i < taskListeners.size(); i++) {
            taskListeners.get(i).onTaskDetailGet(error == 0, airTaskDetail, taskCode);
        }
    }

    /**
     * radius and type are optional, while the object under key, its vertexes array and each
     * vertex's x and y are required. Any missing one throws JSONException to the caller, which
     * then drops that zone or sign-in setting. Vertices are appended in array order.
     */
    static private AirArea parseArea(JSONObject region, String key) throws JSONException {
        AirArea area = new AirArea();
        JSONObject jAreaIn = region.getJSONObject(key);
        area.radius = jAreaIn.optDouble("radius");
        area.type = jAreaIn.optInt("type");
        JSONArray jVertexes = jAreaIn.getJSONArray("vertexes");

        for (int j = 0; j < jVertexes.length(); ++j) {
            JSONObject v = jVertexes.getJSONObject(j);
            AirLocation l = new AirLocation();
            l.setX(v.getDouble("x"));
            l.setY(v.getDouble("y"));
            area.vertexes.add(l);
        }
        return area;
    }

    /**
     * Sends only when the task is cached, because taskName is read from its title; only uid is
     * added, with no pwd. x, y, tm and m are sent as the caller's strings, and speed as an int.
     */
    public void doTaskAlarmWarning(String taskCode, int alarmType, String alarmTime, String x, String y, int speed, String msg) {
        AirTask t = findTaskByCode(taskCode);
        if (t != null) {
            JSONObject data = new JSONObject();
            AirContact contact = AccountController.getUserInfo();
            try {
                // Baisc information
                if (contact != null) {
                    data.put("uid", contact.getIpocId());
                }
                // Request information
                data.put("tc", taskCode);
                data.put("taskName", t.getTaskTitle());
                data.put("at", alarmType);
                data.put("tm", alarmTime);
                data.put("x", x);
                data.put("y", y);
                data.put("s", speed);
                data.put("m", msg);
                AccountInterface.systemInterface(AccountController.isSubPlatform, "9009", data.toString());

            } catch (JSONException e) {

            }
        }
    }

    /**
     * The reply payload is not read; listeners learn only whether error was 0.
     */
    public void onTaskAlarmWarningEvent(int error, String responeData, String customField) {
        for (int i = 0; i < taskListeners.size(); i++) {
            taskListeners.get(i).onTaskAlarm(error == 0);
        }
    }

    /**
     * toJson reads location fields, so a null location throws here; any exception while building
     * or sending is logged, and no request goes out.
     */
    public void doTaskSignInOff(TaskSignInOff taskSignInOff) {
        try {
            String json = taskSignInOff.toJson();
            AccountInterface.systemInterface(AccountController.isSubPlatform, "9010", json);
        } catch (Exception e) {
            Log.e(AirTaskController.class, "doTaskSignInOff: Exception: "
                    + e.toString()
                    + "; Call stack:\n"
                    + Utils.getStrCallStack(e));
        }
    }

    /**
     * Reported only to signInOffListeners. taskCode and action stay "" and 0 when error is nonzero
     * or respone fails to parse.
     */
    public void onTaskSignInOff(int error, String responeData, String customField) {
        String taskCode = "";
        int action = 0;
        if (error == 0) {
            try {
                JSONObject json = new JSONObject(responeData);
                taskCode = json.optString("tc");
                action = json.optInt("act");
            } catch (JSONException e) {
                Log.e(AirTaskController.class, "onTaskSignInOff: Exception: "
                        + e.toString()
                        + "; Call stack:\n"
                        + Utils.getStrCallStack(e));
            }
        }
        for (int i = 0; i < signInOffListeners.size(); i++) {
            signInOffListeners.get(i).onTaskSignInOff(error == 0, taskCode, action);
        }
    }

    /**
     * Same pattern as doTaskSignInOff: build errors are logged and nothing is sent.
     */
    public void doTaskRestZoneEntryAlert(TaskRestZoneEntryAlert taskRestZoneEntryAlert) {
        try {
            String json = taskRestZoneEntryAlert.toJson();
            AccountInterface.systemInterface(AccountController.isSubPlatform, "9011", json);
        } catch (Exception e) {
            Log.e(AirTaskController.class, "doTaskRestZoneEntryAlert: Exception: "
                    + e.toString()
                    + "; Call stack:\n"
                    + Utils.getStrCallStack(e));
        }
    }

    /**
     * Mirrors onTaskSignInOff, with the zone code read from rcode.
     */
    public void onTaskRestZoneEntryAlert(int error, String responeData, String customField) {
        String taskCode = "";
        String zoneCode = "";
        int action = 0;
        if (error == 0) {
            try {
                JSONObject json = new JSONObject(responeData);
                taskCode = json.optString("tc");
                zoneCode = json.optString("rcode");
                action = json.optInt("act");
            } catch (JSONException e) {
                Log.e(AirTaskController.class, "onTaskRestZoneEntryAlert: Exception: "
                        + e.toString()
                        + "; Call stack:\n"
                        + Utils.getStrCallStack(e));
            }
        }
        for (AirTaskRestZoneEntryAlertListener l : restZoneEntryAlertListeners)
            l.onTaskRestZoneEntryAlert(error == 0, taskCode, zoneCode, action);
    }

    /**
     * Answers from the static categories list once it is loaded, and otherwise sends a request
     * with the credentials only; refresh forces the request.
     */
    public void doTaskCategoryListGet(boolean refresh) {
        if (refresh) {
            categoriesLoaded = false;
        }
        if (categoriesLoaded) {
            for (AirTaskCategoryListListener l : categoryListListeners) {
                l.onTaskCategoryListGet(true, categories);
            }
        } else {
            JSONObject data = new JSONObject();
            AirContact contact = AccountController.getUserInfo();
            try {
                // Baisc information
                if (contact != null) {
                    data.put("uid", contact.getIpocId());
                    data.put("pwd", contact.getPwd());
                }
                AccountInterface.systemInterface(AccountController.isSubPlatform, "9012", data.toString());

            } catch (JSONException e) {
            }
        }
    }

    /**
     * On success the list is cleared and marked loaded before parsing, so a customField that fails
     * to parse leaves it empty but loaded. On error the current list is passed unchanged with
     * success false.
     */
    public void onTaskCategoryListGetEvent(int error, String responeData, String customField) {
        if (error == 0) {
            categories.clear();
            categoriesLoaded = true;
            try {
                JSONObject json = new JSONObject(customField);
                JSONArray data = json.optJSONArray("r");
                if (data != null) {
                    for (int i = 0; i < data.length(); i++) {
                        AirTaskCategory category = new AirTaskCategory();
                        category.setCategoryId(data.optJSONObject(i).optString("td"));
                        category.setCategoryName(data.optJSONObject(i).optString("tdname"));
                        JSONArray sub = data.optJSONObject(i).optJSONArray("m");
                        // Sub-categories are set only for a non-empty m array, so a category
                        // without any keeps whatever AirTaskCategory starts with.
                        if (sub != null && sub.length() > 0) {
                            List<AirTaskCategorySub> subs = new ArrayList<AirTaskCategorySub>();
                            for (int j = 0; j < sub.length(); j++) {
                                AirTaskCategorySub subCategory = new AirTaskCategorySub();
                                // Each sub-category records its parent's td as superId.
                                subCategory.setSuperId(category.getCategoryId());
                                subCategory.setCategoryId(sub.optJSONObject(j).optString("std"));
                                subCategory.setCategoryName(sub.optJSONObject(j).optString("stdname"));
                                subs.add(subCategory);
                            }
                            category.setSubCategorys(subs);
                        }
                        categories.add(category);
                    }
                }

            } catch (JSONException e) {
            }
        }

        for (AirTaskCategoryListListener l : categoryListListeners) {
            l.onTaskCategoryListGet(error == 0, categories);
        }
    }

    /**
     * Makes the task findable by findTaskByCode when it is in no list, replacing any task kept
     * from the last push.
     */
    public void putTask(AirTask task) {
        pendingTask = task;
    }

    /**
     * Searches workTasks, then checkTasks, then allTasks, then pendingTask, and returns the first
     * task whose code matches, or null. taskCode must not be null while any list is non-empty,
     * because equals is called on it.
     */
    public AirTask findTaskByCode(String taskCode) {
        AirTask task = null;
        boolean found = false;
        for (int i = 0; i < workTasks.size(); i++) {
            if (taskCode.equals(workTasks.get(i).getTaskCode())) {
                task = workTasks.get(i);
                found = true;
                break;
            }
        }

        if (!found) {
            for (int i = 0; i < checkTasks.size(); i++) {
                if (taskCode.equals(checkTasks.get(i).getTaskCode())) {
                    task = checkTasks.get(i);
                    found = true;
                    break;
                }
            }
        }
        if (!found) {
            for (int i = 0; i < allTasks.size(); i++) {
                if (taskCode.equals(allTasks.get(i).getTaskCode())) {
                    task = allTasks.get(i);
                    found = true;
                    break;
                }
            }
        }
        if (!found) {
            if (pendingTask != null && TextUtils.equals(pendingTask.getTaskCode(), taskCode))
                task = pendingTask;
        }
        return task;
    }

    /**
     * Acts only when a push listener is set. The task is parsed like a list entry plus tcar,
     * becomes pendingTask so findTaskByCode can resolve it, and clears the loaded flag of its type
     * so the next doTaskListGet for type 2 or 3 fetches again.
     */
    public void onTaskDispatchEvent(String customField) {
        if (pushListener != null) {
            String tskTitle = null;
            AirTask airTask = new AirTask();
            try {
                JSONObject data = new JSONObject(customField);
                JSONArray datalMem = null;
                airTask.setTaskCode(data.optString("tc"));
                airTask.setTaskTitle(data.optString("tt"));
                airTask.setTaskLeaderId(data.optString("tl"));
                airTask.setTaskLeaderName(data.optString("tln"));
                airTask.setTaskCreaterId(data.optString("tci"));
                airTask.setTaskCreaterName(data.optString("tcn"));
                airTask.setTaskDescription(data.optString("td"));
                airTask.setTaskCarNo(data.optString("tcar"));
                airTask.setTaskType(data.optInt("typ"));
                datalMem = data.optJSONArray("m");
                if (datalMem != null) {
                    List<AirTaskMember> members = new ArrayList<AirTaskMember>();
                    for (int j = 0; j < datalMem.length(); j++) {
                        AirTaskMember member = new AirTaskMember();
                        member.setTaskstate(datalMem.optJSONObject(j).optInt("ts"));
                        member.setUid(datalMem.optJSONObject(j).optString("uid"));
                        member.setUsername(datalMem.optJSONObject(j).optString("uname"));
                        members.add(member);
                        if (TextUtils.equals(member.getUid(), AccountController.getUserIpocId())) {
                            // get self task State
                            airTask.setTaskState(member.getTaskstate());
                        }
                    }
                    airTask.setMembers(members);
                }

                if (airTask.getTaskType() != 0) {
                    if (airTask.getTaskType() == 2) {
                        workTasksLoaded = false;
                    } else if (airTask.getTaskType() == 3) {
                        checkTasksLoaded = false;
                    }
                }

                pendingTask = airTask;
                tskTitle = airTask.getTaskTitle();
            } catch (Exception e) {
            }

            // optString returns "" rather than null, so tskTitle is non-null exactly when parsing
            // reached the end of the try; the listener is skipped when customField did not parse.
            if (tskTitle != null) {
                pushListener.onTaskDispatch(airTask);
            }
        }
    }

    /**
     * Callbacks for requests made through the do* methods; onTaskListGet and onTaskDetailGet also
     * fire from cache without any request.
     */
    public interface AirTaskListener {
        void onTaskOpr(boolean success, int opr, AirTask airTask);

        void onTaskListGet(boolean success, List<AirTask> taskList);

        void onTaskState(boolean success, String taskCode);

        void onTaskContentListGet(boolean success, ArrayList<AirTaskReport> reportList, String taskCode);

        void onTaskDetailGet(boolean success, AirTaskDetail airTaskDetail, String taskCode);

        void onTaskAlarm(boolean success);
    }

    public interface AirTaskSignInOffListener {
        void onTaskSignInOff(boolean success, String taskCode, int action);
    }

    public interface AirTaskRestZoneEntryAlertListener {
        void onTaskRestZoneEntryAlert(boolean success, String taskCode, String zoneCode, int action);
    }

    public interface AirTaskCategoryListListener {
        void onTaskCategoryListGet(boolean success, List<AirTaskCategory> categorys);
    }

    public interface AirTaskPushListener {
        public void onTaskDispatch(AirTask airTask);
    }

    /**
     * Request body for doTaskSignInOff; action is ACT_SIGNIN or ACT_SIGNOFF and is sent as act.
     */
    public static class TaskSignInOff {
        public static final int ACT_SIGNIN = 0;					// action - signin
        public static final int ACT_SIGNOFF = 1;				// action - signoff

        public static final String JSON_KEY_COORD_SYS = "tp";
        public static final String JSON_KEY_ADDRESS = "address";

        private AirLocation location;
        private String taskCode;
        private int action;

        public TaskSignInOff(AirLocation _location, String _taskCode, int _action) {
            this.location = _location;
            this.taskCode = _taskCode;
            this.action = _action;
        }

        /**
         * Reads uid and pwd when called, not at construction, so the current login is used.
         * location must be non-null; its coordinate system and address go under tp and address.
         */
        public String toJson() throws JSONException {
            JSONObject data = new JSONObject();
            AirContact contact = AccountController.getUserInfo();
            // 认证信息
            if (contact != null) {
                data.put("uid", contact.getIpocId());
                data.put("pwd", contact.getPwd());
            }

            // 业务信息
            data.put("tc", taskCode);
            data.put("x", location.getX());
            data.put("y", location.getY());
            data.put(JSON_KEY_COORD_SYS, location.getCoordSys());
            data.put(JSON_KEY_ADDRESS, location.getAddrStr());
            data.put("act", action);
            return data.toString();
        }
    }

    /**
     * Request body for doTaskRestZoneEntryAlert; action is ACT_ENTRY or ACT_EXIT, and the zone
     * code goes under rcode.
     */
    public static class TaskRestZoneEntryAlert {
        public static final int ACT_ENTRY = 0;					// action - entry
        public static final int ACT_EXIT = 1;						// action - exit


        public static final String JSON_KEY_ZONE = "rcode";

        private AirLocation location;
        private String taskCode;
        private String zoneCode;
        private int action;

        public TaskRestZoneEntryAlert(AirLocation _location, String _taskCode, String _zoneCode, int _action) {
            this.location = _location;
            this.taskCode = _taskCode;
            this.zoneCode = _zoneCode;
            this.action = _action;
        }

        /**
         * Unlike TaskSignInOff, only x and y of the location are sent, with no coordinate system
         * or address.
         */
        public String toJson() throws JSONException {
            JSONObject data = new JSONObject();
            AirContact contact = AccountController.getUserInfo();
            // 认证信息
            if (contact != null) {
                data.put("uid", contact.getIpocId());
                data.put("pwd", contact.getPwd());
            }

            // 业务信息
            data.put("tc", taskCode);
            data.put(JSON_KEY_ZONE, zoneCode);
            data.put("x", location.getX());
            data.put("y", location.getY());
            data.put(AirTaskController.JSON_KEY_ACT, action);
            return data.toString();
        }
    }
}
