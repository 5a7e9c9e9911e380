/*
 * Edits a project's list of highlight tags and hands it back to the calling screen. The incoming
 * list from the better_point extra is drawn as tag views in a flow layout, and betterList is kept
 * in step with those views: each add puts in a view and a string, and each confirmed delete
 * removes both. Adding goes through one shared TipsDialog that gets a fresh input view each time,
 * capped at seven tags and seven characters per tag. Tapping a tag asks for confirmation before
 * removing it. Saving returns betterList as the result under the same better_point key.
 */
package com.peltevex.yuanchuangpai.ui.activitys.releaseproject;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltevex.android.lib.commons.view.FlowLayout;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.android.lib.commons.view.ViewFinder;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.common.OnOneOffClickListener;
import com.peltevex.yuanchuangpai.ui.views.TipsDialog;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;

import java.util.ArrayList;

public class ProjectBetterPointActivity extends FragmentActivity implements View.OnClickListener{
	private ImageView iv_back;
	private TextView tv_title;
	private TextView tv_store;
	private FlowLayout flowlayout_better_point_container;
	private LinearLayout ll_add_project_better_point;
	private TipsDialog dialog;
	
	private EditText et_project_desc;
	/**
	 * Strings in the same order as the tag views in the flow layout; this is the list returned on
	 * save.
	 */
	private ArrayList<String> betterList;
	
	@Override
	protected void onCreate(@Nullable Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_project_better_point);
		// initViews must run first, because the listeners and process use the views it looks up.
		initViews();
		setViewsListener();
		process();
	}
	
	private void initViews() {
		ViewFinder mFinder = new ViewFinder(this);
		iv_back = (ImageView) mFinder.find(R.id.iv_back);
		tv_title = (TextView) mFinder.find(R.id.tv_title);
		tv_store = (TextView) mFinder.find(R.id.tv_right);
		flowlayout_better_point_container = (FlowLayout) mFinder.find(R.id.flowlayout_better_point_container);
		ll_add_project_better_point = (LinearLayout) mFinder.find(R.id.ll_add_project_better_point);

	}

	private void setViewsListener() {
		iv_back.setOnClickListener(this);
		tv_store.setOnClickListener(oneOffClickListener);
		ll_add_project_better_point.setOnClickListener(this);
	}

	private void process() {
		betterList=new ArrayList<>();
		betterList.clear();
		// A null or empty extra leaves both the container and betterList empty.
		ArrayList<String> tempList = getIntent().getStringArrayListExtra("better_point");
		if (tempList!=null&&tempList.size()>0) {
			for (String string : tempList) {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				final TextView tv = new TextView(this);
				lp.setMargins(15, 10, 15, 10);
				tv.setLayoutParams(lp);
				tv.setText(string);
				tv.setTextSize(13);
				tv.setTextColor(getResources().getColor(R.color.text_deep_grey));
				tv.setBackgroundResource(R.drawable.bg_person_tag);
				flowlayout_better_point_container.addView(tv);
				betterList.add(string);
				// Each tag's listener captures its own TextView, so a tap deletes exactly that
				// view.
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 点击删除该view
						deleteView(tv);
					}
				});
			}
		}
		
		
		tv_title.setText("项目亮点");
		
		iv_back.setImageResource(R.drawable.icon_cancel_x);
		
		// One dialog is built here and reused for every add. Its ok listener reads
		// et_project_desc, which is only assigned when onClick opens the dialog.
		dialog = new TipsDialog(this);
		dialog.setCancelableOnTouch(false);
		dialog.setOnCancelButtonListener(new TipsDialog.TipsOnClickListener() {
			@Override
			public void setTipsOnClickListener(View view, int type) {
				Log.i("TTT", "type type--- " + type);
				dialog.dismiss();
			}
		});
		
		dialog.setOnOkButtonListener(new TipsDialog.TipsOnClickListener() {
			
			@Override
			public void setTipsOnClickListener(View view, int type) {
				String string = et_project_desc.getText().toString().trim();
				string = string.replace("//s*$|^/s*/g", "");
				// Blank input leaves the dialog open, since dismiss only runs after a tag is
				// added.
				if (!TextUtils.isEmpty(string)) {
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					final TextView tv = new TextView(ProjectBetterPointActivity.this);
					lp.setMargins(15, 10, 15, 10);
					tv.setLayoutParams(lp);
					tv.setText(string);
					tv.setTextSize(13);
					tv.setTextColor(getResources().getColor(R.color.text_deep_grey));
					tv.setBackgroundResource(R.drawable.bg_person_tag);
					flowlayout_better_point_container.addView(tv);
					betterList.add(string);
					tv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// 点击删除该view
							deleteView(tv);
						}
					});
					dialog.dismiss();
				}
			}
		});
	}
	
//	项目亮点： 最多填写7个，每个不能超过7个字	
	
	public  void deleteView(final TextView childView) {
		final TipsDialog tips = new TipsDialog(this);
		tips.setTitle("警告");
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		TextView tv = new TextView(getApplicationContext());
		tv.setText("确定删除?");
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		lp.bottomMargin = ActivityUtils.dip2px(getApplicationContext(), 15);
		tv.setLayoutParams(lp);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(10, 10, 10, 10);
		tv.setTextColor(getResources().getColor(R.color.text_deep_grey));
		tv.setTextSize(15);
		tips.addChildView(tv);
		tips.show();
		tips.setOnCancelButtonListener(new TipsDialog.TipsOnClickListener() {
			@Override
			public void setTipsOnClickListener(View view, int type) {
				tips.dismiss();
			}
		});
		tips.setOnOkButtonListener(new TipsDialog.TipsOnClickListener() {
			@Override
			public void setTipsOnClickListener(View view, int type) {
				// The string is removed by value, so if two tags read the same, the first matching
				// entry goes; the list count still matches the view count.
				flowlayout_better_point_container.removeView(childView);

				String string = childView.getText().toString();
				if (betterList.contains(string)) {
					betterList.remove(string);
				}
				
				tips.dismiss();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// The exit animation is set after the default back handling so it matches the close button
		// and save.
		super.onBackPressed();
		overridePendingTransition(R.anim.scale_big_in,R.anim.activity_out_bottom);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			overridePendingTransition(R.anim.scale_big_in,R.anim.activity_out_bottom);
			break;
		case R.id.ll_add_project_better_point:
			
			int childCount = flowlayout_better_point_container.getChildCount();
			
			// The child count equals the number of tags, so with 7 tags shown the add dialog does
			// not open.
			if(childCount >=7){
				ToastCustom.makeText(getApplicationContext(), 2, null, "亮点最多只能添加7个").show();
				return ;
			}
			
			dialog.setTitle("添加项目亮点");
			
			View projectDesView= View.inflate(getApplicationContext(), R.layout.view_project_desc, null);
			
			et_project_desc = (EditText) projectDesView.findViewById(R.id.et_project_desc);
			TextView tv_project_desc_num = (TextView) projectDesView.findViewById(R.id.tv_project_desc_num);
			tv_project_desc_num.setVisibility(View.GONE);
			et_project_desc.setHint("请输入项目亮点,最多7个字");
			ActivityUtils.onChangeListener(this, et_project_desc, 7, true, "项目亮点");
			
			et_project_desc.requestFocus();
			// The length filter stops typing past 7 characters, so each tag is at most 7
			// characters long.
			InputFilter[] filters = {new InputFilter.LengthFilter(7)};
			et_project_desc.setFilters(filters);

			dialog.addChildView(projectDesView);
			dialog.show();
			
			break;
		default:;
		}
	}

	/**
	 * 保存按钮，防止重复点击
	 * 
	 */
	OnOneOffClickListener oneOffClickListener = new OnOneOffClickListener() {

		@Override
		public void onOneClick(View v) {
			Intent intent = null;
			switch (v.getId()) {
			case R.id.tv_right:
				intent = new Intent();
				// Uses the same key that process reads, so the caller can pass the result straight
				// back in next time.
				intent.putStringArrayListExtra("better_point", betterList);
				setResult(Activity.RESULT_OK, intent);
				finish();
				overridePendingTransition(R.anim.scale_big_in, R.anim.activity_out_bottom);
				break;
			default:
				break;
			}
		}
	};

}
