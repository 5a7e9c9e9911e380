/*
 * Part of the stand-in backend (see StandInServer): my profile, settings and feedback. The summary of the Me tab
 * (/user/my_info) with its counts, the profile editor's load and save (/user/findEditInfo, /user/save and the older
 * editor's /app_api/get_userinfo_edit), project experiences (/app_api/save_user_more, update_user_more,
 * del_user_more), and feedback (/suggestion/feedback). A profile lives in Accounts.User.profile under the keys
 * /user/register and /app_api/save_user_info use; work and school experience under "companys" and "schools", project
 * experience under "cases", as lists of maps. The option texts (roles, abilities, industries...), the cities and the
 * Me tab's service and activity entries come from standin-data.json ("profile_options", "cities", "me_tab").
 */
package standin;

import static standin.StandInServer.ok;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class Profiles {

	private final StandInServer server;
	/** Feedback sent, in order: the sender's id, the contact ("mobile" or "email") and the suggestion. */
	public final List<Map<String, String>> feedback = new CopyOnWriteArrayList<>();
	private final AtomicInteger lastRecordId = new AtomicInteger(100);

	Profiles(StandInServer server) {
		this.server = server;
	}

	void register() {
		Map<String, StandInServer.Route> r = server.routes;
		r.put("/user/my_info", this::myInfo);
		r.put("/user/findEditInfo", this::findEditInfo);
		r.put("/user/save", this::save);
		r.put("/app_api/get_userinfo_edit", this::userInfoEdit);
		r.put("/app_api/save_user_more", this::saveCase);
		r.put("/app_api/update_user_more/cases", this::saveCase);
		r.put("/app_api/del_user_more", this::deleteRecord);
		r.put("/suggestion/feedback", this::sendFeedback);
	}

	/** The counts of the Me tab. Each comes from the area that holds its data. */
	public Map<String, Object> counts(Accounts.User u) {
		Map<String, Object> c = new LinkedHashMap<>();
		int followers = 0;
		int mutual = 0;
		for (Accounts.User other : server.accounts.users.values()) {
			if (other.following.contains(u.id)) {
				followers++;
				mutual += u.following.contains(other.id) ? 1 : 0;
			}
		}
		// beside "my follows" and "my followers" on the Me tab
		c.put("follow_nums", u.following.size());
		c.put("his_follow_num", followers);
		c.put("user_connections", mutual);
		c.put("viewme_count", String.valueOf(server.people.unseenVisitors(u.id)));
		List<Map<String, Object>> feeds = server.people.feedsOf(u.id);
		if (!feeds.isEmpty()) {
			Map<String, Object> feed = new LinkedHashMap<>();
			feed.put("content", feeds.get(0).get("content"));
			feed.put("feedCount", String.valueOf(feeds.size()));
			feed.put("imagePath", feeds.get(0).get("feedImage"));
			c.put("feed_data", feed);
		}
		server.projects.putCounts(u.id, c);
		server.experts.putCounts(u.id, c);
		return c;
	}

	/** The texts of the abilities picked for the user's role, as the editor shows them before the skills. */
	List<String> abilities(Accounts.User u) {
		int roleType = number(u.profile.get("role_type"));
		JSONArray abilities = options("role_ability");
		return roleType >= 1 && roleType <= abilities.size()
				? picked(abilities.getJSONArray(roleType - 1), text(u.profile.get("role_ability")), false) : new ArrayList<>();
	}

	private static String text(Object o) {
		return o == null ? "" : String.valueOf(o);
	}

	private static int number(Object o) {
		try {
			return Integer.parseInt(text(o).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private JSONArray options(String name) {
		return server.operatorData.getJSONObject("profile_options").getJSONArray(name);
	}

	private static String at(JSONArray list, int index) {
		return list != null && index >= 0 && index < list.size() ? list.getString(index) : "";
	}

	/** Role codes: 1..6 the first six short roles, 10 investor, 7 other (the editor's role wheel). */
	private String roleText(int roleType) {
		return at(options("role_type_short"), roleType == 10 ? 6 : roleType == 7 ? 7 : roleType - 1);
	}

	/** "i|j" indices into a list, without empty entries (and without "0" where zero means "any"). */
	private static List<String> picked(JSONArray list, String indices, boolean zeroIsAny) {
		List<String> out = new ArrayList<>();
		for (String i : indices.split("\\|")) {
			if (!i.trim().isEmpty() && !(zeroIsAny && i.trim().equals("0")) && !at(list, number(i)).isEmpty()) {
				out.add(at(list, number(i)));
			}
		}
		return out;
	}

	private String cityName(int cityId) {
		JSONArray cities = server.operatorData.getJSONArray("cities");
		for (int i = 0; i < cities.size(); i++) {
			JSONObject c = cities.getJSONObject(i);
			if (c.getIntValue("id") == cityId) {
				// as the editor's city picker shows it: province, a space, city
				return c.getString("state_name") + " " + c.getString("name");
			}
		}
		return "";
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> records(Accounts.User u, String key) {
		return (List<Map<String, Object>>) u.profile.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>());
	}

	/** The profile's own fields and the user's id, without the experiences. */
	private static Map<String, Object> ownFields(Accounts.User u) {
		Map<String, Object> data = new LinkedHashMap<>(u.profile);
		data.remove("companys");
		data.remove("schools");
		data.remove("cases");
		data.put("id", u.id);
		return data;
	}

	private Object myInfo(StandInServer.Request q) {
		Accounts.User u = server.accounts.byLoginCode(q.get("login_code"));
		if (u == null) {
			return Accounts.reply(0, "请先登录", null);
		}
		Map<String, Object> data = ownFields(u);
		for (String key : new String[] { "name", "imagepath", "city_id", "state_id", "old_id" }) {
			data.putIfAbsent(key, "");
		}
		data.put("email", u.email);
		// Completeness of the profile, in percent: the share of these fields filled in.
		String[] fields = { "name", "imagepath", "gender", "birth_day", "state_id", "city_id", "role_type",
				"role_ability", "skill_describe", "pre_achieve" };
		int filled = 0;
		for (String key : fields) {
			String v = text(u.profile.getOrDefault(key, ""));
			filled += v.isEmpty() || v.equals("0") ? 0 : 1;
		}
		data.put("degree", String.valueOf(filled * 100 / fields.length));
		data.putAll(counts(u));
		for (String key : new String[] { "need_updated", "is_expert" }) {
			data.put(key, 0);
		}
		// the entries 创业服务 and 我的活动 with its page's address (operator settings)
		data.putAll(server.operatorData.getJSONObject("me_tab"));
		return ok(data);
	}

	/** The profile as the editor reads it (PersonInfoEditBean). */
	private Object findEditInfo(StandInServer.Request q) {
		Accounts.User u = server.accounts.byLoginCode(q.get("login_code"));
		if (u == null) {
			return Accounts.reply(0, "请先登录", null);
		}
		Map<String, Object> p = u.profile;
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("id", number(u.id));
		d.put("name", text(p.get("name")));
		d.put("realname", text(p.get("realname")));
		d.put("imagepath", text(p.get("imagepath")));
		d.put("gender", number(p.get("gender")));
		d.put("birthday", String.valueOf(number(p.get("birth_day"))));
		int roleType = number(p.get("role_type"));
		d.put("roleType", roleType);
		d.put("roleTypeText", roleText(roleType));
		String ability = text(p.get("role_ability"));
		d.put("roleAbility", ability);
		JSONArray abilities = options("role_ability");
		d.put("roleAbilityText", roleType >= 1 && roleType <= abilities.size()
				? picked(abilities.getJSONArray(roleType - 1), ability, false) : new ArrayList<>());
		List<String> skills = new ArrayList<>();
		for (String s : text(p.get("skill_describe")).split(",")) {
			if (!s.isEmpty()) {
				skills.add(s);
			}
		}
		d.put("skillDescribe", skills);
		d.put("industry", text(p.get("industry")));
		d.put("industryText", picked(options("industry"), text(p.get("industry")), true));
		d.put("preAchieve", text(p.get("pre_achieve")));
		d.put("stateId", number(p.get("state_id")));
		d.put("cityId", number(p.get("city_id")));
		d.put("stateCity", cityName(number(p.get("city_id"))));
		d.put("locationStateId", number(p.get("location_state_id")));
		d.put("locationCityId", number(p.get("location_city_id")));
		d.put("homeStateCity", cityName(number(p.get("location_city_id"))));
		// unset choices have no text
		d.put("workMode", number(p.get("work_mode")));
		d.put("workModeText", p.containsKey("work_mode") ? at(options("work_mode"), number(p.get("work_mode"))) : "");
		d.put("workYear", number(p.get("work_year")));
		d.put("workYearText", p.containsKey("work_year") ? at(options("work_year"), number(p.get("work_year"))) : "");
		d.put("hopeRepay", number(p.get("hope_repay")));
		d.put("hopeRepayText", at(options("hope_repay"), number(p.get("hope_repay")) - 1));
		d.put("weixin", text(p.get("weixin")));
		d.put("companys", records(u, "companys"));
		d.put("schools", records(u, "schools"));
		return ok(d);
	}

	/** Saves the editor's PersonInfoEditBean (as JSON in "data"); entries marked deleted go, new ones get an id. */
	private Object save(StandInServer.Request q) {
		Accounts.User u = server.accounts.byLoginCode(q.get("login_code"));
		if (u == null) {
			return Accounts.reply(0, "请先登录", null);
		}
		JSONObject d = JSON.parseObject(q.get("data"));
		if (d == null || d.getString("name") == null || d.getString("name").trim().isEmpty()) {
			return Accounts.reply(0, "昵称不能为空", null);
		}
		Map<String, Object> p = u.profile;
		String[][] keys = { { "name", "name" }, { "realname", "realname" }, { "imagepath", "imagepath" },
				{ "gender", "gender" }, { "birthday", "birth_day" }, { "roleType", "role_type" },
				{ "roleAbility", "role_ability" }, { "industry", "industry" }, { "preAchieve", "pre_achieve" },
				{ "stateId", "state_id" }, { "cityId", "city_id" }, { "locationStateId", "location_state_id" },
				{ "locationCityId", "location_city_id" }, { "workMode", "work_mode" }, { "workYear", "work_year" },
				{ "hopeRepay", "hope_repay" }, { "weixin", "weixin" } };
		for (String[] k : keys) {
			if (d.get(k[0]) != null) {
				p.put(k[1], d.getString(k[0]));
			}
		}
		if (d.getJSONArray("skillDescribe") != null) {
			p.put("skill_describe", String.join(",", d.getJSONArray("skillDescribe").toJavaList(String.class)));
		}
		List<Map<String, Object>> companys = new CopyOnWriteArrayList<>();
		for (JSONObject c : entries(d, "companys")) {
			Map<String, Object> m = record(c);
			for (String f : new String[] { "company", "position", "workYearNum", "inTime", "outTime" }) {
				m.put(f, c.get(f));
			}
			companys.add(m);
		}
		p.put("companys", companys);
		List<Map<String, Object>> schools = new CopyOnWriteArrayList<>();
		for (JSONObject s : entries(d, "schools")) {
			Map<String, Object> m = record(s);
			for (String f : new String[] { "schoolName", "major", "education", "educationText", "startYear", "endYear" }) {
				m.put(f, s.get(f));
			}
			String end = text(s.get("endYear"));
			m.put("yearLimit", text(s.get("startYear")) + "-" + (end.isEmpty() || end.startsWith("0") ? "至今" : end));
			schools.add(m);
		}
		p.put("schools", schools);
		return Accounts.reply(1, "保存成功", null);
	}

	/** The entries of a list that are not marked deleted. */
	private static List<JSONObject> entries(JSONObject d, String key) {
		List<JSONObject> out = new ArrayList<>();
		JSONArray list = d.getJSONArray(key);
		for (int i = 0; list != null && i < list.size(); i++) {
			if (list.getJSONObject(i).getIntValue("deleted") != 1) {
				out.add(list.getJSONObject(i));
			}
		}
		return out;
	}

	/** A stored record keeps its id; a new one (no id, or a negative one) gets the next. */
	private Map<String, Object> record(JSONObject entry) {
		Map<String, Object> m = new LinkedHashMap<>();
		Integer id = entry.getInteger("id");
		m.put("id", id == null || id <= 0 ? lastRecordId.incrementAndGet() : id);
		m.put("deleted", 0);
		return m;
	}

	/** The older editor's form (UserEditInfoBean): the profile's own keys, and its experiences. */
	private Object userInfoEdit(StandInServer.Request q) {
		Accounts.User u = server.accounts.byLoginCode(q.get("login_code"));
		if (u == null) {
			return Accounts.reply(0, "请先登录", null);
		}
		Map<String, Object> data = ownFields(u);
		Map<String, Object> more = new LinkedHashMap<>();
		List<Map<String, Object>> schools = new ArrayList<>();
		for (Map<String, Object> s : records(u, "schools")) {
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("id", s.get("id"));
			m.put("school_name", s.get("schoolName"));
			m.put("major", s.get("major"));
			m.put("education", s.get("education"));
			m.put("start_year", s.get("startYear"));
			m.put("end_year", s.get("endYear"));
			schools.add(m);
		}
		List<Map<String, Object>> companys = new ArrayList<>();
		for (Map<String, Object> c : records(u, "companys")) {
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("id", c.get("id"));
			m.put("company_name", c.get("company"));
			m.put("position", c.get("position"));
			m.put("in_time", c.get("inTime"));
			m.put("out_time", c.get("outTime"));
			companys.add(m);
		}
		more.put("school_detail", schools);
		more.put("company_detail", companys);
		more.put("cases_detail", records(u, "cases"));
		data.put("new_user_info", more);
		return ok(data);
	}

	/** A project experience (info[case_*], info[start_date], info[end_date]): a new one, or an update by path id. */
	Object saveCase(StandInServer.Request q) {
		Accounts.User u = server.accounts.byLoginCode(q.get("login_code"));
		if (u == null) {
			return Accounts.reply(0, "请先登录", null);
		}
		Map<String, Object> c = new LinkedHashMap<>();
		for (Map.Entry<String, String> e : q.params.entrySet()) {
			if (e.getKey().startsWith("info[") && !e.getKey().equals("info[table]")) {
				c.put(e.getKey().substring(5, e.getKey().length() - 1), e.getValue());
			}
		}
		if (text(c.get("case_name")).isEmpty()) {
			return Accounts.reply(0, "项目名称不能为空！", null);
		}
		String id = q.path.startsWith("/app_api/update_user_more/cases/") ? q.path.substring(q.path.lastIndexOf('/') + 1)
				: null;
		List<Map<String, Object>> cases = records(u, "cases");
		if (id == null) {
			id = String.valueOf(lastRecordId.incrementAndGet());
			c.put("id", id);
			cases.add(c);
		} else {
			Map<String, Object> old = byId(cases, id);
			if (old == null) {
				return Accounts.reply(0, "该项目经历不存在", null);
			}
			old.putAll(c);
		}
		Map<String, Object> m = Accounts.reply(1, "保存成功！", null);
		m.put("new_id", id);
		return m;
	}

	private static Map<String, Object> byId(List<Map<String, Object>> list, String id) {
		for (Map<String, Object> m : list) {
			if (text(m.get("id")).equals(id)) {
				return m;
			}
		}
		return null;
	}

	/** Deletes a record of info[table] (cases, school or company) by info[record_id]. */
	private Object deleteRecord(StandInServer.Request q) {
		Accounts.User u = server.accounts.byLoginCode(q.get("login_code"));
		if (u == null) {
			return Accounts.reply(0, "请先登录", null);
		}
		String table = q.get("info[table]");
		String key = table.equals("school") ? "schools" : table.equals("company") ? "companys" : "cases";
		Map<String, Object> record = byId(records(u, key), q.get("info[record_id]"));
		if (record == null) {
			return Accounts.reply(0, "该记录不存在", null);
		}
		records(u, key).remove(record);
		return Accounts.reply(1, "删除成功！", null);
	}

	private Object sendFeedback(StandInServer.Request q) {
		Accounts.User u = server.accounts.byLoginCode(q.get("login_code"));
		if (u == null) {
			return Accounts.reply(0, "请先登录", null);
		}
		if (q.get("suggestion").trim().isEmpty()) {
			return Accounts.reply(0, "反馈内容为空", null);
		}
		Map<String, String> f = new LinkedHashMap<>();
		f.put("user_id", u.id);
		f.put("contact", q.get("mobile").isEmpty() ? q.get("email") : q.get("mobile"));
		f.put("suggestion", q.get("suggestion"));
		feedback.add(f);
		return Accounts.reply(1, "提交成功", null);
	}
}
