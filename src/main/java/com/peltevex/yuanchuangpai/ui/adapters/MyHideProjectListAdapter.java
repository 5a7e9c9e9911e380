/*
 * Binds ProjectDetailInfo entries into swipeable list rows whose revealed menu removes the entry
 * and sends a request to the server. The base swipe adapter calls generateView to inflate a row
 * and fillValues to bind it, and uses getSwipeLayoutResourceId to find the SwipeLayout inside it.
 * A menu click removes the entry from the list and refreshes at once, without waiting for the
 * reply. delProject sends the request, and the shared requestListener only reports the outcome
 * with a toast.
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.BaseRequestResultBean;
import com.peltevex.yuanchuangpai.common.PublicDataUtil;
import com.peltevex.yuanchuangpai.ui.activitys.tabproject.createproject.ProjectDetailInfo;
import com.peltevex.yuanchuangpai.ui.swiperefreshlistview.SwipeLayout;
import com.peltevex.yuanchuangpai.ui.swiperefreshlistview.adapter.BaseSwipeAdapter;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MyHideProjectListAdapter extends BaseSwipeAdapter {
	/**
	 * Activity used for inflating rows, showing toasts and reading the channel and version sent
	 * with each request.
	 */
	private Activity mContext;
	private List<ProjectDetailInfo> mList;
	/**
	 * Handle of the most recent request; each delete overwrites it.
	 */
	private LoadControler mLoadControler = null;

	public MyHideProjectListAdapter(Activity mContext,
			List<ProjectDetailInfo> list) {
		this.mContext = mContext;
		this.mList = list;
		PublicDataUtil.init(mContext);
	}

	/**
	 * Returns the same id for every position, so every row must contain a SwipeLayout with id
	 * swipe.
	 */
	@Override
	public int getSwipeLayoutResourceId(int position) {
		// swipe为listview行布局根Layout
		return R.id.swipe;
	}

	@Override
	public View generateView(int position, ViewGroup parent) {
		// Passing parent with attachToRoot false gives the row the parent's layout params but
		// leaves attaching to the list view.
		View v = LayoutInflater.from(mContext).inflate(
				R.layout.myhide_project_listview_item, parent, false);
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
		TextView mUserName = (TextView) convertView
				.findViewById(R.id.myinfo_username);
		TextView mVisterType = (TextView) convertView
				.findViewById(R.id.myinfo_viste_type);
		TextView view = (TextView) convertView
				.findViewById(R.id.myinfo_viste_time);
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
				// The listener captures the entry object rather than the position, so remove(info)
				// takes the right entry even after earlier rows were removed.
				mDelProject.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						ToastCustom.makeText(mContext, 2, null,
								"正在删除..").show();
						delProject(info.getId());
						mList.remove(info);
						// Closes the open menu on this row view, because the view is rebound to
						// another entry after notifyDataSetChanged.
						swipeLayout.close();
						notifyDataSetChanged();
					}
				});
				// With an image path, the image loads with 10 px rounded corners, is cached in
				// memory and on disk, and shows the default icon while loading or on failure. The
				// first-letter label is hidden.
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
					// Cancels any load still pending from the entry this recycled view showed
					// before, so it cannot later replace the default icon.
					ImageLoader.getInstance().cancelDisplayTask(mHeaderImage);
					mHeaderImage
							.setImageResource(R.drawable.icon_project_defaut);
				}
				if (!TextUtils.isEmpty(info.getTitle())) {
					mUserName.setText(info.getTitle());
					// The first character of the title acts as a placeholder over the default
					// icon, e.g. "Alpha" gives "A". An empty title never reaches substring because
					// it takes the else branch.
					mFirstLetter
							.setText(info.getTitle().substring(0, 1));
				} else {
					mUserName.setText("");
					mFirstLetter.setText("");
				}
				if (!TextUtils.isEmpty(info.getProgress_type())) {
					mVisterType.setVisibility(View.VISIBLE);
					// A progress type containing "测试" (test), e.g. "内部测试", is shown as "产品研发中"
					// (product in development). Any other value is shown as is.
					if (info.getProgress_type().toString().contains("测试")) {
						mVisterType.setText("产品研发中");
					} else {
						mVisterType.setText(info.getProgress_type());
					}
				} else {
					mVisterType.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(info.getDescription())) {
					mLocation.setText(info.getDescription());
				} else {
					mLocation.setText("");
				}
			}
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
	 * Parameters go into a LinkedHashMap, so they are posted in insertion order. login_code is
	 * concatenated with "", so a null value is sent as the text "null".
	 */
	private void delProject(String id) {
		String url = "https://service.example/project/project_attention";
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("platform", "2");
		params.put("login_code", MyApplication.login_code + "");
		params.put("project_id", id);
		params.put("channel", ActivityUtils.getChannel(mContext) + "");
		params.put("version", ActivityUtils.getAppVersionCode(mContext) + "");
		// delete
		params.put("type", "0");
		mLoadControler = RequestManager.getInstance().post(url, params,
				requestListener, 0);
	}

	/**
	 * Shared by every delete request. Each request is posted with actionId 0, so replies cannot be
	 * matched to a particular project.
	 */
	private RequestManager.RequestListener requestListener = new RequestManager.RequestListener() {
		public void onSuccess(String result, String url, int actionId) {
			System.out.println("actionId:" + actionId + ", OnSucess!\n" + result);
			BaseRequestResultBean bean = JSON.parseObject(result,
					BaseRequestResultBean.class);
			Log.e("1", String.valueOf(bean != null ? bean.getStatus() : null));
			// Only status "1" gives feedback, preferring the server's message over the default
			// success text. Any other status is silent.
			if (bean != null && bean.getStatus() != null) {
				if ("1".equals(bean.getStatus())) {
					if (bean.getMsg()!= null) {
						ToastCustom.makeText(mContext, 2, null,bean.getMsg()).show();
					}else{
						ToastCustom.makeText(mContext, 2, null,"删除成功！").show();
					}
				}
			}
		}

		public void onError(String errorMsg, String url, int actionId) {
			System.out.println("actionId:" + actionId + ", onError!\n" + errorMsg);
			// Any transport or server error shows "删除失败！" (delete failed).
			ToastCustom.makeText(mContext, 2, null,"删除失败！").show();
		}

		public void onRequest() {
			System.out.println("request send...");
		}
	};

}
