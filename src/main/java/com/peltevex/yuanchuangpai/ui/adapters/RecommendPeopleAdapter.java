/*
 * Shows a list of RecommendPeople as rows, each with a circular head image, role type, state,
 * description and name, and opens PartnerDetailActivity for that person when the row is tapped.
 * getView inflates a row or reuses one, finding child views through a ViewHolder stored in the
 * view tag, then fills the row from the item at that position. The head image is fetched from the
 * person's image path with a resize query sized by displayDens. A default drawable chosen by
 * AppUtil from the person's id appears while the image loads, when it fails, or when there is no
 * path.
 */
package com.peltevex.yuanchuangpai.ui.adapters;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.peltevex.android.lib.commons.view.image.CircleImageView;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.response.RecommendPeople;
import com.peltevex.yuanchuangpai.common.AppUtil;
import com.peltevex.yuanchuangpai.ui.activitys.tabpartner.PartnerDetailActivity;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;

import java.util.ArrayList;

public class RecommendPeopleAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<RecommendPeople> partner_list;
	private DisplayImageOptions options;
	/**
	 * Edge length in pixels used for both width and height in the image query; the constructor
	 * replaces the 200 default with 70dp converted to pixels.
	 */
	private int displayDens = 200;// 图片请求的像素尺寸

	public RecommendPeopleAdapter(ArrayList<RecommendPeople> partner_list,
			Activity activity) {
		super();
		this.partner_list = partner_list;
		this.activity = activity;

		displayDens = ActivityUtils.dip2px(activity, 70);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list shows nothing instead of failing; getItem
		// and getView index the list directly and depend on this count.
		return partner_list == null ? 0 : partner_list.size();
	}

	@Override
	public Object getItem(int position) {
		return partner_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled convertView already carries its ViewHolder as its tag, so the findViewById
		// lookups happen once per inflated row.
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(activity,
					R.layout.activity_partner_recommend, null);
			holder.iv_icon = (CircleImageView) convertView
					.findViewById(R.id.iv_icon);
			holder.tv_role_type = (TextView) convertView
					.findViewById(R.id.tv_role_type);
			holder.tv_address = (TextView) convertView
					.findViewById(R.id.tv_address);
			holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
			holder.tv_username = (TextView) convertView
					.findViewById(R.id.tv_username);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A null entry skips all binding, so a recycled row keeps the contents and click listener
		// from its previous position.
		final RecommendPeople partner = partner_list.get(position);
		if (partner !=null ) {
			if (!TextUtils.isEmpty(partner.getImage_path())) {
				// The options are rebuilt for each row because the placeholder drawable depends on
				// this person's id; memory caching is off and disk caching is on.
				options = new DisplayImageOptions.Builder()
						.showImageOnLoading(
								AppUtil.getHeadImagNomalBig(partner.getId()))
						.showImageForEmptyUri(
								AppUtil.getHeadImagNomalBig(partner.getId()))
						.showImageOnFail(
								AppUtil.getHeadImagNomalBig(partner.getId()))
						.resetViewBeforeLoading(true).cacheInMemory(false)
						.cacheOnDisk(true).considerExifParams(true).build();
				// With displayDens 210 and path "a.jpg", the requested URL becomes
				// "a.jpg?imageView2/0/w/210/h/210/format/webp".
				ImageLoader.getInstance().displayImage(
						partner.getImage_path() + "?imageView2/0/w/"
								+ displayDens + "/h/" + displayDens
								+ "/format/webp", holder.iv_icon, options,
						new SimpleImageLoadingListener());
			} else {
				holder.iv_icon.setImageResource(AppUtil.getHeadImagNomalBig(partner.getId()));
			}
			holder.tv_role_type.setText(partner.getRole_type());
			holder.tv_address.setText(partner.getState());
			holder.tv_desc.setText(partner.getDescription());
			holder.tv_username.setText(partner.getName());

			// The listener is attached again on every bind so it captures the partner at this
			// position, not the one a recycled row showed before; the id goes in the "user_id"
			// extra.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity,
							PartnerDetailActivity.class);
					intent.putExtra("user_id", partner.getId());
					activity.startActivity(intent);
				}
			});

		}

		return convertView;
	}

	/**
	 * Holds the five child views found when a row is inflated, so recycled rows skip the lookups.
	 */
	class ViewHolder {
		private CircleImageView iv_icon;
		private TextView tv_role_type;// 角色
		private TextView tv_address;// 地址
		private TextView tv_desc;// 描述
		private TextView tv_username;// 姓名

	}

}
