/*
 * Shows contacts from TargetBeanDetail items as rows of name and circular avatar. getView recycles
 * rows via ViewHolder. An avatar with a URL loads through ImageLoader with a sizing query of
 * displayDens pixels; one without falls back to a fixed drawable.
 */
package com.peltevex.yuanchuangpai.ui.adapters;

import android.content.Context;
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
import com.peltevex.yuanchuangpai.beans.TargetBean;

import java.util.List;

public class ContactsListAdapter extends BaseAdapter {

	private Context context;
	private List<TargetBean.TargetBeanDetail> list ;
    /**
     * Used as both the width and the height in the avatar query, so 200 requests a 200 by 200
     * image.
     */
    private int displayDens = 200;
	private DisplayImageOptions options;
	public ContactsListAdapter(Context context, List<TargetBean.TargetBeanDetail> list) {
		this.context = context;
		this.list = list;
	}

	public void setList(List<TargetBean.TargetBeanDetail> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public TargetBean.TargetBeanDetail getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if(convertView == null){
			holder = new ViewHolder();
			// Inflated without a parent.
			convertView = View.inflate(context, R.layout.contacts_list_item, null);
			holder.tv_username = (TextView) convertView.findViewById(R.id.tv_user_name);
			holder.iv_user_icon = (CircleImageView) convertView.findViewById(R.id.iv_user_icon);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		TargetBean.TargetBeanDetail  bean = list.get(position);
		
		holder.tv_username.setText(bean.getName());
		if (!TextUtils.isEmpty(bean.getAvatar())) {
			// Rebuilt on each bind and stored in the field. resetViewBeforeLoading clears a
			// recycled view's old picture while the new one loads; images are cached on disk but
			// not in memory.
			options = new DisplayImageOptions.Builder()
			.resetViewBeforeLoading(true)
			.cacheInMemory(false)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.build();
			ImageLoader.getInstance().displayImage(bean.getAvatar() + "?imageView2/0/w/" + displayDens + "/h/"+ displayDens +"/format/webp", holder.iv_user_icon,options,new SimpleImageLoadingListener() );
		}else{
			// Rows with no avatar URL get the fixed drawable, replacing any image a reused view
			// still shows.
			holder.iv_user_icon.setImageResource(R.drawable.head_80_green);
		}
		return convertView;
	}

	class ViewHolder{
		TextView tv_username;
		CircleImageView iv_user_icon;
	}
}
