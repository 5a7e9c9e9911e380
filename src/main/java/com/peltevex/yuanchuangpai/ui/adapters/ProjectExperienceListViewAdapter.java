/*
 * Shows a user's project-experience records in swipeable list rows, each with a hidden delete
 * menu. A record is deleted on the server first and then removed locally. When a row is bound,
 * fillValues gives its menu a click handler that closes the swipe and calls delData. delData tags
 * the POST with a fresh action id that it maps to the record id. The shared requestListener looks
 * that id up when the reply arrives, and when the status is "1" it drops every row with that
 * record id through removeById.
 */
package com.peltevex.yuanchuangpai.ui.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.http.LoadControler;
import com.android.http.RequestManager;
import com.android.http.RequestMap;
import com.peltevex.android.lib.commons.ToastUtils;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.BaseRequestResultBean;
import com.peltevex.yuanchuangpai.beans.ProjectDetail;
import com.peltevex.yuanchuangpai.common.PublicDataUtil;
import com.peltevex.yuanchuangpai.ui.swiperefreshlistview.SwipeLayout;
import com.peltevex.yuanchuangpai.ui.swiperefreshlistview.adapter.BaseSwipeAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProjectExperienceListViewAdapter extends BaseSwipeAdapter {
	private Activity mContext;
	private List<ProjectDetail> mList;
	private LoadControler mLoadControler = null;
	/**
	 * Maps each in-flight delete's action id to the record id it targets, so replies that arrive
	 * in any order still remove the right row. Entries leave the map in both onSuccess and
	 * onError.
	 */
	private final Map<Integer, String> mPendingDel = new HashMap<Integer, String>();
	private int mDelActionId = 0;

	public ProjectExperienceListViewAdapter(Activity context,
			List<ProjectDetail> list) {
		mContext = context;
		mList = list;
		// Runs before any row is bound, since fillValues reads the position names from
		// PublicDataUtil.bean.
		PublicDataUtil.init(mContext);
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

	public void setListData(List<ProjectDetail> list) {
		mList = list;
		this.notifyDataSetChanged();
	}

	@Override
	public void fillValues(int position, View convertView) {
		TextView mUserName = (TextView) convertView
				.findViewById(R.id.myinfo_username);
		TextView mVisterTime = (TextView) convertView
				.findViewById(R.id.myinfo_viste_time);
		LinearLayout liner = (LinearLayout) convertView
				.findViewById(R.id.ll_menu);
		final SwipeLayout swipeLayout = (SwipeLayout) convertView
				.findViewById(getSwipeLayoutResourceId(position));
		if (mList != null && mList.size() > 0) {
			final ProjectDetail info = mList.get(position);
			if (info != null) {
				// Rows can be reused, so both texts are cleared first and are only overwritten
				// when data exists.
				mUserName.setText("");
				mVisterTime.setText("");
				if (!TextUtils.isEmpty(info.getCase_name())) {
					mUserName.setText(info.getCase_name());
				}
				if(!TextUtils.isEmpty(info.getCase_role())){
					// Role and position are 1-based indexes into the nested position table. Role
					// "2" with position "3" reads table.get(1).get(2), and a position of "0"
					// leaves the second line blank.
					List<List<String>> list = PublicDataUtil.bean.getCase_position();
					List<String> roletype = list.get(Integer.parseInt(info.getCase_role())-1);
					if(!info.getCase_position().equals("0")){
					String pos = roletype.get(Integer.parseInt(info.getCase_position())-1);
					if(!TextUtils.isEmpty(pos)){
						mVisterTime.setText(pos);
					}
					
					}
				}
				
				liner.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Toast.makeText(mContext, "正在删除", Toast.LENGTH_SHORT).show();
						swipeLayout.close();
						delData(info.getId());
					}
				});

			}

		}

	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null instead of indexing into an empty list.
		return mList.size() > 0 ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private void delData(String id) {
		RequestMap params = new RequestMap();
		params.put("login_code", MyApplication.login_code);
		params.put("info[table]", "cases");
		params.put("info[record_id]", id);
		String url = "https://api.startup-hub.example/app_api/del_user_more";
		// The pre-increment gives the first delete id 1 and each later delete a new id. The
		// mapping is stored before posting so the reply can find it.
		int actionId = ++mDelActionId;
		mPendingDel.put(actionId, id);
		mLoadControler = RequestManager.getInstance().post(url, params,
				requestListener, actionId);
	}

	private void removeById(String id) {
		if (id == null || mList == null) {
			return;
		}
		// Walks backwards so that removing index i does not shift the indexes still to be checked.
		// Every item with a matching id is removed, not just the first.
		for (int i = mList.size() - 1; i >= 0; i--) {
			ProjectDetail item = mList.get(i);
			if (item != null && id.equals(item.getId())) {
				mList.remove(i);
			}
		}
		notifyDataSetChanged();
	}

	private RequestManager.RequestListener requestListener = new RequestManager.RequestListener() {
		@Override
		public void onSuccess(String response, String url, int actionId) {

			// The entry is removed up front whatever the outcome. An unknown action id gives null,
			// which removeById ignores.
			String id = mPendingDel.remove(actionId);
			BaseRequestResultBean bean = JSON.parseObject(response,
					BaseRequestResultBean.class);
			if (bean != null && bean.getStatus() != null
					&& "1".equals(bean.getStatus())) {
				removeById(id);
				if (bean.getMsg() != null) {
					ToastUtils.showToast(mContext, bean.getMsg());
				} else {
					ToastUtils.showToast(mContext, "删除成功！");
				}
			} else {
				ToastUtils.showToast(mContext, "删除失败！");
			}

		}

		@Override
		public void onError(String errorMsg, String url, int actionId) {
			System.out.println("actionId:" + actionId + ", onError!\n"
					+ errorMsg);
			mPendingDel.remove(actionId);
			ToastUtils.showToast(mContext, "删除失败！");

		}

		@Override
		public void onRequest() {
			System.out.println("request send...");
		}
	};

}
