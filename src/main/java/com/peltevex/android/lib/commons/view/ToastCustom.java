/*
 * Shows a notice at the top of the screen by adding a view straight to the WindowManager and
 * removing it after a delay, and also builds plain centered Toasts. makeText runs the private
 * constructor, which inflates the custom layout, fills it by iconType, uses a Toast only to hold
 * the view, and prepares the window parameters. show adds the view and posts MESSAGE_TIMEOUT to
 * WorkerHandler, which calls cancel to remove the view. show must follow makeText, and cancel can
 * also be called by hand before the timeout.
 */
package com.peltevex.android.lib.commons.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;

public class ToastCustom {

	/**
	 * Created in the constructor on the calling thread, which therefore needs a Looper; the
	 * timeout then runs cancel on that same thread.
	 */
	private class WorkerHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_TIMEOUT:
				cancel();
				break;

			default:
				break;
			}
		}

	}
	private static final int MESSAGE_TIMEOUT = 2;
	private WindowManager.LayoutParams params;
	/**
	 * Seconds the view stays up; show converts this to milliseconds, so 1.0 gives a 1000 ms delay.
	 */
	private double time = 1.0;
	private WindowManager wdm;
	private WorkerHandler mHandler;
	private View mView;


	private ToastCustom(Context context, String str, String head, double time, int iconType) {
		// Any failure here is only printed, which can leave wdm, mHandler or mView null; show and
		// cancel catch their own exceptions.
		try {
			wdm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
			mHandler = new WorkerHandler();
			params = new WindowManager.LayoutParams();

			// This Toast is never shown; it only carries the inflated view, with head as its
			// initial text.
			Toast toast = Toast.makeText(context, head, Toast.LENGTH_SHORT);
			View inflate = LayoutInflater.from(context).inflate(R.layout.view_custom_tost, null);
			RelativeLayout rl_toast = (RelativeLayout)inflate.findViewById(R.id.rl_toast);
			ImageView iv_icon = (ImageView) inflate.findViewById(R.id.iv_icon);
			TextView tv_title = (TextView) inflate.findViewById(R.id.tv_title);
			TextView tv_msg = (TextView) inflate.findViewById(R.id.tv_msg);
			TextView tv_content = (TextView)inflate.findViewById(R.id.tv_content);

			// Types 0 and 1 show the icon, title and message 10 dp from the top; type 2 shows only
			// the content text 50 dp down; any other value keeps the layout as inflated, with y
			// left at 0.
			switch (iconType) {
			case 0:
				params.y = ActivityUtils.dip2px(context, 10);
				iv_icon.setImageResource(R.drawable.toast_success);
				tv_title.setText(str);
				tv_msg.setText(head);
				rl_toast.setVisibility(View.VISIBLE);
				tv_content.setVisibility(View.GONE);
				break;

			case 1:
				params.y = ActivityUtils.dip2px(context, 10);
				iv_icon.setImageResource(R.drawable.toast_fail);
				tv_title.setText(str);
				tv_msg.setText(head);
				rl_toast.setVisibility(View.VISIBLE);
				tv_content.setVisibility(View.GONE);
				break;
			case 2:
				params.y = ActivityUtils.dip2px(context, 50);
				rl_toast.setVisibility(View.GONE);
				tv_content.setVisibility(View.VISIBLE);
				tv_content.setText(head);
				break;

			}

			toast.setView(inflate);
			mView = toast.getView();

			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.format = PixelFormat.TRANSLUCENT;
			params.windowAnimations = R.style.custom_toast_anim_view;
			params.type = WindowManager.LayoutParams.TYPE_TOAST;
			params.setTitle("Toast");
			params.gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;
			// Not focusable and not touchable, so input passes through to the window below while
			// the notice is showing.
			params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
					| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
			this.time = time;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static ToastCustom makeText(Context context, int iconType, String str, String head) {
		// The display time is fixed at one second for every notice made here.
		ToastCustom toastCustom = new ToastCustom(context, str, head, 1, iconType);
		return toastCustom;
	}
	/**弹出toast 只露出 icon 和 msg*/
	public static Toast makeTextTip(Context context, String msg, int iconType) {

		// A null message becomes an empty string before it reaches setText.
		String tip = TextUtils.isEmpty(msg)?"":msg;
		Toast toast = new Toast(context);
		toast.setGravity(Gravity.CENTER, 0, 0);

		View inflate = View.inflate(context, R.layout.view_toast_middle, null);
		ImageView iv_icon = (ImageView) inflate.findViewById(R.id.iv_icon);
		TextView tv_msg = (TextView) inflate.findViewById(R.id.tv_msg);
		tv_msg.setText(tip);

		//设置 icon
		if(iconType == 0){

			iv_icon.setImageResource(R.drawable.toast_success);

		}else if(iconType == 1){

			iv_icon.setImageResource(R.drawable.toast_fail);
		}else if(iconType == -1){
			iv_icon.setVisibility(View.GONE);
		}

		toast.setView(inflate);
		toast.setDuration(Toast.LENGTH_SHORT);
		return toast;
	}

	public void show() {
		try {
			// The delayed removal is posted only when addView succeeds, because a throw skips
			// straight to the catch.
			wdm.addView(mView, params);
			mHandler.sendEmptyMessageDelayed(MESSAGE_TIMEOUT, (long)(time*1000));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void cancel() {
		try {
			// Falls back to the application context's WindowManager when the constructor failed
			// before setting wdm; removing a view that is not attached throws, and the error is
			// only printed.
			if(wdm == null){
				wdm = (WindowManager)MyApplication.context.getSystemService(Context.WINDOW_SERVICE);
			}
			wdm.removeView(mView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
