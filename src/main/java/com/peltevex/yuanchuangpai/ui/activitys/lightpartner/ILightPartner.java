/*
 * Lets a list screen expose its refresh layout, progress view, list, error container, tip views,
 * line view and footer view. Code that holds only this interface can then drive loading, empty and
 * error states without knowing the concrete screen.
 */
package com.peltevex.yuanchuangpai.ui.activitys.lightpartner;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.peltevex.android.lib.widget.pullrefresh.ExpertXListView;

public interface ILightPartner {
	public SwipyRefreshLayout getSwipyRefreshLayout();
	public FrameLayout getProgressView();
	public ExpertXListView getListView();
	public RelativeLayout getRLContainerLayout();
	public TextView getTipsView();
	public 	ImageView getImageViewTipsView();
	public 	TextView getTipsAttentionView();
	public View getViewLine();
	public View getFooterView();
}
