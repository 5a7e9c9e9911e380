/*
 * A popup for picking a region from the state list in the locally read ProjectType, shown as a
 * grid of names. initPlace preselects the entry whose id and state code both match the passed
 * SeclecteModle, or uses a fixed label when none match. A tap writes the entry's id and state code
 * into the SeclecteModle and the MyApplication singleton, posts "place2" and then "cityNameSearch"
 * followed by the name, and closes the popup. The constructor loads projectType before
 * initPopupWindow, because initPlace, called from there, reads it.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabpartner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.common.ProjectType;
import com.peltevex.yuanchuangpai.beans.common.SeclecteModle;
import com.peltevex.yuanchuangpai.beans.common.TypeValue;
import com.peltevex.yuanchuangpai.ui.activitys.tabproject.GridViewForProject;
import com.peltevex.yuanchuangpai.utils.ReadFromLocalUtils;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SearchSelectPlacePop extends BusPopupWindow {

	public View defaultView;
	private LayoutInflater inflater;
	private Context mContext;
	private View dismissView;

	private TextView btnConfirm;
	private TextView btnCanCle;
	private TextView tvProjectPlace, tvProjectPlaceSelect;
	private View projectPlace;
	private ProjectType projectType;
	private GridView gridProjectPlace;
	private List<TypeValue> placeValues;
	private ImageView imageDown;
	private GridViewForProject adapter;
	private SeclecteModle selectMode;
	private List<String> listProjectPlace;
	/**
	 * These hold the id and state code of the last tapped entry and stay 0 until a tap sets them.
	 */
	private int state_id, city_id;

	@SuppressWarnings("deprecation")
	@SuppressLint("InflateParams")
	public SearchSelectPlacePop(Context context, final SeclecteModle seclected) {
		super(context);
		this.mContext = context;
		this.selectMode = seclected;
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		projectType = ReadFromLocalUtils.readFromRawProjrctPlace(context);

		initPopupWindow(seclected);
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("InflateParams")
	private void initPopupWindow(SeclecteModle seclected) {
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		defaultView = inflater.inflate(R.layout.partner_place_select, null);
		defaultView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		setContentView(defaultView);

		// 使pop获得焦点
		defaultView.setFocusable(true);
		defaultView.setFocusableInTouchMode(true);
		dismissView = defaultView.findViewById(R.id.view_dismss);
		dismissView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// Both footer buttons are hidden, so only a grid tap or the dismiss strip closes the
		// popup.
		btnCanCle = (TextView) defaultView.findViewById(R.id.bt_reset);
		btnCanCle.setVisibility(View.GONE);
		btnConfirm = (TextView) defaultView
				.findViewById(R.id.confirmButton);
		btnConfirm.setVisibility(View.GONE);
		// Writes the last tapped ids, posts "place2", then posts one "cityNameSearch" event for
		// each state entry matching both ids. Duplicate matches post several times, and no match
		// posts none.
		btnConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectMode.setCity_id(city_id);
				selectMode.setState_id(state_id);
				// The application stores the ids as strings, so city id 12 becomes "12".
				MyApplication.getInstance().setCity_id(city_id + "");
				MyApplication.getInstance().setState_id(state_id + "");
				EventBus.getDefault().post("place2");
				for (int i = 0; i < placeValues.size(); i++) {
					if (selectMode.getCity_id() == placeValues.get(i).getId()
							&& selectMode.getState_id() == placeValues.get(i)
									.getState_code()) {
						EventBus.getDefault().post(
								"cityNameSearch" + placeValues.get(i).getName());
					}
				}

				dismiss();

			}
		});
		initPlace();
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setOutsideTouchable(true);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

	}

	/**
	 * Own String posts such as "place2" also arrive here, because this instance is registered for
	 * Strings, and they are ignored.
	 */
	public void onEventMainThread(String event) {

	}

	@SuppressWarnings("deprecation")
	private void initPlace() {
		projectPlace = defaultView.findViewById(R.id.projectPlace);
		tvProjectPlace = (TextView) projectPlace
				.findViewById(R.id.topTitleName);
		tvProjectPlaceSelect = (TextView) projectPlace
				.findViewById(R.id.topTitleSelectName);
		imageDown = (ImageView) projectPlace.findViewById(R.id.downImage);
		imageDown.setVisibility(View.GONE);
		gridProjectPlace = (GridView) projectPlace
				.findViewById(R.id.projectGrid);
		placeValues = projectType.getState();
		listProjectPlace = new ArrayList<String>();
		for (int i = 0; i < placeValues.size(); i++) {
			listProjectPlace.add(placeValues.get(i).getName());
		}
		// The loop does not break, so if several entries match both ids, the last one's name
		// becomes the label and the adapter's initial selection.
		String cityName = "全部";
		for (int i = 0; i < placeValues.size(); i++) {
			if (selectMode.getCity_id() == placeValues.get(i).getId()
					&& selectMode.getState_id() == placeValues.get(i)
							.getState_code()) {
				cityName = placeValues.get(i).getName();
			}
		}
		tvProjectPlaceSelect.setText(cityName);
		adapter = new GridViewForProject(mContext,
				listProjectPlace, cityName);
		gridProjectPlace.setAdapter(adapter);
		tvProjectPlace.setText("地区");

		gridProjectPlace
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							final int position, long arg3) {

						@SuppressWarnings("unused")
						View item = gridProjectPlace.getChildAt(position);

						// The grid position indexes placeValues directly, because listProjectPlace
						// was built from it in the same order.
						city_id = placeValues.get(position).getId();
						state_id = placeValues.get(position).getState_code();
						tvProjectPlaceSelect.setText(placeValues.get(position)
								.getName());
						adapter.setSelect(placeValues.get(position).getName());
						// The shared SeclecteModle is changed in place, so the caller holding it
						// sees the new ids without any event.
						selectMode.setCity_id(city_id);
						selectMode.setState_id(state_id);
						MyApplication.getInstance()
								.setCity_id(city_id + "");
						MyApplication.getInstance()
								.setState_id(state_id + "");
						// "place2" is posted after the ids are stored, so its subscribers can read
						// the new values from the singleton. The name event follows it.
						EventBus.getDefault().post("place2");
						EventBus.getDefault().post(
								"cityNameSearch" + placeValues.get(position).getName());
						dismiss();

					}

				});
		// A transparent selector leaves the adapter's own highlighting visible.
		gridProjectPlace.setSelector(new ColorDrawable(0));
	}

	public View getDefaultView() {
		return defaultView;
	}

}
