/*
 * Lets the user pick one of sixteen fixed labels, each ending in a dialing code such as +86, from
 * a scrolling wheel. The constructors build the labels. onFinishInflate inflates the wheel into
 * this view and installs a select listener, and each finished selection posts a message so the
 * registered OnSelectingListener is told on a later looper pass. getInterCodeIndex turns the
 * chosen label into its position, and getCode turns that position into the bare code, provided
 * getIndexcodeList has built the parallel code list first.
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

public class InterCodePick extends LinearLayout {

	private OnSelectingListener onSelectingListener;
	private static final int REFRESH_VIEW = 0x001;
	private ScrollerNumberPicker industry;
	private int tempIndustryIndex = -1;
	private ArrayList<String> industryList;
	private ArrayList<String> codeList;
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

	public InterCodePick(Context context) {
		super(context);
		getIndustryInfo(context);
	}

	public InterCodePick(Context context, AttributeSet attrs) {
		super(context, attrs);
		getIndustryInfo(context);
	}

	public InterCodePick(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		getIndustryInfo(context);
	}

	private void getIndustryInfo(Context context) {
		industryList = new ArrayList<String>();
		industryList.add("中国大陆+86");
		industryList.add("台湾+886");
		industryList.add("香港+852");
		industryList.add("澳门+853");
		industryList.add("美国+1");
		industryList.add("加拿大+1");
		industryList.add("韩国+82");
		industryList.add("日本+81");
		industryList.add("马来西亚+60");
		industryList.add("新加坡+65");
		industryList.add("英国+44");
		industryList.add("法国+33");
		industryList.add("澳大利亚+61");
		industryList.add("德国+49");
		industryList.add("印度尼西亚+62");
		industryList.add("新西兰+64");
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater.from(getContext()).inflate(R.layout.view_industry_picker,
				this);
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
					// With sixteen labels, an index of 17 resets the wheel to row 15.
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

	public String getInterCodeDetail() {
		return industry.getSelectedText();
	}
	
	/**
	 * Compares the selected text with every label in a linear scan. The last match wins, so the
	 * third label gives "2", and "0" is returned when nothing matches.
	 */
	public String getInterCodeIndex() {
		int index = 0;
		for (int i = 0; i < industryList.size(); i++) {
			if (TextUtils.equals(getInterCodeDetail(), industryList.get(i))) {
				index = i;
				
			}
		}
		return index + "";
	}
	
	/**
	 * Uses the same order as the labels. Positions 4 and 5 both map to "+1", so the code alone
	 * cannot tell those two apart.
	 */
	public void getIndexcodeList() {
		codeList = new ArrayList<String>();
		codeList.add("+86");
		codeList.add("+886");
		codeList.add("+852");
		codeList.add("+853");
		codeList.add("+1");
		codeList.add("+1");
		codeList.add("+82");
		codeList.add("+81");
		codeList.add("+60");
		codeList.add("+65");
		codeList.add("+44");
		codeList.add("+33");
		codeList.add("+61");
		codeList.add("+49");
		codeList.add("+62");
		codeList.add("+64");
		
	}

	/**
	 * For example, getCode("2") returns "+852". Returns null if index is null or the list was
	 * never built, and an index that is not a number or is out of range throws.
	 */
	public String getCode(String index) {
		String code = null;
		if (index != null && codeList != null && codeList.size() >0) {
			code = codeList.get(Integer.parseInt(index));
		}
		return code;
	}
	public interface OnSelectingListener {

		public void selected(boolean selected);
	}
}
