/*
 * Stand-in for the closed native engine library and its server: the unified interface, through
 * which many requests travel as JSON (serviceUnifiedInterface) and come back as event 2 with the
 * request echoed unchanged and a response built from it and the server's state.
 */
package com.valrenia.stub;

import com.valrenia.sdk.engine.StructUnifiedInterface;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public final class StubUnified {

    /** codeStatus of a request the server refuses. */
    static final int FAIL = 1;

    /** A server function behind one code: the response for a request, or a Refusal. */
    interface Function {
        Object answer(JSONObject request) throws Exception;
    }

    /** Thrown by a function to answer with a non-zero codeStatus. */
    static final class Refusal extends Exception {
        final int status;

        Refusal(int status) {
            super("codeStatus " + status);
            this.status = status;
        }
    }

    static final Map<String, Function> functions = new HashMap<>();

    private StubUnified() {
    }

    static void reset() {
        functions.clear();
        functions.put("8910", request -> {
            if (StubAccount.user == null || request.optString("ct").isEmpty()) {
                throw new Refusal(FAIL);
            }
            StubServer.record("defectReport", request.optString("ct"));
            return new JSONObject();
        });
    }

    static void call(int subPlatform, String code, String json) {
        StubServer.receive(code, json);
        StructUnifiedInterface reply = new StructUnifiedInterface();
        reply.code = code;
        reply.request = json;
        reply.response = "";
        Function f = functions.get(code);
        try {
            if (f == null) {
                throw new Refusal(FAIL);
            }
            Object response = f.answer(new JSONObject(json == null || json.isEmpty() ? "{}" : json));
            reply.codeStatus = 0;
            reply.response = response == null ? "" : response.toString();
        } catch (Refusal r) {
            reply.codeStatus = r.status;
        } catch (Exception e) {
            reply.codeStatus = FAIL;
        }
        StubServer.send(reply.response);
        StubServer.post(2, 0, reply);
    }
}
