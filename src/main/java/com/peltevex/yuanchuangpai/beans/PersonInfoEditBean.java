/*
 * Holds editable profile values as serializable state, mostly pairing a code with its display
 * text. The pairs are roleType/roleTypeText, workMode/workModeText, workYear/workYearText and
 * hopeRepay/hopeRepayText, plus the ID strings roleAbility and industry with their text lists.
 * Each pair is two independent fields with plain accessors, so whoever sets a code must also set
 * its text. Numeric codes are primitive ints that default to 0, except roleType, an Integer that
 * can be null.
 */
package com.peltevex.yuanchuangpai.beans;

import com.peltevex.yuanchuangpai.beans.response.ISchool;

import java.io.Serializable;
import java.util.List;

public class PersonInfoEditBean implements Serializable
{
	/**
	 * The explicit id keeps serialized forms compatible across recompiles; changing it makes older
	 * serialized data fail to deserialize.
	 */
	private static final long serialVersionUID = 8380313277594074500L;
	private String						birthday;
	private String						homeStateCity;
	private String						name;
	/**
	 * companys and schools are stored and returned as the same list objects, so edits made through
	 * a getter's result change this bean.
	 */
	private List<ICompany>				companys;
	/**
	 * A single ID string sits beside a List of texts, so the code and its text list are not
	 * one-to-one by type; update both together.
	 */
	private String						roleAbility;			// 角色能力ID
	private List<String>				roleAbilityText;		// 角色能力
	private List<String>				skillDescribe;
	private String						industry;				// 行业ID
	private List<String>				industryText;
	private String						preAchieve;
	private List<ISchool>				schools;
	private String						realname;
	private String						imagepath;
	/**
	 * stateCity and homeStateCity are text labels, separate from the numeric stateId/cityId and
	 * locationStateId/locationCityId; changing an ID does not update any label.
	 */
	private String						stateCity;
	private int							cityId;
	/**
	 * An int here but a String in MyInfo, so copying between the beans needs Integer.parseInt or
	 * String.valueOf.
	 */
	private int							gender;
	private int							id;
	/**
	 * An Integer rather than int, so null can mean unset; auto-unboxing a null from getRoleType
	 * into an int throws NullPointerException.
	 */
	private Integer						roleType;
	private String						roleTypeText;
	private int							stateId;
	private int							locationCityId;
	private int							locationStateId;
	private int							workMode;				// 工作方式
	/**
	 * An unset workYear reads as 0, which the existing comment defines as no experience, so the
	 * two cases look the same.
	 */
	private int							workYear;				// 工作年限 0:代表无经验
	private int							hopeRepay;				// 期望回报
	private String						hopeRepayText;			// 期望回报
	private String						workModeText;			// 工作方式
	private String						workYearText;			// 工作年限
	private String weixin;

    public String getWeixin()
    {
        return weixin;
    }

    public void setWeixin(String weixin)
    {
        this.weixin = weixin;
    }

    public String getWorkYearText()
	{
		return workYearText;
	}

	public void setWorkYearText(String workYearText)
	{
		this.workYearText = workYearText;
	}

	public String getWorkModeText()
	{
		return workModeText;
	}

	public void setWorkModeText(String workModeText)
	{
		this.workModeText = workModeText;
	}

	public String getHopeRepayText()
	{
		return hopeRepayText;
	}

	public void setHopeRepayText(String hopeRepayText)
	{
		this.hopeRepayText = hopeRepayText;
	}

	public int getWorkYear()
	{
		return workYear;
	}

	public void setWorkYear(int workYear)
	{
		this.workYear = workYear;
	}

	public int getWorkMode()
	{
		return workMode;
	}

	public void setWorkMode(int workMode)
	{
		this.workMode = workMode;
	}

	public int getHopeRepay()
	{
		return hopeRepay;
	}

	public void setHopeRepay(int hopeRepay)
	{
		this.hopeRepay = hopeRepay;
	}

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public int getCityId()
	{
		return cityId;
	}

	public void setCityId(int cityId)
	{
		this.cityId = cityId;
	}

	public int getStateId()
	{
		return stateId;
	}

	public void setStateId(int stateId)
	{
		this.stateId = stateId;
	}

	public Integer getRoleType()
	{
		return roleType;
	}

	public void setRoleType(Integer roleType)
	{
		this.roleType = roleType;
	}

	public int getGender()
	{
		return gender;
	}

	public void setGender(int gender)
	{
		this.gender = gender;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getRealname()
	{
		return realname;
	}

	public void setRealname(String realname)
	{
		this.realname = realname;
	}

	public String getBirthday()
	{
		return birthday;
	}

	public void setBirthday(String birthday)
	{
		this.birthday = birthday;
	}

	public String getImagepath()
	{
		return imagepath;
	}

	public void setImagepath(String imagepath)
	{
		this.imagepath = imagepath;
	}

	public String getStateCity()
	{
		return stateCity;
	}

	public void setStateCity(String stateCity)
	{
		this.stateCity = stateCity;
	}

	public String getHomeStateCity()
	{
		return homeStateCity;
	}

	public void setHomeStateCity(String homeStateCity)
	{
		this.homeStateCity = homeStateCity;
	}

	public String getPreAchieve()
	{
		return preAchieve;
	}

	public void setPreAchieve(String preAchieve)
	{
		this.preAchieve = preAchieve;
	}

	public List<String> getSkillDescribe()
	{
		return skillDescribe;
	}

	public void setSkillDescribe(List<String> skillDescribe)
	{
		this.skillDescribe = skillDescribe;
	}

	public int getLocationCityId()
	{
		return locationCityId;
	}

	public void setLocationCityId(int locationCityId)
	{
		this.locationCityId = locationCityId;
	}

	public List<ICompany> getCompanys()
	{
		return companys;
	}

	public void setCompanys(List<ICompany> companys)
	{
		this.companys = companys;
	}

	public List<String> getIndustryText()
	{
		return industryText;
	}

	public void setIndustryText(List<String> industryText)
	{
		this.industryText = industryText;
	}

	public List<ISchool> getSchools()
	{
		return schools;
	}

	public void setSchools(List<ISchool> schools)
	{
		this.schools = schools;
	}

	public String getRoleTypeText()
	{
		return roleTypeText;
	}

	public void setRoleTypeText(String roleTypeText)
	{
		this.roleTypeText = roleTypeText;
	}

	public int getLocationStateId()
	{
		return locationStateId;
	}

	public void setLocationStateId(int locationStateId)
	{
		this.locationStateId = locationStateId;
	}

	public String getRoleAbility()
	{
		return roleAbility;
	}

	public void setRoleAbility(String roleAbility)
	{
		this.roleAbility = roleAbility;
	}

	public String getIndustry()
	{
		return industry;
	}

	public void setIndustry(String industry)
	{
		this.industry = industry;
	}

	public List<String> getRoleAbilityText()
	{
		return roleAbilityText;
	}

	public void setRoleAbilityText(List<String> roleAbilityText)
	{
		this.roleAbilityText = roleAbilityText;
	}
}
