/*
 * Holds one project's detail record as plain properties: mostly strings, one int code, a string
 * array of pictures, a PartnerBean list, and Userinfo, Feed and GroupInfo objects. Every getter
 * returns its field as is and every setter stores its argument as is, with no parsing, validation
 * or cross-field logic. Properties can therefore be set in any order, and an unset one reads as
 * null, or 0 for industry_type_code. The outer class and its nested GroupInfo and MemberInfo all
 * implement Serializable, so a filled instance can be written out in serialized form.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabproject;

import com.peltevex.yuanchuangpai.beans.response.PartnerDetailData.Feed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Default Java serialization writes every non-transient field, so each referenced object must also
 * be serializable at runtime, or writing the record fails with NotSerializableException. That
 * covers the PartnerBean elements, Userinfo, Feed, GroupInfo and its MemberInfo list, and adding a
 * field of a non-serializable type breaks that path.
 */
public class ProjectDetailInfor implements Serializable{

	/**
	 * Serialization compares this value with the one recorded in the stream. Data serialized under
	 * a different value fails to read with InvalidClassException. Keeping it fixed lets data still
	 * deserialize after compatible field changes, with fields absent from the stream left null.
	 */
	private static final long serialVersionUID = 1L;

	// 项目基本信息
	private String id;
	/**
	 * Numeric-looking values such as view_count, total_num, discuss_num, good_num or follow_nums,
	 * and flags such as is_delete, is_open or is_follow, are stored as raw strings. Nothing in
	 * this class converts them, so any caller that counts or compares must parse them itself and
	 * cope with null or non-numeric text.
	 */
	private String s_description;
	private String city_id;
	private String industry_type;
	/**
	 * The only primitive among the scalar properties. It starts at 0 rather than null, so a reader
	 * cannot tell an unset code from an explicit 0 passed to setIndustry_type_code.
	 */
	private int industry_type_code;
	private String market_position;
	private String advantage;
	private String investment;
	private String now_team;
	private String coop_mode;
	private String open_canvas;
	private String is_project;// 是不是项目
	private String is_tuijian;
	private String view_count;
	private String is_delete;
	private String full_time; // 长期时间
	private String total_num;
	private String android_site;
	private String estimate;
	private String in_good;
	private String project_user_score;
	/**
	 * The array is held by reference: setPic stores the caller's array and getPic hands back that
	 * same array. Writing into the returned array therefore changes this object's pictures, and a
	 * null array is kept as null.
	 */
	private String[] pic;
	private String image_path;
	private String title;
	private String progress_type;
	private String part_time;
	private String discuss_num;
	private String del_reason;
	private String bad_num;
	private String investment_type;
	private String fate_score;
	private String is_open;
	private String cash_type;// 现金
	private String invest_type;
	private String state_id;
	private String description;

	/**
	 * Java resolves fields regardless of where they are declared in the class, so this accessor
	 * may sit above pre_achieve's declaration. It returns null until setPre_achieve is called.
	 */
	public String getPre_achieve() {
		return pre_achieve;
	}

	public void setPre_achieve(String pre_achieve) {
		this.pre_achieve = pre_achieve;
	}

	private String estimate_type;

	private String pre_achieve;
	/**
	 * Kept as whatever List implementation the setter receives, possibly null or empty. getPartner
	 * returns that same list, so adding or removing through it changes this record.
	 */
	private List<PartnerBean> partner;
	private String role_type;

	private String credit;

	private String web_site;
	private String old_id;
	private String is_follow;
	private String declaration;
	private String follow_nums;
	private String reg_time;
	private String role_type_str;
	private String last_login;
	private String role_type_text;
	private String cash_type_text;
	private String full_time_text;
	private String update_time_text;

	/**
	 * Like the other object-typed properties (project_feed, group_info), it is stored by reference
	 * without copying. Later changes to the passed Userinfo are therefore visible through
	 * getUserinfo.
	 */
	private Userinfo userinfo;

	private String step_num;
	private String good_num;
	private String hot;
	private String place_str;
	private String project_advantage;
	private String is_clear;
	private String ios_site;
	private String admin_delete;
	private String tuijian_time;
	private String better_point;
	private String prospect;
	private String owner_id;

	private String partner_repay;
	private String partner_duty;
	private String update_time;
	/**
	 * The Feed type comes from PartnerDetailData rather than this package, so this record and that
	 * response type share one feed structure, and changing Feed affects both.
	 */
	private Feed project_feed;

	/**
	 * Null until setGroup_info is called. The group_members_info list inside it is likewise null
	 * until set, so a reader walking from group_info to its members must check both levels.
	 */
	private GroupInfo group_info;
	private String project_feed_count;
	private String start_time_text;
	private String state_city;

	/**
	 * Declared as a non-static inner class, so every GroupInfo holds an implicit reference to the
	 * ProjectDetailInfor that created it and can only be constructed through such an instance.
	 * Serializing a GroupInfo therefore also writes that enclosing record.
	 */
	class GroupInfo implements Serializable{
		private static final long serialVersionUID = 1L;
		private String group_id;
		private String group_member_count;
		/**
		 * Declared as ArrayList rather than List, so the setter accepts only ArrayList instances.
		 * The list is shared with callers in the same way as the outer partner list.
		 */
		private ArrayList<MemberInfo> group_members_info;

		public String getGroup_id() {
			return group_id;
		}

		public void setGroup_id(String group_id) {
			this.group_id = group_id;
		}

		public String getGroup_member_count() {
			return group_member_count;
		}

		public void setGroup_member_count(String group_member_count) {
			this.group_member_count = group_member_count;
		}

		public ArrayList<MemberInfo> getGroup_members_info() {
			return group_members_info;
		}

		public void setGroup_members_info(
				ArrayList<MemberInfo> group_members_info) {
			this.group_members_info = group_members_info;
		}
		/**
		 * Nested inside GroupInfo and also non-static, so a MemberInfo is tied to a GroupInfo
		 * instance, which is in turn tied to a ProjectDetailInfor. Its single property is an image
		 * path string, null until set.
		 */
		class MemberInfo implements Serializable{
			/**
			 * Each serializable class carries its own version value. This one being 11L only has
			 * to stay stable for MemberInfo data to deserialize; it does not need to match the
			 * outer classes.
			 */
			private static final long serialVersionUID = 11L;
			private String imagepath;

			public String getImagepath() {
				return imagepath;
			}

			public void setImagepath(String imagepath) {
				this.imagepath = imagepath;
			}

		}

	}

	public GroupInfo getGroup_info() {
		return group_info;
	}

	public void setGroup_info(GroupInfo group_info) {
		this.group_info = group_info;
	}

	public Feed getProject_feed() {
		return project_feed;
	}

	public void setProject_feed(Feed project_feed) {
		this.project_feed = project_feed;
	}

	public String getProject_feed_count() {
		return project_feed_count;
	}

	/**
	 * The feed count is a string stored separately from project_feed. Nothing ties it to that
	 * Feed's contents, so a caller updating one must set the other itself.
	 */
	public void setProject_feed_count(String project_feed_count) {
		this.project_feed_count = project_feed_count;
	}

	public String getStart_time_text() {
		return start_time_text;
	}

	public void setStart_time_text(String start_time_text) {
		this.start_time_text = start_time_text;
	}

	public String getState_city() {
		return state_city;
	}

	public void setState_city(String state_city) {
		this.state_city = state_city;
	}

	public String getUpdate_time_text() {
		return update_time_text;
	}

	public void setUpdate_time_text(String update_time_text) {
		this.update_time_text = update_time_text;
	}

	public String getFull_time_text() {
		return full_time_text;
	}

	public void setFull_time_text(String full_time_text) {
		this.full_time_text = full_time_text;
	}

	public String getCash_type_text() {
		return cash_type_text;
	}

	public void setCash_type_text(String cash_type_text) {
		this.cash_type_text = cash_type_text;
	}

	public String getRole_type_text() {
		return role_type_text;
	}

	public void setRole_type_text(String role_type_text) {
		this.role_type_text = role_type_text;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getS_description() {
		return s_description;
	}

	public void setS_description(String s_description) {
		this.s_description = s_description;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getIndustry_type() {
		return industry_type;
	}

	public void setIndustry_type(String industry_type) {
		this.industry_type = industry_type;
	}

	public String getMarket_position() {
		return market_position;
	}

	public void setMarket_position(String market_position) {
		this.market_position = market_position;
	}

	public String getAdvantage() {
		return advantage;
	}

	public void setAdvantage(String advantage) {
		this.advantage = advantage;
	}

	public String getInvestment() {
		return investment;
	}

	public void setInvestment(String investment) {
		this.investment = investment;
	}

	public String getNow_team() {
		return now_team;
	}

	public void setNow_team(String now_team) {
		this.now_team = now_team;
	}

	public String getCoop_mode() {
		return coop_mode;
	}

	public void setCoop_mode(String coop_mode) {
		this.coop_mode = coop_mode;
	}

	public String getOpen_canvas() {
		return open_canvas;
	}

	public void setOpen_canvas(String open_canvas) {
		this.open_canvas = open_canvas;
	}

	public String getIs_project() {
		return is_project;
	}

	public void setIs_project(String is_project) {
		this.is_project = is_project;
	}

	public String getIs_tuijian() {
		return is_tuijian;
	}

	public void setIs_tuijian(String is_tuijian) {
		this.is_tuijian = is_tuijian;
	}

	public String getView_count() {
		return view_count;
	}

	public void setView_count(String view_count) {
		this.view_count = view_count;
	}

	public String getIs_delete() {
		return is_delete;
	}

	public void setIs_delete(String is_delete) {
		this.is_delete = is_delete;
	}

	public String getFull_time() {
		return full_time;
	}

	public void setFull_time(String full_time) {
		this.full_time = full_time;
	}

	public String getTotal_num() {
		return total_num;
	}

	public void setTotal_num(String total_num) {
		this.total_num = total_num;
	}

	public String getAndroid_site() {
		return android_site;
	}

	public void setAndroid_site(String android_site) {
		this.android_site = android_site;
	}

	public String getEstimate_type() {
		return estimate_type;
	}

	public void setEstimate_type(String estimate_type) {
		this.estimate_type = estimate_type;
	}

	public String getEstimate() {
		return estimate;
	}

	public void setEstimate(String estimate) {
		this.estimate = estimate;
	}

	public String getIn_good() {
		return in_good;
	}

	public void setIn_good(String in_good) {
		this.in_good = in_good;
	}

	public String getProject_user_score() {
		return project_user_score;
	}

	public void setProject_user_score(String project_user_score) {
		this.project_user_score = project_user_score;
	}

	public String[] getPic() {
		return pic;
	}

	public void setPic(String[] pic) {
		this.pic = pic;
	}

	public String getImage_path() {
		return image_path;
	}

	public void setImage_path(String image_path) {
		this.image_path = image_path;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getProgress_type() {
		return progress_type;
	}

	public void setProgress_type(String progress_type) {
		this.progress_type = progress_type;
	}

	public String getPart_time() {
		return part_time;
	}

	public void setPart_time(String part_time) {
		this.part_time = part_time;
	}

	public String getDiscuss_num() {
		return discuss_num;
	}

	public void setDiscuss_num(String discuss_num) {
		this.discuss_num = discuss_num;
	}

	public String getDel_reason() {
		return del_reason;
	}

	public void setDel_reason(String del_reason) {
		this.del_reason = del_reason;
	}

	public String getBad_num() {
		return bad_num;
	}

	public void setBad_num(String bad_num) {
		this.bad_num = bad_num;
	}

	public String getInvestment_type() {
		return investment_type;
	}

	public void setInvestment_type(String investment_type) {
		this.investment_type = investment_type;
	}

	public String getFate_score() {
		return fate_score;
	}

	public void setFate_score(String fate_score) {
		this.fate_score = fate_score;
	}

	public String getIs_open() {
		return is_open;
	}

	public void setIs_open(String is_open) {
		this.is_open = is_open;
	}

	public String getCash_type() {
		return cash_type;
	}

	public void setCash_type(String cash_type) {
		this.cash_type = cash_type;
	}

	public String getInvest_type() {
		return invest_type;
	}

	public void setInvest_type(String invest_type) {
		this.invest_type = invest_type;
	}

	public String getState_id() {
		return state_id;
	}

	public void setState_id(String state_id) {
		this.state_id = state_id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<PartnerBean> getPartner() {
		return partner;
	}

	public void setPartner(List<PartnerBean> partner) {
		this.partner = partner;
	}

	public String getRole_type() {
		return role_type;
	}

	public void setRole_type(String role_type) {
		this.role_type = role_type;
	}

	public String getCredit() {
		return credit;
	}

	public void setCredit(String credit) {
		this.credit = credit;
	}

	public String getWeb_site() {
		return web_site;
	}

	public void setWeb_site(String web_site) {
		this.web_site = web_site;
	}

	public String getOld_id() {
		return old_id;
	}

	public void setOld_id(String old_id) {
		this.old_id = old_id;
	}

	public String getIs_follow() {
		return is_follow;
	}

	public void setIs_follow(String is_follow) {
		this.is_follow = is_follow;
	}

	public String getDeclaration() {
		return declaration;
	}

	public void setDeclaration(String declaration) {
		this.declaration = declaration;
	}

	public String getFollow_nums() {
		return follow_nums;
	}

	public void setFollow_nums(String follow_nums) {
		this.follow_nums = follow_nums;
	}

	public String getReg_time() {
		return reg_time;
	}

	public void setReg_time(String reg_time) {
		this.reg_time = reg_time;
	}

	public String getRole_type_str() {
		return role_type_str;
	}

	public void setRole_type_str(String role_type_str) {
		this.role_type_str = role_type_str;
	}

	public String getLast_login() {
		return last_login;
	}

	public void setLast_login(String last_login) {
		this.last_login = last_login;
	}

	public String getPartner_repay() {
		return partner_repay;
	}

	public void setPartner_repay(String partner_repay) {
		this.partner_repay = partner_repay;
	}

	public String getPartner_duty() {
		return partner_duty;
	}

	public void setPartner_duty(String partner_duty) {
		this.partner_duty = partner_duty;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public String getStep_num() {
		return step_num;
	}

	public void setStep_num(String step_num) {
		this.step_num = step_num;
	}

	public String getGood_num() {
		return good_num;
	}

	public void setGood_num(String good_num) {
		this.good_num = good_num;
	}

	public String getHot() {
		return hot;
	}

	public void setHot(String hot) {
		this.hot = hot;
	}

	public String getPlace_str() {
		return place_str;
	}

	public void setPlace_str(String place_str) {
		this.place_str = place_str;
	}

	public String getProject_advantage() {
		return project_advantage;
	}

	public void setProject_advantage(String project_advantage) {
		this.project_advantage = project_advantage;
	}

	public String getIs_clear() {
		return is_clear;
	}

	public void setIs_clear(String is_clear) {
		this.is_clear = is_clear;
	}

	public String getIos_site() {
		return ios_site;
	}

	public void setIos_site(String ios_site) {
		this.ios_site = ios_site;
	}

	public String getAdmin_delete() {
		return admin_delete;
	}

	public void setAdmin_delete(String admin_delete) {
		this.admin_delete = admin_delete;
	}

	public String getTuijian_time() {
		return tuijian_time;
	}

	public void setTuijian_time(String tuijian_time) {
		this.tuijian_time = tuijian_time;
	}

	public String getBetter_point() {
		return better_point;
	}

	public void setBetter_point(String better_point) {
		this.better_point = better_point;
	}

	public String getProspect() {
		return prospect;
	}

	public void setProspect(String prospect) {
		this.prospect = prospect;
	}

	public Userinfo getUserinfo() {
		return userinfo;
	}

	public void setUserinfo(Userinfo userinfo) {
		this.userinfo = userinfo;
	}

	public String getOwner_id() {
		return owner_id;
	}

	public void setOwner_id(String owner_id) {
		this.owner_id = owner_id;
	}

	/**
	 * Returns 0, the int default, when setIndustry_type_code was never called, whereas the
	 * string-typed industry_type reads as null in that case. The two properties are independent,
	 * and neither setter updates the other.
	 */
	public int getIndustry_type_code() {
		return industry_type_code;
	}

	public void setIndustry_type_code(int industry_type_code) {
		this.industry_type_code = industry_type_code;
	}
}
