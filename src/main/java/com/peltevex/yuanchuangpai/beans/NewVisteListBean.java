/*
 * Carries a list of visitor records. NewVisteListBean extends BaseRequestResultBean and holds
 * VisterInfo entries in data; each entry is a flat set of eighteen String fields with a getter and
 * setter per field. Every value, including ids, times and status codes, is text, so callers parse
 * it or compare with equals. Nothing here validates, converts or copies.
 */
package com.peltevex.yuanchuangpai.beans;

import java.util.List;

public class NewVisteListBean extends BaseRequestResultBean
{

    /**
     * Stored and returned as the same list object. Null (never set) and an empty list are
     * different states that readers must check separately.
     */
    private List<VisterInfo> data;

    public List<VisterInfo> getData()
    {
        return data;
    }

    public void setData(List<VisterInfo> data)
    {
        this.data = data;
    }

    /**
     * A non-static inner class that does not implement Serializable. Each entry keeps an implicit
     * reference to its enclosing NewVisteListBean and can only be built through one (list.new
     * VisterInfo()).
     */
    public class VisterInfo
    {
        private static final long serialVersionUID = 1L;
        /**
         * The fields are package-private, so same-package code can read or write them directly
         * without the accessors.
         */
        String                    city_id;
        String                    device_token;
        String                    email_vali_status;
        /**
         * A String here, while MyInfo.id is a long, so matching a visitor against the current user
         * needs Long.parseLong or String.valueOf.
         */
        String                    id;
        String                    imagepath;
        String                    mobile_vali_status;
        String                    name;
        /**
         * Named online here, whereas MyInfo uses is_online; the two classes share no code for such
         * flags.
         */
        String                    online;
        String                    pre_achieve;
        /**
         * record_time and reg_time are separate text timestamps. Nothing here parses or orders
         * them, so sorting visitors requires the caller to parse them.
         */
        String                    record_time;
        String                    reg_time;
        String                    role_type;
        String                    small_imgpath;
        String                    state_id;
        String                    type;
        String                    value_level;
        String                    view_user;
        String                    work_mode;

        public String getId()
        {
            return id;
        }

        public String getView_user()
        {
            return view_user;
        }

        public void setView_user(String view_user)
        {
            this.view_user = view_user;
        }

        public void setId(String id)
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

        public String getState_id()
        {
            return state_id;
        }

        public void setState_id(String state_id)
        {
            this.state_id = state_id;
        }

        public String getCity_id()
        {
            return city_id;
        }

        public void setCity_id(String city_id)
        {
            this.city_id = city_id;
        }

        public String getReg_time()
        {
            return reg_time;
        }

        public void setReg_time(String reg_time)
        {
            this.reg_time = reg_time;
        }

        public String getWork_mode()
        {
            return work_mode;
        }

        public void setWork_mode(String work_mode)
        {
            this.work_mode = work_mode;
        }

        public String getRole_type()
        {
            return role_type;
        }

        public void setRole_type(String role_type)
        {
            this.role_type = role_type;
        }

        public String getPre_achieve()
        {
            return pre_achieve;
        }

        public void setPre_achieve(String pre_achieve)
        {
            this.pre_achieve = pre_achieve;
        }

        public String getImagepath()
        {
            return imagepath;
        }

        public void setImagepath(String imagepath)
        {
            this.imagepath = imagepath;
        }

        public String getMobile_vali_status()
        {
            return mobile_vali_status;
        }

        public void setMobile_vali_status(String mobile_vali_status)
        {
            this.mobile_vali_status = mobile_vali_status;
        }

        public String getEmail_vali_status()
        {
            return email_vali_status;
        }

        public void setEmail_vali_status(String email_vali_status)
        {
            this.email_vali_status = email_vali_status;
        }

        public String getDevice_token()
        {
            return device_token;
        }

        public void setDevice_token(String device_token)
        {
            this.device_token = device_token;
        }

        public String getRecord_time()
        {
            return record_time;
        }

        public void setRecord_time(String record_time)
        {
            this.record_time = record_time;
        }

        public String getOnline()
        {
            return online;
        }

        public void setOnline(String online)
        {
            this.online = online;
        }

        public String getSmall_imgpath()
        {
            return small_imgpath;
        }

        public void setSmall_imgpath(String small_imgpath)
        {
            this.small_imgpath = small_imgpath;
        }

        public String getValue_level()
        {
            return value_level;
        }

        public void setValue_level(String value_level)
        {
            this.value_level = value_level;
        }

        public String getType()
        {
            return type;
        }

        public void setType(String type)
        {
            this.type = type;
        }
    }

}
