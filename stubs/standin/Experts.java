/*
 * Part of the stand-in backend (see StandInServer): light partners (experts). The experts and their services are
 * operator content (standin-data.json "experts", with the service areas in "light_areas" and the search hot words in
 * "light_hot_words"); each expert is also a user (Accounts) whose user id is the expert id, with no password until one
 * is set, and may come with a project and a post of its own. Kept as the users make them: "want to meet" marks, orders,
 * their payments and reviews. The payment service is outside: it never reports a payment here, so an order stays
 * unpaid until paid() is called with its bill number.
 */
package standin;

import static standin.StandInServer.ok;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Experts {

	/** An expert: the operator's entry and the user account it stands for. */
	public static class Expert {
		public final String id;
		public final JSONObject info;
		public final Accounts.User user;
		public final List<Service> services = new ArrayList<>();

		Expert(Accounts.User user, JSONObject info) {
			this.id = user.id;
			this.user = user;
			this.info = info;
		}

		String get(String key) {
			return info.getString(key) == null ? "" : info.getString(key);
		}
	}

	/** One service an expert offers; its id is the expert id, "-" and its place in the expert's list. */
	public static class Service {
		public final String id;
		public final Expert expert;
		public final JSONObject info;

		Service(String id, Expert expert, JSONObject info) {
			this.id = id;
			this.expert = expert;
			this.info = info;
		}

		double price(String key) {
			return info.getDoubleValue(key);
		}
	}

	/** An order: status -1 cancelled, 0 open, 1 confirmed, 2 service done, 3 reviewed; payment 0 unpaid, 1 paid, 2 awaiting transfer. */
	public static class Order {
		public final String id;
		public final Service service;
		public final Accounts.User buyer;
		public final String question;
		public final String introduction;
		public int status;
		public int paymentStatus;
		/** The buyer says the transfer was sent (to be checked against the bank by the operator). */
		public boolean remitted;

		Order(String id, Service service, Accounts.User buyer, String question, String introduction) {
			this.id = id;
			this.service = service;
			this.buyer = buyer;
			this.question = question;
			this.introduction = introduction;
		}
	}

	/** A review of a finished order. */
	public static class Review {
		public final String id;
		public final Order order;
		public final String satisfaction;
		public final String comment;
		public final String time;

		Review(String id, Order order, String satisfaction, String comment) {
			this.id = id;
			this.order = order;
			this.satisfaction = satisfaction;
			this.comment = comment;
			this.time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
		}
	}

	private static final int PAGE = 10;
	private final java.util.concurrent.atomic.AtomicLong nextOrder = new java.util.concurrent.atomic.AtomicLong(20160000);
	private final StandInServer server;
	public final List<Expert> experts = new ArrayList<>();
	/** Per user id, the ids of the experts that user wants to meet, in the order marked. */
	public final Map<String, Set<String>> wantToMeet = new ConcurrentHashMap<>();
	public final List<Order> orders = new CopyOnWriteArrayList<>();
	/** Newest first. */
	public final List<Review> reviews = new CopyOnWriteArrayList<>();

	Experts(StandInServer server) throws Exception {
		this.server = server;
		for (Object o : server.operatorData.getJSONArray("experts")) {
			JSONObject info = (JSONObject) o;
			Accounts.User user = server.accounts.open(info.getString("mobile"), "", "", info.getString("author_name"));
			user.password = "";
			user.profile.put("imagepath", info.getString("head_picture"));
			Expert e = new Expert(user, info);
			for (Object s : info.getJSONArray("services")) {
				e.services.add(new Service(e.id + "-" + e.services.size(), e, (JSONObject) s));
			}
			experts.add(e);
			// the expert's own project and post, if the operator seeds them: made first, they are project 1 and post 101
			// (the operator's pages link to them by these ids, and to the experts, users 10000 on in this list's order)
			if (info.containsKey("project")) {
				server.projects.publish(e.id, info.getObject("project", new TypeReference<Map<String, String>>() {}));
				server.feeds.seed(e.id, info.getString("post"));
			}
		}
	}

	void register() {
		Map<String, StandInServer.Route> r = server.routes;
		r.put("/lightPartner/get_city_hot_word", q -> ok(server.operatorData.get("light_areas")));
		r.put("/lightPartner/get_hot_word", q -> ok(server.operatorData.get("light_hot_words")));
		r.put("/lightPartner/serviceExpertList", this::expertList);
		r.put("/lightPartner/expertDetail", q -> withUser(q, u -> {
			Expert e = expert(q.get("seid"));
			return e == null ? Accounts.reply(0, "轻合伙人不存在", null) : ok(detail(e, u));
		}));
		r.put("/lightPartner/invitingServiceExpert", q -> mark(q, true));
		r.put("/lightPartner/uninvitingServiceExpert", q -> mark(q, false));
		r.put("/lightPartner/willInviteServiceExpertList", q -> withUser(q, u -> {
			List<Object> rows = new ArrayList<>();
			for (String id : wantToMeet.getOrDefault(u.id, Set.of())) {
				rows.add(row(expert(id)));
			}
			return ok(page(rows, q.get("page")));
		}));
		r.put("/lightPartner/serviceDetail", q -> withUser(q, u -> {
			Service s = service(q.get("seaid"));
			return s == null ? Accounts.reply(0, "服务不存在", null) : ok(serviceDetail(s));
		}));
		r.put("/order/submit_order", this::submitOrder);
		r.put("/order/pay_order", q -> withOrder(q, true, (u, o) -> o.paymentStatus != 0
				? Accounts.reply(0, o.paymentStatus == 1 ? "订单已支付" : "该订单请通过汇款支付", null) : ok(bill(o))));
		r.put("/order/remit_order", q -> withOrder(q, true, (u, o) -> {
			if (o.paymentStatus != 2) {
				return Accounts.reply(0, "该订单无需汇款", null);
			}
			o.remitted = true;
			return Accounts.reply(1, "已提交汇款信息，确认收款后订单将变为已支付", null);
		}));
		r.put("/order/complete_order", q -> withOrder(q, false, (u, o) -> {
			if (o.paymentStatus != 1 || o.status != 0 && o.status != 1) {
				return Accounts.reply(0, o.paymentStatus != 1 ? "订单尚未支付" : "订单已完成", null);
			}
			o.status = 2;
			return Accounts.reply(1, "服务完成", null);
		}));
		r.put("/invited/getInviterOrderList", q -> orderList(q, true));
		r.put("/invited/getInvitedOrderList", q -> orderList(q, false));
		r.put("/service/expert/comment/add_comment", this::addComment);
		r.put("/service/expert/comment/comment_list", this::commentList);
	}

	public Expert expert(String id) {
		for (Expert e : experts) {
			if (e.id.equals(id)) {
				return e;
			}
		}
		return null;
	}

	public Service service(String id) {
		for (Expert e : experts) {
			for (Service s : e.services) {
				if (s.id.equals(id)) {
					return s;
				}
			}
		}
		return null;
	}

	public Order order(String id) {
		for (Order o : orders) {
			if (o.id.equals(id)) {
				return o;
			}
		}
		return null;
	}

	/** The payment service's notice that the bill (the order id) was paid. The stand-in payment service never sends it. */
	public void paid(String billNum) {
		Order o = order(billNum);
		if (o != null && o.paymentStatus != 1) {
			o.paymentStatus = 1;
		}
	}

	/** Orders this user made (as buyer) or was asked for (as the expert). */
	public int orderCount(String userId, boolean asBuyer) {
		int n = 0;
		for (Order o : orders) {
			n += (asBuyer ? o.buyer.id : o.service.expert.id).equals(userId) ? 1 : 0;
		}
		return n;
	}

	/** The Me tab's counts: my orders, orders for me (as an expert), experts I want to meet, and whether I am one. */
	void putCounts(String userId, Map<String, Object> data) {
		data.put("my_order", String.valueOf(orderCount(userId, true)));
		data.put("be_order", String.valueOf(orderCount(userId, false)));
		data.put("meet_expert_count", wantToMeet.getOrDefault(userId, Set.of()).size());
		data.put("is_expert", expert(userId) == null ? "0" : "1");
	}

	private interface UserRoute {
		Object handle(Accounts.User u) throws Exception;
	}

	private interface OrderRoute {
		Object handle(Accounts.User u, Order o) throws Exception;
	}

	private Object withUser(StandInServer.Request q, UserRoute route) throws Exception {
		Accounts.User u = server.accounts.byLoginCode(q.get("login_code"));
		return u == null ? Accounts.reply(0, "请先登录", null) : route.handle(u);
	}

	/** An order call by its buyer (or else by its expert). */
	private Object withOrder(StandInServer.Request q, boolean byBuyer, OrderRoute route) throws Exception {
		return withUser(q, u -> {
			Order o = order(q.get("orderid"));
			if (o == null || !(byBuyer ? o.buyer : o.service.expert.user).id.equals(u.id)) {
				return Accounts.reply(0, "订单不存在", null);
			}
			return route.handle(u, o);
		});
	}

	private static List<Object> page(List<Object> rows, String page) {
		int p = Math.max(1, page.isEmpty() ? 1 : Integer.parseInt(page));
		return new ArrayList<>(rows.subList(Math.min(rows.size(), (p - 1) * PAGE), Math.min(rows.size(), p * PAGE)));
	}

	/** By service type ("0" all), area code ("" all; an expert with scope_code "0" serves everywhere) and words. */
	private Object expertList(StandInServer.Request q) {
		String type = q.get("service_parent_type");
		String area = q.get("scope");
		String words = q.get("search_str").trim();
		List<Object> rows = new ArrayList<>();
		for (Expert e : experts) {
			boolean typeMatches = type.isEmpty() || type.equals("0");
			StringBuilder text = new StringBuilder(e.get("author_name") + " " + e.get("org_title") + " " + e.get("description"));
			for (Service s : e.services) {
				typeMatches |= type.equals(s.info.getString("service_parent_type"));
				text.append(' ').append(s.info.getString("service_name"));
			}
			List<String> codes = List.of(e.get("scope_code").split(","));
			boolean areaMatches = area.isEmpty() || codes.contains("0") || codes.contains(area);
			if (typeMatches && areaMatches && (words.isEmpty() || text.toString().contains(words))) {
				rows.add(row(e));
			}
		}
		return ok(page(rows, q.get("page")));
	}

	private Map<String, Object> row(Expert e) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("id", e.id);
		m.put("author_name", e.get("author_name"));
		m.put("org_title", e.get("org_title"));
		m.put("picture", e.get("picture"));
		m.put("head_picture", e.get("head_picture"));
		List<Object> services = new ArrayList<>();
		for (Service s : e.services) {
			Map<String, Object> sm = new LinkedHashMap<>();
			sm.put("service_name", s.info.getString("service_name"));
			sm.put("total_price", price(s.price("total_price")));
			services.add(sm);
		}
		m.put("option_service", services);
		return m;
	}

	private static String price(double v) {
		return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
	}

	private Map<String, Object> detail(Expert e, Accounts.User u) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (String key : new String[] { "author_name", "org_title", "picture", "idle_time", "scope", "scope_code",
				"description", "certification" }) {
			m.put(key, e.get(key));
		}
		m.put("id", e.id);
		m.put("is_will_invite", wantToMeet.getOrDefault(u.id, Set.of()).contains(e.id) ? 1 : 0);
		List<Object> services = new ArrayList<>();
		for (Service s : e.services) {
			services.add(serviceBean(s));
		}
		m.put("option_service", services);
		List<Object> comments = new ArrayList<>();
		for (Review r : reviews) {
			if (r.order.service.expert == e) {
				comments.add(comment(r));
			}
		}
		m.put("comment_sum", comments.size());
		m.put("comment_list", comments);
		return m;
	}

	private static Map<String, Object> serviceBean(Service s) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("id", s.id);
		m.put("service_name", s.info.getString("service_name"));
		m.put("service_description", s.info.getString("service_description"));
		for (String key : new String[] { "total_price", "advance_payment", "equity", "payedment" }) {
			m.put(key, s.price(key));
		}
		return m;
	}

	private static Map<String, Object> serviceDetail(Service s) {
		Map<String, Object> m = serviceBean(s);
		m.remove("equity");
		m.remove("payedment");
		m.put("seid", s.expert.id);
		m.put("payment_method", s.info.getString("payment_method"));
		m.put("service_commitment", s.info.getString("service_commitment"));
		return m;
	}

	private Object mark(StandInServer.Request q, boolean want) throws Exception {
		return withUser(q, u -> {
			Expert e = expert(q.get("seid"));
			if (e == null) {
				return Accounts.reply(0, "轻合伙人不存在", null);
			}
			Set<String> marks = wantToMeet.computeIfAbsent(u.id, k -> java.util.Collections.synchronizedSet(new java.util.LinkedHashSet<>()));
			if (want) {
				marks.add(e.id);
			} else {
				marks.remove(e.id);
			}
			return Accounts.reply(1, "ok", null);
		});
	}

	/** tid is the expert, seid the service. An expert with confirm_first must confirm before payment: 201, the order made. */
	private Object submitOrder(StandInServer.Request q) throws Exception {
		return withUser(q, u -> {
			Service s = service(q.get("seid"));
			if (s == null || !s.expert.id.equals(q.get("tid"))) {
				return Accounts.reply(0, "服务不存在", null);
			}
			if (s.expert.user == u) {
				return Accounts.reply(0, "不能预约自己的服务", null);
			}
			Order o = new Order(String.valueOf(nextOrder.incrementAndGet()), s, u, q.get("description"), q.get("introduction"));
			o.paymentStatus = String.valueOf(s.info.getString("payment_method")).contains("汇款") ? 2 : 0;
			orders.add(0, o);
			boolean confirmFirst = s.expert.info.getBooleanValue("confirm_first");
			return StandInServer.reply(confirmFirst ? 201 : 1, confirmFirst ? "订单已提交，请等待轻合伙人确认" : "ok", bill(o));
		});
	}

	/** The payment request: the advance payment in fen, billed under the order id. */
	private static Map<String, Object> bill(Order o) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("billTitle", o.service.info.getString("service_name"));
		m.put("billTotalFee", Math.round(o.service.price("advance_payment") * 100));
		m.put("billNum", o.id);
		m.put("optional", new LinkedHashMap<>());
		return m;
	}

	private Object orderList(StandInServer.Request q, boolean asBuyer) throws Exception {
		return withUser(q, u -> {
			List<Object> rows = new ArrayList<>();
			for (Order o : orders) {
				if ((asBuyer ? o.buyer : o.service.expert.user) == u) {
					rows.add(orderBean(o));
				}
			}
			return ok(page(rows, q.get("page")));
		});
	}

	private static Map<String, Object> orderBean(Order o) {
		Expert e = o.service.expert;
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("order_id", o.id);
		m.put("status", String.valueOf(o.status));
		m.put("payment_status", o.paymentStatus);
		m.put("advance_payment", o.service.price("advance_payment"));
		m.put("org_title", e.get("org_title"));
		m.put("picture", e.get("picture"));
		m.put("buyer_uid", o.buyer.id);
		m.put("buyer_name", String.valueOf(o.buyer.profile.getOrDefault("name", "")));
		m.put("buyer_mobile", o.buyer.mobile);
		m.put("seller_uid", e.id);
		m.put("seller_name", e.get("author_name"));
		m.put("seller_mobile", e.user.mobile);
		m.put("seller_picture", e.get("head_picture"));
		m.put("project_question", o.question);
		m.put("project_introduction", o.introduction);
		m.put("services", StandInServer.list(serviceBean(o.service)));
		m.put("textview", "");
		return m;
	}

	private Object addComment(StandInServer.Request q) throws Exception {
		return withUser(q, u -> {
			Order o = order(q.get("order_id"));
			if (o == null || o.buyer != u || !o.service.id.equals(q.get("service_id"))) {
				return Accounts.reply(0, "订单不存在", null);
			}
			if (o.status != 2) {
				return Accounts.reply(0, o.status == 3 ? "已经评价过了" : "服务完成后才能评价", null);
			}
			if (!q.get("satisfaction").matches("[1-5]") || q.get("comment").trim().length() < 5) {
				return Accounts.reply(0, "请填写评分和不少于5个字的评价", null);
			}
			o.status = 3;
			reviews.add(0, new Review(String.valueOf(reviews.size() + 1), o, q.get("satisfaction"), q.get("comment").trim()));
			return Accounts.reply(1, "发表评论成功", null);
		});
	}

	/** By expert (newest first, after the review last_id, 10 at a time) or by service and order. */
	private Object commentList(StandInServer.Request q) throws Exception {
		return withUser(q, u -> {
			List<Object> rows = new ArrayList<>();
			boolean started = q.get("last_id").isEmpty();
			for (Review r : reviews) {
				boolean matches = q.get("expert_id").isEmpty()
						? r.order.id.equals(q.get("order_id")) && r.order.service.id.equals(q.get("service_id"))
						: r.order.service.expert.id.equals(q.get("expert_id"));
				if (matches && started && rows.size() < PAGE) {
					rows.add(comment(r));
				}
				started |= r.id.equals(q.get("last_id"));
			}
			return ok(rows);
		});
	}

	private static Map<String, Object> comment(Review r) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("id", r.id);
		m.put("user_name", String.valueOf(r.order.buyer.profile.getOrDefault("name", "")));
		m.put("user_image", String.valueOf(r.order.buyer.profile.getOrDefault("imagepath", "")));
		m.put("service_name", r.order.service.info.getString("service_name"));
		m.put("comment", r.comment);
		m.put("satisfaction", r.satisfaction);
		m.put("create_time", r.time);
		return m;
	}
}
