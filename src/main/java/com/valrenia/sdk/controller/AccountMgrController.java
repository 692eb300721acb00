/*
 * Runs the account steps against the server: device check, account binding, password change, and
 * ID lookup by account or by device. Each request method builds a JSON body and sends it through
 * AccountInterface.systemInterface without waiting for the reply. The matching *Event method is
 * called later by AccountInterface.systemInterfaceEvent with the status code, the sent request and
 * the response. On success the event methods update the shared AccountController.getUserInfo()
 * record, then report to the static UserAccountManagerListener, or for the IMEI lookup to the
 * listener given with that request. Status 0 means success throughout.
 */
package com.valrenia.sdk.controller;

import android.content.Context;
import android.os.Build;

import com.valrenia.sdk.listener.AccountByImeiListener;
import com.valrenia.sdk.listener.UserAccountManagerListener;
import com.valrenia.sdk.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountMgrController {

    /**
     * Results passed to onAccountMgrBind: OK for status 0, DUPLICATE for status 416, and ERR for
     * any other status.
     */
    public final static int UACCOUNT_RESULT_OK = 0;
    public final static int UACCOUNT_RESULT_ERR = -1;
    public final static int UACCOUNT_RESULT_DUPLICATE = 20;

    /**
     * Static, so one listener serves the whole process and setting a new one replaces the old.
     * With none set, replies still update user info but no one is notified.
     */
    private static UserAccountManagerListener accountManagerListener = null;
    /**
     * Overwritten by each AccountMgrGetIDByIMEI call, so a reply goes to the most recent caller's
     * listener.
     */
    private static AccountByImeiListener accountByImeiListener = null;

    public static void setUserAccountManagerListener(UserAccountManagerListener listener) {
        AccountMgrController.accountManagerListener = listener;
    }

    /**
     * AccountMgr Mobile System
     */
    public static void AccountMgrCheck(Context context) {
        // With a null context nothing is sent, so no event or listener call follows.
        if (context != null) {
            // Spaces in the model become underscores. For example, model "Pixel 5" with IMEI "123"
            // gives the key "I:123-M:Pixel_5".
            String mi = Build.MODEL.replaceAll(" ", "_");
            String imei = Utils.getDeviceImei(context);
            String udid = String.format("I:%s-M:%s", imei, mi);
            try {
                JSONObject obj = new JSONObject();
                obj.put(AccountInterface.JSON_BODY_UKEY, udid);
                AccountInterface.systemInterface(AccountInterface.SYSTEM_INTERFACE_CODE_ACCOUNT_CHECK, obj.toString());
            } catch (JSONException e) {

            }
        }
    }

    public static void AccountMgrCheckEvent(int code, String request, String response) {
        boolean result = false;
        String uid = "", pwd = "", uact = "";
        boolean established = false;
        // result is true for any status 0, even if the response fails to parse. In that case the
        // listener gets the empty defaults, or whatever fields were read before the failure.
        if (code == 0) {
            try {
                JSONObject obj = new JSONObject(response);
                uid = obj.optString(AccountInterface.JSON_BODY_UID);
                uact = obj.optString(AccountInterface.JSON_BODY_UACCOUNT);
                pwd = obj.optString(AccountInterface.JSON_BODY_PWD);
                // optInt returns 0 for a missing flag, so an absent flag counts as established.
                established = obj.optInt(AccountInterface.JSON_BODY_FLAG) == 0 ? true : false;
                // IPOC ID
                AccountController.getUserInfo().setIpocId(uid);
                // User Account
                AccountController.getUserInfo().setUser(Utils.isEmpty(uact) ? "" : uact);
                // An empty account name stores "" as the user and marks the account unbound.
                AccountController.getUserInfo().setUserBind(Utils.isEmpty(uact) ? false : true);
                // User Password
                AccountController.getUserInfo().setPwd(pwd);
            } catch (Exception e) {
            }
            result = true;
        }
        if (accountManagerListener != null)
            accountManagerListener.onAccountMgrCheck(result, uid, uact, pwd, established);
    }

    /**
     * Sends the stored password as pwd and the requested one as pwdnew. The event reads the
     * account and the new password back from this request body, not from the response.
     */
    public static void AccountMgrBind(String account, String pwd) {
        try {
            JSONObject obj = new JSONObject();
            obj.put(AccountInterface.JSON_BODY_UID, AccountController.getUserIpocId());
            obj.put(AccountInterface.JSON_BODY_UACCOUNT, account);
            obj.put(AccountInterface.JSON_BODY_PWD, AccountController.getUserPassword());
            obj.put(AccountInterface.JSON_BODY_PWDNEW, pwd);
            AccountInterface.systemInterface(AccountInterface.SYSTEM_INTERFACE_CODE_ACCOUNT_BIND, obj.toString());
        } catch (JSONException e) {

        }
    }

    public static void AccountMgrBindEvent(int code, String request, String response) {
        String uact = "";
        String pwd = "";
        int result = UACCOUNT_RESULT_OK;
        try {
            // If a key is missing, getString throws; then nothing is stored and the listener gets
            // empty strings.
            JSONObject obj = new JSONObject(request);
            uact = obj.getString(AccountInterface.JSON_BODY_UACCOUNT);
            pwd = obj.getString(AccountInterface.JSON_BODY_PWDNEW);

            if (code == 0) {
                AccountController.getUserInfo().setUser(uact);
                AccountController.getUserInfo().setUserBind(true);
                AccountController.getUserInfo().setPwd(pwd);
            }
        } catch (Exception e) {
        }

        // Status 0 gives UACCOUNT_RESULT_OK (0), status 416 gives UACCOUNT_RESULT_DUPLICATE (20),
        // and any other status gives UACCOUNT_RESULT_ERR (-1).
        if (code == 416)
            result = UACCOUNT_RESULT_DUPLICATE;
        else if (code != 0)
            result = UACCOUNT_RESULT_ERR;

        if (accountManagerListener != null)
            accountManagerListener.onAccountMgrBind(result, uact, pwd);
    }

    /**
     * The current password must already be in user info, since it is sent as pwd beside the new
     * one.
     */
    public static void AccountMgrChangePassword(String pwd) {
        try {
            JSONObject obj = new JSONObject();
            obj.put(AccountInterface.JSON_BODY_UID, AccountController.getUserIpocId());
            obj.put(AccountInterface.JSON_BODY_PWD, AccountController.getUserPassword());
            obj.put(AccountInterface.JSON_BODY_PWDNEW, pwd);
            AccountInterface.systemInterface(AccountInterface.SYSTEM_INTERFACE_CODE_ACCOUNT_PWD_CHANGE,
                    obj.toString());
        } catch (JSONException e) {

        }
    }

    public static void AccountMgrChangePasswordEvent(int code, String request, String response) {
        String pwd = "";
        try {
            JSONObject obj = new JSONObject(request);
            pwd = obj.getString(AccountInterface.JSON_BODY_PWDNEW);

            // The stored password changes only on status 0, so after a failure later requests keep
            // sending the old one.
            if (code == 0) {
                AccountController.getUserInfo().setPwd(pwd);
            }
        } catch (Exception e) {

        }
        if (accountManagerListener != null)
            accountManagerListener.onAccountMgrPasswordChanged(code == 0 ? true : false, pwd);
    }

    public static void AccountMgrGetID(String account, String pwd) {
        try {
            JSONObject obj = new JSONObject();
            obj.put(AccountInterface.JSON_BODY_UACCOUNT, account);
            obj.put(AccountInterface.JSON_BODY_PWD, pwd);
            AccountInterface.systemInterface(AccountInterface.SYSTEM_INTERFACE_CODE_ACCOUNT_GETID, obj.toString());
        } catch (JSONException e) {

        }
    }

    /**
     * The account and password come from the request; only uid comes from the response. If the
     * request cannot be parsed, status 0 still reports true, with an empty uid.
     */
    public static void AccountMgrGetIDEvent(int code, String request, String response) {
        String uid = "";
        try {
            JSONObject requestObj = new JSONObject(request);
            String pwd = requestObj.getString(AccountInterface.JSON_BODY_PWD);
            String uact = requestObj.getString(AccountInterface.JSON_BODY_UACCOUNT);

            if (code == 0) {
                JSONObject obj = new JSONObject(response);
                uid = obj.optString(AccountInterface.JSON_BODY_UID);

                // On success the stored ID, password and account are replaced and the account is
                // marked bound.
                AccountController.getUserInfo().setIpocId(uid);

                AccountController.getUserInfo().setPwd(pwd);
                AccountController.getUserInfo().setUser(uact);
                AccountController.getUserInfo().setUserBind(true);
            }
        } catch (Exception e) {

        }
        if (accountManagerListener != null)
            accountManagerListener.onAccountMgrGetId(code == 0 ? true : false, uid);
    }

    public static void AccountMgrGetIDByIMEI(Context context, AccountByImeiListener listener) {
        if (context != null) {
            // The listener is stored before sending, and only when context is non-null.
            AccountMgrController.accountByImeiListener = listener;
            // This key is the model, a hyphen, then the IMEI, with spaces kept; it differs from
            // the I:/M: key built by AccountMgrCheck.
            String imei = Build.MODEL + "-" + Utils.getDeviceImei(context);
            try {
                JSONObject obj = new JSONObject();
                obj.put(AccountInterface.JSON_BODY_IMEI, imei);
                AccountInterface
                        .systemInterface(AccountInterface.SYSTEM_INTERFACE_CODE_ACCOUNT_GETID_BY_IMEI, obj.toString());
            } catch (JSONException e) {
            }
        }
    }

    public static void AccountMgrGetIDByIMEIEvent(int code, String request, String response) {
        String uid = "";
        String pwd = "";
        // state stays -1 unless status is 0. On success a missing state field becomes 0 through
        // optInt.
        int state = -1;
        try {
            if (code == 0) {
                JSONObject obj = new JSONObject(response);
                uid = obj.optString(AccountInterface.JSON_BODY_UID);
                pwd = obj.optString(AccountInterface.JSON_BODY_PWD);
                state = obj.optInt(AccountInterface.JSON_BODY_STATE);
            }
        } catch (Exception e) {

        }
        if (accountByImeiListener != null) {
            accountByImeiListener.onUserIdGetByImei(state, uid, pwd);
        }
    }
}
