/*
 * Binds a list of CreatGroupBean partners to rows that show an avatar, a shortened name, a
 * location, a flattened description and tag chips, and gives each row a status button that posts
 * an invite for that partner. Partners whose invite succeeds are kept in invitedIds by id, so
 * getView draws their rows greyed and disabled even after rows are recycled. For all other
 * partners, the ViewHolder keeps the layout's original button look to restore. requestInvite runs
 * on the adapter's own Volley queue and changes a row's views only if the row still carries the
 * same bean in its tag. Tapping a row logs an analytics event chosen by setType and opens
 * PartnerDetailActivity.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabpartner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.peltevex.yuanchuangpai.beans.CreatGroupBean;
import com.peltevex.yuanchuangpai.common.AppUtil;
import com.peltevex.yuanchuangpai.param.Params;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashSet;

public class PartnerSucessAdapter extends BaseAdapter {

	/**
	 * @Fields lastPosition : record the last loaded item.
	 */
	private int lastPosition = -1;
	private DisplayImageOptions options;
	private Activity activity;
	private ArrayList<CreatGroupBean> partner_list;
	/**
	 * Edge length in pixels asked of the image service; the constructor replaces the 200 default
	 * with 70dp converted to pixels.
	 */
	private int displayDens = 200;
	private String projectId;
	private String groupId;
	/**
	 * Created once per adapter in the constructor and used for every invite request.
	 */
	RequestQueue newRequestQueue ;
	/**
	 * Chooses the analytics event logged on a row click: values 1 to 4 each map to one event, and
	 * any other value logs nothing.
	 */
	private int type;
	/**
	 * Ids of partners whose invite returned status 1, kept for the adapter's lifetime so recycled
	 * rows can be redrawn as invited.
	 */
	private final HashSet<Object> invitedIds = new HashSet<Object>();

	public PartnerSucessAdapter(ArrayList<CreatGroupBean> parList,
			String projectId,String groupId, Activity activity) {
		partner_list = parList;
		this.activity = activity;
		this.projectId = projectId;
		this.groupId = groupId;
		displayDens = ActivityUtils.dip2px(activity, 70);
		newRequestQueue = Volley.newRequestQueue(activity) ;
	}
	
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Swaps in the new list reference and redraws; invitedIds is kept, so partners invited earlier
	 * stay greyed.
	 */
	public void setParList(ArrayList<CreatGroupBean> parList) {
		partner_list = parList;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// A null list counts as zero rows.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(activity, R.layout.view_partner_item2,
					null);
			holder.iv_icon = (CircleImageView) convertView
					.findViewById(R.id.iv_icon);
			holder.ll_status = (LinearLayout) convertView
					.findViewById(R.id.ll_status);
			holder.tv_status = (TextView) convertView
					.findViewById(R.id.tv_status);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.iv_vip = (ImageView) convertView.findViewById(R.id.iv_vip);
			holder.tv_address = (TextView) convertView
					.findViewById(R.id.tv_address);
			holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
			holder.ll_tags = (FlowLayout) convertView
					.findViewById(R.id.ll_tags);
			// Captured only at inflate time, before any row is greyed, so these hold the layout's
			// default button look that the not-invited branch below restores on a recycled row.
			holder.statusBg = holder.ll_status.getBackground();
			holder.statusText = holder.tv_status.getText();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CreatGroupBean bean = partner_list.get(position);
		if (bean != null) {
			// A final copy lets the click listener reach this row's status views.
			final ViewHolder holder1 = holder;
			holder.ll_status.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					requestInvite(holder1.ll_status, holder1.tv_status, bean);
				}
			});
			// The tag records which bean the button currently shows; requestInvite compares it by
			// identity when the response arrives.
			holder.ll_status.setTag(bean);
			// Both branches set the background, text, clickable and enabled states, because a
			// recycled view may carry the opposite state from its previous row.
			if (invitedIds.contains(bean.getId())) {
				holder.ll_status.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.rect_gray_f));
				holder.tv_status.setText("已邀请");
				holder.ll_status.setClickable(false);
				holder.ll_status.setEnabled(false);
			} else {
				holder.ll_status.setBackgroundDrawable(holder.statusBg);
				holder.tv_status.setText(holder.statusText);
				holder.ll_status.setClickable(true);
				holder.ll_status.setEnabled(true);
			}

			if (!TextUtils.isEmpty(bean.getImagepath())) {
				// Options are rebuilt for each row because the loading, empty and failure
				// placeholders depend on the partner id.
				options = new DisplayImageOptions.Builder()
						.showImageOnLoading(
								AppUtil.getHeadImagNomalBig(bean.getId()))
						.showImageForEmptyUri(
								AppUtil.getHeadImagNomalBig(bean.getId()))
						.showImageOnFail(
								AppUtil.getHeadImagNomalBig(bean.getId()))
						.resetViewBeforeLoading(true).cacheInMemory(false)
						.cacheOnDisk(true).considerExifParams(true).build();
				// The query asks the image service for a WebP image with displayDens as both width
				// and height.
				ImageLoader.getInstance()
						.displayImage(
								bean.getImagepath() + "?imageView2/0/w/"
										+ displayDens + "/h/" + displayDens
										+ "/format/webp", holder.iv_icon,
								options, new SimpleImageLoadingListener());
			} else {
				holder.iv_icon.setImageResource(AppUtil.getHeadImagNomalBig(bean.getId()));
			}
			
			// Cleared on every bind so a recycled row never keeps the previous partner's tags; the
			// container stays visible but empty when there are none.
			holder.ll_tags.removeAllViews() ;
			holder.ll_tags.setVisibility(View.VISIBLE);
			ArrayList<String> tags = bean.getTags() ;
			if ( tags != null && tags.size() > 0 ) {
				holder.ll_tags.removeAllViews() ;
				holder.ll_tags.setVisibility(View.VISIBLE);
				// One layout-params object is shared by all chips: no left or bottom margin, 8dp
				// right and 5dp top; empty tag strings get no chip.
				ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				lp.leftMargin = 0;
				lp.rightMargin = DeviceInfoUtils.fromDipToPx(activity,8);
				lp.topMargin = DeviceInfoUtils.fromDipToPx(activity,5);
				lp.bottomMargin = 0;
				for(String tag:tags){
					if(!TextUtils.isEmpty(tag)){
						TextView tv_tag = new TextView(activity);
						tv_tag.setLayoutParams(lp);
						tv_tag.setText(tag + "");
						tv_tag.setBackgroundResource(R.drawable.msg_parnter_sort_bg);
						tv_tag.setPadding(DeviceInfoUtils.fromDipToPx(activity,5),
								DeviceInfoUtils.fromDipToPx(activity,2),
								DeviceInfoUtils.fromDipToPx(activity,5),
								DeviceInfoUtils.fromDipToPx(activity,2));
						tv_tag.setTextColor(activity.getResources().getColor(
								R.color.secondary_text_color));
						tv_tag.setTextSize(11);
						holder.ll_tags.addView(tv_tag, lp);
					}
				}
			}
			
			String name = bean.getName() ;
			// Names of partners whose value_level is 10 or more are cut to four characters plus an
			// ellipsis, e.g. "ABCDEFG" becomes "ABCD...", and value_level must parse as an integer
			// after trimming. Other names longer than 14 bytes are cut by judgeChar and kept whole
			// when it returns an empty string.
			if(!TextUtils.isEmpty(bean.getValue_level()) && 
					Integer.parseInt(bean.getValue_level().trim())>= 10 ){
				if(!TextUtils.isEmpty(name) && name.length() > 4){
					name = name.substring(0, 4) + "...";
				}
			}else{
				if(!TextUtils.isEmpty(name) && name.getBytes().length > 14){
					String cut = judgeChar(name, 14) ;
					if (!TextUtils.isEmpty(cut)) {
						name = cut ;
					}
				}
			}
			setTextViewVaule(holder.tv_name, name);
			setTextViewVaule(holder.tv_address, bean.getLocal_name());
			holder.iv_vip.setVisibility(View.GONE);
			// Double newlines, single newlines and tabs are removed rather than turned into
			// spaces, so the lines run together; getPre_achieve must not return null.
			String replaceAll = bean.getPre_achieve().replaceAll("\n\n", "").replaceAll("\n", "").replaceAll("\t", "").trim();
			setTextViewVaule(holder.tv_desc, replaceAll);
			// lastPosition only grows, holding the highest position bound so far.
			if (lastPosition < position) {
				lastPosition = position;
			}

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Log the analytics event for the list type, then open the partner detail page.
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
					}
					// The detail page receives only the partner id, as the user_id extra.
					Intent intent = new Intent(activity,
							PartnerDetailActivity.class);
					intent.putExtra("user_id", bean.getId());
					activity.startActivity(intent);
				}
			});

		}
		return convertView;
	}

	/**
	 * The ll_status and tv_status passed in are those of the row that was clicked. On status 1
	 * the partner is recorded as invited, and that view is greyed, relabelled and disabled if it
	 * still shows that partner. Any other status toasts the server message,
	 * and a network or parse error toasts a generic one.
	 */
	protected void requestInvite(final View ll_status, final TextView tv_status, final CreatGroupBean bean) {
		// Posts a notify request whose parameters Params.sendInvert builds from the adapter's
		// groupId, an empty string, the partner id and "1".
		MyRequest<BaseRequestBean> requestHeader = new MyRequest<BaseRequestBean>(
				Request.Method.POST, "https://service.example/group/group_notify", 
				Params.sendInvert(activity, groupId, "", bean.getId(), "1"), BaseRequestBean.class,
				new Response.Listener<BaseRequestBean>() {
					@Override
					public void onResponse(BaseRequestBean result) {
						if (result.getStatus() == 1) {
							invitedIds.add(bean.getId());
							// The row may have been recycled for another partner while the request
							// ran. The identity check leaves that other row alone, and invitedIds
							// makes this partner's row show as invited the next time it is bound.
							if (ll_status.getTag() == bean) {
								ll_status.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.rect_gray_f));
								tv_status.setText("已邀请");
								ll_status.setClickable(false);
								ll_status.setEnabled(false);
							}
						} else {
							ToastCustom.makeText(
									MyApplication.context,
									Toast.LENGTH_LONG, "邀请失败",
									result.getMsg()).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						ToastCustom.makeText(
								MyApplication.context,
								Toast.LENGTH_LONG,null,"服务器异常，请稍后重试")
								.show();
					}
				});
		newRequestQueue.add(requestHeader);
	}

	/**
	 * Holds a row's views plus the status button's original background and text.
	 */
	class ViewHolder {
		private CircleImageView iv_icon;
		private LinearLayout ll_status;
		private TextView tv_status;
		private TextView tv_name;
		private ImageView iv_vip;
		private TextView tv_address;
		private TextView tv_desc;
		private FlowLayout ll_tags;
		private Drawable statusBg;
		private CharSequence statusText;
	}

	/**
	 * @Description: shows the text, or hides the view when the text is empty.
	 */
	private void setTextViewVaule(TextView textView, String result) {
		if (!TextUtils.isEmpty(result)) {
			textView.setVisibility(View.VISIBLE);
			textView.setText(result);
		} else {
			// INVISIBLE keeps the view's space, so rows with missing fields keep the same layout.
			textView.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * @param msg 需要判断的字符串
	 * @param maxLength 字数
	 * 
	 * @return 以个数为单位截取的字符串
	 */
	private String judgeChar(String msg, int maxLength) {
		// Keeps characters from the start while spending a budget of maxLength. A single-byte
		// character costs one and a multi-byte character costs two, because index is lowered
		// before the comparison. With maxLength 14, sixteen Chinese characters lower index to 13,
		// 12 and so on, and the loop stops after i = 6, keeping 7 characters; twenty ASCII letters
		// keep 14. If msg has no more than maxLength characters, the result is empty.
		int index = maxLength ;
		String showMsg = "";
		/**转换成utf-8*/
		try {
			showMsg = new String(msg.getBytes("utf-8"), "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		StringBuffer buffer = new StringBuffer("");
		if (msg != null && !msg.equals("")) {
			if (index > 0 && index < showMsg.length()) {
				for (int i = 0; i < index; i++) {
					char temp = showMsg.charAt(i);
					if (String.valueOf(temp).getBytes().length > 1) {/**多字节字符，说明是中文*/
						/**中文占两个位置，先减少可用字数，下标仍小于时才能进行拼接*/
						if (i < --index) {
							buffer.append(temp);
						}
					} else {
						buffer.append(temp);
					}
				}
			}
		}

		String temp = buffer.toString();
		return temp;
	}

}
