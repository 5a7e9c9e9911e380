/*
 * Fourth project-creation step: edits the project declaration and a list of partner roles, both
 * stored on detailInfo. The fragment subscribes to the default EventBus in initView and
 * unsubscribes in onDestroyView. While subscribed, onEvent receives JSONObjects carrying either a
 * partner_type or a declaration. Clicks post editor fragments on the same bus, and the
 * currentEditTextView field tells onEvent whether a returned partner_type relabels an existing row
 * or appends a new one. Each partner is shown as one row tagged with its Partners object.
 * Long-click deletion rebuilds the detailInfo.partner array, and the add button hides once more
 * than five partners exist.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabproject.createproject;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.Partners;
import com.peltevex.yuanchuangpai.common.PublicDataUtil;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布项目页面 第4步
 */
public class ProjectCreateFragment4 extends ProjectCreateFragment {
	
	/**
	 * The key shared by the declaration editor's TEXTFIELD argument, the onEvent lookup and the
	 * cached ContentValues.
	 */
	public static final String EDITTEXT_DECLARATION = "declaration";
	private TextView declarationContent;
	private View fragment4;
	private LinearLayout buddyLayout;
	private View addLayout;
	private PublicDataUtil utils;
	private View declarationLayout;
	private List<String> role_typeList;
	/**
	 * Array copy of the role types, indexed by a partner's numeric partner_type to build row
	 * labels.
	 */
	private String[] role_typeSet;
	
	/**
	 * Label of the row being edited, or null when the next partner_type event should add a new
	 * row.
	 */
	private TextView currentEditTextView;
	private List<Partners> partnerses = new ArrayList<>(8);

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		fragment4 = inflater.inflate(R.layout.fragment_createproject4, container, false);
		super.onCreateView(inflater, container, savedInstanceState);
		return fragment4;
	}

	@Override
	public void initView() {
		PublicDataUtil.init(getActivity());
		// Registration here is paired with the unregister call in onDestroyView.
		EventBus.getDefault().register(this);
		role_typeList = PublicDataUtil.bean.getRole_type();
		role_typeSet = new String[role_typeList.size()];
		for(int i = 0 ; i < role_typeList.size() ; i ++){
			role_typeSet[i] = role_typeList.get(i);
		}
		addLayout = fragment4.findViewById(R.id.addLayout);
		declarationContent = (TextView)fragment4.findViewById(R.id.declarationContent);
		declarationLayout = fragment4.findViewById(R.id.declarationLayout);
		buddyLayout = (LinearLayout)fragment4.findViewById(R.id.buddyLayout);
		activity.setRightButtonEnable();
	}

	@Override
	public void initViewListener() {
		//初始化添加角色按钮等回调
		
		if (addLayout != null) {
			addLayout.setOnClickListener(new View.OnClickListener() {
				ProjectCreateFragment4_1 projectCreateFragment4_1 = new ProjectCreateFragment4_1();
				@Override
				public void onClick(View v) {
					// Clearing the edited row makes the next partner_type event insert the last
					// entry of detailInfo.partner as a new row.
					currentEditTextView = null;
					EventBus.getDefault().post(projectCreateFragment4_1);
				}
			});
		}
		if (declarationLayout != null) {
			declarationLayout.setOnClickListener(new OnClickListener() {
				ProjectCreateFragment1_2 fragment1_2 = new ProjectCreateFragment1_2();
				{
					Bundle bundle = new Bundle();
					bundle.putString("TEXTFIELD",EDITTEXT_DECLARATION);
					bundle.putString("TITLENAME","召唤宣言");
					bundle.putString("HINT","请真诚的描述您对未来的憧憬");
					bundle.putString("CONTENTTEXT",detailInfo.declaration);
					fragment1_2.setArguments(bundle);
				}

				@Override
				public void onClick(View v) {
					fragment1_2.getArguments().putString("CONTENTTEXT",detailInfo.declaration);
					EventBus.getDefault().post(fragment1_2);
				}
			});
		}
	}

	@Override
	public void fillData() {
		declarationContent.setText(detailInfo.declaration);
		if (detailInfo.partner != null) {
			for (Partners tmp : detailInfo.partner) {
				insertBuddy(tmp);
			}
		}
	}

	/**
	 * 取消订阅
	 */
	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	@Override
	public String saveInfo() {
		ContentValues details = new ContentValues();

		details.put(EDITTEXT_DECLARATION, detailInfo.declaration);
		// Both the declaration and the partner array are cached under the project's index_id. The
		// method returns null, so this step never reports a save error.
		ProjectCreateActivity.createProject.cacheProjectDetailData(details, detailInfo.index_id);
		ProjectCreateActivity.createProject.cachePartnersData(detailInfo.partner, detailInfo.index_id);
		return null;
	}

	@Override
	public String cancelSave() {
		return null;
	}

	@Override
	public void checkNextEnable() {
		// A stored flag for the fourth page is reused if present, otherwise one is created. Either
		// way it is posted as enabled.
		ProjectCreateActivity.PageEnableFlag enableFlag = activity.pageFlag.get(ProjectCreateActivity.NextPage.FORTH);

		if (enableFlag == null) {
			enableFlag = activity.new PageEnableFlag();
		}
		enableFlag.page = ProjectCreateActivity.NextPage.FORTH;
		enableFlag.enableFlag = true;
		EventBus.getDefault().post(enableFlag);
	}

	@Override
	public String getTitleName() {
		return "发布项目4/5";
	}

	private void setAddLayout() {
		// The add button hides only above five partners: with six it is gone, with five it still
		// shows. This needs detailInfo.partner to be non-null.
		if (detailInfo.partner.length > 5) {
			if (addLayout != null) {
				addLayout.setVisibility(View.GONE);
			}
		} else {
			if (addLayout != null) {
				addLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	public void onEvent(JSONObject jsonObject) {
		if (jsonObject.containsKey("partner_type")) {
			Integer partner_type = jsonObject.getInteger("partner_type");
			// When a row is being edited, only its label changes. Otherwise the partner is taken
			// to be the last element of detailInfo.partner, so that array must already hold it.
			if (currentEditTextView != null) {
				currentEditTextView.setText(role_typeSet[partner_type] + "合伙人");
			} else {
				insertBuddy(detailInfo.partner[detailInfo.partner.length - 1]);
			}

			checkNextEnable();
		}
		if (jsonObject.containsKey(EDITTEXT_DECLARATION)) {
			detailInfo.declaration = jsonObject.getString(EDITTEXT_DECLARATION);
			declarationContent.setText(detailInfo.declaration);
		}

	}

	private void insertBuddy(final Partners partner) {
		// partner_type is parsed as an index into role_typeSet, so it must be a numeric string
		// within that array's range.
		String partnerType = role_typeSet[Integer.parseInt(partner.partner_type)];

		buddyLayout.setVisibility(View.VISIBLE);

		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		RelativeLayout relativeLayout = new RelativeLayout(getActivity());

		// The Partners tag links the row to its array entry, and both the edit click and deletion
		// read it back.
		relativeLayout.setTag(partner);
		relativeLayout.setBackgroundResource(R.drawable.bottom_line);
		relativeLayout.setPadding(ProjectCreateActivity.dp15, ProjectCreateActivity.dp15,
				ProjectCreateActivity.dp15, ProjectCreateActivity.dp15);
		relativeLayout.setLayoutParams(linearLayoutParams);

		RelativeLayout.LayoutParams relativeParams1 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		TextView textView = new TextView(getActivity());
		textView.setLayoutParams(relativeParams1);
		textView.setText(partnerType + "合伙人");
		textView.setTextColor(0xff393939);
		relativeLayout.addView(textView);

		ImageView imageView = new ImageView(getActivity());

		imageView.setImageResource(R.drawable.arrow_right);
		RelativeLayout.LayoutParams relativeParams2 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		relativeParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		imageView.setLayoutParams(relativeParams2);
		relativeLayout.addView(imageView);
		buddyLayout.addView(relativeLayout);
		relativeLayout.setOnClickListener(new View.OnClickListener() {
			ProjectCreateFragment4_1 projectCreateFragment4_1 = new ProjectCreateFragment4_1();
			@Override
			public void onClick(View v) {
				if (v.getTag() != null) {
					Partners tmp = (Partners) v .getTag();

					// The row's first child is the label TextView, which onEvent later relabels.
					currentEditTextView = (TextView) (( RelativeLayout)v).getChildAt(0);
					Bundle bundle = new Bundle();
					bundle.putSerializable("PARTNER", tmp);
					projectCreateFragment4_1.setArguments(bundle);
					EventBus.getDefault().post(projectCreateFragment4_1);
				}
			}
		});
		
		relativeLayout.setOnLongClickListener(new View.OnLongClickListener() {
			AlertDialog nameDialog;
			@Override
			public boolean onLongClick(final View v) {
				// Each row builds its confirm dialog once and shows the same dialog on later long
				// clicks.
				if (nameDialog == null) {
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
					builder.setTitle("警告");
					builder.setMessage("是否删除该合伙人");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							buddyLayout.removeView(v);
							// The view is removed before the array is rebuilt, so reInitPartner
							// sees the updated child count.
							reInitPartner((RelativeLayout)v);
							checkNextEnable();
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					nameDialog = builder.show();
				} else {
					nameDialog.show();
				}
				return true;
			}
		});
		setAddLayout();
	}

	private void reInitPartner(RelativeLayout v) {
		// The list container is hidden once its last row is gone.
		if (buddyLayout.getChildCount() == 0) {
			buddyLayout.setVisibility(View.GONE);
		}
		
		Partners tag = (Partners) v.getTag();
		int length = detailInfo.partner.length;
		List<Partners> partnerses = new ArrayList<>(8);
		
		for (int i = 0 ; i < length; i ++) {
			// Every entry equal to the row's tag is dropped and the array is rebuilt from the
			// rest. For example, deleting one of three partners leaves an array of length two.
			if (!tag.equals(detailInfo.partner[i])) {
				partnerses.add(detailInfo.partner[i]);
			}
		}
		detailInfo.partner = partnerses.toArray(new Partners[]{});
		setAddLayout();
	}
}
