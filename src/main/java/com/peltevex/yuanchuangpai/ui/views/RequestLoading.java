/*
 * Drives a loading overlay that switches among three states: hidden, loading with an animation,
 * and an error message with optional reload and network-settings buttons. Every state change is
 * checked against mStatus, so visibility and animation change only on a real transition, while
 * message texts are updated on every call. The statusToError overloads resolve resource ids to
 * strings and all end in statusToError(String, boolean, String). When the network is missing, it
 * registers with the application for connectivity changes and calls the ReLoading callback once a
 * connection returns.
 */
package com.peltevex.yuanchuangpai.ui.views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;

import com.peltevex.android.lib.network.NetworkProxy;
import com.peltevex.yuanchuangpai.BaseActivity;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.dao.http.network.NetWorkChangeLinstener;

/**
 * @description 加载界面帮助类
 */
public class RequestLoading implements NetWorkChangeLinstener {

	// 普通状态,初始状态为此状态
	public static final int STATUS_NORMAL = 0;
	// 加载界面
	public static final int STATUS_IN_LOADING = 1;
	// 错误界面
	public static final int STATUS_ERROR = 2;

	private LoadingBgView mBgView;
	private View mAlertLayout;
	private View mLoadingView;
	private Button mLoadingBtn;
	private View mErrorView;
	private AnimationDrawable mLoadingAnim;
	private Animation mWheelRotateAnim;
	private TextView mLoadingTextView;
	private TextView mErrorTextView;
	// 加载界面默认文字描述
	private String mDefaultLoadingMsg;
	// 网络错误界面默认文字描述
	private String mDefaultErrorMsg;
	// 网络错误界面默认按钮文字
	private String mDefaultBtnMsg;
	private Button mReloadBtn;
	private Button mSettingBtn;
	private Context mContext;
	/**
	 * Current state; each status method compares against it, so repeated calls do not restart
	 * animations or reset visibility.
	 */
	private int mStatus = STATUS_NORMAL;
	private ReLoading mReLoading;

	public View getLayoutView() {
		return mAlertLayout;
	}

	private void startAnimation() {
		mLoadingAnim.start();
		// Besides the frame animation, this starts the background view's looping scroll.
		mBgView.startScrollAnimation();
	}

	private void stopAnimation() {
		mLoadingAnim.stop();
	}

	/**
	 * @description 设置为普通状态
	 */
	public void statusToNormal() {
		if (mStatus != STATUS_NORMAL) {
			if (mLoadingAnim.isRunning()) {
				stopAnimation();
			}
			mAlertLayout.setVisibility(View.GONE);
			mStatus = STATUS_NORMAL;
		}
	}

	/**
	 * 设置界面的背景
	 * 
	 * @param ResId
	 */
	public void setBackgroundResource(int ResId) {
		// ResId is read as a colour resource and applied as a background colour, not as a
		// drawable.
		mAlertLayout.setBackgroundColor((mContext.getResources()
				.getColor(ResId)));
	}

	/**
	 * @description 设置为加载状态
	 */
	public void statusToInLoading() {
		statusToInLoading(mDefaultLoadingMsg);
	}

	/**
	 * @description 设置为加载状态 可以自定义提示内容
	 */
	public void statusToInLoading(int resourceId) {
		String msg = mContext.getResources().getString(resourceId);
		statusToInLoading(msg);
	}

	/**
	 * @description 设置为加载状态 可以自定义提示内容
	 */
	public void statusToInLoading(String loadingText) {
		// A null button text hides the loading button.
		statusToInLoading(loadingText, null);
	}

	/**
	 * @description 设置为加载状态 可以自定义提示内容和按钮
	 */
	public void statusToInLoading(String loadingText, String btnText) {
		// An empty text keeps the message set by an earlier call.
		if (!TextUtils.isEmpty(loadingText)) {
			mLoadingTextView.setText(loadingText);
		}
		if (mStatus != STATUS_IN_LOADING) {
			mStatus = STATUS_IN_LOADING;
			mAlertLayout.setVisibility(View.VISIBLE);
			mLoadingView.setVisibility(View.VISIBLE);
			mErrorView.setVisibility(View.GONE);
			// Starting the animation is posted to the layout's queue, so it runs after this call
			// returns, once the layout has just been made visible.
			mAlertLayout.post(new Runnable() {

				@Override
				public void run() {
					startAnimation();
				}
			});
		}
		if (!TextUtils.isEmpty(btnText)) {
			mLoadingBtn.setVisibility(View.VISIBLE);
			mLoadingBtn.setText(btnText);
			// The click handler does nothing until setReLoading has been called.
			mLoadingBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mReLoading != null) {
						mReLoading.reLoading();
					}
				}
			});
		} else {
			mLoadingBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * @description 设置为独立网络错误界面状态 此种方式不会显示设置网络界面按钮
	 */
	public void statusToError() {
		statusToErrorForNetwork();
	}

	/**
	 * @description 设置为独立网络错误界面状态 此种方式不会显示设置网络界面按钮
	 */
	public void statusToErrorForNetwork() {
		// Shows the reload button (isReLoad is true) but leaves the settings button hidden.
		statusToError(R.string.public_error_network_tips, true,
				R.string.public_loading_error_btn);
	}

	/**
	 * @description 设置为网络错误界面状态 可以自定内容
	 * @param resourceId
	 */
	public void statusToError(int resourceId) {
		// This overload hides the reload button.
		statusToError(resourceId, false, R.string.public_loading_error_btn);
	}

	/**
	 * @description 设置为网络错误界面状态 可以自定参数是否刷新
	 * @param isReLoad
	 */
	public void statusToError(boolean isReLoad) {
		statusToError(mDefaultErrorMsg, isReLoad, mDefaultBtnMsg);
	}

	/**
	 * @description 设置为网络错误界面状态 可以自定参数是否刷新
	 * @param resourceId
	 * @param isReLoad
	 */
	public void statusToError(int resourceId, boolean isReLoad) {
		String errorMsg = mContext.getResources().getString(resourceId);
		statusToError(errorMsg, isReLoad, mDefaultBtnMsg);
	}

	/**
	 * @description 设置为网络错误界面状态 可以自定内容、是否刷新和按钮文字
	 * @param resourceId
	 * @param isReLoad
	 * @param btnTextId
	 */
	public void statusToError(int resourceId, boolean isReLoad, int btnTextId) {
		String errorMsg = mContext.getResources().getString(resourceId);
		String btnText = mContext.getResources().getString(btnTextId);
		statusToError(errorMsg, isReLoad, btnText);
	}

	/**
	 * @description 设置为网络错误界面状态 可以自定参数
	 * @param errorInfo
	 *            提示信息
	 * @param isReLoad
	 *            boolean
	 * @param btnText
	 *            重新加载按钮提示
	 */
	public void statusToError(String errorInfo, boolean isReLoad, String btnText) {
		// The text changes on every call; a null btnText keeps the current reload label.
		mErrorTextView.setText(errorInfo);
		if (null != btnText) {
			mReloadBtn.setText(btnText);

		}
		// Button visibility is set only when entering the error state. Example:
		// statusToError(resId) hides the reload button; a later statusToNoNetwork finds mStatus
		// already STATUS_ERROR, so reload stays hidden while statusToNoNetwork still shows the
		// settings button.
		if (mStatus != STATUS_ERROR) {
			mStatus = STATUS_ERROR;
			mAlertLayout.setVisibility(View.VISIBLE);
			mLoadingView.setVisibility(View.GONE);
			mErrorView.setVisibility(View.VISIBLE);
			// Hidden on each entry into the error state; only statusToNoNetwork shows it again.
			mSettingBtn.setVisibility(View.GONE);
			if (isReLoad)
				mReloadBtn.setVisibility(View.VISIBLE);
			else
				mReloadBtn.setVisibility(View.GONE);
			if (mLoadingAnim.isRunning()) {
				stopAnimation();
			}
		}
	}

	public void setReLoading(ReLoading reLoading) {
		mReLoading = reLoading;
	}

	public interface ReLoading {
		public void reLoading();
	}

	/**
	 * @description 检查网络状态 true = 有网络 false = 网络错误
	 */
	public boolean checkNetWork() {
		// A false result has already switched the overlay to the no-network state.
		if (NetworkProxy.isConnected()) {
			return true;
		} else {
			statusToNoNetwork();
			return false;
		}
	}

	/**
	 * @description 设置为无网络界面状态
	 */
	public void statusToNoNetwork() {
		// Also registers for connectivity changes and, when the context is a BaseActivity, hands
		// this helper to that activity.
		statusToError(R.string.public_nonetwork_tips, true,
				R.string.public_loading_error_btn);
		mSettingBtn.setVisibility(View.VISIBLE);
		((MyApplication) mContext.getApplicationContext())
				.addNetWorkChangeLinstener(this);
		if (mContext instanceof BaseActivity) {
			((BaseActivity) mContext).setRequestLoading(this);
		}
	}

	/**
	 * Unregisters from the application, so later connectivity changes no longer call into this
	 * helper.
	 */
	public void onDestroy() {
		((MyApplication) mContext.getApplicationContext())
				.removeNetWorkChangeLinstener(this);
	}

	@Override
	public void onChangeLinstener() {
		// Reloads only when a connection exists and a callback is set, and only then unregisters,
		// so without a callback it keeps listening. The status itself is not changed here.
		if (NetworkProxy.isConnected()) {
			if (mReLoading != null) {
				mReLoading.reLoading();
				((MyApplication) mContext.getApplicationContext())
						.removeNetWorkChangeLinstener(this);
			}
		}
	}

	public Button getSettingBtn() {
		return mSettingBtn;
	}
	
	/**
	 * 
	 *@description 获取状态
	 *@return 普通状态返回STATUS_NORMAL,加载状态返回STATUS_IN_LOADING,错误状态返回STATUS_ERROR
	 */
	public int getStatus(){
		return mStatus;
	}
}
