package com.peltevex.yuanchuangpai.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Pick-one list dialogs: the chosen item's text goes to the listener.
 */
public class Dialog {

	public interface DialogItemClickListener {
		void confirm(String result);
	}

	/** A list of items with no title. */
	public static void showDialogList(Context context, String[] items, DialogItemClickListener listener) {
		showListDialog(context, null, items, listener);
	}

	/** A list of items under a title. */
	public static void showListDialog(Context context, String title, final String[] items,
			final DialogItemClickListener listener) {
		new AlertDialog.Builder(context).setTitle(title)
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (listener != null) {
							listener.confirm(items[which]);
						}
					}
				}).show();
	}
}
