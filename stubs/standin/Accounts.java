/*
 * Part of the stand-in backend (see StandInServer): accounts. Users, their passwords (as the MD5 the client sends),
 * login codes and profiles, and the verification codes sent to phone numbers. The SMS gateway is outside: a code is
 * made at random per request, kept with the number and printed in the server's log.
 */
package standin;

import static standin.StandInServer.ok;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps accounts in memory for the backend's routes: register puts handlers for verification
 * codes, registration, logins, passwords and profiles into the server's route table. newUser gives
 * ids counting up from 10000 by the number of users held. A 4-digit code is kept per number, and
 * it is removed once a quick login, registration, mobile binding or password change accepts it. A
 * login or registration sets a fresh login code, and later requests find their user by it. An
 * upload needs a token from newUploadToken, and the file is stored under its key and under the MD5
 * of its bytes.
 */
public class Accounts {

	public static class User {
		public final String id;
		public String mobile = "";
		public String email = "";
		public String password = "";
		public String loginCode = "";
		public final Map<String, Object> profile = new LinkedHashMap<>();
		/** The ids of the users this user follows. */
		public final java.util.Set<String> following = ConcurrentHashMap.newKeySet();

		User(String id) {
			this.id = id;
		}

		boolean hasBaseInfo() {
			return !String.valueOf(profile.getOrDefault("name", "")).isEmpty();
		}
	}

	private final StandInServer server;
	private final SecureRandom random = new SecureRandom();
	final Map<String, User> users = new ConcurrentHashMap<>();
	private final Map<String, String> codes = new ConcurrentHashMap<>();
	private final Map<String, String> uploadTokens = new ConcurrentHashMap<>();

	Accounts(StandInServer server) {
		this.server = server;
	}

	/** A reply; a refusal carries no data (the e-mail login parses data with Gson, which refuses [] for an object). */
	static Map<String, Object> reply(int status, String msg, Object data) {
		Map<String, Object> m = StandInServer.reply(status, msg, data);
		if (data == null && status != 1) {
			m.remove("data");
		}
		return m;
	}

	/** An account made outside the app (the web site makes e-mail accounts): password in plain text. */
	public User open(String mobile, String email, String password, String name) throws Exception {
		User u = newUser();
		u.mobile = mobile;
		u.email = email;
		u.password = StandInServer.md5(password);
		u.profile.put("name", name);
		return u;
	}

	private synchronized User newUser() {
		User u = new User(String.valueOf(10000 + users.size()));
		users.put(u.id, u);
		return u;
	}

	void register() {
		Map<String, StandInServer.Route> r = server.routes;
		r.put("/authcode/get_valicode", this::sendCode);
		r.put("/app_api/mobile_get_valicode", this::sendCode);
		r.put("/app_api/forgot_pwd_valicode", this::sendCode);
		r.put("/authcode/validate_valicode", q -> codeMatches(q) ? ok(null) : reply(0, "验证码错误", null));
		r.put("/app_api/check_valicode", q -> codeMatches(q) ? ok(null) : reply(0, "验证码错误", null));
		r.put("/user/check_mobile_num", q -> !wellFormed(q) ? reply(0, "手机号格式不正确", null)
				: byMobile(q.get("mobile")) != null ? reply(-103, "该手机号已经注册", null) : ok(null));
		r.put("/app_api/check_mobile_num", q -> byMobile(q.get("mobile")) != null
				? reply(0, "该手机号已经注册", null) : ok(null));
		r.put("/user/quick_login", this::quickLogin);
		r.put("/user/register", this::registerUser);
		r.put("/app_api/mobile_register", this::registerUser);
		r.put("/user/login_by_mobile", q -> login(byMobile(q.get("mobile")), q.get("password"), "手机号或密码错误"));
		r.put("/user/login_by_email", q -> login(byEmail(q.get("usercard")), q.get("password"), "邮箱或密码错误"));
		r.put("/user/bind_mobile", this::bindMobile);
		r.put("/password/mobile_get_pwd", q -> setPassword(byMobile(q.get("mobile")), q, q.get("pwd"), q.get("repwd")));
		r.put("/app_api/mobile_get_pwd", q -> setPassword(byMobile(q.get("mobile")), q, q.get("newpass1"), q.get("newpass2")));
		r.put("/password/change_pwd", q -> byLoginCode(q.get("login_code")) == null ? reply(0, "请先登录", null)
				: setPassword(byLoginCode(q.get("login_code")), q, q.get("pwd"), q.get("repwd")));
		r.put("/user/get_thrid_party_list", q -> {
			if (byLoginCode(q.get("login_code")) == null) {
				return reply(0, "请先登录", null);
			}
			// Platform sign-in always refuses, so no account is ever bound to one.
			Map<String, Object> data = new LinkedHashMap<>();
			for (String platform : new String[] { "weixin", "qq", "sina" }) {
				Map<String, Object> bind = new LinkedHashMap<>();
				bind.put("has", 0);
				bind.put("id", "");
				data.put(platform, bind);
			}
			return ok(data);
		});
		r.put("/app_api/save_user_info", this::saveUserInfo);
		r.put("/rcuser/getrctoken", q -> {
			User u = byLoginCode(q.get("login_code"));
			Map<String, Object> m = reply(u == null ? 0 : 1, u == null ? "请先登录" : "ok", null);
			m.put("token", u == null ? "" : u.id);
			m.put("userId", u == null ? "" : u.id);
			return m;
		});
		r.put("/rcuser/getchatrcuser", q -> {
			User u = users.get(q.get("user_id"));
			Map<String, Object> m = reply(u == null ? 0 : 1, u == null ? "用户不存在" : "ok", null);
			m.put("id", q.get("user_id"));
			m.put("name", u == null ? "" : u.profile.getOrDefault("name", ""));
			m.put("avatar", u == null ? "" : u.profile.getOrDefault("imagepath", ""));
			return m;
		});
	}

	/** The verification code last sent to a number, as the SMS would show it. */
	public String codeFor(String mobile) {
		return codes.get(mobile);
	}

	public User byMobile(String mobile) {
		for (User u : users.values()) {
			if (!mobile.isEmpty() && u.mobile.equals(mobile)) {
				return u;
			}
		}
		return null;
	}

	User byEmail(String email) {
		for (User u : users.values()) {
			if (!email.isEmpty() && u.email.equalsIgnoreCase(email)) {
				return u;
			}
		}
		return null;
	}

	/** A profile field of the user with this id, "" when there is no such user or field. */
	public String field(String userId, String key) {
		User u = users.get(userId);
		return u == null ? "" : String.valueOf(u.profile.getOrDefault(key, ""));
	}

	public User byLoginCode(String loginCode) {
		for (User u : users.values()) {
			if (!loginCode.isEmpty() && u.loginCode.equals(loginCode)) {
				return u;
			}
		}
		return null;
	}

	/** A number without a country code is a mainland mobile number. */
	private static boolean wellFormed(StandInServer.Request q) {
		return !q.get("nationCode").isEmpty() || q.get("mobile").matches("1\\d{10}");
	}

	/** codetype: 0 register, 1 quick login or bind, 2 forgotten password, 4 change password. */
	private Object sendCode(StandInServer.Request q) {
		String mobile = q.get("mobile");
		if (!wellFormed(q)) {
			return reply(0, "手机号格式不正确", null);
		}
		String type = q.get("codetype");
		boolean known = byMobile(mobile) != null;
		if ((type.equals("0") || q.path.endsWith("mobile_get_valicode")) && known) {
			return reply(0, "该手机号已经注册", null);
		}
		if ((type.equals("2") || type.equals("4") || q.path.contains("forgot")) && !known) {
			return reply(0, "该手机号未注册", null);
		}
		// The client takes a code of 4 characters.
		String code = String.format("%04d", random.nextInt(10000));
		codes.put(mobile, code);
		System.out.println("[standin] verification code for " + mobile + ": " + code);
		return reply(1, "验证码已发送", null);
	}

	private boolean codeMatches(StandInServer.Request q) {
		return codeMatches(q.get("mobile"), q);
	}

	private boolean codeMatches(String mobile, StandInServer.Request q) {
		String code = codes.get(mobile);
		return code != null && code.equals(q.get("valicode"));
	}

	/** Logs the user in with a new login code. */
	private Map<String, Object> session(User u) {
		u.loginCode = UUID.randomUUID().toString().replace("-", "");
		return account(u);
	}

	private Map<String, Object> account(User u) {
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("user_id", u.id);
		data.put("login_code", u.loginCode);
		data.put("mobile", u.mobile);
		data.put("imagepath", u.profile.getOrDefault("imagepath", ""));
		data.put("type", "login");
		data.put("have_mobile", u.mobile.isEmpty() ? 0 : 1);
		data.put("base_info", u.hasBaseInfo() ? 1 : 0);
		return data;
	}

	private Object quickLogin(StandInServer.Request q) {
		if (!codeMatches(q)) {
			return reply(0, "验证码错误", null);
		}
		User u = byMobile(q.get("mobile"));
		if (u == null) {
			return reply(-10, "该手机号未注册", null);
		}
		codes.remove(u.mobile);
		return ok(session(u));
	}

	private Object registerUser(StandInServer.Request q) {
		if (!codeMatches(q)) {
			return reply(0, "验证码错误", null);
		}
		if (byMobile(q.get("mobile")) != null) {
			return reply(-103, "该手机号已经注册", null);
		}
		User u = newUser();
		u.mobile = q.get("mobile");
		u.password = q.get("password");
		for (String key : new String[] { "name", "gender", "state_id", "city_id", "role_type", "pre_achieve", "imagepath",
				"role_ability", "skill_describe", "birth_day" }) {
			u.profile.put(key, q.get(key));
		}
		codes.remove(u.mobile);
		Map<String, Object> data = session(u);
		Map<String, Object> m = ok(data);
		m.put("login_code", u.loginCode);
		m.put("user_id", u.id);
		return m;
	}

	private Object login(User u, String password, String refusal) {
		if (u == null || u.password.isEmpty() || !u.password.equalsIgnoreCase(password)) {
			return reply(0, refusal, null);
		}
		return ok(session(u));
	}

	private Object bindMobile(StandInServer.Request q) {
		User u = byLoginCode(q.get("login_code"));
		if (u == null) {
			return reply(0, "请先登录", null);
		}
		if (!codeMatches(q)) {
			return reply(0, "验证码错误", null);
		}
		User other = byMobile(q.get("mobile"));
		if (other != null && other != u) {
			return reply(0, "该手机号已绑定其他账号", null);
		}
		u.mobile = q.get("mobile");
		codes.remove(u.mobile);
		// The client keeps the login code of the login that led here.
		return ok(account(u));
	}

	private Object setPassword(User u, StandInServer.Request q, String pwd, String repwd) {
		if (u == null) {
			return reply(0, "该手机号未注册", null);
		}
		// The code was sent to the account's own number.
		if (!codeMatches(u.mobile, q)) {
			return reply(0, "验证码错误", null);
		}
		if (pwd.isEmpty() || !pwd.equals(repwd)) {
			return reply(0, "两次输入的密码不一致", null);
		}
		u.password = pwd;
		codes.remove(u.mobile);
		Map<String, Object> m = reply(1, "密码修改成功", null);
		m.put("login_code", u.loginCode);
		m.put("user_id", u.id);
		return m;
	}

	private Object saveUserInfo(StandInServer.Request q) {
		User u = byLoginCode(q.get("login_code"));
		if (u == null) {
			return reply(0, "请先登录", null);
		}
		for (Map.Entry<String, String> e : q.params.entrySet()) {
			if (e.getKey().startsWith("info[")) {
				u.profile.put(e.getKey().substring(5, e.getKey().length() - 1), e.getValue());
			}
		}
		return reply(1, "保存成功", null);
	}

	String newUploadToken() {
		String token = UUID.randomUUID().toString();
		uploadTokens.put(token, token);
		return token;
	}

	Object upload(StandInServer.Request q) throws Exception {
		if (!uploadTokens.containsKey(q.get("token"))) {
			Map<String, Object> refused = new LinkedHashMap<>();
			refused.put("error", "invalid token");
			return refused;
		}
		byte[] file = q.files.get("file");
		String hash = StandInServer.md5(new String(file, java.nio.charset.StandardCharsets.ISO_8859_1));
		String key = q.get("key").isEmpty() ? hash : q.get("key");
		server.uploads.put(key, file);
		server.uploads.put(hash, file);
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("key", key);
		m.put("hash", hash);
		return m;
	}
}
