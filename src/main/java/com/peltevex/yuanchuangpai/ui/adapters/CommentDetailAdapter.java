/*
 * Shows a list of comments, one row each with avatar, name, time and text, and lets the signed-in
 * user delete their own comments. getView fills recycled rows through ViewHolder. A confirmed
 * delete calls requestDelComment, which posts to the server on a request queue shared by every
 * instance of this adapter. On success the bean is removed from the held list, the rows refresh,
 * and a change marked comment_num_del is sent through the application's InfoChangeObserver to
 * observers registered for the feed type.
 */
package com.peltevex.yuanchuangpai.ui.adapters;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.http.LoadControler;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.android.lib.network.MyRequest;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.BaseRequestResultBean;
import com.peltevex.yuanchuangpai.beans.CommentBean;
import com.peltevex.yuanchuangpai.common.AppUtil;
import com.peltevex.yuanchuangpai.param.Params;
import com.peltevex.yuanchuangpai.ui.activitys.BasePageActivity;
import com.peltevex.yuanchuangpai.ui.activitys.tabpartner.PartnerDetailActivity;
import com.peltevex.android.lib.commons.view.image.CircleImageView;
import com.peltevex.yuanchuangpai.ui.views.PublicDialog;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;
import com.peltevex.yuanchuangpai.utils.InfoChangeObserver;

import java.util.List;

public class CommentDetailAdapter extends BaseAdapter{
	/**
	 * The caller's list is held by reference, not copied, so the removal in requestDelComment also
	 * changes the caller's list; setCommentList swaps in a new list and redraws.
	 */
	List<CommentBean> list;
	private BasePageActivity context;
	private LoadControler mLoadControler;
	private DisplayImageOptions options;
	public static class ViewHolder {
		public CircleImageView iv_headview;
		public TextView tv_nickName;
		public TextView tv_delete;
		public TextView tv_time;
		public TextView tv_content;
		public TextView tv_original;
	}
	protected Object item;
	private RequestQueue queue;
	/**
	 * Static, so one queue serves all instances; the constructor creates it on first use, from the
	 * application context.
	 */
	private static RequestQueue sharedQueue;
	public static int CommentCount = 0;
	/**
	 * Sent with delete requests and put into the change notification after a successful delete.
	 */
	private String feed_id;
	public void setCommentList(List<CommentBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}
	/**
	 * feed_id may be null or empty, in which case it is sent as "". Delete requests go through a
	 * request queue shared by all instances of this adapter.
	 */
	public CommentDetailAdapter(List<CommentBean> list, BasePageActivity context, String feed_id) {
		super();
		this.feed_id = feed_id;
		this.list = list;
		this.context = context;
		if (sharedQueue == null) {
			sharedQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		queue = sharedQueue;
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means a fresh row: inflate it and cache its views in the holder
		// stored as its tag. Otherwise the holder is reused, so every view below must be set again
		// on each call or it keeps the previous row's values.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.comment_detail_item, parent, false);
			
			holder.iv_headview = (CircleImageView) convertView.findViewById(R.id.iv_headview);
			holder.tv_nickName = (TextView) convertView.findViewById(R.id.tv_nickName);
			holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
			holder.tv_original = (TextView) convertView.findViewById(R.id.tv_original);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final CommentBean mybean = list.get(position);
		
		
		// The loading and failure images are picked by from_id through AppUtil; the URL gets a
		// query giving width and height, each dip2px(context, 40) pixels.
		if (!TextUtils.isEmpty(mybean.getFrom_head_image())) {
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(AppUtil.getHeadImagNomalBig(mybean.getFrom_id())) 
					.showImageOnFail(AppUtil.getHeadImagNomalBig(mybean.getFrom_id()))
					.cacheInMemory(true)
					.cacheOnDisc(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			ImageLoader.getInstance().displayImage(mybean.getFrom_head_image() + "?imageView2/0/w/" + ActivityUtils.dip2px(context, 40) +"/h/" + ActivityUtils.dip2px(context, 40) + "/format/webp", holder.iv_headview, options);
		} else {
			holder.iv_headview.setImageResource(AppUtil.getHeadImagNomalBig(mybean.getFrom_id()));
		}
		
		// Listeners are set again on every bind so that each one captures this row's bean rather
		// than a recycled row's bean.
		holder.iv_headview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PartnerDetailActivity.class);
				intent.putExtra("user_id", mybean.getFrom_id());
				context.startActivity(intent);
			}
		});

		if (!TextUtils.isEmpty(mybean.getFrom_name())) {
			holder.tv_nickName.setText(mybean.getFrom_name());
		}else{
			holder.tv_nickName.setText("");
		}
		
		holder.tv_nickName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PartnerDetailActivity.class);
				intent.putExtra("user_id", mybean.getFrom_id());
				context.startActivity(intent);
			}
		});
		// to_id must be numeric text, because Integer.parseInt throws on anything else. Rows with
		// an empty to_id get empty content and time and no delete button.
		if (!TextUtils.isEmpty(mybean.getTo_id())) {
			// A value of "0" or a negative number shows the plain content with the quoted original
			// hidden; "12" takes the reply branch.
			int to_id = Integer.parseInt(mybean.getTo_id());
			if (to_id <= 0) {
				holder.tv_content.setText(mybean.getContent());
				holder.tv_original.setVisibility(View.GONE);
			}else if(to_id > 0){
				// For to_name "Ann" and content "hi", str_todo is "回复Ann：hi": indexOfStart is 0
				// and indexOfEnd is 5, so both spans cover indices 2 to 6, that is "Ann：", in the
				// name color at 15dp.
				String str_todo = "回复" + mybean.getTo_name() + "："+ mybean.getContent();
				SpannableStringBuilder ssb = new SpannableStringBuilder(str_todo);
				int indexOfStart = str_todo.indexOf("回复");
				int indexOfEnd = str_todo.indexOf("：");
				ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.project_name_color)), indexOfStart+2, indexOfEnd+1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				ssb.setSpan(new AbsoluteSizeSpan(15, true), indexOfStart+2, indexOfEnd+1, Spannable.SPAN_INCLUSIVE_INCLUSIVE); 
				holder.tv_content.setText(ssb);
				// The quoted original line is shown only when the reply text is non-empty, and is
				// hidden otherwise so a recycled row drops old text.
				if (TextUtils.isEmpty(mybean.getTo_reply_content())) {
					holder.tv_original.setVisibility(View.GONE);
				}else{
					holder.tv_original.setVisibility(View.VISIBLE);
					holder.tv_original.setText(mybean.getTo_reply_content());
				}
			}
			if (!TextUtils.isEmpty(mybean.getCreate_time())) {
				holder.tv_time.setText(mybean.getCreate_time());
			} else {
				holder.tv_time.setText("");
			}
			// The delete button appears only on the current user's own comments. equals is called
			// on from_id, so a null MyApplication.userId just hides the button.
			if (!TextUtils.isEmpty(mybean.getFrom_id()) && mybean.getFrom_id().equals(MyApplication.userId)) {
				holder.tv_delete.setVisibility(View.VISIBLE);
				holder.tv_delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The left button deletes and the right one only closes the dialog.
						final PublicDialog dialog = new PublicDialog(context, "是否删除本条评论？", R.string.dialog_btn_del, R.string.dialog_btn_cancel);
						dialog.show();
						dialog.setOnButtonClickListener(new PublicDialog.OnButtonClickListener() {
							@Override
							public void onRightClick() {
								dialog.dismiss();
							}
							@Override
							public void onLeftClick() {
								dialog.dismiss();
								requestDelComment(mybean);
							}
						});
					}
				});
			}else{
				holder.tv_delete.setVisibility(View.GONE);
			}
				
		} else {
			// An empty to_id clears every field, so a reused row shows nothing from its last bind.
			holder.tv_content.setText("");
			holder.tv_original.setVisibility(View.GONE);
			holder.tv_time.setText("");
			holder.tv_delete.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * Null or empty comment id, from id and feed id each become "" before Params builds the POST
	 * body. The reply is parsed into BaseRequestResultBean.
	 */
	protected void requestDelComment(final CommentBean mybean) {
		String url = "https://service.app.example/feed/comment/delete_comment";
		String comentID = TextUtils.isEmpty(mybean.getComment_id()) ? "" : mybean.getComment_id();
		String fromId = TextUtils.isEmpty(mybean.getFrom_id()) ? "" : mybean.getFrom_id();
		String feedId = TextUtils.isEmpty(feed_id) ? "" : feed_id;
		MyRequest<BaseRequestResultBean> myRequest = new MyRequest<BaseRequestResultBean>(Method.POST, url, Params.getDelCommentParams(context, comentID, fromId, feedId),
				BaseRequestResultBean.class, new Response.Listener<BaseRequestResultBean>() {

					@Override
					public void onResponse(BaseRequestResultBean bean) {
						// A null bean shows a data error toast, status "1" counts as success, and
						// any other status shows the server's msg.
						if (bean == null) {
							ToastCustom.makeText(context.getApplicationContext(), 2, null, "数据异常").show();
						}else if("1".equals(bean.getStatus())){
							ToastCustom.makeText(context.getApplicationContext(), 2, null, "删除成功！").show();
							
							// The bean captured when the row was bound is removed, so the removal
							// does not depend on its current position.
							list.remove(mybean);
							
							notifyDataSetChanged();
							
							InfoChangeObserver.ChangedInfo change = new InfoChangeObserver.ChangedInfo();
							change.put("comment_num_del", true);
							// The field itself is sent here, so it may be null, unlike the ""
							// substitute used in the request.
							change.put("feed_id", feed_id);
							MyApplication.getInstance().getInfoChangeObserver().notifyChanged(InfoChangeObserver.RegType.feed, change);
						} else {
							ToastCustom.makeText(context.getApplicationContext(), 2, null, bean.getMsg()).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
					}
				});

		// Volley delivers the listeners on the main thread, so the list removal and
		// notifyDataSetChanged run there.
		queue.add(myRequest);
		
	}
}
