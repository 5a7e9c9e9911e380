/*
 * Supplies four guide pages to a ViewPager. The pages are inflated once in the constructor and
 * reused: the pager calls instantiateItem to attach a page and destroyItem to detach it. On the
 * last page, a click on iv_d leaves the guide. It opens HomeActivity when both
 * MyApplication.userId and login_code are non-empty, and WelcomeActivity otherwise, then finishes
 * the hosting activity.
 */
package com.peltevex.yuanchuangpai.ui.activitys.guide;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.ui.activitys.HomeActivity;
import com.peltevex.yuanchuangpai.ui.activitys.WelcomeActivity;

import java.util.ArrayList;
import java.util.List;

/***
 * 引导页适配器
 */
public class GuidePageAdapter extends PagerAdapter {
	/**
	 * Inflated with a null parent, so each page can later be added to the pager's container; the
	 * same View instances come back whenever a position is shown again.
	 */
	private List<View> guideList;
	private Activity activity;

	public GuidePageAdapter(Activity activity) {
		super();
		this.activity = activity;
		guideList = new ArrayList<>();
		guideList.add(View.inflate(activity, R.layout.guide_a, null));
		guideList.add(View.inflate(activity, R.layout.guide_b, null));
		guideList.add(View.inflate(activity, R.layout.guide_c, null));
		guideList.add(View.inflate(activity, R.layout.guide_d, null));
	}

	@Override
	public int getCount() {
		return guideList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page View itself as its key, so comparing by identity
		// matches each key to its page.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

		// Removal is required because the same View is re-added later, and a View that still has a
		// parent cannot be added to another container.
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View inflate = guideList.get(position);
		// 最后一页点击进入首页或欢迎页
		if (position == guideList.size() - 1) {
			// The listener is set again on each instantiation of the last page, replacing the
			// previous one on the same View.
			inflate.findViewById(R.id.iv_d).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					if (!TextUtils.isEmpty(MyApplication.userId) && !TextUtils.isEmpty(MyApplication.login_code)) {
						intent.setClass(activity, HomeActivity.class);
					} else {
						intent.setClass(activity, WelcomeActivity.class);
					}
					activity.startActivity(intent);
					// Finishing removes the guide from the back stack, so Back from the next
					// screen does not return here.
					activity.finish();
					activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				}
			});
		}
		container.addView(guideList.get(position), 0);
		return guideList.get(position);
	}
}
