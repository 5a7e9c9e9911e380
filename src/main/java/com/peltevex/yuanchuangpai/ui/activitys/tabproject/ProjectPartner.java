/*
 * Contract a host screen implements so shared project-list code can reach its list, tips,
 * progress, sort and filter views and refresh layout.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabproject;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.peltevex.android.lib.widget.pullrefresh.ExpertXListView;
import com.peltevex.yuanchuangpai.beans.response.BannerModel;

import java.util.ArrayList;

public interface ProjectPartner {
	public ExpertXListView getListView();

	public TextView getTipsView();
	
	public Button getButton();

	public FrameLayout getProgressView();
	
	public TextView getTipsAttentionView();
	
	/**
	 * Hands the host the banner entries to show.
	 */
	public void setArrayListBanner(ArrayList<BannerModel.BannerInfo> arrayList);
	
	/**
	 * Hides or shows the banner pager.
	 */
	public void setBannerViewPagerHide(boolean isHide);
	
	public ImageView getImageViewTipsView();

	public RelativeLayout getRLContainerLayout();
	
	public SwipyRefreshLayout getSwipyRefreshLayout();
	
	public TextView getSortView();
	
	public TextView getFilterView();

}
