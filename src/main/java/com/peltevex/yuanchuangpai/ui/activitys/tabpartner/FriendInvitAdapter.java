/*
 * Fills a partner list where each row shows an avatar, name, location, description, tags and an
 * invite button whose look follows the partner's status code. Tapping an active invite button
 * sends a group notify POST through one Volley queue kept in a static field and shared by all
 * instances, and turns the button grey with the invited label on success. Tapping the row logs an
 * analytics event chosen by type and opens PartnerDetailActivity for that partner. Inviting needs
 * the group data passed to the constructor; without it, or without its owner id, taps on the
 * invite button are ignored.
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

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.peltevex.android.lib.commons.DeviceInfoUtils;
import com.peltevex.android.lib.commons.view.FlowLayout;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.android.lib.commons.view.image.CircleImageView;
import com.peltevex.android.lib.network.MyRequest;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.BaseRequestBean;
import com.peltevex.yuanchuangpai.beans.GroupHomePageBean;
import com.peltevex.yuanchuangpai.beans.response.Partner;
import com.peltevex.yuanchuangpai.common.AppUtil;
import com.peltevex.yuanchuangpai.param.Params;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class FriendInvitAdapter extends BaseAdapter {
	private ArrayList<Partner> partner_list;
	private Activity activity;
	private int lastPosition = -1;
	private DisplayImageOptions options;
	private RequestQueue newRequestQueue;
	/**
	 * Created once from the application context and reused by every later adapter, so no queue
	 * holds on to an activity.
	 */
	private static RequestQueue sharedQueue;
	private GroupHomePageBean.Data mData;
	/**
	 * Written by the invite click just before requestInvite reads it into the request parameters.
	 */
	String notify_type = "1";
	/**
	 * Square size in pixels added to avatar URLs; the constructor replaces this default with the
	 * result of ActivityUtils.dip2px for 70.
	 */
	private int displayDens = 200;
	private int type;

	public FriendInvitAdapter(ArrayList<Partner> partner_list,
			GroupHomePageBean.Data mData, Activity activity) {
		this.partner_list = partner_list;
		this.activity = activity;
		this.mData = mData;
		displayDens = ActivityUtils.dip2px(activity, 70);
		if (sharedQueue == null) {
			sharedQueue = Volley.newRequestQueue(activity.getApplicationContext());
		}
		newRequestQueue = sharedQueue;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setParList(ArrayList<Partner> partner_list) {
		this.partner_list = partner_list;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(activity, R.layout.view_partner_item2,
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
			holder.tv_status = (TextView) convertView
					.findViewById(R.id.tv_status);
			holder.ll_status = (LinearLayout) convertView
					.findViewById(R.id.ll_status);
			holder.ll_all_tags = (LinearLayout) convertView
					.findViewById(R.id.ll_all_tags);
			holder.ll_tags = (FlowLayout) convertView
					.findViewById(R.id.ll_tags);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Partner partner = partner_list.get(position);
		if (partner != null) {
			// Statuses 0, 1 and 3 show a disabled grey button with a different label, and 4 shows
			// the active red invite button. Any other value changes nothing here, so a recycled
			// row keeps the button of the partner it showed before.
			switch (partner.getStatus()) {
			case 0:
				holder.ll_status.setBackgroundDrawable(activity.getResources()
						.getDrawable(R.drawable.rect_gray_f));
				holder.tv_status.setText("已申请");
				holder.ll_status.setClickable(false);
				holder.ll_status.setEnabled(false);
				break;
			case 1:
				holder.ll_status.setBackgroundDrawable(activity.getResources()
						.getDrawable(R.drawable.rect_gray_f));
				holder.ll_status.setClickable(false);
				holder.ll_status.setEnabled(false);
				holder.tv_status.setText("已加入");
				break;

			case 3:
				holder.ll_status.setBackgroundDrawable(activity.getResources()
						.getDrawable(R.drawable.rect_gray_f));
				holder.ll_status.setClickable(false);
				holder.ll_status.setEnabled(false);
				holder.tv_status.setText("已邀请");
				break;
			case 4:
				holder.ll_status.setBackgroundDrawable(activity.getResources()
						.getDrawable(R.drawable.rect_red));
				holder.ll_status.setClickable(true);
				holder.ll_status.setEnabled(true);
				holder.tv_status.setText("邀请");
				break;
			default:
				break;
			}

			// 头像
			if (!TextUtils.isEmpty(partner.getImagepath())) {
				options = new DisplayImageOptions.Builder()
						.showImageOnLoading(
								AppUtil.getHeadImagNomalBig(partner.getId()))
						.showImageForEmptyUri(
								AppUtil.getHeadImagNomalBig(partner.getId()))
						.showImageOnFail(
								AppUtil.getHeadImagNomalBig(partner.getId()))
						.resetViewBeforeLoading(true).cacheInMemory(false)
						.cacheOnDisk(true).considerExifParams(true).build();
				ImageLoader.getInstance().displayImage(
						partner.getImagepath() + "?imageView2/0/w/"
								+ displayDens + "/h/" + displayDens
								+ "/format/webp", holder.iv_icon, options,
						new SimpleImageLoadingListener());
			} else {
				holder.iv_icon.setImageResource(AppUtil
						.getHeadImagNomalBig(partner.getId()));
			}
			holder.ll_status.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// notify_type is "1" when the current user owns the group and "2" otherwise.
					if (mData != null && mData.getOwner_id() != null) {
						notify_type = mData.getOwner_id().equals(
								MyApplication.userId) ? "1" : "2";
						requestInvite(holder.ll_status, holder.tv_status,
								partner);
					}
				}
			});

			// Recycled rows still hold the previous partner's tags, so they are removed before the
			// new ones are added.
			holder.ll_tags.removeAllViews();
			holder.ll_tags.setVisibility(View.VISIBLE);
			// 个人标签
			ArrayList<String> tags = partner.getTags();
			if (tags != null && tags.size() > 0) {
				holder.ll_tags.removeAllViews();
				holder.ll_tags.setVisibility(View.VISIBLE);
				ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				lp.leftMargin = 0;
				lp.rightMargin = DeviceInfoUtils.fromDipToPx(activity, 8);
				lp.topMargin = DeviceInfoUtils.fromDipToPx(activity, 5);
				lp.bottomMargin = 0;
				// Empty tags are skipped; every tag view shares the same margins, 8dp right and
				// 5dp top.
				for (String tag : tags) {
					if (!TextUtils.isEmpty(tag)) {
						TextView tv_tag = new TextView(activity);
						tv_tag.setLayoutParams(lp);
						tv_tag.setText(tag + "");
						tv_tag.setBackgroundResource(R.drawable.msg_parnter_sort_bg);
						tv_tag.setPadding(DeviceInfoUtils.fromDipToPx(activity,
								5), DeviceInfoUtils
								.fromDipToPx(activity, 2),
								DeviceInfoUtils.fromDipToPx(activity, 5),
								DeviceInfoUtils
										.fromDipToPx(activity, 2));
						tv_tag.setTextColor(activity.getResources().getColor(
								R.color.secondary_text_color));
						tv_tag.setTextSize(11);
						holder.ll_tags.addView(tv_tag, lp);
					}
				}
			}

			String name = partner.getName();

			// The level must parse as a whole number after trimming, or parseInt throws. At 10 or
			// above, names longer than four characters become the first four plus "..."; otherwise
			// names over 14 bytes in the default charset go through judgeChar.
			if (!TextUtils.isEmpty(partner.getValue_level())
					&& Integer.parseInt(partner.getValue_level().trim()) >= 10) {
				if (!TextUtils.isEmpty(name) && name.length() > 4) {
					name = name.substring(0, 4) + "...";
				}
			} else {
				if (!TextUtils.isEmpty(name) && name.getBytes().length > 14) {
					String cut = judgeChar(name, 14);
					// judgeChar returns an empty string when it cannot cut, and the full name is
					// then kept.
					if (!TextUtils.isEmpty(cut)) {
						name = cut;
					}
				}
			}

			// 姓名
			setTextViewVaule(holder.tv_name, name);

			setTextViewVaule(holder.tv_address, partner.getLocal_name());

			holder.iv_vip.setVisibility(View.GONE);
			// getPre_achieve must not return null; line breaks and tabs are removed so the
			// description fits on one line.
			String pre_achieve = partner.getPre_achieve().replaceAll("\n\n", "")
					.replaceAll("\n", "").replaceAll("\t", "").trim();
			setTextViewVaule(holder.tv_desc, pre_achieve);

			
			if (lastPosition < position) {
				lastPosition = position;
			}

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Types 1 to 4 each log their own event before the detail screen opens; any
					// other type opens it without logging.
					switch (type) {
					case 1:
						MobclickAgent.onEvent(activity,
								"sorttoenter_activity");
						break;
					case 2:
						MobclickAgent.onEvent(activity,
								"sorttoenter_new");
						break;
					case 3:
						MobclickAgent.onEvent(activity,
								"sorttoenter_recommendation");
						break;
					case 4:
						MobclickAgent.onEvent(activity,
								"sorttoenter_multiple");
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

		}
		return convertView;
	}

	/**
	 * On status 1 the button gets the same grey invited look as status 3 in getView; the Partner
	 * object is not changed here, so the next redraw of the row again follows partner.getStatus().
	 * Any other status or a network error shows an invite failed toast.
	 */
	protected void requestInvite(final View ll_status,
			final TextView tv_status, Partner bean) {

		MyRequest<BaseRequestBean> requestHeader = new MyRequest<BaseRequestBean>(
				Request.Method.POST,
				"https://service.app.example/group/group_notify",
				Params.sendInvert(activity, mData.getId(), "", bean.getId(),
						notify_type), BaseRequestBean.class,
				new Response.Listener<BaseRequestBean>() {

					@Override
					public void onResponse(BaseRequestBean result) {
						if (result.getStatus() == 1) {
							ll_status.setBackgroundDrawable(activity
									.getResources().getDrawable(
											R.drawable.rect_gray_f));
							tv_status.setText("已邀请");
							ll_status.setClickable(false);
							ll_status.setEnabled(false);
						} else {
							ToastCustom.makeText(MyApplication.context, 1,
									"邀请失败", result.getMsg()).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						ToastCustom.makeText(MyApplication.context, 1, "邀请失败",
								"服务器异常，请稍后重试").show();
					}
				});

		newRequestQueue.add(requestHeader);
	}

	/**
	 * INVISIBLE rather than GONE, so an empty field still takes its space in the row layout.
	 */
	private void setTextViewVaule(TextView view, String text) {
		if (!TextUtils.isEmpty(text)) {
			view.setVisibility(View.VISIBLE);
			view.setText(text);
		} else {
			view.setVisibility(View.INVISIBLE);
		}
	}

	// 按字符截取，每遇到一个多字节字符可用长度减一
	private String judgeChar(String source, int last_digit) {
		String s_utf8 = "";
		try {
			// Encoding to UTF-8 and decoding it back gives the same text, so s_utf8 has the same
			// characters as source.
			s_utf8 = new String(source.getBytes("utf-8"), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		StringBuffer sb = new StringBuffer("");
		if (source != null && !source.equals("") && last_digit > 0
				&& last_digit < s_utf8.length()) {
			for (int i = 0; i < last_digit; i++) {
				char char_s = s_utf8.charAt(i);

				if ((String.valueOf(char_s)).getBytes().length > 1) {
					if (i < --last_digit) {
						sb.append(char_s);
					}
				} else {

					sb.append(char_s);
				}

			}

		}
		return sb.toString();
	}

	class ViewHolder {
		private CircleImageView iv_icon;
		private TextView tv_online_status;
		private TextView tv_name;
		private ImageView iv_vip;
		private TextView tv_address;
		private TextView tv_desc;
		private TextView tv_status;
		private LinearLayout ll_status;
		private LinearLayout ll_all_tags;
		private FlowLayout ll_tags;
	}

}
