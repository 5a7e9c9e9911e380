/*
 * Lets the user pick up to five preset abilities for their role and keep a list of custom skill
 * tags, then returns both to the calling activity as strings. On setup, initdata reads the
 * incoming bean and the role-ability table from PublicDataUtil. It builds one RoleAbilityBean per
 * preset ability and passes them, with the saved skill tags, to initAbility. initAbility fills the
 * upper flow layout, then calls AddUserEditCheck to fill the lower one. Click handlers on the tags
 * toggle their look and keep two shared lists in step: mSelectTag holds chosen ability indices as
 * strings, and mSelectDescribeTag holds chosen custom tag texts. showDialog appends new custom
 * tags, and the done button joins both lists into the result Intent before finishing.
 */
package com.peltevex.yuanchuangpai.ui.activitys;

import android.app.Dialog;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.peltevex.android.lib.circle.DrawableCenterTextView;
import com.peltevex.android.lib.commons.DeviceInfoUtils;
import com.peltevex.android.lib.commons.view.FlowLayout;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.yuanchuangpai.BaseActivity;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.MyUserInfoEdit;
import com.peltevex.yuanchuangpai.beans.PersonInfoEditBean;
import com.peltevex.yuanchuangpai.beans.RoleAbilityBean;
import com.peltevex.yuanchuangpai.common.PublicDataUtil;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class EditUserBeGoodAtActivity extends BaseActivity {

    private DrawableCenterTextView mAddNewCheck;
    private FlowLayout mFlowLayout;
    private FlowLayout mFlowLayout_input;
    private String TAG = "EditUserBeGoodAtActivity";
    /**
     * Indices of the selected preset abilities as decimal strings, so "2" means the third tag in
     * the upper layout. They are loaded in ability order, and clicked tags are appended at the
     * end. The five-item cap is checked only on clicks, so a saved value with more indices loads
     * unchanged.
     */
    private List<String> mSelectTag = new ArrayList<String>();
    /**
     * Texts of the custom skill tags that are currently selected. A deselected tag stays on screen
     * but leaves this list. Identical texts can appear more than once because nothing checks for
     * duplicates.
     */
    private List<String> mSelectDescribeTag = new ArrayList<String>();
    /**
     * Scratch flags that carry each tag's starting selected state while tags are built; they mean
     * nothing between calls.
     */
    boolean isselect = false;
    boolean person_isselect = false;
    private TextView select_layout_tip;
    /**
     * Read from the "modify" extra. When true, initdata ignores any saved abilities and starts
     * with none selected.
     */
    private Boolean modify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_be_good_at);
        // PublicDataUtil is prepared here before initdata reads its bean for the role-ability
        // table.
        PublicDataUtil.init(this);
        PersonInfoEditBean info = (PersonInfoEditBean) this.getIntent()
                .getSerializableExtra("info");
        // Defaults to false when the extra is missing.
        modify = this.getIntent().getBooleanExtra("modify", false);

        this.mAddNewCheck = (DrawableCenterTextView) this
                .findViewById(R.id.tv_good_exp);
        // Clicks on the add button go to onClick, whose tv_good_exp case opens the custom-tag
        // dialog.
        this.mAddNewCheck.setOnClickListener(this);
        select_layout_tip = (TextView) findViewById(R.id.select_layout_tip);
        mFlowLayout = (FlowLayout) findViewById(R.id.flowlayout);
        mFlowLayout_input = (FlowLayout) findViewById(R.id.flowlayout_input);
        // With a null bean initdata does nothing, so both layouts stay empty.
        initdata(info);

    }

    @Override
    protected void initTitle() {
        mTitleTextView.setText("擅长领域");
        mTitleLeftImageBtn.setVisibility(View.VISIBLE);
        mTitleRightBtn.setVisibility(View.VISIBLE);
        mTitleRightBtn.setText("完成");
        // Routes the done button to onClick, which builds the result from the two selection lists.
        mTitleRightBtn.setOnClickListener(this);
    }

    /**
     * Clears both lists and layouts, derives the preset tags and their selected state from the
     * bean, then hands off to initAbility. Clearing first keeps child positions equal to tag
     * indices, which the tag listeners rely on when they call getChildAt.
     */
    private void initdata(PersonInfoEditBean bean) {

        if (bean != null) {
            mSelectTag.clear();
            mSelectDescribeTag.clear();
            mFlowLayout.removeAllViews();
            mFlowLayout_input.removeAllViews();
            // One list of ability names per role type; the row for role type n is at index n - 1.
            List<List<String>> ability = PublicDataUtil.bean.getRole_ability();

            List<RoleAbilityBean> selectabilitys = new ArrayList<RoleAbilityBean>();
            if (bean.getRoleType() != null) {
                List<String> abilityList = null;
                // Needs at least two rows and a role type no larger than the row count. With 4
                // rows, role type 3 picks row 2. Role type 5 leaves abilityList null, so the tip
                // is hidden and no preset tags are shown.
                if (ability.size() - 1 > 0
                        && ability.size() - 1 >= bean.getRoleType() - 1) {
                    abilityList = ability.get(bean.getRoleType() - 1);
                }

                if (abilityList != null && abilityList.size() != 0) {
                    if (abilityList != null && abilityList.size() > 0) {
                        select_layout_tip.setVisibility(View.VISIBLE);
                        // 加入默认的能力
                        if (TextUtils.isEmpty(bean.getRoleAbility())
                                || modify) {
                            // With no saved value, or in modify mode, every ability starts
                            // unselected and mSelectTag stays empty after the clear above.
                            for (int i = 0; i < abilityList.size(); i++) {
                                RoleAbilityBean senbean = new RoleAbilityBean();
                                senbean.setIndex(i);
                                senbean.setName(abilityList.get(i));
                                senbean.setIssecected(false);
                                selectabilitys.add(senbean);
                            }
                        } else {
                            // The saved value is indices joined by "|", the format saveAbility
                            // writes; the pipe is escaped because split takes a regex.
                            String[] selectability = bean.getRoleAbility().split(
                                    "\\|");

                            // For a saved "2|0", i = 0 matches "0" and i = 2 matches "2", so both
                            // beans are selected and mSelectTag becomes ["0", "2"], ordered by
                            // ability index rather than saved order. Indices outside the row never
                            // match and are dropped. Empty pieces are skipped, and a non-numeric
                            // piece makes parseInt throw NumberFormatException.
                            for (int i = 0; i < abilityList.size(); i++) {
                                RoleAbilityBean personbean = new RoleAbilityBean();
                                personbean.setIndex(i);
                                personbean.setName(abilityList.get(i));

                                for (int k = 0; k < selectability.length; k++) {
                                    if (!TextUtils.isEmpty(selectability[k])){
                                        if(Integer.parseInt(selectability[k])==i) 
                                            {
                                                personbean.setIssecected(true);
                                                if (!mSelectTag
                                                        .contains(selectability[k]
                                                                .toString())) {
                                                    mSelectTag.add(selectability[k]);
                                                }

                                                // Stopping at the first match keeps later mismatches
                                                // in the inner loop from resetting the flag to
                                                // false.
                                                break;
                                            } else {
                                                personbean.setIssecected(false);
                                            }
                                        }
                                    
                                }
                                selectabilitys.add(personbean);
                            }
                        }
                    }
                } else {
                    select_layout_tip.setVisibility(View.GONE);
                }

            }

            // Saved custom tags are all treated as selected and copied into mSelectDescribeTag.
            List<String> skil_describe = bean.getSkillDescribe();
            if (skil_describe != null && skil_describe.size() > 0) {
                for (int i = 0; i < skil_describe.size(); i++) {
                    mSelectDescribeTag.add(skil_describe.get(i));
                }
            }

            initAbility(selectabilitys, mSelectDescribeTag);
        }

    }

    /**
     * Adds one TextView per RoleAbilityBean to the upper layout, styled as selected or default,
     * then builds the custom tags.
     */
    private void initAbility(final List<RoleAbilityBean> ability,
            List<String> skilldescribetag) {
        mFlowLayout = (FlowLayout) findViewById(R.id.flowlayout);
        mFlowLayout_input = (FlowLayout) findViewById(R.id.flowlayout_input);
        // One margin object with 5 dp on each side is shared by every tag added in this call.
        MarginLayoutParams lp = new MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = DeviceInfoUtils.fromDipToPx(this, 5);
        lp.rightMargin = DeviceInfoUtils.fromDipToPx(this, 5);
        lp.topMargin = DeviceInfoUtils.fromDipToPx(this, 5);
        lp.bottomMargin = DeviceInfoUtils.fromDipToPx(this, 5);

        for (int i = 0; i < ability.size(); i++) {
            TextView view = new TextView(this);
            view.setText(ability.get(i).getName());
            if (ability.get(i).isIssecected()) {
                view.setTextColor(getResources().getColor(R.color.text_white));
                view.setBackgroundResource(R.drawable.tag_bg_selected);
                isselect = true;
            } else {
                view.setBackgroundResource(R.drawable.tag_bg_default);
                view.setTextColor(getResources().getColor(
                        R.color.text_main_light_black));
                isselect = false;
            }
            view.setGravity(Gravity.CENTER);
            view.setPadding(DeviceInfoUtils.fromDipToPx(this, 5),
                    DeviceInfoUtils.fromDipToPx(this, 5),
                    DeviceInfoUtils.fromDipToPx(this, 5),
                    DeviceInfoUtils.fromDipToPx(this, 5));
            mFlowLayout.addView(view, lp);
            // The tag holds the ability index, which is also what mSelectTag stores. Because the
            // layout was emptied in initdata, child i is the view just added.
            mFlowLayout.getChildAt(i).setTag(i);
            mFlowLayout.getChildAt(i).setSelected(isselect);

            mFlowLayout.getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (Integer) v.getTag();
                    if (!(mFlowLayout.getChildAt(index).isSelected())) {
                        // Only selecting is capped. With five indices already in mSelectTag, a
                        // sixth click shows a toast and changes nothing, while deselecting always
                        // works.
                        if (mSelectTag.size() >= 5) {
                            ToastCustom.makeText(EditUserBeGoodAtActivity.this,
                                    2, null, "擅长领域最多只能选5项！").show();
                        } else {
                            mFlowLayout.getChildAt(index).setSelected(true);
                            ((TextView) v).setTextColor(getResources()
                                    .getColor(R.color.text_white));
                            v.setBackgroundResource(R.drawable.tag_bg_selected);
                            mSelectTag.add(String.valueOf(index));
                        }
                    } else {
                        mFlowLayout.getChildAt(index).setSelected(false);
                        ((TextView) v).setTextColor(getResources().getColor(
                                R.color.text_main_light_black));
                        v.setBackgroundResource(R.drawable.tag_bg_default);
                        // Passing a String calls remove(Object), so the matching index text is
                        // removed, not an element at that position.
                        mSelectTag.remove(String.valueOf(index));
                    }
                }
            });
        }

        // Runs after the presets so the lower layout is filled in the same pass.
        AddUserEditCheck(skilldescribetag);

    }

    /**
     * Shows each saved custom tag in the lower layout as selected. Each tag's listener toggles it
     * and adds or removes its text in mSelectDescribeTag.
     */
    private void AddUserEditCheck(List<String> skilldescribetagString) {
        MarginLayoutParams lp;
        TextView view;
        lp = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = DeviceInfoUtils.fromDipToPx(this, 5);
        lp.rightMargin = DeviceInfoUtils.fromDipToPx(this, 5);
        lp.topMargin = DeviceInfoUtils.fromDipToPx(this, 5);
        lp.bottomMargin = DeviceInfoUtils.fromDipToPx(this, 5);

        for (int i = 0; i < skilldescribetagString.size(); i++) {
            view = new TextView(this);
            view.setText(skilldescribetagString.get(i));
            view.setTextColor(getResources().getColor(R.color.text_white));
            view.setBackgroundResource(R.drawable.tag_bg_selected);
            view.setGravity(Gravity.CENTER);
            view.setPadding(DeviceInfoUtils.fromDipToPx(this, 5),
                    DeviceInfoUtils.fromDipToPx(this, 5),
                    DeviceInfoUtils.fromDipToPx(this, 5),
                    DeviceInfoUtils.fromDipToPx(this, 5));
            person_isselect = true;
            mFlowLayout_input.addView(view, lp);
            mFlowLayout_input.getChildAt(i).setSelected(person_isselect);
            // Child i is this view because the lower layout was emptied in initdata, and tags from
            // the dialog are only added later.
            mFlowLayout_input.getChildAt(i).setTag(i);
            mFlowLayout_input.getChildAt(i).setOnClickListener(
                    new OnClickListener() {
                        public void onClick(View v) {
                            int index = (Integer) v.getTag();
                            if (!(mFlowLayout_input.getChildAt(index)
                                    .isSelected())) {
                                ((TextView) v).setTextColor(getResources()
                                        .getColor(R.color.text_white));

                                v.setBackgroundResource(R.drawable.tag_bg_selected);
                                // Reselecting appends the text at the end, so the joined result
                                // follows the order of the latest selections.
                                mSelectDescribeTag.add(((TextView) v).getText()
                                        .toString());
                                mFlowLayout_input.getChildAt(index).setSelected(
                                        true);
                            } else {
                                mFlowLayout_input.getChildAt(index).setSelected(
                                        false);
                                ((TextView) v).setTextColor(getResources()
                                        .getColor(R.color.text_main_light_black));
                                v.setBackgroundResource(R.drawable.tag_bg_default);
                                // Only the first entry with this text is removed, so a duplicate
                                // stays in the list.
                                mSelectDescribeTag.remove(((TextView) v)
                                        .getText().toString());
                            }
                        }
                    });

        }
    }

    /**
     * Handles the add button and the done button; other ids do nothing after the base class
     * handles the click.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_good_exp:
                showDialog();
                break;
            case R.id.title_right_btn:
                // 完成按钮
                Intent i = new Intent();
                // "ability" gets the "|"-joined indices and "skill_describe" the ","-joined tag
                // texts; both are empty strings when nothing is selected.
                i.putExtra("ability", saveAbility());
                i.putExtra("skill_describe", saveSkillDescribe());
                setResult(RESULT_OK, i);
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * 添加擅长领域标签弹框
     */
    public void showDialog() {
        final Dialog dialog = ActivityUtils.createDialog(this,
                R.string.add_good_areas, R.string.add_cust_tag, null, 10);

        final EditText input_edit = (EditText) dialog
                .findViewById(R.id.input_edit_user);
        ActivityUtils.onChangeListener(this, input_edit, 20, true, "擅长标签");
        dialog.show();

        // 点击取消
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(
                new OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        dialog.findViewById(R.id.btn_exit_dialog_sure).setOnClickListener(
                new OnClickListener() {
                    public void onClick(View v) {
                        // The dialog closes as soon as confirm is pressed, before validation, so a
                        // rejected entry is lost and must be typed again.
                        dialog.dismiss();
                        String user = input_edit.getText().toString().trim();
                        // Blank input after trimming is dropped silently. A comma is refused
                        // first, because saveSkillDescribe uses it as the separator. Then texts
                        // over 10 characters are refused, then a new tag once seven are selected.
                        // Only selected tags count toward the seven, since deselected ones leave
                        // mSelectDescribeTag.
                        if (user != null && user.length() > 0) {
                            if (user.contains(",")) {
                                ToastCustom.makeText(
                                        EditUserBeGoodAtActivity.this,
                                        2, null, "自定义标签不能出现逗号")
                                        .show();
                            } else if (user.length() > 10) {
                                ToastCustom.makeText(
                                        EditUserBeGoodAtActivity.this,
                                        2, null, "自定义标签不能超过10个字")
                                        .show();
                            } else if (mSelectDescribeTag.size() >= 7) {
                                ToastCustom.makeText(
                                        EditUserBeGoodAtActivity.this,
                                        2, null, "自定义标签最多不能超过7个")
                                        .show();
                            } else {
                                // The new tag starts selected, both in the list and on screen.
                                mSelectDescribeTag.add(user);

                                MarginLayoutParams lp = new MarginLayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                                lp.leftMargin = DeviceInfoUtils.fromDipToPx(
                                        EditUserBeGoodAtActivity.this, 5);
                                lp.rightMargin = DeviceInfoUtils.fromDipToPx(
                                        EditUserBeGoodAtActivity.this, 5);
                                lp.topMargin = DeviceInfoUtils.fromDipToPx(
                                        EditUserBeGoodAtActivity.this, 5);
                                lp.bottomMargin = DeviceInfoUtils.fromDipToPx(
                                        EditUserBeGoodAtActivity.this, 5);

                                TextView view = new TextView(
                                        EditUserBeGoodAtActivity.this);
                                view.setText(user);
                                view.setSelected(true);
                                view.setTextColor(getResources().getColor(
                                        R.color.text_white));
                                view.setBackgroundResource(R.drawable.tag_bg_selected);
                                view.setGravity(Gravity.CENTER);
                                view.setPadding(DeviceInfoUtils.fromDipToPx(
                                        EditUserBeGoodAtActivity.this, 5),
                                        DeviceInfoUtils.fromDipToPx(
                                                EditUserBeGoodAtActivity.this,
                                                5), DeviceInfoUtils
                                                .fromDipToPx(
                                                        EditUserBeGoodAtActivity.this,
                                                        5), DeviceInfoUtils
                                                .fromDipToPx(
                                                        EditUserBeGoodAtActivity.this,
                                                        5));
                                // Appended after the loaded tags. No tag index is set, so the
                                // listener below toggles by v.isSelected() instead of looking the
                                // view up by position.
                                mFlowLayout_input.addView(view, lp);

                                view.setOnClickListener(new OnClickListener() {
                                    public void onClick(View v) {

                                        // Toggles the look and keeps mSelectDescribeTag in step,
                                        // the same way as for the loaded custom tags.
                                        if (!(v.isSelected())) {
                                            ((TextView) v)
                                                    .setTextColor(getResources()
                                                            .getColor(
                                                                    R.color.text_white));
                                            v.setBackgroundResource(R.drawable.tag_bg_selected);
                                            mSelectDescribeTag
                                                    .add(((TextView) v)
                                                            .getText()
                                                            .toString());
                                            v.setSelected(true);
                                        } else {
                                            v.setSelected(false);
                                            ((TextView) v)
                                                    .setTextColor(getResources()
                                                            .getColor(
                                                                    R.color.text_main_light_black));
                                            v.setBackgroundResource(R.drawable.tag_bg_default);
                                            mSelectDescribeTag
                                                    .remove(((TextView) v)
                                                            .getText()
                                                            .toString());
                                        }
                                    }
                                });

                            }
                        }
                    }
                });
    }

    /**
     * Joins mSelectTag with "|": ["0", "2"] gives "0|2" and an empty list gives "". initdata's
     * split reads this same format back.
     */
    private String saveAbility() {
        String selectinfo = "";
        if (mSelectTag.size() > 0) {
            for (int i = 0; i < mSelectTag.size(); i++) {
                if (i == mSelectTag.size() - 1) {
                    selectinfo = selectinfo + mSelectTag.get(i).toString();
                } else {
                    selectinfo = selectinfo + mSelectTag.get(i).toString()
                            + "|";
                }
            }

            return selectinfo;
        }
        return selectinfo;
    }

    /**
     * Joins mSelectDescribeTag with ",": ["java", "ui"] gives "java,ui". The dialog refuses
     * commas, so a tag never splits into two on reading.
     */
    private String saveSkillDescribe() {
        String selectinfo = "";
        if (mSelectDescribeTag.size() > 0) {
            for (int i = 0; i < mSelectDescribeTag.size(); i++) {
                if (i == mSelectDescribeTag.size() - 1) {
                    selectinfo = selectinfo
                            + mSelectDescribeTag.get(i).toString();
                } else {
                    selectinfo = selectinfo
                            + mSelectDescribeTag.get(i).toString() + ",";
                }
            }
            return selectinfo;
        }
        return selectinfo;
    }

    /**
     * Leaving with back never calls setResult, so the caller gets RESULT_CANCELED and no extras.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the Umeng analytics page session opened in onResume; the two calls must stay
        // paired.
        MobclickAgent.onPause(EditUserBeGoodAtActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(EditUserBeGoodAtActivity.this);
    }

    /**
     * Starts this screen for a result. The caller gets the "ability" and "skill_describe" extras
     * in onActivityResult, matched by requestcode.
     */
    public static void startActivity(Activity context,MyUserInfoEdit info,int requestcode){
        Intent it=new Intent();
        it.putExtra("info", info);
        it.setClass(context, EditUserBeGoodAtActivity.class);
        context.startActivityForResult(it,requestcode);
    }
}
