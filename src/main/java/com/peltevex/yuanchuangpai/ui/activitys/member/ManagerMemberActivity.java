/*
 * Lists a project's current partner members and serves as the view for ManagerMemberPresenter.
 * onCreate binds the views and creates the presenter, which checks the intent. onResume then asks
 * the presenter to load the list, so the list is fetched again each time the screen comes back to
 * the front, for example after returning from AddPartnerActivity. Tapping the bottom contact text
 * opens the add-partner screen.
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

import com.peltevex.android.lib.commons.view.ViewFinder;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.ui.activitys.BasePageActivity;

public class ManagerMemberActivity extends BasePageActivity implements IManagerMember{

	private TextView tv_bottom_contact;
	private ListView list_member;
	private ViewFinder mFinder;
	private ManagerMemberPresenter presneter;
	private ImageView iv_empty_tip;
	private TextView tv_empty_tip;
	private LinearLayout ll_empty;
	private FrameLayout fl_progressbar;


	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_managermember);
		// init must come first, because the presenter's constructor calls setProgressbar_isShow,
		// which needs fl_progressbar.
		init();
		process();
	}

	private void init() {
		mFinder = new ViewFinder(this);
		list_member = mFinder.find(R.id.list_member);
		tv_bottom_contact = mFinder.find(R.id.tv_bottom_contact);
		iv_empty_tip = mFinder.find(R.id.iv_empty_tip);
		tv_empty_tip = mFinder.find(R.id.tv_empty_tip);
		ll_empty = mFinder.find(R.id.ll_empty);
		fl_progressbar = mFinder.find(R.id.fl_progressbar);
	}

	private void process() {
		iv_empty_tip.setImageResource(R.drawable.icon_no_recomond_partner);
		tv_empty_tip.setText("没有合伙人成员");

		// Keeps one presenter per activity instance, and onResume relies on it existing before
		// onResume runs.
		if(presneter == null){			
			presneter = new ManagerMemberPresenter(getIntent(), this, this);
		}

		tv_bottom_contact.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				presneter.goPartner();
			}
		});
	}


	@Override
	public void setListAdatper(BaseAdapter adapter) {
		// A null adapter leaves the current one in place.
		if(adapter != null){			
			list_member.setAdapter(adapter);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on the first start and on every return to this screen, posting a new request each
		// time.
		presneter.requestData();
	}
	@Override
	public String getSerachStr() {
		return null;
	}

	@Override
	public void setOnRefreshCommplete(boolean isCommplete) {
	}

	@Override
	public void scrollToTop() {
	}

	@Override
	public void setEmpty_isShow(boolean isShow) {
		if(isShow){
			ll_empty.setVisibility(View.VISIBLE);
		}else{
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
		overridePendingTransition(R.anim.scale_big_in, R.anim.push_right_out);
	}




}
