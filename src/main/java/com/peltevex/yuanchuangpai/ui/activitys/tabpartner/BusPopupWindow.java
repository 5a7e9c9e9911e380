package com.peltevex.yuanchuangpai.ui.activitys.tabpartner;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.ypy.eventbus.EventBus;

/**
 * A picker popup that is on the event bus only while it shows: showAsDropDown, as every caller
 * shows it, registers it again, and dismiss drops it, so a closed popup is not kept alive.
 */
public class BusPopupWindow extends PopupWindow {

	public BusPopupWindow(Context context) {
		super(context);
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		super.showAsDropDown(anchor, xoff, yoff);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		EventBus.getDefault().unregister(this);
	}
}
