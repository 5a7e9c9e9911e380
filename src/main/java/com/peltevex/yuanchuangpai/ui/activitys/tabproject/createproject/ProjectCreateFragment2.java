/*
 * Drives the second page of project creation, showing the description, competitive advantage and
 * valuation held in detailInfo. Each row opens an editor by posting a fragment on the default
 * EventBus. Editors report back with JSONObject events, which onEvent writes into detailInfo and
 * the matching TextView. Registration happens in initView and unregistration in onDestroyView, so
 * events arrive only while the view exists. checkNextEnable posts a PageEnableFlag for the SECOND
 * page, enabled only while a description is present, and saveInfo hands all five fields to the
 * activity's createProject cache.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabproject.createproject;

import android.content.ContentValues;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.peltevex.yuanchuangpai.R;
import com.ypy.eventbus.EventBus;

public class ProjectCreateFragment2 extends ProjectCreateFragment {

	/**
	 * JSON keys shared with the editors: ProjectCreateFragment1_2 posts its text under whichever
	 * of these it received as TEXTFIELD, and onEvent matches on the same key.
	 */
	public static String EDITTEXT_DESCRIPTION = "description";
	public static String EDITTEXT_ADVANTAGE = "advantage";
	/**
	 * The first %s takes estimate_type, the second takes estimate.
	 */
	private static final String macro = "预计在%s年估值在%s万美金";
	private View fragment2;
	private TextView preContent;
	private TextView advantageContent;
	private TextView moneyContent;
	private TextView preProspect;
	private View preLayout;
	private View advantageLayout;
	private View moneyLayout;

	@Override
	public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
		fragment2 = inflater.inflate(R.layout.fragment_createproject2, container, false);
		super.onCreateView(inflater, container, savedInstanceState);
		return fragment2;
	}

	@Override
	public void initView() {
		// Registers this fragment for both onEvent overloads, paired with unregister in
		// onDestroyView.
		EventBus.getDefault().register(this);
		preContent = (TextView) fragment2.findViewById(R.id.preContent);
		advantageContent = (TextView) fragment2.findViewById(R.id.advantageContent);
		moneyContent = (TextView) fragment2.findViewById(R.id.moneyContent);
		preProspect = (TextView) fragment2.findViewById(R.id.preProspect);
		preLayout = fragment2.findViewById(R.id.preLayout);
		advantageLayout = fragment2.findViewById(R.id.advantageLayout);
		moneyLayout = fragment2.findViewById(R.id.moneyLayout);
	}

	@Override
	public void initViewListener() {
		if (preLayout != null) {
			preLayout.setOnClickListener(new View.OnClickListener() {
				// The editor and its arguments are built once, when the listener is created, and
				// every click posts the same fragment instance with the description as it is then.
				ProjectCreateFragment1_2 fragment1_2=new ProjectCreateFragment1_2();
				{
					Bundle bundle=new Bundle();
					bundle.putString(ProjectCreateFragment1_2.TEXTFIELD, EDITTEXT_DESCRIPTION);
					bundle.putString(ProjectCreateFragment1_2.TITILENAME, "项目介绍");
					bundle.putString(ProjectCreateFragment1_2.HINT, "请详细描述下您的项目，发现的实际需求，自己的创业历程，自己的感悟和心得，也可以展示下您对项目未来的想法");
					bundle.putString(ProjectCreateFragment1_2.CONTENTTEXT, detailInfo!=null?detailInfo.description:null);
					fragment1_2.setArguments(bundle);
				}
				@Override
				public void onClick(View v) {
					// Refreshes the starting text on each click, since the initializer above ran
					// when detailInfo could still have been null.
					fragment1_2.getArguments().putString(ProjectCreateFragment1_2.CONTENTTEXT, detailInfo!=null?detailInfo.description:null);
					EventBus.getDefault().post(fragment1_2);
				}
			});
		}

		if (advantageLayout != null) {
			advantageLayout.setOnClickListener(new View.OnClickListener() {
				ProjectCreateFragment1_2 fragment1_2=new ProjectCreateFragment1_2();
				{
					Bundle bundle=new Bundle();
					bundle.putString(ProjectCreateFragment1_2.TEXTFIELD, EDITTEXT_ADVANTAGE);
					bundle.putString(ProjectCreateFragment1_2.TITILENAME, "竞争优势");
					bundle.putString(ProjectCreateFragment1_2.HINT, "与行业其他相似产品相比， 您的项目有哪些优势呢?例如资源优势、团队优势或者技术优势等");
					bundle.putString(ProjectCreateFragment1_2.CONTENTTEXT, detailInfo!=null?detailInfo.advantage:null);
					fragment1_2.setArguments(bundle);
				}
				@Override
				public void onClick(View v) {
					// Same refresh for the advantage editor, whose result arrives under
					// EDITTEXT_ADVANTAGE.
					fragment1_2.getArguments().putString(ProjectCreateFragment1_2.CONTENTTEXT, detailInfo!=null?detailInfo.advantage:null);
					EventBus.getDefault().post(fragment1_2);
				}
			});
		}
		
		if (moneyLayout != null) {
			moneyLayout.setOnClickListener(new View.OnClickListener() {
				
				// Created once per listener and posted unchanged on every click, with no
				// arguments.
				ProjectCreateFragment2_1 fragment2_1=new ProjectCreateFragment2_1();
				@Override
				public void onClick(View v) {
					EventBus.getDefault().post(fragment2_1);
				}
			});
		}
	}

	@Override
	public void fillData(){

		if (detailInfo != null)
		{
			preContent.setText(detailInfo.description);
			advantageContent.setText(detailInfo.advantage);
			// The valuation row is filled only when all three fields are non-empty; otherwise it
			// keeps its layout text.
			if (!TextUtils.isEmpty(detailInfo.estimate_type) && !TextUtils.isEmpty(detailInfo.estimate) && !TextUtils.isEmpty(detailInfo.prospect))
			{
				// Example: estimate_type "3" and estimate "500" go into the two %s slots in that
				// order.
				moneyContent.setText(String.format(macro, detailInfo.estimate_type,	detailInfo.estimate));
				preProspect.setText(detailInfo.prospect);
			}
			checkNextEnable();
		}
	}

	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	@Override
	public String saveInfo() {
		// detailInfo must already be set; only the description is required, and the other four
		// fields are cached even when null.
		if (TextUtils.isEmpty(detailInfo.description)) {
			return "项目介绍没有填写,请完善";
		}
		ContentValues uploadProjectName = new ContentValues();
		uploadProjectName.put("description", detailInfo.description);
		uploadProjectName.put("advantage", detailInfo.advantage);
		uploadProjectName.put("prospect", detailInfo.prospect);
		uploadProjectName.put("estimate_type", detailInfo.estimate_type);
		uploadProjectName.put("estimate", detailInfo.estimate);
		// Cached under the project's index_id; null is returned as no error message.
		ProjectCreateActivity.createProject.cacheProjectDetailData(uploadProjectName,detailInfo.index_id);
		return null;
	}

	@Override
	public String cancelSave() {
		// Nothing to report: edits are already written into detailInfo as each editor posts its
		// result.
		return null;
	}

	public void onEvent(JSONObject jsonObject) {
		Log.i("TTT", "jsonObject1111 "+jsonObject.toJSONString());
		// Keys are checked independently, so one event can update several rows, and an absent key
		// leaves its field untouched.
		if (jsonObject.containsKey(EDITTEXT_DESCRIPTION)) {
			detailInfo.description = jsonObject.getString(EDITTEXT_DESCRIPTION);
			preContent.setText(detailInfo.description);
		}

		if (jsonObject.containsKey(EDITTEXT_ADVANTAGE)) {
			detailInfo.advantage = jsonObject.getString(EDITTEXT_ADVANTAGE);
			advantageContent.setText(detailInfo.advantage);
		}
		
		// The valuation changes only when all three keys are present; a partial object leaves it
		// as it was.
		if (jsonObject.containsKey("estimate_type") && jsonObject.containsKey("estimate") && jsonObject.containsKey("prospect")) {
			String estimate_type = jsonObject.getString("estimate_type");
			String estimate = jsonObject.getString("estimate");
			String prospect = jsonObject.getString("prospect");
			moneyContent.setText(String.format(macro, estimate_type,estimate));
			detailInfo.estimate_type = estimate_type;
			detailInfo.estimate = estimate;
			detailInfo.prospect = prospect;

			preProspect.setText(detailInfo.prospect);
		}
	}

	@Override
	public String getTitleName() {
		return "发布项目2/5";
	}

	public void onEvent(ProjectDetailInfo detailInfo)
	{
		this.detailInfo=detailInfo;
	}

	@Override
	public void checkNextEnable() {
		// Reuses the activity's stored flag for SECOND if there is one; a newly created flag is
		// posted but not put into pageFlag here.
		ProjectCreateActivity.PageEnableFlag pageEnableFlag = activity.pageFlag.get(ProjectCreateActivity.NextPage.SECOND);
		if (pageEnableFlag == null) {
			pageEnableFlag = activity.new PageEnableFlag();
		}
		pageEnableFlag.page = ProjectCreateActivity.NextPage.SECOND;
		// Enabled exactly when description is non-empty; like saveInfo, this needs detailInfo to
		// be non-null.
		pageEnableFlag.enableFlag = TextUtils.isEmpty(detailInfo.description) ? false : true;
		EventBus.getDefault().post(pageEnableFlag);
	}

}
