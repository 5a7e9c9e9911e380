/*
 * Declares what a feed-detail screen exposes to the code that drives it. It has getters for the
 * comment and praise SwipyRefreshLayout controls, the praise button and the no-result view. It has
 * setters that fill the header (owner, location, time, content, pictures), the linked project
 * block, the praise avatars and counts, and the loading, network-error and load-more states. Many
 * values, including counts and some show or hide flags such as setPicturesLayout_isShow and
 * setChangeLikeType, are passed as Strings, while other flags are booleans.
 */
package com.peltevex.yuanchuangpai.ui.activitys.home;

import android.view.View;
import android.widget.TextView;

import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.peltevex.yuanchuangpai.beans.FeedPraise;
import com.peltevex.android.lib.commons.view.image.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/***
 * 动态详情
 */
public interface IFeedDetailView {

	/***
	 * 获取刷新加载控件
	 * */
	SwipyRefreshLayout getSwipyRefreshLayout_comment();

	/***
	 * 刷新加载控件
	 * 动态赞
	 * */
	SwipyRefreshLayout getSwipyRefreshLayout_praise();

	/**赞按钮
	 * */
	View getIv_praise();
	/**获取未加载的界面
	 * */
	TextView getnoReltView();
	
	/***
	 * 动态详情头部的总评论数
	 * */
	void setComment_count(String txt);

	/***
	 * 动态详情头部总赞数
	 * */
	void setLike_count(String txt);

	/***
	 * 发送--按钮点击状态
	 * */
	void setSendButtonClick(boolean b_flag);

	/***
	 * 评论界面展示的列表
	 * */
	void setLikes(List<FeedPraise> arrayList);

	/***
	 * 动态详情 头部 头像
	 * */
	void setFeed_Owner_headview(String logo_url, String uid);

	/***
	 * 区/市
	 * */
	void setState_city_feed(String txt);

	/***
	 * 动态详情的作者名
	 * */
	void setFeed_Owner_name(String txt);

	/***
	 * 动态详情头部 行业职责
	 * */
	void setUser_type(String txt);

	/***
	 * 动态提交的时间描述
	 * */
	void setPublic_time(String txt);

	/***
	 * 动态详情头部描述y
	 * */
	void setContent(String mcontent, String flags, String id);

	/***
	 * 动态图片
	 * */
	void setPictures(ArrayList<String> pictures);

	/**
	 * 设置是否显示图片布局
	 */
	void setPicturesLayout_isShow(String isShow);

	/***
	 * 动态详情 项目内容提示
	 * */
	void setProj_View_isShow(boolean showFlag);

	/***
	 * 动态详情 项目内容头像
	 * */
	void setProj_logo(String proj_logo, String proj_name);

	/***
	 * 动态详情 项目内容：角色信息
	 * */
	void setProj_role_type(String role_type);

	/***
	 * 动态详情 项目内容：项目名称
	 * */
	void setProject_name(String proj_name);

	/***
	 * 动态详情 项目内容:项目介绍
	 * */
	void setProj_desription(String content, String proj_name);

	/***
	 * 设置初始化的赞 头像列表
	 * */
	void setInitPriase(String will_like_count);

	/***
	 * 设置动态详情头部点赞方式
	 * */
	void setChangeLikeType(String flag);

	/***
	 * 刷新列表
	 * */
	void addViewPraises(List<FeedPraise> handle_jsonArray, int size);

	/**
	 * Has the same parameter shape as addViewPraises: a list of FeedPraise plus a separate int
	 * size, which a caller may set independently of the list's own length.
	 */
	void addViewPraises_top(List<FeedPraise> handle_jsonArray, int size);

	/***
	 * 添加底部未加载完成界面
	 * */
	void addfootView(int size);

	/***
	 * 去掉网络信号不好的界面..
	 * */
	void removeno_wifidata();

	/***
	 * 是否显示他关注的项目
	 * */
	void setAttText();

	/***
	 * 指定列表displaydata
	 * */
	void setSelection();

	/***
	 * 评论界面的输入框
	 * */
	void setEditContent();

	/***
	 * 头部动态赞界面
	 * */
	void setLikes_top(CopyOnWriteArrayList<FeedPraise> likes_new);

	/**
	 * Takes no arguments, like setSelection, so the implementation alone decides which position is
	 * selected.
	 */
	void setSelection_praise();

	/**
	 * Its only input is an id passed as a String.
	 */
	void setAttion(String ptid);

	/***
	 * 设置列表动态赞头像
	 * */
	void setTextView(TextView view, View view2, String count);

	/**
	 * This and the next four setters take only Strings and carry a _feed suffix alongside the
	 * similarly named project setters above.
	 */
	void setProj_description_feed(String content);

	/**
	 * Declared with a lowercase "setproj" prefix; an implementation must use this exact spelling
	 * to satisfy the interface.
	 */
	void setproj_Industry_type_feed(String ptype);

	/**
	 * Same single-String shape as setProj_role_type.
	 */
	void setProj_role_type_feed(String role_type);

	/**
	 * Unlike setProject_name, its parameter is declared as uname.
	 */
	void setproj_name_feed(String uname);

	/**
	 * Unlike setProj_logo, whose second argument is a project name, this takes a uid as its second
	 * argument, like setFeed_Owner_headview.
	 */
	void setProj_logo_feed(String pro_logo, String uid);

	/***
	 * 设置被浏览项目
	 * */
	void setProj_feed_View_isShow(boolean showFlag);

	/***
	 * 设置被关注
	 * 是否显示关注按钮
	 * */
	void setActtion_View_isShow(boolean showFlag);

	/**
	 * 设置是否显示加载进度条
	 */
	void setProgressbar_isShow(boolean isShow);

	/**
	 * 设置是否显示网络异常布局
	 */
	void setnoReultView_isShow(boolean isShow);

	/**
	 * 是否显示右侧的图片
	 */
	void setSwithLeftImage_isShow(boolean isShow);

	/**
	 * 设置赞人数
	 */
	void setPraiseCount(String praiseCountStr, int praisecount);

	/**
	 * 设置头像
	 *
	 * @param headview_feed
	 * @param logo          头像链接
	 * @param streamId      uid
	 */
	void setHeadviewImage(CircleImageView headview_feed, String logo, String streamId);

	/**
	 * 是否显示加载更多
	 *
	 * @param isShow
	 */
	void setListView_isShow(boolean isShow);


}
