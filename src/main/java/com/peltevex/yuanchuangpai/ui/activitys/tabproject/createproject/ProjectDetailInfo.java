/*
 * Serializable data holder for one project, used by CreateProject for drafts read from the
 * create_project table. Its package-private fields let CreateProject, in the same package, read
 * index_id and set partner directly. The accessor pairs only read and write fields, with no checks
 * or conversion. Almost every value is kept as a String, so parsing numbers or flags is left to
 * callers.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabproject.createproject;

import com.peltevex.yuanchuangpai.beans.Partners;
import com.peltevex.yuanchuangpai.beans.ProjectUserInfo;

import java.io.Serializable;

/**
 * Java serialization writes every non-transient field, so serializing an instance with userinfo or
 * partner set needs ProjectUserInfo and Partners to be serializable too.
 */
public class ProjectDetailInfo implements Serializable {

	/**
	 * 非发布项目class
	 */
	private static final long serialVersionUID = 1L;
	
	String id; //项目id
	boolean is_public;//true 表示项目已发布 false 表示项目草稿
	String owner_id;
	String title;//项目名称
	String s_description;//项目简介
	String industry_type;//行业领域
	String place_str;//工作地点
	/**
	 * Kept as text; CityUtil.findStateById and findStateCityById parse such a code with
	 * Integer.parseInt before matching.
	 */
	String state_id;
	/**
	 * Paired with state_id in CityUtil.findStateCityById to form a "state city" label.
	 */
	String city_id;
	String progress_type;//项目进展
	String progress_type_name;//项目进展名字
	String full_time;//全职
	String estimate_type;//期望估值
	/**
	 * Kept as a String, so nothing here checks that the valuation is numeric.
	 */
	String estimate;//估值
	String investment;//期望融资
	String investment_type;//期望融资单位
	String is_open;//是否公开项目
	String better_point;//关键词
	/**
	 * A String like the other amounts; callers must parse it before doing arithmetic.
	 */
	String total_num;//参投份数
	String cash_type;//现金单位
	String invest_type;//每份单价
	String advantage;//项目竞争力
	String declaration;//风险与声明
	String android_site;//andriod地址
	String ios_site;//IOS地址
	String web_site;//web地址
	String description;//项目详情
	String prospect;//项目市场分析
	/**
	 * object2ContentValues stores an array field named pic as one comma-separated string, e.g.
	 * "a.jpg, b.jpg".
	 */
	String[] pic;//  项目图片
	/**
	 * object2ContentValues skips a field with this name, so it is never written as a column.
	 */
	ProjectUserInfo userinfo;//用戶信息
	
	/**
	 * group_status is a primitive int, so a new instance reads 0 until set.
	 */
	public int getGroup_status() {
		return this.group_status;
	}
	public void setGroup_status(int group_status) {
		this.group_status = group_status;
	}
	/**
	 * Declared after its accessors, which Java allows; the order of members has no effect.
	 */
	int group_status;
	public String getIndex_id() {
		return index_id;
	}
	public void setIndex_id(String index_id) {
		this.index_id = index_id;
	}
	/**
	 * Local key of a draft row, distinct from id. CreateProject updates the create_project row by
	 * it and looks up partners with it as p_id.
	 */
	String index_id;
	
	

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getOwner_id() {
		return owner_id;
	}
	public void setOwner_id(String owner_id) {
		this.owner_id = owner_id;
	}
	
	
	public String getTitle() {
		return title;
	}
	public String getAttention_time() {
		return attention_time;
	}
	public void setAttention_time(String attention_time) {
		this.attention_time = attention_time;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * Returns the same array, not a copy, so a caller's changes show in this object.
	 */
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
	String image_path;//项目主图
	String attention_time;//留意时间
	
	

	public String getProgress_type() {
		return progress_type;
	}
	public void setProgress_type(String progress_type) {
		this.progress_type = progress_type;
	}
	
	public String getProgress_type_name() {
		return progress_type_name;
	}
	public void setProgress_type_name(String progress_type_name) {
		this.progress_type_name = progress_type_name;
	}
	public String getS_description() {
		return s_description;
	}
	public void setS_description(String s_description) {
		this.s_description = s_description;
	}
	public String getBetter_point() {
		return better_point;
	}
	public void setBetter_point(String better_point) {
		this.better_point = better_point;
	}
	public String getTotal_num() {
		return total_num;
	}
	public void setTotal_num(String total_num) {
		this.total_num = total_num;
	}
	public String getFull_time() {
		return full_time;
	}
	public void setFull_time(String full_time) {
		this.full_time = full_time;
	}
	public String getInvestment() {
		return investment;
	}
	public void setInvestment(String investment) {
		this.investment = investment;
	}
	public String getInvestment_type() {
		return investment_type;
	}
	public void setInvestment_type(String investment_type) {
		this.investment_type = investment_type;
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
	public ProjectUserInfo getUserinfo() {
		return userinfo;
	}
	public void setUserinfo(ProjectUserInfo userinfo) {
		this.userinfo = userinfo;
	}
	public String getIndustry_type() {
		return industry_type;
	}
	public void setIndustry_type(String industry_type) {
		this.industry_type = industry_type;
	}
	public String getPlace_str() {
		return place_str;
	}
	public void setPlace_str(String place_str) {
		this.place_str = place_str;
	}
	public String getState_id() {
		return state_id;
	}
	public void setState_id(String state_id) {
		this.state_id = state_id;
	}
	public String getCity_id() {
		return city_id;
	}
	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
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
	public String getProspect() {
		return prospect;
	}
	public void setProspect(String prospect) {
		this.prospect = prospect;
	}
	public String getAdvantage() {
		return advantage;
	}
	public void setAdvantage(String advantage) {
		this.advantage = advantage;
	}
	public String getDeclaration() {
		return declaration;
	}
	public void setDeclaration(String declaration) {
		this.declaration = declaration;
	}
	/**
	 * Set by CreateProject.getCreateProject from create_partners; null when the project has no
	 * partners. The array is returned as is, not copied.
	 */
	public Partners[] getPartner() {
		return partner;
	}
	public void setPartner(Partners[] partner) {
		this.partner = partner;
	}
	public String getDiscuss_num() {
		return discuss_num;
	}
	public void setDiscuss_num(String discuss_num) {
		this.discuss_num = discuss_num;
	}
	public String getAndroid_site() {
		return android_site;
	}
	public void setAndroid_site(String android_site) {
		this.android_site = android_site;
	}
	public String getIos_site() {
		return ios_site;
	}
	public void setIos_site(String ios_site) {
		this.ios_site = ios_site;
	}
	public String getWeb_site() {
		return web_site;
	}
	public void setWeb_site(String web_site) {
		this.web_site = web_site;
	}
	public String getIs_follow() {
		return is_follow;
	}
	public void setIs_follow(String is_follow) {
		this.is_follow = is_follow;
	}
	public String getIn_good() {
		return in_good;
	}
	public void setIn_good(String in_good) {
		this.in_good = in_good;
	}
	public String getGood_num() {
		return good_num;
	}
	public void setGood_num(String good_num) {
		this.good_num = good_num;
	}
	public String getReg_time() {
		return reg_time;
	}
	public void setReg_time(String reg_time) {
		this.reg_time = reg_time;
	}
	
	
	/**
	 * The getter is named "is" plus the field name, following the JavaBean pattern for boolean
	 * properties.
	 */
	public boolean isIs_public() {
		return is_public;
	}
	public void setIs_public(boolean is_public) {
		this.is_public = is_public;
	}
	public String getUpdate_time() {
		return update_time;
	}
	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}
	String update_time;
	/**
	 * Unlike is_public, this flag is a String, so its meaning depends on the text stored.
	 */
	public String getIs_open() {
		return is_open;
	}
	public void setIs_open(String is_open) {
		this.is_open = is_open;
	}
	
	//项目合伙人
	Partners[] partner;
	String discuss_num;//评论次数
	String is_follow;
	String in_good;
	String good_num;
	String reg_time;
	
}
