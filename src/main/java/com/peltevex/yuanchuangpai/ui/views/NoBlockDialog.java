/*
 * Shows a loading, success or error overlay inside an existing RelativeLayout without blocking the
 * thread. The constructor inflates the overlay, adds it to parentView at full size and keeps
 * references to its text, icon and frame animation. statusToLoading shows the text and runs the
 * animation. statusToSuccess and statusToError stop it, set a static icon and use TimerUtils to
 * call cancel after 2000 ms. Success can also finish the owning Activity. cancel only hides the
 * overlay, so the same instance can be shown again.
 */
package com.peltevex.yuanchuangpai.ui.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltevex.android.lib.commons.TimerUtils;
import com.peltevex.yuanchuangpai.R;

public class NoBlockDialog {
	
	private View mDialogLayout;
	private TextView mDialogContent;
	private ImageView mLoadingIcon;
	private AnimationDrawable mLoadingAnim;
	private Activity mContext;

	public NoBlockDialog(Activity context,RelativeLayout parentView){
		mContext = context;
		LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The view is inflated with a null root. Its size therefore comes from the MATCH_PARENT
		// values passed to addView below.
		mDialogLayout = layoutInflater.inflate(R.layout.no_block_dialog, null);
		
		// Returning true consumes every touch on the overlay, so views beneath it in parentView
		// get no taps while it is visible.
		mDialogLayout.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		parentView.addView(mDialogLayout, RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		
		mDialogContent = (TextView)mDialogLayout.findViewById(R.id.noblock_loading_text);
		mLoadingIcon = (ImageView)mDialogLayout.findViewById(R.id.noblock_loading_icon);
		// A single AnimationDrawable instance is reused by every loading call.
		mLoadingAnim = (AnimationDrawable) mContext.getResources().getDrawable(R.drawable.noblock_loading_anim);
	}
	
	/**
	 * 显示加载中状态
	 * */
	public void statusToLoading(int resourceid){
		showDialog(mContext.getResources().getString(resourceid));
        mLoadingIcon.setImageDrawable(mLoadingAnim);
		mLoadingAnim.start();
	}

	/**
	 * 成功状态,2秒消失
	 * @param isFinishActivity 是否finish当前activity
	 * */
	public void statusToSuccess(int resourceid,final boolean isFinishActivity){
		// The animation is stopped before it is replaced by the static icon.
		if(mLoadingAnim.isRunning()){
			mLoadingAnim.stop();
		}
		mLoadingIcon.setImageResource(R.drawable.ic_launcher);
		
		showDialog(mContext.getResources().getString(resourceid));
		
		TimerUtils.schedule(new TimerUtils.TimerCallBack() {
			
			@Override
			public void callback() {
				NoBlockDialog.this.cancel();
				// isFinishActivity is captured as final, so each scheduled callback uses the value
				// from its own call.
				if(isFinishActivity){
					mContext.finish();
				}
			}
		}, 2000);
	}

	/**
	 * 失败原因，2秒消失
	 * */
	public void statusToError(int resourceid){
		if(mLoadingAnim.isRunning()){
			mLoadingAnim.stop();
		}
		mLoadingIcon.setImageResource(R.drawable.ic_launcher);
		
		showDialog(mContext.getResources().getString(resourceid));
		
		TimerUtils.schedule(new TimerUtils.TimerCallBack() {
			
			@Override
			public void callback() {
				NoBlockDialog.this.cancel();
			}
		}, 2000);
	}

	public void showDialog(String content){
		mDialogLayout.setVisibility(View.VISIBLE);
		// A null content keeps whatever text was shown last.
		if(content != null){
			mDialogContent.setText(content);
		}

	}

	public void cancel(){
		if(mLoadingAnim.isRunning()){
			mLoadingAnim.stop();
		}
		mDialogLayout.setVisibility(View.GONE);
	}
}
