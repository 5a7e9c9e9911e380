/*
 * Declares the view operations for three account bindings, Wx, Sina and QQ: each has setters for
 * its shown name, icon, enabled state and bind text, plus a shared setTextView.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabpartner;

import android.widget.TextView;

public interface IBindsSettingDetail {
	void setWxName(String name);

	void setSinaName(String name);

	void setQQName(String name);

	void setWxIcon(boolean change);

	void setSinaIcon(boolean change);

	void setQQIcon(boolean change);

	/**
	 * Lets the caller write content into any given TextView of the implementing view.
	 */
	void setTextView(TextView tv, String content);

	void setWXEnable(boolean change);

	void setSinaEnable(boolean change);

	void setQQEnable(boolean change);

	void setWxBindTx(boolean change);

	void setSinaBindTx(boolean change);

	void setQQBindTx(boolean change);
}
