/*
 * Shows a list of RecommendProject as rows with a project image, state, progress type, industry
 * type and description, and opens ProjectDetailNewActivity for that project's id when the row's
 * main layout is tapped. getView reuses rows through a ViewHolder kept in the view tag. Every row
 * shares one set of image options built in the constructor. A project with an image path loads it
 * through ImageLoader. Without a path, the row shows a default icon with the description's first
 * character on top.
 */
package com.peltevex.yuanchuangpai.ui.adapters;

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
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.RecommendProject;
import com.peltevex.yuanchuangpai.ui.activitys.tabproject.ProjectDetailNewActivity;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;

import java.util.ArrayList;

public class RecommendProjectAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<RecommendProject> project_list;
	private DisplayImageOptions options;
	/**
	 * Pixel size used for both width and height in the resize query; the constructor replaces the
	 * 200 default with 70dp in pixels.
	 */
	private int displayDens = 200;// 图片请求的像素尺寸

	public RecommendProjectAdapter(ArrayList<RecommendProject> project_list,
			Activity activity) {
		this.project_list = project_list;
		this.activity = activity;
		
		displayDens = ActivityUtils.dip2px(activity, 70);
		// Built once and shared by all rows because the placeholder is fixed. Images are cached in
		// memory and on disk, stretched to the view size, and drawn with rounded corners of radius
		// 20.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.project_load)
				.showImageForEmptyUri(R.drawable.project_load)
				.showImageOnFail(R.drawable.project_load)
				.resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new RoundedBitmapDisplayer(20))
				.considerExifParams(true).build();
	}

	@Override
	public int getCount() {
		// A null list yields zero rows; getItem and getView index the list without checking it.
		return project_list == null ? 0 : project_list.size();
	}

	@Override
	public Object getItem(int position) {
		return project_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(activity,
					R.layout.activity_project_recommend, null);
			holder.rl_all_item = (LinearLayout) convertView
					.findViewById(R.id.rl_all_item);
			holder.iv_project_icon = (ImageView) convertView
					.findViewById(R.id.iv_project_icon);
			holder.tv_default_name = (TextView) convertView
					.findViewById(R.id.tv_default_name);
			holder.tv_address = (TextView) convertView
					.findViewById(R.id.tv_address);
			// This field is bound to the tv_industry view and is later given the industry type,
			// while tv_section shows the progress type.
			holder.tv_project_progress = (TextView) convertView
					.findViewById(R.id.tv_industry);
			holder.tv_section = (TextView) convertView
					.findViewById(R.id.tv_section);
			holder.tv_project_desc = (TextView) convertView
					.findViewById(R.id.tv_project_desc);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The project is not null-checked; a null entry throws on the image path lookup below.
		final RecommendProject project = project_list.get(position);
		// 加载图片
		if (!TextUtils.isEmpty(project.getImage_path())) {
			// Hides the first-character overlay, which a recycled row may have made visible for a
			// project without an image.
			holder.tv_default_name.setVisibility(View.GONE);
			// A path that already contains a query string is used unchanged. Otherwise a resize
			// query is appended: for example, "b.png" with displayDens 210 becomes
			// "b.png?imageView2/0/w/210/h/210/format/webp".
			if (project.getImage_path().contains("?")) {
				ImageLoader.getInstance().displayImage(
						project.getImage_path(), holder.iv_project_icon,
						options);
			} else {
				ImageLoader.getInstance().displayImage(
						project.getImage_path() + "?imageView2/0/w/"
								+ displayDens + "/h/" + displayDens
								+ "/format/webp", holder.iv_project_icon,
						options);
			}
		} else {
			// 无图片时显示默认图标和描述首字
			holder.tv_default_name.setVisibility(View.VISIBLE);
			// Cancels any load still pending from this recycled view's earlier project, so a late
			// result cannot replace the default icon set next.
			ImageLoader.getInstance().cancelDisplayTask(holder.iv_project_icon);
			holder.iv_project_icon
					.setImageResource(R.drawable.icon_project_defaut);
			// Shows the first character of the description, or nothing when the description is
			// null or empty.
			holder.tv_default_name.setText(TextUtils.isEmpty(project.getDescription()) ? ""
					: project.getDescription().substring(0, 1));
		}
		
		
		// 加载项目地址
		holder.tv_address.setText(project.getState());
		holder.tv_section.setText(project.getProgress_type());
		holder.tv_project_progress.setText(project.getIndustry_type());
		holder.tv_project_desc.setText(project.getDescription());

		// Only the rl_all_item layout receives the click, and the listener is set again on each
		// bind to capture this row's project; the id goes in the "projectid" extra.
		holder.rl_all_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(activity,ProjectDetailNewActivity.class).putExtra("projectid", project.getId()));
			}
		});

		return convertView;
	}

	/**
	 * Holds the row's child views, found once when the row is inflated.
	 */
	class ViewHolder {
		private LinearLayout rl_all_item;// item 背景底板
		private ImageView iv_project_icon;// 项目图片控件
		private TextView tv_default_name;// 无图片时显示的描述首字
		private TextView tv_address;// 项目地址
		private TextView tv_section;// 项目进度类型
		private TextView tv_project_progress;// 行业类型
		private TextView tv_project_desc;// 项目描述

	}

}
