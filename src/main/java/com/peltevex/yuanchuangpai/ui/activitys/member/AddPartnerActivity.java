/*
 * Shows a pull-to-refresh list of partners who can be added to a project, and acts as the view for
 * AddPartnerPresenter through IManagerMember. onCreate binds the views and then hands the Intent
 * to the presenter. The presenter loads the first page at once and calls back into this class to
 * attach the adapter and to switch the empty tip, progress overlay and refresh spinner. Pulling
 * the list asks the presenter for its next page, and the search icon opens the search screen.
 */
package com.peltevex.yuanchuangpai.ui.activitys.member;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.ui.activitys.BasePageActivity;

public class AddPartnerActivity extends BasePageActivity implements IManagerMember{

	private SwipyRefreshLayout swipyRefreshLayout;
	private ImageView iv_partner_search;
	private AddPartnerPresenter presneter;
	private ListView list_partner;
	private ImageView iv_empty_tip;
	private TextView tv_empty_tip;
	private LinearLayout ll_empty;
	private FrameLayout fl_progressbar;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_addpartner);

		swipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyRefreshLayout);
		iv_partner_search = (ImageView) findViewById(R.id.iv_partner_search);
		list_partner = (ListView) findViewById(R.id.list_partner);

		iv_empty_tip = (ImageView) findViewById(R.id.iv_empty_tip);
		tv_empty_tip = (TextView) findViewById(R.id.tv_empty_tip);
		ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
		fl_progressbar = (FrameLayout) findViewById(R.id.fl_progressbar);

		// This must run after every findViewById above, because the presenter's constructor at
		// once calls setListAdatper and setProgressbar_isShow, which use these fields.
		process();
	}

	private void process() {

		tv_empty_tip.setText("没有成员,请尝试上拉刷新");
		iv_empty_tip.setImageResource(R.drawable.icon_no_recomond_partner);

		// The listeners below read this field when they fire, not when they are set, so they reach
		// the presenter created here.
		presneter = new AddPartnerPresenter(getIntent(), this, this);
		swipyRefreshLayout.setColorSchemeResources(R.color.refresh_red,
				R.color.refresh_blue, R.color.refresh_yellow,
				R.color.refresh_green);

		iv_partner_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				presneter.goSearchPartner();
			}
		});

		swipyRefreshLayout
				.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {

					@Override
					public void onRefresh(SwipyRefreshLayoutDirection direction) {
						presneter.requestData();
					}
				});
	}

	@Override
	public void setListAdatper(BaseAdapter adapter) {
		list_partner.setAdapter(adapter);
	}

	@Override
	public String getSerachStr() {
		return null;
	}

	@Override
	public void setOnRefreshCommplete(boolean isCommplete) {
		swipyRefreshLayout.setRefreshing(isCommplete);
	}

	@Override
	public void scrollToTop() {

	}

	@Override
	public void setEmpty_isShow(boolean isShow) {
		if (isShow) {
			ll_empty.setVisibility(View.VISIBLE);
		} else {
			ll_empty.setVisibility(View.GONE);
		}
	}

	@Override
	public void setContentShow(boolean isShow) {

	}

	@Override
	public void setProgressbar_isShow(boolean isShow) {
		if (isShow) {
			fl_progressbar.setVisibility(View.VISIBLE);
		} else {
			fl_progressbar.setVisibility(View.GONE);
		}
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// This is the counterpart of the push_right_in / scale_small_out pair used when this
		// screen is opened.
		overridePendingTransition(R.anim.scale_big_in, R.anim.push_right_out);
	}

}
