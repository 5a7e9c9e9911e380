/*
 * Shows notification rows in two layouts chosen per item by notify_resource_type. "4" gets the
 * reply layout, while "3" or any other value gets the like/comment layout. getView reuses a
 * convertView only when its tag is the matching holder class, then fills the avatar, sender name,
 * content, time and a preview that is either a picture or text. Avatar and preview URLs get resize
 * and WebP suffixes. options2 is built once for previews, while avatar options are rebuilt per row
 * because their placeholder depends on the sender id. The reply layout also names who was replied
 * to, compared against MyApplication.userId.
 */
package com.peltevex.yuanchuangpai.ui.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.http.LoadControler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltevex.android.lib.commons.DeviceInfoUtils;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.NotifyBean;
import com.peltevex.yuanchuangpai.common.AppUtil;
import com.peltevex.android.lib.commons.view.image.CircleImageView;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;

import java.util.List;

public class NotifyListAdapter extends BaseAdapter{
	private List<NotifyBean> mlist;
	private Context mContext;

	private LoadControler mLoadControler;
	private DisplayImageOptions options;
	private DisplayImageOptions options2;
	
	/**
	 * View type values must lie in 0..getViewTypeCount()-1 for ListView recycling, so these are 0
	 * and 1.
	 */
	private final static int TYPE_1 = 0;
	private final static int TYPE_2 = 1;
	
	public void setNotifyList(List<NotifyBean> nBean){
		this.mlist = nBean;
		notifyDataSetChanged();
	}
	
	/**
	 * Returns the held list itself, not a copy.
	 */
	public List<NotifyBean> getData(){
		return mlist;
	}
	
	public NotifyListAdapter(List<NotifyBean> nBean,Context mContext) {
		this.mlist = nBean;
		this.mContext = mContext;
		// Shared preview options with feed_default_bg while loading or on failure; no empty-URI
		// image is set.
		options2 = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.feed_default_bg)
				.showImageOnFail(R.drawable.feed_default_bg)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		// An out-of-range position falls back to the first item, which still throws on an empty
		// list.
		if(position<0 || position>=getCount()){
			return mlist.get(0);
		}else{
			return mlist.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		int type = getItemViewType(position);
		final NotifyBean nBean = mlist.get(position);
		switch (type) {
			case TYPE_1:
				ViewHolder01 holder1 = null;
				// The instanceof check rejects a recycled view that is untagged or belongs to the
				// other layout; such a view is replaced by a freshly inflated holder instead of
				// being cast wrongly.
				if (convertView == null || !(convertView.getTag() instanceof ViewHolder01)) {
					holder1 = new ViewHolder01(mContext);
					convertView = holder1.parent;
					convertView.setTag(holder1);

				} else {
					holder1 = (ViewHolder01) convertView.getTag();
				}
				if (!TextUtils.isEmpty(nBean.getFrom_url())) {
					// Placeholders come from from_id, and resetViewBeforeLoading clears a recycled
					// row's old avatar before the new one loads.
					DisplayImageOptions options = new DisplayImageOptions.Builder()
							.showImageOnLoading(AppUtil.getHeadImagNomalSmall(nBean.getFrom_id()))
							.showImageForEmptyUri(AppUtil.getHeadImagNomalSmall(nBean.getFrom_id()))
							.showImageOnFail(AppUtil.getHeadImagNomalSmall(nBean.getFrom_id()))
							.resetViewBeforeLoading(true).cacheInMemory(true)
							.cacheOnDisc(true).considerExifParams(true)
							.build();

					// Requests a 40dp square avatar in WebP, converted to pixels. For example, if
					// the conversion gives 80, the suffix is
					// "?imageView2/0/w/80/h/80/format/webp".
					ImageLoader.getInstance().displayImage(nBean.getFrom_url()+"?imageView2/0/w/"+ DeviceInfoUtils.fromDipToPx(mContext, 40)+"/h/"+DeviceInfoUtils.fromDipToPx(mContext, 40)+"/format/webp", holder1.iv_headview, options);
				} else {
					// Without a URL the default avatar is set directly from resources, bypassing
					// ImageLoader.
					holder1.iv_headview.setImageResource(AppUtil.getHeadImagNomalSmall(nBean.getFrom_id()));
				}
				// Each text is cleared when blank so a recycled row does not show an earlier
				// notification's values.
				if (!TextUtils.isEmpty(nBean.getFrom_name())) {
					holder1.name_linkme.setText(nBean.getFrom_name());
				} else {
					holder1.name_linkme.setText("");
				}
				if (!TextUtils.isEmpty(nBean.getContent())) {
					holder1.pre_achieve.setText(nBean.getContent());
				} else {
					holder1.pre_achieve.setText("");
				}
				if (!TextUtils.isEmpty(nBean.getCreate_time())) {
					holder1.time.setText(nBean.getCreate_time());
				} else {
					holder1.time.setText("");
				}
				// Display type "1" shows the picture and "2" (trimmed) shows the text. Any other
				// value hides both views.
				if (!TextUtils.isEmpty(nBean.getDisplay_type())
						&& "1".equals(nBean.getDisplay_type())) {
					holder1.iv_pic.setVisibility(View.VISIBLE);
					holder1.iv_txt.setVisibility(View.GONE);
					// The preview size uses ActivityUtils.dip2px rather than the DeviceInfoUtils
					// conversion used for the avatar, and the preview always loads with the shared
					// options2.
					ImageLoader.getInstance().displayImage(nBean.getDisplay_content()+"?imageView2/0/w/"+ActivityUtils.dip2px(mContext, 40f)+"/h/"+ActivityUtils.dip2px(mContext, 40f)+"/format/webp", holder1.iv_pic, options2);
				} else if (!TextUtils.isEmpty(nBean.getDisplay_type())
						&& "2".equals(nBean.getDisplay_type().trim())) {
					holder1.iv_pic.setVisibility(View.GONE);
					holder1.iv_txt.setVisibility(View.VISIBLE);
					holder1.iv_txt.setText(nBean.getDisplay_content());
				} else {
					holder1.iv_pic.setVisibility(View.GONE);
					holder1.iv_txt.setVisibility(View.GONE);
				}
				break;
			case TYPE_2:
				ViewHolder02 holder2 = null;
				if (convertView == null || !(convertView.getTag() instanceof ViewHolder02)) {
					holder2 = new ViewHolder02(mContext);
					convertView = holder2.parent;
					convertView.setTag(holder2);

				} else {
					holder2 = (ViewHolder02) convertView.getTag();
				}
				if (!TextUtils.isEmpty(nBean.getFrom_url())) {
					DisplayImageOptions options = new DisplayImageOptions.Builder()
							.showImageOnLoading(AppUtil.getHeadImagNomalSmall(nBean.getFrom_id()))
							.showImageForEmptyUri(AppUtil.getHeadImagNomalSmall(nBean.getFrom_id()))
							.showImageOnFail(AppUtil.getHeadImagNomalSmall(nBean.getFrom_id()))
							.resetViewBeforeLoading(true).cacheInMemory(true)
							.cacheOnDisc(true).considerExifParams(true)
							.build();

					ImageLoader.getInstance().displayImage(nBean.getFrom_url()+"?imageView2/0/w/"+ DeviceInfoUtils.fromDipToPx(mContext, 40)+"/h/"+DeviceInfoUtils.fromDipToPx(mContext, 40)+"/format/webp", holder2.iv_headview, options);
				} else {
					holder2.iv_headview.setImageResource(AppUtil.getHeadImagNomalSmall(nBean.getFrom_id()));
				}
				if (!TextUtils.isEmpty(nBean.getFrom_name())) {
					holder2.name_linkme.setText(nBean.getFrom_name());
				} else {
					holder2.name_linkme.setText("");
				}
				if (!TextUtils.isEmpty(nBean.getContent())) {
					holder2.pre_achieve.setText(nBean.getContent());
				} else {
					holder2.pre_achieve.setText("");
				}
				if (!TextUtils.isEmpty(nBean.getCreate_time())) {
					holder2.time.setText(nBean.getCreate_time());
				} else {
					holder2.time.setText("");
				}
				// Same preview rule as the like/comment layout: "1" shows the picture, trimmed "2"
				// shows the text, anything else hides both.
				if (!TextUtils.isEmpty(nBean.getDisplay_type())
						&& "1".equals(nBean.getDisplay_type())) {
					holder2.iv_pic.setVisibility(View.VISIBLE);
					holder2.iv_txt.setVisibility(View.GONE);
					ImageLoader.getInstance().displayImage(nBean.getDisplay_content()+"?imageView2/0/w/"+ActivityUtils.dip2px(mContext, 40f)+"/h/"+ActivityUtils.dip2px(mContext, 40f)+"/format/webp", holder2.iv_pic, options2);
				} else if (!TextUtils.isEmpty(nBean.getDisplay_type())
						&& "2".equals(nBean.getDisplay_type().trim())) {
					holder2.iv_pic.setVisibility(View.GONE);
					holder2.iv_txt.setVisibility(View.VISIBLE);
					holder2.iv_txt.setText(nBean.getDisplay_content());
				} else {
					holder2.iv_pic.setVisibility(View.GONE);
					holder2.iv_txt.setVisibility(View.GONE);
				}
				// to_id "0" means no reply target, so both the reply word and the target name are
				// hidden.
				if (!TextUtils.isEmpty(nBean.getTo_id())
						&& "0".equals(nBean.getTo_id())) {
					holder2.rely.setVisibility(View.GONE);
					holder2.reply_name.setVisibility(View.GONE);
					holder2.name_linkme.setText(nBean.getFrom_name());
				} else if(!TextUtils.isEmpty(nBean.getTo_id())&&!"0".equals(nBean.getTo_id())) {
					holder2.rely.setVisibility(View.VISIBLE);
					holder2.name_linkme.setText(nBean.getFrom_name());
					// A reply aimed at the current user shows only " 回复" after the sender.
					// Otherwise " 回复了 " is followed by to_name. MyApplication.userId must be
					// non-null for this comparison.
					if (MyApplication.userId.equals(nBean.getTo_id())) {
						holder2.rely.setText(" 回复");
						holder2.reply_name.setVisibility(View.GONE);
					} else {
						holder2.rely.setText(" 回复了 ");
						holder2.reply_name.setVisibility(View.VISIBLE);
						holder2.reply_name.setText(nBean.getTo_name());
					}
					
					
				}
				break;
		}
		return convertView;
	}
	
	
	 /**
	  * Holder that inflates the like/comment layout itself and keeps its root in parent, which
	  * getView returns as the row and tags with this holder.
	  */
	 private  static class ViewHolder01 {
		Context context;
		View parent;
		 public CircleImageView iv_headview;
		 public TextView name_linkme;
		 public TextView pre_achieve;
		 public TextView time;
         public TextView iv_txt;
         public ImageView iv_pic;
		public ViewHolder01(Context context) {
			super();
			this.context = context;
			View convertView = LayoutInflater.from(context).inflate(R.layout.notify_zan_comment_item, null);
			iv_headview = (CircleImageView) convertView.findViewById(R.id.iv_headview);
			name_linkme = (TextView) convertView.findViewById(R.id.name_linkme);
			pre_achieve = (TextView) convertView.findViewById(R.id.pre_achieve);
			time = (TextView) convertView.findViewById(R.id.time);
			iv_txt = (TextView)convertView.findViewById(R.id.iv_txt);
			iv_pic = (ImageView)convertView.findViewById(R.id.iv_pic);
			this.parent = convertView;
		}

	}

	/**
	 * Reply-layout holder; beyond ViewHolder01 it adds rely for the reply word and reply_name for
	 * the target's name.
	 */
	private static class ViewHolder02 {
		Context context;
		View parent;
		 public CircleImageView iv_headview;
		 public TextView name_linkme;
		 public TextView reply_name;
		 public TextView rely;
		 public TextView pre_achieve;
		 public TextView time;
		 public TextView iv_txt;
		 public ImageView iv_pic;
		 public ViewHolder02(Context context) {
			super();
			this.context = context;
			View convertView = LayoutInflater.from(context).inflate(R.layout.notify_reply_comment_item, null);
			iv_headview = (CircleImageView) convertView.findViewById(R.id.iv_headview);
			name_linkme = (TextView) convertView.findViewById(R.id.name_linkme);
			reply_name = (TextView) convertView.findViewById(R.id.reply_name);
			rely = (TextView) convertView.findViewById(R.id.rely);
			pre_achieve = (TextView) convertView.findViewById(R.id.pre_achieve);
			time = (TextView) convertView.findViewById(R.id.time);
			iv_txt = (TextView)convertView.findViewById(R.id.iv_txt);
			iv_pic = (ImageView)convertView.findViewById(R.id.iv_pic);
			this.parent = convertView;
		}
		
	}

	@Override
	public int getViewTypeCount() {
		// Two types, matching TYPE_1 and TYPE_2, so ListView keeps a separate recycle pool for
		// each layout.
		return 2;
	}
	@Override
	public int getItemViewType(int position) {
		// BaseAdapter's default type is 0, which equals TYPE_1, so a resource type such as "5"
		// still uses the like/comment layout. notify_resource_type must be non-null because equals
		// is called on it.
		int p = super.getItemViewType(position);
		if (mlist.get(position).getNotify_resource_type().equals("3")) {
			p = TYPE_1;
		} else if (mlist.get(position).getNotify_resource_type().equals("4")) {
			p = TYPE_2;
		}
		return p;
	}
	
}
