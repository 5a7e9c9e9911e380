/*
 * Exposes the partner tab's widgets to the code that drives it. Nearly every member is a getter
 * returning a concrete Android or library widget, so callers work on the views directly.
 * setNewVister is the only setter, and it takes an int.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabpartner;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.peltevex.android.lib.widget.pullrefresh.ExpertXListView;

public interface IPartner {

	GridView getLight_grid();

	FrameLayout getProgressView();

	TextView getSortView();

	TextView getFilterView();

	TextView getAllView();

	ImageView getImageViewTipsView();
	
	View getWarnView();

	View getGridView();

	ExpertXListView getListView();


	void setNewVister(int visters);

	RelativeLayout  getRLContainerLayout();
	Button getRealseProjectButton();

	SwipyRefreshLayout getSwipyRefreshLayout();


	TextView getTipsView();


	TextView getTipsAttentionView();
}
