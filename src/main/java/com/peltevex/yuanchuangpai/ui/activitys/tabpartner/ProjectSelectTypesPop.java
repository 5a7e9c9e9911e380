/*
 * A popup that lists industry values from the locally read ProjectType as a grid of tags and
 * reports the one the user taps. The constructor registers on EventBus and loads projectType
 * before initPopupWindow runs, because initPopupWindow calls initPlace, which reads projectType.
 * initPopupWindow inflates and sizes the content, and initPlace fills the grid and wires the tap
 * handler. A tap highlights the tag, stores the index on the MyApplication singleton, posts
 * "porition:<index>" on the bus and closes the popup. setName can mark a tag as selected in the
 * adapter later.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabpartner;

import android.annotation.SuppressLint;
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

import java.util.ArrayList;
import java.util.List;

public class ProjectSelectTypesPop extends BusPopupWindow {

	public View defaultView;
	private LayoutInflater inflater;
	private Context mContext;
	private View dismissView;

	private String service_name, serviceId;
	private ProjectSelectMode selectMode;
	private TextView tvProjectPlace, tvProjectPlaceSelect;
	private View projectPlace;
	private ProjectType projectType;
	private GridView gridProjectPlace;
	private List<String> placeValues2;
	private ImageView imageDown;
	private GridViewForProject adapter;
	private List<String> listProjectPlace;

	@SuppressWarnings("deprecation")
	@SuppressLint("InflateParams")
	public ProjectSelectTypesPop(Context context, final ProjectSelectMode selectMode2) {
		super(context);
		this.mContext = context;
		this.selectMode = selectMode2;
		// The check keeps a second register call from being made on the default bus for this same
		// instance.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		projectType = ReadFromLocalUtils.readFromRawProjrctPlace(context);

		initPopupWindow(selectMode2);
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("InflateParams")
	private void initPopupWindow(ProjectSelectMode selectMode2) {
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		defaultView = inflater.inflate(R.layout.partner_place_select2, null);
		defaultView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		setContentView(defaultView);

		// 使pop获得焦点
		defaultView.setFocusable(true);
		defaultView.setFocusableInTouchMode(true);
		dismissView = defaultView.findViewById(R.id.view_dismss);
		// The dismiss strip is sized from the raw display: full width and one fifth of the height,
		// so a 1080x1920 screen gives a 1080x384 px strip.
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		ViewGroup.LayoutParams lp = dismissView.getLayoutParams();
		lp.width = wm.getDefaultDisplay().getWidth();
		lp.height = wm.getDefaultDisplay().getHeight()/5;
		dismissView.setLayoutParams(lp);
		dismissView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		initPlace();
		// The popup is as wide as its parent and as tall as its content. Outside touches and focus
		// let it close on taps outside it and receive key events.
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setOutsideTouchable(true);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(
				android.R.color.transparent));

	}

    /**
     * This instance is registered for String events and also posts Strings, so its own "porition:"
     * posts reach this method on the main thread, where they are ignored.
     */
    public void onEventMainThread(String event) {

    }
    
    /**
     * Paints each of the first listValues.size() grid children as unselected, then marks child 0
     * as selected and shows its value in tvSelect and the adapter. It needs at least that many
     * laid-out children and a non-empty list.
     */
    private void resetGridView(GridView gridView, List<String> listValues,
			TextView tvSelect, GridViewForProject adapter) {
		for (int i = 0; i < listValues.size(); i++) {
			TextView tvGridItem = (TextView) gridView.getChildAt(i)
					.findViewById(R.id.tvGridItem);
			tvGridItem.setBackgroundResource(R.drawable.tag_bg_default);
			tvGridItem.setTextColor(Color.BLACK);
		}
		TextView tvGridItem = (TextView) gridView.getChildAt(0).findViewById(
				R.id.tvGridItem);
		tvGridItem.setTextColor(Color.WHITE);
		tvGridItem.setBackgroundResource(R.drawable.tag_bg_selected);
		tvSelect.setText(listValues.get(0));
		if (adapter != null) {
			adapter.setSelect(listValues.get(0));
		}
	}
    
    @SuppressWarnings("deprecation")
	private void initPlace() {
		projectPlace = defaultView.findViewById(R.id.projectPlace);
		// The title row comes from the included projectPlace layout. Its selected-name label and
		// arrow are hidden, so only the title and the grid show.
		tvProjectPlace = (TextView) projectPlace
				.findViewById(R.id.topTitleName);
		tvProjectPlaceSelect = (TextView) projectPlace
				.findViewById(R.id.topTitleSelectName);
		tvProjectPlaceSelect.setVisibility(View.GONE);

		imageDown = (ImageView) projectPlace.findViewById(R.id.downImage);
		imageDown.setVisibility(View.GONE);
		gridProjectPlace = (GridView) projectPlace
				.findViewById(R.id.projectGrid);
		placeValues2 = projectType.getIndustry();
		// The copy keeps the adapter's list index-aligned with placeValues2. The click handler
		// depends on this, because it maps grid positions straight into placeValues2.
		listProjectPlace = new ArrayList<String>();
		for (int i = 0; i < placeValues2.size(); i++) {
			listProjectPlace.add(placeValues2.get(i));
		}
		// The adapter gets its own label as the initial selection rather than any industry value.
		adapter = new GridViewForProject(mContext,
				listProjectPlace, "全部");
		gridProjectPlace.setAdapter(adapter);
		tvProjectPlace.setText("项目方向");

		gridProjectPlace
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View view,
							final int position, long arg3) {

						TextView tvgridItem;
						// The tapped cell is restyled itself; only laid-out cells are repainted, as
						// the adapter styles the others when they are shown.
						View item = view;
						for (int i = 0; i < gridProjectPlace
								.getChildCount(); i++) {
							tvgridItem = (TextView) gridProjectPlace
									.getChildAt(i).findViewById(
											R.id.tvGridItem);
							tvgridItem
									.setBackgroundResource(R.drawable.tag_bg_default);
							tvgridItem.setTextColor(Color.BLACK);
						}
						TextView tvTitle = (TextView) item
								.findViewById(R.id.tvGridItem);
						tvTitle.setTextColor(Color.WHITE);
						tvTitle.setBackgroundResource(R.drawable.tag_bg_selected);

						// Both fields get the same industry string for the tapped position, for
						// example the entry at index 3.
						serviceId = placeValues2.get(position);
						service_name = placeValues2.get(position);
						adapter.setSelect(placeValues2.get(position));
						// The index is stored on the application singleton and then posted, so a
						// subscriber handling "porition:3" can already read flag 3 there.
						MyApplication.getInstance().setProjectFlag(position);
						System.out.println("tabPosition============="+position);
						EventBus.getDefault().post("porition:"+position);

						dismiss();

					}

				});
		// A fully transparent selector keeps the grid's default press highlight from covering the
		// tag backgrounds.
		gridProjectPlace.setSelector(new ColorDrawable(0));
	}
	/**
	 * Marks an industry as selected only in the adapter. Nothing is repainted or posted, and
	 * position must be a valid index into placeValues2, or get throws IndexOutOfBoundsException.
	 */
	public void setName(int position){
		adapter.setSelect(placeValues2.get(position));
	}
	public View getDefaultView() {
		return defaultView;
	}

}
