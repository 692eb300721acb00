/*
 * Loads an older page of a session's messages from the database on a background thread and
 * prepends it to the session's list. It then updates the session's more-messages flag and posts
 * the loaded page to the engine as a list-load event.
 */
package com.valrenia.sdk.controller;

import com.valrenia.sdk.engine.AirEngine;
import com.valrenia.sdk.entity.AirMessage;
import com.valrenia.sdk.entity.AirSession;
import com.valrenia.sdk.util.Log;

import java.util.ArrayList;
import java.util.List;

final class MessageMoreLoadThread extends Thread
{
    private final AirSession session;

    MessageMoreLoadThread(AirSession session)
    {
        this.session = session;
    }

    @Override
    public void run()
    {
        List<AirMessage> messages = null;
        if (MessageController.dbProxy != null)
        {
            Log.i(MessageController.class, "messageListMoreLoad 1");
            // The offset is the current in-memory count, so each call fetches the next older batch
            // of up to messageListMaxNumber messages.
            messages = MessageController.dbProxy.MessageDbLoad(session.getSessionCode(), session.getMessages().size(),
                    MessageController.messageListMaxNumber);
            Log.i(MessageController.class, "messageListMoreLoad" + " sessionCode=" + session.getSessionCode() + " currentMsgSize=" + session.getMessages().size()
                            + " expectMsgCount" + MessageController.messageListMaxNumber + " actualMsgCountLoaded=" + messages.size());
            if (messages != null && messages.size() > 0)
            {
                // Inserted at index 0 so the older messages come before those already held.
                session.getMessages().addAll(0, messages);
                // A full batch means more may remain; with a maximum of 20, loading 20 gives true
                // and loading 13 gives false.
                session.setMessageMore(messages.size() == MessageController.messageListMaxNumber);
            }
            else
            {
                session.setMessageMore(false);
            }
            Log.i(MessageController.class, "messageListMoreLoad" + " sessionCode=" + session.getSessionCode() + " totalMsgSize=" + session.getMessages().size());
        }

        try
        {
            Thread.sleep(200);
        }
        catch (InterruptedException e)
        {
        }
        SessionMessageHolder req = new SessionMessageHolder();
        req.sessionCode = session.getSessionCode();
        // Without a database proxy the event still fires, carrying an empty list.
        req.messages = (messages == null) ? new ArrayList<AirMessage>() : messages;
        AirEngine.SendMessage(AirEngine.EVENT_MMI_MSG_LIST_LOAD, session.getType(), 0, req);
    }
}
