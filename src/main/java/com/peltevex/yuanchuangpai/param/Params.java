/*
 * Builds the request fields for the app's server calls, each as a String-to-String map. Most
 * builders start from commonParams, which holds platform, session, channel and version, and then
 * add their own fields. Signed builders also add a "sign" value. It is an MD5 digest over
 * getPublicParams' query string, then the extra fields in a fixed order, then Constant.SECRET_KEY,
 * cut down to 20 characters. Nothing is cached, so each call reads the current MyApplication
 * login_code and userId. Calls made before login or after logout therefore carry whatever those
 * static fields hold at that moment.
 */
package com.peltevex.yuanchuangpai.param;

import android.content.Context;

import com.peltevex.android.lib.commons.MD5;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.beans.common.SeclecteModle;
import com.peltevex.yuanchuangpai.common.Constant;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Params {
	
	/**
	 * Returns a new LinkedHashMap on every call, so callers can add or remove entries freely, and
	 * insertion order is kept when the map is walked. Joining each value to an empty string turns
	 * it into text, so a null reference is sent as the text "null" rather than a null map value.
	 */
	public static Map<String, String> commonParams(Context context) {

		Map<String, String> params = new LinkedHashMap<String, String>();

		params.put("platform", "2");
		params.put("login_code", "" + MyApplication.login_code);
		params.put("user_id", "" + MyApplication.userId);
		params.put("channel", "" + ActivityUtils.getChannel(context));
		params.put("version", "" + ActivityUtils.getAppVersionCode(context));

		return params;
	}

	/**
	 * Gives the same five fields, in the same order as commonParams, as one "key=value&..." string
	 * with no URL encoding. Every sign in this class except agreeOrRefuseJoin's and
	 * getDeleteMemberParams' begins with this text. Those two build their own prefix. Using the
	 * application context gives the same channel and version as commonParams reads from the
	 * caller's context.
	 */
	public static String getPublicParams(Context context) {
		
		
		String params = "platform=2&login_code=" + MyApplication.login_code + "&user_id="
				+ MyApplication.userId + "&channel="
				+ ActivityUtils.getChannel(context.getApplicationContext()) + "&version="
				+ ActivityUtils.getAppVersionCode(context.getApplicationContext());
		return params;
	}
	
	/**
	 * Sends no sign. A null last_id is stored as a null map value, not as text.
	 */
	public static Map<String, String> getVentureParams(Context context,String last_id){
		
		Map<String, String> params = commonParams(context);
		params.put("last_id", last_id);
		
		return params;
	}
	
	public static Map<String, String> getParnterDetailParams(Context context,String userId){
		
		Map<String, String> params = commonParams(context);
		params.put("userId", userId);
		
		return params;
	}
	
	/**
	 * Each sign is built the same way: the public string, then "&pids=" plus the ids, then the
	 * secret key with no separator, is hashed. Characters 4 to 23 of the lowercase digest are
	 * kept, which is 20 characters. Because plain concatenation is used, a null pids gives
	 * "&pids=null" in the signed text.
	 */
	public static Map<String, String> getRecommdParams(Context context,String pids) {
		Map<String, String> params = commonParams(context);
		params.put("pids", pids);
		params.put("sign", MD5.getDigesttoLowerCase(getPublicParams(context)+"&pids="+pids+Constant.SECRET_KEY).substring(4, 24));
		return params;
	}

	public static Map<String, String> getGroupParams(Context context) {
		Map<String, String> params = commonParams(context);
		// With no extra fields, the signed text is just the public string followed by the key.
		params.put("sign", MD5.getDigesttoLowerCase(getPublicParams(context)+Constant.SECRET_KEY).substring(4, 24));
		return params;
	}

	public static Map<String, String> getGroupShareParams(Context context,int type,String group_id) {
		Map<String, String> params = commonParams(context);
		// The int type becomes decimal text both here and in the signed text, so type 1 gives
		// "&type=1" in both.
		params.put("type", type+"");
		params.put("group_id", group_id);
		params.put("sign", MD5.getDigesttoLowerCase(getPublicParams(context)+"&type="+type+"&group_id="+group_id+Constant.SECRET_KEY).substring(4, 24));
		return params;
	}
	
	public static Map<String, String> getRecommentGroupParams(Context context,String tag,String page,String query_str) {
		Map<String, String> params = commonParams(context);
		// The sign entry is put before tag, page and query_str. This changes only its position in
		// the map, not what it covers. The signed text still lists tag, page and query_str in that
		// order.
		params.put("sign", MD5.getDigesttoLowerCase(getPublicParams(context)+"&tag="+tag+"&page="+page+"&query_str="+query_str+Constant.SECRET_KEY).substring(4, 24));
		params.put("tag", tag);
		params.put("page", page);
		params.put("query_str", query_str);
		return params;
	}
	
	public static Map<String, String> getGroupMemberParams(Context context,String group_id,String page,String state_id,String city_id,String role_type) {
		Map<String, String> params = commonParams(context);
		// The signed field order is group_id, page, state_id, city_id, role_type. It matches the
		// put order below, but it is fixed by this string, not by the map.
		params.put("sign", MD5.getDigesttoLowerCase(getPublicParams(context)+"&group_id="+group_id+"&page="+page+"&state_id="+state_id+"&city_id="+city_id+"&role_type="+role_type+Constant.SECRET_KEY).substring(4, 24));
		params.put("group_id", group_id);
		params.put("page", page);
		params.put("state_id", state_id);
		params.put("city_id", city_id);
		params.put("role_type", role_type);
		return params;
	}
	
	public static Map<String, String> sendInvert(Context context,String group_id,String project_id,String to_user_id,String notify_type) {
		Map<String, String> params = commonParams(context);
		params.put("group_id", group_id);
		params.put("project_id", project_id);
		params.put("to_user_id", to_user_id);
		params.put("notify_type", notify_type);
		// Every value is hashed exactly as given. An empty to_user_id still adds "&to_user_id=" to
		// the signed text.
		params.put("sign", MD5.getDigesttoLowerCase(getPublicParams(context)+"&group_id="+group_id+"&project_id="+project_id+"&to_user_id="+to_user_id+"&notify_type="+notify_type+Constant.SECRET_KEY).substring(4, 24));
		return params;
	}
	
	/**
	 * Does not start from commonParams, so platform, channel and version are not sent. user_id is
	 * the use_id argument, not the signed-in user.
	 */
	public static Map<String, String> agreeOrRefuseJoin(Context context,String use_id,String group_id,String notify_id,String agree_type,String apply_type) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("login_code", ""+MyApplication.login_code);
		params.put("user_id", use_id);
		params.put("group_id", group_id);
		params.put("notify_id", notify_id);
		params.put("agree_type", agree_type);
		params.put("apply_type", apply_type);
		// The signed text starts at login_code instead of the public string, and it follows the
		// put order of the six fields above.
		params.put("sign", MD5.getDigesttoLowerCase("login_code="+MyApplication.login_code+"&user_id="+use_id+"&group_id="+group_id+"&notify_id="+notify_id+"&agree_type="+agree_type+"&apply_type="+apply_type+Constant.SECRET_KEY).substring(4, 24));
		return params;
	}
	

	/**
	 * For page 3 the hashed text is the public string, then "&page=3", then the key, and the first
	 * four digest characters are dropped.
	 */
	public static Map<String, String> getMemberList(Context context, int page) {

		Map<String, String> params = commonParams(context);
		params.put("page", page + "");
		params.put("sign", MD5.getDigesttoLowerCase(getPublicParams(context) + "&page=" + page + Constant.SECRET_KEY).substring(4, 24));
		return params;
	}

	/**
	 * A null last_id is put as a null map value, but it appears as "null" in the signed text.
	 */
	public static Map<String, String> getFriendMsgList(Context context, String last_id) {
		Map<String, String> params = commonParams(context);
		params.put("last_id", last_id);
		params.put("sign", MD5.getDigesttoLowerCase(getPublicParams(context) + "&last_id=" + last_id + Constant.SECRET_KEY).substring(4, 24));

		return params;
	}

	/**
	 * ownerId always comes from the signed-in MyApplication.userId, and updateTime is always
	 * empty.
	 */
	public static Map<String, String> getProList(Context context) {
		Map<String, String> params = commonParams(context);
		params.put("ownerId", MyApplication.userId + "");
		params.put("updateTime", "");
		// The signed text lists updateTime before ownerId, for example "&updateTime=&ownerId=42",
		// which is the reverse of the put order above.
		params.put("sign", MD5.getDigesttoLowerCase(getPublicParams(context) + "&updateTime=" + "&ownerId=" +MyApplication.userId + Constant.SECRET_KEY).substring(4, 24));

		return params;
	}

	/**
	 * deg is sent as description and path as group_logo. The signed text orders them is_follow,
	 * project_id, group_name, group_logo, description.
	 */
	public static Map<String, String> creatgroup(Context context, String is_follow, String id, String name, String deg, String path) {
		Map<String, String> params = commonParams(context);
		params.put("is_follow", is_follow);
		params.put("project_id", id);
		params.put("group_name", name);

		params.put("group_logo", path);
		params.put("description", deg);
		params.put("sign", MD5.getDigesttoLowerCase(getPublicParams(context) + "&is_follow=" + is_follow + "&project_id=" + id + "&group_name=" + name + "&group_logo="+path+"&description=" + deg + Constant.SECRET_KEY).substring(4, 24));
		return params;

	}
	public static Map<String, String> updategroup(Context context,String group_id, String group_name, String group_logo, String description) {
		Map<String, String> params = commonParams(context);
		params.put("group_id", group_id);
		params.put("group_name", group_name);
		params.put("group_logo", group_logo);
		params.put("description", description);
		// group_logo and description are signed as given. An unchanged field has to be passed
		// again, or its empty or null value is what gets signed.
		params.put("sign", MD5.getDigesttoLowerCase(getPublicParams(context) + "&group_id=" + group_id + "&group_name=" + group_name + "&group_logo=" + group_logo + "&description=" + description + Constant.SECRET_KEY).substring(4, 24));
		return params;
		
	}
	
	/**
	 * uids is passed through unchanged, both in the map and in the signed text.
	 */
	public static Map<String, String> getParnterRecommdParams(Context context,String uids) {

		Map<String, String> params = commonParams(context);
		params.put("uids", uids);
		params.put("sign", MD5.getDigesttoLowerCase(getPublicParams(context) + "&uids=" +uids + Constant.SECRET_KEY).substring(4, 24));
		return params;

	}
	public static Map<String, String> getWantInvitList(Context context, String page) {
		Map<String, String> params = commonParams(context);
		params.put("page", page);
		params.put("sign", MD5.getDigesttoLowerCase(getPublicParams(context) + "&page=" +page + Constant.SECRET_KEY).substring(4, 24));
		return params;
	}
	/**
	 * All four ids are signed even when empty. The signed text keeps the order expert_id,
	 * service_id, order_id, last_id.
	 */
	public static Map<String, String> getLighterCommentList(Context context, String expert_id, String service_id,String order_id, String last_id) {
		Map<String, String> params = commonParams(context);
		params.put("expert_id", expert_id);
		params.put("service_id", service_id);
		params.put("order_id", order_id);
		params.put("last_id", last_id);
		params.put("sign", MD5.getDigesttoLowerCase(getPublicParams(context) + "&expert_id=" +expert_id+
				"&service_id=" +service_id+
				"&order_id=" +order_id+
				"&last_id=" +last_id
				+ Constant.SECRET_KEY).substring(4, 24));
		return params;
	}
	/**
	 * uid is taken from MyApplication.userId, the same value already sent as user_id.
	 */
	public static Map<String, String> getHistoryContactsList(Context context, String page) {
		Map<String, String> params = commonParams(context);
		params.put("uid", MyApplication.userId);
		params.put("page", page);
		params.put("sign", MD5.getDigesttoLowerCase(getPublicParams(context)+"&uid=" +MyApplication.userId+ "&page=" +page
		+ Constant.SECRET_KEY).substring(4, 24));
		return params;
	}
	
	

	/**
	 * Not signed. feed_id and type are added to the common fields as given.
	 */
	public static Map<String, String> getVenturePraiseParams(Context context,String id,String type) {
		
		Map<String, String> params = commonParams(context);
		params.put("feed_id", id);
		params.put("type", type);
		return params;
	}
	public static Map<String, String> getFeedDetailParams(Context context, String feed_id) {
		Map<String, String> params = commonParams(context);
		params.put("feed_id", feed_id);
		return params;
	}
	
	/**
	 * Only seid is signed beyond the public string.
	 */
	public static Map<String, String> getExpertDetailParams(Context context, String seid) {
		Map<String, String> params = commonParams(context);
		params.put("seid", seid);
		params.put("sign", MD5.getDigesttoLowerCase(getPublicParams(context) + "&seid=" +seid
		+ Constant.SECRET_KEY).substring(4, 24));
		return params;
	}
	
	/**
	 * proid is sent under the key project_id, and the signed text uses that same key name.
	 */
	public static Map<String, String> getProRecommedParams(Context context, String proid, String industry_type) {
		Map<String, String> params = commonParams(context);
		params.put("project_id", proid);
		params.put("industry_type", industry_type);
		params.put("sign", MD5.getDigesttoLowerCase(getPublicParams(context) +"&project_id="+proid+ "&industry_type=" +industry_type+ Constant.SECRET_KEY).substring(4, 24));
		return params;
	}
	
	public static Map<String, String> getParnterRecommedParams(Context context, String person_id, String role_type) {
		Map<String, String> params = commonParams(context);
		params.put("person_id", person_id);
		params.put("role_type", role_type);
		params.put("sign", MD5.getDigesttoLowerCase(getPublicParams(context) +"&person_id="+person_id+ "&role_type=" +role_type+ Constant.SECRET_KEY).substring(4, 24));
		return params;
	}
	
	/**
	 * Builds the same map as getGroupParams: the common fields plus a sign over the public string
	 * alone.
	 */
	public static Map<String, String> getpublicSignParams(Context context) {
		Map<String, String> params = commonParams(context);
		params.put("sign", MD5.getDigesttoLowerCase(getPublicParams(context) + Constant.SECRET_KEY).substring(4, 24));
		return params;
	}
	
	
	/**
	 * Not signed, unlike getProRecommedParams, which also sends project_id.
	 */
	public static Map<String, String> getProDetailParams(Context context, String proid) {
		Map<String, String> params = commonParams(context);
		params.put("project_id", proid);
		return params;
	}
	public static Map<String, String> getServiceDetailParams(Context context, String seaid) {
		Map<String, String> params = commonParams(context);
		params.put("seaid", seaid);
		params.put("sign", MD5.getDigesttoLowerCase(getPublicParams(context)+"&seaid=" +seaid+ Constant.SECRET_KEY).substring(4, 24));

		return params;
	}
	/**
	 * login_code is removed from the sent fields. getPublicParams still adds it to the signed
	 * text, so the digest covers a field the map no longer carries.
	 */
	public static Map<String, String> getFollowListParams(Context context,String followtype,String page) {
		Map<String, String> params = commonParams(context);
		params.remove("login_code");
		params.put("follow_type", followtype);
		params.put("page", page);
		params.put("sign", MD5.getDigesttoLowerCase(getPublicParams(context)+"&follow_type="+followtype +  "&page=" +page+  Constant.SECRET_KEY).substring(4, 24));

		return params;
	}
	
	public static Map<String, String> getLightListKeyWordsParams(Context context,String page,String type,String area,String search_str) {
		Map<String, String> params = commonParams(context);
		params.put("page", page);
		params.put("service_parent_type", type);
		params.put("scope", area);
		params.put("search_str", search_str);
		// The signed text uses the server key names service_parent_type and scope, not the
		// parameter names type and area.
		params.put("sign", MD5.getDigesttoLowerCase(getPublicParams(context)+"&page="+page+"&service_parent_type="+type
				+"&scope="+area+"&search_str="+search_str 
				+ Constant.SECRET_KEY).substring(4, 24));
		
		return params;
	}
	public static Map<String, String> getFeedPariseParams(Context context,String last_id,String feed_id) {
		
		Map<String, String> params = commonParams(context);
		params.put("last_id", last_id);
		params.put("feed_id", feed_id);
		return params;
	}
	/**
	 * Uses a HashMap, so entry order is not kept. platform is not sent, and there is no sign.
	 * user_id is the owner id passed in, while the current user goes in reporter_uid.
	 */
	public static Map<String, String> getReportParams(Context context,String feed_id,String result,String owenerid) {
		
		Map<String, String> params = new HashMap<String, String>() ;
		params.put("reporter_uid", MyApplication.userId);
		params.put("user_id", owenerid);
		params.put("login_code", MyApplication.login_code);
		params.put("channel", ActivityUtils.getChannel(context) + "");
		params.put("version", ActivityUtils.getAppVersionCode(context) + "");
		params.put("feed_id", feed_id);
		params.put("content", result);
		return params;
	}
	

	/**
	 * from_id repeats the current user id. comment_id is sent under the key reply_id.
	 */
	public static Map<String, String> setSendCommentParams(Context context, String feed_id, String to_id,
			String msg, String comment_id) {
		Map<String, String> params = commonParams(context);
		params.put("from_id", MyApplication.userId);
		params.put("to_id", to_id);
		params.put("feed_id", feed_id);
		params.put("reply_id", comment_id);
		params.put("content", msg);
		return params;
	}

	/**
	 * Not signed. The three ids are added as given.
	 */
	public static Map<String, String> getDelCommentParams(Context context,
			String comment_id, String from_id, String resource_id) {

		Map<String, String> params = commonParams(context);

		params.put("comment_id", comment_id);
		params.put("from_id", from_id);
		params.put("resource_id", resource_id);
		return params;
	}
	
	/**
	 * founding_id goes into uid and project_id into pid. The order of the arguments is the reverse
	 * of the order of the keys.
	 */
	public static Map<String, String> getMemberParams(Context context,
			String project_id,String founding_id) {

		Map<String, String> params = commonParams(context);

		params.put("uid", founding_id);
		params.put("pid", project_id);
		
		return params;
	}

	/**
	 * Same mapping as getDeteleMemberParams: partner_id to puid, founding_id to uid, project_id to
	 * pid. Neither builder signs.
	 */
	public static Map<String, String> getAddMemberParams(Context context,
			String partner_id,String project_id,String founding_id) {

		Map<String, String> params = commonParams(context);

		params.put("puid", partner_id);
		params.put("uid", founding_id);
		params.put("pid", project_id);
		
		return params;
	}
	
	/**
	 * getAccountsParms and getServieFinished build identical maps: orderid plus a sign over the
	 * public string and "&orderid=".
	 */
	public static Map<String, String> getAccountsParms(Context context,String id){
		
		Map<String, String> params = commonParams(context);

		params.put("orderid",id);
		params.put("sign", MD5.getDigesttoLowerCase(getPublicParams(context)+"&orderid="+id+ Constant.SECRET_KEY).substring(4, 24));
		
		return params;
	}
	
	public static Map<String, String> getServieFinished(Context context,String id){
		
		Map<String, String> params = commonParams(context);

		params.put("orderid",id);
		params.put("sign", MD5.getDigesttoLowerCase(getPublicParams(context)+"&orderid="+id+ Constant.SECRET_KEY).substring(4, 24));
		
		return params;
	}
	
/**
 * All five fields are signed in the order service_id, order_id, satisfaction, comment, seller_id.
 * Free text in comment is hashed as raw characters.
 */
public static Map<String, String> getServiceComment(Context context,String serviceId,String orderId,String satisfaction,String comment,String sellerId){
		
		Map<String, String> params = commonParams(context);

		params.put("service_id",serviceId);
		params.put("order_id",orderId);
		params.put("satisfaction",satisfaction);
		params.put("comment",comment);
		params.put("seller_id",sellerId);
		
		params.put("sign", MD5.getDigesttoLowerCase(getPublicParams(context)+"&service_id="+serviceId+"&order_id="+orderId+"&satisfaction="+satisfaction+"&comment="+comment+"&seller_id="+sellerId+ Constant.SECRET_KEY).substring(4, 24));
		
		return params;
	}
	
	
	public static Map<String, String> getDeteleMemberParams(Context context,
			String partner_id,String project_id,String founding_id) {

		Map<String, String> params = commonParams(context);

		params.put("puid", partner_id);
		params.put("uid", founding_id);
		params.put("pid", project_id);
		return params;
	}
	
	
	/**
	 * The int page is turned into decimal text. This builder is not signed.
	 */
	public static Map<String, String> getPartnerParams(Context context,String uid,String project_id,int page) {
		
		Map<String, String> params = commonParams(context);
		params.put("uid", uid);
		params.put("pid", project_id);
		params.put("page", ""+page);
		return params;
	}
	
	/**
	 * Like getPartnerParams, but with search_str in place of uid, and it is also unsigned.
	 */
	public static Map<String, String> getPartnerSerach(Context context,String search_str,String project_id,int page) {
		
		Map<String, String> params = commonParams(context);
		params.put("search_str", search_str);
		params.put("pid", project_id);
		params.put("page", ""+page);
		return params;
	}
	
	/**
	 * Returns the text to be hashed, not the digest. It reads tid, seid, description and
	 * introduction back out of the map, so it must be called after those entries are put. A
	 * missing key would be read as null and add the text "null".
	 */
	private static String getOrderSign(Context context,Map<String, String> map){
		
		String params = getPublicParams(context) + "&tid=" + map.get("tid") + "&seid="
				+map.get("seid")+ "&description="
				+map.get("description")+ "&introduction="
				+map.get("introduction")+ Constant.SECRET_KEY;
		
		return params;
	}
	/**
	 * bean must be non-null, since its getters are called directly. Joining to an empty string
	 * turns each null field into the text "null". No sign is added.
	 */
	public static Map<String, String> getParnterListParams(Context context,String serch_str,String page,String sort,SeclecteModle bean) {
		Map<String, String> params = commonParams(context);
		
		params.put("search_str", serch_str+"");
		params.put("sort", sort+"");
		params.put("page", page+"");
		params.put("role_type", bean.getRole_type()+"");
		params.put("industry", bean.getIndustry()+"");
		params.put("startup", bean.getStartup()+"");
		params.put("age_range", bean.getAge_range()+"");
		params.put("state_id", bean.getState_id()+"");
		params.put("city_id", bean.getCity_id()+"");
		return params;
	}

	/**
	 * Rebuilds the public string inline from the same fields getPublicParams uses, then adds
	 * "&orderid=" and the key. It returns the unhashed text.
	 */
	private static String getPayOrderSign(Context context,String orderid){
		
		String params = "platform=2&login_code=" + MyApplication.login_code + "&user_id="
				+ MyApplication.userId + "&channel="
				+ ActivityUtils.getChannel(context.getApplicationContext()) + "&version="
				+ ActivityUtils.getAppVersionCode(context.getApplicationContext()) 
				+ "&orderid="+orderid+ Constant.SECRET_KEY;
		
		return params;
	}

	public static Map<String, String> getOrderParams(Context context,String tid,String seid,String description,String introduction){
		
		Map<String, String> params = commonParams(context);
		
		params.put("tid", tid);
		params.put("seid", seid);
		params.put("description", description);
		params.put("introduction", introduction);
		// This has to come after the four puts above, because getOrderSign reads those values from
		// this same map.
		params.put("sign", MD5.getDigesttoLowerCase(getOrderSign(context, params)).substring(4, 24));
		
		return params;
	}
	
	public static Map<String, String> payParams(Context context,String orderid){
		Map<String, String> params = commonParams(context);
		params.put("orderid", orderid);
		// Hashes the text from getPayOrderSign and keeps the same 20-character slice as the other
		// builders.
		params.put("sign", MD5.getDigesttoLowerCase(getPayOrderSign(context,orderid)).substring(4, 24));
		return params;
	}
	
	/**
	 * Declared to return Object, even though the value is the signed String map. Callers that need
	 * map methods have to cast it.
	 */
	public static Object getHomeGroupParams(Context context,
			String groupId) {
		Map<String, String> params = commonParams(context);
		params.put("group_id", groupId);
		params.put("sign", MD5.getDigesttoLowerCase(getPublicParams(context)+"&group_id="+groupId+ Constant.SECRET_KEY).substring(4, 24));
		
		return params;
	}

	/**
	 * user_id holds the member being removed, not the current user. This builder starts from its
	 * own map, so the current user's id is not sent. It also returns Object.
	 */
	public static Object getDeleteMemberParams(Context context, String userid, String groupId) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		
		params.put("platform", "2");
		params.put("login_code", MyApplication.login_code+"");
		params.put("channel", ActivityUtils.getChannel(context)+"");
		params.put("version", ActivityUtils.getAppVersionCode(context)+"");
		
		params.put("group_id", groupId);
		params.put("user_id", userid);
		
		// The signed text follows the put order above and leaves out any current-user id. channel
		// and version are read from the given context, not from the application context.
		params.put("sign", MD5.getDigesttoLowerCase("platform=2&login_code="+ MyApplication.login_code+"&channel="+ActivityUtils.getChannel(context)+"&version="+ActivityUtils.getAppVersionCode(context)+"&group_id="+groupId+"&user_id="+userid+ Constant.SECRET_KEY).substring(4, 24));

		return params;
	}
}
