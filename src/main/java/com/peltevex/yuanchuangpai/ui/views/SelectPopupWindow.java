/*
 * Shows a full-screen popup with one or two scrollable wheels, fills them from string lists the
 * caller supplies, and keeps the selected labels so the caller can read them back as an
 * ExperienceResultBean. One of the setUp methods must run before the popup is shown. Each one
 * stores the lists, builds the wheel adapters, picks the starting row and seeds the current names.
 * After that, onChanged rewrites the stored name each time a wheel reports a move. The confirm
 * view runs the caller's click listener, while the cancel view and a tap above the panel dismiss
 * the popup.
 */
package com.peltevex.yuanchuangpai.ui.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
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

public class SelectPopupWindow extends PopupWindow implements OnWheelChangedListener {

    private Button btn_take_photo, btn_pick_photo;
    private TextView btn_cancel,tv_title;
    private WheelView mWheelViewYear, mWheelViewMonth;

    private Context mContext;
    private View mMenuView;

    /**
     * These lists back the two wheels. The setUp methods replace them with the caller's own list
     * objects, so onChanged looks up labels in whatever those lists hold at that moment.
     */
    private List<String> mYearDatas = new ArrayList<String>();
    private List<String> mMonthDatas = new ArrayList<String>();

    /**
     * mCurrentYearItem is written only in onChanged, so it stays 0 until the year wheel reports a
     * change, even when a setUp method preselected another row.
     */
    private int mCurrentYearItem, mCurrentMonthItem;// 当前年，月
    private String mCurrentYearName;
    private String mCurrentMonthName;// 当前年、月
  
    /**
     * Caller-chosen identifier, handed back unchanged in the result bean.
     */
    private int mId;
	

    public SelectPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.bottom_pop_window, null);
        mWheelViewYear = (WheelView)  mMenuView.findViewById(R.id.year);
        mWheelViewMonth = (WheelView)  mMenuView.findViewById(R.id.month);
        tv_title = (TextView) mMenuView.findViewById(R.id.tvs_title);
        mWheelViewYear.addChangingListener(this);
        mWheelViewMonth.addChangingListener(this);
        // The view with id btn_config is the confirm control and runs the caller's listener. This
        // class does not dismiss the popup on that click.
        btn_cancel = (TextView) mMenuView.findViewById(R.id.btn_config);
        btn_cancel.setOnClickListener(itemsOnClick);
        // The view with id btn_cancel only closes the popup.
        mMenuView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 dismiss();
			}
		});
        this.setContentView(mMenuView);
        // Filling the whole window lets the background drawable cover the screen, and lets the
        // root's touch listener receive taps outside the panel.
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        // Focusable, so the popup takes key input such as Back while it is shown.
        this.setFocusable(true);
        this.setAnimationStyle(R.style.PopupAnimation);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);

        // 点击弹出区域以外时关闭
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // A release above the top edge of pop_layout dismisses the popup. Returning true
                // consumes every touch on the root, including the ones that do not dismiss.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
        
        mYearDatas.clear();
        mMonthDatas.clear();
    }

    public void setTitle(String name){
    	tv_title.setText(name);
    }
    /**
     * index is a 1-based position given as text. Empty or "0" selects row 0, and any other value
     * selects row index-1, so "3" selects row 2. A non-numeric index makes Integer.parseInt throw
     * NumberFormatException, and a row past the end of year makes year.get throw
     * IndexOutOfBoundsException.
     */
    public void setUpData(List<String> year,String index ,List<String> month,int id) {
    	int mIndex = 0;
    	if(!TextUtils.isEmpty(index)){
    		int myIndex = Integer.parseInt(index);
    		if(myIndex == 0){
    			mIndex = 0;
    		}else{
    			mIndex = myIndex -1;
    		}
    	}
    	mYearDatas = year;
		mMonthDatas = month;
		mId = id;
		// 年
        int sizeyear = year.size();
        // The wheels show array copies of the lists, but onChanged reads labels from the stored
        // lists by position, so the two must keep the same order.
        String[] years = year.toArray(new String[sizeyear]);
        mWheelViewYear.setViewAdapter(new ArrayWheelAdapter<String>(mContext, years));
        // 月
        if(month !=null && month.size() > 0){
            int sizemonth = month.size();
            String[] months = month.toArray(new String[sizemonth]);
            mWheelViewMonth.setViewAdapter(new ArrayWheelAdapter<String>(mContext, months));
            mWheelViewMonth.setCurrentItem(0);// 设置优先选中的月份
            mWheelViewMonth.setVisibleItems(7);// 设置显示行数
            mWheelViewMonth.setVisibility(View.VISIBLE);
            mCurrentMonthName = month.get(0);
        }else{
        	mWheelViewMonth.setVisibility(View.GONE);
        }
        mWheelViewYear.setCurrentItem(mIndex);// 设置优先选中的年份
        mWheelViewYear.setVisibleItems(7);// 设置显示行数
        
        // The name is seeded here because the name fields otherwise change only in onChanged.
        mCurrentYearName = year.get(mIndex);
    }
	/**
	 * Maps index to a row: 0 and 7 keep their value, 10 becomes 6, and anything else drops by one.
	 * So 5 selects row 4, 8 also selects row 7, and 10 selects row 6. year must be long enough to
	 * hold the chosen row.
	 */
	public void setUpDataRoletype(List<String> year, int index, List<String> month, int id) {

		int mIndex;
		if (index == 0 || index == 7) {
			mIndex = index;
		} else if (index == 10) {
			mIndex = 6;
		} else {
			mIndex = index - 1;
		}
		mYearDatas = year;
		mMonthDatas = month;
		mId = id;
		// 年
		int sizeyear = year.size();
		String[] years = year.toArray(new String[sizeyear]);
		mWheelViewYear.setViewAdapter(new ArrayWheelAdapter<String>(mContext, years));
		// 月
		if (month != null && month.size() > 0) {
			int sizemonth = month.size();
			String[] months = month.toArray(new String[sizemonth]);
			mWheelViewMonth.setViewAdapter(new ArrayWheelAdapter<String>(mContext, months));
			mWheelViewMonth.setCurrentItem(0);// 设置优先选中的月份
			mWheelViewMonth.setVisibleItems(7);// 设置显示行数
			mWheelViewMonth.setVisibility(View.VISIBLE);
			mCurrentMonthName = month.get(0);
		} else {
			mWheelViewMonth.setVisibility(View.GONE);
		}
		mWheelViewYear.setCurrentItem(mIndex);// 设置优先选中的年份
		mWheelViewYear.setVisibleItems(7);// 设置显示行数

		mCurrentYearName = year.get(mIndex);
	}
	/**
	 * Uses the same index mapping and wheel setup as setUpDataRoletype.
	 */
	public void setUpDataWorkTime(List<String> year, int index, List<String> month, int id) {

		int mIndex;
		if (index == 0 || index == 7) {
			mIndex = index;
		} else if (index == 10) {
			mIndex = 6;
		} else {
			mIndex = index - 1;
		}
		mYearDatas = year;
		mMonthDatas = month;
		mId = id;
		// 年
		int sizeyear = year.size();
		String[] years = year.toArray(new String[sizeyear]);
		mWheelViewYear.setViewAdapter(new ArrayWheelAdapter<String>(mContext, years));
		// 月
		if (month != null && month.size() > 0) {
			int sizemonth = month.size();
			String[] months = month.toArray(new String[sizemonth]);
			mWheelViewMonth.setViewAdapter(new ArrayWheelAdapter<String>(mContext, months));
			mWheelViewMonth.setCurrentItem(0);// 设置优先选中的月份
			mWheelViewMonth.setVisibleItems(7);// 设置显示行数
			mWheelViewMonth.setVisibility(View.VISIBLE);
			mCurrentMonthName = month.get(0);
		} else {
			mWheelViewMonth.setVisibility(View.GONE);
		}
		mWheelViewYear.setCurrentItem(mIndex);// 设置优先选中的年份
		mWheelViewYear.setVisibleItems(7);// 设置显示行数

		mCurrentYearName = year.get(mIndex);
	}
	/**
	 * index is parsed and used as a 0-based row with no shift, so "2" selects row 2. Empty text
	 * selects row 0.
	 */
	public void setUpDataTeam(List<String> year, String index, List<String> month, int id) {
		int mIndex = 0;
		if (!TextUtils.isEmpty(index)) {
			int myIndex = Integer.parseInt(index);
			mIndex = myIndex;
		}
		mYearDatas = year;
		mMonthDatas = month;
		mId = id;
		// 年
		int sizeyear = year.size();
		String[] years = year.toArray(new String[sizeyear]);
		mWheelViewYear.setViewAdapter(new ArrayWheelAdapter<String>(mContext, years));
		// 月
		if (month != null && month.size() > 0) {
			int sizemonth = month.size();
			String[] months = month.toArray(new String[sizemonth]);
			mWheelViewMonth.setViewAdapter(new ArrayWheelAdapter<String>(mContext, months));
			mWheelViewMonth.setCurrentItem(0);// 设置优先选中的月份
			mWheelViewMonth.setVisibleItems(7);// 设置显示行数
			mWheelViewMonth.setVisibility(View.VISIBLE);
			mCurrentMonthName = month.get(0);
		} else {
			mWheelViewMonth.setVisibility(View.GONE);
		}
		mWheelViewYear.setCurrentItem(mIndex);// 设置优先选中的年份
		mWheelViewYear.setVisibleItems(7);// 设置显示行数

		mCurrentYearName = year.get(mIndex);
	}
    /**
     * Starts both wheels at their first row, so year must not be empty.
     */
    public void setUpData(List<String> year,List<String> month,int id) {  
    	mYearDatas = year;
		mMonthDatas = month;
		mId = id;
		// 年
        int sizeyear = year.size();
        String[] years = year.toArray(new String[sizeyear]);
        mWheelViewYear.setViewAdapter(new ArrayWheelAdapter<String>(mContext, years));
        // 月
        if(month !=null && month.size() > 0){
            int sizemonth = month.size();
            String[] months = month.toArray(new String[sizemonth]);
            mWheelViewMonth.setViewAdapter(new ArrayWheelAdapter<String>(mContext, months));
            mWheelViewMonth.setCurrentItem(0);// 设置优先选中的月份
            mWheelViewMonth.setVisibleItems(7);// 设置显示行数
            mWheelViewMonth.setVisibility(View.VISIBLE);
            mCurrentMonthName = month.get(0);
        }else{
        	mWheelViewMonth.setVisibility(View.GONE);

        }
        mWheelViewYear.setCurrentItem(0);// 设置优先选中的年份
        mWheelViewYear.setVisibleItems(7);// 设置显示行数
        
        mCurrentYearName = year.get(0);
    }
    /**
     * Starts the first wheel at row 1, so year needs at least two entries, or year.get(1) throws
     * IndexOutOfBoundsException.
     */
    public void setEducation(List<String> year,List<String> month,int id) {  
    	mYearDatas = year;
		mMonthDatas = month;
		mId = id;
		// 年
        int sizeyear = year.size();
        String[] years = year.toArray(new String[sizeyear]);
        mWheelViewYear.setViewAdapter(new ArrayWheelAdapter<String>(mContext, years));
        // 月
        if(month !=null && month.size() > 0){
            int sizemonth = month.size();
            String[] months = month.toArray(new String[sizemonth]);
            mWheelViewMonth.setViewAdapter(new ArrayWheelAdapter<String>(mContext, months));
            mWheelViewMonth.setCurrentItem(0);// 设置优先选中的月份
            mWheelViewMonth.setVisibleItems(7);// 设置显示行数
            mWheelViewMonth.setVisibility(View.VISIBLE);
            mCurrentMonthName = month.get(0);
        }else{
        	mWheelViewMonth.setVisibility(View.GONE);
        }
        mWheelViewYear.setCurrentItem(1);// 设置优先选中的年份
        mWheelViewYear.setVisibleItems(7);// 设置显示行数
        
        mCurrentYearName = year.get(1);
    }
  
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if(wheel == mWheelViewYear){
			mCurrentYearItem = mWheelViewYear.getCurrentItem();
			mCurrentYearName = mYearDatas.get(mCurrentYearItem);	
		}else if (wheel == mWheelViewMonth){
			mCurrentMonthItem = mWheelViewMonth.getCurrentItem();
			mCurrentMonthName = mMonthDatas.get(mCurrentMonthItem);
		}
	}
	public void setInVisibieAtIndex(int index){
	}
	/**
	 * Packs the id, both current labels and the year row into a new bean. The year row comes from
	 * mCurrentYearItem, which only onChanged sets.
	 */
	public ExperienceResultBean getCurrentNameY(){
		ExperienceResultBean bean = new ExperienceResultBean();
		bean.setId(mId);
		bean.setYear(mCurrentYearName);
		bean.setMonth(mCurrentMonthName);
		bean.setIndex(mCurrentYearItem);
		return bean;
	}
	public String getCurrentNameM(){
		return mCurrentMonthName;
	}
	/**
	 * Moves the wheel only. The stored name follows only if the wheel reports the change to
	 * onChanged.
	 */
	public void setCurrentNameY(int index){
		mWheelViewYear.setCurrentItem(index);
	}
	
	public void setCurrentNameM(int index){
		mWheelViewMonth.setCurrentItem(index);
	}

}
