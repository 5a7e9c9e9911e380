/*
 * Turns a push message into a system notification and, on a click, routes to HomeActivity carrying
 * the real destination intent. showNotification puts this handler itself into the click broadcast,
 * which is why it is Serializable. Subclasses change behaviour by overriding the two-argument
 * hooks, while the final one-argument methods keep the shared flow.
 */
package com.peltevex.yuanchuangpai.business.message;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.ui.activitys.HomeActivity;

import java.io.Serializable;

public class DefaultMessageHandler implements IMessageHandler, Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Travels inside the serialized handler and is also put as an intent extra, so PushMessage
     * must be Serializable or Parcelable.
     */
    protected MessageNotifiyBean.PushMessage mMessage;

    public DefaultMessageHandler(MessageNotifiyBean.PushMessage message) {
        super();
        this.mMessage = message;
    }

    @Override
    public final void showNotification(Context context) {
        showNotification(mMessage, context);
    }

    @Override
    public final boolean onClickNotification(Context context, boolean isAppRunning) {
        // The subclass hook picks the destination. A null return launches nothing, yet the method
        // still returns true.
        Intent nextPage = onClickNotification(context, mMessage);
        if (nextPage != null) {
            nextPage.putExtra("NOTIFIY_MESSAGE", mMessage);
            // HomeActivity receives the destination as "NOTIFIY_NEXT_INTENT". CLEAR_TOP with
            // SINGLE_TOP reuses a running HomeActivity instead of stacking a new one.
            Intent it = new Intent();
            it.setClass(context, HomeActivity.class);
            it.putExtra("NOTIFIY_NEXT_INTENT", nextPage);
            it.putExtra("NOTIFIY_MESSAGE", mMessage);
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // From an Activity, the message type doubles as the request code. Any other context
            // needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(it, mMessage.getMessagetype());
            } else {
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(it);
            }
        }
        return true;
    }

    public void showNotification(MessageNotifiyBean.PushMessage message, Context context) {
        // Stores the shown message so the serialized handler carries that same message.
        mMessage = message;
        Intent it = new Intent("com.peltevex.yuanchuangpai.action.notifiy_click");
        it.putExtra("action_notifiy_message_handler", this);
        // The message id is both the PendingIntent request code and the notification id.
        // FLAG_UPDATE_CURRENT swaps the extras of an existing PendingIntent with the same id.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, message.getMsgid(), it,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // An empty title falls back to the app name, written into the message itself.
        if (TextUtils.isEmpty(message.getTitle())) {
            message.setTitle(context.getResources().getString(R.string.app_name));
        }
        ShowNotificationUtils.showNotification(context, pendingIntent, message);
    }

    /**
     * Default destination is HomeActivity; the final onClickNotification then wraps it as the next
     * intent.
     */
    public Intent onClickNotification(Context context, MessageNotifiyBean.PushMessage message) {
        Intent it = new Intent();
        it.setClass(context, HomeActivity.class);
        return it;
    }

    @Override
    public MessageNotifiyBean.PushMessage getPushMessage() {
        return mMessage;
    }
}
