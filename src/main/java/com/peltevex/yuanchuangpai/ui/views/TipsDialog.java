/*
 * Wraps a Dialog with a title, a replaceable content area and cancel and OK text buttons, built
 * from view_tips_dialog. Clicks on either button come to this object, which forwards them to the
 * matching TipsOnClickListener together with the value set by setType, so one listener can tell
 * dialogs apart. The buttons do not close the dialog themselves; the listener must call dismiss.
 */
package com.peltevex.yuanchuangpai.ui.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltevex.yuanchuangpai.R;

public class TipsDialog implements View.OnClickListener {

	public Dialog dialog;
	private Context context;

	private TextView tv_dialog_title, tv_cancel, tv_ok;

	private LinearLayout ll_dialog_container;

	private TipsOnClickListener cancelButtonListner, okButtonListener;

	private int type;

	public TipsDialog(Context context) {
		this.context = context;
		this.dialog = new Dialog(context, R.style.Mydialog);
		View view = View.inflate(context, R.layout.view_tips_dialog, null);
		this.tv_dialog_title = (TextView) view.findViewById(R.id.tv_dialog_title);
		this.ll_dialog_container = (LinearLayout) view.findViewById(R.id.ll_dialog_container);
		this.tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
		this.tv_ok = (TextView) view.findViewById(R.id.tv_ok);
		this.dialog.setContentView(view);
		this.tv_cancel.setOnClickListener(this);
		this.tv_ok.setOnClickListener(this);
	}

	/**
	 * show only chooses between the two dialog styles; the rest of the setup is the same as in the
	 * one-argument constructor.
	 */
	public TipsDialog(Context context, boolean show) {
		this.context = context;
		if (show) {
			this.dialog = new Dialog(context, R.style.Mydialog);
		} else {
			this.dialog = new Dialog(context, R.style.Mydialog1);
		}

		View view = View.inflate(context, R.layout.view_tips_dialog, null);
		this.tv_dialog_title = (TextView) view.findViewById(R.id.tv_dialog_title);
		this.ll_dialog_container = (LinearLayout) view.findViewById(R.id.ll_dialog_container);
		this.tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
		this.tv_ok = (TextView) view.findViewById(R.id.tv_ok);
		this.dialog.setContentView(view);
		this.tv_cancel.setOnClickListener(this);
		this.tv_ok.setOnClickListener(this);
	}

	/**
	 * The container is cleared first, so only the last child view passed stays shown.
	 */
	public void addChildView(View childView) {
		ll_dialog_container.removeAllViews();
		ll_dialog_container.addView(childView);
	}

	public void setType(int type) {
		this.type = type;
	}

	public void show() {
		if (dialog != null)
			dialog.show();
	}

	public void dismiss() {
		if (dialog != null)
			dialog.dismiss();
	}

	public void showTitleView(boolean isShow) {
		if (isShow) {
			tv_dialog_title.setVisibility(View.VISIBLE);
		} else {
			tv_dialog_title.setVisibility(View.GONE);
		}
	}

	public void setCancelableOnTouch(boolean canceledOnTouchOutside) {
		if (dialog != null)
			dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
	}

	/**
	 * Returns this so the title can be set within a chain of calls.
	 */
	public TipsDialog setTitle(String titleStr) {
		tv_dialog_title.setText(titleStr);
		return this;
	}

	@Override
	public void onClick(View v) {
		// Dispatch is by view id. A button with no listener set does nothing when clicked.
		switch (v.getId()) {
		case R.id.tv_cancel:
			if (cancelButtonListner != null) {
				cancelButtonListner.setTipsOnClickListener(v, type);
			}
			break;
		case R.id.tv_ok:
			if (okButtonListener != null) {
				okButtonListener.setTipsOnClickListener(v, type);
			}
			break;
		}
	}


	public void setOnCancelButtonListener(TipsOnClickListener cancelButtonListner) {
		this.cancelButtonListner = cancelButtonListner;
	}

	public void setOnOkButtonListener(TipsOnClickListener okButtonListener) {
		this.okButtonListener = okButtonListener;
	}

	/**
	 * Despite its setter-like name, this method is the click callback. type is the value last
	 * passed to setType, or 0 if setType was never called.
	 */
	public interface TipsOnClickListener {
		void setTipsOnClickListener(View v, int type);
	}

}
