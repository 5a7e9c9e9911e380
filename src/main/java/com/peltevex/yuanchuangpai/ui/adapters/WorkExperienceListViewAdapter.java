/*
 * Lists work-experience entries in swipeable rows showing the company name and an in-to-out month
 * range, and deletes an entry on the server under table "company". The delete menu's click closes
 * the swipe, stores the entry under a new action id and posts the request with that id.
 * requestListener finds the entry by that id. On status "1" it removes the entry from mList,
 * refreshes the rows and shows the server message or a success text.
 */
package com.peltevex.yuanchuangpai.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.http.LoadControler;
import com.android.http.RequestManager;
import com.android.http.RequestMap;
import com.peltevex.android.lib.commons.DateUtils;
import com.peltevex.android.lib.commons.ToastUtils;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.BaseRequestResultBean;
import com.peltevex.yuanchuangpai.beans.response.CompanyDetail;
import com.peltevex.yuanchuangpai.ui.swiperefreshlistview.SwipeLayout;
import com.peltevex.yuanchuangpai.ui.swiperefreshlistview.adapter.BaseSwipeAdapter;

import java.util.List;

public class WorkExperienceListViewAdapter extends BaseSwipeAdapter {
	/** 上下文 */
	private Context mContext;
	/** 数据 */
	private List<CompanyDetail> mList;
	private LoadControler mLoadControler = null;
	/** 待删除的数据 */
	private final SparseArray<CompanyDetail> mPendingDel = new SparseArray<CompanyDetail>();
	/**
	 * Last action id handed out. It starts at 0, so the first delete uses 1.
	 */
	private int mNextActionId = 0;

	/**
	 * 带参构造器
	 */
	public WorkExperienceListViewAdapter(Context context,
			List<CompanyDetail> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		return R.id.swipe;
	}

	@Override
	public View generateView(int position, ViewGroup parent) {
		View v = LayoutInflater.from(mContext).inflate(
				R.layout.work_experience_item, parent, false);
		return v;
	}

	public void setListData(List<CompanyDetail> list) {
		mList = list;
		this.notifyDataSetChanged();
	}

	@Override
	public void fillValues(int position, View convertView) {
		TextView mUserName = (TextView) convertView
				.findViewById(R.id.myinfo_username);
		TextView mVisterTime = (TextView) convertView
				.findViewById(R.id.myinfo_viste_time);
		final SwipeLayout swipeLayout = (SwipeLayout) convertView
				.findViewById(getSwipeLayoutResourceId(position));
		LinearLayout del = (LinearLayout) convertView
				.findViewById(R.id.ll_menu);
		if (mList != null && mList.size() > 0) {
			final CompanyDetail info = mList.get(position);
			if (info != null) {
				// Texts are set on both branches since rows may be reused.
				if (!TextUtils.isEmpty(info.getCompany_name())) {
					mUserName.setText(info.getCompany_name());
				} else {
					mUserName.setText("");
				}
				// A range is shown only when both times are present and the in time is above zero,
				// so an in time of "0" leaves the second line blank. Otherwise each time is
				// formatted as year-month and the two are joined as start至end.
				if (!TextUtils.isEmpty(info.getIn_time())
						&& !TextUtils.isEmpty(info.getOut_time())&&Long.parseLong(info
								.getIn_time())> 0 ) {
					// timestamps are in seconds
					String datain = DateUtils.longToData(
							Long.parseLong(info.getIn_time()) * 1000 ,
							"yyyy-MM");
					String dataout = DateUtils.longToData(
							Long.parseLong(info.getOut_time()) * 1000,
							"yyyy-MM");
					mVisterTime.setText(datain + "至" + dataout);
				} else {
					mVisterTime.setText("");
				}

			}

			del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					swipeLayout.close();
					// Stored before delData, which reads mNextActionId, so the request and the map
					// key share the same id.
					mPendingDel.put(++mNextActionId, info);
					delData(info.getId());
				}
			});

		}

	}

	@Override
	public int getCount() {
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

	private void delData(String id) {
		RequestMap params = new RequestMap();
		params.put("login_code", MyApplication.login_code);
		params.put("info[table]", "company");
		params.put("info[record_id]", id);
		String url = "https://api.startup-hub.example/app_api/del_user_more";
		mLoadControler = RequestManager.getInstance().post(url, params,
				requestListener, mNextActionId);
	}

	private RequestManager.RequestListener requestListener = new RequestManager.RequestListener() {
		@Override
		public void onSuccess(String response, String url, int actionId) {
			// An unknown id gives null and the list is kept as it is; the entry leaves the map
			// either way.
			CompanyDetail info = mPendingDel.get(actionId);
			mPendingDel.remove(actionId);

			BaseRequestResultBean bean = JSON.parseObject(response,
					BaseRequestResultBean.class);
			if (bean != null && bean.getStatus() != null
					&& "1".equals(bean.getStatus())) {
				if (info != null) {
					// Removes the first element equal to the stored object, so the removal does
					// not depend on the row's position when it was clicked.
					mList.remove(info);
					WorkExperienceListViewAdapter.this.notifyDataSetChanged();
				}
				if (bean.getMsg() != null) {
					ToastUtils.showToast(mContext, bean.getMsg());
				} else {
					ToastUtils.showToast(mContext, "删除成功！");
				}
			}

		}

		@Override
		public void onError(String errorMsg, String url, int actionId) {
			// Clears the pending entry so failed deletes do not stay in the map.
			mPendingDel.remove(actionId);
			System.out.println("actionId:" + actionId + ", onError!\n"
					+ errorMsg);
			ToastUtils.showToast(mContext, "删除失败！");

		}

		@Override
		public void onRequest() {
			System.out.println("request send...");
		}
	};

}
