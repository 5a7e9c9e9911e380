/*
 * Binds a list of ProjectInfor items to recycled project rows. getView inflates a row once and
 * caches its child views in a ViewHolder tag. On every call it refills the row: name, icon or
 * initial, progress, city from CityUtil, relative update time from GetTime, description, match
 * score and comma-separated tags. Because rows are reused, each text field is either set or hidden
 * through setTextView, and tag views are cleared before they are refilled. Tapping a row opens
 * ProjectDetailActivity with the project id.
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
import com.peltevex.android.lib.commons.view.FlowLayout;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.ProjectInfor;
import com.peltevex.yuanchuangpai.ui.activitys.tabproject.createproject.CityUtil;

import java.util.List;

public class ProjectNormalAdapter extends BaseAdapter
{

	/**
	 * Assigned by reference and not copied, so getCount and getView read the list's current
	 * contents.
	 */
	private List<ProjectInfor> projects;
	private Activity activity;
	private CityUtil cityUtil;
	private DisplayImageOptions options;

	public ProjectNormalAdapter(List<ProjectInfor> projects, Activity activity)
	{
		this.projects = projects;
		this.activity = activity;
		// The launcher icon shows while loading, for an empty URI and on failure;
		// resetViewBeforeLoading clears a recycled ImageView first, and corners are rounded by 10
		// px.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_launcher).showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).displayer(new RoundedBitmapDisplayer(10)).considerExifParams(true).build();
		// CityUtil is initialised here so that findStateCityByIndex in getView can resolve city
		// ids.
		CityUtil.init(activity);
	}

	@Override
	public int getCount()
	{
		return projects.size();
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// A null convertView means there is no row to recycle, so one is inflated and its views
		// are stored in a holder tag; later calls skip findViewById.
		if (null == convertView)
		{
			holder = new ViewHolder();
			convertView = View.inflate(activity, R.layout.view_project_item, null);

			holder.rl_all_item = (LinearLayout) convertView.findViewById(R.id.rl_all_item);
			holder.iv_project_icon = (ImageView) convertView.findViewById(R.id.iv_project_icon);
			holder.tv_project_name = (TextView) convertView.findViewById(R.id.tv_project_name);
			holder.tv_project_progress = (TextView) convertView.findViewById(R.id.tv_project_progress);
			holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			holder.tv_project_update_time = (TextView) convertView.findViewById(R.id.tv_project_update_time);
			holder.tv_project_desc = (TextView) convertView.findViewById(R.id.tv_project_desc);
			holder.ll_all_tags = (LinearLayout) convertView.findViewById(R.id.ll_all_tags);
			holder.flowlayout_tags = (FlowLayout) convertView.findViewById(R.id.flowlayout_tags);

			holder.ll_fate = (LinearLayout) convertView.findViewById(R.id.ll_fate);
			holder.tv_fate_value = (TextView) convertView.findViewById(R.id.tv_fate_value);
			holder.tv_default_name = (TextView) convertView.findViewById(R.id.tv_default_name);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		final ProjectInfor project = projects.get(position);
		String projectName = project.getTitle();
		// Names longer than 6 characters keep their first 5 plus "...": an 8-character title shows
		// 5 characters and the ellipsis, while a 6-character title stays whole.
		if (!TextUtils.isEmpty(projectName) && projectName.length() > 6)
		{
			projectName = projectName.substring(0, 5) + "...";
		}

		if (!TextUtils.isEmpty(project.getImage_path()))
		{
			holder.tv_default_name.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(project.getImage_path(), holder.iv_project_icon, options);
		}
		else
		{
			holder.tv_default_name.setVisibility(View.VISIBLE);
			// Cancels any pending load on this recycled ImageView so an older image cannot land
			// after the default icon is set; the first character of the possibly shortened name is
			// shown over the icon.
			ImageLoader.getInstance().cancelDisplayTask(holder.iv_project_icon);
			holder.iv_project_icon.setImageResource(R.drawable.icon_project_defaut);
			holder.tv_default_name.setText(TextUtils.isEmpty(projectName) ? "" : projectName.substring(0, 1));
		}
		setTextView(holder.tv_project_name, projectName);
		setTextView(holder.tv_project_progress, project.getProgress_type());
		setTextView(holder.tv_address, CityUtil.findStateCityByIndex(project.getCity_id()));
		// The fixed suffix is appended before setTextView, so this view is never empty and is
		// never hidden.
		setTextView(holder.tv_project_update_time, GetTime.getDistanceTime(activity, project.getUpdate_time()) + "更新");

		if (project.getS_description() != null)
		{
			// Newlines and tabs are removed so the description reads as one run of text; a null
			// description hides the view.
			String desc = project.getS_description().replaceAll("\n", "").replaceAll("\t", "").trim();
			setTextView(holder.tv_project_desc, desc);
		}
		else
		{
			setTextView(holder.tv_project_desc, null);
		}
		String scoreString = project.getFate_score();
		// Only the first two characters of the score are shown, followed by a percent sign: "853"
		// becomes "85%". A null score or one of two characters or fewer hides the whole score row.
		if (scoreString != null && scoreString.length() > 2)
		{
			setTextView(holder.tv_fate_value, scoreString.substring(0, 2) + "%");
			holder.ll_fate.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.ll_fate.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(project.getBetter_point()))
		{
			// Tags from a previous binding are removed first, since the FlowLayout is reused along
			// with the row.
			holder.flowlayout_tags.removeAllViews();
			holder.flowlayout_tags.setVisibility(View.VISIBLE);
			// Each comma-separated value becomes its own TextView with 10 px side padding and 11
			// sp text.
			String[] point = project.getBetter_point().split(",");
			for (String str : point)
			{
				TextView tv_tag = new TextView(activity);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				tv_tag.setLayoutParams(lp);
				tv_tag.setText(str);
				tv_tag.setPadding(10, 0, 10, 0);
				tv_tag.setTextColor(activity.getResources().getColor(R.color.secondary_text_color));
				tv_tag.setTextSize(11);
				holder.flowlayout_tags.addView(tv_tag);
			}
		}
		else
		{
			holder.flowlayout_tags.removeAllViews();
			// With no tags the FlowLayout is emptied but stays visible; the outer tag block is
			// shown or hidden separately below.
			holder.flowlayout_tags.setVisibility(View.VISIBLE);
		}
		// The tag block is hidden only when both the industry type and the tags are empty.
		if (TextUtils.isEmpty(project.getIndustry_type()) && TextUtils.isEmpty(project.getBetter_point()))
		{
			holder.ll_all_tags.setVisibility(View.GONE);
		}
		else
		{
			holder.ll_all_tags.setVisibility(View.VISIBLE);
		}
		// A new listener is set on every bind so it captures this position's project, not the one
		// the recycled row showed before.
		holder.rl_all_item.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				activity.startActivity(new Intent(activity, ProjectDetailActivity.class).putExtra("projectid", project.getId()));
			}
		});
		return convertView;
	}

	private void setTextView(TextView view, String str)
	{
		// Null or empty text hides the view, so a recycled row never keeps an old value from
		// another project.
		if (!TextUtils.isEmpty(str))
		{
			view.setVisibility(View.VISIBLE);
			view.setText(str);
		}
		else
		{
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * Caches a row's child views; it is stored as the row's tag and read back when the row is
	 * reused.
	 */
	class ViewHolder
	{

		private LinearLayout rl_all_item;
		private ImageView iv_project_icon;
		private TextView tv_project_name;
		private TextView tv_project_progress;
		private TextView tv_address;
		private TextView tv_project_update_time;
		private TextView tv_project_desc;
		private LinearLayout ll_all_tags;
		private FlowLayout flowlayout_tags;
		private LinearLayout ll_fate;
		private TextView tv_fate_value;
		private TextView tv_default_name;
	}
}
