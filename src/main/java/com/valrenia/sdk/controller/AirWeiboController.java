/*
 * Wraps bind, bind-confirm and post requests for three networks in AirEngine calls and forwards
 * the replies to one static WeiboListener. Networks are identified by the WEIBO_BIND_CATEGORY_*
 * ints and per-network post outcomes by the WEIBO_SENT_RESULT_* ints. A confirmed bind first marks
 * the current user's AirContact as bound to that network, then the listener is told.
 */
package com.valrenia.sdk.controller;

import com.valrenia.sdk.engine.AirEngine;
import com.valrenia.sdk.engine.StructWeiboBind;
import com.valrenia.sdk.engine.StructWeiboSent;
import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.listener.WeiboListener;

public class AirWeiboController {
    public static final String SINA_REDIRECTURL = "http://www.talkapp.example";
    public static final String SINA_FORCELOGIN = "&forcelogin=true";
    public static final String SINA_URL_OAUTH2_ACCESS_AUTHORIZE = "https://api.weibo.com/oauth2/authorize";
    public static final String TENCENT_GET_REQUEST_TOKEN_URL = "http://open.t.qq.com/cgi-bin/request_token";
    public static final String TENCENT_AUTHORIZE_URL = "http://open.t.qq.com/cgi-bin/authorize";
    public static final String TENCENT_GET_ACCESS_TOKEN_URL = "http://open.t.qq.com/cgi-bin/access_token";
    public static final String URL_DEFAULT = "no_url";
    public static String SINA_TOKENSECRET = "";

    /**
     * Values passed as category to the request methods and matched against bind.category in
     * WeiboBindConfirmEvent.
     */
    public static final int WEIBO_BIND_CATEGORY_SINA    = 1;
    public static final int WEIBO_BIND_CATEGORY_TENCENT = 2;
    public static final int WEIBO_BIND_CATEGORY_RENREN  = 3;

    /**
     * Per-network outcome codes delivered by WeiboSendEvent.
     */
    public static final int WEIBO_SENT_RESULT_OK        = 0;
    public static final int WEIBO_SENT_RESULT_ERROR     = 1;
    public static final int WEIBO_SENT_RESULT_NEEDBIND  = 2;

    private static WeiboListener weiboListener = null;

    public static void SetWeiboListener(WeiboListener listener) {
        weiboListener = listener;
    }

    /**
     * The reply for this request arrives through WeiboBindInfoEvent.
     */
    public static void WeiboBindInfo(int category) {
        AirEngine.serviceWeiboBindInfo(category);
    }

    /**
     * Sends the token and secret obtained for a network; the outcome arrives through
     * WeiboBindConfirmEvent.
     */
    public static void WeiboBindConfirm(int category, String codeToken, String codeSecret) {
        AirEngine.serviceWeiboBindConfirm(category, codeToken, codeSecret);
    }

    /**
     * category lists the target networks as WEIBO_BIND_CATEGORY_* values; the text and image bytes
     * go to all of them in one request.
     */
    public static void WeiboSend(int[] category, String category_content, int gis_id, String txt, byte[] jpg) {
        AirEngine.serviceWeiboSend(category, category_content, gis_id, txt, jpg);
    }

    public static void WeiboBindInfoEvent(boolean isOk, StructWeiboBind bind) {
        if (weiboListener != null)
            weiboListener.WeiboBindInfo(isOk, bind.category, bind.code_token, bind.code_secret);
    }

    public static void WeiboBindConfirmEvent(boolean isOk, StructWeiboBind bind) {
        // Defaults reported when the reply failed or was null: category 0 with empty token and
        // secret.
        int category = 0;
        String code_token = "";
        String code_secret = "";
        if (isOk && bind != null) {
            AirContact info = AccountController.getUserInfo();
            category = bind.category;
            code_token = bind.code_token;
            code_secret = bind.code_secret;
            // A category outside the three known values sets no bind flag but is still passed to
            // the listener.
            switch (bind.category) {
                case WEIBO_BIND_CATEGORY_SINA:
                    info.setWeiboSinaBind(true);
                    break;
                case WEIBO_BIND_CATEGORY_TENCENT:
                    info.setWeiboTencentBind(true);
                    break;
                case WEIBO_BIND_CATEGORY_RENREN:
                    info.setWeiboRenrenBind(true);
                    break;
            }
        }
        if (weiboListener != null)
            weiboListener.WeiboBindConfirm(isOk, category, code_token, code_secret);
    }

    /**
     * A null struct or isOk false gives WEIBO_SENT_RESULT_ERROR for every network. Only a
     * successful struct supplies its own values.
     */
    public static void WeiboSendEvent(boolean isOk, StructWeiboSent sent) {
        int resultSina = WEIBO_SENT_RESULT_ERROR;
        int resultTencent = WEIBO_SENT_RESULT_ERROR;
        int resultRenren = WEIBO_SENT_RESULT_ERROR;
        if (sent != null) {
            resultSina = isOk ? sent.sentSina : WEIBO_SENT_RESULT_ERROR;
            resultTencent = isOk ? sent.sentTencent : WEIBO_SENT_RESULT_ERROR;
            resultRenren = isOk ? sent.sentRenren : WEIBO_SENT_RESULT_ERROR;
        }
        if (weiboListener != null)
            weiboListener.WeiboSent(isOk, resultSina, resultTencent, resultRenren);
    }

}
