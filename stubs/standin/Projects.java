/*
 * Part of the stand-in backend (see StandInServer): projects. The projects users publish, edit, extend and delete,
 * who follows each one, its core members, the lists that show them (project tab, search, my projects, followed
 * projects, similar projects). Operator content (hot words, the names the app's
 * codes stand for, the excellent projects, banners) comes from standin-data.json; city names from the app's own city
 * table (src/main/assets/city.json.txt).
 */
package standin;

import static standin.StandInServer.ok;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Projects {

	public static class Project {
		public final String id;
		public final String ownerId;
		/** What the owner entered, under the names the client sends. */
		public final Map<String, String> fields = new ConcurrentHashMap<>();
		/** The ids of the users who follow it. */
		public final Set<String> followers = ConcurrentHashMap.newKeySet();
		/** The ids of its core members (the owner aside), in the order they were added. */
		public final List<String> partners = new CopyOnWriteArrayList<>();
		public final long created = System.currentTimeMillis();
		public long updated = created;

		Project(String id, String ownerId) {
			this.id = id;
			this.ownerId = ownerId;
		}

		public String get(String name) {
			return fields.getOrDefault(name, "");
		}
	}

	private static final int PAGE = 10;
	private static final String[] EDITABLE = { "title", "image_path", "state_id", "city_id", "industry_type",
			"progress_type", "progress_type_text", "s_description", "description", "full_time", "partner_type",
			"role_type", "better_point", "cash_type", "invest_type", "investment", "android_site", "ios_site",
			"web_site", "pic_path" };
	private static final String[] EXTENSION = { "better_point", "cash_type", "invest_type", "investment",
			"android_site", "ios_site", "web_site", "pic_path" };

	private final StandInServer server;
	/** Live projects by id (ids count up as projects are published; all() lists them newest first). */
	public final Map<String, Project> projects = new ConcurrentHashMap<>();
	private final Map<String, JSONObject> cities = new LinkedHashMap<>();
	private int lastId;

	Projects(StandInServer server) {
		this.server = server;
		try {
			for (Object o : JSON.parseArray(new String(Files.readAllBytes(Paths.get("src/main/assets/city.json.txt")), "UTF-8"))) {
				cities.put(((JSONObject) o).getString("id"), (JSONObject) o);
			}
		} catch (Exception e) {
			System.out.println("[standin] no city table: " + e);
		}
	}

	void register() {
		Map<String, StandInServer.Route> r = server.routes;
		r.put("/project/find_project", q -> ok(rows(page(filter(q, all()), q))));
		r.put("/excellent/excellent_project_list", q -> ok(rows(page(filter(q, excellent()), q))));
		r.put("/project/get_latest_project_page", q -> {
			List<Project> found = new ArrayList<>();
			for (String id : q.get("pids").split(",")) {
				if (projects.containsKey(id)) {
					found.add(projects.get(id));
				}
			}
			return ok(rows(page(found, q)));
		});
		r.put("/project/project_info", this::info);
		r.put("/app_api/project_info", this::info);
		r.put("/project/get_recommend_project", this::similar);
		r.put("/project/project_attention", this::follow);
		r.put("/app_api/project_follow", this::follow);
		r.put("/project/project_attention_list", q -> {
			Accounts.User u = server.accounts.byLoginCode(q.get("login_code"));
			if (u == null) {
				return reply(0, "请先登录");
			}
			List<Project> followed = new ArrayList<>();
			for (Project p : all()) {
				if (p.followers.contains(u.id)) {
					followed.add(p);
				}
			}
			return ok(myRows(page(followed, q)));
		});
		r.put("/project/list", q -> {
			List<Project> owned = new ArrayList<>();
			for (Project p : all()) {
				// updateTime is the cursor: the rows updated before the last one shown
				if (p.ownerId.equals(q.get("ownerId")) && (q.get("updateTime").isEmpty()
						|| p.updated < Long.parseLong(q.get("updateTime")))) {
					owned.add(p);
				}
			}
			owned.sort(Comparator.comparingLong((Project p) -> p.updated).reversed());
			List<Map<String, Object>> rows = rows(owned);
			List<Map<String, Object>> mine = myRows(owned);
			for (int i = 0; i < rows.size(); i++) {
				rows.get(i).putAll(mine.get(i));
			}
			return ok(rows);
		});
		r.put("/project/publish", this::publish);
		r.put("/project/edit_project_ext", q -> edit(q, EXTENSION));
		r.put("/project/edit_project_info", q -> edit(q, EDITABLE));
		r.put("/project/get_edit_project_info", this::editInfo);
		r.put("/project/delete", q -> {
			Accounts.User u = server.accounts.byLoginCode(q.get("login_code"));
			Project p = projects.get(q.get("id"));
			if (u == null || p == null || !p.ownerId.equals(u.id)) {
				return reply(0, "只能删除自己的项目");
			}
			projects.remove(p.id);
			return reply(1, "删除成功");
		});
		r.put("/project/get_hot_word", q -> ok(server.operatorData.getJSONArray("project_hot_words")));
		r.put("/project/project_partner/list", q -> {
			Project p = projects.get(q.get("pid"));
			List<Map<String, Object>> members = new ArrayList<>();
			for (String id : p == null ? new ArrayList<String>() : p.partners) {
				members.add(member(p, server.accounts.users.get(id)));
			}
			return p == null ? reply(0, "项目不存在") : ok(members);
		});
		r.put("/project/find_project_partner_by_friends", q -> {
			Accounts.User u = server.accounts.byLoginCode(q.get("login_code"));
			Project p = projects.get(q.get("pid"));
			if (u == null || p == null) {
				return reply(0, "项目不存在");
			}
			List<Map<String, Object>> found = new ArrayList<>();
			for (String id : u.following) {
				if (server.accounts.users.containsKey(id) && !id.equals(p.ownerId)) {
					found.add(member(p, server.accounts.users.get(id)));
				}
			}
			return ok(page(found, q));
		});
		r.put("/project/find_project_partner_by_pid", q -> {
			Project p = projects.get(q.get("pid"));
			if (p == null) {
				return reply(0, "项目不存在");
			}
			List<Map<String, Object>> found = new ArrayList<>();
			for (Accounts.User u : server.accounts.users.values()) {
				String name = String.valueOf(u.profile.getOrDefault("name", ""));
				if (!q.get("search_str").isEmpty() && name.contains(q.get("search_str")) && !u.id.equals(p.ownerId)) {
					found.add(member(p, u));
				}
			}
			return ok(page(found, q));
		});
		r.put("/project/project_partner/add", q -> partner(q, true));
		r.put("/project/project_partner/delete", q -> partner(q, false));
	}

	private static Map<String, Object> reply(int status, String msg) {
		return Accounts.reply(status, msg, null);
	}

	private String name(String list, int index) {
		JSONArray names = server.operatorData.getJSONObject("project_names").getJSONArray(list);
		return index >= 0 && index < names.size() ? names.getString(index) : "";
	}

	private static int number(String s, int otherwise) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	/** Live projects, the newest first. */
	private List<Project> all() {
		List<Project> l = new ArrayList<>(projects.values());
		l.sort(Comparator.comparingInt((Project p) -> -Integer.parseInt(p.id)));
		return l;
	}

	private List<Project> excellent() {
		List<Project> l = new ArrayList<>();
		JSONArray titles = server.operatorData.getJSONArray("excellent_project_titles");
		for (Project p : all()) {
			if (titles.contains(p.get("title"))) {
				l.add(p);
			}
		}
		return l;
	}

	/** The project list's filters (0 or -1: any), search words and sort. */
	private List<Project> filter(StandInServer.Request q, List<Project> from) {
		List<Project> l = new ArrayList<>();
		String role = name("role", number(q.get("role_type"), 0));
		for (Project p : from) {
			boolean match = number(q.get("industry"), 0) <= 0 || q.get("industry").equals(p.get("industry_type"));
			match &= number(q.get("progress_type"), -1) < 0 || q.get("progress_type").equals(p.get("progress_type"));
			match &= number(q.get("invest_type"), -1) < 0 || q.get("invest_type").equals(p.get("invest_type"));
			match &= number(q.get("state_id"), 0) <= 0 || q.get("state_id").equals(p.get("state_id"));
			match &= number(q.get("city_id"), 0) <= 0 || q.get("city_id").equals(p.get("city_id"));
			match &= number(q.get("role_type"), 0) <= 0 || roles(p).contains(role);
			// the search screen encodes its words, and the request encodes them again
			String words = URLDecoder.decode(q.get("search_str"), StandardCharsets.UTF_8).trim();
			match &= words.isEmpty() || p.get("title").contains(words) || p.get("s_description").contains(words)
					|| p.get("description").contains(words);
			if (match) {
				l.add(p);
			}
		}
		// sort 2: most followed first; 0: most followed, then newest; 1 or none: newest first
		if (q.get("sort").equals("2") || q.get("sort").equals("0")) {
			l.sort(Comparator.comparingInt((Project p) -> -p.followers.size()));
		}
		return l;
	}

	private static <T> List<T> page(List<T> l, StandInServer.Request q) {
		int page = Math.max(1, number(q.get("page"), 1));
		return new ArrayList<>(l.subList(Math.min(l.size(), (page - 1) * PAGE), Math.min(l.size(), page * PAGE)));
	}

	/**
	 * The names of the roles it calls for: as published (partner_type), or as edited (role_type); both are role codes
	 * joined by "|".
	 */
	private List<String> roles(Project p) {
		String codes = p.get("role_type").replace("|", "").isEmpty() ? p.get("partner_type") : p.get("role_type");
		List<String> l = new ArrayList<>();
		for (String code : codes.split("\\|")) {
			if (!code.isEmpty()) {
				l.add(name("role", number(code, -1)));
			}
		}
		return l;
	}

	private String stateCity(Project p) {
		JSONObject city = cities.get(p.get("city_id"));
		return city == null ? "" : city.getString("state_name") + " " + city.getString("name");
	}

	private String progress(Project p) {
		String code = p.get("progress_type");
		// 0 only an idea, 3 in development since, 4 online since, 6 not started
		switch (code) {
		case "3":
			return "于" + p.get("progress_type_text") + "开始开发";
		case "4":
			return "于" + p.get("progress_type_text") + "上线";
		default:
			return java.util.Objects.toString(server.operatorData.getJSONObject("project_names").getJSONObject("progress").getString(code), "");
		}
	}

	private String cash(Project p) {
		String stage = name("invest", number(p.get("invest_type"), -1));
		if (stage.isEmpty() || p.get("invest_type").equals("0") || p.get("investment").isEmpty()) {
			return stage;
		}
		return stage + " " + p.get("investment") + (p.get("cash_type").equals("1") ? "万美元" : "万人民币");
	}

	private static String date(long time) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}

	private String[] pictures(Project p) {
		List<String> l = new ArrayList<>();
		for (String url : p.get("pic_path").split(",")) {
			if (!url.trim().isEmpty()) {
				l.add(url.trim());
			}
		}
		return l.toArray(new String[0]);
	}

	/** A row of the project lists (ProjectInfor). */
	private Map<String, Object> row(Project p) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("id", p.id);
		m.put("owner_id", p.ownerId);
		for (String key : new String[] { "title", "image_path", "s_description", "description", "state_id", "city_id",
				"industry_type", "progress_type", "better_point" }) {
			m.put(key, p.get(key));
		}
		m.put("industry_type_text", name("industry", number(p.get("industry_type"), -1)));
		m.put("progress_type_text", progress(p));
		m.put("role_type", String.join(",", roles(p)));
		m.put("recommended", "");
		List<String> tags = new ArrayList<>();
		for (String point : p.get("better_point").split(",")) {
			if (!point.isEmpty()) {
				tags.add(point);
			}
		}
		m.put("tags", tags);
		m.put("follow_nums", String.valueOf(p.followers.size()));
		m.put("update_time", String.valueOf(p.updated));
		return m;
	}

	private List<Map<String, Object>> rows(List<Project> l) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Project p : l) {
			rows.add(row(p));
		}
		return rows;
	}

	/** Rows of my projects and the projects I follow (ProjectDetailInfo): the stage is shown as text. */
	private List<Map<String, Object>> myRows(List<Project> l) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Project p : l) {
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("id", p.id);
			m.put("owner_id", p.ownerId);
			m.put("title", p.get("title"));
			m.put("image_path", p.get("image_path"));
			m.put("s_description", p.get("s_description"));
			m.put("description", p.get("description"));
			m.put("progress_type", progress(p));
			m.put("group_status", server.groups.byProject(p.id) == null ? 0 : 1);
			m.put("update_time", String.valueOf(p.updated));
			rows.add(m);
		}
		return rows;
	}

	private Object info(StandInServer.Request q) {
		Accounts.User me = server.accounts.byLoginCode(q.get("login_code"));
		Project p = projects.get(q.get("project_id"));
		if (p == null) {
			return reply(0, "没有此项目");
		}
		Map<String, Object> m = row(p);
		m.remove("tags");
		m.put("industry_type", name("industry", number(p.get("industry_type"), -1)));
		m.put("industry_type_code", number(p.get("industry_type"), 0));
		m.put("state_city", stateCity(p));
		m.put("start_time_text", progress(p));
		m.put("full_time", p.get("full_time"));
		m.put("full_time_text", name("team", number(p.get("full_time"), -1)));
		m.put("role_type_text", String.join("|", roles(p)));
		m.put("cash_type", p.get("cash_type"));
		m.put("invest_type", p.get("invest_type"));
		m.put("investment", p.get("investment"));
		m.put("cash_type_text", cash(p));
		m.put("update_time_text", date(p.updated) + "更新");
		for (String key : new String[] { "android_site", "ios_site", "web_site" }) {
			m.put(key, p.get(key));
		}
		m.put("pic", pictures(p));
		m.put("is_follow", me != null && p.followers.contains(me.id) ? "1" : "0");
		m.put("total_num", String.valueOf(p.partners.size() + 1));
		List<Map<String, Object>> partners = new ArrayList<>();
		for (String id : p.partners) {
			Accounts.User u = server.accounts.users.get(id);
			Map<String, Object> partner = new LinkedHashMap<>();
			partner.put("id", id);
			partner.put("user_id", id);
			partner.put("name", u.profile.getOrDefault("name", ""));
			partner.put("imagepath", u.profile.getOrDefault("imagepath", ""));
			partner.put("pre_achieve", u.profile.getOrDefault("pre_achieve", ""));
			partner.put("partner_type", "1");
			partners.add(partner);
		}
		m.put("partner", partners);
		Accounts.User owner = server.accounts.users.get(p.ownerId);
		Map<String, Object> userinfo = new LinkedHashMap<>();
		userinfo.put("id", p.ownerId);
		for (String key : new String[] { "name", "imagepath", "pre_achieve" }) {
			userinfo.put(key, owner == null ? "" : owner.profile.getOrDefault(key, ""));
		}
		m.put("userinfo", userinfo);
		// The project's posts (Feeds: its owner's project posts, shown with the owner's newest project), its circle (Groups).
		List<Map<String, Object>> feeds = new ArrayList<>();
		boolean newest = p.id.equals(infoOf(p.ownerId, "").get("project_id"));
		for (Map<String, Object> f : server.people.feedsOf(p.ownerId)) {
			if (newest && server.feeds.post(String.valueOf(f.get("id"))).projectFeed) {
				feeds.add(f);
			}
		}
		m.put("project_feed_count", String.valueOf(feeds.size()));
		if (!feeds.isEmpty()) {
			m.put("project_feed", feeds.get(0));
		}
		m.put("group_info", groupInfo(p));
		return ok(m);
	}

	/** The Me tab's counts of the projects the user owns and follows. */
	void putCounts(String userId, Map<String, Object> data) {
		List<Project> owned = new ArrayList<>();
		int followed = 0;
		for (Project p : all()) {
			followed += p.followers.contains(userId) ? 1 : 0;
			if (p.ownerId.equals(userId)) {
				owned.add(p);
			}
		}
		data.put("my_project_cnt", owned.size());
		data.put("follow_project_cnt", followed);
		data.put("my_project_image", rows(owned));
	}

	/** A user's projects, newest first, as the lists show them. */
	List<Map<String, Object>> rowsOf(String ownerId) {
		List<Project> owned = new ArrayList<>();
		for (Project p : all()) {
			if (p.ownerId.equals(ownerId)) {
				owned.add(p);
			}
		}
		return rows(owned);
	}

	/** A user's newest project as a post shows it (project_info), or null when the user has none. */
	public Map<String, Object> infoOf(String userId, String viewerId) {
		for (Project p : all()) {
			if (p.ownerId.equals(userId)) {
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("project_id", p.id);
				m.put("project_name", p.get("title"));
				m.put("project_image", p.get("image_path"));
				m.put("role_type", String.join(",", roles(p)));
				m.put("s_description", p.get("s_description"));
				m.put("industry_type", name("industry", number(p.get("industry_type"), -1)));
				m.put("state_city", stateCity(p));
				m.put("is_follow", p.followers.contains(viewerId) ? "1" : "0");
				return m;
			}
		}
		return null;
	}

	/** The project's circle (Groups), made when the project was published. */
	public Map<String, Object> groupInfo(Project p) {
		Map<String, Object> group = server.groups.groupInfo(p.id);
		if (group != null) {
			return group;
		}
		group = new LinkedHashMap<>();
		group.put("group_id", "");
		group.put("group_member_count", "0");
		group.put("group_members_info", new ArrayList<>());
		return group;
	}

	/** The other projects in the same industry. */
	private Object similar(StandInServer.Request q) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Project p : all()) {
			if (!p.id.equals(q.get("project_id")) && p.get("industry_type").equals(q.get("industry_type")) && l.size() < 4) {
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("id", p.id);
				m.put("image_path", p.get("image_path"));
				m.put("description", p.get("title"));
				m.put("state", stateCity(p));
				m.put("progress_type", progress(p));
				m.put("industry_type", name("industry", number(p.get("industry_type"), -1)));
				m.put("follow_nums", p.followers.size());
				l.add(m);
			}
		}
		return ok(l);
	}

	private Object follow(StandInServer.Request q) {
		Accounts.User u = server.accounts.byLoginCode(q.get("login_code"));
		Project p = projects.get(q.get("project_id"));
		if (u == null) {
			return reply(0, "请先登录");
		}
		if (p == null) {
			return reply(0, "没有此项目");
		}
		if (q.get("type").equals("1")) {
			if (p.ownerId.equals(u.id)) {
				return reply(0, "不能关注自己的项目");
			}
			p.followers.add(u.id);
			return reply(1, "关注成功");
		}
		p.followers.remove(u.id);
		return reply(1, "取消关注成功");
	}

	private Object publish(StandInServer.Request q) {
		Accounts.User u = server.accounts.byLoginCode(q.get("login_code"));
		if (u == null) {
			return reply(0, "请先登录");
		}
		if (q.get("title").trim().isEmpty()) {
			return reply(0, "项目名称不能为空");
		}
		Project p = publish(u.id, q.params);
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("project_id", p.id);
		return ok(data);
	}

	/** A project the user publishes, with the fields given under the names the client sends. */
	public synchronized Project publish(String ownerId, Map<String, String> fields) {
		Project p = new Project(String.valueOf(++lastId), ownerId);
		for (String key : EDITABLE) {
			p.fields.put(key, fields.getOrDefault(key, ""));
		}
		projects.put(p.id, p);
		server.groups.openForProject(p.id, ownerId, p.get("title"), p.get("image_path"));
		return p;
	}

	/** Saves the given fields of one of the caller's projects. */
	private Object edit(StandInServer.Request q, String[] keys) {
		Accounts.User u = server.accounts.byLoginCode(q.get("login_code"));
		Project p = projects.get(q.get("project_id"));
		if (u == null || p == null || !p.ownerId.equals(u.id)) {
			return reply(0, "只能修改自己的项目");
		}
		// a field sent as "null" was never loaded by the form (ExtendProjectActivity's funding): it stays as it was
		for (String key : keys) {
			if (q.params.containsKey(key) && !q.get(key).equals("null")) {
				p.fields.put(key, q.get(key));
			}
		}
		p.updated = System.currentTimeMillis();
		Groups.Circle circle = server.groups.byProject(p.id);
		if (circle != null) {
			circle.projectTitle = p.get("title");
			circle.projectLogo = p.get("image_path");
		}
		return reply(1, "保存成功");
	}

	private Object editInfo(StandInServer.Request q) {
		Accounts.User u = server.accounts.byLoginCode(q.get("login_code"));
		Project p = projects.get(q.get("project_id"));
		if (u == null || p == null || !p.ownerId.equals(u.id)) {
			return reply(0, "只能修改自己的项目");
		}
		Map<String, Object> m = new LinkedHashMap<>();
		for (String key : EDITABLE) {
			m.put(key, p.get(key));
		}
		m.put("state_city", stateCity(p));
		m.put("industry_type_text", name("industry", number(p.get("industry_type"), -1)));
		m.put("start_time_text", progress(p));
		m.put("full_time_text", name("team", number(p.get("full_time"), -1)));
		m.put("role_type_text", String.join("、", roles(p)));
		m.put("cashType", p.get("cash_type"));
		m.put("cash_type_text", cash(p));
		List<String> pics = new ArrayList<>();
		for (String pic : pictures(p)) {
			pics.add(pic);
		}
		m.put("picList", pics);
		return ok(m);
	}

	/** A user as a row of the core-member screens: is_partner 1 when a core member of the project. */
	private Map<String, Object> member(Project p, Accounts.User u) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("id", u.id);
		m.put("name", u.profile.getOrDefault("name", ""));
		m.put("imagepath", u.profile.getOrDefault("imagepath", ""));
		m.put("pre_achieve", u.profile.getOrDefault("pre_achieve", ""));
		m.put("is_partner", p.partners.contains(u.id) ? 1 : 0);
		return m;
	}

	private Object partner(StandInServer.Request q, boolean add) {
		Accounts.User u = server.accounts.byLoginCode(q.get("login_code"));
		Project p = projects.get(q.get("pid"));
		String partner = q.get("puid");
		if (u == null || p == null || !p.ownerId.equals(u.id)) {
			return reply(0, "只有项目创始人可以管理成员");
		}
		if (!server.accounts.users.containsKey(partner) || partner.equals(p.ownerId)) {
			return reply(0, "用户不存在");
		}
		if (add && !p.partners.contains(partner)) {
			p.partners.add(partner);
		} else if (!add) {
			p.partners.remove(partner);
		}
		return reply(1, add ? "添加成功" : "删除成功");
	}
}
