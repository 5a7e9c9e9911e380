/*
 * Carries a user profile record on top of whatever BaseRequestResultBean holds: the profile sits
 * in the nested MyInfo stored in data. MyInfo keeps each profile value as a String, except
 * new_user_info, whose NewUserInfo groups lists of school, company and project entries. Both
 * nested classes are inner (non-static) classes, so a MyInfo is created through a UserEditInfoBean
 * instance and a NewUserInfo through a MyInfo instance, each keeping a reference to its creator.
 * Nothing is validated or converted, so each getter hands back exactly what was last set, or null.
 */
package com.peltevex.yuanchuangpai.beans;

import com.peltevex.yuanchuangpai.beans.response.CompanyDetail;
import com.peltevex.yuanchuangpai.beans.response.SchoolDetail;

import java.io.Serializable;
import java.util.List;

/**
 * Adds one payload field to the inherited result fields; data is null until setData runs, so
 * callers check it before reading the profile.
 */
public class UserEditInfoBean extends BaseRequestResultBean {



    private MyInfo data;

    public MyInfo getData() {
        return data;
    }

    /**
     * Stores the caller's MyInfo by reference, so later changes made through that reference show
     * up in getData.
     */
    public void setData(MyInfo data) {
        this.data = data;
    }

    /**
     * As an inner class, a MyInfo can only be built from an existing UserEditInfoBean (outer.new
     * MyInfo()), and it holds an implicit reference to that outer instance.
     */
    public class MyInfo implements Serializable{



        /**
         * A fixed UID keeps older serialized MyInfo data readable after fields change: fields
         * missing from the stream read as null, and fields no longer declared are skipped.
         */
        private static final long serialVersionUID = 1L;
        /**
         * The fields have package access, so classes in this package can read or write them
         * without the accessors; each accessor below is a plain read or write with no checks.
         */
        String id;
        String name;
        String email;
        String last_login;
        String role_type;
        String gender;
        /**
         * Counts such as follow_nums are kept as text; callers must parse them, and nothing here
         * guarantees the text is numeric.
         */
        String follow_nums;
        String role_ability;
        String interest;
        /**
         * The birth day is stored as whatever text was set; no date format is enforced or checked
         * here.
         */
        String birth_day;
        String highest_education;
        String no_charge_keep;
        String co_will;
        String investablity;
        String hope_repay;
        String work_mode;
        String motivation;
        String value_level;
        String family_support;
        String time_support;
        String experience;
        String study_experice;
        String work_experice;
        String achievement;
        /**
         * state_id and city_id are stored apart from location_state_id and location_city_id;
         * setting one pair leaves the other untouched, so nothing keeps them in step.
         */
        String state_id;
        String pre_achieve;
        String city_id;
        String skill_describe;
        String answer_message_scale;
        String kaopu_index;
        /**
         * imagepath, large_image and small_imgpath are three separate strings; setting one does
         * not fill in or change the others.
         */
        String imagepath;
        String device_token;
        String view_count;
        String university;
        String location_state_id;
        String location_city_id;
        String realname;
        /**
         * The online flag is text: test it with equals, not ==, and allow for null.
         */
        String is_online;
        /**
         * last_login and last_login_str are set independently; updating one does not refresh the
         * other.
         */
        String last_login_str;
        String large_image;
        String small_imgpath;
        String age_range;
        String city_name;
        String local_name;
        String skill_title;
        String cache_time;
        /**
         * pre_achieve_short is not derived from pre_achieve here; both have to be set separately.
         */
        String pre_achieve_short;
        String his_follow_num;
        /**
         * The only non-String member of MyInfo; it stays null until setNew_user_info is called.
         */
        NewUserInfo new_user_info;
        String industry;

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

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getLast_login() {
            return last_login;
        }

        public void setLast_login(String last_login) {
            this.last_login = last_login;
        }

        public String getRole_type() {
            return role_type;
        }

        public void setRole_type(String role_type) {
            this.role_type = role_type;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        /**
         * The value is returned as stored. For "12", Integer.parseInt gives 12, but null or ""
         * makes it throw NumberFormatException, so guard both cases before parsing.
         */
        public String getFollow_nums() {
            return follow_nums;
        }

        public void setFollow_nums(String follow_nums) {
            this.follow_nums = follow_nums;
        }

        public String getRole_ability() {
            return role_ability;
        }

        public void setRole_ability(String role_ability) {
            this.role_ability = role_ability;
        }

        public String getInterest() {
            return interest;
        }

        public void setInterest(String interest) {
            this.interest = interest;
        }

        public String getBirth_day() {
            return birth_day;
        }

        public void setBirth_day(String birth_day) {
            this.birth_day = birth_day;
        }

        public String getHighest_education() {
            return highest_education;
        }

        public void setHighest_education(String highest_education) {
            this.highest_education = highest_education;
        }

        public String getNo_charge_keep() {
            return no_charge_keep;
        }

        public void setNo_charge_keep(String no_charge_keep) {
            this.no_charge_keep = no_charge_keep;
        }

        public String getCo_will() {
            return co_will;
        }

        public void setCo_will(String co_will) {
            this.co_will = co_will;
        }

        public String getInvestablity() {
            return investablity;
        }

        public void setInvestablity(String investablity) {
            this.investablity = investablity;
        }

        public String getHope_repay() {
            return hope_repay;
        }

        public void setHope_repay(String hope_repay) {
            this.hope_repay = hope_repay;
        }

        public String getWork_mode() {
            return work_mode;
        }

        public void setWork_mode(String work_mode) {
            this.work_mode = work_mode;
        }

        public String getMotivation() {
            return motivation;
        }

        public void setMotivation(String motivation) {
            this.motivation = motivation;
        }

        public String getValue_level() {
            return value_level;
        }

        public void setValue_level(String value_level) {
            this.value_level = value_level;
        }

        public String getFamily_support() {
            return family_support;
        }

        public void setFamily_support(String family_support) {
            this.family_support = family_support;
        }

        public String getTime_support() {
            return time_support;
        }

        public void setTime_support(String time_support) {
            this.time_support = time_support;
        }

        public String getExperience() {
            return experience;
        }

        public void setExperience(String experience) {
            this.experience = experience;
        }

        public String getStudy_experice() {
            return study_experice;
        }

        public void setStudy_experice(String study_experice) {
            this.study_experice = study_experice;
        }

        public String getWork_experice() {
            return work_experice;
        }

        public void setWork_experice(String work_experice) {
            this.work_experice = work_experice;
        }

        public String getAchievement() {
            return achievement;
        }

        public void setAchievement(String achievement) {
            this.achievement = achievement;
        }

        public String getState_id() {
            return state_id;
        }

        public void setState_id(String state_id) {
            this.state_id = state_id;
        }

        public String getPre_achieve() {
            return pre_achieve;
        }

        public void setPre_achieve(String pre_achieve) {
            this.pre_achieve = pre_achieve;
        }

        public String getCity_id() {
            return city_id;
        }

        public void setCity_id(String city_id) {
            this.city_id = city_id;
        }

        public String getSkill_describe() {
            return skill_describe;
        }

        public void setSkill_describe(String skill_describe) {
            this.skill_describe = skill_describe;
        }

        public String getAnswer_message_scale() {
            return answer_message_scale;
        }

        public void setAnswer_message_scale(String answer_message_scale) {
            this.answer_message_scale = answer_message_scale;
        }

        public String getKaopu_index() {
            return kaopu_index;
        }

        public void setKaopu_index(String kaopu_index) {
            this.kaopu_index = kaopu_index;
        }

        public String getImagepath() {
            return imagepath;
        }

        public void setImagepath(String imagepath) {
            this.imagepath = imagepath;
        }

        public String getDevice_token() {
            return device_token;
        }

        public void setDevice_token(String device_token) {
            this.device_token = device_token;
        }

        /**
         * Same as follow_nums: the view count is text and needs a null check and a numeric parse
         * before use in arithmetic.
         */
        public String getView_count() {
            return view_count;
        }

        public void setView_count(String view_count) {
            this.view_count = view_count;
        }

        public String getUniversity() {
            return university;
        }

        public void setUniversity(String university) {
            this.university = university;
        }

        public String getLocation_state_id() {
            return location_state_id;
        }

        public void setLocation_state_id(String location_state_id) {
            this.location_state_id = location_state_id;
        }

        public String getLocation_city_id() {
            return location_city_id;
        }

        public void setLocation_city_id(String location_city_id) {
            this.location_city_id = location_city_id;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        /**
         * Returns the raw text of the flag, which is null when never set.
         */
        public String getIs_online() {
            return is_online;
        }

        public void setIs_online(String is_online) {
            this.is_online = is_online;
        }

        public String getLast_login_str() {
            return last_login_str;
        }

        public void setLast_login_str(String last_login_str) {
            this.last_login_str = last_login_str;
        }

        public String getLarge_image() {
            return large_image;
        }

        public void setLarge_image(String large_image) {
            this.large_image = large_image;
        }

        public String getSmall_imgpath() {
            return small_imgpath;
        }

        public void setSmall_imgpath(String small_imgpath) {
            this.small_imgpath = small_imgpath;
        }

        public String getAge_range() {
            return age_range;
        }

        public void setAge_range(String age_range) {
            this.age_range = age_range;
        }

        public String getCity_name() {
            return city_name;
        }

        public void setCity_name(String city_name) {
            this.city_name = city_name;
        }

        public String getLocal_name() {
            return local_name;
        }

        public void setLocal_name(String local_name) {
            this.local_name = local_name;
        }

        public String getSkill_title() {
            return skill_title;
        }

        public void setSkill_title(String skill_title) {
            this.skill_title = skill_title;
        }

        public String getCache_time() {
            return cache_time;
        }

        public void setCache_time(String cache_time) {
            this.cache_time = cache_time;
        }

        public String getPre_achieve_short() {
            return pre_achieve_short;
        }

        public void setPre_achieve_short(String pre_achieve_short) {
            this.pre_achieve_short = pre_achieve_short;
        }

        /**
         * his_follow_num is a separate field from follow_nums; neither getter reads the other.
         */
        public String getHis_follow_num() {
            return his_follow_num;
        }

        public void setHis_follow_num(String his_follow_num) {
            this.his_follow_num = his_follow_num;
        }

        /**
         * The result may be null, so a chain such as getNew_user_info().getSchool_detail() needs a
         * null check on the first step.
         */
        public NewUserInfo getNew_user_info() {
            return new_user_info;
        }

        /**
         * Keeps the given NewUserInfo by reference, so changes to its lists made elsewhere show
         * through this MyInfo.
         */
        public void setNew_user_info(NewUserInfo new_user_info) {
            this.new_user_info = new_user_info;
        }

        public String getIndustry() {
            return industry;
        }

        public void setIndustry(String industry) {
            this.industry = industry;
        }

        /**
         * An inner class of MyInfo: a NewUserInfo needs an existing MyInfo to be constructed
         * (info.new NewUserInfo()). It declares no serialVersionUID, so the JVM computes one from
         * the class shape, and changing its members changes that value.
         */
        public class NewUserInfo implements Serializable{

            /**
             * These are declared as List rather than a concrete type, so any List implementation
             * can be stored; each starts as null.
             */
            List<SchoolDetail> school_detail;
            List<CompanyDetail> company_detail;
            /**
             * The cases list holds ProjectDetail entries, a type from this bean package, while the
             * school and company entries come from the response package.
             */
            List<ProjectDetail> cases_detail;

            /**
             * Returns the stored list itself, so adding to or removing from the result changes
             * this object's contents.
             */
            public List<SchoolDetail> getSchool_detail() {
                return school_detail;
            }

            /**
             * Stores the caller's list without copying, so later edits the caller makes to it are
             * visible here.
             */
            public void setSchool_detail(List<SchoolDetail> school_detail) {
                this.school_detail = school_detail;
            }

            public List<CompanyDetail> getCompany_detail() {
                return company_detail;
            }

            public void setCompany_detail(List<CompanyDetail> company_detail) {
                this.company_detail = company_detail;
            }

            /**
             * Returns the ProjectDetail list as stored; it is null until setCases_detail has been
             * called.
             */
            public List<ProjectDetail> getCases_detail() {
                return cases_detail;
            }

            public void setCases_detail(List<ProjectDetail> cases_detail) {
                this.cases_detail = cases_detail;
            }
        }


    }

}
