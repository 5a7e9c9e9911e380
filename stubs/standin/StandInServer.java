/*
 * Stand-in for the app's backend, which can't be had here: a small HTTP and HTTPS server, written from what the client
 * sends and reads. It routes by path whatever the host, accepts GET and POST on every path, merges query, form and
 * multipart parameters, and answers 200 with JSON in the envelope the client parses ({"status":1,"msg":..,"data":..}),
 * or with the operator's web pages as HTML. A request that carries the login code or a password over plain HTTP is
 * refused.
 * Users and what they create are kept in memory; content only an operator creates comes from standin-data.json.
 * It also plays the image upload host: it keeps uploaded files and serves them back by key.
 * Start: StandInServer.start() (tests) or main (the start command). Address and ports: standin.address (127.0.0.1),
 * standin.httpPort / standin.httpsPort (80 / 443); the app's host names reach it through the JVM hosts file
 * stubs/standin/hosts.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {

	/** A request: its path, its merged parameters and its uploaded files. */
	public static class Request {
		public final String path;
		public final Map<String, String> params = new LinkedHashMap<>();
		public final Map<String, byte[]> files = new LinkedHashMap<>();

		Request(String path) {
			this.path = path;
		}

		public String get(String name) {
			String v = params.get(name);
			return v == null ? "" : v;
		}
	}

	/** Answers one path: returns the reply object (a map, turned into JSON) or raw bytes. */
	public interface Route {
		Object handle(Request request) throws Exception;
	}

	private static StandInServer instance;

	final Map<String, Route> routes = new HashMap<>();
	/** Operator content (experts, banners, topics, hot words, service areas, web pages), read at start. */
	public final JSONObject operatorData;
	final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
	public final Accounts accounts = new Accounts(this);
	public final Projects projects = new Projects(this);
	public final People people = new People(this);
	public final Feeds feeds = new Feeds(this);
	public final Groups groups = new Groups(this);
	public final Experts experts;
	public final Profiles profiles = new Profiles(this);
	public final Messages messages;
	private HttpServer http;
	private HttpsServer https;

	StandInServer() throws Exception {
		try (InputStream in = StandInServer.class.getResourceAsStream("standin-data.json")) {
			operatorData = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		accounts.register();
		projects.register();
		people.register();
		feeds.register();
		groups.register();
		(experts = new Experts(this)).register();
		profiles.register();
		messages = new Messages(this);
		messages.register();
		routes.put("/channel/user_register", r -> ok(null));
		routes.put("/app_api/get_qiniu_token", r -> ok(accounts.newUploadToken()));
		routes.put("/android_api/get_qiniu_token", r -> ok(accounts.newUploadToken()));
		// the web pages MyServerActivity shows (services, activities, banners, project sites), as HTML by path
		operatorData.getJSONObject("pages").forEach((path, html) -> routes.put(path, r -> html));
	}

	/** Starts the server once for this JVM (waits while another run still holds the ports) and returns it. */
	public static synchronized StandInServer start() throws Exception {
		if (instance != null) {
			return instance;
		}
		StandInServer server = new StandInServer();
		int httpPort = Integer.getInteger("standin.httpPort", 80);
		int httpsPort = Integer.getInteger("standin.httpsPort", 443);
		String address = System.getProperty("standin.address", "127.0.0.1");
		for (int attempt = 0; ; attempt++) {
			try {
				server.http = HttpServer.create(new InetSocketAddress(address, httpPort), 50);
				server.https = HttpsServer.create(new InetSocketAddress(address, httpsPort), 50);
				break;
			} catch (java.net.BindException e) {
				if (server.http != null) {
					server.http.stop(0);
					server.http = null;
				}
				if (attempt == 120) {
					throw e;
				}
				Thread.sleep(500);
			}
		}
		server.https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		server.http.createContext("/", server::serve);
		server.https.createContext("/", server::serve);
		server.http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		server.https.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		server.http.start();
		server.https.start();
		instance = server;
		return server;
	}

	private static SSLContext sslContext() throws Exception {
		char[] pass = System.getProperty("standin.keystorePassword", "standin").toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("standin.keystore", "target/standin.p12"))) {
			ks.load(in, pass);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass);
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}

	public static Map<String, Object> reply(int status, String msg, Object data) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("status", status);
		m.put("msg", msg);
		m.put("data", data == null ? new ArrayList<>() : data);
		return m;
	}

	public static Map<String, Object> ok(Object data) {
		return reply(1, "ok", data);
	}

	public static String md5(String s) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}

	private void serve(HttpExchange ex) {
		try {
			Request r = new Request(ex.getRequestURI().getPath());
			parseForm(ex.getRequestURI().getRawQuery(), r.params);
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			if (type.startsWith("multipart/form-data")) {
				parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), r);
			} else if (body.length > 0) {
				parseForm(new String(body, StandardCharsets.UTF_8), r.params);
			}
			// the login code and password digests travel only over HTTPS: sent in the clear, they are refused
			boolean clear = !(ex instanceof HttpsExchange) && java.util.stream.Stream.of("login_code", "password", "pwd", "newpass1")
					.anyMatch(r.params::containsKey);
			Object result = clear ? reply(0, "请使用HTTPS", null) : route(r);
			byte[] out = result instanceof byte[] ? (byte[]) result
					: (result instanceof String ? (String) result : JSON.toJSONString(result)).getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", result instanceof byte[] ? "application/octet-stream"
					: result instanceof String ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
			ex.getResponseHeaders().set("Cache-Control", "no-cache, no-store");
			// an upload host's refusal ({"error":..}) is an HTTP error; the app's backend always answers 200
			boolean refused = result instanceof Map && ((Map<?, ?>) result).containsKey("error");
			ex.sendResponseHeaders(refused ? 401 : 200, out.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(out);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ex.close();
		}
	}

	Object route(Request r) throws Exception {
		Route route = routes.get(r.path);
		if (route != null) {
			return route.handle(r);
		}
		// a path that ends in a record id (/app_api/update_user_more/cases/{id}) goes to its parent's route
		Route parent = routes.get(r.path.substring(0, Math.max(0, r.path.lastIndexOf('/'))));
		if (parent != null) {
			return parent.handle(r);
		}
		if (r.files.containsKey("file") && r.params.containsKey("token")) {
			return accounts.upload(r);
		}
		byte[] file = uploads.get(r.path.substring(r.path.lastIndexOf('/') + 1));
		if (file != null) {
			return file;
		}
		System.out.println("[standin] not served: " + r.path);
		return reply(0, "not served: " + r.path, null);
	}

	private static void parseForm(String s, Map<String, String> into) throws Exception {
		if (s == null) {
			return;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	private static void parseMultipart(byte[] body, String boundary, Request r) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		String sep = "--" + boundary.replace("\"", "");
		for (String part : text.split(java.util.regex.Pattern.quote(sep))) {
			int headEnd = part.indexOf("\r\n\r\n");
			if (headEnd < 0) {
				continue;
			}
			String head = part.substring(0, headEnd);
			String value = part.substring(headEnd + 4, part.length() - (part.endsWith("\r\n") ? 2 : 0));
			java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
			if (!name.find()) {
				continue;
			}
			byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
			if (head.contains("filename=")) {
				r.files.put(name.group(1), bytes);
			} else {
				r.params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("[standin] serving on 127.0.0.1");
	}

	static List<Object> list(Object... items) {
		List<Object> l = new ArrayList<>();
		for (Object o : items) {
			l.add(o);
		}
		return l;
	}
}
