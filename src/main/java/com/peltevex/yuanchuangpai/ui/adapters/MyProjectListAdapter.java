/*
 * Binds the user's ProjectDetailInfo entries into swipeable rows with a delete menu, a
 * published/unpublished icon and a deal icon. Delete is confirmed in a PublicDialog, then split on
 * is_public. A published project is removed locally and deleted on the server through delProject.
 * An unpublished one is removed locally and its saved draft is cleared through CreateProject, with
 * no request. Feed observers registered on the shared InfoChangeObserver are notified in two
 * cases: with is_pro_del when the last row is removed after a published delete, and with add_pro
 * when the server confirms a deletion.
 */
package com.peltevex.yuanchuangpai.ui.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.http.LoadControler;
import com.android.http.RequestManager;
import com.android.http.RequestMap;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.BaseRequestResultBean;
import com.peltevex.yuanchuangpai.common.PublicDataUtil;
import com.peltevex.yuanchuangpai.ui.activitys.tabproject.createproject.CreateProject;
import com.peltevex.yuanchuangpai.ui.activitys.tabproject.createproject.ProjectDetailInfo;
import com.peltevex.yuanchuangpai.ui.swiperefreshlistview.SwipeLayout;
import com.peltevex.yuanchuangpai.ui.swiperefreshlistview.adapter.BaseSwipeAdapter;
import com.peltevex.yuanchuangpai.ui.views.PublicDialog;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;
import com.peltevex.yuanchuangpai.utils.CustomShareBoard;
import com.peltevex.yuanchuangpai.utils.InfoChangeObserver;

import java.util.List;

public class MyProjectListAdapter extends BaseSwipeAdapter {
	/**
	 * Activity used for inflation, the confirm dialog, CreateProject and the channel and version
	 * request parameters.
	 */
	private Activity mContext;
	private List<ProjectDetailInfo> mList;
	/**
	 * Handle of the most recent delete request; each call overwrites it.
	 */
	private LoadControler mLoadControler = null;

	public MyProjectListAdapter(Activity mContext, List<ProjectDetailInfo> list) {
		this.mContext = mContext;
		this.mList = list;
		PublicDataUtil.init(mContext);
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		// swipe为listview行布局根Layout
		return R.id.swipe;
	}

	@Override
	public View generateView(int position, ViewGroup parent) {
		View v = LayoutInflater.from(mContext).inflate(
				R.layout.my_project_listview_item, parent, false);
		return v;
	}

	/**
	 * 刷新数据时请调用该方法更新数据
	 * 
	 * @param list
	 *            数据
	 */
	public void setListData(List<ProjectDetailInfo> list) {
		this.mList = list;
		notifyDataSetChanged();
	}

	@Override
	public void fillValues(final int position, View convertView) {
		ImageView mHeaderImage = (ImageView) convertView
				.findViewById(R.id.myinfo_head_img);
		ImageView mHeaderpublic = (ImageView) convertView
				.findViewById(R.id.myinfo_public_img);
		TextView mUserName = (TextView) convertView
				.findViewById(R.id.myinfo_username);
		TextView mVisterType = (TextView) convertView
				.findViewById(R.id.myinfo_viste_type);
		ImageView iv_project_deal = (ImageView) convertView
				.findViewById(R.id.iv_project_deal);
		TextView mLocation = (TextView) convertView
				.findViewById(R.id.myinfo_location);
		LinearLayout mDelProject = (LinearLayout) convertView
				.findViewById(R.id.ll_menu);
		TextView mFirstLetter = (TextView) convertView
				.findViewById(R.id.myinfo_project_first_letter);
		final SwipeLayout swipeLayout = (SwipeLayout) convertView
				.findViewById(getSwipeLayoutResourceId(position));
		if (mList != null && mList.size() > 0) {
			final ProjectDetailInfo info = mList.get(position);
			if (info != null) {
				mDelProject.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The left button carries the delete label and confirms; the right button
						// carries cancel.
						final PublicDialog dialog = new PublicDialog(mContext,
								"项目删除后无法恢复，是否删除?", R.string.de_item_delete_friend,
								R.string.dialog_btn_cancel);
						dialog.show();
						dialog.setOnButtonClickListener(new PublicDialog.OnButtonClickListener() {

							@Override
							public void onRightClick() {
								// Cancel closes the menu and dismisses the dialog without touching
								// the list.
								swipeLayout.close();
								dialog.dismiss();
							}

							@Override
							public void onLeftClick() {
								dialog.dismiss();
								// Uses the application context for the toast, since the dialog has
								// just been dismissed.
								ToastCustom.makeText(MyApplication.context, 2, null,"正在删除..").show();
								// Published projects exist on the server, so the delete request is
								// sent before the entry is removed locally. The local removal does
								// not wait for the reply.
								if (info.isIs_public()) {
									delProject(info.getId());
									mList.remove(info);
									swipeLayout.close();
									notifyDataSetChanged();
									// When the last project is removed, feed observers are told
									// with is_pro_del true, before the server has replied.
									if (mList.size() == 0) {
										InfoChangeObserver.ChangedInfo changInfo = new InfoChangeObserver.ChangedInfo();
										changInfo.put("userId", MyApplication.userId);
										changInfo.put("is_pro_del", true);
										MyApplication.getInstance()
												.getInfoChangeObserver()
												.notifyChanged(InfoChangeObserver.RegType.feed,
														changInfo);
									}
								} else {
									// An unpublished project only exists locally, so no request is
									// sent.
									mList.remove(info);
									swipeLayout.close();
									notifyDataSetChanged();
									// 清除本地保存的项目信息
									CreateProject createProject = new CreateProject(mContext);
									createProject.clearProjectInfo();
								}
							}
						});
					}
				});

				// With an image path, the image loads with 10 px rounded corners and memory and
				// disk caching, and the letter label is hidden. Without one, any pending load for
				// this recycled view is cancelled so it cannot overwrite the default icon.
				if (!TextUtils.isEmpty(info.getImage_path())) {
					// 设置图片圆角角度
					@SuppressWarnings("deprecation")
					DisplayImageOptions options = new DisplayImageOptions.Builder()
							.showImageOnLoading(
									R.drawable.icon_project_defaut)
							.showImageForEmptyUri(
									R.drawable.myinfo_projects_r)
							.showImageOnFail(
									R.drawable.icon_project_defaut)
							.resetViewBeforeLoading(true)
							.cacheInMemory(true).cacheOnDisc(true)
							.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
							.displayer(new RoundedBitmapDisplayer(10))
							.considerExifParams(true).build();
					ImageLoader.getInstance().displayImage(
							info.getImage_path(), mHeaderImage, options);
					mFirstLetter.setVisibility(View.GONE);
				} else {
					mFirstLetter.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().cancelDisplayTask(mHeaderImage);
					mHeaderImage.setImageResource(R.drawable.icon_project_defaut);
				}

				if (!TextUtils.isEmpty(info.getTitle())) {
					mUserName.setText(info.getTitle());
					// Shows the title's first character as the placeholder letter, e.g. "Beta"
					// gives "B". Empty titles never reach substring.
					mFirstLetter.setText(info.getTitle()
							.substring(0, 1));
				} else {
					mFirstLetter.setText("");
				}
				if (!TextUtils.isEmpty(info.getProgress_type())) {
					PublicDataUtil.bean.getProgress_type();
					mVisterType.setText(info.getProgress_type());
					mVisterType.setVisibility(View.VISIBLE);
				} else {
					mVisterType.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(info.getS_description())) {
					mLocation.setText(info.getS_description());
				} else {
					mLocation.setText("");
				}

				// Chooses the released or not-released badge from is_public on every bind, so a
				// recycled view never keeps the old badge.
				if (info.isIs_public()) {
					mHeaderpublic.setImageResource(R.drawable.myinfo_projects_released);
				}else{
					mHeaderpublic.setImageResource(R.drawable.myinfo_projects_no_released);
				}
			}

			iv_project_deal.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The list size is read at click time, so it reflects rows deleted after this
					// row was bound.
					CustomShareBoard.showProjectDeal(mContext, info.getId(), mList.size());
				}
			});
		}

	}

	@Override
	public int getCount() {
		// Assumes mList is not null.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Posts the project id, user id, login code, channel and version to the delete endpoint with
	 * actionId 0. The reply goes to requestListener.
	 */
	public void delProject(String id) {
		RequestMap params = new RequestMap();
		params.put("login_code", MyApplication.login_code);
		params.put("id", id);
		params.put("user_id", MyApplication.userId);
		params.put("channel",
				ActivityUtils.getChannel(mContext));
		params.put("version",
				ActivityUtils.getAppVersionCode(mContext) + "");
		String url = "https://service.example/project/delete";
		mLoadControler = RequestManager.getInstance().post(url, params,
				requestListener, 0);
	}

	/**
	 * Shared by every delete. Only status "1" counts as success, and other statuses give no
	 * feedback.
	 */
	private RequestManager.RequestListener requestListener = new RequestManager.RequestListener() {
		public void onSuccess(String result, String url, int actionId) {
			System.out.println("actionId:" + actionId + ", OnSucess!\n"
					+ result);
			BaseRequestResultBean bean = JSON.parseObject(result,
					BaseRequestResultBean.class);
			Log.e("1", String.valueOf(bean != null ? bean.getStatus() : null));
			if (bean != null && bean.getStatus() != null) {
				if ("1".equals(bean.getStatus())) {
					// A confirmed deletion is published to feed observers with add_pro true before
					// the success toast.
					InfoChangeObserver.ChangedInfo changInfo = new InfoChangeObserver.ChangedInfo();
					changInfo.put("userId", MyApplication.userId);
					changInfo.put("add_pro", true);
					MyApplication.getInstance().getInfoChangeObserver()
							.notifyChanged(InfoChangeObserver.RegType.feed, changInfo);
					ToastCustom.makeText(MyApplication.context, 2, null,"删除成功！").show();
				}
			}
		}

		public void onError(String errorMsg, String url, int actionId) {
			System.out.println("actionId:" + actionId + ", onError!\n"
					+ errorMsg);
			// Any failed request shows "删除失败！" (delete failed), but the removed row is not put
			// back.
			ToastCustom.makeText(MyApplication.context, 2, null,"删除失败！").show();
		}

		public void onRequest() {
			System.out.println("request send...");
		}
	};

}
