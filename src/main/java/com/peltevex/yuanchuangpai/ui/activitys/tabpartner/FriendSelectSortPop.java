/*
 * A popup that shows a grid of friend sort options read from a local raw resource, with the first
 * option preselected. Tapping an option highlights it and stores its index in the application as
 * the friend sort. The confirm button posts the string "Friendsort" on the default EventBus and
 * closes the popup. The popup registers itself on that bus in the constructor, and its String
 * handler does nothing.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabpartner;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.common.ProjectType;
import com.peltevex.yuanchuangpai.ui.activitys.tabproject.GridViewForProject;
import com.peltevex.yuanchuangpai.ui.activitys.tabproject.ProjectSelectMode;
import com.peltevex.yuanchuangpai.utils.ReadFromLocalUtils;
import com.ypy.eventbus.EventBus;

import java.util.List;

public class FriendSelectSortPop extends BusPopupWindow {

	public View defaultView;
	private View projectPlace;
	private Context mContext;
	private RelativeLayout topLayout;
	private GridView gridProjectPlace;
	private TextView confirmButton;
	private LayoutInflater inflater;
	private GridViewForProject adapter;
	private String serviceId;
	private String service_name;
	private List<String> placeValues2;
	private ProjectType projectType;
	private ProjectSelectMode selectMode;

	public FriendSelectSortPop(Context context, ProjectSelectMode selectMode) {
		super(context);
		mContext = context;
		this.selectMode = selectMode;
		// The isRegistered check keeps a second registration of the same instance from happening.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// This must run before initPopupWindow, because initPlace reads the sort categories from
		// projectType.
		projectType = ReadFromLocalUtils.readFromRawProjrctPlace(mContext);
		initPopupWindow(selectMode);
	}

	private void initPopupWindow(ProjectSelectMode selectMode) {

		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent; explicit MATCH_PARENT layout params are set just below
		// instead.
		defaultView = inflater
				.inflate(R.layout.partner_place_select, null);
		confirmButton = (TextView) defaultView.findViewById(R.id.confirmButton);
		defaultView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(defaultView);
		defaultView.setFocusable(true);
		defaultView.setFocusableInTouchMode(true);
		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Listeners read the chosen sort from the application; the string only signals
				// that the selection is confirmed. Because this popup is registered for String
				// events, its own handler also receives it.
				EventBus.getDefault().post("Friendsort");
				dismiss();
			}
		});

		initPlace();
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Outside touches and focus let the popup close when the user taps outside it.
		this.setOutsideTouchable(true);
		this.setFocusable(true);
		this.setBackgroundDrawable(new ColorDrawable(
				android.R.color.transparent));
	}

	/**
	 * Empty String event handler; it receives every String posted on the default bus, including
	 * "Friendsort".
	 */
	@SuppressWarnings("unused")
	public void onEventMainThread(String source) {

	}

	private void initPlace() {
		projectPlace = defaultView.findViewById(R.id.projectPlace);
		topLayout = (RelativeLayout) projectPlace.findViewById(R.id.topLayout);
		// The shared place-select layout's top bar is hidden in this popup.
		topLayout.setVisibility(View.GONE);
		gridProjectPlace = (GridView) projectPlace
				.findViewById(R.id.projectGrid);
		// The first category is preselected, so an empty list would make get(0) throw.
		placeValues2 = projectType.getSortCategory();
		adapter = new GridViewForProject(mContext, placeValues2,
				placeValues2.get(0));
		gridProjectPlace.setAdapter(adapter);
		gridProjectPlace.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				adapter.setSelect(placeValues2.get(position));

				// Stores the index of the option, not its label. For example, tapping the third
				// option saves 2.
				MyApplication.getInstance().setFriendSort(position);
			}
		});
		// A transparent selector removes the grid's default press highlight; the adapter's
		// setSelect marks the chosen item.
		gridProjectPlace.setSelector(new ColorDrawable(0));

	}

}
