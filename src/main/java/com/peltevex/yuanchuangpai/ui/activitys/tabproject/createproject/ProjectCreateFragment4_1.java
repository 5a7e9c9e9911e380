/*
 * Shows one page of a project-creation flow, where the user fills in a single recruited partner: a
 * role, a cooperation mode, a salary level, a stock-option type and an optional note. The choice
 * lists come from PublicDataUtil.bean and are copied into arrays; initView turns three of them
 * into clickable tag views in FlowLayouts, and a dialog offers the fourth. Each selection is
 * stored on the shared partners object as a string index, and every change calls checkNextEnable,
 * which enables or disables the activity's right button. fillData restores an existing partner
 * passed in the arguments. saveInfo validates the fields, appends a new partner to
 * detailInfo.partner and posts the chosen role over EventBus.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabproject.createproject;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.peltevex.android.lib.commons.view.FlowLayout;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.Partners;
import com.peltevex.yuanchuangpai.common.PublicDataUtil;
import com.ypy.eventbus.EventBus;

import java.util.List;

/**
 * 创建项目 招募合伙人子界面
 */

public class ProjectCreateFragment4_1 extends ProjectCreateFragment {

    /**
     * 传递过来的参数
     */
    public static final String PARTNER = "PARTNER";

    /**
     * 界面元素
     */
    private FlowLayout roleTypeLayout; //合伙人角色
    /**
     * Like roleTypeLayout, each of these layouts gets one TextView per option, and each view's tag
     * holds the index that is stored on partners.
     */
    private FlowLayout jobTypeLayout; //合伙人合作方式
    private FlowLayout salaryLevelLayout; //薪资水平
    private LinearLayout partnerDescription; //说明
    private TextView description;

    /**
     * 底部股票期权 元素
     */
    private TextView repay_type;
    /**
     * Opens the stock-option dialog; the chosen text is shown in repay_type.
     */
    private LinearLayout repayTypeLayout;

    /**
     * 其它
     */
    private Partners partners; //合伙人

    /**
     * The tag view currently highlighted in each group, kept so that the next click can restore
     * its unselected look; null until something is chosen or restored.
     */
    private TextView selectedRoleType;
    private TextView selectedJobType;
    private TextView selectedSalaryLevel;

    /**
     * Each list from PublicDataUtil.bean is copied into a same-order array, which the loops and
     * the dialog index directly.
     */
    private List<String> role_typeList;
    private String[] role_typeSet;

    private List<String> salary_levelList;
    private String[] salary_levelSet;

    private List<String> job_typeList;
    private String[] job_typeSet;

    private List<String> repay_typeList;
    private String[] repay_typeSet;

    /**
     * The add flag is true only when no partner came in the arguments; saveInfo appends partners
     * to detailInfo.partner only in that case.
     */
    private PublicDataUtil utils;
    private boolean add = false;
    private View fragment4;//招募合伙人子界面 根view

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated into fragment4 before super.onCreateView is called, because
        // initView and fillData find every widget through fragment4.
        fragment4 = inflater.inflate(R.layout.fragment_createproject4_1, container, false);
        super.onCreateView(inflater, container, savedInstanceState);
        PublicDataUtil.init(getActivity());
        return fragment4;
    }

    @Override
    public void initView() {
        // Registered here and unregistered in onDestroyView, so the fragment gets events only
        // while its view exists.
        EventBus.getDefault().register(this);
        role_typeList = PublicDataUtil.bean.getRole_type();
        role_typeSet = new String[role_typeList.size()];
        for (int i = 0;i<role_typeList.size();i++) {
            role_typeSet[i] = role_typeList.get(i);
        }

        salary_levelList = PublicDataUtil.bean.getSalary_level();
        salary_levelSet = new String[salary_levelList.size()];
        for (int i = 0;i<salary_levelList.size();i++) {
            salary_levelSet[i] = salary_levelList.get(i);
        }

        job_typeList = PublicDataUtil.bean.getJob_type();
        job_typeSet = new String[job_typeList.size()];
        for (int i = 0;i<job_typeList.size();i++) {
            job_typeSet[i] = job_typeList.get(i);
        }

        repay_typeList = PublicDataUtil.bean.getRepay_type();
        repay_typeSet = new String[repay_typeList.size()];
        for (int i = 0;i<repay_typeList.size();i++) {
            repay_typeSet[i] = repay_typeList.get(i);
        }

        // Starts with an empty partner, so all four fields are empty and the next button stays
        // disabled until each has been picked; fillData replaces this object when a partner is
        // passed in.
        partners = new Partners();
        //界面元素
        roleTypeLayout = (FlowLayout) fragment4.findViewById(R.id.roleTypeLayout);
        jobTypeLayout = (FlowLayout) fragment4.findViewById(R.id.jobTypeLayout);
        salaryLevelLayout = (FlowLayout) fragment4.findViewById(R.id.salaryLevelLayout);
        repay_type = (TextView) fragment4.findViewById(R.id.repay_type);
        repayTypeLayout = (LinearLayout) fragment4.findViewById(R.id.repayTypeLayout);
        partnerDescription = (LinearLayout) fragment4.findViewById(R.id.projectDescription);
        description = (TextView) fragment4.findViewById(R.id.description);

        //添加元素
        initRoleTypeLayout();
        initJobTypeLayout();
        initSalaryLevelLayout();
    }

    @Override
    public void initViewListener() {
        repayTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
                builder.setTitle("选择项目类型");
                builder.setItems(repay_typeSet, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the position in repay_typeSet, so the stored value is that
                        // index as a string, for example "1" for the second entry, and fillData
                        // reads it back as an index.
                        repay_type.setText(repay_typeSet[which]);
                        partners.repay_type = String.valueOf(which);
                        checkNextEnable();
                    }
                });
                builder.show();
            }
        });

        // The instance initializer builds the editor fragment's arguments once, when this listener
        // is created, so it captures partners.description and detailInfo.declaration as they are
        // then, not at click time.
        partnerDescription.setOnClickListener(new ProjectCreateFragment.OnClickListener(){
            ProjectCreateFragment1_2 fragment1_2 = new ProjectCreateFragment1_2();
            {
                Bundle arguments = new Bundle();
                arguments.putString("TEXTFIELD", partners.description);
                arguments.putString("TITLENAME", "补充说明");
                arguments.putString("HINT", "请填写您对召唤合伙人的补充说明");
                arguments.putString("CONTENTTEXT", detailInfo.declaration);
                fragment1_2.setArguments(arguments);
            }
            @Override
            public void onClick(View v) {
                // Posts the prepared fragment object itself; whoever receives it is expected to
                // show it.
                EventBus.getDefault().post(fragment1_2);
            }
        });
    }

    @Override
    public void fillData() {
        Bundle arguments = getArguments();
        // Arguments holding a Partners mean an existing partner is being edited; otherwise the
        // page is in add mode.
        if (arguments != null && arguments.getSerializable(PARTNER) != null) { // 有数据传递过来
            partners = (Partners) arguments.getSerializable(PARTNER);
            if (partners != null) {
                // Role tags are numbered from 2, so the child index is partner_type minus 2; for
                // example, "3" selects child 1. A value that is not numeric makes parseInt throw.
                selectedRoleType = (TextView) roleTypeLayout.getChildAt(Integer.parseInt(partners.partner_type )- 2);
                // setBackgroundResource can replace a view's padding with the drawable's padding,
                // so padding is set again right after it, here and in every click handler.
                selectedRoleType.setBackgroundResource(R.drawable.tags_selected);
                selectedRoleType.setPadding(ProjectCreateActivity.dp15, ProjectCreateActivity.dp5, ProjectCreateActivity.dp15, ProjectCreateActivity.dp5);
                selectedRoleType.setTextColor(Color.WHITE);

                // Job and salary tags are numbered from 0 and every entry becomes a child, so the
                // stored value is the child index.
                selectedJobType = (TextView) jobTypeLayout.getChildAt(Integer.parseInt(partners.job_type));
                selectedJobType.setBackgroundResource(R.drawable.tags_selected);
                selectedJobType.setPadding(ProjectCreateActivity.dp15, ProjectCreateActivity.dp5, ProjectCreateActivity.dp15, ProjectCreateActivity.dp5);
                selectedJobType.setTextColor(Color.WHITE);

                selectedSalaryLevel = (TextView) salaryLevelLayout.getChildAt(Integer.parseInt(partners.salary_level));
                selectedSalaryLevel.setBackgroundResource(R.drawable.tags_selected);
                selectedSalaryLevel.setPadding(ProjectCreateActivity.dp15, ProjectCreateActivity.dp5, ProjectCreateActivity.dp15, ProjectCreateActivity.dp5);
                selectedSalaryLevel.setTextColor(Color.WHITE);

                // The same index that the dialog stored from which.
                repay_type.setText(repay_typeSet[Integer.parseInt(partners.repay_type)]);
                description.setText(partners.description);
            }
            // Enables or disables the next button to match the restored fields.
            checkNextEnable();
        }   else {
            // With nothing to restore, the posted false disables moving on until the fields are
            // filled.
            EventBus.getDefault().post(false);
            add = true;
        }
    }

    private void initRoleTypeLayout() {
        // Starts at 2 and is incremented only for tags that are actually added, so skipped entries
        // leave no gaps. For the list ["创始人", "技术", "运营"], "技术" gets tag 2 as child 0 and "运营"
        // gets tag 3 as child 1, which is the mapping fillData relies on.
        int i = 2;
        for (final String s : role_typeSet) {
            // The founder entry and blank entries are never offered as partner roles.
            if (!"创始人".equals(s)) {
                if (!TextUtils.isEmpty(s.trim())) {
                    TextView tag = new TextView(getActivity());
                    FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    tag.setLayoutParams(lp);
                    lp.setMargins(ProjectCreateActivity.dp5, ProjectCreateActivity.dp5, ProjectCreateActivity.dp5, ProjectCreateActivity.dp5);
                    tag.setBackgroundResource(R.drawable.bg_person_tag);// 标签的背景
                    tag.setLayoutParams(lp);
                    tag.setText(s);
                    tag.setTag(i++);
                    tag.setGravity(Gravity.CENTER);
                    tag.setTextSize(14);
                    tag.setTextColor(Color.parseColor("#aaaaaa"));
                    tag.setPadding(ProjectCreateActivity.dp15, ProjectCreateActivity.dp5, ProjectCreateActivity.dp15, ProjectCreateActivity.dp5);
                    tag.setVisibility(View.VISIBLE);
                    tag.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        // Clicking the tag that is already selected does nothing, so a selection
                        // can be changed but never cleared.
                        if (!Util.equals(partners.partner_type, String.valueOf(v.getTag()))) {
                            TextView tmp = (TextView) v;
                            tmp.setBackgroundResource(R.drawable.tag_bg_selected);
                            tmp.setPadding(ProjectCreateActivity.dp15, ProjectCreateActivity.dp5, ProjectCreateActivity.dp15, ProjectCreateActivity.dp5);
                            tmp.setTextColor(Color.WHITE);
                            // The new value is stored before the old tag is restyled;
                            // checkNextEnable then sees the updated field.
                            partners.partner_type = String.valueOf(v.getTag());
                            if (selectedRoleType != null) {
                                selectedRoleType.setBackgroundResource(R.drawable.bg_person_tag);
                                selectedRoleType.setPadding(ProjectCreateActivity.dp15, ProjectCreateActivity.dp5, ProjectCreateActivity.dp15, ProjectCreateActivity.dp5);
                                selectedRoleType.setTextColor(Color.parseColor("#aaaaaa"));
                            }
                            selectedRoleType = (TextView) v;
                            checkNextEnable();
                        }
                        }
                    });
                    roleTypeLayout.addView(tag);
                }
            }
        }
    }

    private void initJobTypeLayout() {
        // The numbering matches the child order, so the tag value and the position in job_typeList
        // are the same index.
        int i = 0;
        for (final String s : job_typeSet) {
            TextView tag = new TextView(getActivity());
            FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tag.setLayoutParams(lp);
            lp.setMargins(ProjectCreateActivity.dp5, ProjectCreateActivity.dp5, ProjectCreateActivity.dp5, ProjectCreateActivity.dp5);
            tag.setBackgroundResource(R.drawable.bg_person_tag);// 标签的背景
            tag.setLayoutParams(lp);
            tag.setText(s);
            tag.setTag(i++);
            tag.setGravity(Gravity.CENTER);
            tag.setTextSize(14);
            tag.setTextColor(Color.parseColor("#aaaaaa"));
            tag.setPadding(ProjectCreateActivity.dp15, ProjectCreateActivity.dp5, ProjectCreateActivity.dp15, ProjectCreateActivity.dp5);
            tag.setVisibility(View.VISIBLE);
            tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same single-choice pattern as for roles: highlight the clicked tag,
                    // store its index, restore the previous tag, then recheck the button.
                    if (!Util.equals(partners.job_type, String.valueOf(v.getTag()))) {
                        TextView tmp = (TextView) v;
                        tmp.setBackgroundResource(R.drawable.tag_bg_selected);
                        tmp.setPadding(ProjectCreateActivity.dp15, ProjectCreateActivity.dp5, ProjectCreateActivity.dp15, ProjectCreateActivity.dp5);
                        tmp.setTextColor(Color.WHITE);
                        partners.job_type = String.valueOf(v.getTag());
                        if (selectedJobType != null) {
                            selectedJobType.setBackgroundResource(R.drawable.bg_person_tag);
                            selectedJobType.setPadding(ProjectCreateActivity.dp15, ProjectCreateActivity.dp5, ProjectCreateActivity.dp15, ProjectCreateActivity.dp5);
                            selectedJobType.setTextColor(Color.parseColor("#aaaaaa"));
                        }
                        selectedJobType = (TextView) v;
                        checkNextEnable();
                    }
                }
            });
            jobTypeLayout.addView(tag);
        }
    }

    private void initSalaryLevelLayout() {
        // Numbered from 0 like the job tags, so salary_level is both the child index and the list
        // position.
        int i = 0;
        for (final String s : salary_levelSet) {
            TextView tag = new TextView(getActivity());
            FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tag.setLayoutParams(lp);
            lp.setMargins(ProjectCreateActivity.dp5, ProjectCreateActivity.dp5, ProjectCreateActivity.dp5, ProjectCreateActivity.dp5);
            tag.setBackgroundResource(R.drawable.bg_person_tag);// 标签的背景
            tag.setLayoutParams(lp);
            tag.setText(s);
            tag.setTag(i++);
            tag.setGravity(Gravity.CENTER);
            tag.setTextSize(14);
            tag.setTextColor(Color.parseColor("#aaaaaa"));
            tag.setPadding(ProjectCreateActivity.dp15, ProjectCreateActivity.dp5, ProjectCreateActivity.dp15, ProjectCreateActivity.dp5);
            tag.setVisibility(View.VISIBLE);
            tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the current salary level is ignored; any other click moves the
                    // highlight and stores the new index.
                    if (!Util.equals(partners.salary_level, String.valueOf(v.getTag()))) {
                        TextView tmp = (TextView) v;
                        tmp.setBackgroundResource(R.drawable.tag_bg_selected);
                        tmp.setPadding(ProjectCreateActivity.dp15, ProjectCreateActivity.dp5, ProjectCreateActivity.dp15, ProjectCreateActivity.dp5);
                        tmp.setTextColor(Color.WHITE);
                        partners.salary_level = String.valueOf(v.getTag());
                        if (selectedSalaryLevel != null) {
                            selectedSalaryLevel.setBackgroundResource(R.drawable.bg_person_tag);
                            selectedSalaryLevel.setPadding(ProjectCreateActivity.dp15, ProjectCreateActivity.dp5, ProjectCreateActivity.dp15, ProjectCreateActivity.dp5);
                            selectedSalaryLevel.setTextColor(Color.parseColor("#aaaaaa"));
                        }
                        selectedSalaryLevel = (TextView) v;
                        checkNextEnable();
                    }
                }
            });
            salaryLevelLayout.addView(tag);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the base teardown to match the register call in initView.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
    @Override
    public String getTitleName() {
        return "召唤合伙人";
    }

    @Override
    public String saveInfo() {
        String string;
        if (TextUtils.isEmpty(partners.partner_type)) {
            string = "合伙人角色没有选择,请选择";
        } else if (TextUtils.isEmpty(partners.job_type)) {
            string = "合作方式没有选择,请选择";
        }else if (TextUtils.isEmpty(partners.salary_level)) {
            string = "薪资水平没有选择,请选择";
        } else if (TextUtils.isEmpty(partners.repay_type)) {
            string = "股票期权没有选择,请选择";
        } else if (!checkSame()) {
            string = "存在相同角色的合伙人,请重新选择";
        } else {
            string = null; //正常返回
            // In edit mode nothing is appended here, since the partner is already in the project
            // data.
            if (add) {//新增Partner
                if (detailInfo.partner == null || detailInfo.partner.length == 0) {
                    Partners[] partnerses = {partners};
                    detailInfo.partner = partnerses;
                } else {
                    // Grows the array by one and copies the old entries in order; with two
                    // partners, the new array has length 3, entries 0–1 are copied and the new
                    // partner goes at index 2.
                    Partners[] partnerses = new Partners[detailInfo.partner.length +1];
                    System.arraycopy(detailInfo.partner, 0, partnerses, 0, detailInfo.partner.length);
                    partnerses[partnerses.length -1] = partners;
                    detailInfo.partner = partnerses;
                }
            }
            // Sent only after a successful save, carrying just the chosen role index.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("partner_type", partners.partner_type);
            EventBus.getDefault().post(jsonObject);
        }
        return string;
    }

    /**
     * Receives JSONObject events posted on the bus, including the one saveInfo sends, and does
     * nothing with them.
     */
    public void onEvent(JSONObject json) {
    }

    @Override
    public String cancelSave() {
        return null;
    }

    @Override
    public void checkNextEnable() {
        // partners is null only if the arguments held something that did not cast to a non-null
        // Partners; in that case the next step stays blocked.
        if (partners == null) {
            EventBus.getDefault().post(false);
            return;
        }
        boolean nextEnable = false;
        // All four selections must be non-empty; the description never affects the button.
        if (!TextUtils.isEmpty(partners.partner_type) && !TextUtils.isEmpty(partners.job_type) &&
                !TextUtils.isEmpty(partners.salary_level) && !TextUtils.isEmpty(partners.repay_type)) {
            nextEnable = true;
        }

        if (nextEnable) {
            activity.setRightButtonEnable();
        } else {
            activity.setRightButtonDisable();
        }
    }

    /**
     * Returns false when another entry in detailInfo.partner has the same partner_type. Entries
     * for which equals(partners) is true are skipped, so the partner being saved is not counted
     * against itself; an empty or null list always passes.
     */
    private boolean checkSame() {
        boolean isSame = true;
        if (detailInfo.partner != null && detailInfo.partner.length != 0) {
            for (Partners tmp : detailInfo.partner) {
                if (!tmp.equals(partners) && Util.equals(tmp.partner_type, partners.partner_type)) {
                    return false;
                }
            }
        }
        return isSame;
    }
}
