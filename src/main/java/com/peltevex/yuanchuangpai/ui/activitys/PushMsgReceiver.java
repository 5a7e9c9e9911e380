/*
 * Turns push broadcasts into Android notifications. onReceive reads the int extra "action". For
 * action 10001 it decodes the "payload" bytes into a JSON object, reads its "messageType" and
 * hands the object to one handler per type. Most handlers read their text from the "title"
 * object's "title" and "content" fields and an id from "alert"."body"."id", wrap an Intent for a
 * target screen in a PendingIntent, and post it through extractPend. The chat, friend, follow and
 * notify handlers build their own notification, post it only while Constant.isbackGroud is false,
 * and first tell InfoChangeObserver or EventBus. Each handler catches its own exceptions, so a
 * malformed payload only prints a stack trace and shows nothing.
 */
package com.peltevex.yuanchuangpai.ui.activitys;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.peltevex.yuanchuangpai.HistoryChatActivity;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.Msg;
import com.peltevex.yuanchuangpai.beans.NotifyBean;
import com.peltevex.yuanchuangpai.common.Constant;
import com.peltevex.yuanchuangpai.common.SharePersistentUtils;
import com.peltevex.yuanchuangpai.ui.activitys.friend.FriendMsgListActivity;
import com.peltevex.yuanchuangpai.ui.activitys.home.FeedDetailNewActivity;
import com.peltevex.yuanchuangpai.ui.activitys.home.MyFeedListActivity;
import com.peltevex.yuanchuangpai.ui.activitys.home.UserReleaseActivity;
import com.peltevex.yuanchuangpai.ui.activitys.register.BindsSettingActivity;
import com.peltevex.yuanchuangpai.ui.activitys.releaseproject.ProjectCreateActivity;
import com.peltevex.yuanchuangpai.ui.activitys.search.SearchActivity;
import com.peltevex.yuanchuangpai.ui.activitys.tabletter.MsgWantKnowmeActivity;
import com.peltevex.yuanchuangpai.ui.activitys.tabpartner.PartnerDetailActivity;
import com.peltevex.yuanchuangpai.ui.activitys.tabproject.ProjectDetailNewActivity;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;
import com.peltevex.yuanchuangpai.utils.Constants;
import com.peltevex.yuanchuangpai.utils.InfoChangeObserver;
import com.ypy.eventbus.EventBus;

/**
 * Keeps no state between broadcasts except sp, which onReceive reassigns before any handler runs.
 */
public class PushMsgReceiver extends BroadcastReceiver {

	/**
	 * Preferences file "pushCount". showFollow and showNotify write their counters here, so they
	 * depend on onReceive having set it first in the same broadcast.
	 */
	private SharedPreferences sp;

	@Override
	public void onReceive(Context context, Intent intent) {

		// Uses the application-wide context instead of the receiver's, so every broadcast opens
		// the same "pushCount" file.
		sp = MyApplication.context.getSharedPreferences("pushCount",
				Context.MODE_PRIVATE);

		// The intent is expected to carry extras. Bundle.getInt returns 0 for a missing "action"
		// key, which falls to default and does nothing.
		Bundle bundle = intent.getExtras();

		switch (bundle.getInt("action")) {

		// 10001 is the only action handled; every other value reaches default and is dropped.
		case 10001:
			// A null result, or a payload without "messageType", ends handling without posting
			// anything.
			JsonObject msgObj = ActivityUtils.getMsgObj(bundle
					.getByteArray("payload"));

			if (msgObj == null || msgObj.get("messageType") == null) {
				return;
			}

			// The value is read as text and then parsed, so both a JSON number 5 and a JSON string
			// "5" give 5. A non-integer value throws NumberFormatException, and no try block in
			// this method catches it.
			int msgtype = Integer.parseInt(msgObj.get("messageType")
					.getAsString());
			// Any type not listed here is ignored. Types 405 and 528 share newFollow, and types 10
			// through 18 share getfriendNotify. The string argument repeats the type code, except
			// for showFollow, which receives its fallback notification text.
			switch (msgtype) {
			case 1:
				showChat(context, msgObj, "1");
				break;
			case 3:
				showFollow(context, msgObj, "您有新的消息，请点击查看。");
				break;
			case 4:
				showFeed(context, msgObj, "4");
				break;
			case 5:
				showProject(context, msgObj, "5");
				break;
			case 102:
				showHuati(context, msgObj, "102");
				break;
			case 103:
				publishFeed(context, msgObj, "103");
				break;

			// 303 opens a partner profile and 203 the project creation screen. 202 and 302 both
			// open SearchActivity, with searchType 1 and 0 respectively.
			case 303:
				parnterDeatil(context, msgObj, "303");
				break;
			case 203:
				creatProject(context, msgObj, "203");
				break;
			case 202:
				searchProject(context, msgObj, "202");
				break;

			case 302:
				searchParnter(context, msgObj, "302");
				break;

			case 405:
				newFollow(context, msgObj, "405");
				break;
			case 521:
				myprojectList(context, msgObj, "521");
				break;
			case 522:
				myfeedList(context, msgObj, "522");
				break;
			case 523:
				myHideActivity(context, msgObj, "523");
				break;
			case 524:
				chuangyeServer(context, msgObj, "524");
				break;
			case 525:
				myServer(context, msgObj, "525");
				break;
			case 526:
				feedBack(context, msgObj, "526");
				break;
			case 527:
				bindsSetting(context, msgObj, "527");
				break;

			case 406:
				historyChat(context, msgObj, "406");
				break;

			case 528:
				newFollow(context, msgObj, "528");
				break;

			case 529:
				newAttionList(context, msgObj, "529");
				break;

			// The friend-notice handler takes no type string; it reads everything it needs from
			// msgObj.
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
				// 好友通知
				getfriendNotify(context, msgObj);
				break;

			}

			// Ends the 10001 case, including type codes that matched nothing.
			break;

		default:

			break;

		}
	}

	/**
	 * 私信
	 *
	 * @param context
	 * @param msgObj
	 * @param type
	 */
	private void showChat(Context context, JsonObject msgObj, String type) {
		// Fallback text, used when the push has no top-level "title".
		String title = "您有新的消息，请点击查看。";

		try {

			// Here "title" is a plain string. Most other handlers read "title" as an object
			// holding "title" and "content".
			if (msgObj.get("title") != null)
				title = msgObj.get("title").getAsString();

			// For chat pushes "alert"."body" is itself the sender id as a string. If body is an
			// object, getAsString throws, the catch swallows it and nothing is shown.
			JsonElement bodyElement = msgObj.getAsJsonObject("alert").get(
					"body");
			String uid = bodyElement.getAsString();

			// Posted before the background check, so EventBus subscribers receive Msg(1, uid) even
			// when no notification is built.
			EventBus.getDefault().post(new Msg(1, uid));

			// The system notification is built only while Constant.isbackGroud is false.
			if (!Constant.isbackGroud) {

				Intent intent = new Intent(context, HomeActivity.class);
				// HomeActivity receives the int 1 and the sender id through these extras.
				intent.putExtra("fromnotification", 1);
				intent.putExtra("uid", uid);

				// Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier matching
				// PendingIntent. Extras are not part of Intent matching, so only the newest
				// notification's extras stay live.
				PendingIntent pt = PendingIntent.getActivity(context, 0,
						intent, PendingIntent.FLAG_CANCEL_CURRENT);
				Notification.Builder nb = new Notification.Builder(context);
				nb.setSmallIcon(R.drawable.demo);
				nb.setContentInfo("您有新的消息");
				nb.setWhen(System.currentTimeMillis());
				nb.setDefaults(Notification.DEFAULT_ALL);
				nb.setAutoCancel(true);
				nb.setContentTitle("缘创派消息");
				nb.setContentText(title);
				nb.setContentIntent(pt);

				NotificationManager nm = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				// notification_id is shared by the chat, friend, follow and notify notifications,
				// so each new one replaces whichever of these is showing. extractPend posts under
				// a separate id.
				nm.notify(Constant.notification_id, nb.getNotification());
			}

		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Handles message types 10 to 18: it refreshes observers, then notifies unless isbackGroud is
	 * set.
	 */
	private void getfriendNotify(Context context, JsonObject msgObj) {
		try {
			String title = "缘创派通知";

			if (msgObj.get("title") != null)
				title = msgObj.get("title").getAsString();

			// "alert"."body" must be a string here; its text becomes the notification body.
			String content = msgObj.getAsJsonObject("alert").get("body")
					.getAsString();

			// 通知页面
			InfoChangeObserver.ChangedInfo changInfo = new InfoChangeObserver.ChangedInfo();
			// Observers registered for pushnotify receive the current user id and is_msg=true
			// before the background check, so in-app badges update either way.
			changInfo.put("uid", MyApplication.userId);
			changInfo.put("is_msg", true);
			MyApplication.getInstance()
					.getInfoChangeObserver()
					.notifyChanged(InfoChangeObserver.RegType.pushnotify,
							changInfo);
			if (!Constant.isbackGroud) {
				// Opens the friend message list without extras; the list loads its own data.
				Intent intent = new Intent(context,
						FriendMsgListActivity.class);
				PendingIntent pt = PendingIntent.getActivity(context, 0,
						intent, PendingIntent.FLAG_CANCEL_CURRENT);
				Notification.Builder nb = new Notification.Builder(context);
				nb.setSmallIcon(R.drawable.demo);
				nb.setTicker("您有新短消息，请注意查收！");
				nb.setWhen(System.currentTimeMillis());
				nb.setDefaults(Notification.DEFAULT_ALL);
				nb.setAutoCancel(true);
				nb.setContentTitle(title);
				nb.setContentText(content);
				nb.setContentIntent(pt);

				NotificationManager nm = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				nm.notify(Constant.notification_id, nb.getNotification());
			}

		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Expects "title" to be an object with "title" and "content". A string "title" makes
	 * getAsJsonObject throw, and the catch drops the push.
	 */
	private void showHomeTabList(Context context, JsonObject msgObj, String type) {
		try {
			String title = msgObj.getAsJsonObject("title").get("title")
					.getAsString();
			String msgContent = msgObj.getAsJsonObject("title").get("content")
					.getAsString();

			Intent intent = new Intent(context, HomeActivity.class);
			// The type code goes in as a String extra, unlike showChat, showFollow and showNotify,
			// which put int values under the same key.
			intent.putExtra("fromnotification", type);

			PendingIntent pt = PendingIntent.getActivity(context, 0, intent,
					PendingIntent.FLAG_CANCEL_CURRENT);

			extractPend(context, title, msgContent, pt);

		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Handles type 303: it opens the partner profile whose id is in "alert"."body"."id".
	 */
	private void parnterDeatil(Context context, JsonObject msgObj, String type) {
		try {
			String title = msgObj.getAsJsonObject("title").get("title")
					.getAsString();
			String msgContent = msgObj.getAsJsonObject("title").get("content")
					.getAsString();

			// "body" must be an object holding "id". If "id" is absent, get returns null and the
			// next line throws, which the catch swallows.
			JsonElement alertObj = msgObj.getAsJsonObject("alert").getAsJsonObject(
			"body").get("id");
			String uid = alertObj.getAsString();

			Intent intent = new Intent(context, PartnerDetailActivity.class);
			intent.putExtra("user_id", uid);

			PendingIntent pt = PendingIntent.getActivity(context, 0, intent,
					PendingIntent.FLAG_CANCEL_CURRENT);

			extractPend(context, title, msgContent, pt);

		} catch (Exception e) {
			e.printStackTrace();

		}
	}



	/**
	 * Type 203 reads only the title object; the project creation screen is opened without extras.
	 */
	private void creatProject(Context context, JsonObject msgObj, String type) {
		try {
			String title = msgObj.getAsJsonObject("title").get("title")
					.getAsString();
			String msgContent = msgObj.getAsJsonObject("title").get("content")
					.getAsString();

			Intent intent = new Intent(context, ProjectCreateActivity.class);

			PendingIntent pt = PendingIntent.getActivity(context, 0, intent,
					PendingIntent.FLAG_CANCEL_CURRENT);

			extractPend(context, title, msgContent, pt);

		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Type 302 opens the search screen with searchType 0. searchProject sends 1 to the same
	 * activity.
	 */
	private void searchParnter(Context context, JsonObject msgObj, String type) {
		try {
			String title = msgObj.getAsJsonObject("title").get("title")
					.getAsString();
			String msgContent = msgObj.getAsJsonObject("title").get("content")
					.getAsString();

			Intent intent = new Intent(context, SearchActivity.class);
			intent.putExtra("searchType", 0);

			PendingIntent pt = PendingIntent.getActivity(context, 0, intent,
					PendingIntent.FLAG_CANCEL_CURRENT);

			extractPend(context, title, msgContent, pt);

		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	private void searchProject(Context context, JsonObject msgObj, String type) {
		try {
			String title = msgObj.getAsJsonObject("title").get("title")
					.getAsString();
			String msgContent = msgObj.getAsJsonObject("title").get("content")
					.getAsString();

			Intent intent = new Intent(context, SearchActivity.class);
			intent.putExtra("searchType", 1);

			PendingIntent pt = PendingIntent.getActivity(context, 0, intent,
					PendingIntent.FLAG_CANCEL_CURRENT);

			extractPend(context, title, msgContent, pt);

		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Type 103 uses the body id as the topic to post under, and the push title as its display
	 * name.
	 */
	private void publishFeed(Context context, JsonObject msgObj, String type) {
		try {
			String title = msgObj.getAsJsonObject("title").get("title")
					.getAsString();
			String msgContent = msgObj.getAsJsonObject("title").get("content")
					.getAsString();
			JsonElement alertObj = msgObj.getAsJsonObject("alert").getAsJsonObject(
					"body").get("id");
			// The id is read before the preference check, so a payload without it fails even when
			// the notification would have been skipped.
			String topicid = alertObj.getAsString();

			// The notification appears only while the stored boolean "public_feed" is true.
			// Otherwise the push is consumed with no visible effect.
			boolean isOpen = SharePersistentUtils.getBoolean(context, "public_feed");

			if(isOpen){

					Intent intent = new Intent(context,
							UserReleaseActivity.class);
					intent.putExtra("topicid", topicid);
					intent.putExtra("topicName", title);

					PendingIntent pt = PendingIntent.getActivity(context, 0, intent,
							PendingIntent.FLAG_CANCEL_CURRENT);

					extractPend(context, title, msgContent, pt);


			}

		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Type 102 opens FeedAggregateActivity for the topic id carried in the body.
	 */
	private void showHuati(Context context, JsonObject msgObj, String type) {
		try {
			String title = msgObj.getAsJsonObject("title").get("title").getAsString();
			String msgContent = msgObj.getAsJsonObject("title").get("content")
					.getAsString();

			JsonElement alertObj = msgObj.getAsJsonObject("alert").getAsJsonObject(
			"body").get("id");


			String topicid = alertObj.getAsString();

			Intent intent = new Intent(context, FeedAggregateActivity.class);
			intent.putExtra("topicid", topicid);

			PendingIntent pt = PendingIntent.getActivity(context, 0, intent,
					PendingIntent.FLAG_CANCEL_CURRENT);

			extractPend(context, title, msgContent, pt);

		} catch (Exception e) {
			e.printStackTrace();

		}
	}
	
	/**
	 * Serves types 405 and 528. The notification is shown only when the push is addressed to the
	 * signed-in user.
	 */
	private void newFollow(Context context, JsonObject msgObj,String type){
		try {
			String title = msgObj.getAsJsonObject("title").get("title").getAsString();
			String msgContent = msgObj.getAsJsonObject("title").get("content")
					.getAsString();
			
			JsonElement alertObj = msgObj.getAsJsonObject("alert").getAsJsonObject("body").get("id");
			
			String uid = alertObj.getAsString();
			
			// The body id must equal MyApplication.userId. With userId "42", a body id of "42"
			// notifies and "7" is dropped. If userId is null, equals is false, so nothing is
			// shown.
			if(uid != null && uid.equals(MyApplication.userId)){
				Intent intent = new Intent(context, MsgWantKnowmeActivity.class);
				intent.putExtra("user_id", uid);
				
				PendingIntent pt = PendingIntent.getActivity(context, 0, intent,PendingIntent.FLAG_CANCEL_CURRENT);
				
				extractPend(context, title, msgContent, pt);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/*
	* 被谁订阅
	*/
	private void newAttionList(Context context, JsonObject msgObj,String type){
		try {
			String title = msgObj.getAsJsonObject("title").get("title").getAsString();
			String msgContent = msgObj.getAsJsonObject("title").get("content").getAsString();
			
			JsonElement alertObj = msgObj.getAsJsonObject("alert").getAsJsonObject("body").get("id");
			
			String uid = alertObj.getAsString();
			
			if(uid != null && uid.equals(MyApplication.userId)){
				Intent intent = new Intent(context, IWantKnowActivity.class);
				intent.putExtra("user_id", uid);
				
				PendingIntent pt = PendingIntent.getActivity(context, 0, intent,PendingIntent.FLAG_CANCEL_CURRENT);
				
				extractPend(context, title, msgContent, pt);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Type 406 uses the user-id gate; when it matches, the history chat screen opens with no
	 * extras.
	 */
	private void historyChat(Context context, JsonObject msgObj,String type){
		try {
			String title = msgObj.getAsJsonObject("title").get("title").getAsString();
			String msgContent = msgObj.getAsJsonObject("title").get("content").getAsString();
			
			JsonElement alertObj = msgObj.getAsJsonObject("alert").getAsJsonObject("body").get("id");
			
			String uid = alertObj.getAsString();
			
			if(uid != null && uid.equals(MyApplication.userId)){
				Intent intent = new Intent(context,HistoryChatActivity.class);

				PendingIntent pt = PendingIntent.getActivity(context, 0, intent,PendingIntent.FLAG_CANCEL_CURRENT);
				extractPend(context, title, msgContent, pt);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Type 521 uses the user-id gate, then opens the current user's project list without extras.
	 */
	private void myprojectList(Context context, JsonObject msgObj,String type){
		try {
			String title = msgObj.getAsJsonObject("title").get("title").getAsString();
			String msgContent = msgObj.getAsJsonObject("title").get("content").getAsString();
			
			JsonElement alertObj = msgObj.getAsJsonObject("alert").getAsJsonObject("body").get("id");
			
			String uid = alertObj.getAsString();
			
			if(uid != null && uid.equals(MyApplication.userId)){
				Intent intent = new Intent(context,MyProjectListActivity.class);

				PendingIntent pt = PendingIntent.getActivity(context, 0, intent,PendingIntent.FLAG_CANCEL_CURRENT);
				extractPend(context, title, msgContent, pt);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Type 522 uses the user-id gate. The matched id and the string "0" are passed to
	 * MyFeedListActivity as "id" and "type".
	 */
	private void myfeedList(Context context, JsonObject msgObj,String type){
		try {
			String title = msgObj.getAsJsonObject("title").get("title").getAsString();
			String msgContent = msgObj.getAsJsonObject("title").get("content").getAsString();
			
			JsonElement alertObj = msgObj.getAsJsonObject("alert").getAsJsonObject("body").get("id");
			
			String uid = alertObj.getAsString();
			
			if(uid != null && uid.equals(MyApplication.userId)){
				Intent intent = new Intent(context,MyFeedListActivity.class);
				intent.putExtra("id", uid);
				intent.putExtra("type", "0");
				PendingIntent pt = PendingIntent.getActivity(context, 0, intent,PendingIntent.FLAG_CANCEL_CURRENT);
				extractPend(context, title, msgContent, pt);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Type 523 uses the user-id gate, then opens MyHideActivity without extras.
	 */
	private void myHideActivity(Context context, JsonObject msgObj,String type){
		try {
			String title = msgObj.getAsJsonObject("title").get("title").getAsString();
			String msgContent = msgObj.getAsJsonObject("title").get("content").getAsString();
			
			JsonElement alertObj = msgObj.getAsJsonObject("alert").getAsJsonObject("body").get("id");
			
			String uid = alertObj.getAsString();
			
			if(uid != null && uid.equals(MyApplication.userId)){
				Intent intent = new Intent(context,MyHideActivity.class);

				PendingIntent pt = PendingIntent.getActivity(context, 0, intent,PendingIntent.FLAG_CANCEL_CURRENT);
				extractPend(context, title, msgContent, pt);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
		
	/**
	 * Type 524 opens MyServerActivity with no extras and no user-id gate. Compare myServer, which
	 * passes a url to the same screen.
	 */
	private void chuangyeServer(Context context, JsonObject msgObj,String type){
		try {
			String title = msgObj.getAsJsonObject("title").get("title").getAsString();
			String msgContent = msgObj.getAsJsonObject("title").get("content").getAsString();
			
			JsonElement alertObj = msgObj.getAsJsonObject("alert").getAsJsonObject("body").get("id");
			
			String uid = alertObj.getAsString();
			
			Intent intent = new Intent(context,MyServerActivity.class);

			PendingIntent pt = PendingIntent.getActivity(context, 0, intent,PendingIntent.FLAG_CANCEL_CURRENT);
			extractPend(context, title, msgContent, pt);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Type 525 passes "alert"."body"."id" to MyServerActivity as its "url" extra, so the body id
	 * field holds a URL for this type.
	 */
	private void myServer(Context context, JsonObject msgObj,String type){
		try {
			String title = msgObj.getAsJsonObject("title").get("title").getAsString();
			String msgContent = msgObj.getAsJsonObject("title").get("content").getAsString();
			
			JsonElement alertObj = msgObj.getAsJsonObject("alert").getAsJsonObject("body").get("id");
			
			String url = alertObj.getAsString();
			
			Intent intent = new Intent(context,MyServerActivity.class);
			
			intent.putExtra("url", url);

			PendingIntent pt = PendingIntent.getActivity(context, 0, intent,PendingIntent.FLAG_CANCEL_CURRENT);

			extractPend(context, title, msgContent, pt);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Type 526 opens the feedback screen, and type 527 below opens the binding settings screen.
	 * Both take their text from the title object.
	 */
	private void feedBack(Context context, JsonObject msgObj,String type){
		try {
			String title = msgObj.getAsJsonObject("title").get("title").getAsString();
			String msgContent = msgObj.getAsJsonObject("title").get("content").getAsString();
			
			JsonElement alertObj = msgObj.getAsJsonObject("alert").getAsJsonObject("body").get("id");
			
			String url = alertObj.getAsString();
			
			Intent intent = new Intent(context,FeedBackActivity.class);

			PendingIntent pt = PendingIntent.getActivity(context, 0, intent,PendingIntent.FLAG_CANCEL_CURRENT);

			extractPend(context, title, msgContent, pt);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void bindsSetting(Context context, JsonObject msgObj,String type){
		try {
			String title = msgObj.getAsJsonObject("title").get("title").getAsString();
			String msgContent = msgObj.getAsJsonObject("title").get("content").getAsString();
			
			JsonElement alertObj = msgObj.getAsJsonObject("alert").getAsJsonObject("body").get("id");
			
			String url = alertObj.getAsString();
			
			Intent intent = new Intent(context,BindsSettingActivity.class);

			PendingIntent pt = PendingIntent.getActivity(context, 0, intent,PendingIntent.FLAG_CANCEL_CURRENT);

			extractPend(context, title, msgContent, pt);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Type 5 opens the project detail screen; the body id is passed as "projectid".
	 */
	private void showProject(Context context, JsonObject msgObj, String type) {
		try {
			String title = msgObj.getAsJsonObject("title").get("title").getAsString();
			String msgContent = msgObj.getAsJsonObject("title").get("content").getAsString();
			
			JsonElement alertObj = msgObj.getAsJsonObject("alert").getAsJsonObject("body").get("id");
			
			String projectId = alertObj.getAsString();

			Intent intent = new Intent(context,
					ProjectDetailNewActivity.class);
			intent.putExtra("projectid", projectId);

			PendingIntent pt = PendingIntent.getActivity(context, 0, intent,
					PendingIntent.FLAG_CANCEL_CURRENT);

			extractPend(context, title, msgContent, pt);

		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Shared builder for the title/content style pushes. It has no try block of its own, so any
	 * failure surfaces in the calling handler's catch.
	 */
	private void extractPend(Context context, String title, String msgContent,
			PendingIntent pt) {
		Notification.Builder nb = new Notification.Builder(context);
		nb.setSmallIcon(R.drawable.demo);
		nb.setWhen(System.currentTimeMillis());
		// DEFAULT_ALL turns on the default sound, vibration and lights for every notification
		// built here.
		nb.setDefaults(Notification.DEFAULT_ALL);
		nb.setAutoCancel(true);
		nb.setContentTitle(title);
		nb.setContentText(msgContent);
		nb.setContentIntent(pt);

		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Every notification from this method uses notification_feed_pro_id, so a new one replaces
		// the previous one instead of stacking. It never clears a chat or follow notification,
		// which use notification_id.
		nm.notify(Constant.notification_feed_pro_id, nb.getNotification());
	}

	/**
	 * 作品
	 *
	 * @param context
	 * @param msgObj
	 * @param type
	 */
	private void showFeed(Context context, JsonObject msgObj, String type) {
		// Type 4 opens the detail screen of the feed whose id is in the body, passed as "feed_id".
		try {
			String title = msgObj.getAsJsonObject("title").get("title").getAsString();
			String msgContent = msgObj.getAsJsonObject("title").get("content").getAsString();
			
			JsonElement alertObj = msgObj.getAsJsonObject("alert").getAsJsonObject("body").get("id");
			
			String feedId = alertObj.getAsString();

			Intent intent = new Intent(context, FeedDetailNewActivity.class);
			intent.putExtra("feed_id", feedId);

			PendingIntent pt = PendingIntent.getActivity(context, 0, intent,
					PendingIntent.FLAG_CANCEL_CURRENT);

			extractPend(context, title, msgContent, pt);
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * 推送关注
	 *
	 * @param context
	 * @param msgObj
	 * @param title text shown when the push carries no title
	 */
	private void showFollow(Context context, JsonObject msgObj, String title) {
		// The caller passes a fallback message as title. When the push has no top-level "title",
		// that message becomes the notification text.
		try {

			if (msgObj.get("title") != null)
				title = msgObj.get("title").getAsString();

			// As in showChat, "alert"."body" is the follower's id as a plain string, not an
			// object.
			JsonElement bodyElement = msgObj.getAsJsonObject("alert").get(
					"body");
			String uid = bodyElement.getAsString();

			// 通知页面
			InfoChangeObserver.ChangedInfo changInfo = new InfoChangeObserver.ChangedInfo();
			// Observers receive is_follow=true together with the current user id, before the
			// background check.
			changInfo.put("uid", MyApplication.userId);
			changInfo.put("is_follow", true);
			MyApplication.getInstance()
					.getInfoChangeObserver()
					.notifyChanged(InfoChangeObserver.RegType.pushnotify,
							changInfo);

			// The in-memory counter increases on every follow push, whether or not a notification
			// is shown, and is saved at once. A count of 2 becomes 3 in memory and under
			// "followCount" in sp. commit writes synchronously on the receiver's thread.
			Constants.followCount = Constants.followCount + 1;
			Log.i("TTTTTT", Constants.followCount + "**********");
			sp.edit().putInt("followCount", Constants.followCount).commit();

			if (!Constant.isbackGroud) {

				Intent intent = new Intent(context, HomeActivity.class);
				// The int 3 tells HomeActivity that the follow notification opened it; the
				// follower id travels as "uid".
				intent.putExtra("fromnotification", 3);
				intent.putExtra("uid", uid);

				PendingIntent pt = PendingIntent.getActivity(context, 0,
						intent, PendingIntent.FLAG_CANCEL_CURRENT);
				Notification.Builder nb = new Notification.Builder(context);
				nb.setSmallIcon(R.drawable.demo);
				nb.setContentInfo("您有新的消息");
				nb.setWhen(System.currentTimeMillis());
				nb.setDefaults(Notification.DEFAULT_ALL);
				nb.setAutoCancel(true);
				nb.setContentTitle("新增粉丝");
				nb.setContentText(title);
				nb.setContentIntent(pt);

				NotificationManager nm = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				nm.notify(Constant.notification_id, nb.getNotification());
			}

		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * 通知--评论、点赞
	 *
	 * @param context
	 * @param msgObj
	 * @param type
	 */
	private void showNotify(Context context, JsonObject msgObj, String type) {
		// Reads its text from the "title" object, raises observers and the notify counter, then
		// posts Msg(2, content) on EventBus before deciding whether to notify.
		try {
			String title = msgObj.getAsJsonObject("title").get("title")
					.getAsString();
			String msgContent = msgObj.getAsJsonObject("title")
					.get("content").getAsString();

			InfoChangeObserver.ChangedInfo changInfo = new InfoChangeObserver.ChangedInfo();
			changInfo.put("uid", MyApplication.userId);
			changInfo.put("is_notify", true);
			MyApplication.getInstance()
					.getInfoChangeObserver()
					.notifyChanged(InfoChangeObserver.RegType.pushnotify,
							changInfo);

			// Mirrors followCount: the static counter and the "notifyCount" entry in sp both
			// increase by one for every push handled here.
			Constants.notifyCount = Constants.notifyCount + 1;
			sp.edit().putInt("notifyCount", Constants.notifyCount).commit();

			EventBus.getDefault().post(new Msg(2, msgContent));

			if (!Constant.isbackGroud) {
				Intent intent = new Intent(context, HomeActivity.class);
				// The int 2 marks this path for HomeActivity, and the message text is passed along
				// as "msgContent".
				intent.putExtra("fromnotification", 2);
				intent.putExtra("msgContent", msgContent);

				PendingIntent pt = PendingIntent.getActivity(context, 0,
						intent, PendingIntent.FLAG_CANCEL_CURRENT);
				Notification.Builder nb = new Notification.Builder(context);
				nb.setSmallIcon(R.drawable.demo);
				nb.setContentInfo("您有新的消息");
				nb.setWhen(System.currentTimeMillis());
				nb.setDefaults(Notification.DEFAULT_ALL);
				nb.setAutoCancel(true);
				nb.setContentTitle(title);
				nb.setContentText(msgContent);
				nb.setContentIntent(pt);

				NotificationManager nm = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				nm.notify(Constant.notification_id, nb.getNotification());
			}

		} catch (Exception e) {
			e.printStackTrace();

		}
	}
	
	/**
	 * 解析push的json数据并且封装数据
	 */
	
	public static NotifyBean pushNotifyBean(JsonObject apsJsonObject){
		// Stays null when parsing fails, so callers must check for null.
		NotifyBean bean = null;
		try {
			bean = new NotifyBean();
			
			// The argument is the object that holds "alert", and "alert"."body" must be an object
			// with every key read below.
			JsonObject bodyJsonObject = apsJsonObject.getAsJsonObject("alert").getAsJsonObject("body");
			
			// Every field is read with get(...).getAsString(). A missing key returns null and the
			// call throws at once, so one absent field fails the whole bean.
			String display_content = bodyJsonObject.get("display_content").getAsString();
			bean.setDisplay_content(display_content);
			
			String from_url = bodyJsonObject.get("from_url").getAsString();
			bean.setFrom_url(from_url);
			
			String notify_resource_id = bodyJsonObject.get("notify_resource_id").getAsString();
			bean.setNotify_resource_id(notify_resource_id);
			
			String feed_id = bodyJsonObject.get("feed_id").getAsString();
			bean.setFeed_id(feed_id);
			
			String id = bodyJsonObject.get("id").getAsString();
			bean.setId(id);
			
			String content = bodyJsonObject.get("content").getAsString();
			bean.setContent(content);
			
			String notify_resource_type = bodyJsonObject.get("notify_resource_type").getAsString();
			bean.setNotify_resource_type(notify_resource_type);
			
			String to_id = bodyJsonObject.get("to_id").getAsString();
			bean.setTo_id(to_id);
			
			String from_name = bodyJsonObject.get("from_name").getAsString();
			bean.setFrom_name(from_name);
			
			String from_id = bodyJsonObject.get("from_id").getAsString();
			bean.setFrom_id(from_id);
			
			String create_time = bodyJsonObject.get("create_time").getAsString();
			bean.setCreate_time(create_time);
			
			String user_id = bodyJsonObject.get("user_id").getAsString();
			bean.setUser_id(user_id);
			
			String display_type = bodyJsonObject.get("display_type").getAsString();
			bean.setDisplay_type(display_type);
			
			String to_name = bodyJsonObject.get("to_name").getAsString();
			bean.setTo_name(to_name);
			
			String from_role_type_content = bodyJsonObject.get("from_role_type_content").getAsString();
			bean.setFrom_role_type_content(from_role_type_content);
		} catch (Exception e) {
			e.printStackTrace();
			// Drops the partly filled bean, so the result is either fully populated or null.
			bean = null;
		}
		
		return bean;
	}
}
