/*
 * Part of the stand-in backend (see StandInServer): people. The partner list and its search, a user's profile page
 * (findView) with the people like them, follows and the follow lists, visits to a profile and the visitor list, reports
 * of a user, the people search's hot words and the partner tab's banners. Follows live in Accounts.User.following;
 * visits and reports are kept here. A user's projects and posts come from Projects and Feeds (projectsOf, feedsOf).
 */
package standin;

import static standin.StandInServer.ok;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class People {

	/** One look at a profile: who looked at whose, and when. */
	public static class Visit {
		public final long id;
		public final String visitor;
		public final String target;
		public final long time = System.currentTimeMillis();

		Visit(long id, String visitor, String target) {
			this.id = id;
			this.visitor = visitor;
			this.target = target;
		}
	}

	static final int PAGE = 10;

	private final StandInServer server;
	private final AtomicLong ids = new AtomicLong();
	public final List<Visit> visits = new CopyOnWriteArrayList<>();
	/** Per user, the id of the newest visit the user has seen in the visitor list. */
	final Map<String, Long> visitsSeen = new ConcurrentHashMap<>();
	/** Reports: reporter, reported user, reason. */
	public final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();

	People(StandInServer server) {
		this.server = server;
	}

	void register() {
		Map<String, StandInServer.Route> r = server.routes;
		r.put("/project/find_project_partner", this::partners);
		r.put("/user/findView", this::findView);
		r.put("/project/get_recommend_partner", this::recommend);
		r.put("/user/user_follow", this::follow);
		r.put("/user/user_follow_list", this::followList);
		r.put("/user/get_unread_visitor_count", q -> {
			Accounts.User me = me(q);
			if (me == null) {
				return Accounts.reply(0, "请先登录", null);
			}
			return ok(unseenVisitors(me.id));
		});
		r.put("/user/vist_list", this::visitors);
		// where the user is, as the feed reports it; the client reads nothing back
		r.put("/user/location", q -> {
			Accounts.User me = me(q);
			if (me == null) {
				return Accounts.reply(0, "请先登录", null);
			}
			me.profile.put("location_x", q.get("location_x"));
			me.profile.put("location_y", q.get("location_y"));
			return ok(null);
		});
		r.put("/user/get_hot_word", q -> ok(server.operatorData.getJSONArray("user_hot_words")));
		r.put("/report/user", this::report);
		// type 4: the banners of the partner tab; without a type, the project tab's
		r.put("/activity/list", q -> ok(server.operatorData.getOrDefault(q.get("type").equals("4") ? "partner_banners"
				: "banners", StandInServer.list())));
	}

	/** The projects a user has made, newest first (Projects). */
	List<Map<String, Object>> projectsOf(String userId) {
		return server.projects.rowsOf(userId);
	}

	/** The posts a user has written, newest first (Feeds). */
	List<Map<String, Object>> feedsOf(String userId) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Feeds.Post p : server.feeds.posts) {
			if (p.ownerId.equals(userId)) {
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("id", String.valueOf(p.id));
				m.put("content", p.content);
				m.put("feedImage", p.pictures.isEmpty() ? "" : p.pictures.get(0));
				list.add(m);
			}
		}
		return list;
	}

	private Accounts.User me(StandInServer.Request q) {
		return server.accounts.byLoginCode(q.get("login_code"));
	}

	private String text(Accounts.User u, String key) {
		return String.valueOf(u.profile.getOrDefault(key, ""));
	}

	/** The name of a role code, of a city id. */
	String roleName(String code) {
		return server.operatorData.getJSONObject("roles").getString(code) == null ? ""
				: server.operatorData.getJSONObject("roles").getString(code);
	}

	String cityName(String id) {
		for (Object c : server.operatorData.getJSONArray("cities")) {
			if (((JSONObject) c).getString("id").equals(id)) {
				return ((JSONObject) c).getString("name");
			}
		}
		return "";
	}

	public List<Accounts.User> followers(String userId) {
		List<Accounts.User> list = new ArrayList<>();
		for (Accounts.User u : server.accounts.users.values()) {
			if (u.following.contains(userId)) {
				list.add(u);
			}
		}
		return list;
	}

	/** The abilities picked for the role (Profiles), then the skills, kept comma-separated or as a list. */
	private List<String> skills(Accounts.User u) {
		List<String> list = server.profiles.abilities(u);
		Object skills = u.profile.getOrDefault("skill_describe", "");
		for (Object s : skills instanceof List ? (List<?>) skills : java.util.Arrays.asList(String.valueOf(skills).split(","))) {
			if (!String.valueOf(s).trim().isEmpty()) {
				list.add(String.valueOf(s).trim());
			}
		}
		return list;
	}

	private Object partners(StandInServer.Request q) {
		Accounts.User me = me(q);
		// smart sort: the people in the roles the caller's projects look for, so it needs a project
		List<String> wanted = new ArrayList<>();
		for (Map<String, Object> project : me == null ? new ArrayList<Map<String, Object>>() : projectsOf(me.id)) {
			wanted.addAll(java.util.Arrays.asList(String.valueOf(project.getOrDefault("role_type", "")).split(",")));
		}
		if (q.get("sort").equals("3") && wanted.isEmpty()) {
			return Accounts.reply(-5, "发布项目后，才能为你智能推荐合伙人", null);
		}
		String wd = q.get("wd").trim().toLowerCase();
		List<Accounts.User> found = new ArrayList<>();
		for (Accounts.User u : server.accounts.users.values()) {
			// the customer-service user and the experts (light partners) are no partners
			if ((me != null && u.id.equals(me.id)) || !u.hasBaseInfo() || u == server.messages.customerService
					|| server.experts.expert(u.id) != null
					|| !matches(q.get("role_type"), text(u, "role_type")) || !matches(q.get("state_id"), text(u, "state_id"))
					|| !matches(q.get("city_id"), text(u, "city_id")) || !matches(q.get("age_range"), ageRange(u))
					|| !(matches(q.get("industry"), "") || industries(u).contains(q.get("industry")))) {
				continue;
			}
			String all = (text(u, "name") + " " + text(u, "pre_achieve") + " " + text(u, "skill_describe") + " "
					+ roleName(text(u, "role_type")) + " " + cityName(text(u, "city_id"))).toLowerCase();
			if (wd.isEmpty() || all.contains(wd)) {
				found.add(u);
			}
		}
		// 2 newest; 3 the wanted roles first, then the newest; otherwise the most followed first, then the newest
		Comparator<Accounts.User> newest = Comparator.comparingInt(u -> -Integer.parseInt(u.id));
		found.sort(q.get("sort").equals("2") ? newest
				: q.get("sort").equals("3") ? Comparator.<Accounts.User>comparingInt(u -> wanted.contains(roleName(text(u, "role_type"))) ? 0 : 1)
						.thenComparing(newest)
				: Comparator.<Accounts.User>comparingInt(u -> -followers(u.id).size()).thenComparing(newest));
		int page = Math.max(1, q.get("page").isEmpty() ? 1 : Integer.parseInt(q.get("page")));
		List<Object> rows = new ArrayList<>();
		for (Accounts.User u : found.subList(Math.min(found.size(), (page - 1) * PAGE), Math.min(found.size(), page * PAGE))) {
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("id", u.id);
			m.put("name", text(u, "name"));
			m.put("imagepath", text(u, "imagepath"));
			m.put("local_name", cityName(text(u, "city_id")));
			m.put("pre_achieve", text(u, "pre_achieve"));
			m.put("value_level", "0");
			List<String> tags = new ArrayList<>();
			tags.add(roleName(text(u, "role_type")));
			tags.addAll(skills(u));
			m.put("tags", tags);
			rows.add(m);
		}
		return ok(rows);
	}

	/** The industry codes of the user's chosen directions. */
	private List<String> industries(Accounts.User u) {
		return java.util.Arrays.asList(text(u, "industry").split("\\D+"));
	}

	/** The age group of the partner filter: 1 under 25, 2 25-29, 3 30-34, 4 35-39, 5 40 and over; "" without a birthday. */
	private String ageRange(Accounts.User u) {
		String birth = text(u, "birth_day");
		if (!birth.matches("[1-9]\\d*")) {
			return "";
		}
		long age = java.time.temporal.ChronoUnit.YEARS.between(
				java.time.Instant.ofEpochSecond(Long.parseLong(birth)).atZone(java.time.ZoneOffset.UTC).toLocalDate(),
				java.time.LocalDate.now(java.time.ZoneOffset.UTC));
		return String.valueOf(age < 25 ? 1 : age >= 40 ? 5 : (age - 25) / 5 + 2);
	}

	/** A filter value of 0 or nothing takes everyone. */
	private static boolean matches(String wanted, String value) {
		return wanted.isEmpty() || wanted.equals("0") || wanted.equals(value);
	}

	/** How the viewer and another user follow each other: 0 none, 1 the viewer follows, 2 both, 3 the other follows. */
	private int relation(Accounts.User viewer, Accounts.User other) {
		boolean mine = viewer != null && viewer.following.contains(other.id);
		boolean theirs = viewer != null && other.following.contains(viewer.id);
		return mine && theirs ? 2 : mine ? 1 : theirs ? 3 : 0;
	}

	@SuppressWarnings("unchecked")
	private Object findView(StandInServer.Request q) {
		Accounts.User me = me(q);
		Accounts.User u = server.accounts.users.get(q.get("userId"));
		if (u == null) {
			return Accounts.reply(0, "用户不存在", null);
		}
		if (me != null && !me.id.equals(u.id)) {
			visits.add(new Visit(ids.incrementAndGet(), me.id, u.id));
		}
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("id", u.id);
		d.put("name", text(u, "name"));
		d.put("imagepath", text(u, "imagepath"));
		d.put("smallImgpath", text(u, "imagepath"));
		String birth = text(u, "birth_day");
		d.put("birthday", birth.matches("[1-9]\\d*")
				? new SimpleDateFormat("yyyy年M月").format(new Date(Long.parseLong(birth) * 1000)) : "");
		d.put("gender", text(u, "gender").equals("1") ? "男" : text(u, "gender").equals("2") ? "女" : "");
		d.put("roleType", roleName(text(u, "role_type")));
		d.put("roleTypeCode", text(u, "role_type").matches("\\d+") ? Integer.parseInt(text(u, "role_type")) : 0);
		d.put("skillDescribe", skills(u));
		List<Map<String, Object>> projects = projectsOf(u.id);
		d.put("proCount", projects.size());
		d.put("project", projects.isEmpty() ? null : projects.get(0));
		List<Map<String, Object>> feeds = feedsOf(u.id);
		d.put("feedCount", feeds.size());
		d.put("feed", feeds.isEmpty() ? null : feeds.get(0));
		List<Accounts.User> fans = followers(u.id);
		int mutual = 0;
		for (Accounts.User f : fans) {
			mutual += u.following.contains(f.id) ? 1 : 0;
		}
		d.put("fansCount", String.valueOf(fans.size()));
		d.put("attentionCount", String.valueOf(u.following.size()));
		d.put("connectionCount", String.valueOf(mutual));
		d.put("stateCity", cityName(text(u, "city_id")));
		d.put("homeStateCity", cityName(text(u, "location_city_id")));
		d.put("preAchieve", text(u, "pre_achieve"));
		Object companys = u.profile.getOrDefault("companys", new ArrayList<>());
		List<Map<String, Object>> schools = new ArrayList<>();
		for (Object school : (List<?>) u.profile.getOrDefault("schools", new ArrayList<>())) {
			// the editor saves the degree's code under education, its name under educationText
			Map<String, Object> shown = new LinkedHashMap<>((Map<String, Object>) school);
			shown.put("education", shown.getOrDefault("educationText", shown.get("education")));
			schools.add(shown);
		}
		d.put("companys", companys);
		d.put("comCount", String.valueOf(((List<?>) companys).size()));
		d.put("schools", schools);
		d.put("schCount", String.valueOf(schools.size()));
		d.put("attentionType", me == null ? 0 : relation(me, u));
		d.put("connectionType", me != null && relation(me, u) == 2 ? 1 : 0);
		return ok(d);
	}

	private Object recommend(StandInServer.Request q) {
		Accounts.User me = me(q);
		List<Object> rows = new ArrayList<>();
		for (Accounts.User u : server.accounts.users.values()) {
			if (rows.size() < 4 && !u.id.equals(q.get("person_id")) && (me == null || !u.id.equals(me.id))
					&& u.hasBaseInfo() && text(u, "role_type").equals(q.get("role_type"))) {
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("id", u.id);
				m.put("name", text(u, "name"));
				m.put("image_path", text(u, "imagepath"));
				m.put("role_type", roleName(text(u, "role_type")));
				m.put("state", cityName(text(u, "city_id")));
				m.put("description", text(u, "pre_achieve"));
				rows.add(m);
			}
		}
		return ok(rows);
	}

	/** type 1 follows the user user_id, 0 unfollows. */
	private Object follow(StandInServer.Request q) {
		Accounts.User me = me(q);
		Accounts.User u = server.accounts.users.get(q.get("user_id"));
		if (me == null) {
			return Accounts.reply(0, "请先登录", null);
		}
		if (u == null) {
			return Accounts.reply(0, "用户不存在", null);
		}
		if (u == me) {
			return Accounts.reply(0, "不能关注自己", null);
		}
		if (q.get("type").equals("1")) {
			me.following.add(u.id);
			return Accounts.reply(1, "关注成功", null);
		}
		me.following.remove(u.id);
		return Accounts.reply(1, "取消关注成功", null);
	}

	/**
	 * follow_type 1: the followers of user_id, 2: the users user_id follows. type of a row, in one's own lists: "2" both
	 * follow, "1" only one way; in another user's lists, as the viewer stands to the row: "0" none, "3" the viewer follows,
	 * "4" the row follows the viewer, "2" both.
	 */
	private Object followList(StandInServer.Request q) {
		Accounts.User me = me(q);
		Accounts.User owner = server.accounts.users.get(q.get("user_id"));
		if (me == null) {
			return Accounts.reply(0, "请先登录", null);
		}
		if (owner == null) {
			return Accounts.reply(0, "用户不存在", null);
		}
		List<Accounts.User> people = new ArrayList<>();
		if (q.get("follow_type").equals("1")) {
			people.addAll(followers(owner.id));
		} else {
			for (String id : owner.following) {
				people.add(server.accounts.users.get(id));
			}
		}
		people.sort(Comparator.comparingInt(u -> -Integer.parseInt(u.id)));
		int page = Math.max(1, q.get("page").isEmpty() ? 1 : Integer.parseInt(q.get("page")));
		List<Object> rows = new ArrayList<>();
		for (Accounts.User u : people.subList(Math.min(people.size(), (page - 1) * PAGE), Math.min(people.size(), page * PAGE))) {
			int rel = relation(me, u);
			String type = me == owner ? (rel == 2 ? "2" : "1") : new String[] { "0", "3", "2", "4" }[rel];
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("id", u.id);
			m.put("name", text(u, "name"));
			m.put("imagepath", text(u, "imagepath"));
			m.put("pre_achieve", text(u, "pre_achieve"));
			m.put("role_type", roleName(text(u, "role_type")));
			m.put("type", type);
			rows.add(m);
		}
		return ok(rows);
	}

	/** The people who looked at this user's profile since the user last saw the visitor list. */
	long unseenVisitors(String userId) {
		long seen = visitsSeen.getOrDefault(userId, 0L);
		return visitorsOf(userId).stream().filter(v -> v.id > seen).count();
	}

	/** The latest visit of each user who looked at this user's profile, newest first. */
	private List<Visit> visitorsOf(String userId) {
		List<Visit> list = new ArrayList<>();
		java.util.Set<String> visitors = new java.util.HashSet<>();
		for (int i = visits.size() - 1; i >= 0; i--) {
			Visit v = visits.get(i);
			if (v.target.equals(userId) && visitors.add(v.visitor)) {
				list.add(v);
			}
		}
		return list;
	}

	/** The visits to the caller's profile, newest first, after the visit last_id. Seeing them marks them read. */
	private Object visitors(StandInServer.Request q) {
		Accounts.User me = me(q);
		if (me == null) {
			return Accounts.reply(0, "请先登录", null);
		}
		List<Visit> all = visitorsOf(me.id);
		if (!all.isEmpty()) {
			visitsSeen.put(me.id, all.get(0).id);
		}
		long after = q.get("last_id").isEmpty() ? Long.MAX_VALUE : Long.parseLong(q.get("last_id"));
		List<Object> rows = new ArrayList<>();
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
		for (Visit v : all) {
			Accounts.User u = server.accounts.users.get(v.visitor);
			if (v.id < after && rows.size() < PAGE && u != null) {
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("id", String.valueOf(v.id));
				m.put("view_user", u.id);
				m.put("name", text(u, "name"));
				m.put("imagepath", text(u, "imagepath"));
				m.put("small_imgpath", text(u, "imagepath"));
				m.put("pre_achieve", text(u, "pre_achieve"));
				m.put("role_type", roleName(text(u, "role_type")));
				m.put("record_time", format.format(new Date(v.time)));
				m.put("type", String.valueOf(relation(me, u)));
				m.put("value_level", "0");
				rows.add(m);
			}
		}
		return ok(rows);
	}

	private Object report(StandInServer.Request q) {
		Accounts.User me = me(q);
		if (me == null) {
			return Accounts.reply(0, "请先登录", null);
		}
		if (server.accounts.users.get(q.get("user_id")) == null) {
			return Accounts.reply(0, "用户不存在", null);
		}
		Map<String, String> report = new LinkedHashMap<>();
		report.put("reporter", me.id);
		report.put("user", q.get("user_id"));
		report.put("feed", q.get("feed_id"));
		report.put("content", q.get("content"));
		reports.add(report);
		return Accounts.reply(1, "举报成功", null);
	}
}
