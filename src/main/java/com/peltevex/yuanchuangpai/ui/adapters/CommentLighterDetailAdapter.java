/*
 * Shows "light" comments, one row each with avatar, user name, comment text, time and service
 * name. Tapping the avatar or the name opens PartnerDetailActivity with the bean's id as user_id.
 * Rows are recycled through ViewHolder, and each text field is set to "" when its value is
 * missing, so a reused row keeps no old text. The adapter only displays the list it holds and
 * makes no network calls.
 */
package com.peltevex.yuanchuangpai.ui.adapters;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.response.LightCommentBean;
import com.peltevex.yuanchuangpai.common.AppUtil;
import com.peltevex.yuanchuangpai.ui.activitys.BasePageActivity;
import com.peltevex.yuanchuangpai.ui.activitys.tabpartner.PartnerDetailActivity;
import com.peltevex.android.lib.commons.view.image.CircleImageView;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;

import java.util.List;

public class CommentLighterDetailAdapter extends BaseAdapter{
	/**
	 * Held by reference and read by getCount, so it must not be null; setCommentList replaces it
	 * and redraws.
	 */
	List<LightCommentBean> list;
	private BasePageActivity context;
	private DisplayImageOptions options;
	public static class ViewHolder {
		public CircleImageView iv_headview;
		public TextView tv_nickName;
		public TextView tv_delete;
		public TextView tv_time;
		public TextView tv_content;
		public TextView tv_service;
	}
	protected Object item;
	public void setCommentList(List<LightCommentBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}
	public CommentLighterDetailAdapter(List<LightCommentBean> list, BasePageActivity context) {
		super();
		this.list = list;
		this.context = context;
	}
	@Override
	public int getCount() {
		return list.size();
	}
	
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its five views are cached in the holder stored as its tag;
		// later binds read them back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.comment_lighter_item, parent, false);
			
			holder.iv_headview = (CircleImageView) convertView.findViewById(R.id.iv_headview);
			holder.tv_nickName = (TextView) convertView.findViewById(R.id.tv_nickName);
			holder.tv_service = (TextView) convertView.findViewById(R.id.tv_service);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The bean is final so that the click listeners below can capture it.
		final LightCommentBean mybean = list.get(position);
		
		// The same id is used to pick the loading and failure images, the fallback image and the
		// user_id passed to the detail screen. The sizing query asks for dip2px(context, 40)
		// pixels each way.
		if (!TextUtils.isEmpty(mybean.getUser_image())) {
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(AppUtil.getHeadImagNomalBig(mybean.getId())) 
					.showImageOnFail(AppUtil.getHeadImagNomalBig(mybean.getId()))
					.cacheInMemory(true)
					.cacheOnDisc(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			ImageLoader.getInstance().displayImage(mybean.getUser_image() + "?imageView2/0/w/" + ActivityUtils.dip2px(context, 40) +"/h/" + ActivityUtils.dip2px(context, 40)+"/format/webp", holder.iv_headview, options);
		} else {
			holder.iv_headview.setImageResource(AppUtil.getHeadImagNomalBig(mybean.getId()));
		}
		
		// Set again on every bind, because a recycled row would otherwise open the user of the row
		// it showed before.
		holder.iv_headview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PartnerDetailActivity.class);
				intent.putExtra("user_id", mybean.getId());
				context.startActivity(intent);
			}
		});

		if (!TextUtils.isEmpty(mybean.getUser_name())) {
			holder.tv_nickName.setText(mybean.getUser_name());
		}else{
			holder.tv_nickName.setText("");
		}
		
		// Each missing value blanks its view instead of leaving it untouched, because rows are
		// reused.
		if (!TextUtils.isEmpty(mybean.getComment())) {
			holder.tv_content.setText(mybean.getComment());
		}else{
			holder.tv_content.setText("");
		}
		if (!TextUtils.isEmpty(mybean.getCreate_time())) {
			holder.tv_time.setText(mybean.getCreate_time());
		}else{
			holder.tv_time.setText("");
		}
		if (!TextUtils.isEmpty(mybean.getService_name())) {
			holder.tv_service.setText(mybean.getService_name());
		}else{
			holder.tv_service.setText("");
		}
		// Does the same as the avatar listener, so both the name and the avatar lead to the same
		// user.
		holder.tv_nickName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PartnerDetailActivity.class);
				intent.putExtra("user_id", mybean.getId());
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
