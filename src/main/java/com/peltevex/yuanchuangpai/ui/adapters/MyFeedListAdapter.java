/*
 * Binds a list of VentureInfo feed entries to list rows, showing each entry's owner avatar, name,
 * time, text, pictures, topic, comment count and like state. getView inflates or reuses a row
 * through ViewHolder and fills it from the entry at that position. It also wires click handlers
 * that open the detail, topic, profile and picture-viewer screens, show a share board, or post
 * like and delete requests through RequestManager. A successful like updates the entry in place
 * and animates the row only if the row still shows that entry. A successful delete removes the
 * entry from the shared list and, once the list is empty, reveals the two views passed to the
 * constructor. setGridViewHeightBasedOnChildren gives the multi-picture grid its full height so it
 * shows every row inside the list row.
 */
package com.peltevex.yuanchuangpai.ui.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.http.LoadControler;
import com.android.http.RequestManager;
import com.android.http.RequestMap;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltevex.android.lib.commons.DeviceInfoUtils;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.BaseRequestResultBean;
import com.peltevex.yuanchuangpai.beans.response.VentureInfo;
import com.peltevex.yuanchuangpai.ui.activitys.FeedAggregateActivity;
import com.peltevex.yuanchuangpai.ui.activitys.home.FeedDetailNewActivity;
import com.peltevex.yuanchuangpai.ui.activitys.home.ImageVentureGrideAdapter;
import com.peltevex.yuanchuangpai.ui.activitys.photoview.PictureViewer;
import com.peltevex.yuanchuangpai.ui.activitys.tabpartner.PartnerDetailActivity;
import com.peltevex.android.lib.commons.view.image.CircleImageView;
import com.peltevex.yuanchuangpai.ui.views.PublicDialog;
import com.peltevex.yuanchuangpai.ui.views.PublicDialog.OnButtonClickListener;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;
import com.peltevex.yuanchuangpai.utils.ShareUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MyFeedListAdapter extends BaseAdapter {
	/**
	 * Activity, not a plain Context, because imageBrower calls overridePendingTransition; also
	 * used for inflation, resources and starting screens.
	 */
	private Activity mContext;
	/**
	 * Compared with "0" in getView to decide whether the delete button shows; it must not be null,
	 * since getView calls type.equals on it.
	 */
	String type;
	/**
	 * Held by reference, not copied, so a delete below removes the entry from the caller's list as
	 * well.
	 */
	private List<VentureInfo> mList;
	private LoadControler loadControler;
	private LoadControler mLoadControler = null;
	/**
	 * Highest position that has played the slide-up animation; starting at -1 lets position 0
	 * animate, and scrolling back to lower positions does not replay it.
	 */
	private int lastPosition = -1;
	/**
	 * This view and publishProj are only ever made visible here, when a delete empties the list;
	 * nothing in this adapter hides them again.
	 */
	View no_result_view;
	View publishProj;

	@Override
	public int getCount() {
		// Throws if the list was null, so the constructor and setListData expect a non-null list.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when an earlier entry is deleted.
		return position;
	}

	public MyFeedListAdapter(Activity context, List<VentureInfo> list,
			String type, View no_result_view, View publishProj) {
		mContext = context;
		mList = list;
		this.type = type;
		this.no_result_view = no_result_view;
		this.publishProj = publishProj;
	}

	/**
	 * Swaps the backing list and redraws; lastPosition is not reset, so only positions beyond the
	 * highest one already shown will animate.
	 */
	public void setListData(List<VentureInfo> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row looks up its views once and caches them in the holder tag; a recycled row
		// reuses them, which is why each field below is reset to an empty or hidden state when the
		// entry lacks a value.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.activity_myfeed_list_item, parent, false);
			holder.mHeaderImage = (CircleImageView) convertView
					.findViewById(R.id.feed_head_img);
			holder.mUserName = (TextView) convertView
					.findViewById(R.id.feed_user_name);
			holder.mFeedDel = (TextView) convertView.findViewById(R.id.feed_del);
			holder.mFeedPublicTime = (TextView) convertView
					.findViewById(R.id.feed_piblic_time);
			holder.mFeedContent = (TextView) convertView
					.findViewById(R.id.feed_content_tv);
			holder.mFeedImageView = (ImageView) convertView
					.findViewById(R.id.feed_pic_picview);
			holder.mFeedGridView = (GridView) convertView
					.findViewById(R.id.feed_pic_gridview);
			holder.mFeedPicLayout = (RelativeLayout) convertView
					.findViewById(R.id.feed_pic_layout);
			holder.mFeedShare = (RelativeLayout) convertView
					.findViewById(R.id.feed_share_layout);
			holder.mFeedComment = (RelativeLayout) convertView
					.findViewById(R.id.feed_comment_layout);
			holder.mFeedCommentCount = (TextView) convertView
					.findViewById(R.id.feed_comment_count);
			holder.mFeedPrice = (RelativeLayout) convertView
					.findViewById(R.id.feed_price_layout);
			holder.mFeedPricePic = (ImageView) convertView
					.findViewById(R.id.feed_price_pic);
			holder.mFeedPriceCount = (TextView) convertView
					.findViewById(R.id.feed_price_count);
			holder.mFeedPriceCountAdd = (TextView) convertView
					.findViewById(R.id.feed_price_count_add);
			holder.mFeedCheckAllContent = (TextView) convertView
					.findViewById(R.id.feed_check_all_content);
			holder.mTopicName = (TextView) convertView
					.findViewById(R.id.topic_name);
			holder.mTopicLayout = (RelativeLayout) convertView
					.findViewById(R.id.topic_layout);
			holder.position = position;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Example: after rows 0 to 7 have shown, lastPosition is 7, so binding position 8 animates
		// and rebinding position 3 does not.
		if (lastPosition < position) {
			Animation animation = AnimationUtils.loadAnimation(mContext,
					R.anim.up_from_bottom_2);
			convertView.setAnimation(animation);
			lastPosition = position;
		}

		if (mList != null && mList.size() > 0) {

			final VentureInfo info = mList.get(position);
			if (info != null) {
				if (!TextUtils.isEmpty(info.getOwner_image())) {
					Log.e("2", info.getOwner_image());
					// Shows the default head image while loading or on failure; RGB_565 stores
					// each pixel in 2 bytes instead of 4 for ARGB_8888.
					DisplayImageOptions options = new DisplayImageOptions.Builder()
							.showImageOnLoading(R.drawable.head)
							.showImageOnFail(R.drawable.head)
							.cacheInMemory(true).cacheOnDisc(true)
							.bitmapConfig(Bitmap.Config.RGB_565).build();
					ImageLoader.getInstance().displayImage(
							info.getOwner_image(), holder.mHeaderImage,
							options);// 网络图片加载
				}
				if (!TextUtils.isEmpty(info.getOwner_name())) {
					holder.mUserName.setText(info.getOwner_name());// 名称
				} else {
					holder.mUserName.setText("");
				}
				if (!TextUtils.isEmpty(info.getCreate_time())) {
					holder.mFeedPublicTime.setText(info.getCreate_time());// 发布时间
				} else {
					holder.mFeedPublicTime.setText("");
				}
				if (!TextUtils.isEmpty(info.getContent())) { // 内容
					holder.mFeedContent.setText(info.getContent());
				} else {
					holder.mFeedContent.setText("");
				}

				if (!TextUtils.isEmpty(info.getComment_count())) {
					holder.mFeedCommentCount.setText(info.getComment_count());
				} else {
					holder.mFeedCommentCount.setText("");
				}
				
				// The count string picks the layout: above 0 shows the picture area, exactly 1
				// uses the single image view, more uses the grid. Content is capped at 5 lines
				// with an end ellipsis in every branch. A non-numeric count makes Integer.parseInt
				// throw NumberFormatException.
				if (!TextUtils.isEmpty(info.getPicture_count())) { // 图片个数
					if (Integer.parseInt(info.getPicture_count()) > 0) { // 如果有图片
						holder.mFeedContent.setMaxLines(5);
						holder.mFeedContent.setEllipsize(TextUtils.TruncateAt.END);
						holder.mFeedPicLayout.setVisibility(View.VISIBLE);
						if (Integer.parseInt(info.getPicture_count()) == 1) { // 恰好等于1
							holder.mFeedImageView.setVisibility(View.VISIBLE);
							holder.mFeedGridView.setVisibility(View.GONE);
						} else if (Integer.parseInt(info.getPicture_count()) > 1) { // 大于1
							holder.mFeedImageView.setVisibility(View.GONE);
							holder.mFeedGridView.setVisibility(View.VISIBLE);
						}
					} else { // 没有图片
						holder.mFeedContent.setMaxLines(5);
						holder.mFeedContent.setEllipsize(TextUtils.TruncateAt.END);
						holder.mFeedPicLayout.setVisibility(View.GONE);
					}

				} else {
					// Reached only when the count is empty, so the first test is already true, the
					// || short-circuits, and parseInt is not called.
					if (TextUtils.isEmpty(info.getPicture_count())
							|| Integer.parseInt(info.getPicture_count()) == 0
							|| info.getPicture_count() == null) {
						holder.mFeedPicLayout.setVisibility(View.GONE);
						holder.mFeedContent.setMaxLines(5);
						holder.mFeedContent.setEllipsize(TextUtils.TruncateAt.END);
					}
				}

				// The actual picture list decides again between the single view and the grid,
				// whatever the count said. Example: count "2" with a one-item list ends with the
				// single image shown.
				if (info.getPictures() != null && info.getPictures().size() > 0) {
					Log.e("info.getPictures().size()", ""
							+ info.getPictures().size());
					if (info.getPictures().size() == 1) { // 如果仅有一张
						holder.mFeedImageView.setVisibility(View.VISIBLE);
						holder.mFeedGridView.setVisibility(View.GONE);
						DisplayImageOptions options = new DisplayImageOptions.Builder()
								.showImageOnLoading(R.drawable.feed_default_bg)
								.showImageOnFail(R.drawable.feed_default_bg)
								.cacheInMemory(true).cacheOnDisc(true)
								.bitmapConfig(Bitmap.Config.RGB_565).build();
						// Asks the image host for a resized webp by appending an imageView2 query
						// whose width and height are both DeviceInfoUtils.fromDipToPx(mContext,
						// 188).
						ImageLoader.getInstance().displayImage(
								info.getPictures().get(0)
										+ "?imageView2/0/w/"
										+ DeviceInfoUtils.fromDipToPx(
												mContext, 188) + "/h/"
										+ DeviceInfoUtils.fromDipToPx(
												mContext, 188)
										+ "/format/webp",
								holder.mFeedImageView, options);
					} else { // 有多张
						holder.mFeedImageView.setVisibility(View.GONE);
						holder.mFeedGridView.setVisibility(View.VISIBLE);
						// A fresh grid adapter is built on every bind; it must be set before
						// setGridViewHeightBasedOnChildren, which reads the grid's adapter to size
						// it.
						ImageVentureGrideAdapter adapter = new ImageVentureGrideAdapter(
								mContext, info.getPictures());
						holder.mFeedGridView.setSelector(new ColorDrawable(
								Color.TRANSPARENT));// 设置GridView的点击颜色为透明色
						holder.mFeedGridView.setAdapter(adapter);
						setGridViewHeightBasedOnChildren(holder.mFeedGridView);
						adapter.notifyDataSetInvalidated();
						holder.mFeedGridView
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(AdapterView<?> arg0,
											View arg1, int position, long arg3) {
										// Here position is the tapped picture's index inside the
										// grid, not the feed row, and it becomes the viewer's
										// starting index.
										imageBrower(position, info.getPictures());
									}
								});
					}

				}


				if (!TextUtils.isEmpty(info.getLike_count())) {
					holder.mFeedPriceCount.setText(info.getLike_count());
				} else {
					holder.mFeedPriceCount.setText("");
				}

				if (!TextUtils.isEmpty(info.getTopic_name())) {
					holder.mTopicName.setText(info.getTopic_name());
					holder.mTopicLayout.setVisibility(View.VISIBLE);
				} else {
					holder.mTopicLayout.setVisibility(View.GONE);
				}

				// The click listener is attached even when the topic layout is hidden; it passes
				// the topic id under the "topicid" extra.
				holder.mTopicLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent it = new Intent();
						it.setClass(mContext, FeedAggregateActivity.class);
						it.putExtra("topicid", info.getTopic_id());
						mContext.startActivity(it);
					}
				});
				
				// 动态分享
				holder.mFeedShare.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The share falls back to no picture, empty text and a fixed id when the
						// entry lacks them; the same link, built from the id and the login code,
						// goes both in the link argument and inside the share text.
						String picurl = "";
						String content = "";
						String id = "29";
						if (info.getPictures() != null
								&& info.getPictures().size() > 0) {
							picurl = info.getPictures().get(0);
						}
						if (!TextUtils.isEmpty(info.getContent())) {
							content = info.getContent();
						}
						if (!TextUtils.isEmpty(info.getId())) {
							id = info.getId();
						}
						ShareUtils shareUtils = new ShareUtils(mContext, picurl, content,
										"http://m.appvendor.example/h5/home/v4_feed_1/" + id
										+ "/" + MyApplication.login_code, 3, "分享了"
										+ info.getOwner_name()
										+ "的创业动态（分享自 @示例应用）http://m.appvendor.example/h5/home/v4_feed_1/"
										+ id
										+ "/" 
										+ MyApplication.login_code,
										"【示例应用】" + info.getOwner_name() + "的动态");

						shareUtils.showShareBoard();
					}
				});

				// 点击动态详情
				holder.mFeedComment.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext,
								FeedDetailNewActivity.class);
						// Passing the whole entry as an extra requires VentureInfo to be
						// Serializable or Parcelable.
						intent.putExtra("feed_info", info);
						mContext.startActivity(intent);
					}
				});

				// 点赞
				final ViewHolder itemHolder = holder;
				// The tag records which entry this row shows, so the like callback can later tell
				// whether the row has been recycled for another entry.
				holder.mFeedPrice.setTag(info);
				holder.mFeedPrice.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						// Sends the like with the login code, user id, feed id, channel and app
						// version code.
						String url = "https://service.appvendor.example/feed/like/create";
						RequestMap params = new RequestMap();
						params.put("login_code", MyApplication.login_code);
						params.put("user_id", MyApplication.userId);
						params.put("feed_id", info.getId());

						params.put("channel", ActivityUtils.getChannel(mContext));
						params.put("version", "" + ActivityUtils.getAppVersionCode(mContext));
						RequestManager.getInstance().post(url, params, new RequestManager.RequestListener() {

							@Override
							public void onSuccess(String response, String url,
									int actionId) {
								BaseRequestResultBean bean = JSON
										.parseObject(response,
												BaseRequestResultBean.class);

								// Status "1" means the like was accepted; any other non-empty
								// status shows the server's message, and an empty status shows a
								// generic load error.
								if (!TextUtils.isEmpty(bean.getStatus())) {
									if ("1".equals(bean.getStatus())) { // 点赞成功
										// The count is rebuilt from the entry: an empty count
										// counts as 0, so "12" becomes "13" and "" becomes "1".
										// The entry is updated even if its row has scrolled away,
										// so a later bind shows the new state.
										String newCount = String.valueOf((TextUtils
												.isEmpty(info.getLike_count()) ? 0
												: Integer.parseInt(info.getLike_count())) + 1);
										info.setLike_count(newCount);
										info.setHas_liked("1");
										// The row visuals change only when the row still shows
										// this entry; otherwise the animation and count would land
										// on an unrelated entry.
										if (itemHolder.mFeedPrice.getTag() == info) {
										Animation animation = AnimationUtils
												.loadAnimation(mContext,
														R.anim.add_prise_one);
										itemHolder.mFeedPriceCountAdd
												.setVisibility(View.VISIBLE);
										itemHolder.mFeedPricePic
												.setImageResource(R.drawable.feed_ic_good_true);
										itemHolder.mFeedPriceCount
												.setTextColor(mContext
														.getResources()
														.getColor(R.color.red));
										itemHolder.mFeedPriceCountAdd
												.startAnimation(animation);

										// new Handler() binds to the looper of the thread running
										// this callback; after 1000 ms it hides the +1 label
										// again.
										new Handler().postDelayed(
												new Runnable() {
													public void run() {
														itemHolder.mFeedPriceCountAdd
																.setVisibility(View.GONE);
													}
												}, 1000);
										itemHolder.mFeedPriceCount
												.setText(newCount);
										}

									} else { // 点赞失败
										ToastCustom.makeText(MyApplication.context, 
			                                    2, null, bean.getMsg()).show();;
									}

								} else {
									if (!TextUtils.isEmpty(bean.getMsg())) {
										ToastCustom.makeText(MyApplication.context, 
			                                    2, null, bean.getMsg()).show();;
									} else {
										ToastCustom.makeText(MyApplication.context, 
			                                    2, null, "加载数据错误").show();;
									}
								}

							}

							@Override
							public void onRequest() {
								
							}

							@Override
							public void onError(String errorMsg, String url,
									int actionId) {
								// Any transport error shows a fixed failure message; errorMsg is
								// not used here.
								ToastCustom.makeText(MyApplication.context, 
	                                    2, null, "点赞失败！").show();;
							}
						}, 0);

					}
				});

				// type "0" shows the delete button; every other value hides it.
				if (type.equals("0")) {
					holder.mFeedDel.setVisibility(View.VISIBLE);
				} else {
					holder.mFeedDel.setVisibility(View.GONE);
				}

				// 删除动态
				holder.mFeedDel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The left button confirms the delete and the right button cancels; both
						// dismiss the dialog first.
						final PublicDialog dialog = new PublicDialog(mContext,
								"是否删除本条动态？", R.string.dialog_btn_del,
								R.string.dialog_btn_cancel);
						dialog.show();
						dialog.setOnButtonClickListener(new OnButtonClickListener() {

							@Override
							public void onRightClick() {
								dialog.dismiss();
							}

							@Override
							public void onLeftClick() {
								dialog.dismiss();
								// Sends the delete with the same identity fields as the like
								// request.
								String url = "https://service.appvendor.example/feed/delete";
								RequestMap params = new RequestMap();
								params.put("login_code",
										MyApplication.login_code); // 用户登录管理号
								params.put("user_id", MyApplication.userId);
								params.put("feed_id", info.getId());

								params.put("channel", ActivityUtils.getChannel(mContext));
								params.put("version", "" + ActivityUtils.getAppVersionCode(mContext));
								RequestManager.getInstance().post(url, params, new RequestManager.RequestListener() {

									@Override
									public void onSuccess(String response,
											String url, int actionId) {
										BaseRequestResultBean bean = JSON
												.parseObject(response,
														BaseRequestResultBean.class);

										if (!TextUtils.isEmpty(bean.getStatus())) {
											if ("1".equals(bean.getStatus())) {
												// remove(Object) drops the first element equal to
												// this entry; the redraw then rebinds the remaining
												// rows, and an emptied list reveals both empty-state
												// views.
												mList.remove(info);
												notifyDataSetChanged();
												if (mList.size() == 0) {
													publishProj
															.setVisibility(View.VISIBLE);
													 no_result_view.setVisibility(View.VISIBLE);
												}
												ToastCustom.makeText(MyApplication.context, 
							                                    2, null, "删除成功").show();;
											} else { // 失败
												if (!TextUtils.isEmpty(bean
														.getMsg())) {
													ToastCustom.makeText(MyApplication.context, 
								                                    2, null, bean.getMsg()).show();;
												} else {
													ToastCustom.makeText(MyApplication.context, 
								                                    2, null, "删除失败").show();;
												}
											}
										} else {
											ToastCustom.makeText(MyApplication.context, 
						                                    2, null, "加载数据错误").show();;
										}

									}

									@Override
									public void onRequest() {
										
									}

									@Override
									public void onError(String errorMsg, String url,
											int actionId) {
										// The toast shows errorMsg as RequestManager reported it.
										ToastCustom.makeText(MyApplication.context, 
	                                    2, null, errorMsg).show();;
									}
								}, 0);

							}
						});
					}
				});

				// 头像
				holder.mHeaderImage.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The avatar and the user name both open the owner's profile, keyed by the
						// owner id.
						Intent intent = new Intent(mContext,
								PartnerDetailActivity.class);
						intent.putExtra("user_id", info.getOwner_id());
						mContext.startActivity(intent);
					}
				});

				// 用户名
				holder.mUserName.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext,
								PartnerDetailActivity.class);
						intent.putExtra("user_id", info.getOwner_id());
						mContext.startActivity(intent);
					}
				});

				// Only the exact value "0" shows the not-liked icon and hint color; any other
				// value, including empty or null, shows the liked state.
				if (!TextUtils.isEmpty(info.getHas_liked())
						&& "0".equals(info.getHas_liked())) { // 未点赞
					holder.mFeedPricePic.setImageResource(R.drawable.feed_ic_good);
					holder.mFeedPriceCount
							.setTextColor(mContext.getResources().getColor(
									R.color.text_main_hint_black));
				} else {
					holder.mFeedPriceCount.setTextColor(mContext.getResources()
							.getColor(R.color.red));
					holder.mFeedPricePic
							.setImageResource(R.drawable.feed_ic_good_true);
				}

				// Hidden first so a recycled row does not keep a previous entry's state; whether
				// to show it is decided after layout, when the line count is known.
				holder.mFeedCheckAllContent.setVisibility(View.GONE);

				ViewTreeObserver obs = holder.mFeedCheckAllContent
						.getViewTreeObserver();
				obs.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// The listener removes itself first, so it runs once per bind and does not
						// pile up on the shared observer.
						itemHolder.mFeedCheckAllContent.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						// Shows the expand link only when the content's laid-out line count
						// exceeds 5.
						if (itemHolder.mFeedContent.getLineCount() > 5) {
							itemHolder.mFeedCheckAllContent
									.setVisibility(View.VISIBLE);
						} 
					}
				});

				holder.mFeedCheckAllContent.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext,
								FeedDetailNewActivity.class);
						intent.putExtra("feed_info", info);
						mContext.startActivity(intent);
					}
				});
			}

		}

		// The row itself is disabled and not clickable, so taps reach only the inner views that
		// have their own listeners.
		convertView.setClickable(false);
		convertView.setPressed(false);
		convertView.setEnabled(false);

		return convertView;
	}

	/**
	 * Cached views of one row, stored as the row's tag so a recycled row skips the findViewById
	 * calls.
	 */
	public class ViewHolder {
		private CircleImageView mHeaderImage; // 头像
		private TextView mUserName;// 用户名称
		private TextView mFeedPublicTime; // 动态提交时间
		private TextView mFeedContent; // 动态文字内容
		private ImageView mFeedImageView; // 单图
		private GridView mFeedGridView; // 多图
		private RelativeLayout mFeedPicLayout; // 图片布局
		private RelativeLayout mFeedShare; // 分享
		private RelativeLayout mFeedComment; // 评论
		private TextView mFeedCommentCount; // 评论数量
		private RelativeLayout mFeedPrice; // 点赞
		private ImageView mFeedPricePic;// 点赞图片
		private TextView mFeedPriceCount; // 点赞数量
		private TextView mFeedPriceCountAdd; // +1 效果
		private TextView mFeedCheckAllContent; // 展开所有内容
		private TextView mFeedDel; // 删除动态
		private RelativeLayout mTopicLayout; // 话题布局
		private TextView mTopicName; // 话题名称
		private int position;
	}
	
	/**
	 * Passes the whole picture list plus the tapped index to the viewer.
	 */
	protected void imageBrower(int position, ArrayList<String> urls2) {
		Intent intent = new Intent(mContext, PictureViewer.class);
		intent.putExtra("images", urls2);
		intent.putExtra("index", position);
		mContext.startActivity(intent);
		// Called right after startActivity, so this fade and scale pair replaces the default
		// transition for that launch.
		mContext.overridePendingTransition(R.anim.timeline_pic_fade_in,
				R.anim.scale_small_out);
	}
	
	/**
	 * 
	 * 方法描述: 动态设置gridView高度
	 * @param gridView
	 */
	public static void setGridViewHeightBasedOnChildren(GridView gridView) {

		// 获取GridView对应的Adapter
		ListAdapter listAdapter = gridView.getAdapter();
		// Without an adapter the grid keeps its current height.
		if (listAdapter != null) {
			int totalHeight2 = 0;

			// 固定列宽，有多少行
			int columns = 0;
			int horizontalBorderHeight = 0;
			// Reads GridView's private requested column count and horizontal spacing by
			// reflection; if either field is missing, the exception is caught and the values stay
			// 0.
			Class<?> clazz = gridView.getClass();
			try {
				// 利用反射，取得每行显示的个数
				Field column = clazz.getDeclaredField("mRequestedNumColumns");
				column.setAccessible(true);
				columns = (Integer) column.get(gridView);
				// 利用反射，取得横向分割线高度
				Field horizontalSpacing = clazz
						.getDeclaredField("mRequestedHorizontalSpacing");
				horizontalSpacing.setAccessible(true);
				horizontalBorderHeight = (Integer) horizontalSpacing
						.get(gridView);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Falls back to the public column count, clamped to at least 1 so the division below
			// cannot be by zero.
			if (columns <= 0) {
				columns = Math.max(1, gridView.getNumColumns());
			}
			// 判断数据总数除以每行个数是否整除。不能整除代表有多余，需要加一行
			if (listAdapter.getCount() % columns > 0) {
				totalHeight2 = listAdapter.getCount() / columns + 1;
			} else {
				totalHeight2 = listAdapter.getCount() / columns;
			}
			int totalHeight = 0;
			// Measures one child per row, using adapter positions 0 to rows - 1 as samples of each
			// row's height; measure(0, 0) passes UNSPECIFIED specs, so each child takes its
			// natural height.
			for (int i = 0; i < totalHeight2; i++) {
				View listItem = listAdapter.getView(i, null, gridView);
				listItem.measure(0, 0); // 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}
			// 获取GridView的layoutParams
			ViewGroup.LayoutParams params = gridView.getLayoutParams();
			// 子项总高度加上分隔符占用的高度
			params.height = totalHeight + horizontalBorderHeight
					* (totalHeight2 - 1);
			// params.height最后得到整个GridView完整显示需要的高度
			gridView.setLayoutParams(params);
		}
	}
}
