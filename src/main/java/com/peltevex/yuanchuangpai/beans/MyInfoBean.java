/*
 * Holds the current user's profile as a response bean. MyInfoBean extends BaseRequestResultBean
 * and carries one MyInfo in its data field. MyInfo stores plain values, a list of ProjectInfor
 * entries and one MyInfoFeed. Almost every profile value is kept as a String, including numeric
 * ids, counts, ratios and 0/1 or 1/2 flags, so callers compare them as text and parse them where
 * numbers are needed; only id (long) and meet_expert_count (int) are primitive. No accessor
 * validates, converts or copies anything, so each getter returns what its setter last stored, or
 * null/0 if it was never set.
 */
package com.peltevex.yuanchuangpai.beans;

import java.io.Serializable;
import java.util.List;

/**
 * The only state added on top of BaseRequestResultBean is data, which stays null until setData is
 * called.
 */
public class MyInfoBean extends BaseRequestResultBean
{
    private static final long serialVersionUID = -8297878343574260132L;
    private MyInfo            data;

    public MyInfo getData()
    {
        return data;
    }

    public void setData(MyInfo data)
    {
        this.data = data;
    }

    /**
     * MyInfo is a non-static inner class, so each instance keeps an implicit reference to the
     * MyInfoBean it was created from. It can only be built through an enclosing instance
     * (outer.new MyInfo()), and serializing it also tries to serialize that enclosing bean.
     */
    public class MyInfo implements Serializable
    {
        /**
         * The explicit id keeps serialized MyInfo readable across recompiles; changing it makes
         * older serialized forms fail with InvalidClassException.
         */
        private static final long serialVersionUID = 5182347805639275172L;

        /**
         * Kept apart from the numeric id below; the two are independent fields and nothing here
         * derives one from the other.
         */
        private String           old_id;

        private String           tag;

        /**
         * Stored as text, so checks must compare against "1" or "2" with equals, not ==. An unset
         * value is null, which matches neither.
         */
        private String           is_expert;                // 1,是；2，不是

        /**
         * The only long in the profile. It reads 0 when never set and, unlike the String ids, can
         * never be null.
         */
        private long             id;                       // 源创Id

        private String           name;                     // 用户名称

        private String           email;                    // 用户邮箱

        private String           last_login;               // 上次登陆时间

        private String           role_type;                // 源创角色身份

        /**
         * A text code here, whereas PersonInfoEditBean keeps gender as an int, so moving a value
         * between the two beans needs Integer.parseInt or String.valueOf.
         */
        private String           gender;                   // 性别 1,男 2,女

        private String           experience;               // 创业经验

        private String           hope_repay;               // 希望回报

        private String           work_mode;                // 工作方式

        private String           value_level;              // 对梦想的执着程度

        private String           family_support;           // 家庭支持度

        private String           time_support;             // 投入的时间

        private String           study_experice;           // 教育经历

        private String           work_experice;            // 工作经历

        private String           achievement;              // 所获技能或证书

        private String           motivation;               // 对创业项目非常感兴趣的理由

        private String           investablity;             // 资金投入

        private String           no_charge_keep;           // 保持沟通

        private String           birth_day;                // 出生日期(可选)

        /**
         * Smaller codes mean higher degrees, so ranking by level means comparing parsed values in
         * reverse: 1 ranks above 4.
         */
        private String           highest_education;        // 教育程度 1博士 2硕士 3本科 4本科以下

        /**
         * Counts such as this, view_count, viewme_count and user_connections are strings. Summing
         * or sorting them needs Integer.parseInt, which throws NumberFormatException on null or
         * non-digit text.
         */
        private String           follow_nums;              // 被关注人数

        private String           role_ability;             // 能力

        private String           interest;                 // 兴趣爱好

        private String           skill_describe;

        /**
         * A fraction held as text, e.g. "0.75". A caller parses it with Double.parseDouble and
         * multiplies by 100 to show 75%.
         */
        private String           answer_message_scale;     // 会话回复率 (0-1)

        /**
         * Stored exactly as given; nothing in this class compares it with the clock or expires the
         * data.
         */
        private String           cache_time;               // 缓存过期时间 (经常可能发生变化的数据采用动态缓存时间)

        private String           kaopu_index;              // 靠谱指数

        /**
         * One of three independent image paths, with large_image and small_imgpath; setting one
         * never fills in the others.
         */
        private String           imagepath;                // 用户头像

        private String           large_image;              // 300*300

        private String           skill_title;              // 个人简单介绍(个人领域和能力简介，由用户自主填写)

        private String           pre_achieve;              // 前段时间的一些成绩 有助于筛选相关用户

        /**
         * Set on its own: setPre_achieve does not refresh it, so the two agree only if the source
         * supplies both.
         */
        private String           pre_achieve_short;        // 截取的pre_achieve

        private String           age_range;                // 年龄范围

        /**
         * Two parallel location pairs exist, state_id/city_id and
         * location_state_id/location_city_id. Each has its own accessors and there is no link
         * between them.
         */
        private String           city_id;                  // 所在城市ID

        private String           device_token;             // 移动设备唯一标识符

        private String           view_count;

        private String           university;

        private String           state_id;                 // 所在省ID

        private String           location_state_id;        // 所在省份ID

        private String           location_city_id;         // 所在城市ID

        private String           small_imgpath;

        /**
         * This flag and be_order/my_order use "1"/"0" strings; a null value means the flag was
         * never set and equals neither.
         */
        private String           is_online;                // 在线状态 1:线上 0:线下

        private String           be_order;                 // 当前用户是否被订阅 1:被订阅 0:没有

        private String           my_order;                 // 当前用户是否订阅了此用户 1:订阅了 0:没有

        /**
         * Kept alongside last_login and set independently, so nothing here formats one from the
         * other.
         */
        private String           last_login_str;

        private String           city_name;                // 所在城市名称

        private String           local_name;               // 所在省份名称

        private String           degree;                   // 可见色彩度

        private String           user_connections;         // 用户人脉数量

        private String           viewme_count;             // 最近浏览我的用户数量

        private String           follow_project_cnt;       // 我关注的项目数量

        private String           his_follow_num;

        private String           realname;

        private String           need_updated;             // 是否需要更新信息 0:不需要(设备号没变化) 1:需要(设备号有变化)

        private String           co_will;                  // 对合伙人意愿的要求

        /**
         * my_project_cnt is a separate String, so its value and this list's size are not tied
         * together here.
         */
        private List<ProjectInfor> my_project_image;

        private String           my_project_cnt;           // 我的项目数量

        /**
         * Both bar flags are "0"/"1" strings, and activity_bar_url is stored independently of
         * activity_bar_status.
         */
        private String            service_bar_status;       // 服务栏是否需要红点， 0, 不 ，1，要

        private String            activity_bar_status;      // 活动栏是否需要红点， 0, 不 ，1，要
        
        private String            activity_bar_url;      // 活动栏url

        /**
         * Null until setFeed_data supplies an object, so readers must check it before calling its
         * getters.
         */
        private MyInfoFeed       feed_data;

        private String nation_code;
        
        /**
         * A primitive int, so it defaults to 0 and cannot tell an unset count from a real zero.
         */
        private int meet_expert_count;
        
        public String getNation_code()
        {
            return nation_code;
        }

        public void setNation_code(String nation_code)
        {
            this.nation_code = nation_code;
        }       
        
        public int getMeet_expert_count()
        {
            return meet_expert_count;
        }

        public void setMeet_expert_count(int meet_expert_count)
        {
            this.meet_expert_count = meet_expert_count;
        }

        public String getTag()
        {
            return tag;
        }

        public void setTag(String tag)
        {
            this.tag = tag;
        }

        public String getOld_id()
        {
            return old_id;
        }

        public void setOld_id(String old_id)
        {
            this.old_id = old_id;
        }

        public String getMy_order()
        {
            return my_order;
        }

        public void setMy_order(String my_order)
        {
            this.my_order = my_order;
        }

        public String getIs_expert()
        {
            return is_expert;
        }

        public void setIs_expert(String is_expert)
        {
            this.is_expert = is_expert;
        }

        public String getBe_order()
        {
            return be_order;
        }

        public void setBe_order(String be_order)
        {
            this.be_order = be_order;
        }

        public String getNeed_updated()
        {
            return need_updated;
        }

        public void setNeed_updated(String need_updated)
        {
            this.need_updated = need_updated;
        }

        public long getId()
        {
            return id;
        }

        public void setId(long id)
        {
            this.id = id;
        }

        public String getName()
        {
            return name;
        }

        public void setName(String name)
        {
            this.name = name;
        }

        public String getEmail()
        {
            return email;
        }

        public void setEmail(String email)
        {
            this.email = email;
        }

        public String getLast_login()
        {
            return last_login;
        }

        public void setLast_login(String last_login)
        {
            this.last_login = last_login;
        }

        public String getRole_type()
        {
            return role_type;
        }

        public void setRole_type(String role_type)
        {
            this.role_type = role_type;
        }

        public String getGender()
        {
            return gender;
        }

        public void setGender(String gender)
        {
            this.gender = gender;
        }

        public String getFollow_nums()
        {
            return follow_nums;
        }

        public void setFollow_nums(String follow_nums)
        {
            this.follow_nums = follow_nums;
        }

        public String getRole_ability()
        {
            return role_ability;
        }

        public void setRole_ability(String role_ability)
        {
            this.role_ability = role_ability;
        }

        public String getInterest()
        {
            return interest;
        }

        public void setInterest(String interest)
        {
            this.interest = interest;
        }

        public String getBirth_day()
        {
            return birth_day;
        }

        public void setBirth_day(String birth_day)
        {
            this.birth_day = birth_day;
        }

        public String getHighest_education()
        {
            return highest_education;
        }

        public void setHighest_education(String highest_education)
        {
            this.highest_education = highest_education;
        }

        public String getNo_charge_keep()
        {
            return no_charge_keep;
        }

        public void setNo_charge_keep(String no_charge_keep)
        {
            this.no_charge_keep = no_charge_keep;
        }

        public String getCo_will()
        {
            return co_will;
        }

        public void setCo_will(String co_will)
        {
            this.co_will = co_will;
        }

        public String getInvestablity()
        {
            return investablity;
        }

        public void setInvestablity(String investablity)
        {
            this.investablity = investablity;
        }

        public String getHope_repay()
        {
            return hope_repay;
        }

        public void setHope_repay(String hope_repay)
        {
            this.hope_repay = hope_repay;
        }

        public String getWork_mode()
        {
            return work_mode;
        }

        public void setWork_mode(String work_mode)
        {
            this.work_mode = work_mode;
        }

        public String getMotivation()
        {
            return motivation;
        }

        public void setMotivation(String motivation)
        {
            this.motivation = motivation;
        }

        public String getValue_level()
        {
            return value_level;
        }

        public void setValue_level(String value_level)
        {
            this.value_level = value_level;
        }

        public String getFamily_support()
        {
            return family_support;
        }

        public void setFamily_support(String family_support)
        {
            this.family_support = family_support;
        }

        public String getTime_support()
        {
            return time_support;
        }

        public void setTime_support(String time_support)
        {
            this.time_support = time_support;
        }

        public String getExperience()
        {
            return experience;
        }

        public void setExperience(String experience)
        {
            this.experience = experience;
        }

        public String getStudy_experice()
        {
            return study_experice;
        }

        public void setStudy_experice(String study_experice)
        {
            this.study_experice = study_experice;
        }

        public String getWork_experice()
        {
            return work_experice;
        }

        public void setWork_experice(String work_experice)
        {
            this.work_experice = work_experice;
        }

        public String getAchievement()
        {
            return achievement;
        }

        public void setAchievement(String achievement)
        {
            this.achievement = achievement;
        }

        public String getState_id()
        {
            return state_id;
        }

        public void setState_id(String state_id)
        {
            this.state_id = state_id;
        }

        public String getPre_achieve()
        {
            return pre_achieve;
        }

        public void setPre_achieve(String pre_achieve)
        {
            this.pre_achieve = pre_achieve;
        }

        public String getCity_id()
        {
            return city_id;
        }

        public void setCity_id(String city_id)
        {
            this.city_id = city_id;
        }

        public String getSkill_describe()
        {
            return skill_describe;
        }

        public void setSkill_describe(String skill_describe)
        {
            this.skill_describe = skill_describe;
        }

        public String getAnswer_message_scale()
        {
            return answer_message_scale;
        }

        public void setAnswer_message_scale(String answer_message_scale)
        {
            this.answer_message_scale = answer_message_scale;
        }

        public String getKaopu_index()
        {
            return kaopu_index;
        }

        public void setKaopu_index(String kaopu_index)
        {
            this.kaopu_index = kaopu_index;
        }

        public String getImagepath()
        {
            return imagepath;
        }

        public void setImagepath(String imagepath)
        {
            this.imagepath = imagepath;
        }

        public String getDevice_token()
        {
            return device_token;
        }

        public void setDevice_token(String device_token)
        {
            this.device_token = device_token;
        }

        public String getView_count()
        {
            return view_count;
        }

        public void setView_count(String view_count)
        {
            this.view_count = view_count;
        }

        public String getUniversity()
        {
            return university;
        }

        public void setUniversity(String university)
        {
            this.university = university;
        }

        public String getLocation_state_id()
        {
            return location_state_id;
        }

        public void setLocation_state_id(String location_state_id)
        {
            this.location_state_id = location_state_id;
        }

        public String getLocation_city_id()
        {
            return location_city_id;
        }

        public void setLocation_city_id(String location_city_id)
        {
            this.location_city_id = location_city_id;
        }

        public String getIs_online()
        {
            return is_online;
        }

        public void setIs_online(String is_online)
        {
            this.is_online = is_online;
        }

        public String getLast_login_str()
        {
            return last_login_str;
        }

        public void setLast_login_str(String last_login_str)
        {
            this.last_login_str = last_login_str;
        }

        public String getLarge_image()
        {
            return large_image;
        }

        public void setLarge_image(String large_image)
        {
            this.large_image = large_image;
        }

        public String getSmall_imgpath()
        {
            return small_imgpath;
        }

        public void setSmall_imgpath(String small_imgpath)
        {
            this.small_imgpath = small_imgpath;
        }

        public String getAge_range()
        {
            return age_range;
        }

        public void setAge_range(String age_range)
        {
            this.age_range = age_range;
        }

        public String getCity_name()
        {
            return city_name;
        }

        public void setCity_name(String city_name)
        {
            this.city_name = city_name;
        }

        public String getLocal_name()
        {
            return local_name;
        }

        public void setLocal_name(String local_name)
        {
            this.local_name = local_name;
        }

        public String getSkill_title()
        {
            return skill_title;
        }

        public void setSkill_title(String skill_title)
        {
            this.skill_title = skill_title;
        }

        public String getCache_time()
        {
            return cache_time;
        }

        public void setCache_time(String cache_time)
        {
            this.cache_time = cache_time;
        }

        public String getPre_achieve_short()
        {
            return pre_achieve_short;
        }

        public void setPre_achieve_short(String pre_achieve_short)
        {
            this.pre_achieve_short = pre_achieve_short;
        }

        public String getHis_follow_num()
        {
            return his_follow_num;
        }

        public void setHis_follow_num(String his_follow_num)
        {
            this.his_follow_num = his_follow_num;
        }

        public String getDegree()
        {
            return degree;
        }

        public void setDegree(String degree)
        {
            this.degree = degree;
        }

        public String getUser_connections()
        {
            return user_connections;
        }

        public void setUser_connections(String user_connections)
        {
            this.user_connections = user_connections;
        }

        public String getViewme_count()
        {
            return viewme_count;
        }

        public void setViewme_count(String viewme_count)
        {
            this.viewme_count = viewme_count;
        }

        public String getFollow_project_cnt()
        {
            return follow_project_cnt;
        }

        public void setFollow_project_cnt(String follow_project_cnt)
        {
            this.follow_project_cnt = follow_project_cnt;
        }

        public String getRealname()
        {
            return realname;
        }

        public void setRealname(String realname)
        {
            this.realname = realname;
        }

        /**
         * Returns the stored list object itself, not a copy, so changes a caller makes to it are
         * visible through this bean.
         */
        public List<ProjectInfor> getMy_project_image()
        {
            return my_project_image;
        }

        /**
         * Keeps the caller's list reference as is: later changes to that list show up here, and
         * passing null clears it.
         */
        public void setMy_project_image(List<ProjectInfor> my_project_image)
        {
            this.my_project_image = my_project_image;
        }

        public String getMy_project_cnt()
        {
            return my_project_cnt;
        }

        public void setMy_project_cnt(String my_project_cnt)
        {
            this.my_project_cnt = my_project_cnt;
        }

        public MyInfoFeed getFeed_data()
        {
            return feed_data;
        }

        /**
         * Stores the reference only, so the feed object is shared with the caller rather than
         * copied.
         */
        public void setFeed_data(MyInfoFeed feed_data)
        {
            this.feed_data = feed_data;
        }

		public String getActivity_bar_status() {
			return activity_bar_status;
		}

		public void setActivity_bar_status(String activity_bar_status) {
			this.activity_bar_status = activity_bar_status;
		}

		public String getService_bar_status() {
			return service_bar_status;
		}

		public void setService_bar_status(String service_bar_status) {
			this.service_bar_status = service_bar_status;
		}

		public String getActivity_bar_url() {
	        return activity_bar_url;
        }

		public void setActivity_bar_url(String activity_bar_url) {
			this.activity_bar_url = activity_bar_url;
		}
    }
}
