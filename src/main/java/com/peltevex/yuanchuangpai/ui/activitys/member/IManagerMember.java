/*
 * The view side shared by both member screens: the presenters call it to attach the list adapter
 * and to switch the progress overlay, refresh spinner and empty tip.
 */
package com.peltevex.yuanchuangpai.ui.activitys.member;

import android.widget.BaseAdapter;

public interface IManagerMember{

	void setListAdatper(BaseAdapter adapter);

	String getSerachStr();

	void setOnRefreshCommplete(boolean isCommplete);

	void scrollToTop();

	void setEmpty_isShow(boolean isShow);

	void setContentShow(boolean isShow);

	void setProgressbar_isShow(boolean isShow);
}
