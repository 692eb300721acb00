package com.valrenia.sdk;

import android.content.Context;

import com.valrenia.sdk.controller.AccountMgrController;
import com.valrenia.sdk.listener.AccountByImeiListener;
import com.valrenia.sdk.listener.UserAccountManagerListener;

/**
 * Forwards controller callbacks to the listeners set here. A callback that arrives before a
 * listener is set is dropped.
 */
public final class ValreniaAccountMgr implements AccountByImeiListener, UserAccountManagerListener {

    // static unique instance.
    private static ValreniaAccountMgr instance = new ValreniaAccountMgr();

    private OnAccountMgrListener accountMgrListener = null;
    private AccountByImeiListener accountByImeiListener = null;

    private ValreniaAccountMgr() {
    }

    /**
     * Returns the instance of ValreniaAccountMgr.
     *
     * @return Class ValreniaAccountMgr instance.
     */
    public static ValreniaAccountMgr getInstance() {
        return instance;
    }

    /**
     * Listener bind interface, Data received and handled both run in the sub thread. To show in the view layer,<p>
     * UI operations must be processed in the main thread.
     *
     * @param listener callback listener
     * @see OnAccountMgrListener
     */
    public final void setOnAccountMgrListener(OnAccountMgrListener listener) {
        // Registers this object with the controller on every call; the listener may be replaced at
        // any time.
        AccountMgrController.setUserAccountManagerListener(this);
        accountMgrListener = listener;
    }

    /**
     * Platform account inspection.
     *
     * @param context        The running context
     */
    public final void AccountMgrCheck(Context context) {
        AccountMgrController.AccountMgrCheck(context);
    }

    /**
     * Look up the user ID by the local device's IMEI
     *
     * @param context
     * @param listener
     */
    public final void AccountMgrGetIDByIMEI(Context context, AccountByImeiListener listener) {
        // Only the latest listener is kept, so a second lookup replaces the first one's listener
        // before earlier results arrive.
        accountByImeiListener = listener;
        AccountMgrController.AccountMgrGetIDByIMEI(context, accountByImeiListener);
    }

    /**
     * Platform account binding.
     *
     * @param userId
     * @param imei   Device ID
     */
    public final void AccountMgrBind(String userId, String imei) {
        AccountMgrController.AccountMgrBind(userId, imei);
    }

    /**
     * Platform account password modification operation.
     *
     * @param password
     */
    public final void AccountMgrChangePwd(String password) {
        AccountMgrController.AccountMgrChangePassword(password);
    }

    /**
     * Acquire platform account operation.
     *
     * @param userId
     * @param imei   Device ID
     */
    public final void AccountMgrGetUid(String userId, String imei) {
        AccountMgrController.AccountMgrGetID(userId, imei);
    }

    @Override
    public final void onAccountMgrBind(int result, String bind, String bindTo) {
        if (accountMgrListener != null) {
            accountMgrListener.onAccountMgrBind(result, bind, bindTo);
        }
    }

    @Override
    public final void onAccountMgrCheck(boolean found, String userID, String userName, String userPassword, boolean next) {
        if (accountMgrListener != null) {
            accountMgrListener.onAccountMgrCheck(found, userID, userName, userPassword, next);
        }
    }

    @Override
    public final void onAccountMgrGetId(boolean result, String UserName) {
        if (accountMgrListener != null) {
            accountMgrListener.onAccountMgrGetId(result, UserName);
        }
    }

    @Override
    public final void onAccountMgrPasswordChanged(boolean result, String UserPassword) {
        if (accountMgrListener != null) {
            accountMgrListener.onAccountMgrPasswordChanged(result, UserPassword);
        }
    }

    @Override
    public final void onUserIdGetByImei(int result, String bind, String userId) {
        // Forwards to the last listener given to AccountMgrGetIDByIMEI.
        if (accountByImeiListener != null) {
            accountByImeiListener.onUserIdGetByImei(result, bind, userId);
        }
    }

}
