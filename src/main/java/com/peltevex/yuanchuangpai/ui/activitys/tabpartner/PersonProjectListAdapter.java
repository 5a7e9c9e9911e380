/*
 * Feeds a ListView with one row per Project from the list passed in, inflating a row layout and
 * caching its child views in a ViewHolder stored as the view tag. Each getView call rebinds every
 * field of a possibly recycled row: icon or initial-letter placeholder, title, progress, city,
 * update time, cleaned description, industry and comma-separated tag chips. Because rows are
 * reused, every branch sets visibility both ways and clears old tag views before adding new ones.
 * Tapping a row opens ProjectDetailActivity with the project's id under the "projectid" key. Image
 * loading goes through the shared ImageLoader with one set of display options built in the
 * constructor.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabpartner;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.peltevex.android.lib.commons.view.FlowLayout;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.response.Project;
import com.peltevex.yuanchuangpai.ui.activitys.tabproject.ProjectDetailActivity;

import java.util.List;

public class PersonProjectListAdapter extends BaseAdapter {
	private List<Project> projects;
	private Activity activity;
	private DisplayImageOptions options;

	public PersonProjectListAdapter(List<Project> projects, Activity activity) {
		this.projects = projects;
		this.activity = activity;
		// Uses the same default icon while loading, for an empty URI and on failure; images are
		// cached in memory and on disk, scaled exactly to the view, corners rounded with radius 10
		// and EXIF orientation applied.
		options = new DisplayImageOptions.Builder()//
				.showImageOnLoading(R.drawable.icon_project_defaut)//
				.showImageForEmptyUri(R.drawable.icon_project_defaut)//
				.showImageOnFail(R.drawable.icon_project_defaut)//
				.resetViewBeforeLoading(true)//
				.cacheInMemory(true)//
				.cacheOnDisc(true)//
				.imageScaleType(ImageScaleType.EXACTLY)//
				.displayer(new RoundedBitmapDisplayer(10))//
				.considerExifParams(true)//
				.build();// 构建完成
	}

	@Override
	public int getCount() {
		// The count follows the list passed to the constructor; the adapter holds that list, so
		// changes to it show after notifyDataSetChanged.
		return projects.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position; row data is read straight from the projects list in
		// getView.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflating and looking up child views happens only for a new row; a recycled row reuses
		// the ViewHolder found in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(activity, R.layout.view_partner_project_item, null);
			holder.rl_all_item = (RelativeLayout) convertView.findViewById(R.id.rl_all_item);
			holder.iv_project_icon = (ImageView) convertView.findViewById(R.id.iv_project_icon);
			holder.tv_project_name = (TextView) convertView.findViewById(R.id.tv_project_name);
			holder.tv_project_progress = (TextView) convertView.findViewById(R.id.tv_project_progress);
			holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			holder.tv_project_update_time = (TextView) convertView.findViewById(R.id.tv_project_update_time);
			holder.tv_project_desc = (TextView) convertView.findViewById(R.id.tv_project_desc);
			holder.ll_all_tags = (LinearLayout) convertView.findViewById(R.id.ll_all_tags);
			holder.tv_industry = (TextView) convertView.findViewById(R.id.tv_industry);
			holder.flowlayout_tags = (FlowLayout) convertView.findViewById(R.id.flowlayout_tags);
			holder.tv_default_name = (TextView) convertView.findViewById(R.id.tv_default_name);
			holder.ll_fate = (LinearLayout) convertView.findViewById(R.id.ll_fate);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Project project = projects.get(position);
		Log.i("TTT", "project.toString()  " + project.toString());
		// The ll_fate section is hidden on every row, whatever the project holds.
		holder.ll_fate.setVisibility(View.GONE);
		/**
		 * 设置image
		 */
		String title = project.getTitle();
		if (TextUtils.isEmpty(project.getImage_path())) {
			holder.tv_default_name.setVisibility(View.VISIBLE);
			// Cancelling any pending load is needed on a recycled row, or an image requested for
			// an earlier project could finish later and replace the default icon.
			ImageLoader.getInstance().cancelDisplayTask(holder.iv_project_icon);
			holder.iv_project_icon.setImageResource(R.drawable.icon_project_defaut);
			String name;
			if (TextUtils.isEmpty(title)) {
				name = "创";
			} else {
				// The placeholder text is the first character of the title, e.g. "Alpha" gives
				// "A"; with no title a fixed single character is used.
				name = title.substring(0, 1);
			}
			holder.tv_default_name.setText(name);
		} else {
			holder.tv_default_name.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(project.getImage_path(), holder.iv_project_icon, options, new SimpleImageLoadingListener());
		}
		/**
		 * 项目名称
		 */
		setTextView(holder.tv_project_name, project.getTitle());
		setTextView(holder.tv_project_progress, project.getProgress_type());
		setTextView(holder.tv_address, project.getCity());
		setTextView(holder.tv_project_update_time, project.getUpdate_time());
		// Newlines and tabs are removed, not turned into spaces, before trimming: " a\nb\t "
		// becomes "ab". A null description becomes "", which hides the view.
		String trim = project.getDescription() == null ? "" : project.getDescription().replaceAll("\n", "").replaceAll("\t", "").trim();
		setTextView(holder.tv_project_desc, trim);
		setTextView(holder.tv_industry, project.getIndustry_type());
		if (!TextUtils.isEmpty(project.getBetter_point())) {
			// Old chips must be removed first, since a recycled row still holds the tags of the
			// project it showed before.
			holder.flowlayout_tags.removeAllViews();
			holder.flowlayout_tags.setVisibility(View.VISIBLE);
			// Each comma-separated piece becomes one chip, e.g. "fast,cheap" gives two TextViews;
			// pieces are not trimmed, so spaces after commas remain in the text.
			String[] point = project.getBetter_point().split(",");
			for (String tag : point) {
				TextView tv_tag = new TextView(activity);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				tv_tag.setLayoutParams(params);
				tv_tag.setText(tag);
				tv_tag.setPadding(10, 0, 10, 0);
				tv_tag.setTextColor(activity.getResources().getColor(R.color.secondary_text_color));
				tv_tag.setTextSize(11);
				holder.flowlayout_tags.addView(tv_tag);
			}
		} else {
			holder.flowlayout_tags.removeAllViews();
			holder.flowlayout_tags.setVisibility(View.GONE);
		}
		// The tag area is hidden only when both industry and tags are empty; either one alone
		// keeps it visible.
		if (TextUtils.isEmpty(project.getIndustry_type()) && TextUtils.isEmpty(project.getBetter_point())) {
			holder.ll_all_tags.setVisibility(View.GONE);
		} else {
			holder.ll_all_tags.setVisibility(View.VISIBLE);
		}
		// A new listener is set on every bind so the click always uses the project bound at this
		// position, captured as the final local.
		holder.rl_all_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, ProjectDetailActivity.class);
				intent.putExtra("projectid", project.getId());
				Log.i("TTT", "project.getId()---" + project.getId());
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.push_right_in, R.anim.scale_small_out);
			}
		});
		return convertView;
	}

	/**
	 * Shows the view with the text when it is non-empty, otherwise hides it (GONE); on a recycled
	 * row this clears the text left from the previous project.
	 */
	private void setTextView(TextView view, String text) {
		if (!TextUtils.isEmpty(text)) {
			view.setVisibility(View.VISIBLE);
			view.setText(text);
		} else {
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * Holds the child views of one row so findViewById runs once per inflated row and not on every
	 * bind.
	 */
	class ViewHolder {
		private RelativeLayout rl_all_item;
		// 项目头像
		private ImageView iv_project_icon;
		// 项目title
		private TextView tv_project_name;
		// 项目进度
		private TextView tv_project_progress;
		// 地点
		private TextView tv_address;
		// 更新时间
		private TextView tv_project_update_time;
		// 项目描述
		private TextView tv_project_desc;
		// 行业名字
		private TextView tv_industry;
		/**
		 * Wraps both the industry label and the tag flow, so its visibility depends on both of
		 * them.
		 */
		private LinearLayout ll_all_tags;
		private FlowLayout flowlayout_tags;
		/**
		 * Shows the initial character over the default icon when a project has no image path.
		 */
		private TextView tv_default_name;
		private LinearLayout ll_fate;
	}

}
