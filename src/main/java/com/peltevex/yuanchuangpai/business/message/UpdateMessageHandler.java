/*
 * A DefaultMessageHandler for update pushes. It posts a notification only when
 * VersionUtils.isNewVersion, given the running version and the message's "v" extension, returns
 * true. The title is always the app name. Its click destination is an Intent with no target, which
 * the inherited onClickNotification still wraps and sends to HomeActivity.
 */
package com.peltevex.yuanchuangpai.business.message;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.peltevex.android.lib.commons.CommonApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.common.VersionUtils;

public class UpdateMessageHandler extends DefaultMessageHandler {

    private static final long serialVersionUID = 1L;

    public UpdateMessageHandler(MessageNotifiyBean.PushMessage message) {
        super(message);
    }

    @Override
    public void showNotification(MessageNotifiyBean.PushMessage message, Context context) {

        String curVersion = CommonApplication.sVersion;
        // A missing "v" passes null.
        String v = message.getExtension().get("v");
        // Unlike the default handler, no notification is posted at all when this check is false.
        if (VersionUtils.isNewVersion(curVersion, v)) {
            Intent it = new Intent("com.peltevex.yuanchuangpai.action.notifiy_click");
            it.putExtra("action_notifiy_message_handler", this);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, message.getMsgid(), it,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            // Replaces any title from the push, not only an empty one.
            message.setTitle(context.getResources().getString(R.string.app_name));
            ShowNotificationUtils.showNotification(context, pendingIntent, message);
        }
    }

    public static final String URL_INTENT = "url";

    @Override
    public Intent onClickNotification(Context context, MessageNotifiyBean.PushMessage message) {
        String s = message.getExtension().get(URL_INTENT);
        Intent it = new Intent();

        return it;
    }
}
