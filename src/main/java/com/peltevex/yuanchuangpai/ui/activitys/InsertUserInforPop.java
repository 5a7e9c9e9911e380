/*
 * Full-screen popup that asks the user to pick a role from six labelled icons. Its content is a
 * view pager holding a single page, the role list. A tap marks the row and sets
 * IndexFragment.showPublishProjView to 1. It then closes the popup and posts the role to the
 * server, and the server's message or a failure text appears as a toast.
 */
package com.peltevex.yuanchuangpai.ui.activitys;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.android.http.RequestManager;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.ui.activitys.home.IndexFragment;
import com.peltevex.yuanchuangpai.ui.views.CustomViewPager;
import com.peltevex.yuanchuangpai.ui.activitys.tabproject.ViewPagerAdapter;
import com.peltevex.yuanchuangpai.ui.adapters.UserLevelAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InsertUserInforPop extends PopupWindow {
	private ListView mListView;
	private UserLevelAdapter mUserLevelAdapter;
	/**
	 * Parallel to imageIds: label i is drawn with icon i, so both arrays must keep the same length
	 * and order.
	 */
	private String[] userlevel = new String[] { "技术", "营销", "运营", "设计", "产品","打杂"};
	private int[] imageIds = new int[] { R.drawable.icon2, R.drawable.icon3, R.drawable.icon4, R.drawable.icon5, R.drawable.icon6,
			R.drawable.icon7 };
	private Context mContext;
	private CustomViewPager myViewPager;
	private ArrayList<View> viewList;
	private ViewPagerAdapter vpAdapter;
	public View defaultView;
	private View selectRole;// 选择角色页

	public InsertUserInforPop(Context context) {
		super(context);
		mContext = context;
		initPopupWindow();
	}
	/**
	 * Stays 1 until a row is tapped.
	 */
	private int roleType =1;
	private void initPopupWindow() {// 初始化popupwindow
		View v = View.inflate(mContext, R.layout.view_pop_role, null);
		myViewPager = (CustomViewPager) v.findViewById(R.id.viewPager);
		// 将所有需要滑动的界面添加进ArrayList
		viewList = new ArrayList<View>();
		selectRole = View.inflate(mContext, R.layout.insert_userinfor, null);
		viewList.add(selectRole);
		vpAdapter = new ViewPagerAdapter(viewList);
		myViewPager.setAdapter(vpAdapter);
		// 第一页
		mListView = (ListView) selectRole.findViewById(R.id.user_level_list);
		mUserLevelAdapter = new UserLevelAdapter(userlevel, imageIds, mContext);
		mListView.setAdapter(mUserLevelAdapter);
		// -1 marks no row as selected when the popup opens.
		mUserLevelAdapter.setSelect(-1);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mUserLevelAdapter.setSelect(position);
				// Role codes start at 2: the first row gives 2 and the sixth gives 7.
				roleType= position+2;
				IndexFragment.showPublishProjView = 1;
				// The popup is dismissed before the request is sent; results are reported through
				// toasts on mContext, not through the popup's views.
				dismiss();
				Map<String, String> params = new HashMap<String, String>();
				params.put("login_code", MyApplication.login_code);
				params.put("info[role_type]", roleType + "");
				RequestManager.getInstance().post("https://api.app.example/app_api/save_user_info?platform=2", params, new RequestManager.RequestListener() {
					
					@Override
					public void onSuccess(String response, String url, int actionId) {
						try {
		                    JSONObject jsonObject = new JSONObject(response);
		                    // A body that is not JSON, or has no "msg" field, lands in the catch
		                    // and shows the generic save-failed toast.
		                    ToastCustom.makeText(mContext,2,null,jsonObject.getString("msg")).show();
						} catch (JSONException e) {
							e.printStackTrace();
							ToastCustom.makeText(mContext,2,null,"保存失败").show();
						}
					}
					
					@Override
					public void onRequest() {
						
					}
					
					@Override
					public void onError(String arg0, String arg1, int arg2) {
						ToastCustom.makeText(mContext,2,null,"保存失败").show();
					}
				}, 0);
			}
		});
		// 设置PopupWindow的View
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setContentView(v);
		// 设置PopupWindow弹出窗体的背景
		this.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		// The window is full screen with a transparent background and outside touches are off, so
		// it is meant to close through a role tap.
		this.setOutsideTouchable(false);
		this.setTouchable(true);
	}

	public View getDefaultView() {
		return defaultView;
	}
}
