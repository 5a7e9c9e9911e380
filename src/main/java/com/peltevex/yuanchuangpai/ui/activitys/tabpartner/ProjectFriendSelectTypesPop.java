/*
 * Pops up a grid of project industries read from a raw resource and broadcasts the one the user
 * picks. The constructor registers the window on EventBus and loads ProjectType before
 * initPopupWindow, because initPlace reads its industry list to build the GridViewForProject
 * adapter. Picking a cell marks it in the adapter, stores its index with
 * MyApplication.setFriendFlag, posts "gridFriend:" plus the index on EventBus and closes the
 * window. A strip at the top also closes the window when tapped. setName lets a caller preselect
 * an entry by index after construction.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabpartner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.common.ProjectType;
import com.peltevex.yuanchuangpai.ui.activitys.tabproject.GridViewForProject;
import com.peltevex.yuanchuangpai.ui.activitys.tabproject.ProjectSelectMode;
import com.peltevex.yuanchuangpai.utils.ReadFromLocalUtils;
import com.ypy.eventbus.EventBus;

import java.util.List;

public class ProjectFriendSelectTypesPop extends BusPopupWindow{
	
	/**
	 * @Field mContext : 上下文对象.
	 */
	private Context mContext;
	public View defaultView;
	private LayoutInflater inflater;
	private String service_name;
	private String serviceId;
	/**
	 * @Field dismissView : 点击解散的拖拽布局.
	 */
	private View dismissView;
	/**
	 * @Field projectPlace : 项目方向.
	 */
	private View projectPlace;
	/**
	 * @Field tvProjectPlace : 项目方向的第一个Text.
	 */
	private TextView tvProjectPlace;
	/**
	 * @Field tvProjectPlaceSelect : 项目方向的第二个Text.
	 */
	private TextView tvProjectPlaceSelect;
	/**
	 * @Field gridProjectPlace : 项目方向的GridView.
	 */
	private GridView gridProjectPlace;
	/**
	 * @Field imageDown : 项目方向的下拉图片.
	 */
	private ImageView imageDown;
	/**
	 * @Field listProjectPlace : 项目方向的文本.
	 */
	@SuppressWarnings("unused")
	private List<String> listProjectPlace;
	private List<String> placeValues2;
	private GridViewForProject adapter;
	private ProjectType projectType;
	private ProjectSelectMode selectMode;
	
	/**
	 * @Title : initPopupWindow
	 * @Description : 弹出框布局.
	 */
	private void initPopupWindow(ProjectSelectMode selectMode) {
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		defaultView = inflater.inflate(R.layout.partner_place_select2, null);
		// The inflated layout fills the popup and is made focusable so it can take focus and key
		// input.
		defaultView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(defaultView);
		defaultView.setFocusable(true);
		defaultView.setFocusableInTouchMode(true);
		dismissView = defaultView.findViewById(R.id.view_dismss);

		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		// The dismiss strip spans the display width and a fifth of its height, e.g. 384 pixels on
		// a display 1920 pixels tall.
		ViewGroup.LayoutParams lp = dismissView.getLayoutParams();
		lp.width = wm.getDefaultDisplay().getWidth();
		lp.height = wm.getDefaultDisplay().getHeight() / 5;
		dismissView.setLayoutParams(lp);
		dismissView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		initPlace();
		// Outside touches, focus and a transparent background drawable together let the window
		// close on a touch outside it or on the back key.
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setOutsideTouchable(true);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

	}
	/**
	 * Gives the registered window a String event handler; its empty body ignores every event it
	 * receives.
	 */
	public void onEventMainThread(String status) {

	}

	/**
	 * @Title : resetGridView
	 * @Description : 重置所有格子并选中第一项.
	 */
	private void resetGridView(GridView grid, List<String> listTemp,
			TextView tvSelect,GridViewForProject adapter) {
		// Assumes listTemp is non-empty and that the grid has a laid-out child at each item's
		// index. It styles every cell as unselected, then highlights the first cell and shows its
		// text in tvSelect.
		for (int i = 0; i < listTemp.size(); i++) {
			TextView tv = (TextView) grid.getChildAt(i).findViewById(
					R.id.tvGridItem);
			tv.setBackgroundResource(R.drawable.tag_bg_default);
			tv.setTextColor(Color.BLACK);
		}
		TextView tvSelect2 = (TextView) grid.getChildAt(0).findViewById(
				R.id.tvGridItem);
		tvSelect2.setTextColor(Color.WHITE);
		tvSelect2.setBackgroundResource(R.drawable.tag_bg_selected);
		tvSelect.setText(listTemp.get(0));
		if(adapter!=null){
			adapter.setSelect(listTemp.get(0));
		}
	}

	private void initPlace() {
		projectPlace = defaultView.findViewById(R.id.projectPlace);
		tvProjectPlace = (TextView) projectPlace.findViewById(R.id.topTitleName);
		tvProjectPlaceSelect = (TextView) projectPlace
				.findViewById(R.id.topTitleSelectName);
		// Only the title is shown in the header; the selected-name text and the drop-down arrow
		// are hidden.
		tvProjectPlaceSelect.setVisibility(View.GONE);
		imageDown = (ImageView) projectPlace.findViewById(R.id.downImage);
		imageDown.setVisibility(View.GONE);
		gridProjectPlace = (GridView) projectPlace
				.findViewById(R.id.projectGrid);
		placeValues2 = projectType.getIndustry();
		
		adapter =  new GridViewForProject(mContext, placeValues2,"全部");
		gridProjectPlace
				.setAdapter(adapter);
		tvProjectPlace.setText("项目方向");
		gridProjectPlace.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes placeValues2 directly, e.g. tapping the fourth cell posts
				// "gridFriend:3".
				adapter.setSelect(placeValues2.get(position));
				MyApplication.getInstance().setFriendFlag(position);
				EventBus.getDefault().post("gridFriend:"+position);
				dismiss();
			}

		});
		// A transparent selector keeps the grid from drawing a selection highlight of its own.
		gridProjectPlace.setSelector(new ColorDrawable(Color.TRANSPARENT));// 选中时候grid背景颜色
	}
	public ProjectFriendSelectTypesPop(Context context,
			ProjectSelectMode selectMode) {
		super(context);
		mContext = context;
		this.selectMode = selectMode;
		if(!EventBus.getDefault().isRegistered(this))
		EventBus.getDefault().register(this);
		projectType = ReadFromLocalUtils.readFromRawProjrctPlace(mContext);
		initPopupWindow(selectMode);
	}

	/**
	 * tvIdnex must be a valid index into the industry list; only the adapter's selection changes,
	 * with no event posted and no friend flag stored.
	 */
	public void setName(int tvIdnex) {
		adapter.setSelect(placeValues2.get(tvIdnex));
	}

	public View getDefaultView() {
		return defaultView;
	}

}
