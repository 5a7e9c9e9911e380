/*
 * Shows expert rows with an avatar, a name, an organisation title and one tag per offered service,
 * and opens the expert's detail page on tap. getView recycles rows through ViewHolder and rebuilds
 * the image options for each row. It then requests a resized webp avatar and refills the tag
 * container from the expert's service list. setLightPartnerList swaps the list and redraws.
 */
package com.peltevex.yuanchuangpai.ui.adapters;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.peltevex.android.lib.commons.view.image.CircleImageView;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.ExpertBean;
import com.peltevex.yuanchuangpai.beans.ListExpertServiceBean;
import com.peltevex.yuanchuangpai.common.AppUtil;
import com.peltevex.yuanchuangpai.ui.activitys.ExpertDetailActivity;

import java.util.List;

public class LightPartnerListAdapter extends BaseAdapter{
	private Activity mAtivity;
	/**
	 * Side length in pixels placed in the avatar url; it stays 200 because nothing reassigns it.
	 */
	private int displayDens = 200;// 头像压缩大小
	/**
	 * Rebuilt on each bind that has a picture, because the placeholder image depends on the
	 * expert's id.
	 */
	private DisplayImageOptions options;

	private List<ExpertBean> listBean;

	public LightPartnerListAdapter(Activity mActivity,
			List<ExpertBean> listBean) {
		this.mAtivity = mActivity;
		this.listBean = listBean;
	}

	@Override
	public int getCount() {
		// size() is called directly, so the list must be non-null.
		return listBean.size();
	}

	public void setLightPartnerList(List<ExpertBean> listBean) {
		this.listBean = listBean;
		notifyDataSetChanged();

	}

	@Override
	public Object getItem(int position) {
		return position;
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
			convertView = View
					.inflate(mAtivity, R.layout.lightpartner_item, null);
			holder.rl_all_item = (RelativeLayout) convertView.findViewById(R.id.rl_all_item);
			holder.iv_user_icon = (CircleImageView) convertView
					.findViewById(R.id.iv_user_icon);
			holder.tv_user_name = (TextView) convertView
					.findViewById(R.id.tv_user_name);
			holder.tv_user_role_type = (TextView) convertView
					.findViewById(R.id.tv_user_role_type);
			holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
			holder.flowlayout_tags = (LinearLayout) convertView.findViewById(R.id.flowlayout_tags);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ExpertBean expertBean=listBean.get(position);
		if (!TextUtils.isEmpty(expertBean.getPicture())) {
			// getPicture only decides whether to load; the url comes from getHead_picture. The
			// id-based default image covers loading, empty url and failure, and with memory
			// caching off, avatars are reused only from the disk cache.
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(AppUtil.getHeadImagNomalBig(expertBean.getId()))
					.showImageForEmptyUri(AppUtil.getHeadImagNomalBig(expertBean.getId()))
					.showImageOnFail(AppUtil.getHeadImagNomalBig(expertBean.getId()))
					.displayer(new SimpleBitmapDisplayer()).cacheInMemory(false)
					.cacheOnDisk(true).considerExifParams(true).build();

			// With displayDens 200, the requested url is the head picture followed by
			// "?imageView2/0/w/200/h/200/format/webp".
			ImageLoader.getInstance().displayImage(
					expertBean.getHead_picture()
							+ "?imageView2/0/w/" + displayDens + "/h/" + displayDens
							+ "/format/webp", holder.iv_user_icon, options,
					new SimpleImageLoadingListener());
		} else {
			holder.iv_user_icon.setImageResource(AppUtil.getHeadImagNomalBig(expertBean.getId()));
		}

		// Names over 4 characters are cut to their first 4 plus "..."; for example, a 7-character
		// name shows its first 4 characters followed by the ellipsis.
		String name = expertBean.getAuthor_name();
		if (!TextUtils.isEmpty(name) && name.length() > 4) {
			name = name.substring(0, 4) + "...";

		} else if (!TextUtils.isEmpty(name) && name.length() > 6) {
			name = name.substring(0, 6) + "...";
		}
		// An empty value makes the view INVISIBLE, so it still takes up its space in the row.
		setTextViewVaule(holder.tv_user_name, name);
		setTextViewVaule(holder.tv_user_role_type, expertBean.getOrg_title());
		holder.tv_count.setVisibility(View.GONE);
		List<ListExpertServiceBean> seriviceBeanList = expertBean.getOption_service();
		// The tags are cleared before being re-added, so a recycled row keeps no tags from earlier
		// binds, even when this expert has no service list.
		holder.flowlayout_tags.removeAllViews();
		// With a null service list, the container stays empty and keeps its previous visibility.
		if (seriviceBeanList != null) {
			holder.flowlayout_tags.setVisibility(View.VISIBLE);
			for (ListExpertServiceBean bean : seriviceBeanList) {
				// Tag views are inflated anew on every bind, so the cost grows with the number of
				// services each time a row is shown.
				View tag_layout =  LayoutInflater.from(mAtivity).inflate(R.layout.tv_tag, null);
				TextView tv_tag = (TextView)tag_layout.findViewById(R.id.tv_tag);
				TextView tv_price = (TextView)tag_layout.findViewById(R.id.tv_price);
				// A price of "99" shows as "¥99"; an empty price shows nothing.
				tv_price.setText(TextUtils.isEmpty(bean.getTotal_price())?"":"¥"+bean.getTotal_price());
				tv_tag.setText(bean.getService_name());
				holder.flowlayout_tags.addView(tag_layout);
			}
		}
		holder.rl_all_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logs an analytics event, then opens the detail page with the expert id under the
				// key "seaid".
				MobclickAgent.onEvent(mAtivity, "light_partner_search");//友盟事件
				Intent  intent=new Intent(mAtivity,ExpertDetailActivity.class);
				intent.putExtra("seaid", expertBean.getId());
				mAtivity.startActivity(intent);
			}
		});
		return convertView;
	}
	/**
	 * Shows non-empty text. Otherwise it hides the view without clearing it, so text from a
	 * recycled row stays in the view but is not seen.
	 */
	private void setTextViewVaule(TextView view, String value) {
		if (!TextUtils.isEmpty(value)) {
			view.setVisibility(View.VISIBLE);
			view.setText(value);
		} else {
			view.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Keeps the row's views on its tag, so a recycled row skips the findViewById lookups.
	 */
	class ViewHolder {
		RelativeLayout rl_all_item;
		CircleImageView iv_user_icon;
		TextView tv_user_name;
		TextView tv_count;
		LinearLayout flowlayout_tags;
		LinearLayout ll_container;
		TextView tv_user_role_type;
	}


}
