/*
 * Binds letter rows into swipeable list items and deletes letters through a server request.
 * fillValues fills each row from mlist and wires the hidden report and delete buttons. The delete
 * button calls delRequest, which sends a GET carrying the sender_id. The shared requestListener
 * then removes matching entries from mlist and redraws the list. The list field is read by
 * binding, by the delete click and by the response handler, so setLetterBeanList swaps it for all
 * three. Nothing ties a response to its row except the sender_id text inside the url.
 */
package com.peltevex.yuanchuangpai.ui.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.http.LoadControler;
import com.android.http.RequestManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.BaseRequestResultBean;
import com.peltevex.yuanchuangpai.beans.LetterInfoBean;
import com.peltevex.yuanchuangpai.common.AppUtil;
import com.peltevex.yuanchuangpai.ui.swiperefreshlistview.SwipeLayout;
import com.peltevex.yuanchuangpai.ui.swiperefreshlistview.adapter.BaseSwipeAdapter;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;

import java.util.List;

/**
 * Swipeable list of letters. Each row hides report and delete buttons behind a SwipeLayout, and a
 * successful delete removes the entries with the deleted sender_id from mlist.
 */
public class LetterListAdapter extends BaseSwipeAdapter {
	/**
	 * Backing rows for every bind and delete; getCount calls size() on it directly, so it must be
	 * non-null whenever the list is drawn.
	 */
	private List<LetterInfoBean> mlist;
	private Context mContext;
	/**
	 * Handle of the latest delete request; each delRequest call overwrites it.
	 */
	private LoadControler mLoadControler;

	public LetterListAdapter(List<LetterInfoBean> list, Context context) {
		this.mlist = list;
		this.mContext = context;
	}

	/**
	 * Replaces the backing list and redraws; later delete responses remove entries from this new
	 * list, not the old one.
	 */
	public void setLetterBeanList(List<LetterInfoBean> letterList) {
		this.mlist = letterList;
		notifyDataSetChanged();
	}

	/**
	 * Returns the same list reference the adapter uses, so callers see entries removed after a
	 * successful delete.
	 */
	public List<LetterInfoBean> getData(){
		return mlist;

	}
	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Every row's SwipeLayout shares one id; fillValues finds the row's swipe layout through this.
	 */
	@Override
	public int getSwipeLayoutResourceId(int position) {
		return R.id.swipe;
	}

	/**
	 * The parent is passed only for layout params; attachToRoot is false, so the returned view is
	 * not yet added to the parent.
	 */
	@Override
	public View generateView(int position, ViewGroup parent) {
		View v = LayoutInflater.from(mContext).inflate(R.layout.msg_item,
				parent, false);
		return v;
	}
	
	/**
	 * Asks the server to delete the messages from this bean's sender_id. onSuccess finds the entries
	 * to remove from the sender_id in the request url.
	 */
	public void delRequest(int position,List<LetterInfoBean> mlist ) {
		// Reads from the list argument, which the delete click passes as the field mlist; position
		// must be within that list's range.
		LetterInfoBean bean = mlist.get(position);
		// The sender_id sits right after '?' and is followed by '&', which is the exact pattern
		// onSuccess matches; changing the query order would stop entries from being removed.
		String url = "https://api.example/app_api/del_message"
				+ "?sender_id=" + bean.getSender_id()
				+ "&login_code=" + MyApplication.login_code + "&channel=" + ActivityUtils.getChannel(mContext)
				+ "&version=" + ActivityUtils.getAppVersionCode(mContext);
		// Every delete uses action 0, so the listener cannot tell requests apart by action and
		// relies on the url instead.
		mLoadControler = RequestManager.getInstance().get(url, requestListener,
				0);
	}

	@Override
	public void fillValues(final int position, View convertView) {
		final SwipeLayout swipeLayout = (SwipeLayout) convertView
				.findViewById(getSwipeLayoutResourceId(position));
		ImageView iv_headview = (ImageView) convertView
				.findViewById(R.id.iv_headview);
		TextView user_name = (TextView) convertView
				.findViewById(R.id.user_name);
		TextView tv_explain = (TextView) convertView
				.findViewById(R.id.tv_explain);
		TextView iv_time = (TextView) convertView.findViewById(R.id.iv_time);
		RelativeLayout layout =(RelativeLayout)convertView.findViewById(R.id.rl_inner);
		ImageView message_item_is_not_read_imageview= (ImageView) convertView.findViewById(R.id.message_item_is_not_read_imageview);
		// 为item赋值
		if(mlist!=null&&mlist.size()>0){
			 LetterInfoBean bean=mlist.get(position);
			 if(bean!=null){
				 // trim() is called on each getter result, so a null field here would throw; an
				 // empty or blank path falls back to the sender's default head image.
				 if (!TextUtils.isEmpty(bean.getSmall_imgpath().trim())) {
					    Log.e("2",bean.getSmall_imgpath());
						// The same sender_id-based default image shows while loading and on
						// failure; RGB_565 uses two bytes per pixel instead of four for ARGB_8888.
						ImageLoader.getInstance().displayImage(bean.getSmall_imgpath(), iv_headview, new DisplayImageOptions.Builder()
								   .showImageOnLoading(AppUtil.getHeadImagNomalSmall(bean.getSender_id()))
								   .showImageOnFail(AppUtil.getHeadImagNomalSmall(bean.getSender_id()))
								   .cacheInMemory(true)
								   .cacheOnDisc(true)
								   .bitmapConfig(Bitmap.Config.RGB_565)
								   .build());
					} else {
						iv_headview.setImageResource(AppUtil.getHeadImagNomalSmall(bean.getSender_id()));
					}
					   if (!TextUtils.isEmpty(bean.getName().trim())) {
							user_name.setText(bean.getName());
						} else {
							user_name.setText("");
						}
					   if (!TextUtils.isEmpty(bean.getMessage().trim())) {
							tv_explain.setText(bean.getMessage());
						} else {
							tv_explain.setText("");
						}
					   if (!TextUtils.isEmpty(bean.getUpdate_time().trim())) {
							iv_time.setText(bean.getUpdate_time());
						} else {
							iv_time.setText("");
						}
					   // A have_view of "1" hides the unread marker and any other non-blank value
					   // shows it; a blank value leaves the marker as the recycled view had it.
					   if (!TextUtils.isEmpty(bean.getHave_view().trim())) {
						   if("1".equals(bean.getHave_view())){
								message_item_is_not_read_imageview.setVisibility(View.GONE);
							}
							else{
								message_item_is_not_read_imageview.setVisibility(View.VISIBLE);
							}
						}
					   
				convertView.findViewById(R.id.report).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if(mlist!=null){
						swipeLayout.close();
						}
					}
				});
				

				// position is captured at bind time; the row closes at once, before the server
				// replies.
				convertView.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if(mlist!=null){
						  delRequest(position, mlist);
						 swipeLayout.close();
						}
					}
				});
			 }
		}
	}
	
	/**
	 * One listener serves every delete request this adapter sends, so all of its state comes from
	 * the url and the response body.
	 */
	private RequestManager.RequestListener requestListener = new RequestManager.RequestListener() {

		@Override
		public void onSuccess(String object, String url, int action) {
			System.out.println("actionId:" + action + ", OnSucess!\n"+ object);
			// A body that parses to null shows the network-failure toast and leaves the list
			// unchanged.
			BaseRequestResultBean bean = JSON.parseObject(object, BaseRequestResultBean.class);
			if (bean == null) {
				
				ToastCustom.makeText(mContext, 2, null,
						"删除失败，请检查网络").show();
				return;
			}

			// Status "1" means success; for example, a url containing "?sender_id=42&" removes
			// every entry with sender_id 42 but keeps sender_id 4, because the match needs the '&'
			// right after the id.
			if ("1".equals(bean.getStatus())) {
				// Removes the entries whose sender_id was sent in this request's url.
				for (int i = mlist.size() - 1; i >= 0; i--) {
					// Walking from the end means remove(i) only shifts entries that were already
					// checked, so none are skipped.
					LetterInfoBean item = mlist.get(i);
					if (item != null && url != null
							&& url.contains("?sender_id=" + item.getSender_id() + "&")) {
						mlist.remove(i);
					}
				}
				LetterListAdapter.this.notifyDataSetChanged();
               
				ToastCustom.makeText(mContext, 2, null,
						"删除成功").show();
			} else {
				ToastCustom.makeText(mContext, 2, null,
						"删除失败").show();
			}
		}

		@Override
		public void onError(String object, String url, int action) {
			System.out.println("actionId:" + action + ", onError!\n"
					+ object);
		}

		@Override
		public void onRequest() {
			System.out.println("request send...");
		}
	};
	
}
