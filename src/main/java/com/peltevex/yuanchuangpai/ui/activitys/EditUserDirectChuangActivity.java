/*
 * Lets the user pick industry tags and returns the picks as a "|"-separated index string.
 * initContentView loads shared lists through PublicDataUtil.init and reads a PersonInfoEditBean
 * from the "info" extra. initdata then marks which entries of PublicDataUtil.bean.getIndustry()
 * appear in that bean's stored indices and seeds mSelectTag with them. initAbility renders one
 * clickable TextView per entry in a FlowLayout, and each click toggles both the view's look and
 * its index in mSelectTag. The title's save button joins mSelectTag into the "industry" result
 * extra and finishes.
 */
package com.peltevex.yuanchuangpai.ui.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.http.LoadControler;
import com.umeng.analytics.MobclickAgent;
import com.peltevex.android.lib.commons.DeviceInfoUtils;
import com.peltevex.android.lib.commons.view.FlowLayout;
import com.peltevex.yuanchuangpai.BaseActivity;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.MyUserInfoEdit;
import com.peltevex.yuanchuangpai.beans.PersonInfoEditBean;
import com.peltevex.yuanchuangpai.beans.RoleAbilityBean;
import com.peltevex.yuanchuangpai.common.PublicDataUtil;

import java.util.ArrayList;
import java.util.List;

public class EditUserDirectChuangActivity extends BaseActivity {

    private String TAG = "AddUserProjectExperienceActivity";

    private LoadControler mLoadControler = null;

    private FlowLayout mFlowLayout;// 选择了标签展示的控件
    private List<String> mSelectTag = new ArrayList<String>();// 选中的标签集合

    private PersonInfoEditBean info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_chuangye_fangxiang);
        PublicDataUtil.init(this);
        // info must be non-null, because initdata calls info.getIndustry() without a check.
        info = (PersonInfoEditBean) getIntent().getSerializableExtra("info");
        initdata(info);

    }

    @Override
    protected void initTitle() {
        mTitleTextView.setText("关注方向");
        mTitleLeftImageBtn.setVisibility(View.VISIBLE);
        mTitleRightBtn.setVisibility(View.VISIBLE);
        mTitleRightBtn.setText("保存");
        mTitleRightBtn.setOnClickListener(this);

    }

    private void initdata(PersonInfoEditBean info) {
        mSelectTag.clear();

        // One RoleAbilityBean is built per industry name, with its index equal to the name's
        // position in the shared list.
        List<String> list = PublicDataUtil.bean.getIndustry();
        List<RoleAbilityBean> industrys = new ArrayList<RoleAbilityBean>();
        if (!TextUtils.isEmpty(info.getIndustry())) {
            // With a stored value such as "2|5", entries 2 and 5 are flagged selected and "2" and
            // "5" are seeded into mSelectTag without duplicates, so saving unchanged returns the
            // same indices; each non-empty piece must be a decimal integer or Integer.parseInt
            // throws.
            String[] industry = info.getIndustry().split("\\|");
            for (int i = 0; i < list.size(); i++) {
                RoleAbilityBean bean = new RoleAbilityBean();
                bean.setIndex(i);
                bean.setName(list.get(i));
                for (int j = 0; j < industry.length; j++) {
                    if (!TextUtils.isEmpty(industry[j])) {
                        if (Integer.parseInt(industry[j]) == i) {
                            if (!mSelectTag.contains(industry[j])) {
                                mSelectTag.add(industry[j]);
                            }
                            bean.setIssecected(true);
                            // Stopping at the match keeps the flag true; without the break, a
                            // later non-matching entry would reset it to false.
                            break;
                        } else {
                            bean.setIssecected(false);
                        }
                    }
                }
                industrys.add(bean);
            }
        } else {
            for (int i = 0; i < list.size(); i++) {
                RoleAbilityBean bean = new RoleAbilityBean();
                bean.setIndex(i);
                bean.setName(list.get(i));
                bean.setIssecected(false);
                industrys.add(bean);
            }
        }

        initAbility(industrys);
    }

    /**
     * Scratch flag reused on each pass of initAbility's loop to carry the bean's selection onto
     * the view's selected state.
     */
    boolean isselect = false;

    /**
     * 初始化标签数据
     */
    private void initAbility(List<RoleAbilityBean> ability) {

        mFlowLayout = (FlowLayout) findViewById(R.id.flowlayout);
        // A single params object with 5dp margins on every side is shared by all tag views.
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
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

            view.setPadding(DeviceInfoUtils.fromDipToPx(this, 8),
                    DeviceInfoUtils.fromDipToPx(this, 5),
                    DeviceInfoUtils.fromDipToPx(this, 8),
                    DeviceInfoUtils.fromDipToPx(this, 5));
            mFlowLayout.addView(view, lp);

            // 设置选中状态
            mFlowLayout.getChildAt(i).setTag(i);
            mFlowLayout.getChildAt(i).setSelected(isselect);

            // Runs on every pass but always targets child 0, so the first industry entry is hidden
            // and cannot be clicked here; it can still be in mSelectTag if the stored value
            // included index 0.
            mFlowLayout.getChildAt(0).setVisibility(View.GONE);

            mFlowLayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This i shadows the loop index; the view's tag supplies its position.
                    // Toggling adds or removes the index string, so mSelectTag keeps click order,
                    // e.g. clicking 4 then 1 gives ["4","1"].
                    int i = (Integer) v.getTag();
                    if (!mFlowLayout.getChildAt(i).isSelected()) {
                        mFlowLayout.getChildAt(i).setSelected(true);
                        ((TextView) v).setTextColor(getResources().getColor(R.color.text_white));

                        v.setBackgroundResource(R.drawable.tag_bg_selected);
                        mSelectTag.add(String.valueOf(i));
                    } else {
                        mFlowLayout.getChildAt(i).setSelected(false);
                        ((TextView) v).setTextColor(getResources().getColor(R.color.text_main_light_black));

                        v.setBackgroundResource(R.drawable.tag_bg_default);
                        mSelectTag.remove(String.valueOf(i));
                    }
                }
            });

        }

    }

    /**
     * 保存选中的标签
     */
    private String saveAbility() {
        // Joins the tags in list order with "|" between them, e.g. ["4","1"] gives "4|1" and an
        // empty list gives "", the same format initdata splits.
        String selectinfo = "";
        if (mSelectTag.size() > 0) {
            for (int i = 0; i < mSelectTag.size(); i++) {
                if (i == mSelectTag.size() - 1) {
                    selectinfo += (mSelectTag.get(i));
                } else {
                    selectinfo += (mSelectTag.get(i) + "|");
                }
            }
            return selectinfo;
        }
        return selectinfo;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_right_btn:
                // Leaving by back sets no result, so only this button returns RESULT_OK with the
                // "industry" extra.
                Intent intent = new Intent();
                intent.putExtra("industry", saveAbility());
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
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

    /**
     * Puts info under "info", the key initContentView reads back, and starts this screen for a
     * result under requestcode.
     */
    public static void startActivity(Activity context,MyUserInfoEdit info,int requestcode){
        Intent it=new Intent();
        it.putExtra("info", info);
        it.setClass(context, EditUserDirectChuangActivity.class);
        context.startActivityForResult(it,requestcode);
    }
}
