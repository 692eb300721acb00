/*
 * Singleton that starts a version check through AccountInfoController with itself as the
 * VersionCheck callback, then hands the UserVersionUpdate result to the listener given to the
 * latest versionCheck call.
 */
package com.valrenia.sdk;

import com.valrenia.sdk.controller.AccountInfoController;
import com.valrenia.sdk.listener.VersionCheck;

public class ValreniaVersionUpdate implements VersionCheck {

    private static ValreniaVersionUpdate instance = null;
    private OnVersionUpdateListener versionUpdateListener;

    public static ValreniaVersionUpdate getInstance() {
        if (instance == null) {
            instance = new ValreniaVersionUpdate();
        }
        return instance;
    }

    private ValreniaVersionUpdate() {
    }

    public void versionCheck(OnVersionUpdateListener listener, String addr, int buildNumber, String version, String app, String imei, String model, String os, String lauguage, String channel, int request) {
        // Stored before the request so the callback has a target; each call replaces the previous
        // listener.
        versionUpdateListener = listener;
        AccountInfoController.versionCheck(this, addr, buildNumber, version, app, imei, model, os, lauguage, channel, request);
    }

    @Override
    public void UserVersionUpdate(int state, String msg, String extra) {
        versionUpdateListener.UserVersionUpdate(state, msg, extra);
    }
}
