/*
 * Checks Bob's microblog bindings and posting through a recording WeiboListener. Bob starts bound
 * to Sina; he reads that binding, confirms a Tencent one, then posts twice. The flags on the user
 * info and the recorded events show the outcome.
 */
package com.valrenia.sdk;

import static com.valrenia.sdk.PhotoTestSupport.said;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valrenia.sdk.controller.AccountController;
import com.valrenia.sdk.controller.AirWeiboController;
import com.valrenia.sdk.listener.WeiboListener;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;

/** Bob (1002, bound to Sina) binds Tencent too and posts. */
public class AirWeiboControllerTest extends AppTestBase {

    private final ListenerCalls calls = new ListenerCalls();

    @Before
    public void listen() {
        AirWeiboController.SetWeiboListener(calls.listener(WeiboListener.class));
        login("1002", "pw2");
    }

    @Test
    public void bindInfoConfirmAndSendFollowTheBindings() {
        // Asks for the stored Sina binding, which reports Bob's existing token and secret.
        AirWeiboController.WeiboBindInfo(AirWeiboController.WEIBO_BIND_CATEGORY_SINA);
        // Confirming stores the Tencent token, and isWeiboTencentBind turns true.
        AirWeiboController.WeiboBindConfirm(AirWeiboController.WEIBO_BIND_CATEGORY_TENCENT, "tok-t", "sec-t");
        idle();
        AirWeiboController.WeiboSend(new int[] {1, 2, 3}, "Sunny at the harbour", 0, AirWeiboController.URL_DEFAULT, null);
        // A post with empty text is reported as a failure.
        AirWeiboController.WeiboSend(new int[] {1}, "", 0, AirWeiboController.URL_DEFAULT, null);
        idle();
        assertTrue(AccountController.getUserInfo().isWeiboTencentBind());
        assertEquals(Arrays.asList("WeiboBindInfo true 1 tok-bob sec-bob", "WeiboBindConfirm true 2 tok-t sec-t",
                "WeiboSent true 0 0 2", "WeiboSent false 1 1 1"), said(calls));
    }
}
