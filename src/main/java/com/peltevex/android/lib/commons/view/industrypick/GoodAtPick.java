/*
 * Shows eight fixed labels in one scrolling wheel and tells a listener when the user settles on
 * one. The constructors build the labels. onFinishInflate inflates the wheel into this view and
 * installs a select listener, and each finished selection posts a message so that
 * OnSelectingListener.selected(true) runs on a later looper pass. Callers read the choice with
 * getInterCodeDetail or getInterCodeIndex, and they can map an index to a code with getCode once
 * getIndexcodeList has run.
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
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;

import java.util.ArrayList;

public class GoodAtPick extends LinearLayout {

	private OnSelectingListener onSelectingListener;
	private static final int REFRESH_VIEW = 0x001;
	private ScrollerNumberPicker industry;

	private int index_int;
	public int getIndex_int() {
		return index_int;
	}
	/**
	 * Seeded from the application's role type. Its only effect is to decide whether endSelect runs
	 * its range check; the wheel itself still starts on row 0.
	 */
	private int tempIndustryIndex = -1;
	private ArrayList<String> goodAtList;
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

	public GoodAtPick(Context context) {
		super(context);
		getGoodAtInfo(context);
	}

	public GoodAtPick(Context context, AttributeSet attrs) {
		super(context, attrs);
		getGoodAtInfo(context);
	}

	public GoodAtPick(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		getGoodAtInfo(context);
	}

	private void getGoodAtInfo(Context context) {
		goodAtList = new ArrayList<String>();
		goodAtList.add("创始人");
		goodAtList.add("技术");
		goodAtList.add("营销");
		goodAtList.add("运营");
		goodAtList.add("设计");
		goodAtList.add("产品");
		goodAtList.add("投资人");
		goodAtList.add("其他");
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater.from(getContext()).inflate(R.layout.view_industry_picker,
				this);
		industry = (ScrollerNumberPicker) findViewById(R.id.industry);
		industry.setData(goodAtList);
		industry.setDefault(0);
		tempIndustryIndex = MyApplication.getInstance().getRoletype();
		// Queues one notification at startup. A listener registered before the looper handles this
		// message still receives it.
		Message message = new Message();
		message.what = REFRESH_VIEW;
		handler.sendMessage(message);
		
		industry.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			@Override
			public void selecting(int id, String text) {
			}

			@Override
			public void endSelect(int index, String text) { // 监听选中的字符
				if (text.equals("") || text == null)
					return;
				if (tempIndustryIndex != index) {
					int lengthIndustry = goodAtList.size();
					// An index past the end, for example 9 with eight labels, resets the wheel to
					// row 7, the last label.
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
	 * Keeps the position of the last label that equals the selected text and returns it as a
	 * decimal string, or "0" when none match. It also stores the position for getIndex_int.
	 */
	public String getInterCodeIndex() {
		int index = 0;
		for (int i = 0; i < goodAtList.size(); i++) {
			if (TextUtils.equals(getInterCodeDetail(), goodAtList.get(i))) {
				index = i;
				
			}
		}
		this.index_int = index;
		return index + "";
	}
	public ArrayList<String> getGoodAtList() {
		return goodAtList;
	}
	
	/**
	 * Must run before getCode. The codes follow the label order, but position 6 maps to "10" and
	 * position 7 maps to "7".
	 */
	public void getIndexcodeList() {
		codeList = new ArrayList<String>();
		codeList.add("1");
		codeList.add("2");
		codeList.add("3");
		codeList.add("4");
		codeList.add("5");
		codeList.add("6");
		codeList.add("10");
		codeList.add("7");
		
	}

	/**
	 * Returns null if index is null or the code list was never built. An index that is not a
	 * number, or is outside 0..7, throws.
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
