/*
 * Checks clocking on and off against the stub's attendance rule, with StubTask.clock setting the
 * time of day the stub sees. ListenerCalls records each listener call as an array holding the
 * method name followed by its arguments. Index 1 is therefore the success flag and index 2 the
 * list of records.
 */
package com.valrenia.sdk.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valrenia.sdk.AppTestBase;
import com.valrenia.sdk.ListenerCalls;
import com.valrenia.sdk.entity.AirAttendance;
import com.valrenia.stub.StubTask;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

public class AirAttendanceControllerTest extends AppTestBase {

    private final AirAttendanceController attendance = AirAttendanceController.getInstance();
    private final ListenerCalls app = new ListenerCalls();

    @Before
    public void loginAlice() {
        attendance.setAirAttendanceListener(app.listener(AirAttendanceController.AirAttendanceListener.class));
        assertEquals(0, login("1001", "pw"));
    }

    @SuppressWarnings("unchecked")
    private AirAttendance result(String method) {
        // Takes the first record from the list argument of the most recent call to the named
        // method.
        return ((List<AirAttendance>) app.last(method)[2]).get(0);
    }

    @Test
    public void clockingOnAndOffGivesTheResultsOfTheRule() {
        StubTask.clock = "08:50";
        attendance.doAttendanceOperation("A1", AirAttendance.TYPE_SHOULD_ON, 0, "121.4701", "31.2301");
        idle();
        assertEquals(true, app.last("onAttendanceOperation")[1]);
        assertEquals("Day shift", result("onAttendanceOperation").getRuleName());
        assertEquals(AirAttendance.RESULT_START_NORMAL, result("onAttendanceOperation").getResultStart());
        // After clocking on, the returned record's type has moved to TYPE_SHOULD_OFF.
        assertEquals(AirAttendance.TYPE_SHOULD_OFF, result("onAttendanceOperation").getType());
        StubTask.clock = "19:30";
        // Clocking off at 19:30 without coordinates reports both overtime and a wrong location in
        // a single stop result.
        attendance.doAttendanceOperation("A1", AirAttendance.TYPE_SHOULD_OFF, 0, null, null);
        idle();
        assertEquals(AirAttendance.RESULT_STOP_OVERTIME_AND_LOCATION_INCORRECT, result("onAttendanceOperation").getResultStop());
    }

    @Test
    public void theStateHoldsTodaysResults() {
        StubTask.clock = "09:20";
        attendance.doAttendanceOperation("A1", AirAttendance.TYPE_SHOULD_ON, 0, "121.4701", "31.2301");
        // The state request is queued right behind the clock-on with no idle between them, and
        // still sees it: 09:20 counts as late.
        attendance.doAttendanceState();
        idle();
        assertEquals(true, app.last("onAttendanceState")[1]);
        assertEquals("A1", result("onAttendanceState").getRuleId());
        assertEquals(AirAttendance.RESULT_START_LATE, result("onAttendanceState").getResultStart());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void refusedClockingReportsFailureWithNoRecords() {
        attendance.doAttendanceOperation("A9", AirAttendance.TYPE_SHOULD_ON, 0, null, null);
        idle();
        assertEquals(false, app.last("onAttendanceOperation")[1]);
        // A refused clocking still delivers a list, empty rather than null.
        assertTrue(((List<AirAttendance>) app.last("onAttendanceOperation")[2]).isEmpty());
    }
}
