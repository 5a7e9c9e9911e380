/*
 * Collects the prospect page of the project-creation flow: an expected year chosen from a picker
 * dialog, an estimate typed into moneyContent, and a prospect text edited on a
 * ProjectCreateFragment1_2 page that is posted on EventBus. initView looks up the views and
 * registers with EventBus, initViewListener wires the inputs, and fillData copies detailInfo into
 * them. The year choice, money text changes and prospect events each call checkNextEnable, which
 * enables the activity's right button only when all three values are present. The prospect text
 * comes back as a JSONObject event handled by onEvent, and saveInfo validates the fields,
 * returning an error message or null, and on success posts them as a JSONObject.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabproject.createproject;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.peltevex.yuanchuangpai.R;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ProjectCreateFragment2_1 extends ProjectCreateFragment {
	private View contentView_;
	private View preLayout;
	private View timeLayout;
	private TextView timeContent;
	private TextView moneyContent;
	private TextView preContent;
	/**
	 * Display text for the chosen year; only the picker callback sets it.
	 */
	private String timeValue;
	
	/**
	 * Key of the field the ProjectCreateFragment1_2 page edits, passed as its TEXTFIELD argument;
	 * onEvent and saveInfo use the same literal key.
	 */
	public static final String FIELDNAME = "prospect";
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// The layout is inflated first, so contentView_, which initView searches, is already set
		// when the superclass's onCreateView runs.
		contentView_ = inflater.inflate(R.layout.fragment_createproject2_1, container, false);
		super.onCreateView(inflater, container, savedInstanceState);
		return contentView_;
	}
	
	@Override
	public void fillData() {
		if(detailInfo == null) {
			return;
		}
		// An empty estimate_type shows nothing; otherwise the stored year string gets the 年
		// suffix, the same text the picker callback writes.
		timeContent.setText(TextUtils.isEmpty(detailInfo.estimate_type)?"" :detailInfo.estimate_type+"年");
		moneyContent.setText(detailInfo.estimate);
		preContent.setText(detailInfo.prospect);
		checkNextEnable();
	}
	
	@Override
	public void initView() {
		EventBus.getDefault().register(this);
		timeContent = (TextView) contentView_.findViewById(R.id.timeContent);
		moneyContent = (TextView) contentView_.findViewById(R.id.moneyContent);
		preContent = (TextView) contentView_.findViewById(R.id.preContent);
		timeLayout = contentView_.findViewById(R.id.timeLayout);
		preLayout = contentView_.findViewById(R.id.preLayout);
		// The button starts disabled; checkNextEnable turns it on only once all three inputs are
		// filled.
		activity.setRightButtonDisable();
	}


	
	@Override
	public void initViewListener() {
		timeLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Type 0 builds the year list without the leading 至今 entry.
				YearNumberPickerDialog dialog = new YearNumberPickerDialog(getActivity(),0, 3, new OnDateSetListener() {
					
					@Override
					public void onDateSet(String[] arrays, int year) {
						// year is the picker index, so the stored value is the year string itself:
						// with the list Y to Y+5, index 2 stores Y+2.
						detailInfo.estimate_type = arrays[year];
						timeValue = detailInfo.estimate_type +"年";
						timeContent.setText(timeValue);
						checkNextEnable();
					}
				});
				dialog.show();
			}
		});
		moneyContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				checkNextEnable();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		preLayout.setOnClickListener(new View.OnClickListener() {
			// Fragment and arguments are built once, when the listener is created. CONTENTTEXT
			// is refreshed with the current prospect on each click, and detailInfo must be
			// non-null at that point.
			ProjectCreateFragment1_2 fragment1_2 = new ProjectCreateFragment1_2();
			{
				Bundle bundle = new Bundle();
				bundle.putString("TEXTFIELD", FIELDNAME);
				bundle.putString("TITLENAME", "前景描述");
				bundle.putString("HINT", "可以从同类项目，市场现状等多方面概述下估值的理由");
				bundle.putString("CONTENTTEXT", detailInfo.prospect);
				fragment1_2.setArguments(bundle );
			}
			
			@Override
			public void onClick(View v) {
				fragment1_2.getArguments().putString("CONTENTTEXT", detailInfo.prospect);
				// The fragment object itself is the event; whichever subscriber handles
				// ProjectCreateFragment1_2 events receives it.
				EventBus.getDefault().post(fragment1_2);
			}
		});
	}
	
	/**
	 * 确认选择年限
	 */
	public interface OnDateSetListener {

        /**
         * @param year
         *            The index of the selected entry in arrays.
         */
		void onDateSet(String[] arrays,int year);
    }
	
	/**
	 * 选择年份用到的对话框
	 */
	private class YearNumberPickerDialog extends AlertDialog implements DialogInterface.OnClickListener{
		
		private NumberPicker first;
		private String[] years;
		private final OnDateSetListener listener;
		/**
		 * A value of 1 puts a 至今 entry ahead of the years; any other value gives years only.
		 */
		private int type;
		
		protected YearNumberPickerDialog(Context context,int type,
				int theme,OnDateSetListener listener) {
			super(context, theme);
			this.listener = listener;
			this.type = type;
			init();
		}
		
		private void init(){
			Context themeContext = getContext();
			setButton(BUTTON_POSITIVE,
	                themeContext.getString(android.R.string.ok), this);
	        setButton(BUTTON_NEGATIVE,
	                themeContext.getString(android.R.string.cancel), this);
	        LinearLayout numberPicker = (LinearLayout) LayoutInflater.from(themeContext).inflate(R.layout.selectmonth, null);
	          
	        setView(numberPicker);
	        // The shared layout also holds a month picker, which is hidden here so that only the
	        // year is chosen.
	        numberPicker.findViewById(R.id.month).setVisibility(View.GONE);
	        
	        years = initYearData();
	        first = (NumberPicker) numberPicker.findViewById(R.id.year);
	        first.setDisplayedValues(years);
	        first.setMinValue(0);
	        first.setMaxValue(years.length-1);
	        first.setValue(0);
	        first.setOnLongPressUpdateInterval(100);
	        setTitle("选择时间");
		}
		
		private String [] initYearData(){
			
			List<String> year = new ArrayList<String>();
			if(type == 1) {
				year.add("至今");
			}
			Calendar instance = Calendar.getInstance();
			int currentYear = instance.get(Calendar.YEAR);
			// Six entries: the current year through five years ahead, inclusive.
			for(int i = currentYear; i<= (currentYear + 5); i++) {
				year.add(i +"");
			}
			
			return year.toArray(new String[]{});
				
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
            case BUTTON_NEGATIVE:
                cancel();
                break;
            case BUTTON_POSITIVE:
                listener.onDateSet(years,first.getValue());
                break;
            default:
                break;
            }
		}
	}
	
	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}
	
	/**
	 * EventBus calls this for each JSONObject posted while this fragment is registered, including
	 * the one saveInfo posts; only events carrying a prospect key update the field.
	 */
	public void onEvent(JSONObject jsonObject){
		if(jsonObject.containsKey("prospect")){
			detailInfo.prospect= jsonObject.getString("prospect");
			preContent.setText(detailInfo.prospect);
			checkNextEnable();
		}
	}
	
	@Override
	public String saveInfo() {
		if(TextUtils.isEmpty(detailInfo.estimate_type)){
			return "项目预计时间没有填写,请完善";
		}
		
		String money = moneyContent.getText().toString().trim();
		if(TextUtils.isEmpty(money)){
			return "项目估值没有填写,请完善";
		}
		
		if(!TextUtils.isEmpty(money)){
			try {
				Double.valueOf(money);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				return "请填写正确金额";
			}
		}
		
		if(TextUtils.isEmpty(detailInfo.prospect)){
			return "项目描述时间没有填写,请完善";
		}
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("estimate_type", detailInfo.estimate_type);
		detailInfo.estimate = money.toString();
		jsonObject.put("estimate", detailInfo.estimate);
		jsonObject.put("prospect", detailInfo.prospect);
		Log.i("TTT", "detailInfo.prospect  " +detailInfo.prospect);
		// The result goes out as an EventBus event and is not cached here; this fragment's own
		// onEvent receives it as well.
		EventBus.getDefault().post(jsonObject);
		return null;
	}

	@Override
	public String cancelSave() {
		return null;
	}

	@Override
	public String getTitleName() {
		return "项目钱景";
	}

	@Override
	public void checkNextEnable() {
		// moneyContent is null until initView runs, so calls made before then change nothing.
		if(moneyContent != null){
			boolean enableFlag  = (!TextUtils.isEmpty(detailInfo.estimate_type) && !TextUtils.isEmpty(moneyContent.getText())
					&& !TextUtils.isEmpty(detailInfo.prospect));
			if(enableFlag){
				activity.setRightButtonEnable();
			}else{
				activity.setRightButtonDisable();
			}
		}
	}
}
