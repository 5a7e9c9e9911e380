/*
 * Contract for push handlers from MessageFactory: show a notification, handle a click, and expose
 * the message being handled.
 */
package com.peltevex.yuanchuangpai.business.message;

import android.content.Context;

public interface IMessageHandler {

    public abstract void showNotification(Context context);

    public abstract boolean onClickNotification(Context context, boolean isAppRunning);

    public abstract MessageNotifiyBean.PushMessage getPushMessage();
}
