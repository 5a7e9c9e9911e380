/*
 * Shows group members as round avatars and opens a member's detail page on tap. getView reuses
 * rows through ViewHolder and loads a resized webp avatar, or a default image chosen from the
 * user_id. It then attaches a click that passes the member's user_id to PartnerDetailActivity.
 */
package com.peltevex.yuanchuangpai.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.peltevex.android.lib.commons.view.image.CircleImageView;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.GroupHomePageBean;
import com.peltevex.yuanchuangpai.common.AppUtil;
import com.peltevex.yuanchuangpai.ui.activitys.tabpartner.PartnerDetailActivity;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;

import java.util.List;

public class MemberImageAdapter extends BaseAdapter {

	private Context context;
	 private List<GroupHomePageBean.Data.Member> mList;
	 private DisplayImageOptions options;
	 /**
	  * Replaced in the constructor by 70dp in pixels; used as the height value in the avatar url.
	  */
	 private int displayDens = 200;// 头像压缩大小
	
	public MemberImageAdapter(Context context,List<GroupHomePageBean.Data.Member> member) {
		this.context = context;
		this.mList=member;
		 displayDens = ActivityUtils.dip2px(context, 70f);
	}

	@Override
	public int getCount() {
		// size() is called directly, so mList must be non-null.
		return mList.size();
	}

	/**
	 * Rows are read only from mList inside getView; callers get null here and id 0 from getItemId.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_cricle_image,
					null);
			holder.iv_image=(CircleImageView) convertView.findViewById(R.id.image);
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (!TextUtils.isEmpty(mList.get(position).getSmall_imgpath())) {
			// Rebuilt on each bind because the placeholders depend on user_id;
			// resetViewBeforeLoading clears the recycled avatar before the new one loads.
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(AppUtil.getHeadImagNomalBig(mList.get(position).getUser_id()))
					.showImageForEmptyUri(AppUtil.getHeadImagNomalBig(mList.get(position).getUser_id()))
					.showImageOnFail(AppUtil.getHeadImagNomalBig(mList.get(position).getUser_id()))
					.resetViewBeforeLoading(true).cacheInMemory(false)
					.cacheOnDisk(true).considerExifParams(true).build();
			// With displayDens 210, for example, the url becomes the small image path followed by
			// "/h/210/format/webp".
			ImageLoader.getInstance().displayImage(
					mList.get(position).getSmall_imgpath()+ "/h/" + displayDens + "/format/webp", holder.iv_image, options,
					new SimpleImageLoadingListener());
		} else {
			holder.iv_image.setImageResource(AppUtil.getHeadImagNomalBig(mList.get(position).getUser_id()));
		}
		
		// The listener is set again on each bind with the current position, so a recycled view
		// opens the member it now shows.
		holder.iv_image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent in =new Intent(context,PartnerDetailActivity.class);
				in.putExtra("user_id",  mList.get(position).getUser_id());
				context.startActivity(in);
			}
		});
		return convertView;
	}

	class ViewHolder {
		private CircleImageView iv_image;
	}
}
