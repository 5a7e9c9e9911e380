/*
 * Stand-in for the RongCloud IM client (the messaging cloud can't be had here). It plays the cloud inside this
 * process: it holds every message sent, each user's blacklist and notification settings, and what each user has read.
 * One user is connected at a time; messages sent to a user are there when that user connects. Callbacks reach the
 * main thread. As the cloud, it also answers the app's backend (who chatted with whom) and takes a user offline here
 * when that user connects on another device.
 */
package io.rong.imkit;

import android.text.TextUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RongIMClientWrapper {

	private final List<Message> messages = new java.util.concurrent.CopyOnWriteArrayList<>();
	private final Map<String, Set<String>> blacklists = new HashMap<>();
	private final Map<String, Conversation.ConversationNotificationStatus> statuses = new HashMap<>();
	/** Per user and conversation: how many of the held messages that user has seen. */
	private final Map<String, Integer> readUpTo = new HashMap<>();

	/** The cloud: the client of the kit started last in this process. */
	private static RongIMClientWrapper cloud;
	private static RongIMClient.ConnectionStatusListener statusListener;

	String userId;
	RongIM.OnSendMessageListener sendListener;
	RongIM.OnReceiveUnreadCountChangedListener unreadListener;
	Conversation.ConversationType[] unreadTypes;

	RongIMClientWrapper() {
		cloud = this;
	}

	/** No message arrives while a user is connected (only one user is at a time), so this listener is never called. */
	public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
	}

	/** Hears when another device connects as the connected user (see connectElsewhere). */
	public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
		statusListener = listener;
	}

	/**
	 * Another device connects with this token: when that user is connected here, the status listener hears that it
	 * was taken offline by the other client, and the connection here ends.
	 */
	public static void connectElsewhere(String token) {
		final RongIMClientWrapper client = cloud;
		if (client == null || client.userId == null || !client.userId.equals(token)) {
			return;
		}
		RongIM.post(() -> {
			RongIMClient.ConnectionStatusListener listener = statusListener;
			if (listener != null) {
				listener.onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
			}
			client.logout();
		});
	}

	/**
	 * The cloud's record of the user's private chats, as its server API gives it to the app's backend: [sender, target]
	 * of the last message with each other party, latest first.
	 */
	public static List<String[]> privateChats(String userId) {
		List<String[]> chats = new ArrayList<>();
		RongIMClientWrapper client = cloud;
		Set<String> others = new LinkedHashSet<>();
		List<Message> held = client == null ? new ArrayList<Message>() : new ArrayList<>(client.messages);
		for (int i = held.size() - 1; i >= 0; i--) {
			Message m = held.get(i);
			if (m.getConversationType() != Conversation.ConversationType.PRIVATE) {
				continue;
			}
			String other = userId.equals(m.getSenderUserId()) ? m.getTargetId() : userId.equals(m.getTargetId()) ? m.getSenderUserId() : null;
			if (other != null && others.add(other)) {
				chats.add(new String[] { m.getSenderUserId(), m.getTargetId() });
			}
		}
		return chats;
	}

	void connect(final String token, final RongIMClient.ConnectCallback callback) {
		if (TextUtils.isEmpty(token)) {
			RongIM.post(callback::onTokenIncorrect);
			return;
		}
		userId = token;
		RongIM.post(() -> callback.onSuccess(token));
		notifyUnreadCount();
	}

	public void logout() {
		userId = null;
	}

	/** The connected user's id, for telling one's own messages apart. */
	public String getCurrentUserId() {
		return userId;
	}

	public void getBlacklist(final RongIMClient.GetBlacklistCallback callback) {
		final String[] ids = blacklist(userId).toArray(new String[0]);
		RongIM.post(() -> callback.onSuccess(ids));
	}

	public void addToBlacklist(String targetId, RongIMClient.OperationCallback callback) {
		blacklist(userId).add(targetId);
		RongIM.post(callback::onSuccess);
	}

	public void removeFromBlacklist(String targetId, RongIMClient.OperationCallback callback) {
		blacklist(userId).remove(targetId);
		RongIM.post(callback::onSuccess);
	}

	/** Leaves nothing unread in the conversation. */
	public void removeConversation(Conversation.ConversationType type, String targetId) {
		readUpTo.put(key(type, targetId), messages.size());
		notifyUnreadCount();
	}

	public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
			final RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
		Conversation.ConversationNotificationStatus status = statuses.get(key(type, targetId));
		final Conversation.ConversationNotificationStatus answer = status == null ? Conversation.ConversationNotificationStatus.NOTIFY : status;
		RongIM.post(() -> callback.onSuccess(answer));
	}

	public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
			final Conversation.ConversationNotificationStatus status,
			final RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
		statuses.put(key(type, targetId), status);
		RongIM.post(() -> callback.onSuccess(status));
	}

	/** No notification is ever shown here, so quiet hours only need to be accepted. */
	public void setNotificationQuietHours(String startTime, int spanMinutes, RongIMClient.OperationCallback callback) {
		RongIM.post(callback::onSuccess);
	}

	public void removeNotificationQuietHours(RongIMClient.OperationCallback callback) {
		RongIM.post(callback::onSuccess);
	}

	/** The messages of the connected user's conversation with the target, oldest first; they count as read from now on. */
	public List<Message> getHistoryMessages(Conversation.ConversationType type, String targetId) {
		List<Message> found = new ArrayList<>();
		for (Message message : messages) {
			if (message.getConversationType() == type && targetId.equals(otherParty(message))) {
				found.add(message);
			}
		}
		readUpTo.put(key(type, targetId), messages.size());
		notifyUnreadCount();
		return found;
	}

	/** Holds the message for the target, unless the target has blacklisted the sender of a private message. */
	public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
			final RongIMClient.ResultCallback<Message> callback) {
		final RongIM.OnSendMessageListener listener = sendListener;
		Message message = new Message(type, targetId, userId, content);
		if (listener != null) {
			message = listener.onSend(message);
		}
		final Message sent = message;
		final boolean rejected = type == Conversation.ConversationType.PRIVATE && blacklist(targetId).contains(userId);
		if (!rejected) {
			messages.add(sent);
			readUpTo.put(key(type, targetId), messages.size());
		}
		RongIM.post(() -> {
			if (listener != null) {
				listener.onSent(sent, rejected ? RongIM.SentMessageErrorCode.REJECTED_BY_BLACKLIST : null);
			}
			if (rejected) {
				callback.onError(RongIMClient.ErrorCode.REJECTED_BY_BLACKLIST);
			} else {
				callback.onSuccess(sent);
			}
		});
	}

	void notifyUnreadCount() {
		final RongIM.OnReceiveUnreadCountChangedListener listener = unreadListener;
		if (listener == null || userId == null) {
			return;
		}
		List<Conversation.ConversationType> types = Arrays.asList(unreadTypes);
		int count = 0;
		for (int i = 0; i < messages.size(); i++) {
			Message message = messages.get(i);
			String other = otherParty(message);
			if (other == null || userId.equals(message.getSenderUserId()) || !types.contains(message.getConversationType())) {
				continue;
			}
			// A group counts for the user once the user has opened it or sent to it.
			Integer read = readUpTo.get(key(message.getConversationType(), other));
			if (read == null ? message.getConversationType() == Conversation.ConversationType.PRIVATE : i >= read) {
				count++;
			}
		}
		final int unread = count;
		RongIM.post(() -> listener.onMessageIncreased(unread));
	}

	/** The conversation's target as the connected user sees it, or null when the message isn't in that user's conversations. */
	private String otherParty(Message message) {
		if (message.getConversationType() != Conversation.ConversationType.PRIVATE) {
			return message.getTargetId();
		}
		if (userId.equals(message.getSenderUserId())) {
			return message.getTargetId();
		}
		return userId.equals(message.getTargetId()) ? message.getSenderUserId() : null;
	}

	private Set<String> blacklist(String owner) {
		return blacklists.computeIfAbsent(owner, k -> new LinkedHashSet<>());
	}

	private String key(Conversation.ConversationType type, String targetId) {
		return userId + "/" + type + "/" + targetId;
	}
}
