/*
 * Lists the users who praised a feed, one row per FeedUser showing avatar, user name and role
 * text. getView reuses rows via ViewHolder and fills them from the bean at that position. getItem
 * returns null and getItemId returns 0 for every position, so items can only be read from the list
 * passed in.
 */
package com.peltevex.yuanchuangpai.ui.adapters;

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
import com.peltevex.yuanchuangpai.beans.FeedUser;
import com.peltevex.yuanchuangpai.common.AppUtil;
import com.peltevex.yuanchuangpai.ui.activitys.BasePageActivity;
import com.peltevex.android.lib.commons.view.image.CircleImageView;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;

import java.util.List;

public class FeedPraiseSAdapter extends BaseAdapter {
	private BasePageActivity context;
	/**
	 * Must not be null, because getCount calls size on it.
	 */
	private List<FeedUser> mList;
	public static class ViewHolder {
		public CircleImageView iv_headview;
		public TextView tv_nickName;
		public TextView tv_content;
	}

	public FeedPraiseSAdapter(List<FeedUser> list, BasePageActivity context) {
		mList = list;
		this.context = context;
	}

	/**
	 * Replaces the displayed list and redraws; the new list is held by reference.
	 */
	public void setQuestionList(List<FeedUser> questionList) {
		mList = questionList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Fresh rows are inflated into the parent's layout params without being attached, and
		// their views are cached in the holder tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.praise_detail_item, parent, false);
			holder = new ViewHolder();
			holder.iv_headview = (CircleImageView) convertView.findViewById(R.id.iv_headview);
			holder.tv_nickName = (TextView) convertView.findViewById(R.id.tv_nickName);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final FeedUser mybean = mList.get(position);

		// A null entry leaves all three views unchanged, so a recycled row keeps the values of the
		// row it last showed.
		if (mybean != null) {
			
			// An empty name is written as "", so a reused row drops its old name.
			if (!TextUtils.isEmpty(mybean.getUsername())) {
				holder.tv_nickName.setText(mybean.getUsername());
			}else{
				holder.tv_nickName.setText("");
			}
			
			// The loading and failure images are chosen by user id; the image is cached in memory
			// and on disk and decoded as RGB_565. The URL asks for dip2px(context, 40) pixels each
			// way.
			if (!TextUtils.isEmpty(mybean.getHeadImage())) {
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.showImageOnLoading(AppUtil.getHeadImagNomalBig(mybean.getUserId())) // resource
																	// or
																	// drawable
																	// 在加载图像时（开始加载没有完成）
						.showImageOnFail(AppUtil.getHeadImagNomalBig(mybean.getUserId())) // resource
																// or
																// drawable
																// 在开始加载或缓存过程中发生失败时
						.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
						.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
						.bitmapConfig(Bitmap.Config.RGB_565).build();
				ImageLoader.getInstance().displayImage(mybean.getHeadImage() + "?imageView2/0/w/" + ActivityUtils.dip2px(context, 40) +"/h/"+ ActivityUtils.dip2px(context, 40)+"/format/webp", holder.iv_headview, options);
			} else {
				// With no image URL, the per-user default resource is set directly.
				holder.iv_headview.setImageResource(AppUtil.getHeadImagNomalBig(mybean.getUserId()));
			}
			
			
			// The role text is cleared when it is empty, so a reused row shows none.
			if (!TextUtils.isEmpty(mybean.getRoleTypeContent())) {
				holder.tv_content.setText(mybean.getRoleTypeContent());
			}else{
				holder.tv_content.setText("");
			}
		}
		
		return convertView;
	}

}
