/*
 * Part of the stand-in backend (see StandInServer): messages. Private letters between users and their threads (read
 * marks, a thread deleted by one side, reports of a sender), the notifications about a user's posts (likes and
 * comments, with their unread count), the chat users behind the IM names, the people a user has chatted with (as the
 * IM cloud, io.rong.imkit.RongIMClientWrapper, reports them) and the customer-service user.
 */
package standin;

import static standin.Accounts.reply;
import static standin.StandInServer.ok;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Messages {

	/** A private letter. */
	public static class Letter {
		public final int id;
		public final String from;
		public final String to;
		public final String text;
		public final String time;
		/** Whether the receiver has opened the thread since. */
		public boolean read;

		Letter(int id, String from, String to, String text) {
			this.id = id;
			this.from = from;
			this.to = to;
			this.text = text;
			this.time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
		}

		String other(String userId) {
			return from.equals(userId) ? to : from;
		}
	}

	/** A notification to the owner of a post: someone liked or commented on it. */
	public static class Notice {
		public final int id;
		public final String from;
		public final String owner;
		public final String feedId;
		public final boolean comment;
		public final String text;
		public final String postText;
		public final String time;
		public boolean read;

		Notice(int id, String from, String owner, String feedId, boolean comment, String text, String postText) {
			this.id = id;
			this.from = from;
			this.owner = owner;
			this.feedId = feedId;
			this.comment = comment;
			this.text = text;
			this.postText = postText;
			this.time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
		}
	}

	private static final int LETTER_PAGE = 20;
	private static final int NOTICE_PAGE = 10;

	private final StandInServer server;
	public final List<Letter> letters = new CopyOnWriteArrayList<>();
	public final List<Notice> notices = new CopyOnWriteArrayList<>();
	/** Per "user/other party": the id of the last letter of that thread the user deleted. */
	private final Map<String, Integer> deletedUpTo = new ConcurrentHashMap<>();
	/** Reports of letter senders: "reporter/reported: reason". */
	public final List<String> reports = new CopyOnWriteArrayList<>();
	/** The customer-service user, a chat user like any other. */
	public final Accounts.User customerService;

	Messages(StandInServer server) {
		this.server = server;
		JSONObject service = server.operatorData.getJSONObject("customer_service");
		try {
			customerService = server.accounts.open("", "", UUID.randomUUID().toString(), service.getString("customer_name"));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	void register() {
		Map<String, StandInServer.Route> r = server.routes;
		r.put("/app_api/message_list", this::letterList);
		r.put("/app_api/message_detail", this::letterThread);
		r.put("/app_api/message_send", q -> {
			Accounts.User u = me(q);
			if (u == null) {
				return reply(0, "请先登录", null);
			}
			if (server.accounts.users.get(q.get("receiver_id")) == null) {
				return reply(0, "用户不存在", null);
			}
			if (q.get("message").trim().isEmpty()) {
				return reply(0, "私信内容不能为空", null);
			}
			Map<String, Object> m = reply(1, "发送成功", null);
			m.put("msg_id", String.valueOf(send(u.id, q.get("receiver_id"), q.get("message")).id));
			return m;
		});
		r.put("/app_api/del_message", q -> {
			Accounts.User u = me(q);
			if (u == null) {
				return reply(0, "请先登录", null);
			}
			List<Letter> thread = thread(u.id, q.get("sender_id"));
			if (thread.isEmpty()) {
				return reply(0, "删除失败", null);
			}
			deletedUpTo.put(u.id + "/" + q.get("sender_id"), thread.get(thread.size() - 1).id);
			return reply(1, "删除成功", null);
		});
		r.put("/app_api/tousu", q -> {
			Accounts.User u = me(q);
			if (u == null) {
				return reply(0, "请先登录", null);
			}
			if (q.get("reason").trim().isEmpty()) {
				return reply(0, "请填写举报理由", null);
			}
			reports.add(u.id + "/" + q.get("jubao_id") + ": " + q.get("reason"));
			return reply(1, "投诉成功", null);
		});
		r.put("/app_api/notification_list", this::noticeList);
		r.put("/notice/get_unreaded_count", q -> {
			Accounts.User u = me(q);
			return u == null ? reply(0, "请先登录", null) : ok(unreadCount(u.id));
		});
		r.put("/user/chat_list", q -> {
			Accounts.User u = me(q);
			if (u == null) {
				return reply(0, "请先登录", null);
			}
			List<Object> rows = new ArrayList<>();
			List<String[]> chats = io.rong.imkit.RongIMClientWrapper.privateChats(u.id);
			int page = Math.max(1, parseInt(q.get("page"), 1));
			for (int i = (page - 1) * LETTER_PAGE; i < Math.min(chats.size(), page * LETTER_PAGE); i++) {
				Map<String, Object> row = new LinkedHashMap<>();
				row.put("fromUserId", chats.get(i)[0]);
				row.put("targetId", chats.get(i)[1]);
				rows.add(row);
			}
			return ok(rows);
		});
		r.put("/rcuser/getchatrcusers", q -> {
			List<Object> rows = new ArrayList<>();
			for (String id : q.get("user_ids").split(",")) {
				Accounts.User user = server.accounts.users.get(id.trim());
				if (user != null) {
					Map<String, Object> row = new LinkedHashMap<>();
					row.put("id", user.id);
					row.put("name", user.profile.getOrDefault("name", ""));
					row.put("avatar", user.profile.getOrDefault("imagepath", ""));
					rows.add(row);
				}
			}
			return ok(rows);
		});
		r.put("/lightPartner/customInfo", q -> {
			Map<String, Object> data = new LinkedHashMap<>(server.operatorData.getJSONObject("customer_service"));
			data.put("customer_id", customerService.id);
			return ok(data);
		});
	}

	/** A letter from one user to another; it shows in both users' threads, and the sender has read the thread. */
	public Letter send(String from, String to, String text) {
		synchronized (letters) {
			// Writing in a thread reads it.
			for (Letter l : letters) {
				l.read |= l.from.equals(to) && l.to.equals(from);
			}
			Letter letter = new Letter(letters.size() + 1, from, to, text);
			letters.add(letter);
			return letter;
		}
	}

	/**
	 * Records that someone liked (comment false) or commented on (comment true, text the comment) the post feedId of
	 * ownerId, whose text is postText. Nothing is recorded when users act on their own posts.
	 */
	public Notice notifyPost(String fromId, String ownerId, String feedId, boolean comment, String text, String postText) {
		if (fromId.equals(ownerId)) {
			return null;
		}
		synchronized (notices) {
			Notice notice = new Notice(notices.size() + 1, fromId, ownerId, feedId, comment, text, postText);
			notices.add(notice);
			return notice;
		}
	}

	/** The user's notifications not yet shown in the notification list. */
	public int unreadCount(String userId) {
		int count = 0;
		for (Notice n : notices) {
			count += n.owner.equals(userId) && !n.read ? 1 : 0;
		}
		return count;
	}

	private Accounts.User me(StandInServer.Request q) {
		return server.accounts.byLoginCode(q.get("login_code"));
	}

	/** The letters between the user and the other party that the user has not deleted, oldest first. */
	private List<Letter> thread(String userId, String other) {
		int deleted = deletedUpTo.getOrDefault(userId + "/" + other, 0);
		List<Letter> found = new ArrayList<>();
		for (Letter l : letters) {
			if (l.id > deleted && (l.from.equals(userId) && l.to.equals(other) || l.to.equals(userId) && l.from.equals(other))) {
				found.add(l);
			}
		}
		return found;
	}

	private String name(String userId) {
		return server.accounts.field(userId, "name");
	}

	private String image(String userId) {
		return server.accounts.field(userId, "imagepath");
	}

	/** The user's threads, latest first, one row for each other party, found by name or text with search_key. */
	private Object letterList(StandInServer.Request q) {
		Accounts.User u = me(q);
		if (u == null) {
			return reply(0, "请先登录", null);
		}
		Set<String> others = new java.util.LinkedHashSet<>();
		for (int i = letters.size() - 1; i >= 0; i--) {
			Letter l = letters.get(i);
			if (l.from.equals(u.id) || l.to.equals(u.id)) {
				others.add(l.other(u.id));
			}
		}
		String key = q.get("search_key").trim();
		List<Object> rows = new ArrayList<>();
		for (String other : others) {
			List<Letter> thread = thread(u.id, other);
			if (thread.isEmpty()) {
				continue;
			}
			boolean found = key.isEmpty() || name(other).contains(key);
			boolean unread = false;
			for (Letter l : thread) {
				found |= l.text.contains(key);
				unread |= l.to.equals(u.id) && !l.read;
			}
			if (!found) {
				continue;
			}
			Letter last = thread.get(thread.size() - 1);
			Map<String, Object> row = new LinkedHashMap<>();
			// The row names the other party as the sender, so opening or deleting it acts on that party's thread.
			row.put("sender_id", other);
			row.put("receiver_id", u.id);
			row.put("name", name(other));
			row.put("small_imgpath", image(other));
			row.put("message", last.text);
			row.put("update_time", last.time);
			row.put("have_view", unread ? "0" : "1");
			rows.add(row);
		}
		int page = Math.max(1, parseInt(q.get("page"), 1));
		List<Object> shown = rows.subList(Math.min(rows.size(), (page - 1) * LETTER_PAGE), Math.min(rows.size(), page * LETTER_PAGE));
		if (shown.isEmpty()) {
			// The letter screens show their "no result" on this message.
			return reply(0, "没有更多记录", null);
		}
		Map<String, Object> m = ok(new ArrayList<>(shown));
		m.put("notification_count", String.valueOf(unreadCount(u.id)));
		m.put("new_follower", "0");
		m.put("new_viwer", "0");
		return m;
	}

	/** One page of a thread, latest first; the other party's letters in it count as read. */
	private Object letterThread(StandInServer.Request q) {
		Accounts.User u = me(q);
		if (u == null) {
			return reply(0, "请先登录", null);
		}
		String other = q.get("user_id");
		if (server.accounts.users.get(other) == null) {
			return reply(0, "用户不存在", null);
		}
		List<Letter> thread = thread(u.id, other);
		int page = Math.max(1, parseInt(q.get("page"), 1));
		List<Object> messages = new ArrayList<>();
		for (int i = thread.size() - 1 - (page - 1) * LETTER_PAGE; i >= 0 && i >= thread.size() - page * LETTER_PAGE; i--) {
			Letter l = thread.get(i);
			if (l.to.equals(u.id)) {
				l.read = true;
			}
			Map<String, Object> message = new LinkedHashMap<>();
			message.put("sender_id", l.from);
			message.put("message", l.text);
			message.put("update_time", l.time);
			messages.add(message);
		}
		Map<String, Object> uinfo = new LinkedHashMap<>();
		uinfo.put("user_id", other);
		uinfo.put("username", name(other));
		uinfo.put("realname", "");
		uinfo.put("small_imgpath", image(other));
		// The other party's project: the projects live elsewhere, so the thread names none.
		Map<String, Object> project = new LinkedHashMap<>();
		project.put("id", "");
		project.put("title", "");
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("uinfo", uinfo);
		data.put("project_info", project);
		data.put("message", messages);
		return ok(data);
	}

	/** The user's notifications, latest first, ten after the one last_id names; those sent count as read. */
	private Object noticeList(StandInServer.Request q) {
		Accounts.User u = me(q);
		if (u == null) {
			return reply(0, "请先登录", null);
		}
		int after = parseInt(q.get("last_id"), Integer.MAX_VALUE);
		List<Object> rows = new ArrayList<>();
		for (int i = notices.size() - 1; i >= 0 && rows.size() < NOTICE_PAGE; i--) {
			Notice n = notices.get(i);
			if (!n.owner.equals(u.id) || n.id >= after) {
				continue;
			}
			n.read = true;
			Map<String, Object> row = new LinkedHashMap<>();
			row.put("id", String.valueOf(n.id));
			row.put("feed_id", n.feedId);
			row.put("notify_resource_type", n.comment ? "4" : "3");
			row.put("user_id", n.owner);
			row.put("from_id", n.from);
			row.put("from_name", name(n.from));
			row.put("from_url", image(n.from));
			row.put("to_id", "0");
			row.put("to_name", "");
			row.put("content", n.comment ? n.text : "赞了你的动态");
			row.put("create_time", n.time);
			row.put("display_type", "2");
			row.put("display_content", n.postText);
			rows.add(row);
		}
		return ok(rows);
	}

	private static int parseInt(String s, int otherwise) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}
}
