/*
 * Shows three wheels for picking a birth date and hands the pick back to the caller as an Intent
 * result. initContentView binds the wheels, registers this activity as their change listener and
 * calls setUpData. setUpData fills the year labels from the current year down to 1970, the twelve
 * months, and the days of the current month, then selects today's month and day in the current
 * year. onChanged keeps the three current-name fields in step with the wheels and rebuilds the day
 * list whenever the year or month moves. On confirm, saveData turns those names into the result
 * before the activity finishes.
 */
package com.peltevex.yuanchuangpai.ui.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.peltevex.android.lib.commons.DateUtils;
import com.peltevex.yuanchuangpai.BaseActivity;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.ui.views.wheeladapter.ArrayWheelAdapter;
import com.peltevex.yuanchuangpai.ui.views.wheelview.OnWheelChangedListener;
import com.peltevex.yuanchuangpai.ui.views.wheelview.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class EditUserBirthAgeActivity extends BaseActivity implements
        OnWheelChangedListener {

    private String TAG = "EditUserBirthAgeActivity";

    /**
     * 选择"年"
     */
    private WheelView mWheelViewYear;

    /**
     * 选择"月"
     */
    private WheelView mWheelViewMonth;

    /**
     * 选择"天"
     */
    private WheelView mWheelViewDay;

    /**
     * 年的数据
     */
    private List<String> mYearDatas = new ArrayList<String>();

    /**
     * 月的数据
     */
    private List<String> mMonthDatas = new ArrayList<String>();

    /**
     * 天的数据
     */
    private List<String> mDayDatas = new ArrayList<String>();

    /**
     * 当前选中的名称
     */
    private String mCurrentMonthName;
    /**
     * Day and year labels of the selected items keep their 日/年 suffix, e.g. "15日" and a year label
     * ending in 年; setUpData seeds them and onChanged updates them.
     */
    private String mCurrentDayName;
    private String mCurrentYearName;


    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_edit_user_birthage);
        mWheelViewYear = (WheelView) findViewById(R.id.year);
        mWheelViewMonth = (WheelView) findViewById(R.id.month);
        mWheelViewDay = (WheelView) findViewById(R.id.day);
        // input_tip confirms and saves, iv_cancel closes without a result; both are handled by
        // onClick below.
        findViewById(R.id.input_tip).setOnClickListener(this);
        findViewById(R.id.iv_cancel).setOnClickListener(this);

        mWheelViewYear.addChangingListener(this);
        mWheelViewMonth.addChangingListener(this);
        mWheelViewDay.addChangingListener(this);

        setUpData();
    }

    @Override
    protected void initTitle() {
        mTitleTextView.setText("出生年代");
        mTitleLeftImageBtn.setVisibility(View.VISIBLE);
        mTitleRightBtn.setVisibility(View.VISIBLE);
        mTitleRightBtn.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.input_tip:
                saveData();
                finish();
                break;
            case R.id.iv_cancel:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The year name must be non-empty; setUpData guarantees this by seeding it from the non-empty
     * year list before any click can reach here.
     */
    private void saveData() {
        String day = mCurrentYearName.substring(0,
                mCurrentYearName.length() - 1);

        // The three labels are concatenated with their suffixes, e.g. year label + "3月" + "15日",
        // and DateUtils.getStringToDate converts this string; its result is integer-divided by
        // 1000 into "birthday".
        String time = mCurrentYearName+mCurrentMonthName+mCurrentDayName;



        long  birthday = DateUtils.getStringToDate(time)/1000;

        Intent intent = new Intent();
        // "day" carries only the year digits, since the substring above drops the last character
        // (the 年 suffix).
        intent.putExtra("day", day);
        intent.putExtra("birthday", birthday);
        setResult(RESULT_OK, intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Opens this screen for a result under requestcode; on confirm the caller receives the "day"
     * and "birthday" extras from saveData, on cancel or back no result is set, so Android reports
     * RESULT_CANCELED.
     */
    public static void startActivity(Activity context, String birthday,
                                     int requestcode) {
        Intent it = new Intent();
        it.putExtra("birth", birthday);
        it.setClass(context, EditUserBirthAgeActivity.class);
        context.startActivityForResult(it, requestcode);
    }

    /**
     * 初始化年月日数据
     */
    private void setUpData() {
        // 设置默认的

        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        Log.e("", year + "");
        Log.e("", month + "");
        Log.e("", day + "");
        // Newest year first, so index 0 is always the current year and the list holds (current
        // year − 1969) entries.
        for (int i = year; i >= 1970; i--) {
            mYearDatas.add(i + "年");
        }

        for (int i = 1; i <= 12; i++) {
            mMonthDatas.add(i + "月");
        }
        int sizeyear = mYearDatas.size();
        String[] years = mYearDatas.toArray(new String[sizeyear]);
        mWheelViewYear.setViewAdapter(new ArrayWheelAdapter<String>(this,
                years));

        int sizemonth = mMonthDatas.size();
        String[] months = mMonthDatas.toArray(new String[sizemonth]);
        mWheelViewMonth.setViewAdapter(new ArrayWheelAdapter<String>(this,
                months));

        // 设置当前数据
        mCurrentYearName = mYearDatas.get(0);

        // Calendar.MONTH 从0开始
        int realMonth = month + 1;
        String s_month = String.valueOf(realMonth);
        // Pads to two digits, e.g. 3 becomes "03", to fit the "yyyy/MM" pattern in
        // calDayByYearAndMonth.
        if (realMonth < 10) {
            s_month = "0" + realMonth;
        }

        // 得到天数(天数是根据年月月份决定)
        int days = calDayByYearAndMonth(String.valueOf(year), s_month);

        // 得到当年当月的天数,每次切换都要更新这些数据
        mDayDatas.clear();
        for (int i = 1; i <= days; i++) {
            mDayDatas.add(i + "日");
        }
        String[] dayA = mDayDatas.toArray(new String[days]);
        // 设置默认
        mWheelViewDay.setViewAdapter(new ArrayWheelAdapter<String>(this,
                dayA));
        // day is 1-based and the wheel index 0-based, so day 15 selects index 14; the list was
        // built for the current month, so the index is in range.
        mWheelViewDay.setCurrentItem(day - 1);

        mWheelViewYear.setCurrentItem(0);
        // month is still the 0-based Calendar value, which matches the index into mMonthDatas
        // where index 0 is 1月.
        mWheelViewMonth.setCurrentItem(month);

        // 设置可见条目数量
        mWheelViewYear.setVisibleItems(7);
        mWheelViewMonth.setVisibleItems(7);
        mWheelViewDay.setVisibleItems(7);

        // Reads the names back from the wheels so the stored labels match what is shown.
        mCurrentYearName = mYearDatas.get(mWheelViewYear.getCurrentItem());
        mCurrentMonthName = mMonthDatas.get(mWheelViewMonth.getCurrentItem());
        mCurrentDayName = mDayDatas.get(mWheelViewDay.getCurrentItem());
    }

    /**
     * 计算该年月中的天数
     */
    private int calDayByYearAndMonth(String dyear, String dmouth) {

        // Parses e.g. "<year>/02" to the first of that month, then asks Calendar for the month's
        // largest day: 28 in a non-leap year, 29 in a leap year. On a ParseException rightNow
        // keeps the current time, so the current month's length is returned instead.
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy/MM");

        Calendar rightNow = Calendar.getInstance();

        try {
            rightNow.setTime(simpleDate.parse(dyear + "/" + dmouth));
        } catch (ParseException e1) {
            e1.printStackTrace();
        }


        int k = rightNow.getActualMaximum(Calendar.DAY_OF_MONTH);
        return k;
    }

    /**
     * 滚轮滚动时调用此函数
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        String s_month;
        // A year change records the new name and rebuilds the day list for the current month.
        if (wheel == mWheelViewYear) {

            int pCurrent = mWheelViewYear.getCurrentItem();
            mCurrentYearName = mYearDatas.get(pCurrent);
            // Re-running the month branch rebuilds the day list for the new year, so February
            // switches between 28 and 29 days; that branch does not read oldValue.
            onChanged(mWheelViewMonth, oldValue, mWheelViewMonth.getCurrentItem());

        } else if (wheel == mWheelViewMonth) {

            int pCurrent = mWheelViewMonth.getCurrentItem();
            mCurrentMonthName = mMonthDatas.get(pCurrent);
            long l_month;

            // Strips the 月 suffix and pads to two digits, e.g. "3月" gives 3 and then "03".
            l_month = Long.parseLong(mCurrentMonthName.substring(0,
                    mCurrentMonthName.length() - 1));

            s_month = String.valueOf(l_month);
            if (l_month < 10) {
                s_month = "0" + l_month;
            }

            // 获得当前年月的天数
            int days = calDayByYearAndMonth(mCurrentYearName.substring(0,
                    mCurrentYearName.length() - 1), s_month);

            // 得到当年当月的天数,每次切换都要更新这些数据
            mDayDatas.clear();
            for (int i = 1; i <= days; i++) {
                mDayDatas.add(i + "日");
            }

            String[] dayA = mDayDatas.toArray(new String[mDayDatas.size()]);
            // 设置默认
            mWheelViewDay.setViewAdapter(new ArrayWheelAdapter<String>(this,
                    dayA));
            // Keeps the chosen day when it still exists, else clamps to the new month's last day,
            // e.g. index 30 (31日) moving to a 30-day month becomes index 29 (30日).
            int dCurrent = Math.min(mWheelViewDay.getCurrentItem(), days - 1);
            mWheelViewDay.setCurrentItem(dCurrent);
            mCurrentDayName = mDayDatas.get(dCurrent);

        } else if (wheel == mWheelViewDay) {

            // Only the day name changes here; the day list itself is rebuilt only by the month
            // branch.
            int pCurrent = mWheelViewDay.getCurrentItem();
            mCurrentDayName = mDayDatas.get(pCurrent);
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Reports the pause to Umeng analytics, pairing with the MobclickAgent.onResume call in
        // onResume.
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
