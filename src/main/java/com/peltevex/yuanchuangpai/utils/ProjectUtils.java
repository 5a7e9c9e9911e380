/*
 * Helpers for collapsible description text: one compares two laid-out TextView heights to choose
 * which view shows, and another flips a toggle label between its expand and collapse strings.
 */
package com.peltevex.yuanchuangpai.utils;

import android.view.View;
import android.widget.TextView;

public class ProjectUtils {

	/**
	 * Returns its argument unchanged, null included.
	 */
	public static String replaceBlank(String str) {
		return str;
	}

	/**
	 * 长度计算
	 * 
	 * @param tv_mesure_description
	 *            测量高度textView
	 * 
	 * @param tv_bloc_descrition
	 *            显示大部分内容textView
	 */
	public static boolean mesureDescription(TextView tv_mesure_description, TextView tv_bloc_descrition) {

		boolean hasMore = false;

		// Heights come from the last layout pass, so before layout both are 0 and the else branch
		// runs, reporting no more content.
		int mesure_description_height = tv_mesure_description.getHeight();

		int description_height = tv_bloc_descrition.getHeight();

		if (description_height > mesure_description_height) {
			// 设置显示大部分内容控件显示的和隐藏
			tv_mesure_description.setVisibility(View.VISIBLE);
			tv_bloc_descrition.setVisibility(View.GONE);
			hasMore = true;
		} else {
			tv_mesure_description.setVisibility(View.GONE);
			tv_bloc_descrition.setVisibility(View.VISIBLE);
		}
		return hasMore;

	}

	/**
	 * 点击更多中排判断的确定
	 */
	public static void toogleMoreButton(TextView tv_bottom_more) {
		String flag = (String) tv_bottom_more.getText();
		
		String check = "[查看全文]";
		String cancel = "[点击收起]";
		
		
		// Any text other than the expand label, including the collapse label or an empty label,
		// switches to the expand label.
		if (check.equals(flag)) {
			tv_bottom_more.setText(cancel);
		} else {
			tv_bottom_more.setText(check);
		}

	}

}
