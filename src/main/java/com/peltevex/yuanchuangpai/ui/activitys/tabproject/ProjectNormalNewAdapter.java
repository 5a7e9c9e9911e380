/*
 * Binds a list of project records to list rows. Each row shows a rounded thumbnail, or a
 * placeholder with the title's first character, then a shortened title, the city, a flattened
 * description, an optional recommendation line, and two rows of chips built from the tag list and
 * the comma-separated role types. Rows are recycled through a holder kept in the view tag, so
 * every bind resets visibility and clears both chip containers. CityUtil is initialised in the
 * constructor, before any row looks up its city, and tapping a row opens the detail screen with
 * the project id.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabproject;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.peltevex.android.lib.commons.DeviceInfoUtils;
import com.peltevex.android.lib.commons.view.FlowLayout;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.ProjectInfor;
import com.peltevex.yuanchuangpai.common.AppUtil;
import com.peltevex.yuanchuangpai.ui.activitys.tabproject.createproject.CityUtil;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class ProjectNormalNewAdapter extends BaseAdapter {
	/**
	 * Backing list read by getCount and getView; it must be non-null, and setProList replaces it.
	 */
	private List<ProjectInfor> projects;
	private Activity activity;
	private CityUtil cityUtil;
	private DisplayImageOptions options;
	/**
	 * Edge length in pixels of the requested thumbnail; the constructor overwrites the default 200
	 * with dip2px of 60.
	 */
	private int displayDens = 200;

	public ProjectNormalNewAdapter(List<ProjectInfor> projects, Activity activity) {
		this.projects = projects;
		this.activity = activity;
		
		displayDens = ActivityUtils.dip2px(activity, 60);
		// Shows the loading drawable while loading and on failure. It resets the view before each
		// load so a recycled row never shows the previous image, caches in memory and on disk, and
		// rounds the corners with radius 20.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.project_load)
				.showImageOnFail(R.drawable.project_load).resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).displayer(new RoundedBitmapDisplayer(20))
				.considerExifParams(true).build();
		CityUtil.init(activity);
	}

	@Override
	public int getCount() {
		return projects.size();
	}

	/**
	 * Stores the given list itself rather than a copy; notifyDataSetChanged makes the list re-read
	 * getCount and rebind the visible rows.
	 */
	public void setProList(List<ProjectInfor> list) {
		this.projects = list;
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		ViewHolder holder;
		// A null view means a new row must be inflated and its children looked up once; otherwise
		// the holder saved in the tag is reused.
		if (contentView == null) {
			holder = new ViewHolder();
			contentView = View.inflate(activity, R.layout.view_project_new_item, null);

			holder.rl_all_item = (LinearLayout) contentView.findViewById(R.id.rl_all_item);
			holder.iv_project_icon = (ImageView) contentView.findViewById(R.id.iv_project_icon);
			holder.tv_project_name = (TextView) contentView.findViewById(R.id.tv_project_name);
			holder.tv_address = (TextView) contentView.findViewById(R.id.tv_address);
			holder.tv_project_desc = (TextView) contentView.findViewById(R.id.tv_project_desc);

			holder.ll_all_tags = (LinearLayout) contentView.findViewById(R.id.ll_all_tags);
			holder.flowlayout_tags = (FlowLayout) contentView.findViewById(R.id.flowlayout_tags);
			holder.fl_call_tags = (FlowLayout) contentView.findViewById(R.id.fl_call_tags);
			holder.tv_default_name = (TextView) contentView.findViewById(R.id.tv_default_name);
			holder.tv_recommed = (TextView) contentView.findViewById(R.id.tv_recommed);
			holder.tv_call_tags = (ImageView) contentView.findViewById(R.id.tv_call_tags);
			holder.tv_tag = (ImageView) contentView.findViewById(R.id.tv_tag);
			contentView.setTag(holder);
		} else {
			holder = (ViewHolder) contentView.getTag();
		}
		// Assumes position is within the current list, which holds because getCount reports its
		// size.
		final ProjectInfor pro = projects.get(position);

		String projectName = pro.getTitle();
		// Titles longer than 10 characters keep their first 9 plus "...", so an 11-character title
		// becomes 12 characters; a title of exactly 10 is kept.
		if (!TextUtils.isEmpty(projectName) && projectName.length() > 10) {
			projectName = projectName.substring(0, 9) + "...";
		} 

		holder.tv_recommed.setVisibility(View.VISIBLE);
		//项目图片
		if (!TextUtils.isEmpty(pro.getImage_path())) {
			holder.tv_default_name.setVisibility(View.GONE);
			
			// without query parameters, request a scaled webp thumbnail
			if(pro.getImage_path().contains("?")){
				ImageLoader.getInstance().displayImage(pro.getImage_path(), holder.iv_project_icon, options);
			} else {
				// With displayDens 120, for example, the request becomes path +
				// "?imageView2/0/w/120/h/120/format/webp".
				ImageLoader.getInstance().displayImage(pro.getImage_path()+"?imageView2/0/w/"+displayDens+"/h/"+displayDens+"/format/webp", holder.iv_project_icon, options);
			}						
		} else {
			holder.tv_default_name.setVisibility(View.VISIBLE);
			// Cancels any load still pending from this row's earlier use, so it cannot replace the
			// placeholder later.
			ImageLoader.getInstance().cancelDisplayTask(holder.iv_project_icon);
			// The placeholder drawable is picked by AppUtil from the project id.
			holder.iv_project_icon.setImageResource(AppUtil.getHeadProImagNomalBig(pro.getId()));
			// Puts the first character of the possibly shortened title over the placeholder, or
			// nothing for an empty title.
			holder.tv_default_name.setText(TextUtils.isEmpty(projectName) ? "" : projectName.substring(0, 1));
		}
		
		setTextView(holder.tv_project_name, projectName);

		setTextView(holder.tv_address, CityUtil.findStateCityByIndex(pro.getCity_id()));
		if (pro.getS_description() != null) {
			// Removes newlines and tabs, then trims, so "a\n\tb " is shown as "ab".
			String project_desc = pro.getS_description().replaceAll("\n", "").replaceAll("\t", "").trim();
			setTextView(holder.tv_project_desc, project_desc);
		} else {
			// A null description hides the view.
			setTextView(holder.tv_project_desc, null);
		}

		if (!TextUtils.isEmpty(pro.getRecommended())) {
			holder.tv_recommed.setVisibility(View.VISIBLE);
			holder.tv_recommed.setText(pro.getRecommended());
		} else {
			holder.tv_recommed.setVisibility(View.GONE);
		}

		// A recycled row still holds the previous project's chips, so without this they would pile
		// up.
		holder.flowlayout_tags.removeAllViews();
		holder.flowlayout_tags.setVisibility(View.VISIBLE);
		ArrayList<String> tags = pro.getTags();
		if (tags != null && tags.size() > 0) {
			holder.tv_tag.setVisibility(View.VISIBLE);
			// A single params object is shared by all chips in this row.
			ViewGroup.MarginLayoutParams lp2 = getmarginLayout();
			for (final String tag : tags) {
				TextView tv_tag = getTxtView();
				tv_tag.setText(tag);
				tv_tag.setLayoutParams(lp2);
				holder.flowlayout_tags.addView(tv_tag, lp2);
			}
		} else {
			holder.tv_tag.setVisibility(View.GONE);
		}

		holder.fl_call_tags.removeAllViews();
		holder.fl_call_tags.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(pro.getRole_type())) {
			holder.tv_call_tags.setVisibility(View.VISIBLE);
			// "a,b," gives two chips because split drops trailing empty strings, but "a,,b" gives
			// an empty middle chip.
			String[] role_types = pro.getRole_type().split(",");
			ViewGroup.MarginLayoutParams lp2 = getmarginLayout();
			for (final String rt : role_types) {
				TextView tv_tag = getTxtViewCall();
				tv_tag.setText(rt);
				tv_tag.setLayoutParams(lp2);
				holder.fl_call_tags.addView(tv_tag, lp2);
			}
		} else {
			holder.tv_call_tags.setVisibility(View.GONE);
		}

		// 跳转到项目详情
		holder.rl_all_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The detail screen receives the id under the key "projectid".
				activity.startActivity(
						new Intent(activity, ProjectDetailNewActivity.class).putExtra("projectid", pro.getId()));
			}
		});
		return contentView;
	}

	/**
	 * Builds a tag chip with 5dp horizontal and 2dp vertical padding and 12sp text.
	 */
	private TextView getTxtView() {
		TextView tv_tag = new TextView(activity);
		tv_tag.setBackgroundResource(R.drawable.msg_parnter_sort_bg);
		tv_tag.setPadding(DeviceInfoUtils.fromDipToPx(activity, 5), DeviceInfoUtils.fromDipToPx(activity, 2),
				DeviceInfoUtils.fromDipToPx(activity, 5), DeviceInfoUtils.fromDipToPx(activity, 2));
		tv_tag.setTextColor(activity.getResources().getColor(R.color.black_txt_partner));
		tv_tag.setTextSize(12);
		return tv_tag;
	}
	
	/**
	 * Same chip shape as getTxtView, but with another background and text colour, for role types.
	 */
	private TextView getTxtViewCall() {
		TextView tv_tag = new TextView(activity);
		tv_tag.setBackgroundResource(R.drawable.img_msg_parnter_sort_bg3);
		tv_tag.setPadding(DeviceInfoUtils.fromDipToPx(activity, 5), DeviceInfoUtils.fromDipToPx(activity, 2),
				DeviceInfoUtils.fromDipToPx(activity, 5), DeviceInfoUtils.fromDipToPx(activity, 2));
		tv_tag.setTextColor(activity.getResources().getColor(R.color.main_regist));
		tv_tag.setTextSize(12);
		return tv_tag;
	}

	private ViewGroup.MarginLayoutParams getmarginLayout() {

		// Wrap-content chips spaced 8dp from the left and 5dp from the top, with no right or
		// bottom margin.
		ViewGroup.MarginLayoutParams lp3 = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp3.leftMargin = DeviceInfoUtils.fromDipToPx(activity, 8);
		lp3.rightMargin = 0;
		lp3.topMargin = DeviceInfoUtils.fromDipToPx(activity, 5);
		lp3.bottomMargin = 0;
		return lp3;
	}

	/**
	 * Caches each row's child views so findViewById runs only when a row is inflated.
	 */
	class ViewHolder {
		private LinearLayout rl_all_item;
		private ImageView iv_project_icon;
		private TextView tv_project_name;
		private TextView tv_address;
		private TextView tv_project_desc;
		private LinearLayout ll_all_tags;
		private FlowLayout flowlayout_tags;
		private FlowLayout fl_call_tags;
		private TextView tv_default_name;
		private TextView tv_recommed;
		private ImageView tv_call_tags;
		private ImageView tv_tag;
	}

	// Shows the text, or hides the view when the text is empty
	private void setTextView(TextView text, String value) {
		// TextUtils.isEmpty treats null and "" alike; GONE rather than INVISIBLE lets the hidden
		// field take no space.
		if (!TextUtils.isEmpty(value)) {
			text.setVisibility(View.VISIBLE);
			text.setText(value);
		} else {
			text.setVisibility(View.GONE);
		}
	}

}
