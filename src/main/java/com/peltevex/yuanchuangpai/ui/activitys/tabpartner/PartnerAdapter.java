/*
 * Binds a list of Partner records to rows of a list view, reusing inflated rows through a
 * ViewHolder kept in each row's tag. Each bind loads the avatar from the partner's image path, or
 * a drawable picked by partner id, then rebuilds the tag chips, shortens the name and cleans the
 * description. It also sets a click handler that logs an analytics event chosen by type and opens
 * PartnerDetailActivity with the partner id. setType picks which event clicks log, and setParList
 * swaps the data and refreshes the list.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabpartner;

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
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.peltevex.android.lib.commons.DeviceInfoUtils;
import com.peltevex.android.lib.commons.view.FlowLayout;
import com.peltevex.android.lib.commons.view.image.CircleImageView;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.response.Partner;
import com.peltevex.yuanchuangpai.common.AppUtil;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class PartnerAdapter extends BaseAdapter {

	/**
	 * May be null, in which case getCount reports 0 rows; getItem reads it without a check.
	 */
	private ArrayList<Partner> partner_list;
	private Activity activity;
	/**
	 * Highest position passed to getView so far, starting at -1 before any row is drawn.
	 */
	private int lastPosition = -1;
	/**
	 * Selects the analytics event in the click handler: 1 to 4 each map to an event key, and any
	 * other value, including the default 0, logs nothing.
	 */
	private int type;

	/**
	 * Edge length in pixels requested for avatars; the constructor replaces 200 with 70dp in
	 * pixels, for example 210 at density 3.
	 */
	private int displayDens = 200;

	public PartnerAdapter(ArrayList<Partner> partner_list,Activity activity) {
		this.partner_list = partner_list;
		this.activity = activity;
		displayDens = ActivityUtils.dip2px(activity,70.0F);
	}

	public void setType(int type) {
		this.type = type;
	}
	/**
	 * Stores the given list reference, then notifyDataSetChanged makes the list view call getCount
	 * and getView again.
	 */
	public void setParList(ArrayList<Partner> par_list) {
		this.partner_list = par_list;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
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

	@SuppressWarnings("static-access")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row still shows the previous partner, so every view in the holder is set
		// again below.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(activity, R.layout.view_partner_item,
					null);
			holder.iv_icon = (CircleImageView) convertView
					.findViewById(R.id.iv_icon);
			holder.tv_online_status = (TextView) convertView
					.findViewById(R.id.tv_online_status_str);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.iv_vip = (ImageView) convertView.findViewById(R.id.iv_vip);
			holder.tv_address = (TextView) convertView
					.findViewById(R.id.tv_address);
			holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);

			holder.ll_all_tags = (LinearLayout) convertView
					.findViewById(R.id.ll_all_tags);
			holder.ll_tags = (FlowLayout) convertView
					.findViewById(R.id.ll_tags);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Partner partner = partner_list.get(position);
		// A null entry leaves the row as it was last bound.
		if (partner == null)
			return convertView;
		if (!TextUtils.isEmpty(partner.getImagepath())) {
			// Loading, empty-URI and failure placeholders all use the id-based drawable; images
			// are cached on disk but not in memory.
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(
							AppUtil.getHeadImagNomalBig(partner.getId()))
					.showImageForEmptyUri(
							AppUtil.getHeadImagNomalBig(partner.getId()))
					.showImageOnFail(
							AppUtil.getHeadImagNomalBig(partner.getId()))
					.resetViewBeforeLoading(true).cacheInMemory(false)
					.cacheOnDisk(true).considerExifParams(true).build();

			// With displayDens 210 the query is "?imageView2/0/w/210/h/210/format/webp".
			ImageLoader.getInstance().displayImage(
					partner.getImagepath() + "?imageView2/0/w/"+displayDens+"/h/"+displayDens+"/format/webp", holder.iv_icon, options,
					new SimpleImageLoadingListener());
		} else {
			holder.iv_icon.setImageResource(AppUtil.getHeadImagNomalBig(partner
					.getId()));
		}

		// reset
		holder.ll_tags.removeAllViews();
		holder.ll_tags.setVisibility(View.VISIBLE);
		final ArrayList<String> tags = partner.getTags();
		// One layout-params object with 8dp right and 5dp top margins is shared by every chip;
		// empty tag strings are skipped.
		if (tags != null && tags.size() > 0) {
			holder.ll_tags.removeAllViews();
			holder.ll_tags.setVisibility(View.VISIBLE);
			ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.leftMargin = 0;
			lp.rightMargin = DeviceInfoUtils.fromDipToPx(activity, 8);
			lp.topMargin = DeviceInfoUtils.fromDipToPx(activity, 5);
			lp.bottomMargin = 0;
			for (String st : tags) {
				if (TextUtils.isEmpty(st))
					continue;
				TextView tv_tag = new TextView(activity);
				tv_tag.setLayoutParams(lp);
				tv_tag.setText(new StringBuilder(st));
				tv_tag.setBackgroundResource(R.drawable.msg_parnter_sort_bg);
				tv_tag.setPadding(
						DeviceInfoUtils.fromDipToPx(activity, 5),
						DeviceInfoUtils.fromDipToPx(activity, 2),
						DeviceInfoUtils.fromDipToPx(activity, 5),
						DeviceInfoUtils.fromDipToPx(activity, 2));
				tv_tag.setTextColor(activity.getResources().getColor(
						R.color.secondary_text_color));
				tv_tag.setTextSize(11);
				holder.ll_tags.addView(tv_tag, lp);
			}
		}
String name=partner .getName();
// Integer.parseInt throws on a non-numeric level. At level 10 or more, names longer than 4 chars
// become 4 chars plus "...", so "abcdefg" shows "abcd...". Otherwise names over 14 bytes in the
// default charset go through judgeChar.
if (!TextUtils.isEmpty(partner.getValue_level())
		&& Integer.parseInt(partner.getValue_level().trim()) >= 10) {
	if (!TextUtils.isEmpty(name)
			&& name.length() > 4) {
		name = new StringBuilder(name.substring(0, 4)).append(
				"...").toString();
	}
} else {
	if (!TextUtils.isEmpty(name)
			&& name.getBytes().length > 14) {
		// judgeChar returns an empty string when the name has 14 or fewer chars, so the name is
		// then kept whole.
		String cut = judgeChar(name, 14);
		if (!TextUtils.isEmpty(cut))
			name = cut;
	}
}
		setTextViewVaule(holder.tv_name, name);
		setTextViewVaule(holder.tv_address, partner.getLocal_name());

		holder.iv_vip.setVisibility(View.GONE);

		// Strips every newline and tab; a null pre_achieve would throw here.
		String str_desc = partner
				.getPre_achieve()
				.replaceAll("\n\n", "").replaceAll("\n", "").replace("\t", "").trim();
		setTextViewVaule(holder.tv_desc,str_desc );

		if (lastPosition < position) {
			lastPosition = position;
		}
		// A new listener is set on each bind so the click uses this row's current partner.
		convertView.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				switch (type) {
				case 1:
					MobclickAgent.onEvent(activity, "sorttoenter_activity");

					break;
				case 2:
					MobclickAgent.onEvent(activity, "sorttoenter_new");
					break;
				case 3:
					MobclickAgent.onEvent(activity, "sorttoenter_recommendation");
					break;
				case 4:
					MobclickAgent.onEvent(activity, "sorttoenter_multiple");
					break;

				default:
					break;
				}
				Intent intent = new Intent(activity,
						PartnerDetailActivity.class);
				intent.putExtra("user_id", partner.getId());
				activity.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * textView设置值
	 * 
	 * @param view
	 * @param vaule
	 */
	private void setTextViewVaule(TextView view, String vaule) {
		// An empty value hides the view with INVISIBLE, which keeps its space in the layout.
		if(!TextUtils.isEmpty(vaule)){
			view.setVisibility(View.VISIBLE);
			view.setText(vaule);
		}else{
			view.setVisibility(View.INVISIBLE);
		}
	}

	class ViewHolder {
		private CircleImageView iv_icon;
		private TextView tv_online_status;
		private TextView tv_name;
		private ImageView iv_vip;
		private TextView tv_desc;
		private TextView tv_address;
		private LinearLayout ll_all_tags;
		private FlowLayout ll_tags;

	}

	private DisplayImageOptions options;

	/**
	 * Counts each multi-byte char as two units: each one lowers charMaxNum and is kept only while
	 * i stays below the new limit. For fifteen Chinese chars and a limit of 14, seven are kept;
	 * for ASCII text, 14. Input no longer than charMaxNum chars yields "".
	 */
	private String judgeChar(String input, int charMaxNum) {
		String str = "";
		try {
			// Encoding and decoding in UTF-8 leaves str equal to input.
			str = new String(input.getBytes("utf-8"), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		StringBuffer returnStr = new StringBuffer("");
		if (input != null && !input.equals("")) {
			// charMaxNum：确定要显示的字符数
			if (charMaxNum > 0 && charMaxNum < str.length()) {
				for (int i = 0; i < charMaxNum; i++) {
					// getBytes here uses the platform default charset to decide whether a char is
					// multi-byte.
					if (String.valueOf(str.charAt(i)).getBytes().length > 1) {
						if (i < (--charMaxNum)) {
							returnStr.append(str.charAt(i));
						}
					} else {

						returnStr.append(str.charAt(i));
					}
				}
			}
		}
		return returnStr.toString();
	}

}
