/*
 * View getters that InvitedRecordFragment implements, exposing its refresh layout, progress view,
 * list, error container and three tip views so list-loading code can switch loading, empty and
 * error states. It has the same set as ILightPartner without the line and footer views.
 */
package com.peltevex.yuanchuangpai.ui.activitys.lightpartner;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.peltevex.android.lib.widget.pullrefresh.ExpertXListView;

public interface IinvitedRecord {
	public SwipyRefreshLayout getSwipyRefreshLayout();
	public FrameLayout getProgressView();
	public ExpertXListView getListView();
	public RelativeLayout getRLContainerLayout();
	public TextView getTipsView();
	public 	ImageView getImageViewTipsView();
	public 	TextView getTipsAttentionView();
}
