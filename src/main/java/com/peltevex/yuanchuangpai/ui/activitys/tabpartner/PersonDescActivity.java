/*
 * Shows one person's avatar, name, location and description, all taken from intent extras, and
 * lets the avatar be opened full-size. onCreate inflates the layout and adds the activity to
 * MyApplication.activitys. It then finds the views, attaches listeners and fills them, in that
 * order, because the later steps use the views found first. Tapping the avatar hands large_image
 * to PictureViewer. The back control and the back key both close the screen with the same exit
 * animation, and resume and pause report to analytics.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabpartner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.peltevex.android.lib.commons.view.ViewFinder;
import com.peltevex.android.lib.commons.view.image.CircleImageView;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.ui.activitys.photoview.PictureViewer;

import java.util.ArrayList;

public class PersonDescActivity extends Activity implements View.OnClickListener {

	private ViewFinder finder;
	private View tv_back;
	private CircleImageView iv_user_icon;
	private String user_icon;
	private TextView tv_user_name;
	private TextView tv_user_address;
	private TextView tv_person_desc;
	private String large_image;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_desc);
		MyApplication.activitys.add(this) ;
		finder = new ViewFinder(this);
		initViews();
		setViewsListener();
		process() ;
	}
	private void initViews() {
		tv_back = finder.find(R.id.tv_back) ;
		iv_user_icon = (CircleImageView) finder.find(R.id.iv_user_icon) ;
		tv_user_name = (TextView) finder.find(R.id.tv_user_name) ;
		tv_user_address = (TextView) finder.find(R.id.tv_user_address) ;
		tv_person_desc = (TextView) finder.find(R.id.tv_person_desc) ;
	}
	private void setViewsListener() {
		tv_back.setOnClickListener(this);
		iv_user_icon.setOnClickListener(this);
	}
	
	/**
	 * Avatar loading is skipped when user_icon is empty, which leaves the layout's default image.
	 * Name, address and description are each hidden with GONE when their extra is missing or
	 * empty, so the remaining views close up.
	 */
	private void process() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.head).showImageForEmptyUri(R.drawable.head)
		.showImageOnFail(R.drawable.head).resetViewBeforeLoading(true).cacheInMemory(false).cacheOnDisk(true)
		.considerExifParams(true).build();
		
		large_image = getIntent().getStringExtra("large_image") ;
		user_icon = getIntent().getStringExtra("user_icon") ;
		String user_name = getIntent().getStringExtra("user_name") ;
		String user_address = getIntent().getStringExtra("user_address");
		String user_person_desc = getIntent().getStringExtra("user_person_desc");
		if (!TextUtils.isEmpty(user_icon)) {
			ImageLoader.getInstance().displayImage(user_icon, 
					iv_user_icon, options, new SimpleImageLoadingListener());
		}
		if (!TextUtils.isEmpty(user_name)) {
			tv_user_name.setVisibility(View.VISIBLE);
			tv_user_name.setText(user_name);
		} else {
			tv_user_name.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(user_address)) {
			tv_user_address.setVisibility(View.VISIBLE);
			tv_user_address.setText(user_address);
		} else {
			tv_user_address.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(user_person_desc)) {
			tv_person_desc.setVisibility(View.VISIBLE);
			tv_person_desc.setText(user_person_desc);
		} else {
			tv_person_desc.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish() ;
			// The transition is applied right after finish so that the closing uses these
			// animations.
			overridePendingTransition(R.anim.scale_big_in,R.anim.push_right_out);
			break;
			
		case R.id.iv_user_icon:
			Intent intent = new Intent(PersonDescActivity.this, PictureViewer.class);
			ArrayList<String> images = new ArrayList<String>();
			// The viewer gets a one-element list holding large_image, the extra read in process,
			// not the user_icon shown on this screen.
			images.add(large_image);
			intent.putExtra("images", images);
			PersonDescActivity.this.startActivity(intent);
			overridePendingTransition(R.anim.timeline_pic_fade_in, R.anim.scale_small_out);
			break;
		}
	}
	
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.scale_big_in,R.anim.push_right_out);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the call in onPause so the analytics library can time this page.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
