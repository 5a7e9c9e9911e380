/*
 * Shows a bottom popup with two linked wheels, where the list on the second wheel depends on the
 * item chosen on the first. setUpToData must run after construction to fill both wheels. The popup
 * then listens to both wheels through onChanged, which swaps the month list when the year moves
 * and records the current names and indices. getCurrentNameY packs that selection, with the
 * caller's type id, into an ExperienceResultBean. A tap above the panel or on the cancel button
 * dismisses the popup.
 */
package com.peltevex.yuanchuangpai.ui.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.ExperienceResultBean;
import com.peltevex.yuanchuangpai.ui.views.wheeladapter.ArrayWheelAdapter;
import com.peltevex.yuanchuangpai.ui.views.wheelview.OnWheelChangedListener;
import com.peltevex.yuanchuangpai.ui.views.wheelview.WheelView;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class SelectTowPopupWindow extends PopupWindow implements OnWheelChangedListener{
	// 年月的views
	private WheelView mWheelViewYear, mWheelViewMonth;
	// 弹出对话框的布局对象
	private View mMenuView;
	// 上下文
	private Context mContext;
	// 年集合
	private List<String> mYearDatas = new ArrayList<String>();
	// 月集合
	private List<String> mMonthDatas = new ArrayList<String>();
	// 二维月集合
	private List<List<String>> mMonthDatas_t = new ArrayList<List<String>>();
	// 当前年的项
	private int mCurrentYearItem;
	// 当前年
	private String mCurrentYearName;
	// 当前月的项
	private int mCurrentMonthItem;
	// 当前月
	private String mCurrentMonthName;
	// 参数
	private int mId;

	private Button btn_take_photo, btn_pick_photo;
	TextView btn_cancel;

	/**
	 * itemsOnClick is attached to the confirm view (R.id.btn_config), so the caller decides what
	 * confirming does. The wheels stay empty until setUpToData is called.
	 */
	@SuppressWarnings("deprecation")
	public SelectTowPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		this.mContext = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.bottom_pop_window, null);

		// 年月的滚轮控件
		mWheelViewYear = (WheelView) mMenuView.findViewById(R.id.year);
		mWheelViewMonth = (WheelView) mMenuView.findViewById(R.id.month);

		// 添加change事件
		mWheelViewYear.addChangingListener(this);
		// 添加change事件
		mWheelViewMonth.addChangingListener(this);
		// 确定按钮
		btn_cancel = (TextView) mMenuView.findViewById(R.id.btn_config);
		btn_cancel.setOnClickListener(itemsOnClick);

		mMenuView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {// 取消按钮
				dismiss();
			};
		});
		btn_cancel.setOnClickListener(itemsOnClick);
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// The top of pop_layout is the panel's upper edge in mMenuView coordinates. A
				// finger lifted above it dismisses the popup, for example at y=250 when the top is
				// at 400.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes every touch that reaches the root view, including
				// touches inside the panel that no child handled.
				return true;
			}
		});

	}

	/**
	 * datasYear and datasMonth must each hold at least one entry, because get(0) throws on an
	 * empty list. datasMonth.get(i) is the month list for datasYear.get(i). type is only stored,
	 * to be echoed back in the result bean.
	 */
	public void setUpToData(List<String> datasYear, List<List<String>> datasMonth, int type) {
		this.mYearDatas = datasYear;
		this.mMonthDatas_t = datasMonth;
		this.mId = type;

		// 创建年的适配器
		int sizeyear = datasYear.size();
		// The wheel adapter takes an array, so the list is copied into one sized to match.
		String[] year = datasYear.toArray(new String[sizeyear]);
		mWheelViewYear.setViewAdapter(new ArrayWheelAdapter<String>(mContext, year));
		// 设置 currentItem = 0
		mWheelViewYear.setCurrentItem(0);
		// 显示7项
		mWheelViewYear.setVisibleItems(7);

		// The month name starts at the first entry shown on the month wheel; onChanged updates it
		// when the month wheel reports a change.
		mCurrentYearName = datasYear.get(0);

		// The month wheel starts on the first year's months, matching the year wheel reset to item
		// 0 above.
		mMonthDatas = mMonthDatas_t.get(0);
		mCurrentMonthItem = 0;
		// An empty month list leaves the month name null rather than throwing.
		mCurrentMonthName = mMonthDatas.isEmpty() ? null : mMonthDatas.get(0);

		// 创建月的适配器
		int sizemonth = mMonthDatas.size();
		String[] month = mMonthDatas.toArray(new String[sizemonth]);
		mWheelViewMonth.setViewAdapter(new ArrayWheelAdapter<String>(mContext, month));
		// 显示7项
		mWheelViewMonth.setVisibleItems(7);
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Both wheels report to this one listener, so they are told apart by identity.
		if (wheel == mWheelViewYear) {
			mCurrentYearItem = mWheelViewYear.getCurrentItem();
			mCurrentYearName = mYearDatas.get(mCurrentYearItem);
			// Unlike setUpToData, this path tolerates a missing or empty month table by hiding the
			// month wheel. The year name is still updated.
			if (mMonthDatas_t != null && mMonthDatas_t.size() > 0) {
				mWheelViewMonth.setVisibility(View.VISIBLE);
				// The month table must have an entry for every year index the year wheel can
				// reach.
				mMonthDatas = mMonthDatas_t.get(mCurrentYearItem);
				// 创建月的适配器
				int sizemonth = mMonthDatas.size();
				String[] month = mMonthDatas.toArray(new String[sizemonth]);
				mWheelViewMonth.setViewAdapter(new ArrayWheelAdapter<String>(mContext, month));
				// Switching year always resets the month to its first entry, so a month index from
				// the previous year never carries over.
				mWheelViewMonth.setCurrentItem(0);
				mCurrentMonthItem = 0;
				mCurrentMonthName = mMonthDatas.isEmpty() ? null : mMonthDatas.get(0);
			}else {
				mWheelViewMonth.setVisibility(View.GONE);
			}
		} else if (wheel == mWheelViewMonth) {
			mCurrentMonthItem = mWheelViewMonth.getCurrentItem();
			mCurrentMonthName = mMonthDatas.get(mCurrentMonthItem);
		}
	}

	// 获得当前选中的年月
	public ExperienceResultBean getCurrentNameY() {

		ExperienceResultBean bean = new ExperienceResultBean();
		// Each call builds a new bean from the fields last written by setUpToData or onChanged;
		// nothing is read from the wheels here.
		bean.setId(mId);
		bean.setYear(mCurrentYearName);
		bean.setMonth(mCurrentMonthName);
		bean.setIndex(mCurrentYearItem);
		bean.setIndex_s(mCurrentMonthItem);

		return bean;
	}

	public String getCurrentNameM() {
		return mCurrentMonthName;
	}

	/**
	 * Setting the year wheel can fire onChanged, which reloads the month wheel and resets it to 0.
	 * When restoring a selection, set the year before the month.
	 */
	public void setCurrentNameY(int index) {
		mWheelViewYear.setCurrentItem(index);
	}

	public void setCurrentNameM(int index) {
		mWheelViewMonth.setCurrentItem(index);
	}

}
