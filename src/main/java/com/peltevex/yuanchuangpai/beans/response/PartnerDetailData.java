/*
 * Holds one partner's profile: identity and images, role, birthday and gender, location,
 * achievements, and lists of companies, schools and skills, plus one sample Feed and one Project.
 * fansCount, attentionCount, connectionCount, comCount and schCount are Strings, while feedCount
 * and proCount are ints, so any numeric use of the String counts needs parsing. attentionType and
 * connectionType start at 0 at declaration rather than being left to the caller. The nested Feed
 * class and Project both have a toString that returns null when they carry no data.
 */
package com.peltevex.yuanchuangpai.beans.response;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class PartnerDetailData implements Serializable {

	private static final long serialVersionUID = -8828016418925812916L;
	private String id;
	
	/**
	 * 名字
	 */
	private String name;
	/**
	 * 图片url
	 */
	private String imagepath;
	
	
	private String smallImgpath;
	
	
	/**
	 * 最后一次登录时间
	 */
	private String lastLogin;
	
	/**
	 * 出生年月
	 */
	private String birthday;
	
	/**
	 * 参与项目
	 */
	private String userProRelation;
	
	private List<String> skillDescribe;
	
	/**
	 * 性别
	 */
	private String gender;
	/**
	 * 认证项目名称
	 */
	private String certificationProjectName;
	
	/**
	 * 角色
	 */
	private String roleType;
	
	/**
	 * Int counterpart to the roleType String. The two are set separately, and this class does not
	 * keep them consistent.
	 */
	private int roleTypeCode;

	
	/**
	 * Unlike the String counts, feedCount is an int and reads 0 until it is set.
	 */
	private int feedCount;
	/**
	 * 项目数量
	 */
	private int proCount;
	

	
	/**
	 * 微光
	 */
	private Feed feed;
	
	/**
	 * 共建项目
	 */
	private Project project;
	/**
	 * 粉丝数量
	 */
	private String fansCount;
	/**
	 * 关注数量
	 */
	private String attentionCount;
	/**
	 * 合作人脉数量
	 */
	private String connectionCount;
	
	private String stateCity;
	
	/**
	 * 籍贯
	 */
	private String homeStateCity;
	/**
	 * 个人成就
	 */
	private String preAchieve;
	/**
	 * 从业经历
	 */
	private String comCount;//有几段从业经历
	
	/**
	 * Stored independently of comCount, and nothing here derives one from the other. A comCount of
	 * "2" may sit beside a list of any length, or beside null.
	 */
	private List<Company> companys;
	
	
	/**
	 * 教育经历
	 */
	private String schCount;
	
	/**
	 * As with companys and comCount, no code in this class ties schools to schCount.
	 */
	private List<School> schools;
	
	/**
	 * Kept as the raw String it was set with; no date parsing happens here.
	 */
	private String regTime;
	
	
	
	/**
	 * 当前用户与 是否好关系 0 -- 非好友 1--好友
	 */
	private int attentionType = 0 ;
	
	
	/**
	 * 当前用户与 是否好关系 0 -- 非好友 1--好友
	 */
	private int connectionType = 0 ;
	
	
	


	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImagepath() {
		return imagepath;
	}

	public void setImagepath(String imagepath) {
		this.imagepath = imagepath;
	}
	
	
	
	public void setSmallImgpath(String smallImgpath) {
		this.smallImgpath = smallImgpath;
	}

	public String getSmallImgpath() {
		return smallImgpath;
	}

	public String getLastLogin() {
		return lastLogin;
	}

	public void setLastLogin(String lastLogin) {
		this.lastLogin = lastLogin;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getUserProRelation() {
		return userProRelation;
	}

	public void setUserProRelation(String userProRelation) {
		this.userProRelation = userProRelation;
	}
	
	

	/**
	 * Returns the stored list reference, so edits by the caller change this profile's list; it is
	 * null until set.
	 */
	public List<String> getSkillDescribe() {
		return skillDescribe;
	}

	public void setSkillDescribe(List<String> skillDescribe) {
		this.skillDescribe = skillDescribe;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getCertificationProjectName() {
		return certificationProjectName;
	}

	public void setCertificationProjectName(String certificationProjectName) {
		this.certificationProjectName = certificationProjectName;
	}

	public String getRoleType() {
		return roleType;
	}

	public void setRoleType(String roleType) {
		this.roleType = roleType;
	}

	public int getFeedCount() {
		return feedCount;
	}

	public void setFeedCount(int feedCount) {
		this.feedCount = feedCount;
	}

	public Feed getFeed() {
		return feed;
	}

	public void setFeed(Feed feed) {
		this.feed = feed;
	}

	public int getProCount() {
		return proCount;
	}

	public void setProCount(int proCount) {
		this.proCount = proCount;
	}
	
	

	/**
	 * Returns the stored Project as is. Project's own toString likewise yields null when all its
	 * fields are empty, so both nested objects can be tested for emptiness the same way.
	 */
	public Project getProject() {
		return project;
	}

	public void setProject(Project project) {
		this.project = project;
	}

	public String getFansCount() {
		return fansCount;
	}

	public void setFansCount(String fansCount) {
		this.fansCount = fansCount;
	}

	public String getAttentionCount() {
		return attentionCount;
	}

	public void setAttentionCount(String attentionCount) {
		this.attentionCount = attentionCount;
	}

	public String getConnectionCount() {
		return connectionCount;
	}

	public void setConnectionCount(String connectionCount) {
		this.connectionCount = connectionCount;
	}

	public String getStateCity() {
		return stateCity;
	}

	public void setStateCity(String stateCity) {
		this.stateCity = stateCity;
	}

	public String getHomeStateCity() {
		return homeStateCity;
	}

	public void setHomeStateCity(String homeStateCity) {
		this.homeStateCity = homeStateCity;
	}

	public String getPreAchieve() {
		return preAchieve;
	}

	public void setPreAchieve(String preAchieve) {
		this.preAchieve = preAchieve;
	}

	public String getComCount() {
		return comCount;
	}

	public void setComCount(String comCount) {
		this.comCount = comCount;
	}

	public List<Company> getCompanys() {
		return companys;
	}

	public void setCompanys(List<Company> companys) {
		this.companys = companys;
	}

	public String getSchCount() {
		return schCount;
	}

	public void setSchCount(String schCount) {
		this.schCount = schCount;
	}

	public List<School> getSchools() {
		return schools;
	}

	public void setSchools(List<School> schools) {
		this.schools = schools;
	}

	public String getRegTime() {
		return regTime;
	}

	public void setRegTime(String regTime) {
		this.regTime = regTime;
	}

	public int getAttentionType() {
		return attentionType;
	}

	public void setAttentionType(int attentionType) {
		this.attentionType = attentionType;
	}

	public int getConnectionType() {
		return connectionType;
	}

	public void setConnectionType(int connectionType) {
		this.connectionType = connectionType;
	}

	public int getRoleTypeCode() {
		return roleTypeCode;
	}

	public void setRoleTypeCode(int roleTypeCode) {
		this.roleTypeCode = roleTypeCode;
	}
	/**
	 * Static, so fastjson can build it inside other replies too (ProjectDetailInfor.project_feed).
	 */
	public static class Feed implements Serializable{
		private static final long serialVersionUID = -6375832213615389989L;

		private String id;
		private String content;
		private String feedImage;


		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getFeedImage() {
			return feedImage;
		}

		public void setFeedImage(String feedImage) {
			this.feedImage = feedImage;
		}

		@Override
		public String toString() {
			 // TextUtils.isEmpty treats null and "" alike, so this returns null when all three
			 // fields are null or empty. For example, id="7", content="" and feedImage=null give
			 // "Feed [id=7, content=, feedImage=null]". With id=null instead, the result is null,
			 // which string concatenation would print as "null".
			 if(TextUtils.isEmpty(id) && TextUtils.isEmpty(content) && TextUtils.isEmpty(feedImage))
				 return null;
			return "Feed [id=" + id + ", content=" + content + ", feedImage=" + feedImage + "]";
		}
		

	}

}
