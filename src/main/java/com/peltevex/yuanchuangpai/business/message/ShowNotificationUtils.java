/*
 * Builds and posts a legacy Notification whose custom RemoteViews layout shows the message title,
 * the current time and the content. Tapping it fires the given PendingIntent.
 */
package com.peltevex.yuanchuangpai.business.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

import com.peltevex.android.lib.commons.DateUtils;
import com.peltevex.yuanchuangpai.R;

public class ShowNotificationUtils {

    @SuppressWarnings("deprecation")
    public static void showNotification(Context context, PendingIntent pendingIntent, MessageNotifiyBean.PushMessage message) {
        Notification notification = new Notification(R.drawable.ic_launcher, message.getContent(), System.currentTimeMillis());
        // AUTO_CANCEL removes the notification when it is tapped.
        notification.flags = Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL;
        notification.contentIntent = pendingIntent;
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.message_notifiy);
        rv.setTextViewText(R.id.message_title, message.getTitle());
        // If formatting fails, the time view keeps whatever the layout defines.
        try {
            String time = DateUtils.longToData(System.currentTimeMillis(), "HH:mm");
            rv.setTextViewText(R.id.message_time, time);
        } catch (Exception e) {

        }
        rv.setTextViewText(R.id.message_content, message.getContent());
        notification.contentView = rv;
        // Sound and vibration use the device defaults and are added only when the parsed message
        // asked for them.
        if (message.isSound()) {
            notification.defaults |= Notification.DEFAULT_SOUND;
        }
        if (message.isVibration()) {
            notification.defaults |= Notification.DEFAULT_VIBRATE;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting under the message id makes a later message with the same id replace this
        // notification.
        manager.notify(message.getMsgid(), notification);
    }
}
