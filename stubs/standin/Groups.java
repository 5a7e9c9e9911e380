/*
 * Part of the stand-in backend (see StandInServer): circles (a project's group). Each circle belongs to one project
 * and its owner; it keeps its members, the users who applied and the users invited, and every user's circle notices
 * (invitations, applications, answers, quits and removals). Whether a user may join depends on the user's profile
 * (Accounts): an incomplete one is refused with status 201.
 */
package standin;

import static standin.StandInServer.ok;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Groups {

	public static class Circle {
		public final String id;
		public final String projectId;
		public final String ownerId;
		public String projectTitle = "";
		public String projectLogo = "";
		public String name = "";
		public String description = "";
		public String logo = "";
		/** Member ids in the order they joined; the owner first. */
		public final Set<String> members = new LinkedHashSet<>();
		public final Set<String> applied = new LinkedHashSet<>();
		public final Set<String> invited = new LinkedHashSet<>();

		Circle(String id, String projectId, String ownerId) {
			this.id = id;
			this.projectId = projectId;
			this.ownerId = ownerId;
			members.add(ownerId);
		}
	}

	/** A circle notice; user_id is the user it is for. Types 10..18 as the client reads them. */
	public static class Notice {
		public final int id;
		public String type;
		public final String userId;
		public final String fromId;
		public final String groupId;
		public final String content;
		public final String createTime;
		boolean read;

		Notice(int id, String type, String userId, String fromId, String groupId, String content) {
			this.id = id;
			this.type = type;
			this.userId = userId;
			this.fromId = fromId;
			this.groupId = groupId;
			this.content = content;
			this.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
		}
	}

	static final String INCOMPLETE = "你的资料还不完整，完善个人资料后才能加入创友圈";

	private final StandInServer server;
	public final Map<String, Circle> circles = new LinkedHashMap<>();
	public final List<Notice> notices = new ArrayList<>();

	Groups(StandInServer server) {
		this.server = server;
	}

	/** Makes the circle of a project when it is published: named after the project, its owner the only member. */
	public synchronized Circle openForProject(String projectId, String ownerId, String title, String logo) {
		Circle c = new Circle(String.valueOf(20000 + circles.size()), projectId, ownerId);
		c.projectTitle = title;
		c.projectLogo = logo;
		c.name = title + "创友圈";
		c.logo = logo;
		circles.put(c.id, c);
		return c;
	}

	public synchronized Circle byProject(String projectId) {
		for (Circle c : circles.values()) {
			if (c.projectId.equals(projectId)) {
				return c;
			}
		}
		return null;
	}

	/** The group_info of a project's detail, or null when the project has no circle. */
	public synchronized Map<String, Object> groupInfo(String projectId) {
		Circle c = byProject(projectId);
		if (c == null) {
			return null;
		}
		List<Object> faces = new ArrayList<>();
		for (String id : c.members) {
			Map<String, Object> face = new LinkedHashMap<>();
			face.put("imagepath", avatar(id));
			faces.add(face);
		}
		Map<String, Object> info = new LinkedHashMap<>();
		info.put("group_id", c.id);
		info.put("group_member_count", String.valueOf(c.members.size()));
		info.put("group_members_info", faces);
		return info;
	}

	void register() {
		Map<String, StandInServer.Route> r = server.routes;
		r.put("/group/group_detail", q -> call(q, me -> detail(me, q.get("group_id"))));
		r.put("/group/quit_group", q -> call(q, me -> quit(me, q)));
		r.put("/group/member_list", q -> call(q, me -> memberList(q)));
		r.put("/group/query_all_member_list", q -> call(q, me -> people(me, q)));
		r.put("/group/group_notify", q -> call(q, me -> notify(me, q)));
		r.put("/group/join_group", q -> call(q, me -> join(me, q)));
		r.put("/group/group_notify_list", q -> call(q, me -> noticeList(me, q.get("last_id"))));
		r.put("/group/group_notify_unread_count", q -> call(q, me -> {
			int unread = 0;
			for (Notice n : notices) {
				unread += n.userId.equals(me.id) && !n.read ? 1 : 0;
			}
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("unread_count", unread);
			return ok(data);
		}));
		r.put("/group/create_group", q -> call(q, me -> create(me, q)));
		r.put("/group/update_group", q -> call(q, me -> update(me, q)));
		r.put("/group/invite_out_side_user", q -> call(q, me -> inviteLink(me, q)));
		r.put("/group/my_group_list", q -> call(q, me -> circleList(me, true, "", 0)));
		r.put("/group/recommend_group_list", q -> call(q, me -> circleList(me, false, "", 0)));
		r.put("/group/all_group_list", q -> call(q, me -> circleList(me, null, q.get("query_str"), page(q))));
		r.put("/group/can_open_group_project_list", q -> call(q, me -> {
			List<Object> rows = new ArrayList<>();
			for (Circle c : circles.values()) {
				if (c.ownerId.equals(me.id)) {
					Map<String, Object> row = new LinkedHashMap<>();
					row.put("id", c.projectId);
					row.put("title", c.projectTitle);
					row.put("image_path", c.projectLogo);
					row.put("group_status", 1);
					rows.add(row);
				}
			}
			return ok(rows);
		}));
		r.put("/group/chat_list", q -> call(q, me -> ok(followed(me, page(q)))));
	}

	private interface Call {
		Object handle(Accounts.User me) throws Exception;
	}

	/** Every circle call needs a logged-in user. */
	private synchronized Object call(StandInServer.Request q, Call call) throws Exception {
		Accounts.User me = server.accounts.byLoginCode(q.get("login_code"));
		return me == null ? StandInServer.reply(0, "请先登录", null) : call.handle(me);
	}

	private static int page(StandInServer.Request q) {
		return q.get("page").matches("\\d+") ? Integer.parseInt(q.get("page")) : 1;
	}

	private static <T> List<T> page(List<T> all, int page, int size) {
		int from = Math.max(page - 1, 0) * size;
		return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
	}

	private Accounts.User user(String id) {
		return server.accounts.users.get(id);
	}

	private String field(String userId, String key) {
		return server.accounts.field(userId, key);
	}

	private String name(String userId) {
		return field(userId, "name");
	}

	private String avatar(String userId) {
		return field(userId, "imagepath");
	}

	/** A member's role in the circle: the owner founded the project; others by their profile (1..7, 10 investor). */
	private String role(Circle c, String userId) {
		String role = field(userId, "role_type");
		return c.ownerId.equals(userId) ? "1" : role.matches("[1-7]|10") ? role : "7";
	}

	/** 2 owner, 1 member, 0 applied, 3 invited, 4 none. */
	private int status(Circle c, String userId) {
		return c.ownerId.equals(userId) ? 2 : c.members.contains(userId) ? 1 : c.applied.contains(userId) ? 0
				: c.invited.contains(userId) ? 3 : 4;
	}

	private Notice addNotice(String type, String to, String from, Circle c, String content) {
		Notice n = new Notice(notices.size() + 1, type, to, from, c.id, content);
		notices.add(n);
		return n;
	}

	/** A thumbnail URL of an image, its width given; the client adds the height and format ("/h/80/format/webp"). */
	private static String thumb(String url) {
		return url.isEmpty() ? "" : url + "?imageView2/1/w/80";
	}

	private Object detail(Accounts.User me, String groupId) {
		Circle c = circles.get(groupId);
		if (c == null) {
			return StandInServer.reply(0, "创友圈不存在", null);
		}
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("id", c.id);
		d.put("group_name", c.name);
		d.put("group_logo", c.logo);
		d.put("chat_logo", thumb(c.logo));
		d.put("description", c.description);
		d.put("status", String.valueOf(status(c, me.id)));
		d.put("total_num", String.valueOf(c.members.size()));
		d.put("owner_id", c.ownerId);
		d.put("name", name(c.ownerId));
		d.put("small_imgpath", thumb(avatar(c.ownerId)));
		d.put("project_id", c.projectId);
		d.put("title", c.projectTitle);
		d.put("image_path", c.projectLogo);
		String[] keys = { "founder_num", "technical_partner_num", "marketing_partner_num", "operating_partner_num",
				"design_partner_num", "product_partner_num", "other_partner_num" };
		int[] counts = new int[11];
		List<Object> faces = new ArrayList<>();
		for (String id : c.members) {
			counts[Integer.parseInt(role(c, id))]++;
			Map<String, Object> face = new LinkedHashMap<>();
			face.put("user_id", id);
			face.put("small_imgpath", thumb(avatar(id)));
			faces.add(face);
		}
		for (int i = 0; i < keys.length; i++) {
			d.put(keys[i], String.valueOf(counts[i + 1]));
		}
		d.put("investor_num", String.valueOf(counts[10]));
		d.put("member", faces);
		return ok(d);
	}

	/** A member leaves; the owner names a member (user_id) to remove. */
	private Object quit(Accounts.User me, StandInServer.Request q) {
		Circle c = circles.get(q.get("group_id"));
		if (c == null) {
			return StandInServer.reply(0, "创友圈不存在", null);
		}
		String target = q.get("user_id").isEmpty() ? me.id : q.get("user_id");
		if (!target.equals(me.id) && !c.ownerId.equals(me.id)) {
			return StandInServer.reply(0, "只有群主可以删除成员", null);
		}
		if (target.equals(c.ownerId)) {
			return StandInServer.reply(0, "群主不能退出创友圈", null);
		}
		if (!c.members.remove(target)) {
			return StandInServer.reply(0, "该用户不在创友圈中", null);
		}
		if (target.equals(me.id)) {
			addNotice("15", c.ownerId, me.id, c, name(me.id) + "退出了创友圈「" + c.name + "」");
			return StandInServer.reply(1, "已退出创友圈", null);
		}
		addNotice("16", target, me.id, c, "你已被移出创友圈「" + c.name + "」");
		return StandInServer.reply(1, "成员已删除", null);
	}

	private static boolean any(String filter) {
		return filter.isEmpty() || filter.equals("0") || filter.equals("null");
	}

	private boolean inArea(String userId, StandInServer.Request q) {
		return (any(q.get("state_id")) || q.get("state_id").equals(field(userId, "state_id")))
				&& (any(q.get("city_id")) || q.get("city_id").equals(field(userId, "city_id")));
	}

	private Map<String, Object> person(String id) {
		Map<String, Object> row = new LinkedHashMap<>();
		row.put("id", id);
		row.put("name", name(id));
		row.put("imagepath", avatar(id));
		row.put("pre_achieve", field(id, "pre_achieve"));
		row.put("value_level", "0");
		row.put("local_name", "");
		row.put("tags", new ArrayList<>());
		return row;
	}

	/** The circle's members of one role (role_type 0: all) and area, 20 a page. */
	private Object memberList(StandInServer.Request q) {
		Circle c = circles.get(q.get("group_id"));
		if (c == null) {
			return StandInServer.reply(0, "创友圈不存在", null);
		}
		List<Object> rows = new ArrayList<>();
		for (String id : c.members) {
			if ((any(q.get("role_type")) || q.get("role_type").equals(role(c, id))) && inArea(id, q)) {
				rows.add(person(id));
			}
		}
		return ok(page(rows, page(q), 20));
	}

	/** People to invite: every other user whose name holds the search words, with where each stands with the circle. */
	private Object people(Accounts.User me, StandInServer.Request q) {
		Circle c = circles.get(q.get("group_id"));
		if (c == null) {
			return StandInServer.reply(0, "创友圈不存在", null);
		}
		List<Object> rows = new ArrayList<>();
		for (Accounts.User u : server.accounts.users.values()) {
			if (!u.id.equals(me.id) && name(u.id).contains(q.get("search_str").trim()) && inArea(u.id, q)) {
				Map<String, Object> row = person(u.id);
				int status = status(c, u.id);
				row.put("status", status == 2 ? 1 : status);
				rows.add(row);
			}
		}
		return ok(page(rows, page(q), 10));
	}

	/** notify_type 1 owner invites, 2 member invites, 3 apply to join, 4 ask a project's owner to open a circle. */
	private Object notify(Accounts.User me, StandInServer.Request q) {
		String type = q.get("notify_type");
		if (type.equals("4")) {
			if (user(q.get("to_user_id")) == null) {
				return StandInServer.reply(0, "用户不存在", null);
			}
			Notice n = new Notice(notices.size() + 1, "17", q.get("to_user_id"), me.id, "",
					name(me.id) + "希望你为项目开启创友圈");
			notices.add(n);
			return StandInServer.reply(1, "已发送", null);
		}
		Circle c = circles.get(q.get("group_id"));
		if (c == null) {
			return StandInServer.reply(0, "创友圈不存在", null);
		}
		if (type.equals("3")) {
			if (c.members.contains(me.id)) {
				return StandInServer.reply(0, "你已是创友圈成员", null);
			}
			if (!me.hasBaseInfo()) {
				return StandInServer.reply(201, INCOMPLETE, null);
			}
			if (c.applied.add(me.id)) {
				addNotice("12", c.ownerId, me.id, c, name(me.id) + "申请加入创友圈「" + c.name + "」");
			}
			return StandInServer.reply(1, "申请已发送", null);
		}
		String to = q.get("to_user_id");
		if (!(type.equals("1") ? c.ownerId.equals(me.id) : type.equals("2") && c.members.contains(me.id))) {
			return StandInServer.reply(0, "你不能邀请成员加入这个创友圈", null);
		}
		if (user(to) == null) {
			return StandInServer.reply(0, "用户不存在", null);
		}
		if (c.members.contains(to)) {
			return StandInServer.reply(0, "该用户已在创友圈中", null);
		}
		c.invited.add(to);
		addNotice(type.equals("1") ? "10" : "11", to, me.id, c, name(me.id) + "邀请你加入创友圈「" + c.name + "」");
		return StandInServer.reply(1, "已邀请", null);
	}

	/** Answers an invitation (apply_type 1, by the invited user) or an application (2, by the owner). */
	private Object join(Accounts.User me, StandInServer.Request q) {
		Notice n = null;
		for (Notice each : notices) {
			n = String.valueOf(each.id).equals(q.get("notify_id")) && each.userId.equals(me.id) ? each : n;
		}
		Circle c = circles.get(q.get("group_id"));
		if (n == null || c == null || !n.groupId.equals(c.id)) {
			return StandInServer.reply(0, "通知不存在", null);
		}
		if (n.type.equals("13") || n.type.equals("14")) {
			return StandInServer.reply(0, "该通知已处理", null);
		}
		boolean agree = q.get("agree_type").equals("1");
		boolean invitation = q.get("apply_type").equals("1");
		String joiner = invitation ? me.id : n.fromId;
		if (invitation ? !q.get("user_id").equals(me.id) : !c.ownerId.equals(me.id) || !q.get("user_id").equals(joiner)) {
			return StandInServer.reply(0, "通知不存在", null);
		}
		if (agree && invitation && !me.hasBaseInfo()) {
			return StandInServer.reply(201, INCOMPLETE, null);
		}
		c.invited.remove(joiner);
		c.applied.remove(joiner);
		n.type = agree ? "13" : "14";
		if (!agree) {
			return StandInServer.reply(1, invitation ? "已拒绝邀请" : "已拒绝申请", null);
		}
		c.members.add(joiner);
		if (invitation) {
			addNotice("18", n.fromId, me.id, c, name(me.id) + "已加入创友圈「" + c.name + "」");
			return StandInServer.reply(1, "已加入创友圈", null);
		}
		addNotice("18", joiner, me.id, c, "你已加入创友圈「" + c.name + "」");
		return StandInServer.reply(1, "已同意申请", null);
	}

	/** The user's notices, newest first, 10 a page after the notice last_id. */
	private Object noticeList(Accounts.User me, String lastId) {
		List<Object> rows = new ArrayList<>();
		for (int i = notices.size() - 1; i >= 0 && rows.size() < 10; i--) {
			Notice n = notices.get(i);
			if (!n.userId.equals(me.id) || (!lastId.isEmpty() && n.id >= Integer.parseInt(lastId))) {
				continue;
			}
			n.read = true;
			Circle c = circles.get(n.groupId);
			Map<String, Object> row = new LinkedHashMap<>();
			row.put("id", String.valueOf(n.id));
			row.put("notify_resource_type", n.type);
			row.put("notify_resource_id", n.groupId);
			row.put("user_id", n.userId);
			row.put("from_id", n.fromId);
			row.put("from_name", name(n.fromId));
			row.put("from_url", c == null ? avatar(n.fromId) : c.logo);
			row.put("from_role_type_content", c == null ? "" : c.name);
			row.put("to_id", n.userId);
			row.put("to_name", name(n.userId));
			row.put("content", n.content);
			row.put("create_time", n.createTime);
			rows.add(row);
		}
		return ok(rows);
	}

	private Object create(Accounts.User me, StandInServer.Request q) {
		if (byProject(q.get("project_id")) != null) {
			return StandInServer.reply(-103, "该项目已开启创友圈", null);
		}
		if (q.get("project_id").isEmpty() || q.get("group_name").isEmpty()) {
			return StandInServer.reply(0, "群名字不能为空", null);
		}
		Circle c = openForProject(q.get("project_id"), me.id, "", q.get("group_logo"));
		c.name = q.get("group_name");
		c.description = q.get("description");
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("group_id", c.id);
		data.put("group_name", c.name);
		data.put("chat_logo", c.logo);
		data.put("user_list", followed(me, 1));
		return ok(data);
	}

	private Object update(Accounts.User me, StandInServer.Request q) {
		Circle c = circles.get(q.get("group_id"));
		if (c == null || !c.ownerId.equals(me.id)) {
			return StandInServer.reply(0, "只有群主可以编辑群资料", null);
		}
		if (q.get("group_name").isEmpty()) {
			return StandInServer.reply(0, "群名字不能为空", null);
		}
		c.name = q.get("group_name");
		c.description = q.get("description");
		c.logo = q.get("group_logo");
		return StandInServer.reply(1, "资料编辑成功", null);
	}

	/** The link a member shares to bring people from outside into the circle. */
	private Object inviteLink(Accounts.User me, StandInServer.Request q) {
		Circle c = circles.get(q.get("group_id"));
		if (c == null || !c.members.contains(me.id)) {
			return StandInServer.reply(0, "你不是这个创友圈的成员", null);
		}
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("chatLogo", c.logo);
		data.put("title", c.name);
		data.put("content", name(me.id) + "邀请你加入创友圈「" + c.name + "」");
		data.put("url", "http://m.app.example/h5/group/invite?group_id=" + c.id + "&from=" + me.id);
		return ok(data);
	}

	/** Circles the user has joined (mine), has not joined, or (null) every circle whose name holds the words. */
	private Object circleList(Accounts.User me, Boolean mine, String words, int page) {
		List<Object> rows = new ArrayList<>();
		for (Circle c : circles.values()) {
			if ((mine == null || c.members.contains(me.id) == mine) && c.name.contains(words)) {
				Map<String, Object> row = new LinkedHashMap<>();
				row.put("id", c.id);
				row.put("group_name", c.name);
				row.put("group_logo", c.logo);
				row.put("description", c.description);
				row.put("introduction", c.description);
				row.put("owner_id", c.ownerId);
				row.put("total_num", c.members.size());
				row.put("status", status(c, me.id) == 2 ? 1 : status(c, me.id));
				rows.add(row);
			}
		}
		return ok(page == 0 ? rows : page(rows, page, 10));
	}

	/** The users this user follows, 20 a page: the people suggested for a new circle. */
	private List<Object> followed(Accounts.User me, int page) {
		List<Object> rows = new ArrayList<>();
		for (String id : me.following) {
			if (user(id) != null) {
				rows.add(person(id));
			}
		}
		return page(rows, page, 20);
	}
}
