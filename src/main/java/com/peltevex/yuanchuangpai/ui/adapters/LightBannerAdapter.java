/*
 * Supplies banner images to a list-type view and opens each banner's link when it is tapped. The
 * constructor builds one shared set of image options. getView reuses rows through ViewHolder,
 * loads the banner's image url or a default drawable, and sets a click that starts
 * MyServerActivity with the banner's link url and title.
 */
package com.peltevex.yuanchuangpai.ui.adapters;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.response.BannerModel;
import com.peltevex.yuanchuangpai.ui.activitys.MyServerActivity;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;

import java.util.ArrayList;

public class LightBannerAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<BannerModel.BannerInfo> banner_list;
	private  DisplayImageOptions options;
	 /**
	  * Overwritten in the constructor with 70dp converted to pixels.
	  */
	 private int displayDens = 200;
	public LightBannerAdapter(ArrayList<BannerModel.BannerInfo> banner_list,Activity activity) {
		this.banner_list = banner_list;
		this.activity = activity;
		displayDens = ActivityUtils.dip2px(activity, 70f);
		// Built once and shared by all rows. resetViewBeforeLoading clears a recycled image before
		// the new one loads, and EXACTLY_STRETCHED scales the bitmap to fill the target size.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.project_load)  
				.showImageForEmptyUri(R.drawable.project_load)
				.showImageOnFail(R.drawable.project_load)
				.resetViewBeforeLoading(true)
				.cacheInMemory(true)  
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new SimpleBitmapDisplayer())
				.considerExifParams(true).build();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return banner_list == null ? 0 : banner_list.size();
	}

	@Override
	public Object getItem(int position) {
		return banner_list.get(position);
	}
	/**
	 * Swaps the list and redraws; a null list gives zero rows through getCount.
	 */
	public void setList(ArrayList<BannerModel.BannerInfo> list) {
		this.banner_list = list;
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(activity, R.layout.activity_light_banner,
					null);
			holder.iv_banner=(ImageView) convertView.findViewById(R.id.iv_banner);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final BannerModel.BannerInfo bean = banner_list.get(position);
		// A null bean leaves the recycled row's old image and click listener in place.
		if(bean!=null){
			// An empty url shows a fixed default icon without going through the loader.
			if(!TextUtils.isEmpty(bean.getImgUrl())){
				ImageLoader.getInstance().displayImage(bean.getImgUrl(),holder.iv_banner, options);
			}else{
				holder.iv_banner.setImageResource(R.drawable.icon_project_defaut);
			}
			// The listener is set again on each bind, so it captures the bean now at this position
			// rather than one from an earlier use of the view.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(activity,MyServerActivity.class);
					intent.putExtra("url", bean.getLinkUrl());
					// A missing title is sent as a fixed placeholder text.
					intent.putExtra("title", TextUtils.isEmpty(bean.getTitle())?"无标题":bean.getTitle());
					activity.startActivity(intent);
				}
			});
		}
		return convertView;
	}

	class ViewHolder {
		private ImageView iv_banner;
	}

}
