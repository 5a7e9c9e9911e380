/*
 * Shows seven fixed labels in a scrolling wheel and reports when the user settles on one. The
 * constructors build the labels. onFinishInflate inflates the wheel into this view and installs a
 * select listener, and each finished selection posts a message so the registered
 * OnSelectingListener.selected(true) runs on a later looper pass. Callers then read the choice
 * through getTeamNumDetail or getTeamNumIndex.
 */
package com.peltevex.android.lib.commons.view.industrypick;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.peltevex.android.lib.commons.view.citypick.ScrollerNumberPicker;
import com.peltevex.yuanchuangpai.R;

import java.util.ArrayList;

public class TeamNumPick extends LinearLayout {

	private OnSelectingListener onSelectingListener;
	private static final int REFRESH_VIEW = 0x001;
	private ScrollerNumberPicker industry;
	/**
	 * Holds the last index seen by endSelect, and stays -1 until the first selection ends.
	 */
	private int tempIndustryIndex = -1;
	private ArrayList<String> industryList;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REFRESH_VIEW:
				if (onSelectingListener != null)
					onSelectingListener.selected(true);
				break;
			default:
				break;
			}
		}
	};

	public TeamNumPick(Context context) {
		super(context);
		getIndustryInfo(context);
	}

	public TeamNumPick(Context context, AttributeSet attrs) {
		super(context, attrs);
		getIndustryInfo(context);
	}

	public TeamNumPick(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		getIndustryInfo(context);
	}

	private void getIndustryInfo(Context context) {
		industryList = new ArrayList<String>();
		industryList.add("1人");
		industryList.add("2～5人");
		industryList.add("6～10人");
		industryList.add("11～20人");
		industryList.add("21～50人");
		industryList.add("51～100人");
		industryList.add("100人以上");
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater.from(getContext()).inflate(R.layout.view_industry_picker,
				this);
		industry = (ScrollerNumberPicker) findViewById(R.id.industry);
		industry.setData(industryList);
		// Starts on the first label regardless of any earlier choice.
		industry.setDefault(0);
		
		industry.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			@Override
			public void selecting(int id, String text) {
			}

			@Override
			public void endSelect(int index, String text) { // 监听选中的字符
				if (text.equals("") || text == null)
					return;
				if (tempIndustryIndex != index) {
					int lengthIndustry = industryList.size();
					// With seven labels, an index of 8 resets the wheel to row 6.
					if (index > lengthIndustry) {
						industry.setDefault(lengthIndustry - 1);
					}
				}
				tempIndustryIndex = index;
				Message message = new Message();
				message.what = REFRESH_VIEW;
				handler.sendMessage(message);
			}
		});
	}
	public void setOnSelectingListener(OnSelectingListener onSelectingListener) {
		this.onSelectingListener = onSelectingListener;
	}

	public String getTeamNumDetail() {
		return industry.getSelectedText();
	}
	
	/**
	 * Returns, as a string, the position of the last label that equals the selected text, for
	 * example "2" for the third label, or "0" if none matches.
	 */
	public String getTeamNumIndex() {
		int index = 0;
		for (int i = 0; i < industryList.size(); i++) {
			if (TextUtils.equals(getTeamNumDetail(), industryList.get(i))) {
				index = i;
				
			}
		}
		return index + "";
	}
	public interface OnSelectingListener {

		public void selected(boolean selected);
	}
}
