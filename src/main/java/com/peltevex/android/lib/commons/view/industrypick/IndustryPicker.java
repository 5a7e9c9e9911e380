/*
 * Shows the keys of the map returned by ReadFromLocalUtils.getIndustry in a scrolling wheel and
 * maps the chosen key back to its integer value. The constructors build the labels from the map.
 * onFinishInflate inflates the wheel into this view and installs a select listener, and each
 * finished selection posts a message so the registered OnSelectingListener is told on a later
 * looper pass.
 */
package com.peltevex.android.lib.commons.view.industrypick;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.peltevex.android.lib.commons.view.citypick.ScrollerNumberPicker;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.utils.ReadFromLocalUtils;

import java.util.ArrayList;
import java.util.Map;

public class IndustryPicker extends LinearLayout {

	private OnSelectingListener onSelectingListener;
	private static final int REFRESH_VIEW = 0x001;
	private ScrollerNumberPicker industry;
	private int tempIndustryIndex = -1;
	private ArrayList<String> industryList;
	/**
	 * Kept so that getIndustryIndex can translate the wheel's text back into its integer.
	 */
	private Map<String, Integer> industryMap;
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

	public IndustryPicker(Context context) {
		super(context);
		getIndustryInfo(context);
	}

	public IndustryPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		getIndustryInfo(context);
	}

	public IndustryPicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		getIndustryInfo(context);
	}

	private void getIndustryInfo(Context context) {
		industryList = new ArrayList<String>();
		industryMap = ReadFromLocalUtils.getIndustry(context);
		// Wheel order follows the map's entry-set iteration order, and each key is logged under
		// the tag BBB.
		for (Map.Entry<String, Integer> map : industryMap.entrySet()) {
			Log.i("BBB", "map.getKey() " + map.getKey());
			industryList.add(map.getKey());
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater.from(getContext()).inflate(R.layout.view_industry_picker,
				this);
		// The getters below depend on this field, which is set only here, so the view must be
		// inflated from XML before they are called.
		industry = (ScrollerNumberPicker) findViewById(R.id.industry);
		industry.setData(industryList);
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
					// With five labels, an index of 6 resets the wheel to row 4.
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

	public String getIndustryDetail() {
		return industry.getSelectedText();
	}
	
	/**
	 * Unboxes the map value, so selected text that is not a key throws NullPointerException.
	 */
	public int getIndustryIndex() {
		return industryMap.get(industry.getSelectedText());
	}
	
	public interface OnSelectingListener {

		public void selected(boolean selected);
	}
}
