/*
 * Maps a message type to a handler: only type 1 yields a DefaultMessageHandler, and any other type
 * returns null, which callers must check.
 */
package com.peltevex.yuanchuangpai.business.message;

public class MessageFactory {
    public static IMessageHandler getMessageHandler(MessageNotifiyBean.PushMessage message) {
        IMessageHandler handler = null;
        switch (message.getMessagetype()) {
        case 1:
            handler = new DefaultMessageHandler(message);
            break;
        default:
            break;
        }
        return handler;
    }
}
