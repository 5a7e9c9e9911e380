/*
 * Fragment step for the financing stage of project creation. It shows a row of stage tags built
 * from ProjectCreateActivity.invest_type, an amount field and a currency toggle, and keeps
 * detailInfo's invest_type, cash_type and investment in step with them. Tag clicks and amount
 * edits both end in checkNextEnable, which turns the activity's right button on or off. fillData
 * restores the selection from tag children that initView builds, so initView must run first.
 * saveInfo either returns an error message, or posts the three values as a JSONObject on the
 * default EventBus and returns null.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabproject.createproject;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.peltevex.android.lib.commons.view.FlowLayout;
import com.peltevex.yuanchuangpai.R;
import com.ypy.eventbus.EventBus;

/**
 *融资介绍
 */
public class ProjectCreateFragment3_1 extends ProjectCreateFragment {

    private View contentView_;
    private FlowLayout investTypeLayout;
    private TextView selectedInvestType;
    private View startMoneyLayout;
    private TextView startMoneyTitle;
    protected EditText preEdit;
    private EditText money;
    private TextView unit;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated before the superclass call, and it is this inflated view, not the
        // superclass result, that the fragment returns.
        contentView_ = inflater.inflate(R.layout.fragment_createproject3_1, container, false);
        super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void initView() {
        preEdit = (EditText)contentView_.findViewById(R.id.preEdit);
        money = (EditText)contentView_.findViewById(R.id.money);
        investTypeLayout = (FlowLayout) contentView_.findViewById(R.id.investTypeLayout);
        unit = (TextView)contentView_.findViewById(R.id.unit);
        startMoneyTitle = (TextView)contentView_.findViewById(R.id.startMoneyTitle);
        startMoneyLayout = contentView_.findViewById(R.id.startMoneyLayout);
        initInvestTypeLayout();
        // The right button starts disabled and only checkNextEnable turns it on again.
        activity.setRightButtonDisable();
    }

    @Override
    public void initViewListener() {
        unit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView unitText = (TextView) v;
                // The toggle reads its own label: "万/美金▼" has 美金 at index 2, so a dollar label
                // switches to RMB with cash_type "0", and anything else switches to dollars with
                // cash_type "1".
                if (unitText.getText().toString().indexOf("美金") > 0) {
                    unitText.setText("万/人民币▼");
                    detailInfo.cash_type = "0";
                } else {
                    unitText.setText("万/美金▼");
                    detailInfo.cash_type = "1";
                }
            }
        });

        money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit of the amount re-runs the enable check, including the clear done by
                // checkInvestType.
                checkNextEnable();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void fillData() {
        if (TextUtils.isEmpty(detailInfo.cash_type)) {
            // A missing currency defaults to "0", so the block below always has a value to index
            // CASH_TYPE with.
            detailInfo.cash_type = "0";
        }
        money.setText(detailInfo.investment);
        if (!TextUtils.isEmpty(detailInfo.invest_type)) {
            checkInvestType();
            // invest_type is an index into ProjectCreateActivity.invest_type, but the seed entry
            // gets no child view. The code treats values above 2 as past that gap: for example,
            // "4" selects child 3, while "0" to "2" select the same child index.
            int i = Integer.parseInt(detailInfo.invest_type);
            if (i > 2) {
                i--;
            }
            selectedInvestType = (TextView) investTypeLayout.getChildAt(i);
            selectedInvestType.setBackgroundResource(R.drawable.tags_selected);
            selectedInvestType.setTextColor(Color.WHITE);
            selectedInvestType.setPadding(ProjectCreateActivity.dp15, ProjectCreateActivity.dp5,
                    ProjectCreateActivity.dp15, ProjectCreateActivity.dp5);
        }

        if (!TextUtils.isEmpty(detailInfo.cash_type)) {
            int cash_type_tmp = Integer.parseInt(detailInfo.cash_type);
            // The currency label is CASH_TYPE at the parsed index plus the dropdown mark, and the
            // index is also stored as the view's tag.
            unit.setText(CASH_TYPE[cash_type_tmp] + "▼");
            unit.setTag(cash_type_tmp);
        }
    }

    /**
     * 初始化融资类型
     */
    void initInvestTypeLayout() {
        // i walks every entry of invest_type, including the skipped seed entry. Each tag therefore
        // holds its position in that array, not its child position in the layout.
        int i = 0;

        for (String tmp : ProjectCreateActivity.invest_type) {
            if ("种子投资".equals(tmp)){
                i ++;
                continue;
            }
            TextView tag = new TextView(getActivity());
            FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            tag.setLayoutParams(params);
            // The margins are set on the same params object already attached, and it is attached
            // again below.
            params.setMargins(ProjectCreateActivity.dp5, ProjectCreateActivity.dp5,
                    ProjectCreateActivity.dp5, ProjectCreateActivity.dp5);
            tag.setBackgroundResource(R.drawable.tags);
            tag.setLayoutParams(params);
            tag.setText(tmp);
            tag.setTag(i++);
            tag.setGravity(Gravity.CENTER);
            tag.setTextSize(14);
            tag.setTextColor(0xffaaaaaa);
            tag.setPadding(ProjectCreateActivity.dp15, ProjectCreateActivity.dp5,
                    ProjectCreateActivity.dp15, ProjectCreateActivity.dp5);
            tag.setVisibility(View.VISIBLE);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the tag that is already selected does nothing. Otherwise the new
                    // tag is highlighted, stored as invest_type, the amount row is shown or
                    // hidden, and only then is the previous tag reset to the plain style.
                    if (!Util.equals(detailInfo.invest_type, String.valueOf(tag.getTag()))) {
                        ((TextView) v).setBackgroundResource(R.drawable.tags_selected);
                        ((TextView) v).setTextColor(Color.WHITE);
                        ((TextView) v).setPadding(ProjectCreateActivity.dp15, ProjectCreateActivity.dp5,
                                ProjectCreateActivity.dp15, ProjectCreateActivity.dp5);
                        detailInfo.invest_type = String.valueOf(tag.getTag());
                        checkInvestType();

                        if (selectedInvestType != null) {
                            selectedInvestType.setBackgroundResource(R.drawable.tags);
                            selectedInvestType.setTextColor(0xffaaaaaa);
                            selectedInvestType.setPadding(ProjectCreateActivity.dp15, ProjectCreateActivity.dp5,
                                    ProjectCreateActivity.dp15, ProjectCreateActivity.dp5);
                        }
                        selectedInvestType = (TextView) v;
                    }
                }
            });
            investTypeLayout.addView(tag);
        }
    }

    /**
     * 检查投资类型
     */
    private void checkInvestType() {
        if (!TextUtils.isEmpty(detailInfo.invest_type)) {
            // The stage name is looked up by the stored index into the full invest_type array,
            // matching the tag values set in initInvestTypeLayout.
            String investTypeName = ProjectCreateActivity.invest_type[Integer.parseInt(detailInfo.invest_type)];
            if (Util.equals("等待投资", investTypeName)) {
                // For the "等待投资" stage the amount row is hidden and the amount is cleared, so no
                // stale amount is saved with it.
                startMoneyTitle.setVisibility(View.GONE);
                startMoneyLayout.setVisibility(View.GONE);
                money.setText(null);
            } else {
                startMoneyTitle.setVisibility(View.VISIBLE);
                startMoneyLayout.setVisibility(View.VISIBLE);
            }
            checkNextEnable();
        }
    }

    @Override
    public String saveInfo() {
        String ret;
        if (Util.isNullStr(detailInfo.invest_type)) {
            ret = "当前融资状态没有填写,请填写";
        } else {
            Editable moneyTmp = money.getText();

            // Stage "0" may be saved with an empty amount, matching the rule in checkNextEnable.
            // Every other stage needs an amount.
            if (!"0".equals(detailInfo.invest_type) && TextUtils.isEmpty(moneyTmp)) {
                ret = "融资金额没有填写,请填写";
            } else {
                ret = null;
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("invest_type", detailInfo.invest_type);
                // The amount is written back to detailInfo only on a successful save, so fillData
                // shows it again later.
                detailInfo.investment = moneyTmp.toString();
                jsonObject.put("investment", detailInfo.investment);
                jsonObject.put("cash_type",detailInfo.cash_type);
                EventBus.getDefault().post(jsonObject);
            }
        }
        return ret;
    }

    @Override
    public String cancelSave() {
        return null;
    }

    @Override
    public String getTitleName() {
        return "融资阶段";
    }

    @Override
    public void checkNextEnable() {
        // The null check skips the test while views are not yet bound.
        if (money != null) {
            // Both sides of the non-short-circuit & are evaluated. The result is true only when a
            // stage is chosen and an amount is entered.
            boolean enable = !Util.isNullStr(detailInfo.invest_type) & !TextUtils.isEmpty(money.getText());
            // The button is enabled when stage and amount are both present, or when the stage is
            // "0". For example, stage "3" with an empty amount stays disabled, while stage "0"
            // with an empty amount is enabled.
            if (enable == false && !"0".equals(detailInfo.invest_type)) {
                enable = false;
            } else {
                enable = true;
            }
            if (enable) {
                activity.setRightButtonEnable();
            } else {
                activity.setRightButtonDisable();
            }
        }
    }

}
