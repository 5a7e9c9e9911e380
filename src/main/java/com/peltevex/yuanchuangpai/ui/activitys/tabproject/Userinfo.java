/*
 * Serializable holder for a user's name, value level, avatar path, id and achievement text, all
 * kept as strings with plain getters and setters.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabproject;

import java.io.Serializable;

public class Userinfo implements Serializable {
    /**
     * The fixed serial version keeps serialized copies readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;
    private String name; //用户名
    private String value_level; //价值等级
    private String imagepath; //头像
    private String id; // 用户id
    private String pre_achieve; //业绩

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue_level() {
        return value_level;
    }

    public void setValue_level(String value_level) {
        this.value_level = value_level;
    }

    public String getImagepath() {
        return imagepath;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPre_achieve() {
        return pre_achieve;
    }

    public void setPre_achieve(String pre_achieve) {
        this.pre_achieve = pre_achieve;
    }

    @Override
    public String toString() {
        return "UserinforBean [name=" + name + ", value_level=" + value_level + ", imagepath=" + imagepath + ", id="
                + id + ", pre_achieve=" + pre_achieve + "]";
    }
}
