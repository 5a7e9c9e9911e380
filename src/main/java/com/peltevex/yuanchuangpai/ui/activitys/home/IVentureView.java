package com.peltevex.yuanchuangpai.ui.activitys.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.peltevex.android.lib.widget.pullrefresh.ExpertXListView;
import com.peltevex.yuanchuangpai.beans.response.LabelInfoModel;

import java.util.ArrayList;

/***
 * 创投界面
 */
public interface IVentureView {

	/***
	 * 未加载控件
	 * */
	View getmsgWarn();

	/***
	 * 刷新列表
	 */
	SwipyRefreshLayout getSwipyRefreshLayout();

	/***
	 * 设置刷新头部个数
	 * */
	void setNotifyHeadView(int msgCount);

	/***
	 * 获取刷新的列表
	 * */
	ExpertXListView getListView();

	/***
	 * 设置图片所有者的信息
	 * */
	void setArrayListLabel(ArrayList<LabelInfoModel.LabelInfo> arrayList);

	/***
	 * 所在定位
	 * */
	void setLocationView(int numberPageIndex);

	/***
	 * 获取查看他关注的点击事件
	 * */
	TextView getTipsAttentionView();

	/***
	 * 获取未加载界面提示
	 * */
	TextView getTipsView();

	/***
	 * 获取未加载界面图片
	 * */
	ImageView getImageViewTipsView();

	/***
	 * 外面的布局
	 * */
	RelativeLayout getRLContainerLayout();

	/**异常界面进度
	 * */
	FrameLayout getfl_progressbar();

}
