/*
 * Part of the stand-in backend (see StandInServer): posts (the feed). Posts with their photos (posted as files of the
 * multipart /feed/publish and served back from the upload store), comments and replies, likes, reports, the topics
 * (operator content from standin-data.json); likes and comments become notices in Messages. Lists run newest first, paged by the
 * last id shown (the posts of one user or project: by page number from 0); comments run oldest first.
 */
package standin;

import static standin.StandInServer.ok;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class Feeds {

	public static class Post {
		public final int id;
		public final String ownerId;
		public final String content;
		public final String topicId;
		/** Shown in the owner's project feed as well (add_project_feed). */
		public final boolean projectFeed;
		public final List<String> pictures = new ArrayList<>();
		public final long time = System.currentTimeMillis();
		/** Likes by user id, newest last: the like's id. */
		public final Map<String, Integer> likes = new LinkedHashMap<>();
		public final List<Comment> comments = new CopyOnWriteArrayList<>();

		Post(int id, String ownerId, String content, String topicId, boolean projectFeed) {
			this.id = id;
			this.ownerId = ownerId;
			this.content = content;
			this.topicId = topicId;
			this.projectFeed = projectFeed;
		}
	}

	public static class Comment {
		public final int id;
		public final String fromId;
		/** The user replied to, or "0" for a comment on the post. */
		public final String toId;
		public final String toContent;
		public final String content;
		public final long time = System.currentTimeMillis();

		Comment(int id, String fromId, String toId, String toContent, String content) {
			this.id = id;
			this.fromId = fromId;
			this.toId = toId;
			this.toContent = toContent;
			this.content = content;
		}
	}

	private static final int PAGE = 10;

	private final StandInServer server;
	private final AtomicInteger ids = new AtomicInteger(100);
	/** Every post, newest first. */
	public final List<Post> posts = new CopyOnWriteArrayList<>();
	/** Reports of posts: reporter, post id and reason. */
	public final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();
	Feeds(StandInServer server) {
		this.server = server;
	}

	void register() {
		Map<String, StandInServer.Route> r = server.routes;
		r.put("/feed/find_united_list", q -> loggedIn(q, u -> {
			Map<String, Object> m = ok(page(posts, q.get("last_id"), u));
			m.put("publish_permission", projectOf(u.id, u.id) != null ? 1 : 0);
			m.put("complete_status", complete(u) ? 1 : 0);
			return m;
		}));
		r.put("/feed/topic/find_list", q -> loggedIn(q, u -> ok(topics())));
		r.put("/feed/topic/get_by_topic_id", q -> loggedIn(q, u -> topic(q, u)));
		r.put("/feed/get_feedinfo", q -> loggedIn(q, u -> detail(q.get("feed_id"), u)));
		r.put("/feed/comment/get_comments", q -> loggedIn(q, u -> {
			Post p = post(q.get("feed_id"));
			return p == null ? gone() : ok(comments(p, q.get("last_id")));
		}));
		r.put("/feed/comment/insert_comment", q -> loggedIn(q, u -> comment(q, u)));
		r.put("/feed/comment/delete_comment", q -> loggedIn(q, u -> {
			Post p = post(q.get("resource_id"));
			for (Comment c : p == null ? new ArrayList<Comment>() : p.comments) {
				if (String.valueOf(c.id).equals(q.get("comment_id")) && c.fromId.equals(u.id)) {
					p.comments.remove(c);
					return reply(1, "删除成功", null);
				}
			}
			return reply(0, "删除失败", null);
		}));
		r.put("/feed/like/create", q -> loggedIn(q, u -> like(q, u)));
		r.put("/feed/like/find_list", q -> loggedIn(q, u -> likers(q, u)));
		r.put("/feed/delete", q -> loggedIn(q, u -> {
			Post p = post(q.get("feed_id"));
			if (p == null || !p.ownerId.equals(u.id)) {
				return reply(0, "删除失败", null);
			}
			posts.remove(p);
			return reply(1, "删除成功", null);
		}));
		r.put("/feed/get_by_userid", q -> loggedIn(q, u -> {
			List<Post> theirs = new ArrayList<>();
			for (Post p : posts) {
				if (p.ownerId.equals(q.get("other_id"))) {
					theirs.add(p);
				}
			}
			return ok(numbered(theirs, q.get("page"), u));
		}));
		r.put("/feed/get_by_projectid", q -> loggedIn(q, u -> {
			List<Post> its = new ArrayList<>();
			for (Post p : posts) {
				Map<String, Object> project = p.projectFeed ? projectOf(p.ownerId, u.id) : null;
				if (project != null && String.valueOf(project.get("project_id")).equals(q.get("project_id"))) {
					its.add(p);
				}
			}
			return ok(numbered(its, q.get("page"), u));
		}));
		r.put("/feed/publish", q -> loggedIn(q, u -> publish(q, u)));
		r.put("/report/feed", q -> loggedIn(q, u -> {
			if (post(q.get("feed_id")) == null) {
				return gone();
			}
			Map<String, String> report = new LinkedHashMap<>();
			report.put("reporter", u.id);
			report.put("feed_id", q.get("feed_id"));
			report.put("reason", q.get("content"));
			reports.add(report);
			return reply(1, "举报成功", null);
		}));
	}

	private interface AsUser {
		Object handle(Accounts.User u) throws Exception;
	}

	private Object loggedIn(StandInServer.Request q, AsUser then) throws Exception {
		Accounts.User u = server.accounts.byLoginCode(q.get("login_code"));
		return u == null ? reply(0, "请先登录", null) : then.handle(u);
	}

	private static Map<String, Object> reply(int status, String msg, Object data) {
		return Accounts.reply(status, msg, data);
	}

	private static Map<String, Object> gone() {
		return reply(-9, "该动态已被删除", null);
	}

	/** The profile the feed asks about: a name and a role (InsertUserInforPop sets the role). */
	boolean complete(Accounts.User u) {
		String role = String.valueOf(u.profile.getOrDefault("role_type", ""));
		return u.hasBaseInfo() && !role.isEmpty() && !role.equals("0");
	}

	/** The project a user's posts are shown with (project_info), as the viewer sees it: the user's newest (Projects). */
	public Map<String, Object> projectOf(String userId, String viewerId) {
		return server.projects.infoOf(userId, viewerId);
	}

	/** The moment a like or comment is made: the post's owner (and the user replied to) get a notice (Messages). */
	void noticed(Post p, Accounts.User from, String toId, String type, String content) {
		if (server.accounts.users.get(toId) != null) {
			server.messages.notifyPost(from.id, toId, String.valueOf(p.id), type.equals("4"), content, p.content);
		}
	}

	private List<Object> topics() {
		List<Object> list = new ArrayList<>();
		for (Object t : server.operatorData.getJSONArray("topics")) {
			JSONObject topic = (JSONObject) t;
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("id", topic.getString("id"));
			m.put("name", topic.getString("name"));
			list.add(m);
		}
		return list;
	}

	private JSONObject topicOf(String id) {
		for (Object t : server.operatorData.getJSONArray("topics")) {
			if (((JSONObject) t).getString("id").equals(id)) {
				return (JSONObject) t;
			}
		}
		return null;
	}

	private Object topic(StandInServer.Request q, Accounts.User u) {
		JSONObject topic = topicOf(q.get("topic_id"));
		if (topic == null) {
			return reply(0, "话题不存在", null);
		}
		List<Post> its = new ArrayList<>();
		int likes = 0;
		for (Post p : posts) {
			if (p.topicId.equals(topic.getString("id"))) {
				its.add(p);
				likes += p.likes.size();
			}
		}
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("name", topic.getString("name"));
		data.put("descript", topic.getString("descript"));
		data.put("feed_count", String.valueOf(its.size()));
		data.put("like_count", String.valueOf(likes));
		data.put("back_img", topic.getString("back_img"));
		data.put("feeds", page(its, q.get("last_id"), u));
		return ok(data);
	}

	Post post(String id) {
		for (Post p : posts) {
			if (String.valueOf(p.id).equals(id)) {
				return p;
			}
		}
		return null;
	}

	/** The posts after the one with last_id (all from the newest when empty), a page of them. */
	private List<Object> page(List<Post> list, String lastId, Accounts.User viewer) {
		List<Object> out = new ArrayList<>();
		for (Post p : list) {
			if ((lastId.isEmpty() || p.id < Integer.parseInt(lastId)) && out.size() < PAGE) {
				out.add(item(p, viewer));
			}
		}
		return out;
	}

	private List<Object> numbered(List<Post> list, String page, Accounts.User viewer) {
		List<Object> out = new ArrayList<>();
		int from = (page.isEmpty() ? 0 : Integer.parseInt(page)) * PAGE;
		for (int i = from; i < list.size() && i < from + PAGE; i++) {
			out.add(item(list.get(i), viewer));
		}
		return out;
	}

	private String name(String userId) {
		return server.accounts.field(userId, "name");
	}

	private String image(String userId) {
		return server.accounts.field(userId, "imagepath");
	}

	private static String time(long t) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(t));
	}

	/** A post as the feed shows it to the viewer. */
	private Map<String, Object> item(Post p, Accounts.User viewer) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("id", String.valueOf(p.id));
		m.put("owner_id", p.ownerId);
		m.put("owner_name", name(p.ownerId));
		m.put("owner_image", image(p.ownerId));
		m.put("content", p.content);
		m.put("pictures", new ArrayList<>(p.pictures));
		m.put("picture_count", String.valueOf(p.pictures.size()));
		m.put("create_time", time(p.time));
		synchronized (p.likes) {
			m.put("like_count", String.valueOf(p.likes.size()));
			m.put("has_liked", p.likes.containsKey(viewer.id) ? "1" : "0");
		}
		m.put("comment_count", String.valueOf(p.comments.size()));
		JSONObject topic = topicOf(p.topicId);
		m.put("topic_id", topic == null ? "" : p.topicId);
		m.put("topic_name", topic == null ? "" : topic.getString("name"));
		Map<String, Object> project = p.projectFeed ? projectOf(p.ownerId, viewer.id) : null;
		m.put("feed_type", project != null ? 3 : 1);
		m.put("project_id", project == null ? "" : String.valueOf(project.get("project_id")));
		m.put("project_name", project == null ? "" : String.valueOf(project.get("project_name")));
		m.put("project_owner_title", project == null ? "" : String.valueOf(project.getOrDefault("project_owner_title", "")));
		if (project != null) {
			m.put("project_info", new LinkedHashMap<>(project));
		}
		return m;
	}

	private Object detail(String feedId, Accounts.User u) {
		Post p = post(feedId);
		if (p == null) {
			return gone();
		}
		Map<String, Object> data = item(p, u);
		data.put("comments", comments(p, ""));
		List<Object> likes = new ArrayList<>();
		for (Map<String, Object> liker : likers(p, "", u)) {
			Map<String, Object> l = new LinkedHashMap<>();
			l.put("user_id", liker.get("userId"));
			l.put("user_name", liker.get("username"));
			l.put("user_head_image", liker.get("headImage"));
			l.put("create_time", liker.get("likeTime"));
			likes.add(l);
		}
		data.put("likes", likes);
		return ok(data);
	}

	private List<Object> comments(Post p, String lastId) {
		List<Object> out = new ArrayList<>();
		for (Comment c : p.comments) {
			if ((lastId.isEmpty() || c.id > Integer.parseInt(lastId)) && out.size() < PAGE) {
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("comment_id", String.valueOf(c.id));
				m.put("from_id", c.fromId);
				m.put("from_name", name(c.fromId));
				m.put("from_head_image", image(c.fromId));
				m.put("to_id", c.toId);
				m.put("to_name", name(c.toId));
				m.put("to_reply_content", c.toContent);
				m.put("content", c.content);
				m.put("create_time", time(c.time));
				out.add(m);
			}
		}
		return out;
	}

	private Object comment(StandInServer.Request q, Accounts.User u) {
		Post p = post(q.get("feed_id"));
		if (p == null) {
			return gone();
		}
		String content = q.get("content").trim();
		if (content.isEmpty()) {
			return reply(0, "评论内容不能为空", null);
		}
		String toId = q.get("to_id").isEmpty() ? "0" : q.get("to_id");
		String toContent = "";
		for (Comment c : p.comments) {
			if (String.valueOf(c.id).equals(q.get("reply_id")) && c.fromId.equals(toId)) {
				toContent = c.content;
			}
		}
		p.comments.add(new Comment(ids.incrementAndGet(), u.id, toId, toContent, content));
		noticed(p, u, p.ownerId, "4", content);
		if (!toId.equals(p.ownerId)) {
			noticed(p, u, toId, "4", content);
		}
		return reply(1, "评论成功", null);
	}

	/** type "1" takes back the like, anything else likes (once). */
	private Object like(StandInServer.Request q, Accounts.User u) {
		Post p = post(q.get("feed_id"));
		if (p == null) {
			return gone();
		}
		boolean liked;
		synchronized (p.likes) {
			liked = !q.get("type").equals("1") && !p.likes.containsKey(u.id);
			if (q.get("type").equals("1")) {
				p.likes.remove(u.id);
			} else if (liked) {
				p.likes.put(u.id, ids.incrementAndGet());
			}
		}
		if (liked) {
			noticed(p, u, p.ownerId, "3", "赞了你的动态");
		}
		return reply(1, "ok", null);
	}

	/** The users who like a post (FeedUser), newest first, after the like with last_id. */
	private List<Map<String, Object>> likers(Post p, String lastId, Accounts.User viewer) {
		List<Map.Entry<String, Integer>> entries;
		synchronized (p.likes) {
			entries = new ArrayList<>(p.likes.entrySet());
		}
		List<Map<String, Object>> out = new ArrayList<>();
		for (int i = entries.size() - 1; i >= 0; i--) {
			Map.Entry<String, Integer> e = entries.get(i);
			if ((lastId.isEmpty() || e.getValue() < Integer.parseInt(lastId)) && out.size() < PAGE) {
				Accounts.User liker = server.accounts.users.get(e.getKey());
				boolean follows = viewer.following.contains(e.getKey());
				boolean followed = liker != null && liker.following.contains(viewer.id);
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("userId", e.getKey());
				m.put("username", name(e.getKey()));
				m.put("headImage", image(e.getKey()));
				m.put("introduction", liker == null ? "" : String.valueOf(liker.profile.getOrDefault("pre_achieve", "")));
				m.put("roleTypeContent", "");
				// 0 neither follows, 1 the viewer follows the liker, 2 both, 3 the liker follows the viewer
				m.put("attentionType", follows ? (followed ? "2" : "1") : (followed ? "3" : "0"));
				m.put("likeId", String.valueOf(e.getValue()));
				m.put("likeTime", "");
				out.add(m);
			}
		}
		return out;
	}

	private Object likers(StandInServer.Request q, Accounts.User u) {
		Post p = post(q.get("feed_id"));
		if (p == null) {
			return gone();
		}
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("totalCount", String.valueOf(p.likes.size()));
		data.put("ownerLike", p.likes.containsKey(p.ownerId) ? "1" : "0");
		data.put("users", likers(p, q.get("last_id"), u));
		return ok(data);
	}

	/** A post the operator seeds for a user (standin-data.json), shown in the user's project feed as well. */
	void seed(String ownerId, String content) {
		posts.add(0, new Post(ids.incrementAndGet(), ownerId, content, "", true));
	}

	/** A new post, first in every list; its photos (files imageurl0, imageurl1, ...) go to the upload store. */
	private Object publish(StandInServer.Request q, Accounts.User u) throws Exception {
		String content = q.get("content").trim();
		if (content.isEmpty()) {
			return reply(0, "内容不能为空", null);
		}
		String topicId = topicOf(q.get("topic_id")) == null ? "" : q.get("topic_id");
		Post p = new Post(ids.incrementAndGet(), u.id, content, topicId, q.get("add_project_feed").equals("1"));
		for (int i = 0; q.files.containsKey("imageurl" + i); i++) {
			byte[] file = q.files.get("imageurl" + i);
			String key = "feed_image_" + StandInServer.md5(new String(file, java.nio.charset.StandardCharsets.ISO_8859_1));
			server.uploads.put(key, file);
			p.pictures.add("http://upload.example/" + key);
		}
		posts.add(0, p);
		return reply(1, "发布成功", null);
	}
}
