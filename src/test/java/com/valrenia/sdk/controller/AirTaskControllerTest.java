/*
 * Checks the task controller singleton against the stub task server. It covers creating, updating
 * and deleting cases, listing and caching tasks by type, task states, reports, details with their
 * zones, alarms, sign-in and sign-off, rest-zone alerts, categories and pushed dispatches. One
 * ListenerCalls proxy implements all five listener interfaces and records each call as the method
 * name followed by its arguments. Several tests list the tasks first through loadTasks, and an
 * unknown code such as T9 either fails or gets no callback.
 */
package com.valrenia.sdk.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valrenia.sdk.AppTestBase;
import com.valrenia.sdk.ListenerCalls;
import com.valrenia.sdk.entity.AirLocation;
import com.valrenia.sdk.entity.AirTask;
import com.valrenia.sdk.entity.AirTaskCategory;
import com.valrenia.sdk.entity.AirTaskDetail;
import com.valrenia.sdk.entity.AirTaskReport;
import com.valrenia.stub.StubTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.List;

public class AirTaskControllerTest extends AppTestBase {

    private final AirTaskController tasks = AirTaskController.getInstance();
    private final ListenerCalls app = new ListenerCalls();
    private AirTaskController.AirTaskPushListener listener;

    @Before
    public void loginAlice() {
        listener = app.listener(AirTaskController.AirTaskPushListener.class, AirTaskController.AirTaskListener.class,
                AirTaskController.AirTaskSignInOffListener.class, AirTaskController.AirTaskRestZoneEntryAlertListener.class,
                AirTaskController.AirTaskCategoryListListener.class);
        tasks.AirTaskListenerRegister(listener);
        // The same proxy serves as both the task listener and the push listener.
        tasks.setAirTalkPushListener(listener);
        assertEquals(0, login("1001", "pw"));
    }

    @After
    public void unregister() {
        // The controller is a singleton, so the proxy is removed after each test; otherwise the
        // next test's calls would reach this test's recorder.
        tasks.AirTaskListenerUnRegister(listener);
        tasks.setAirTalkPushListener(null);
    }

    /** Loads Alice's work (T1) and check (T2) tasks, as an app does before it works on them. */
    private void loadTasks() {
        tasks.doTaskListGet(0, AirTask.TASK_TYPE_NOTIFY_WORK, null, null, true);
        tasks.doTaskListGet(0, AirTask.TASK_TYPE_NOTIFY_CHECK, "c1", "c1n", true);
        idle();
        // Dropping the list callbacks leaves each test seeing only the calls it makes itself, so
        // calls.get(0) is its first call.
        app.calls.clear();
    }

    @Test
    public void taskCasesAreCreatedUpdatedAndDeleted() {
        tasks.doTaskCaseOprCreate("case-9", "", "B-1", "Fetch parts");
        idle();
        // The created task is argument 3 and argument 2 is the operation; the code the server
        // gives the case is what update and delete use.
        AirTask created = (AirTask) app.last("onTaskOpr")[3];
        assertEquals(true, app.last("onTaskOpr")[1]);
        assertEquals("case-9", created.getTaskTitle());
        String tc = created.getTaskCode();
        tasks.doTaskCaseOprUpdate(tc, "case-9", "Parts run", "B-2", "Fetch two parts");
        idle();
        assertEquals(AirTaskController.TSK_CASE_OPR_UPDATE, app.last("onTaskOpr")[2]);
        assertEquals("Parts run", ((AirTask) app.last("onTaskOpr")[3]).getTaskTitle());
        assertEquals(tc, ((AirTask) app.last("onTaskOpr")[3]).getTaskCode());
        tasks.doTaskCaseOprDelete(tc);
        idle();
        assertEquals(AirTaskController.TSK_CASE_OPR_DELETE, app.last("onTaskOpr")[2]);
        assertEquals(tc, ((AirTask) app.last("onTaskOpr")[3]).getTaskCode());
        tasks.doTaskCaseOprDelete(tc);
        idle();
        // Deleting the same case a second time fails, with operation 0 and no task.
        assertArrayEquals(new Object[]{"onTaskOpr", false, 0, null}, app.last("onTaskOpr"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void tasksAreListedByStateAndTypeAndCached() {
        tasks.doTaskListGet(0, AirTask.TASK_TYPE_NOTIFY_WORK, null, null, true);
        idle();
        List<AirTask> work = (List<AirTask>) app.last("onTaskListGet")[2];
        assertEquals("T1", work.get(0).getTaskCode());
        assertEquals("Bob", work.get(0).getTaskLeaderName());
        assertEquals(work, tasks.getTaskListOfWork());
        // The check list filtered by c1 and other is empty, while the pair c1 and c1n used in
        // loadTasks finds T2.
        tasks.doTaskListGet(0, AirTask.TASK_TYPE_NOTIFY_CHECK, "c1", "other", true);
        idle();
        assertTrue(((List<AirTask>) app.last("onTaskListGet")[2]).isEmpty());
        app.calls.clear();
        // With the last argument false, the cached work list is delivered at once, with no idle
        // needed.
        tasks.doTaskListGet(0, AirTask.TASK_TYPE_NOTIFY_WORK, null, null, false);
        assertEquals(work, app.last("onTaskListGet")[2]);
        // A navigate list succeeds with a null list.
        tasks.doTaskListGet(0, AirTask.TASK_TYPE_NAVIGATE, null, null, true);
        idle();
        assertArrayEquals(new Object[]{"onTaskListGet", true, null}, app.last("onTaskListGet"));
    }

    @Test
    public void aTaskStateIsSetExceptByAHeartbeat() {
        loadTasks();
        tasks.doTaskState("T1", AirTask.STATE_DOING);
        // A heartbeat is reported as success yet leaves the state at doing, as the assertion after
        // idle shows.
        tasks.doTaskState("T1", AirTask.STATE_HEARTBEAT);
        // An unknown code fails with an empty task code.
        tasks.doTaskState("T9", AirTask.STATE_DOING);
        idle();
        assertArrayEquals(new Object[]{"onTaskState", true, "T1"}, app.calls.get(0));
        assertArrayEquals(new Object[]{"onTaskState", true, "T1"}, app.calls.get(1));
        assertArrayEquals(new Object[]{"onTaskState", false, ""}, app.calls.get(2));
        assertEquals(AirTask.STATE_DOING, tasks.findTaskByCode("T1").getTaskState());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aTasksReportsAreListed() {
        loadTasks();
        tasks.doTaskContentListGet("T1");
        idle();
        List<AirTaskReport> reports = (List<AirTaskReport>) app.last("onTaskContentListGet")[2];
        assertEquals("Loaded", reports.get(0).getDesc());
        assertEquals("T1", app.last("onTaskContentListGet")[3]);
        // The reports are also stored on the cached task, and argument 3 names the task they
        // belong to.
        assertEquals(reports, tasks.findTaskByCode("T1").getContents());
    }

    @Test
    public void detailsHoldTheirZonesWithOrWithoutALineAndAreCached() {
        loadTasks();
        tasks.doTaskDetailGet("T1", 0);
        idle();
        AirTaskDetail t1 = (AirTaskDetail) app.last("onTaskDetailGet")[2];
        assertEquals("Harbour line", t1.getLineName());
        assertEquals("Bob", t1.getTaskMgr());
        assertEquals("A", t1.getLinemarks().get(0).getMark());
        assertEquals(1, t1.getRestZones().get(0).periods.size());
        assertNotNull(t1.getSignInSetting());
        // T2 has no line, yet its detail still carries a sign-in area of three vertexes and a
        // blind zone.
        tasks.doTaskDetailGet("T2", 0);
        idle();
        AirTaskDetail t2 = (AirTaskDetail) app.last("onTaskDetailGet")[2];
        assertEquals(true, app.last("onTaskDetailGet")[1]);
        assertEquals(3, t2.getSignInSetting().area.vertexes.size());
        assertEquals("Tunnel", t2.getBlindZones().get(0).name);
        // A second request for T1 is answered from the cache at once, with the same object.
        tasks.doTaskDetailGet("T1", 0);
        assertEquals(t1, app.last("onTaskDetailGet")[2]);
        app.calls.clear();
        // A detail request for an unknown task produces no callback at all.
        tasks.doTaskDetailGet("T9", 0);
        idle();
        assertTrue(app.calls.isEmpty());
    }

    @Test
    public void aTaskOfTheFullListHasItsDetail() {
        // The normal-type list also makes T2 known, so its detail resolves without loadTasks.
        tasks.doTaskListGet(0, AirTask.TASK_TYPE_NORMAL, null, null, true);
        idle();
        tasks.doTaskDetailGet("T2", 0);
        idle();
        assertEquals("Tunnel", ((AirTaskDetail) app.last("onTaskDetailGet")[2]).getBlindZones().get(0).name);
    }

    @Test
    public void anAlarmIsRaisedForAKnownTaskOnly() {
        loadTasks();
        tasks.doTaskAlarmWarning("T1", 1, "2024-05-01 09:00", "121.47", "31.23", 80, "speeding");
        // T9 is not known, so only one alarm callback arrives.
        tasks.doTaskAlarmWarning("T9", 1, "2024-05-01 09:00", "121.47", "31.23", 80, "speeding");
        idle();
        assertEquals(1, app.calls.size());
        assertArrayEquals(new Object[]{"onTaskAlarm", true}, app.calls.get(0));
    }

    @Test
    public void signInAndOffHoldToTheSignInArea() {
        // A sign-in far from the area is refused with an empty task code.
        tasks.doTaskSignInOff(new AirTaskController.TaskSignInOff(new AirLocation(121.50, 31.30), "T1", AirTaskController.TaskSignInOff.ACT_SIGNIN));
        // A sign-in close to the area succeeds and is reported with action 0.
        tasks.doTaskSignInOff(new AirTaskController.TaskSignInOff(new AirLocation(121.4701, 31.2301), "T1", AirTaskController.TaskSignInOff.ACT_SIGNIN));
        // A sign-off at the far point is accepted and reported with action 1.
        tasks.doTaskSignInOff(new AirTaskController.TaskSignInOff(new AirLocation(121.50, 31.30), "T1", AirTaskController.TaskSignInOff.ACT_SIGNOFF));
        idle();
        assertArrayEquals(new Object[]{"onTaskSignInOff", false, "", 0}, app.calls.get(0));
        assertArrayEquals(new Object[]{"onTaskSignInOff", true, "T1", 0}, app.calls.get(1));
        assertArrayEquals(new Object[]{"onTaskSignInOff", true, "T1", 1}, app.calls.get(2));
    }

    @Test
    public void restZoneEntryIsAlertedForTheTasksZones() {
        AirLocation cafe = new AirLocation(121.48, 31.24);
        tasks.doTaskRestZoneEntryAlert(new AirTaskController.TaskRestZoneEntryAlert(cafe, "T1", "R1", AirTaskController.TaskRestZoneEntryAlert.ACT_ENTRY));
        // R7 is not a zone of T1, so the alert fails with empty task and zone codes.
        tasks.doTaskRestZoneEntryAlert(new AirTaskController.TaskRestZoneEntryAlert(cafe, "T1", "R7", AirTaskController.TaskRestZoneEntryAlert.ACT_ENTRY));
        idle();
        assertArrayEquals(new Object[]{"onTaskRestZoneEntryAlert", true, "T1", "R1", 0}, app.calls.get(0));
        assertArrayEquals(new Object[]{"onTaskRestZoneEntryAlert", false, "", "", 0}, app.calls.get(1));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void categoriesAreListedAndCached() {
        tasks.doTaskCategoryListGet(true);
        idle();
        List<AirTaskCategory> categories = (List<AirTaskCategory>) app.last("onTaskCategoryListGet")[2];
        assertEquals("Patrol", categories.get(0).getCategoryName());
        assertEquals("Night", categories.get(0).getSubCategorys().get(0).getCategoryName());
        app.calls.clear();
        // Passing false serves the cached categories at once, the same list as before.
        tasks.doTaskCategoryListGet(false);
        assertEquals(categories, app.last("onTaskCategoryListGet")[2]);
    }

    @Test
    public void aDispatchedTaskReachesThePushListenerAndIsKept() throws Exception {
        // The stub returns the new task's code. The dispatch reaches the push listener with the
        // task as argument 1, and the task can then be found by that code.
        String tc = StubTask.dispatch("1002", "Urgent pickup", AirTask.TASK_TYPE_NOTIFY_WORK, "1001", "1002");
        idle();
        AirTask task = (AirTask) app.last("onTaskDispatch")[1];
        assertEquals("Urgent pickup", task.getTaskTitle());
        assertEquals("Bob", task.getTaskLeaderName());
        assertEquals(task, tasks.findTaskByCode(tc));
        assertNull(tasks.findTaskByCode("T9"));
    }
}
