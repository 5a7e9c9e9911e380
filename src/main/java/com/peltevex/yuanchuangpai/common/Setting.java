package com.peltevex.yuanchuangpai.common;

/**
 * Save some configuration information
 * 
 * 
 */
public class Setting
{
	
	public static final String INSERT_USER_INFO = "http://api.app.example/app_api/save_user_info?platform=2";
	
	public final static String HTTP_SERVICE_URL = "http://service.app.example";
	
	public final static String HTTP_API_DOMAIN = "http://api.app.example";
	
	public final static String URL_INSTALL_INFO = "http://service.app.example/channel/user_register";

	public final static String URL_FEEDBACK = "http://service.app.example/suggestion/feedback";

	public final static String URL_FEED_LIST = "http://service.app.example/feed/find_united_list";

	public final static String URL_TRTANSFER_ACCOUNTS = "http://service.app.example/order/remit_order";

	public final static String URL_FEE_DETAIL_LIST = "http://service.app.example/feed/get_feedinfo";

	public final static String URL_MANAGER_MEMBER = "http://service.app.example/project/project_partner/list";

	public final static String URL_FEED_TOPIC = "http://service.app.example/feed/topic/get_by_topic_id";

	public final static String URL_FEED_LABEL_LIST = "http://service.app.example/feed/topic/find_list";

	public final static String URL_FEED_PUBLISH = "http://service.app.example/feed/publish";

	public final static String URL_RESET_PASSWORD_JAVA = "http://service.app.example/password/mobile_get_pwd";

	public final static String URL_UPDATE_PASSWORD = "http://service.app.example/password/change_pwd";

	public final static String URL_SEARCH_PROJECT = "http://service.app.example/project/find_project?";

	public final static String URL_INSERT_COMMENT = "http://service.app.example/feed/comment/insert_comment";

	public final static String URL_FEED_TOUSU = "http://service.app.example/report/feed";

	public final static String URL_COMMENT_LIST = "http://service.app.example/feed/comment/get_comments";

	public final static String SINA_CALL_BACK = "http://sns.whalecloud.com/sina2/callback";

	public final static String URL_RECOMMEND_PROJECT = "http://service.app.example/project/get_recommend_project";

	public final static String URL_HOT_PROJECT = "http://service.app.example/project/get_hot_word";

	public final static String URL_EXCELLENT_PROJECT = "http://service.app.example/excellent/excellent_project_list?";

	public final static String URL_PROJECT_DETAIL = "http://service.app.example/project/project_info";

	public final static String URL_PROJECT_LIST = "http://service.app.example/project/list";

	public final static String URL_REALSE_PROJECT = "http://service.app.example/project/publish?login_code=";

	public final static String URL_PARNTER_RECOMMD = "http://service.app.example/project/get_latest_partner_list";

	public final static String URL_RECOMMEND_PANTNER = "http://service.app.example/project/get_recommend_partner";

	public final static String URL_HOT_PARTNER = "http://service.app.example/user/get_hot_word";

	public final static String URL_SEARCH_PARTNER = "http://service.app.example/project/find_project_partner?";

	public final static String URL_SEARCH_PARTNER_List = "http://service.app.example/project/find_project_partner";

	public final static String URL_JOIN_GROUP = "http://service.app.example/group/join_group";

	public final static String URL_QUIT_GROU = "http://service.app.example/group/quit_group";

	public final static String URL_CREATE_GROUP = "http://service.app.example/group/create_group";

	public final static String URL_UPDATE_GROUP = "http://service.app.example/group/update_group";

	public final static String GROUP_LIST_ALL = "http://service.app.example/group/all_group_list";

	public final static String QUERY_ALL_MEMBER_LIST = "http://service.app.example/group/query_all_member_list?";

	public final static String URL_PROJECT_EXTEND = "http://service.app.example/project/edit_project_ext?login_code=";

	public final static String URL_SEARCH_PARTNER_MEMBER = "http://service.app.example/project/find_project_partner_by_pid";

	public final static String URL_GROUP_LIST = "http://service.app.example/group/my_group_list";

	public final static String URL_CHAT_LIST = "http://service.app.example/group/chat_list";

	public final static String URL_GROUP_HOMEPAGE = "http://service.app.example/group/group_detail";

	public final static String URL_GROUP_NOTIFY = "http://service.app.example/group/group_notify";

	public final static String URL_NOTIFY_COUNT = "http://service.app.example/notice/get_unreaded_count";

	public final static String URL_RECOMMD_GROUP = "http://service.app.example/group/recommend_group_list";

	public final static String URL_GROUP_UNREAD_COUNT = "http://service.app.example/group/group_notify_unread_count";

	public final static String URL_INVITE_OUT_SIDE_USER = "http://service.app.example/group/invite_out_side_user";

	public final static String URL_MEMBER_LIST = "http://service.app.example/group/member_list";

	public final static String URL_NOTIFY_LIST = "http://service.app.example/group/group_notify_list";

	public final static String URL_CREATE_ORDER = "http://service.app.example/order/submit_order?";

	public final static String URL_SEARCH_PARTNER_SEARCH = "http://service.app.example/project/find_project_partner?";

	public final static String URL_USER_FEED_LIST = "http://service.app.example/feed/get_by_userid";

	public final static String URL_ATTENTION_MEMBER = "http://service.app.example/project/find_project_partner_by_friends";// 好友关注项目

	public final static String URL_DELETE_MEMBER = "http://service.app.example/project/project_partner/delete";// 删除项目成员

	public final static String URL_ADD_MEMBER = "http://service.app.example/project/project_partner/add";// 添加项目成员

	public final static String URL_USER_LIKE_CREATE = "http://service.app.example/feed/like/create";

	public final static String URL_USER_LIKE_LIST = "http://service.app.example/feed/like/find_list";

	public final static String URL_EXPERT_DETAIL = "http://service.app.example/lightPartner/expertDetail";

	public final static String URL_PARTNER_DETAIL = "http://service.app.example/user/findView";

	public final static String URL_PROJ_UPDATE = "http://service.app.example/project/get_edit_project_info";

	public final static String URL_PROJ_UPDATE_SAVE = "http://service.app.example/project/edit_project_info";

	public final static String URL_PERSON_UPDATE_SAVE = "http://service.app.example/user/save";

	public final static String URL_PERSON_EDIT = "http://service.app.example/user/findEditInfo";

	public final static String URL_BANNER = "http://service.app.example/activity/list";

	public final static String URL_LIGHTCOMMENT_LIST = "http://service.app.example/service/expert/comment/comment_list";

	public static final String URL_GET_MESSAGE_LIST = "http://api.app.example/app_api/message_list";

	public static final String URL_GET_DEL_MESSAGE = "http://api.app.example/app_api/del_message";

	public static final String URL_MESSAGE_DETAIL = "http://api.app.example/app_api/message_detail";

	public static final String URL_MESSAGE_SEND = "http://api.app.example/app_api/message_send";

	public final static String PROJECT_FOLLOW = "http://service.app.example/project/project_attention";// 关注或取消项目

	public final static String URL_FINDLIST = "http://api.app.example/app_api/notification_list";

	public final static String URL_GET_TOKEN = "http://api.app.example/android_api/get_qiniu_token";

	public final static String URL_MYHIDE = "http://service.app.example/project/project_attention_list";

	public final static String URL_SERVICE_FINISH = "http://service.app.example/order/complete_order";

	public final static String URL_COMMENT = "http://service.app.example/service/expert/comment/add_comment";

	public final static String URL_USER_FEED_DELETE = "http://service.app.example/feed/delete";

	public final static String URL_LIGHT_PARTNER_ORDER_LIST = "http://service.app.example/invited/getInviterOrderList?";

	public final static String URL_LIGHT_PARTNER_INVITED_ORDER_LIST = "http://service.app.example/invited/getInvitedOrderList?";

	public final static String URL_PARNTER_RECOMMD_LIST = "http://service.app.example/project/get_latest_partner_page";

	public final static String URL_PRO_RECOMMD_LIST = "http://service.app.example/project/get_latest_project_page";

	public final static String URL_LIGHT_PARTNER = "http://service.app.example/lightPartner/serviceExpertList";

	public final static String URL_INVITINGSERVICE = "http://service.app.example/lightPartner/invitingServiceExpert";

	public final static String URL_UNINVITINGSERVICE = "http://service.app.example/lightPartner/uninvitingServiceExpert";

	public final static String URL_HOT_LIGHT_PARTNER = "http://service.app.example/lightPartner/get_hot_word";

	public final static String URL_SERVICE_DETAIL = "http://service.app.example/lightPartner/serviceDetail";

	public final static String URL_WILLINVITE_LIST = "http://service.app.example/lightPartner/willInviteServiceExpertList";

	public final static String LIGHT_COMPANY_INFO = "http://service.app.example/lightPartner/customInfo";

	public final static String URL_GETUI = "http://service.app.example/notify/registerPhone";

	// 对接java

	public final static String REGISTER_JAVA = "http://service.app.example/user/register?platform=2";

	public final static String USER_LOGIN_JAVA = "https://service.app.example/user/login_by_mobile?platform=2";

	public final static String USER_THIRDLOGIN_JAVA = "http://service.app.example/user/third_party_login?platform=2";

	public final static String USER_MAIL_JAVA = "http://service.app.example/user/login_by_email?platform=2";

	public final static String URL_THIRDEGISTER_JAVA = "http://service.app.example/user/third_party_register?platform=2";

	public final static String URL_CHECK_VALICODE_JAVA = "http://service.app.example/authcode/validate_valicode";

	public final static String URL_BIND_JAVA = "http://service.app.example/user/bind_mobile?platform=2";

	public final static String URL_BIND_THIRDPART_JAVA = "http://service.app.example/user/bind_my_third_party?platform=2";

	public final static String URL_UNBIND_THIRDPART_JAVA = "http://service.app.example/user/unbind_mobile?platform=2";

	public final static String URL_CHEACKMOBIL_JAVA = "http://service.app.example/user/check_mobile_num";

	public final static String URL_THIRDBINDINGLIST_JAVA = "http://service.app.example/user/get_thrid_party_list?platform=2";

	public final static String URL_VALICODE_JAVA = "http://service.app.example/authcode/get_valicode";

	public final static String URL_USER_TOUSU = "http://service.app.example/report/user";

	public final static String URL_GET_AREA_LIGHT = "http://service.app.example/lightPartner/get_city_hot_word";

	public final static String URL_VISTER_COUNT = "http://service.app.example/user/get_unread_visitor_count";

	public final static String URL_GET_NEW_VISTER_LIST = "http://service.app.example/user/vist_list";

	public final static String URL_GET_RONG_TOKEN = "http://service.app.example/rcuser/getrctoken";

	public final static String URL_GET_MYINFO = "http://service.app.example/user/my_info";

	public final static String URL_SAVE_USER_MORE = "http://api.app.example/app_api/save_user_more";

	public static final String URL_GET_QiNIU_TOKEN = "http://api.app.example/app_api/get_qiniu_token";

	public static final String URL_UPDATE_USER_MORE = "http://api.app.example/app_api/update_user_more";

	public static final String URL_DEL_USER_MORE = "http://api.app.example/app_api/del_user_more";

	public static final String URL_HISTORY_CONTACTS_LIST = "http://service.app.example/user/chat_list";

	public static final String URL_HISTORY_CONTACTS_LIST_USERID = "http://service.app.example/rcuser/getchatrcusers";

	public static final String URL_GET_RONG_USERINFO = "http://service.app.example/rcuser/getchatrcuser";

	public static final String URL_DEL_COMMENT = "http://service.app.example/feed/comment/delete_comment";

	public static final String URL_PAY_ORDER = "http://service.app.example/order/pay_order?";

	public static final String URL_PARTNER_DETAIL_FOLLOW = "http://service.app.example/user/user_follow";

	public static final String URL_GET_FOLLOW_LIST_JAVA = "http://service.app.example/user/user_follow_list";

	public static final String URL_DEL_PROJECT = "http://service.app.example/project/delete";

	public static final String URL_PROJECT_FEED_LIST = "http://service.app.example/feed/get_by_projectid";

	public static final String URL_PROJECT_START = "http://service.app.example/group/can_open_group_project_list";

	
	
	public static final String QUICK_LOGIN_JAVA = "http://service.app.example/user/quick_login";


	public static final String FILE_CACHE = "files";

	public static final String APK_FILE_STORAGE = "apk";

	public static final int LOG_OUT = 0x124;

	public static final int GET_TOKEN = 0x154;

}
