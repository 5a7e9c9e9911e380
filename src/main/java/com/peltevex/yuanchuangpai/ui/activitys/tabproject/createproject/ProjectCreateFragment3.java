/*
 * Collects the third page of the project-creation flow: team size and full-time count typed into
 * two fields, a stage picked from a dialog, and a starting-capital summary whose row posts a
 * ProjectCreateFragment3_1 on EventBus. fillData renders detailInfo into the views, and each field
 * or stage change calls checkNextEnable, which posts a PageEnableFlag for NextPage.THIRD on
 * EventBus. onEvent refreshes the capital summary when a JSONObject with an invest_type key
 * arrives. saveInfo validates the values, returning an error message or null, and on success
 * writes them back to detailInfo and caches them through ProjectCreateActivity.createProject,
 * keyed by detailInfo.index_id.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabproject.createproject;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.peltevex.yuanchuangpai.R;
import com.ypy.eventbus.EventBus;

public class ProjectCreateFragment3 extends ProjectCreateFragment {

	private View fragment3;
	private EditText teamNum;
	private EditText nowNum;
	private TextView startMoneyContent;
	private View startMoneyLayout;
	private View stageLayout;
	private TextView stageContent;
	

	public static final String [] xiangmu = {""};
	/**
	 * Stage labels for the dialog; the stored progress_type is the index times two, so these map
	 * to codes 0, 2 and 4.
	 */
	public static final String [] progress = {"有个好主意","产品开发中","上线运营"}; 
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		fragment3 = inflater.inflate(R.layout.fragment_createproject3, container, false);
		super.onCreateView(inflater, container, savedInstanceState);
		return fragment3;
	}
	
	@Override
	public void fillData() {
		if(detailInfo == null) {
			return;
		}
		teamNum.setText(detailInfo.total_num);
		nowNum.setText(detailInfo.full_time);
		
		if(!TextUtils.isEmpty(detailInfo.progress_type)) {
			// progress_type holds 0, 2 or 4 as written by the stage dialog; any other number
			// leaves the label unchanged but still sets the tag.
			int  progress_type_value = Integer.parseInt(detailInfo.progress_type);
			switch (progress_type_value) 
			{
			case 0:
				stageContent.setText("有个好主意");
				break;
			case 2:
				stageContent.setText("产品开发中");
				break;

			case 4:
				stageContent.setText("上线运营");
				break;
			}
			stageContent.setTag(detailInfo.progress_type);
		}
		// Code 0 shows the label alone; if investment and cash_type are also set, the next block
		// overwrites it with the full summary.
		if("0".equals(detailInfo.invest_type)) {
			startMoneyContent.setText(ProjectCreateActivity.invest_type[0]);
		}
		if(!TextUtils.isEmpty(detailInfo.invest_type)
				&& !TextUtils.isEmpty(detailInfo.investment) && !TextUtils.isEmpty(detailInfo.cash_type)) {
			int invest_type_value = Integer.parseInt(detailInfo.invest_type);
			// Example: invest_type "1", investment "10" and cash_type "0" give invest_type[1] + "
			// 10" + CASH_TYPE[0]; both codes are used as array indices.
			String startMoneyFinal = ProjectCreateActivity.invest_type[invest_type_value] +" "+detailInfo.investment + CASH_TYPE[Integer.parseInt(detailInfo.cash_type)];
			startMoneyContent.setText(startMoneyFinal);
		}
		
		checkNextEnable();
	}
	
	@Override
	public void initView() {
		// Registered here and unregistered in onDestroyView, so onEvent runs only while the view
		// exists.
		EventBus.getDefault().register(this);
		
		teamNum = (EditText)fragment3.findViewById(R.id.teamNum);
		nowNum = (EditText)fragment3.findViewById(R.id.nowNum);
		startMoneyContent = (TextView) fragment3.findViewById(R.id.startMoneyContent);
		startMoneyLayout = fragment3.findViewById(R.id.startMoneyLayout);
		stageContent = (TextView) fragment3.findViewById(R.id.stageContent);
		stageLayout = fragment3.findViewById(R.id.stageLayout);
		
	}


	
	@Override
	public void initViewListener() {
		teamNum.addTextChangedListener(new TextWatcher() {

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
		
		nowNum.addTextChangedListener(new TextWatcher() {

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
		
		startMoneyLayout.setOnClickListener(new View.OnClickListener() {
			// One ProjectCreateFragment3_1 instance is created with the listener and posted again
			// on every click.
			ProjectCreateFragment3_1 fragment3_1 = new ProjectCreateFragment3_1();
			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(fragment3_1);
			}
		});
		
		stageLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder= new AlertDialog.Builder(getActivity(),AlertDialog.THEME_HOLO_LIGHT); 
				builder.setTitle("选择项目阶段"); 
				builder.setItems(progress, new DialogInterface.OnClickListener() { 
				    
					@Override
				    public void onClick(DialogInterface dialog, int which) { 
				    	// The stage code is the item index doubled: the second item, index 1,
				    	// stores "2", which fillData maps back to the same label.
				    	String sss = String.valueOf(which*2);
						detailInfo.progress_type = sss;
						stageContent.setText(progress[which]);
						checkNextEnable();
				    } 
				}); 
				builder.show(); 
			}
		});
		
	}
	
	@Override
	public String saveInfo() {
		// The empty-field checks come before the numeric ones, so parseInt only sees non-empty
		// text; the first failing check's message is returned, and null means success.
		Editable teamnum = teamNum.getText();
		if(TextUtils.isEmpty(teamnum)){
			return "团队人数没有填写,请填写";
		}
		Editable fullNum = nowNum.getText();
		if(TextUtils.isEmpty(fullNum)){
			return "全职人数没有填写,请填写";
		}
		if(TextUtils.isEmpty(detailInfo.progress_type)){
			return "项目阶段没有填写,请填写";
		}
		if(TextUtils.isEmpty(detailInfo.invest_type)){
			return "初始资金没有填写,请填写";
		}
		if(Integer.parseInt(teamnum.toString()) == 0){
			return "团队人数不能为0";
		}
		// Full-time may equal the team size but not exceed it: team 5 with full-time 6 fails,
		// while 5 with 5 passes.
		if(Integer.parseInt(teamnum.toString()) < Integer.parseInt(fullNum.toString())){
			return "全职人数不能大于团队人数";
		}
		ContentValues values = new ContentValues();
		detailInfo.total_num = teamnum.toString();
		values.put("total_num", detailInfo.total_num);
		detailInfo.full_time = fullNum.toString();
		values.put("full_time", detailInfo.full_time);
		values.put("progress_type", detailInfo.progress_type);
		values.put("invest_type", detailInfo.invest_type);
		values.put("investment", detailInfo.investment);
		values.put("cash_type", detailInfo.cash_type);
		ProjectCreateActivity.createProject.cacheProjectDetailData(values,detailInfo.index_id);
		
		return null;
	}

	@Override
	public String cancelSave() {
		return null;
	}
	
	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	@Override
	public String getTitleName() {
		return "发布项目3/5";
	}
	
	public void onEvent(JSONObject jsonObject){
		// Only the key is checked; the displayed values come from detailInfo, so whoever posts the
		// event must update detailInfo first.
		if(jsonObject.containsKey("invest_type")){
			if("0".equals(detailInfo.invest_type)) {
				startMoneyContent.setText(ProjectCreateActivity.invest_type[0]);
			}else if(!TextUtils.isEmpty(detailInfo.invest_type)
					&& !TextUtils.isEmpty(detailInfo.investment)
					&& !TextUtils.isEmpty(detailInfo.cash_type)) {
				int invest_type_value = Integer.parseInt(detailInfo.invest_type);
				String startMoneyFinal = ProjectCreateActivity.invest_type[invest_type_value] +" "+detailInfo.investment + CASH_TYPE[Integer.parseInt(detailInfo.cash_type)];
				startMoneyContent.setText(startMoneyFinal);
			}
		}
	}

	@Override
	public void checkNextEnable() {
		// The flag is taken from the activity's pageFlag map when present; a new one is created
		// only for posting and is not put into the map here.
		ProjectCreateActivity.PageEnableFlag enableFlag =  activity.pageFlag.get(ProjectCreateActivity.NextPage.THIRD);
		if(enableFlag == null){
			enableFlag = activity.new PageEnableFlag();
		}
		// investment and cash_type are not required to enable the page; invest_type alone is
		// enough.
		boolean enable = (!TextUtils.isEmpty(teamNum.getText()) && !TextUtils.isEmpty(nowNum.getText())
				&& !TextUtils.isEmpty(detailInfo.progress_type) && !TextUtils.isEmpty(detailInfo.invest_type));
		enableFlag.page = ProjectCreateActivity.NextPage.THIRD;
		enableFlag.enableFlag = enable;
		EventBus.getDefault().post(enableFlag);
	}
}
