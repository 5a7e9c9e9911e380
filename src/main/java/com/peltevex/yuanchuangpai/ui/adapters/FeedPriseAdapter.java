/*
 * Binds FeedUser rows into the msg_know_item layout and lets the viewer follow or unfollow each
 * person shown. getView fills in the name, role, avatar and introduction, and picks the follow
 * icon from the bean's attention type. A tap on the follow area goes to requestDate, which changes
 * the bean and the icon at once (asking for confirmation before an unfollow) and then calls
 * sendRequest to post a signed follow call. If that call fails or returns a status other than "1",
 * revertAttention puts the previous type back and refreshes the list. The bean held in the list is
 * the shared state: it is changed before the server answers and read again on the next bind.
 */
package com.peltevex.yuanchuangpai.ui.adapters;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.http.LoadControler;
import com.android.http.RequestManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltevex.android.lib.commons.MD5;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.yuanchuangpai.BaseActivity;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.BaseRequestResultBean;
import com.peltevex.yuanchuangpai.beans.FeedUser;
import com.peltevex.yuanchuangpai.common.AppUtil;
import com.peltevex.yuanchuangpai.common.Constant;
import com.peltevex.yuanchuangpai.ui.views.PublicDialog;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FeedPriseAdapter extends BaseAdapter {
	/**
	 * Handle of the latest post; each sendRequest overwrites it.
	 */
	private LoadControler mLoadControler;	
	protected Object item;
	/**
	 * Backing rows; getCount and getItem read this list directly, so it must be non-null before
	 * the list view asks for a count.
	 */
	List<FeedUser> list;
	private BaseActivity context;
	private DisplayImageOptions options;
	public FeedPriseAdapter(List<FeedUser> list, BaseActivity context) {
		this.list = list;
		this.context = context;
		
		
	}
	/**
	 * Replaces the whole backing list and redraws. The adapter keeps this reference, so later
	 * changes made to the same list show up on the next refresh.
	 */
	public void setFeedUserList(List<FeedUser> list) {
		this.list = list;
		notifyDataSetChanged();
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
		// The position is used as the id, so ids change whenever rows are added or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Child views are looked up only when a row is first inflated; a recycled row reuses the
		// holder stored in its tag, so each field below must be set on every bind or it would keep
		// the previous row's data.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.msg_know_item, parent, false);
			holder.iv_headview=(ImageView) convertView.findViewById(R.id.iv_headview);
			holder.is_addfollow=(ImageView) convertView.findViewById(R.id.is_addfollow);
			holder.name_linkme=(TextView) convertView.findViewById(R.id.name_linkme);
			holder.role_type=(TextView) convertView.findViewById(R.id.role_type);
			holder.pre_achieve=(TextView) convertView.findViewById(R.id.pre_achieve);
			holder.ll_is_addfollow = (LinearLayout) convertView.findViewById(R.id.ll_is_addfollow);
			holder.position = position;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final FeedUser mybean = list.get(position);
		if(mybean!=null){
			if(!TextUtils.isEmpty(mybean.getUsername())){
				holder.name_linkme.setText(mybean.getUsername());
			}else{
				holder.name_linkme.setText("");
			}
			// A role that is empty or only whitespace hides the role line instead of leaving a
			// blank gap.
			if(!TextUtils.isEmpty(mybean.getRoleTypeContent().trim())){
				holder.role_type.setVisibility(View.VISIBLE);
				holder.role_type.setText(mybean.getRoleTypeContent());
			}else{
				holder.role_type.setVisibility(View.GONE);
			}
			
			
			// With an image URL, the loader shows a default picture chosen from the user id while
			// loading and if loading fails. RGB_565 uses two bytes per pixel instead of four for
			// ARGB_8888. Without a URL, the same default is set directly.
			if (!TextUtils.isEmpty(mybean.getHeadImage())) {
					DisplayImageOptions options = new DisplayImageOptions.Builder()
						.showImageOnLoading(AppUtil.getHeadImagNomalBig(mybean.getUserId()))
						.showImageOnFail(AppUtil.getHeadImagNomalBig(mybean.getUserId()))
						.cacheInMemory(true)
						.cacheOnDisc(true)
						.bitmapConfig(Bitmap.Config.RGB_565)
						.build();

			    ImageLoader.getInstance().displayImage(mybean.getHeadImage(),holder.iv_headview, options);
		    } else {
		    	holder.iv_headview.setImageResource(AppUtil.getHeadImagNomalBig(mybean.getUserId()));
		    }
			if(!TextUtils.isEmpty(mybean.getIntroduction())){
				holder.pre_achieve.setText(mybean.getIntroduction());
			}else{
				holder.pre_achieve.setText("");
			}
			// Type codes map to icons: 0 and 3 show icon_att, 1 shows myfellow, and 2 shows
			// icon_atted.
			if(!TextUtils.isEmpty(mybean.getAttentiontype())){
				if("0".equals(mybean.getAttentiontype())){
					holder.is_addfollow.setBackgroundResource(R.drawable.icon_att);
				}else if("1".equals(mybean.getAttentiontype())){
					holder.is_addfollow.setBackgroundResource(R.drawable.myfellow);
				}else if("2".equals(mybean.getAttentiontype())){
					holder.is_addfollow.setBackgroundResource(R.drawable.icon_atted);
				}else if("3".equals(mybean.getAttentiontype())){
					holder.is_addfollow.setBackgroundResource(R.drawable.icon_att);
				}
				
			}
			
			// The viewer's own row hides the follow control, so nobody can follow themselves from
			// here.
			if(mybean.getUserId().equals(MyApplication.userId)){
				holder.ll_is_addfollow.setVisibility(View.GONE);
			}else{
				holder.ll_is_addfollow.setVisibility(View.VISIBLE);
			}		
			holder.ll_is_addfollow.setTag(holder);
			// The listener is rebuilt on every bind, so it captures this row's bean and position
			// rather than those of the row the view was first created for.
			final ViewHolder finalViewHolder = holder;
			holder.ll_is_addfollow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					requestDate(finalViewHolder.is_addfollow,position,mybean);
				}
			});
		}
        return convertView;
	}

	/**
	 * Applies the tap before the network call. Types 0 and 3 become 1 and 2 at once and send
	 * request type 1. Types 1 and 2 first show a confirm dialog, and only its left button moves
	 * them to 0 or 3 and sends request type 0.
	 */
	protected void requestDate(final View v, final int position, final FeedUser mybean) {
		Log.i("tpye",mybean.getAttentiontype());
		 if("0".equals(mybean.getAttentiontype())){
			v.setBackgroundResource(R.drawable.myfellow);
			mybean.setAttentionType("1");
			Log.i("tpye2","1:----"+mybean.getAttentiontype());
			sendRequest(mybean, 1);
	    }else if("1".equals(mybean.getAttentiontype())){
	    	 final PublicDialog dialog=new PublicDialog(context, "确定不再关注此人？", R.string.dialog_btn_cofirm, R.string.dialog_btn_cancel);
				dialog.setOnButtonClickListener(new PublicDialog.OnButtonClickListener() {
					@Override
					public void onRightClick() {
						dialog.dismiss();
					}
					
					@Override
					public void onLeftClick() {
						v.setBackgroundResource(R.drawable.icon_att);
						mybean.setAttentionType("0");
						sendRequest(mybean, 0);
					}
				});
				dialog.show();
	    }else if("2".equals(mybean.getAttentiontype())){
	    	final PublicDialog dialog=new PublicDialog(context, "确定不再关注此人？", R.string.dialog_btn_cofirm, R.string.dialog_btn_cancel);
			dialog.setOnButtonClickListener(new PublicDialog.OnButtonClickListener() {
				@Override
				public void onRightClick() {
					dialog.dismiss();
				}
				
				@Override
				public void onLeftClick() {
					v.setBackgroundResource(R.drawable.icon_att);
					mybean.setAttentionType("3");
					sendRequest(mybean, 0);
				}
			});
			dialog.show();
	    	
	    }else if("3".equals(mybean.getAttentiontype())){
	    	v.setBackgroundResource(R.drawable.icon_atted);
	    	mybean.setAttentionType("2");
	    	Log.i("tpye2","1:----"+mybean.getAttentiontype());
	    	sendRequest(mybean, 1);
	    }
	}

	/**
	 * Builds the follow call. The signed string lists platform, login_code, user_id, channel,
	 * version and type in the same order as the form fields, so a new field has to go into both
	 * places.
	 */
	private void sendRequest(FeedUser mybean, int type) {
		String url = "https://service.example/user/user_follow";
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("platform", "2");
		params.put("login_code", MyApplication.login_code+ "");
		params.put("user_id", mybean.getUserId() +"");
		params.put("channel", ActivityUtils.getChannel(context) +"");
		params.put("version", ActivityUtils.getAppVersionCode(context) + "");
		params.put("type", type+"");
		
		// 拼接参数
		String unsign = "platform=" + 2 + "&" + "login_code=" + MyApplication.login_code
				+ "&" + "user_id=" + mybean.getUserId() + "&" + "channel="+ ActivityUtils.getChannel(context)
				+ "&" + "version=" + ActivityUtils.getAppVersionCode(context);
		StringBuffer sb = new StringBuffer(unsign);
		// 追加type拼接参数
		sb.append("&type=").append(type);
		// The secret is appended straight after the query text with no separator. The sign is
		// characters 4 to 23 of the lowercase MD5 hex, 20 characters in all.
		sb.append(Constant.SECRET_KEY);
		String sign = MD5.getDigesttoLowerCase(sb.toString()).substring(4, 24);
		params.put("sign", sign);
		// The type captured here is the new value that was just set; revertAttention compares
		// against it to detect whether the row changed again in the meantime.
		final FeedUser target = mybean;
		final String sentType = mybean.getAttentiontype();
		mLoadControler = RequestManager.getInstance().post(url, params, new RequestManager.RequestListener() {
			@Override
			public void onRequest() {
				requestListener.onRequest();
			}

			@Override
			public void onSuccess(String response, String url, final int actionId) {
				requestListener.onSuccess(response, url, actionId);
				BaseRequestResultBean bean = JSON.parseObject(response, BaseRequestResultBean.class);
				// A parsed response whose status is not "1" counts as a rejection and undoes the
				// local change; a null parse leaves the change in place.
				if (bean != null && !"1".equals(bean.getStatus())) {
					revertAttention(target, sentType);
				}
			}

			@Override
			public void onError(String errorMsg, String url, int actionId) {
				requestListener.onError(errorMsg, url, actionId);
				revertAttention(target, sentType);
			}
		}, 1);
	}

	/**
	 * Undoes one toggle by mapping the sent type back: 1 to 0, 0 to 1, 2 to 3 and 3 to 2. It does
	 * nothing if the bean no longer holds the sent type, so a later tap is not overwritten.
	 * Example: a tap on 0 sets 1 and sends; on an error the bean still holds 1, so it returns to 0
	 * and the row redraws with icon_att.
	 */
	private void revertAttention(FeedUser mybean, String sentType) {
		if (sentType == null || !sentType.equals(mybean.getAttentiontype())) {
			return;
		}
		if ("1".equals(sentType)) {
			mybean.setAttentionType("0");
		} else if ("0".equals(sentType)) {
			mybean.setAttentionType("1");
		} else if ("2".equals(sentType)) {
			mybean.setAttentionType("3");
		} else if ("3".equals(sentType)) {
			mybean.setAttentionType("2");
		}
		notifyDataSetChanged();
	}

	/**
	 * Caches one row's child views so findViewById runs only once per inflated row.
	 */
	public static class ViewHolder {
		public ImageView iv_headview, is_addfollow;
		public TextView name_linkme,pre_achieve,role_type;
		public LinearLayout ll_is_addfollow;
		public int position;
	}
	
	/**
	 * Shared listener that logs each request. On success it shows the server message as a toast
	 * whether or not the status is "1".
	 */
	private RequestManager.RequestListener requestListener = new RequestManager.RequestListener() {
		@Override
		public void onRequest() {
			System.out.println("request send...");
		}
		
		@Override
		public void onSuccess(String response, String url, final int actionId) {
			System.out.println("actionId:" + actionId + ", OnSucess!"+ "\n" + response);
			
			BaseRequestResultBean bean = JSON.parseObject(response, BaseRequestResultBean.class);
			if (bean != null) {
				if ("1".equals(bean.getStatus())) { 
					ToastCustom.makeText(context, 2, null, bean.getMsg()).show();
				} else { 
					ToastCustom.makeText(context, 2, null, bean.getMsg()).show();
				}
			}
		}
		
		@Override
		public void onError(String errorMsg, String url, int actionId) {
			System.out.println("actionId:" + actionId + ", onError!"+ "\n" + errorMsg);
		}
	};
}
