/*
 * Stand-in for the RongCloud IM kit's entry point (the messaging cloud can't be had here). State lives in memory in
 * this process (see RongIMClientWrapper); callbacks reach the main thread; a conversation opens the app's own chat
 * screen, com.peltevex.yuanchuangpai.im.RongActivity.
 */
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class RongIM {

	private static final String CHAT_ACTIVITY = "com.peltevex.yuanchuangpai.im.RongActivity";

	private static RongIM instance;
	private static UserInfoProvider userInfoProvider;
	private static GroupInfoProvider groupInfoProvider;

	private final RongIMClientWrapper client = new RongIMClientWrapper();
	private final Map<String, Group> groups = new HashMap<>();
	private final Map<String, UserInfo> users = new HashMap<>();

	private RongIM() {
	}

	/** Starts the kit in this process with nothing held yet. */
	public static void init(Context context) {
		RongContext.init(context);
		instance = new RongIM();
	}

	/** Null until init. */
	public static RongIM getInstance() {
		return instance;
	}

	/** The token stands for the user: it becomes the connected user's id. */
	public static void connect(String token, RongIMClient.ConnectCallback callback) {
		instance.client.connect(token, callback);
	}

	public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
		userInfoProvider = provider;
	}

	public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
		groupInfoProvider = provider;
	}

	/** The stand-in has no map or conversation screens of its own, so these listeners are never asked. */
	public static void setLocationProvider(LocationProvider provider) {
	}

	public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
	}

	public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
	}

	public void setMessageAttachedUserInfo(boolean attached) {
	}

	public void setSendMessageListener(OnSendMessageListener listener) {
		client.sendListener = listener;
	}

	public void resetInputExtensionProvider(Conversation.ConversationType type, InputProvider.ExtendProvider[] providers) {
	}

	/** No public service accounts exist here. */
	public void startPublicServiceProfile(Context context, Conversation.ConversationType type, String id) {
	}

	/** Null while no user is connected. */
	public RongIMClientWrapper getRongIMClient() {
		return client.userId == null ? null : client;
	}

	public void logout() {
		client.logout();
	}

	public void refreshGroupInfoCache(Group group) {
		groups.put(group.getId(), group);
	}

	public void refreshUserInfoCache(UserInfo user) {
		users.put(user.getUserId(), user);
	}

	public void startPrivateChat(Context context, String targetId, String title) {
		startConversation(context, Conversation.ConversationType.PRIVATE, targetId, title);
	}

	public void startGroupChat(Context context, String groupId, String title) {
		startConversation(context, Conversation.ConversationType.GROUP, groupId, title);
	}

	/** Opens the app's chat screen for the target; without a title, the registered info provider names it. */
	public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
		Intent intent = new Intent().setClassName(context, CHAT_ACTIVITY);
		intent.putExtra("targetId", targetId);
		intent.putExtra("title", TextUtils.isEmpty(title) ? nameOf(type, targetId) : title);
		intent.putExtra("conversationType", type.name());
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	private String nameOf(Conversation.ConversationType type, String targetId) {
		if (type == Conversation.ConversationType.GROUP) {
			Group group = groups.get(targetId);
			if (group == null && groupInfoProvider != null) {
				group = groupInfoProvider.getGroupInfo(targetId);
			}
			return group == null ? null : group.getName();
		}
		UserInfo user = users.get(targetId);
		if (user == null && userInfoProvider != null) {
			user = userInfoProvider.getUserInfo(targetId);
		}
		return user == null ? null : user.getName();
	}

	/** Answers at once with the unread count of the given types, and again whenever it may have changed. */
	public void setOnReceiveUnreadCountChangedListener(OnReceiveUnreadCountChangedListener listener, Conversation.ConversationType... types) {
		client.unreadListener = listener;
		client.unreadTypes = types;
		client.notifyUnreadCount();
	}

	static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	public interface OnSendMessageListener {
		Message onSend(Message message);

		boolean onSent(Message message, SentMessageErrorCode errorCode);
	}

	public enum SentMessageErrorCode {
		REJECTED_BY_BLACKLIST
	}

	public interface UserInfoProvider {
		UserInfo getUserInfo(String userId);
	}

	public interface GroupInfoProvider {
		Group getGroupInfo(String groupId);
	}

	public interface LocationProvider {
		void onStartLocation(Context context, LocationCallback callback);

		interface LocationCallback {
		}
	}

	public interface ConversationBehaviorListener {
		boolean onUserPortraitClick(Context context, Conversation.ConversationType type, UserInfo user);

		boolean onUserPortraitLongClick(Context context, Conversation.ConversationType type, UserInfo user);

		boolean onMessageClick(Context context, View view, Message message);

		boolean onMessageLongClick(Context context, View view, Message message);

		boolean onMessageLinkClick(Context context, String link);
	}

	public interface ConversationListBehaviorListener {
		boolean onConversationClick(Context context, View view, UIConversation conversation);

		boolean onConversationLongClick(Context context, View view, UIConversation conversation);
	}

	public interface OnReceiveUnreadCountChangedListener {
		void onMessageIncreased(int count);
	}
}
