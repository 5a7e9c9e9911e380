/*
 * Holds the addresses of the backend endpoints the app calls, plus two storage folder names and
 * two int codes. Nearly every address sits on one of two hosts, a service host and an api host.
 * Callers read the fields directly, and there is no state and no call order. Each field is a
 * static final String or int set from a literal, so Java copies its value into every class that
 * reads it, and an edited value takes effect there only after that class is recompiled.
 */
package com.peltevex.yuanchuangpai.common;

/**
 * Save some configuration information
 * 
 * 
 */
public class Setting
{
	
	/**
	 * Already starts a query string with the fixed platform parameter, so any further parameter
	 * must be joined with an ampersand rather than a second question mark. Unlike most entries, it
	 * sits on the api host.
	 */
	public static final String INSERT_USER_INFO = "https://api.app.example/app_api/save_user_info?platform=2";
	
	/**
	 * Bare base address with no path or trailing slash, on plain http, so a path joined to it
	 * needs its own leading slash. The api base below has the same shape.
	 */
	public final static String HTTP_SERVICE_URL = "http://service.app.example";
	
	public final static String HTTP_API_DOMAIN = "http://api.app.example";
	
	/**
	 * Most entries from here on are full https addresses with no query, so the caller adds any
	 * parameters itself.
	 */
	public final static String URL_INSTALL_INFO = "https://service.app.example/channel/user_register";

	public final static String URL_FEEDBACK = "https://service.app.example/suggestion/feedback";

	/**
	 * Feed lists come from three paths: this combined list, one by user id and one by project id
	 * further down.
	 */
	public final static String URL_FEED_LIST = "https://service.app.example/feed/find_united_list";

	public final static String URL_TRTANSFER_ACCOUNTS = "https://service.app.example/order/remit_order";

	public final static String URL_FEE_DETAIL_LIST = "https://service.app.example/feed/get_feedinfo";

	public final static String URL_MANAGER_MEMBER = "https://service.app.example/project/project_partner/list";

	public final static String URL_FEED_TOPIC = "https://service.app.example/feed/topic/get_by_topic_id";

	public final static String URL_FEED_LABEL_LIST = "https://service.app.example/feed/topic/find_list";

	public final static String URL_FEED_PUBLISH = "https://service.app.example/feed/publish";

	public final static String URL_RESET_PASSWORD_JAVA = "https://service.app.example/password/mobile_get_pwd";

	public final static String URL_UPDATE_PASSWORD = "https://service.app.example/password/change_pwd";

	/**
	 * Ends with a question mark, so the caller appends name=value pairs straight after it, joined
	 * by ampersands. Several search, list and order entries below end the same way.
	 */
	public final static String URL_SEARCH_PROJECT = "https://service.app.example/project/find_project?";

	public final static String URL_INSERT_COMMENT = "https://service.app.example/feed/comment/insert_comment";

	public final static String URL_FEED_TOUSU = "https://service.app.example/report/feed";

	public final static String URL_COMMENT_LIST = "https://service.app.example/feed/comment/get_comments";

	/**
	 * The only address in this class outside the app's two hosts, and, with the two base addresses
	 * above, the only one on plain http.
	 */
	public final static String SINA_CALL_BACK = "http://sns.whalecloud.com/sina2/callback";

	public final static String URL_RECOMMEND_PROJECT = "https://service.app.example/project/get_recommend_project";

	public final static String URL_HOT_PROJECT = "https://service.app.example/project/get_hot_word";

	public final static String URL_EXCELLENT_PROJECT = "https://service.app.example/excellent/excellent_project_list?";

	public final static String URL_PROJECT_DETAIL = "https://service.app.example/project/project_info";

	public final static String URL_PROJECT_LIST = "https://service.app.example/project/list";

	/**
	 * Ends with login_code=, so the caller concatenates the login code value straight after it and
	 * joins any further parameter with an ampersand. The project-extension entry below works the
	 * same way.
	 */
	public final static String URL_REALSE_PROJECT = "https://service.app.example/project/publish?login_code=";

	public final static String URL_PARNTER_RECOMMD = "https://service.app.example/project/get_latest_partner_list";

	public final static String URL_RECOMMEND_PANTNER = "https://service.app.example/project/get_recommend_partner";

	public final static String URL_HOT_PARTNER = "https://service.app.example/user/get_hot_word";

	/**
	 * Holds the same string as URL_SEARCH_PARTNER_SEARCH below, but as a separate constant, so
	 * editing one leaves the other unchanged.
	 */
	public final static String URL_SEARCH_PARTNER = "https://service.app.example/project/find_project_partner?";

	/**
	 * Same path as the entry above without the trailing question mark, so a caller building a
	 * query on it must add one.
	 */
	public final static String URL_SEARCH_PARTNER_List = "https://service.app.example/project/find_project_partner";

	public final static String URL_JOIN_GROUP = "https://service.app.example/group/join_group";

	public final static String URL_QUIT_GROU = "https://service.app.example/group/quit_group";

	public final static String URL_CREATE_GROUP = "https://service.app.example/group/create_group";

	public final static String URL_UPDATE_GROUP = "https://service.app.example/group/update_group";

	public final static String GROUP_LIST_ALL = "https://service.app.example/group/all_group_list";

	public final static String QUERY_ALL_MEMBER_LIST = "https://service.app.example/group/query_all_member_list?";

	public final static String URL_PROJECT_EXTEND = "https://service.app.example/project/edit_project_ext?login_code=";

	public final static String URL_SEARCH_PARTNER_MEMBER = "https://service.app.example/project/find_project_partner_by_pid";

	public final static String URL_GROUP_LIST = "https://service.app.example/group/my_group_list";

	public final static String URL_CHAT_LIST = "https://service.app.example/group/chat_list";

	public final static String URL_GROUP_HOMEPAGE = "https://service.app.example/group/group_detail";

	public final static String URL_GROUP_NOTIFY = "https://service.app.example/group/group_notify";

	/**
	 * Unread counts come from separate routes: notice here, group for URL_GROUP_UNREAD_COUNT and
	 * user for URL_VISTER_COUNT.
	 */
	public final static String URL_NOTIFY_COUNT = "https://service.app.example/notice/get_unreaded_count";

	public final static String URL_RECOMMD_GROUP = "https://service.app.example/group/recommend_group_list";

	public final static String URL_GROUP_UNREAD_COUNT = "https://service.app.example/group/group_notify_unread_count";

	public final static String URL_INVITE_OUT_SIDE_USER = "https://service.app.example/group/invite_out_side_user";

	public final static String URL_MEMBER_LIST = "https://service.app.example/group/member_list";

	public final static String URL_NOTIFY_LIST = "https://service.app.example/group/group_notify_list";

	/**
	 * Of the four order routes, submit, pay, complete and remit, only submit and pay end in a
	 * question mark ready for appended parameters.
	 */
	public final static String URL_CREATE_ORDER = "https://service.app.example/order/submit_order?";

	public final static String URL_SEARCH_PARTNER_SEARCH = "https://service.app.example/project/find_project_partner?";

	public final static String URL_USER_FEED_LIST = "https://service.app.example/feed/get_by_userid";

	public final static String URL_ATTENTION_MEMBER = "https://service.app.example/project/find_project_partner_by_friends";// 好友关注项目

	public final static String URL_DELETE_MEMBER = "https://service.app.example/project/project_partner/delete";// 删除项目成员

	public final static String URL_ADD_MEMBER = "https://service.app.example/project/project_partner/add";// 添加项目成员

	public final static String URL_USER_LIKE_CREATE = "https://service.app.example/feed/like/create";

	public final static String URL_USER_LIKE_LIST = "https://service.app.example/feed/like/find_list";

	public final static String URL_EXPERT_DETAIL = "https://service.app.example/lightPartner/expertDetail";

	public final static String URL_PARTNER_DETAIL = "https://service.app.example/user/findView";

	/**
	 * Project edit data goes through two separate paths, get_edit_project_info and
	 * edit_project_info. The person-edit pair below likewise uses two paths, findEditInfo and
	 * save.
	 */
	public final static String URL_PROJ_UPDATE = "https://service.app.example/project/get_edit_project_info";

	public final static String URL_PROJ_UPDATE_SAVE = "https://service.app.example/project/edit_project_info";

	public final static String URL_PERSON_UPDATE_SAVE = "https://service.app.example/user/save";

	public final static String URL_PERSON_EDIT = "https://service.app.example/user/findEditInfo";

	public final static String URL_BANNER = "https://service.app.example/activity/list";

	public final static String URL_LIGHTCOMMENT_LIST = "https://service.app.example/service/expert/comment/comment_list";

	/**
	 * The four message entries here sit on the api host under app_api rather than on the service
	 * host, and several entries further down do the same.
	 */
	public static final String URL_GET_MESSAGE_LIST = "https://api.app.example/app_api/message_list";

	public static final String URL_GET_DEL_MESSAGE = "https://api.app.example/app_api/del_message";

	public static final String URL_MESSAGE_DETAIL = "https://api.app.example/app_api/message_detail";

	public static final String URL_MESSAGE_SEND = "https://api.app.example/app_api/message_send";

	public final static String PROJECT_FOLLOW = "https://service.app.example/project/project_attention";// 关注或取消项目

	public final static String URL_FINDLIST = "https://api.app.example/app_api/notification_list";

	/**
	 * One of two token endpoints on the api host. The other, further down, uses the app_api path
	 * instead of android_api, so each can be changed separately.
	 */
	public final static String URL_GET_TOKEN = "https://api.app.example/android_api/get_qiniu_token";

	public final static String URL_MYHIDE = "https://service.app.example/project/project_attention_list";

	public final static String URL_SERVICE_FINISH = "https://service.app.example/order/complete_order";

	public final static String URL_COMMENT = "https://service.app.example/service/expert/comment/add_comment";

	public final static String URL_USER_FEED_DELETE = "https://service.app.example/feed/delete";

	/**
	 * Inviter and invited order lists differ only in one path segment, and both end in a question
	 * mark.
	 */
	public final static String URL_LIGHT_PARTNER_ORDER_LIST = "https://service.app.example/invited/getInviterOrderList?";

	public final static String URL_LIGHT_PARTNER_INVITED_ORDER_LIST = "https://service.app.example/invited/getInvitedOrderList?";

	public final static String URL_PARNTER_RECOMMD_LIST = "https://service.app.example/project/get_latest_partner_page";

	public final static String URL_PRO_RECOMMD_LIST = "https://service.app.example/project/get_latest_project_page";

	public final static String URL_LIGHT_PARTNER = "https://service.app.example/lightPartner/serviceExpertList";

	public final static String URL_INVITINGSERVICE = "https://service.app.example/lightPartner/invitingServiceExpert";

	public final static String URL_UNINVITINGSERVICE = "https://service.app.example/lightPartner/uninvitingServiceExpert";

	public final static String URL_HOT_LIGHT_PARTNER = "https://service.app.example/lightPartner/get_hot_word";

	public final static String URL_SERVICE_DETAIL = "https://service.app.example/lightPartner/serviceDetail";

	public final static String URL_WILLINVITE_LIST = "https://service.app.example/lightPartner/willInviteServiceExpertList";

	public final static String LIGHT_COMPANY_INFO = "https://service.app.example/lightPartner/customInfo";

	public final static String URL_GETUI = "https://service.app.example/notify/registerPhone";

	// 对接java

	public final static String REGISTER_JAVA = "https://service.app.example/user/register?platform=2";

	/**
	 * Most account entries in this group down to URL_VALICODE_JAVA end with the fixed platform
	 * parameter. The validate, check-mobile and get-valicode entries carry no query, so a caller
	 * must not assume one is already present.
	 */
	public final static String USER_LOGIN_JAVA = "https://service.app.example/user/login_by_mobile?platform=2";

	public final static String USER_THIRDLOGIN_JAVA = "https://service.app.example/user/third_party_login?platform=2";

	public final static String USER_MAIL_JAVA = "https://service.app.example/user/login_by_email?platform=2";

	public final static String URL_THIRDEGISTER_JAVA = "https://service.app.example/user/third_party_register?platform=2";

	public final static String URL_CHECK_VALICODE_JAVA = "https://service.app.example/authcode/validate_valicode";

	public final static String URL_BIND_JAVA = "https://service.app.example/user/bind_mobile?platform=2";

	public final static String URL_BIND_THIRDPART_JAVA = "https://service.app.example/user/bind_my_third_party?platform=2";

	/**
	 * Targets the unbind_mobile path with the fixed platform parameter, like the bind entries
	 * above.
	 */
	public final static String URL_UNBIND_THIRDPART_JAVA = "https://service.app.example/user/unbind_mobile?platform=2";

	public final static String URL_CHEACKMOBIL_JAVA = "https://service.app.example/user/check_mobile_num";

	public final static String URL_THIRDBINDINGLIST_JAVA = "https://service.app.example/user/get_thrid_party_list?platform=2";

	public final static String URL_VALICODE_JAVA = "https://service.app.example/authcode/get_valicode";

	public final static String URL_USER_TOUSU = "https://service.app.example/report/user";

	public final static String URL_GET_AREA_LIGHT = "https://service.app.example/lightPartner/get_city_hot_word";

	public final static String URL_VISTER_COUNT = "https://service.app.example/user/get_unread_visitor_count";

	public final static String URL_GET_NEW_VISTER_LIST = "https://service.app.example/user/vist_list";

	public final static String URL_GET_RONG_TOKEN = "https://service.app.example/rcuser/getrctoken";

	public final static String URL_GET_MYINFO = "https://service.app.example/user/my_info";

	public final static String URL_SAVE_USER_MORE = "https://api.app.example/app_api/save_user_more";

	public static final String URL_GET_QiNIU_TOKEN = "https://api.app.example/app_api/get_qiniu_token";

	public static final String URL_UPDATE_USER_MORE = "https://api.app.example/app_api/update_user_more";

	public static final String URL_DEL_USER_MORE = "https://api.app.example/app_api/del_user_more";

	/**
	 * The two contact-history entries use different routes, user and rcuser. Neither is
	 * URL_CHAT_LIST, which reads chat_list under the group route.
	 */
	public static final String URL_HISTORY_CONTACTS_LIST = "https://service.app.example/user/chat_list";

	public static final String URL_HISTORY_CONTACTS_LIST_USERID = "https://service.app.example/rcuser/getchatrcusers";

	public static final String URL_GET_RONG_USERINFO = "https://service.app.example/rcuser/getchatrcuser";

	public static final String URL_DEL_COMMENT = "https://service.app.example/feed/comment/delete_comment";

	public static final String URL_PAY_ORDER = "https://service.app.example/order/pay_order?";

	public static final String URL_PARTNER_DETAIL_FOLLOW = "https://service.app.example/user/user_follow";

	public static final String URL_GET_FOLLOW_LIST_JAVA = "https://service.app.example/user/user_follow_list";

	public static final String URL_DEL_PROJECT = "https://service.app.example/project/delete";

	public static final String URL_PROJECT_FEED_LIST = "https://service.app.example/feed/get_by_projectid";

	public static final String URL_PROJECT_START = "https://service.app.example/group/can_open_group_project_list";

	
	
	/**
	 * Carries no fixed platform parameter, unlike the mobile, email and third-party login entries
	 * above.
	 */
	public static final String QUICK_LOGIN_JAVA = "https://service.app.example/user/quick_login";


	/**
	 * Folder name, not a path, so the directory it is joined to is chosen by whatever code uses
	 * it. The apk name below is the same.
	 */
	public static final String FILE_CACHE = "files";

	public static final String APK_FILE_STORAGE = "apk";

	/**
	 * Int codes rather than addresses. LOG_OUT and GET_TOKEN hold different values, so one can't
	 * be mistaken for the other when compared.
	 */
	public static final int LOG_OUT = 0x124;

	public static final int GET_TOKEN = 0x154;

}
