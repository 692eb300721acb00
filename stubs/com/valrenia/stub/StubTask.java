/*
 * Stand-in for the closed native engine library and its server: tasks (cases, lists, states,
 * reports, details, alarms, sign-in/off, rest zones, categories, dispatch) and attendance (clock
 * on/off against the rules). Seeded from the "tasks" key of stubs/stub-server.json.
 */
package com.valrenia.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class StubTask {

    /** Tasks by code: tc, tt, tcase, tcar, td (description), typ, cat, scat, tl, tci, m {uid: state}, reports, detail. */
    static final Map<String, JSONObject> tasks = new LinkedHashMap<>();
    static int lastCode;
    /** Alarms raised, sign-ins held and rest zones entered, by task code and user. */
    static final Map<String, JSONArray> alarms = new HashMap<>();
    static final Set<String> signedIn = new HashSet<>();
    static final Set<String> resting = new HashSet<>();
    /** Today's clock-on/off results, by rule id and user: {start_result, stop_result}. */
    static final Map<String, int[]> attendance = new HashMap<>();
    /** The server's time of day ("HH:mm"); null reads the clock. */
    public static String clock;

    private StubTask() {
    }

    static JSONObject data() {
        return StubServer.data.optJSONObject("tasks");
    }

    static void reset() {
        tasks.clear();
        alarms.clear();
        signedIn.clear();
        resting.clear();
        attendance.clear();
        clock = null;
        JSONArray list = data().optJSONArray("list");
        for (int i = 0; i < list.length(); i++) {
            tasks.put(list.optJSONObject(i).optString("tc"), list.optJSONObject(i));
        }
        lastCode = tasks.size();
        Map<String, StubUnified.Function> f = StubUnified.functions;
        f.put("9013", StubTask::operation);
        f.put("9003", StubTask::list);
        f.put("9004", request -> {
            JSONObject t = task(request, true);
            int ts = request.optInt("ts", -1);
            check(ts == 0 || ts == 1 || ts == 2 || ts == 5);
            if (ts != 5) {
                t.getJSONObject("m").put(request.optString("uid"), ts);
            }
            return new JSONObject();
        });
        f.put("9005", request -> {
            JSONArray r = task(request, true).optJSONArray("reports");
            return new JSONObject().put("r", r == null ? new JSONArray() : r);
        });
        f.put("9008", StubTask::detail);
        f.put("9009", request -> {
            JSONObject t = task(request, false);
            check(!request.optString("at").isEmpty() && !request.optString("tm").isEmpty());
            alarms.computeIfAbsent(t.optString("tc"), k -> new JSONArray()).put(request);
            return new JSONObject();
        });
        f.put("9010", StubTask::signInOff);
        f.put("9011", StubTask::restZone);
        f.put("9012", request -> {
            StubContact.uid(request, true);
            return new JSONObject().put("r", data().getJSONArray("categories"));
        });
        f.put("9006", StubTask::clockOnOff);
        f.put("9007", request -> {
            String me = StubContact.uid(request, true);
            JSONArray result = new JSONArray();
            JSONArray rules = data().getJSONArray("rules");
            for (int i = 0; i < rules.length(); i++) {
                if (StubContact.ids(rules.getJSONObject(i).optJSONArray("users")).contains(me)) {
                    result.put(record(rules.getJSONObject(i), me));
                }
            }
            return new JSONObject().put("result", result);
        });
    }

    static void check(boolean ok) throws StubUnified.Refusal {
        if (!ok) {
            throw new StubUnified.Refusal(StubUnified.FAIL);
        }
    }

    /** The task of the request's tc, of which the requesting user must be a member. */
    static JSONObject task(JSONObject request, boolean pwd) throws Exception {
        String me = StubContact.uid(request, pwd);
        JSONObject t = tasks.get(request.optString("tc"));
        check(t != null && t.getJSONObject("m").has(me));
        return t;
    }

    static String name(String id) {
        JSONObject a = StubServer.account(id);
        return a == null ? "" : a.optString("name");
    }

    /** A task as lists and pushes carry it. */
    static JSONObject summary(JSONObject t) throws Exception {
        JSONArray m = new JSONArray();
        for (Iterator<String> it = t.getJSONObject("m").keys(); it.hasNext(); ) {
            String id = it.next();
            m.put(new JSONObject().put("uid", id).put("uname", name(id)).put("ts", t.getJSONObject("m").getInt(id)));
        }
        return new JSONObject().put("tc", t.optString("tc")).put("tt", t.optString("tt")).put("tl", t.optString("tl"))
                .put("tln", name(t.optString("tl"))).put("tci", t.optString("tci")).put("tcn", name(t.optString("tci")))
                .put("td", t.optString("td")).put("tcar", t.optString("tcar")).put("typ", t.optInt("typ")).put("m", m);
    }

    /** 9013: create (opr 0; a new code), update (1) or delete (2) a task case the user created. */
    static Object operation(JSONObject request) throws Exception {
        String me = StubContact.uid(request, true);
        int opr = request.optInt("opr", -1);
        JSONObject t;
        if (opr == 0) {
            check(!request.optString("tt").isEmpty());
            String tc;
            do {
                tc = "T" + ++lastCode;
            } while (tasks.containsKey(tc));
            t = new JSONObject().put("tc", tc).put("typ", 0).put("tl", me).put("tci", me).put("m", new JSONObject().put(me, 0));
            tasks.put(tc, t);
        } else {
            t = tasks.get(request.optString("tc"));
            check((opr == 1 || opr == 2) && t != null && me.equals(t.optString("tci")));
            if (opr == 2) {
                tasks.remove(t.optString("tc"));
                return new JSONObject().put("tc", t.optString("tc"));
            }
        }
        for (String k : new String[]{"tt", "tcase", "tcar", "td"}) {
            t.put(k, request.optString(k));
        }
        return new JSONObject().put("tc", t.optString("tc"));
    }

    /** 9003: the user's tasks of type typ (0 any) in which its state is state (negative: any); type 3 also by category td and sub-category std. */
    static Object list(JSONObject request) throws Exception {
        String me = StubContact.uid(request, true);
        int typ = request.optInt("typ");
        int state = request.optInt("state");
        JSONArray r = new JSONArray();
        for (JSONObject t : tasks.values()) {
            JSONObject m = t.getJSONObject("m");
            if (m.has(me) && (typ == 0 || t.optInt("typ") == typ) && (state < 0 || m.getInt(me) == state)
                    && (!request.has("td") || request.optString("td").equals(t.optString("cat")))
                    && (!request.has("std") || request.optString("std").equals(t.optString("scat")))) {
                r.put(summary(t));
            }
        }
        return new JSONObject().put("r", r);
    }

    /** 9008: the task's detail (the plan it holds), with its name, manager and content. */
    static Object detail(JSONObject request) throws Exception {
        JSONObject t = task(request, true);
        JSONObject d = t.optJSONObject("detail");
        check(d != null);
        return new JSONObject(d.toString()).put("taskName", t.optString("tt")).put("taskmgr", name(t.optString("tl")))
                .put("taskContent", t.optString("td"));
    }

    /** Whether x (longitude), y (latitude) lies in an area: type 0 a circle of radius metres round the first vertex, else the polygon. */
    static boolean inside(JSONObject area, double x, double y) throws Exception {
        JSONArray v = area.getJSONArray("vertexes");
        if (area.optInt("type") == 0) {
            double dx = (x - v.getJSONObject(0).getDouble("x")) * 111320 * Math.cos(Math.toRadians(y));
            double dy = (y - v.getJSONObject(0).getDouble("y")) * 110540;
            return Math.hypot(dx, dy) <= area.optDouble("radius");
        }
        boolean in = false;
        for (int i = 0, j = v.length() - 1; i < v.length(); j = i++) {
            double xi = v.getJSONObject(i).getDouble("x"), yi = v.getJSONObject(i).getDouble("y");
            double xj = v.getJSONObject(j).getDouble("x"), yj = v.getJSONObject(j).getDouble("y");
            if ((yi > y) != (yj > y) && x < (xj - xi) * (y - yi) / (yj - yi) + xi) {
                in = !in;
            }
        }
        return in;
    }

    /** 9010: sign in (act 0, inside the sign-in area if the task sets one) or off (act 1, once signed in). */
    static Object signInOff(JSONObject request) throws Exception {
        JSONObject t = task(request, true);
        String key = t.optString("tc") + "/" + request.optString("uid");
        int act = request.optInt("act", -1);
        JSONObject signin = t.optJSONObject("detail") == null ? null : t.getJSONObject("detail").optJSONObject("signin");
        if (act == 0) {
            check(signin == null || inside(signin.getJSONObject("area"), request.getDouble("x"), request.getDouble("y")));
            check(signedIn.add(key));
        } else {
            check(act == 1 && signedIn.remove(key));
        }
        return new JSONObject();
    }

    /** 9011: entry into (act 0, from inside its area) or exit from (act 1, once entered) the task's rest zone rcode. */
    static Object restZone(JSONObject request) throws Exception {
        JSONObject t = task(request, true);
        JSONArray zones = t.optJSONObject("detail") == null ? null : t.getJSONObject("detail").optJSONArray("restarea");
        JSONObject zone = null;
        for (int i = 0; zones != null && i < zones.length(); i++) {
            if (zones.getJSONObject(i).optString("id").equals(request.optString("rcode"))) {
                zone = zones.getJSONObject(i);
            }
        }
        check(zone != null);
        String key = t.optString("tc") + "/" + zone.optString("id") + "/" + request.optString("uid");
        int act = request.optInt("act", -1);
        if (act == 0) {
            check(inside(zone.getJSONObject("area"), request.getDouble("x"), request.getDouble("y")) && resting.add(key));
        } else {
            check(act == 1 && resting.remove(key));
        }
        return new JSONObject();
    }

    /**
     * The server dispatches a new task of type typ, led by leader, to the members (each idle):
     * a member who is logged in gets the push (150, 215). Returns the task's code.
     */
    public static String dispatch(String leader, String title, int typ, String... members) throws Exception {
        String tc = "T" + ++lastCode;
        JSONObject m = new JSONObject();
        for (String id : members) {
            m.put(id, 0);
        }
        JSONObject t = new JSONObject().put("tc", tc).put("tt", title).put("typ", typ).put("tl", leader).put("tci", leader).put("m", m);
        tasks.put(tc, t);
        if (StubAccount.user != null && m.has(StubAccount.user)) {
            StubServer.post(150, 215, summary(t).toString());
        }
        return tc;
    }

    // ---- attendance ----

    static int minutes(String hhmm) {
        String[] p = hhmm.split(":");
        return Integer.parseInt(p[0].trim()) * 60 + Integer.parseInt(p[1].trim());
    }

    /** A rule with the user's results today and what it should do next (0 clock on, 1 clock off, 2 nothing). */
    static JSONObject record(JSONObject rule, String me) throws Exception {
        int[] r = attendance.getOrDefault(rule.optString("rule_id") + "/" + me, new int[2]);
        return new JSONObject().put("rule_id", rule.optString("rule_id")).put("rule_name", rule.optString("rule_name"))
                .put("work_start", rule.optString("work_start")).put("work_stop", rule.optString("work_stop"))
                .put("start_result", r[0]).put("stop_result", r[1]).put("type", r[1] != 0 ? 2 : r[0] != 0 ? 1 : 0);
    }

    /**
     * 9006: clock on (type 0) or off (1) once a day under a rule of the user's. The time against
     * work_start/work_stop (overtime from an hour after it) and the location (location_x
     * longitude, location_y latitude within the rule's radius, if it sets one) give the result
     * (AirAttendance.RESULT_*).
     */
    static Object clockOnOff(JSONObject request) throws Exception {
        String me = StubContact.uid(request, true);
        JSONObject rule = null;
        JSONArray rules = data().getJSONArray("rules");
        for (int i = 0; i < rules.length(); i++) {
            if (rules.getJSONObject(i).optString("rule_id").equals(request.optString("rule_id"))) {
                rule = rules.getJSONObject(i);
            }
        }
        int type = request.optInt("type", -1);
        check(rule != null && StubContact.ids(rule.optJSONArray("users")).contains(me) && (type == 0 || type == 1));
        int[] r = attendance.computeIfAbsent(rule.optString("rule_id") + "/" + me, k -> new int[2]);
        check(r[type] == 0);
        boolean place = !rule.has("radius") || (request.has("location_x") && inside(new JSONObject().put("type", 0)
                .put("radius", rule.getDouble("radius")).put("vertexes", new JSONArray().put(rule)),
                request.getDouble("location_x"), request.getDouble("location_y")));
        int now = minutes(clock != null ? clock : new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date()));
        if (type == 0) {
            r[0] = now > minutes(rule.optString("work_start")) ? 2 : place ? 1 : 3;
        } else {
            int stop = minutes(rule.optString("work_stop"));
            boolean overtime = now >= stop + 60;
            r[1] = now < stop ? 2 : place ? (overtime ? 3 : 1) : (overtime ? 5 : 4);
        }
        return new JSONObject().put("result", new JSONArray().put(record(rule, me)));
    }
}
