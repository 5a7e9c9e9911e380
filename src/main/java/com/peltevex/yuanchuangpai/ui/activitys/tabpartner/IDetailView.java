/*
 * Declares what a detail screen must offer to the code that fills it. Setters take display values
 * as strings and visibility as booleans. Getters hand out the screen's containers, grid, list and
 * adapter, so a caller can add child views or items to them directly. The interface prescribes no
 * call order and keeps no state of its own.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabpartner;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltevex.android.lib.commons.view.FlowLayout;
import com.peltevex.android.lib.commons.view.MyGrideView;
import com.peltevex.yuanchuangpai.beans.response.RecommendPeople;
import com.peltevex.yuanchuangpai.ui.adapters.RecommendPeopleAdapter;

import java.util.ArrayList;

public interface IDetailView {
    void setProgressbar_isShow(boolean isShow);

    /**
     * Takes the count as an int, unlike setAttentionCount and setFansCount further down, which
     * take a String.
     */
    void handAttentionCount(int count);

    void handFansCount(int count);

    void setProjectIcon(String icon, String position);

    void setProjectNum(String projectNum);

    void setProjectName(String projectName);

    void setProjectDesc(String projectDesc);

    void setProjectCertification_isShow(boolean isShow);

    void setProjectCertification_role(String projectRole);

    void setProjectCertification_name(String projectCertificationName);

    void setMoreOrEditView_isShow(boolean isShow);

    void setBottom_attentionStr(String attentionStr);

    void setBottomAttentionView_isShow(boolean isShow);

    void setBottomAllView_isShow(boolean isShow);

    void setProjectDynamic_isShow(boolean isShow);

    void setProjectDynamicIcon(String icon);

    void setProjectDynamicDesc(String desc);

    void setProjectDynamicNum(String num);

    void setProject_isShow(boolean isShow);

    void setAllWorkExperienceView_isShow(boolean isShow);

    void setAllSchoolExperienceView_isShow(boolean isShow);

    void setAllGoodsView_isShow(boolean isShow);

    void setUser_icon(String user_icon);

    void setUser_Name(String user_name);

    void setUser_info(String user_info);

    void setRegisterTime(String user_registerTime);

    void setSex(String user_sex);

    void setBirthday(String user_birthday);

    void setCurrent_address(String user_current_address);

    void setOrigin_address(String user_origin_address);

    void setHomeTown(String user_homeTown);

    void setRoleType(String user_roleType);

    void setAttentionCount(String user_attentionCount);

    void setFansCount(String user_fansCount);

    void setContactCount(String user_contactCount);

    void setWorkExperience_count(String user_workExperience_count);

    void setSchoolExperience_count(String user_schoolExperience_count);

    void setUser_personDesc(String user_personDesc);

    /**
     * Takes the target view as an argument, so one method can serve any view the caller got from
     * the getters below, alongside the fixed per-section _isShow setters.
     */
    void setView_isShow(View view, boolean isShow);

    /**
     * Returns the concrete ArrayList<RecommendPeople>, and getAdapter returns the
     * RecommendPeopleAdapter, so a caller reaches both through the same interface.
     */
    ArrayList<RecommendPeople> getListRecommend();

    RecommendPeopleAdapter getAdapter();

    /**
     * Takes a second View besides the TextView, so the view that receives the text and the view
     * that is clicked can differ.
     */
    void setTextView(TextView view, View clickView, String text);

    MyGrideView getMyGridView();

    FlowLayout getGoods_container();

    RelativeLayout getRlLayout();

    RelativeLayout getRLContainer();

    LinearLayout getLLContainer();

    LinearLayout getWorkExperience_container();

    LinearLayout getSchoolExperience_container();

    LinearLayout getBottomView();
}
