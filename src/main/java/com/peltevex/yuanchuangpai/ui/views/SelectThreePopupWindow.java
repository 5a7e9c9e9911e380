/*
 * Shows a full-screen popup with year, month and day wheels for picking a calendar date, and
 * reports the choice as an ExperienceResultBean. setUpData or setUpData2 fills the wheels from the
 * device's current date, lists years newest first, and preselects today's month and day. When the
 * year or month wheel moves, onChanged works out how many days that month has and rebuilds the day
 * wheel. It clamps the selected day so it stays in range. The confirm view runs the caller's
 * listener, while the cancel view and a tap above the panel dismiss the popup.
 */
package com.peltevex.yuanchuangpai.ui.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SelectThreePopupWindow extends PopupWindow implements OnWheelChangedListener {

    private Button btn_take_photo, btn_pick_photo;
    private TextView btn_cancel;
    private WheelView mWheelViewYear, mWheelViewMonth,mWheelViewDay;

    private Context mContext;
    private View mMenuView;

    private List<String> mYearDatas = new ArrayList<String>();
    private List<String> mMonthDatas = new ArrayList<String>();
    /**
     * The day labels are rebuilt from scratch each time a month's length is worked out.
     */
    private List<String> mDayDatas = new ArrayList<String>();
    private int mCurrentYearItem, mCurrentMonthItem;// 当前年，月
    private String mCurrentYearName;
    private String mCurrentMonthName; // 当前年、月
    /**
     * Set only by onChanged, so it stays null until a wheel reports a change.
     */
    private String mCurrentDayName;

    private int mId;
	

    public SelectThreePopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.bottom_pop_three_window, null);
        mWheelViewYear = (WheelView)  mMenuView.findViewById(R.id.year);
        mWheelViewMonth = (WheelView)  mMenuView.findViewById(R.id.month);
        mWheelViewDay = (WheelView)  mMenuView.findViewById(R.id.day);
        mWheelViewYear.addChangingListener(this);
        mWheelViewMonth.addChangingListener(this);
        mWheelViewDay.addChangingListener(this);
        btn_cancel = (TextView) mMenuView.findViewById(R.id.btn_config);
        btn_cancel.setOnClickListener(itemsOnClick);
        mMenuView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 dismiss();
			}
		});
        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.PopupAnimation);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);

        // 点击弹出区域以外时关闭
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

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

    /**
     * Years run from the current year down to 1970, so row 0 is always this year and is
     * preselected. Months are labelled 1月 to 12月.
     */
    public void setUpData(int id) {
    	Calendar c = Calendar.getInstance();
    	int year = c.get(Calendar.YEAR);
    	int month = c.get(Calendar.MONTH) ;
    	int day = c.get(Calendar.DATE);
		mId = id;
		Log.e("", year+"");
		Log.e("", month+"");
		Log.e("", day+"");
		for(int i=year ;i >= 1970; i--){
			mYearDatas.add(String.valueOf(i)+"年");
		}
		for(int i = 1;i<=12;i++){
			mMonthDatas.add(String.valueOf(i)+"月");
		}
		// 年
        int sizeyear = mYearDatas.size();
        String[] years = mYearDatas.toArray(new String[sizeyear]);
        mWheelViewYear.setViewAdapter(new ArrayWheelAdapter<String>(mContext, years));
        // 月
            int sizemonth = mMonthDatas.size();
            String[] months = mMonthDatas.toArray(new String[sizemonth]);
            // zhuanhuan drops repeated labels before the adapter sees them, while
            // mCurrentMonthName is still read from mMonthDatas by position.
            mWheelViewMonth.setViewAdapter(new ArrayWheelAdapter<String>(mContext, zhuanhuan(months)));
        mCurrentYearName = mYearDatas.get(0);
        // Calendar.MONTH 从 0 开始
        String s_month = String.valueOf(month + 1);
        // Pads to two digits to match the MM pattern, so month 1 (February) becomes "02".
        if(month + 1 < 10){
        	s_month = "0"+(month + 1);
        }
        // The day count for the current month sizes the day list, for example 30 for a 30-day
        // month.
        int days = calDayByYearAndMonth(String.valueOf(year), s_month);
        mDayDatas.clear();
       for(int i = 1;i<=days;i++){
    	   mDayDatas.add(String.valueOf(i)+"日");
       }
       String[] dayA = mDayDatas.toArray(new String[days]);
       mWheelViewDay.setViewAdapter(new ArrayWheelAdapter<String>(mContext, dayA));
       // Calendar.DATE is 1-based and the wheel rows are 0-based, so the 15th is row 14.
       mWheelViewDay.setCurrentItem(day-1);
            mWheelViewYear.setCurrentItem(0);
            // The 0-based Calendar month doubles as the month wheel's row.
            mWheelViewMonth.setCurrentItem(month);
            mCurrentMonthName = mMonthDatas.get(month);
        mWheelViewYear.setVisibleItems(7);// 设置显示行数
        mWheelViewMonth.setVisibleItems(7);// 设置显示行数
        mWheelViewDay.setVisibleItems(7);
    }
    /**
     * Same as setUpData, except the year list stops at 2000.
     */
    public void setUpData2(int id) {
    	Calendar c = Calendar.getInstance();
    	int year = c.get(Calendar.YEAR);
    	int month = c.get(Calendar.MONTH) ;
    	int day = c.get(Calendar.DATE);
		mId = id;
		Log.e("", year+"");
		Log.e("", month+"");
		Log.e("", day+"");
		for(int i=year ;i >= 2000; i--){
			mYearDatas.add(String.valueOf(i)+"年");
		}
		for(int i = 1;i<=12;i++){
			mMonthDatas.add(String.valueOf(i)+"月");
		}
		// 年
        int sizeyear = mYearDatas.size();
        String[] years = mYearDatas.toArray(new String[sizeyear]);
        mWheelViewYear.setViewAdapter(new ArrayWheelAdapter<String>(mContext, years));
        // 月
            int sizemonth = mMonthDatas.size();
            String[] months = mMonthDatas.toArray(new String[sizemonth]);
            mWheelViewMonth.setViewAdapter(new ArrayWheelAdapter<String>(mContext, zhuanhuan(months)));
        mCurrentYearName = mYearDatas.get(0);
        // Calendar.MONTH 从 0 开始
        String s_month = String.valueOf(month + 1);
        if(month + 1 < 10){
        	s_month = "0"+(month + 1);
        }
        int days = calDayByYearAndMonth(String.valueOf(year), s_month);
        mDayDatas.clear();
       for(int i = 1;i<=days;i++){
    	   mDayDatas.add(String.valueOf(i)+"日");
       }
       String[] dayA = mDayDatas.toArray(new String[days]);
       mWheelViewDay.setViewAdapter(new ArrayWheelAdapter<String>(mContext, dayA));
       mWheelViewDay.setCurrentItem(day-1);
            mWheelViewYear.setCurrentItem(0);
            mWheelViewMonth.setCurrentItem(month);
            mCurrentMonthName = mMonthDatas.get(month);
        mWheelViewYear.setVisibleItems(7);// 设置显示行数
        mWheelViewMonth.setVisibleItems(7);// 设置显示行数
        mWheelViewDay.setVisibleItems(7);
    }

  /**
   * Returns the labels with duplicates removed, keeping each first occurrence in its original
   * order. For example, {"1月","2月","1月"} gives {"1月","2月"}.
   */
  public static String[] zhuanhuan(String[] arr){
	  List<String> list = new ArrayList<String>();
	  List<String> list1 = new ArrayList<String>();
	  for (int x=0;x<arr.length;x++) {
		  list.add(arr[x]);
		}
	// 开始转换，去重
		for (Object o : list) {
			if(!list1.contains(o)) {
				list1.add((String)o);
			}
		}
		return list1.toArray(new String[list1.size()]);
  }
  /**
   * Parses "yyyy/MM" and returns the real length of that month, so February gives 28 or 29
   * depending on the year. If parsing fails, the stack trace is printed and rightNow keeps the
   * current time, so the current month's length is returned.
   */
  private int calDayByYearAndMonth(String dyear,String dmouth){ 
	  SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy/MM");                   
	  Calendar rightNow = Calendar.getInstance(); 
	  try {
		rightNow.setTime(simpleDate.parse(dyear + "/" + dmouth));
	} catch (ParseException e) {
		e.printStackTrace();
	}                                   
	  int dCurrent = rightNow.getActualMaximum(Calendar.DAY_OF_MONTH);              
	  return dCurrent;
  }
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// A year change re-runs the month branch with the current month row so the day list is
		// rebuilt. For example, February gains or loses its 29th day between leap and common
		// years. The re-run is skipped while no month name is set.
		if(wheel == mWheelViewYear){
			 int pCurrent = mWheelViewYear.getCurrentItem();
			 mCurrentYearName = mYearDatas.get(pCurrent);	
			 mCurrentYearItem = pCurrent;
			 if (mCurrentMonthName != null) {
				 onChanged(mWheelViewMonth, mWheelViewMonth.getCurrentItem(), mWheelViewMonth.getCurrentItem());
			 }
		}else if (wheel == mWheelViewMonth){
			int pCurrent = mWheelViewMonth.getCurrentItem();
			mCurrentMonthName = mMonthDatas.get(pCurrent);
			// Strips the one-character suffix from a label such as "3月" to get 3, and pads it to
			// "03". The "年" suffix is stripped from the year name the same way before the month
			// length is worked out.
			long s_month = Long.parseLong(mCurrentMonthName.substring(0, mCurrentMonthName.length()-1));
			String ss_month = String.valueOf(s_month);
	        if(s_month < 10){
	        	ss_month = "0"+s_month;
	        }
	        int days = calDayByYearAndMonth(mCurrentYearName.substring(0, mCurrentYearName.length()-1), ss_month);
	        mDayDatas.clear();
	       for(int i = 1;i<=days;i++){
	    	   mDayDatas.add(String.valueOf(i)+"日");
	       }
	       String[] dayA = mDayDatas.toArray(new String[mDayDatas.size()]);
	       mWheelViewDay.setViewAdapter(new ArrayWheelAdapter<String>(mContext, dayA));
	       // Keeps the day row in range. Row 30 (the 31st) becomes row 29 when the new month has
	       // 30 days.
	       int dCurrent = Math.min(mWheelViewDay.getCurrentItem(), days - 1);
	       mWheelViewDay.setCurrentItem(dCurrent);
	       mCurrentDayName = mDayDatas.get(dCurrent);
		}else if(wheel == mWheelViewDay){
			int pCurrent = mWheelViewDay.getCurrentItem();
			mCurrentDayName = mDayDatas.get(pCurrent);
		}
	}
	public void setInVisibieAtIndex(int index){
	}
	/**
	 * mCurrentYearItem is set only by the year branch of onChanged, so the reported index stays 0
	 * until that wheel reports a change.
	 */
	public ExperienceResultBean getCurrentNameY(){
		ExperienceResultBean bean = new ExperienceResultBean();
		bean.setId(mId);
		bean.setYear(mCurrentYearName);
		bean.setMonth(mCurrentMonthName);
		bean.setIndex(mCurrentYearItem);
		// Until a day is recorded by the day or month wheel, mCurrentDayName is empty and "1日" is reported.
		bean.setDay(TextUtils.isEmpty(mCurrentDayName) ? "1日":mCurrentDayName);
		return bean;
	}
	public String getCurrentNameM(){
		return mCurrentMonthName;
	}
	/**
	 * Moves the year wheel only. The names and the day list update only if the wheel reports the
	 * change to onChanged.
	 */
	public void setCurrentNameY(int index){
		mWheelViewYear.setCurrentItem(index);
	}
	
	public void setCurrentNameM(int index){
		mWheelViewMonth.setCurrentItem(index);
	}

}
