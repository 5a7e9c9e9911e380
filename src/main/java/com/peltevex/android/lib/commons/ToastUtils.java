package com.peltevex.android.lib.commons;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	/** One toast is reused, so quick successive messages replace each other instead of queueing. */
	private static Toast sToast;

	public static void showToast(Context context, String msg) {
		if (sToast == null) {
			sToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
		} else {
			sToast.setText(msg);
		}
		sToast.show();
	}
}
