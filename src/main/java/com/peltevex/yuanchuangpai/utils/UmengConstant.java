package com.peltevex.yuanchuangpai.utils;

/**
 * Interface fields are implicitly public static final. The string value is the event ID, not the
 * field name. Values are kept exactly as written, including the trailing spaces in LOGIN_SENT and
 * QL_SENT and spellings that differ from their field names.
 */
public interface UmengConstant {
	/**
	 * 登陆分析
	 */
		//快速登陆
		String QUICK_LOGIN="quick_login";
		//QQ登陆
		String QQ_LOGIN ="qq_login";
		//微信登陆
		String WX_LOGIN  ="wx_login";
		//微博登陆
		String WEIBO_LOGIN ="weibo_login";
		//登陆发送
		String LOGIN_SENT ="login_sent ";
		//全方位发送
		String QL_SENT ="ql_sent ";
		//project界面
		String projectDatail_fromIndex="projectDatail_fromIndex";
	/**
	 * 首页分析
	 */
		//首页点评论
		String HOMEPAGE_COMMENT="homepage_comment";
		//首页发布
		String HOMEPAGE_COMPOSE="homepage_compose";
		//首页点赞
		String HOMEPAGE_LIKE="homepage_like";
		//首页分享
		String HOMEPAGE_SHARE="homepage_share";
		//首页点击头像
		String HOMEPAGE_TOUSERDETAIL="homepage_touserdetail";
		//首页点击feeddetali
		String HOMEPAGE_TOFEEDDETAIL="homepage_tofeeddetail";
		//首页点击project
		String HOMEPAGE_TOPRJDETAIL="homepage_toprjdetail";
	/**
	 * 标签1
	 */
		//首页工作栏
		String HOMEPAGE_LABEL1="homepage_label1";
		//工作发布
		String LABEL1PAGE_COMPOSE="label1page_compose";
		//tag
		String FRIEND_CIRCL_INVET="frined_circl_invet";
	/**
	 * 标签2
	 */
		//首页兴趣栏
		String HOMEPAGE_LABEL2="homepage_label2";
		//兴趣发布
		String LABEL2PAGE_COMPOSE="label2page_compose";
		//筛选
		String FLITER_PARTNER="fliter_partner";
	/**
	 * 标签3
	 */	
		//首页生活栏
		String HOMEPAGE_LABEL3="homepage_label3";
		//生活发布
		String LABEL3PAGE_COMPOSE="label3page_compose";
		//预约约拍
		String APPOINT_LIGHT_PARTNET="apponit_light_partner";
		//约拍搜索
		String LIGHT_PARTNET_SEARCH="light_partner_search";
		//摄影服务详情
		String LIGHT_PARTNET_SERVICE_DETAILS="light_partner_service_details";
		//付款
		String LIGHT_PARTNET_PAY="light_partner_pay";
		//约拍详情
		String LIGHT_PARTNET_DETAILS="light_partner_details";
	/**
	 * 标签5
	 */	
		//首页科研栏
		String HOMEPAGE_LABEL5="homepage_label5";
		//发布科研
		String LABEL4PAGE_COMPOSE="label4page_compose";
	/**
	 * 导航栏分析
	 */	
		//伙伴栏
		String NAVIGATION_PARTNER="navigation_partner";
		//我的栏
		String NAVIGATION_ME="navigation_me";
		
	/**
	 * 项目列表页面	
	 */
		//项目筛选
		String PRJLIST_FILTER="prjlist_filter";
		//项目筛选完成
		String PRJLIST_FILTEROK="prjlist_filterok";
		//项目最热
		String PRJLIST_HOT="prjlist_hot";
		//项目最新
		String PRJLIST_NEW="prjlist_new";
		//项目细节页面
		String PRJLIST_LOAD="prjlist_load";
		//项目综合
		String PRJLIST_COMP="prjlist_comp";
		//项目智能排序
		String PRJLIST_SMART="prjlist_smart";
		
	/**
	 * 项目发布
	 */
		//项目发布完成
		String PRJ_RELEASE="prj_release";
	/**
	 * 项目细节页面
	 */
		//评论
		String FEEDDETAIL_COMMENT="feeddetail_comment";
		//赞
		String FEEDDETAIL_LIKE="feeddetail_like";
		//分享
		String FEEDDETAIL_SHARE="feeddetail_share";
		//头像点击
		String HEAD_CLICK="head_click";
		//发布
		String COMPOSE_CLICKNUMBER="compose_clicknumber";
	/**
	 * 伙伴中的排序
	 */
	    //综合排序
		String SORT_COMPREHENSIVE="sort_comprehensive";
		//最新
		String SORT_NEW="sort_new";
		//推荐
		String SORT_RECOMMENDATION="sort_recommendation";
		//活跃
		String SORT_ACTIVITY="sort_activity";
		
	/**
	 * 发布动态中的排序
	 */
		//发布动态中的推荐
		String SORTTOENTER_RECOMMENDATION="sorttoenter_recommendation";
		//发布动态中的最新
		String SORTTOENTER_NEW="sorttoenter_new";
		//发布动态中的活跃
		String SORTTOENTER_ACTIVITY="sorttoenter_activity";
		//发布动态中的随机
		String SORTTOENTER_MULTIPLE="sorttoenter_multiple";
	/**
	 * 伙伴中的最近访问
	 */
		 String RECENTVISIT_ENTER="recentvisit_enter";
	/**
	 * 我的中的个人资料编辑
	 */
		 String PROFILEDIT_ENTER="profiledit_enter";
		 
		 /**
		  * Its value is spelled "profileedit", while PROFILEDIT_ENTER uses "profiledit". Each
		  * string is its own event ID, so neither should be aligned with the other.
		  */
		 String PROFILEEDIT_SAVE="profileedit_save";
	/**
	 * 我发布的项目
	 */
		 String PROJECTADD_ENTER="projectadd_enter";
	
}
