/*
 * Declares the person-detail screen's contract. Setters receive profile values, mostly as strings,
 * and _isShow setters take a boolean for each section. Getters expose the flow layouts and
 * experience containers, so callers can add child views to them.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabpartner;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.peltevex.android.lib.commons.view.FlowLayout;

public interface IPersonDetail {

    void setProgressbar_isShow(boolean isShow);

    /**
     * Takes a decoded Bitmap, whereas setUser_icon takes a String, so callers can supply the head
     * image either way.
     */
    void setPerfileHeadView(Bitmap bitmap);

    void setUser_icon(String user_icon);

    void setUser_nick(String user_nick);

    /**
     * Gender arrives as an int, unlike the string-valued setters around it.
     */
    void setUser_sex(int gender);

    void setUser_personDesc(String user_personDesc);

    void setAge_brith(String age_brith);

    void setCurrent_address(String user_current_address);

    void setOrigin_address(String origin_address);

    void setMy_goods(String my_goods);

    FlowLayout getAttention_container();

    FlowLayout getGoods_container();

    View getWorkExperience_container();

    View getSchoolExperience_container();

    void setView_isShow(View view, boolean isShow);

    void setTextView(TextView textView, String orderGoods);

    /**
     * Its parameter is named persionJson but is typed boolean, like the other _isShow parameters.
     */
    void setAttention_container_isShow(boolean persionJson);

    void setAllAttentionView_isShow(boolean isShow);

    void setGoods_container_isShow(boolean isShow);

    void setAllGoodsView_isShow(boolean isShow);

    void setWorkExperience_container_isShow(boolean isShow);

    void setAllWorkExperienceView_isShow(boolean isShow);

    void setSchoolExperience_container_isShow(boolean isShow);

    void setAllSchoolExperienceView_isShow(boolean isShow);

    void setReal_name(String real_name);

    void setHopeRepay(String hopeRepay);

    void setWorkMode(String workMode);

    void setWorkTime_count(String work_time);

    void setWeChat(String wechat);

    void setWorkExperience_count(String work_count);

    void setSchoolExperience_count(String school_count);
}
