/*
 * Exposes a screen's progress view, error container, list, swipe-refresh layout and three error
 * tip views. Code such as BusinessGroupPrensenter, which the fragment below builds with itself,
 * can then work with these views without the concrete class.
 */
package com.peltevex.yuanchuangpai.ui.activitys.friend;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.peltevex.android.lib.widget.pullrefresh.ExpertXListView;

public interface IBusinessCircle {
   public FrameLayout getProgressView();
   public LinearLayout getRLContainerLayout();
   public ExpertXListView getListView();
   public SwipyRefreshLayout getSwipyRefreshLayout();
   
   public TextView  getTipsView();
   public TextView  getTipsAttentionView();
   public ImageView getImageViewTipsView();
}
