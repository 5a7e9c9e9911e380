package com.peltevex.yuanchuangpai.business.message;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import java.net.URLDecoder;
import java.util.Iterator;

import org.json.JSONObject;

public class MessageParserUtils {

    /**
     * Native to Native
     * 
     * @param activity
     * @param actionString
     */
    public static void nativeCallNative(Activity activity, String actionString) {
        if (!TextUtils.isEmpty(actionString)) {
            MessageNotifiyBean.PushMessage message = parsePushMessage(actionString);
            if (message != null) {
                IMessageHandler handler = MessageFactory.getMessageHandler(message);
                if (handler != null) {
                    // isAppRunning is passed as true, though DefaultMessageHandler's final click
                    // method does not read it.
                    handler.onClickNotification(activity, true);
                }
            }
        }
    }

    /**
     * web to native
     * 
     * @param activity
     * @param actionString
     */
    public static void webCallNative(Activity activity, String actionString, boolean isRuning) {
        String scheme = "ycp://";
        Log.i("WebCallNativeActivity", "actionString = " + actionString);
        if (!TextUtils.isEmpty(actionString)) {
            if (actionString.startsWith(scheme)) {
                String[] param = actionString.split("=");
                if (param.length > 1) {
                    String actionJson = param[1];
                    // The one-argument decode uses the platform default charset and turns '+' into
                    // a space.
                    actionJson = URLDecoder.decode(actionJson);
                    Log.i("WebCallNativeActivity", "actionJson = " + actionJson);
                    MessageNotifiyBean.PushMessage message = parsePushMessage(actionJson);
                    if (message != null) {
                        IMessageHandler handler = MessageFactory.getMessageHandler(message);
                        if (handler != null) {
                            handler.onClickNotification(activity, isRuning);
                        }
                    }
                }
            }
        }
    }

    public static MessageNotifiyBean.PushMessage parsePushMessage(String content) {
        MessageNotifiyBean.PushMessage mes = null;
        try {
            JSONObject obj = new JSONObject(content);
            mes = new MessageNotifiyBean.PushMessage();
            // Each parse gets a fresh id: current millis modulo 10,000,000, so 12345678901 gives
            // 5678901. This fits an int, and ids repeat about every 2.8 hours. It becomes the
            // notification id and PendingIntent request code.
            mes.setMsgid(Long.valueOf(System.currentTimeMillis() % 10000000).intValue());
            if (obj.has("aps")) {
                JSONObject aps = obj.getJSONObject("aps");
                if (aps.has("alert")) {
                    mes.setContent(aps.getString("alert"));
                }
                // get returns the raw value, so only the string "-1" keeps sound off; a numeric -1
                // still turns sound on.
                if (aps.has("sound") && !"-1".equals(aps.get("sound"))) {
                    mes.setSound(true);
                }
                // The key's presence alone enables vibration; its value is ignored.
                if (aps.has("vibration")) {
                    mes.setVibration(true);
                }
            }
            if (obj.has("title")) {
                mes.setTitle(obj.getString("title"));
            }
            if (obj.has("pushsource")) {
                mes.setPushSource(obj.getString("pushsource"));
            }
            if (obj.has("content")) {
                // getJSONObject throws if "content" is not an object, which stops the rest of the
                // parse.
                JSONObject con = obj.getJSONObject("content");
                if (con.has("mt")) {
                    mes.setMessagetype(con.getInt("mt"));
                }
                // Copies every entry of "x" into the extension map as a string, e.g. {"v":2}
                // becomes "v" -> "2". UpdateMessageHandler reads "v" from this map.
                if (con.has("x")) {
                    JSONObject x = con.getJSONObject("x");
                    @SuppressWarnings("unchecked")
                    Iterator<String> it = x.keys();
                    while (it.hasNext()) {
                        String key = String.valueOf(it.next());
                        String value = String.valueOf(x.get(key));
                        mes.getExtension().put(key, value);
                    }
                }
            }
        } catch (Exception e) {
            // Errors are only logged. Once mes exists, a message filled up to the failing field is
            // returned rather than null.
            Log.d(MessageParserUtils.class.getSimpleName(), "parsePushMessage erroe", e);
        }
        return mes;
    }
}
