/*
 * Renders an editable profile form and acts as the view half of PersonInfoEdPresenter. onCreate
 * finds every view, wires the click listeners, and then hands the launch Intent to the presenter.
 * The presenter fills the form through the IPersonDetail setters below, and this class forwards
 * clicks, popup picks, activity results and the save request back to it. The gender field is
 * shared between the presenter's setUser_sex, the sex dialog and the save handler. One
 * SelectPopupWindow serves four picker rows, and a scroll listener fades the title bar as the
 * header scrolls away.
 */
package com.peltevex.yuanchuangpai.ui.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.peltevex.android.lib.commons.DeviceInfoUtils;
import com.peltevex.android.lib.commons.view.FlowLayout;
import com.peltevex.android.lib.commons.view.StickyScrollView;
import com.peltevex.android.lib.commons.view.ViewFinder;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.ExperienceResultBean;
import com.peltevex.yuanchuangpai.common.OnOneOffClickListener;
import com.peltevex.yuanchuangpai.common.PublicDataUtil;
import com.peltevex.yuanchuangpai.ui.activitys.tabpartner.IPersonDetail;
import com.peltevex.yuanchuangpai.ui.activitys.tabpartner.PersonInfoEdPresenter;
import com.peltevex.yuanchuangpai.ui.views.PublicDialog;
import com.peltevex.yuanchuangpai.ui.views.SelectPopupWindow;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;
import com.peltevex.yuanchuangpai.utils.Dialog;
import com.peltevex.yuanchuangpai.utils.ScrollUtils;

import java.util.List;

public class PersonalInfoEditingActivity extends FragmentActivity implements IPersonDetail, View.OnClickListener {
    private ViewFinder mFinder;
    /**
     * A single popup is created in process() and reused by the skill, purpose, expected-return and
     * work-time rows; its picks all arrive in itemsOnClick.
     */
    private SelectPopupWindow menuWindow;
    private TextView tv_gender, tv_wechat, tv_condition, tv_purpose, tv_worktime;
    private int gender = 0;// 默认不选 1 男 2 女
    private LinearLayout ll_sex, ll_condition, ll_purpose, ll_worktime;
    private LinearLayout ll_updatepic;
    private StickyScrollView scrollView;
    private TextView tv_back;
    private TextView tv_title;
    private TextView tv_save;
    private DisplayImageOptions options1;
    private RelativeLayout rl_top;
    private View view_line_top;
    private ImageView iv_user_icon;
    /**
     * The two base colours and lineBaseColor are resolved once in process() so the scroll listener
     * can recompute alpha-blended backgrounds on every scroll event without resource lookups.
     */
    private int baseColor_balck;
    private int baseColor_white;
    private int lineBaseColor;
    private TextView tv_male;
    private TextView tv_female;
    private View profile_background;
    /**
     * Created lazily in process(); every click case and view callback dereferences it, so nothing
     * may reach the presenter before onCreate has run process().
     */
    private PersonInfoEdPresenter presenter;
    private View ll_nick_name;
    private EditText tv_nick_name;
    private View ll_area;
    private TextView tv_area;
    private View ll_hometown;
    private TextView tv_hometown;
    private View ll_my_good;
    private TextView tv_mygood;
    private View ll_real_name;
    private EditText tv_real_name;
    private View ll_brithday;
    private TextView tv_brithday;
    private View ll_person_desc;
    private TextView tv_person_desc;
    private TextView tv_work_experience_count;
    private View ll_work_container;
    private TextView tv_work_exp;
    private TextView tv_school_experience_count;
    private View ll_school_container;
    private TextView tv_school_exp;
    private View ll_goods;
    private View tv_good_area;
    private FlowLayout flowlayout_good_container;
    private View ll_forword;
    private View tv_forword_area;
    private FlowLayout flowlayout_forword_container;
    private FrameLayout fl_progressbar;
    private TextView tv_change_photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.edit_mycount_info);
        // Registers this instance in the application-wide activitys collection; nothing in this
        // class removes it.
        MyApplication.activitys.add(this);
        mFinder = new ViewFinder(this);
        initViews();
        setViewsLinister();
        process();
    }

    /**
     * Every lookup goes through mFinder and is cast to the type the rest of the class uses. If the
     * layout's widget types change, the casts here throw ClassCastException at startup.
     */
    private void initViews() {
        tv_gender = (TextView) mFinder.find(R.id.tv_gender);
        ll_sex = (LinearLayout) mFinder.find(R.id.ll_sex);
        tv_wechat = (TextView) mFinder.find(R.id.tv_wechat);
        ll_condition = (LinearLayout) mFinder.find(R.id.ll_condition);
        tv_condition = (TextView) mFinder.find(R.id.tv_condition);
        tv_purpose = (TextView) mFinder.find(R.id.tv_purpose);
        tv_worktime = (TextView) mFinder.find(R.id.tv_worktime);
        ll_worktime = (LinearLayout) mFinder.find(R.id.ll_worktime);
        ll_purpose = (LinearLayout) mFinder.find(R.id.ll_purpose);
        ll_updatepic = (LinearLayout) mFinder.find(R.id.ll_updatepic);
        scrollView = (StickyScrollView) mFinder.find(R.id.contant);
        tv_back = (TextView) mFinder.find(R.id.tv_back);
        tv_title = (TextView) mFinder.find(R.id.tv_title);
        tv_save = (TextView) mFinder.find(R.id.tv_save);
        rl_top = (RelativeLayout) mFinder.find(R.id.rl_top);
        view_line_top = mFinder.find(R.id.view_line_top);
        iv_user_icon = (ImageView) mFinder.find(R.id.iv_user_icon_icon);
        tv_male = (TextView) mFinder.find(R.id.tv_male);
        tv_female = (TextView) mFinder.find(R.id.tv_female);
        profile_background = mFinder.find(R.id.profile_background);
        ll_nick_name = mFinder.find(R.id.ll_nick_name);
        tv_nick_name = (EditText) mFinder.find(R.id.tv_nick_name);
        ll_area = mFinder.find(R.id.ll_area);
        tv_area = (TextView) mFinder.find(R.id.tv_area);
        ll_hometown = mFinder.find(R.id.ll_hometown);
        tv_hometown = (TextView) mFinder.find(R.id.tv_hometown);
        ll_my_good = mFinder.find(R.id.ll_my_good);
        tv_mygood = (TextView) mFinder.find(R.id.tv_mygoods);
        ll_real_name = mFinder.find(R.id.ll_real_name);
        tv_real_name = (EditText) mFinder.find(R.id.tv_real_name);
        ll_brithday = mFinder.find(R.id.ll_brithday);
        tv_brithday = (TextView) mFinder.find(R.id.tv_brithday);
        ll_person_desc = mFinder.find(R.id.ll_person_desc);
        tv_person_desc = (TextView) mFinder.find(R.id.tv_person_desc);
        tv_work_experience_count = (TextView) mFinder.find(R.id.tv_work_experience_count);
        ll_work_container = mFinder.find(R.id.ll_work_container);
        tv_work_exp = (TextView) mFinder.find(R.id.tv_work_exp);
        tv_school_experience_count = (TextView) mFinder.find(R.id.tv_school_experience_count);
        ll_school_container = mFinder.find(R.id.ll_school_container);
        tv_school_exp = (TextView) mFinder.find(R.id.tv_school_exp);
        ll_goods = mFinder.find(R.id.ll_goods);
        tv_good_area = mFinder.find(R.id.tv_good_area);
        flowlayout_good_container = (FlowLayout) mFinder.find(R.id.flowlayout_good_container);
        ll_forword = mFinder.find(R.id.ll_forword);
        tv_forword_area = mFinder.find(R.id.tv_forword_area);
        flowlayout_forword_container = (FlowLayout) mFinder.find(R.id.flowlayout_forword_container);
        fl_progressbar = (FrameLayout) mFinder.find(R.id.fl_progressbar);
        tv_change_photo = (TextView) mFinder.find(R.id.tv_user_info);
    }

    /**
     * Every row routes to the shared onClick switch except the save button. That button uses
     * oneOffClickListener, a field initialised before onCreate runs, so it is already non-null
     * here.
     */
    private void setViewsLinister() {
        ll_sex.setOnClickListener(this);
        ll_condition.setOnClickListener(this);
        ll_worktime.setOnClickListener(this);
        ll_purpose.setOnClickListener(this);
        ll_updatepic.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        tv_save.setOnClickListener(oneOffClickListener);

        iv_user_icon.setOnClickListener(this);
        tv_male.setOnClickListener(this);
        tv_female.setOnClickListener(this);
        ll_nick_name.setOnClickListener(this);
        ll_area.setOnClickListener(this);
        ll_hometown.setOnClickListener(this);
        ll_my_good.setOnClickListener(this);
        ll_real_name.setOnClickListener(this);
        ll_brithday.setOnClickListener(this);
        ll_person_desc.setOnClickListener(this);
        tv_work_exp.setOnClickListener(this);
        tv_school_exp.setOnClickListener(this);
        ll_goods.setOnClickListener(this);
        ll_forword.setOnClickListener(this);
        tv_change_photo.setOnClickListener(this);

    }

    private void process() {
        if( presenter == null ){
            presenter = new PersonInfoEdPresenter(this, this);
        }
        // The Intent is handed over unchanged; how it is read is left to
        // PersonInfoEdPresenter.init.
        presenter.init(getIntent());

        // itemsOnClick is an instance field initialiser, so it already exists when the popup is
        // built here and is never passed as null.
        menuWindow = new SelectPopupWindow(PersonalInfoEditingActivity.this, itemsOnClick);

        // The nickname and real-name edit texts get the same helper with the values 14 and 10 and
        // their own labels.
        ActivityUtils.onChangeListener(this, tv_nick_name, 14, true, "昵称");
        ActivityUtils.onChangeListener(this, tv_real_name, 10, true, "名字");
        baseColor_balck = getResources().getColor(android.R.color.black);
        baseColor_white = getResources().getColor(android.R.color.white);
        // The initial bar colour is black at 0.2 alpha, the same value the scroll listener
        // restores when the page is back at the top.
        rl_top.setBackgroundColor(ScrollUtils.getColorWithAlpha(0.2F, baseColor_balck));
        lineBaseColor = getResources().getColor(R.color.divide__h_line_color);

        scrollView.setOnScrollChangedListener(new StickyScrollView.OnScrollChangedListener() {

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // Both positions are absolute screen coordinates, so the comparison below holds
                // regardless of the scroll view's own offset.
                int[] location = new int[2];
                rl_top.getLocationOnScreen(location);
                int topLocation = location[1];

                int[] location2 = new int[2];
                iv_user_icon.getLocationOnScreen(location2);
                int iconLocation = location2[1];
                // once the avatar scrolls under the title bar, switch the bar to its opaque style
                if (iconLocation < topLocation) {
                    view_line_top.setVisibility(View.VISIBLE);
                    tv_title.setTextColor(getResources().getColor(R.color.text_red));
                    tv_save.setTextColor(getResources().getColor(R.color.text_red));
                } else {
                    view_line_top.setVisibility(View.GONE);
                    tv_title.setTextColor(getResources().getColor(android.R.color.white));
                    tv_save.setTextColor(getResources().getColor(android.R.color.white));
                }
                // Alpha grows linearly with scroll distance over the bar height plus the header
                // background height plus the bar's screen top, capped at 1. For example, with a
                // bar of 150, a background of 450 and a top of 0, the span is 600: t=300 gives 0.5
                // over white, and t=900 gives min(1, 1.5)=1.
                int topAllHeight = rl_top.getHeight() + profile_background.getHeight() + topLocation;
                float alpha = Math.min(1, (float) t / topAllHeight);
                // At exactly zero scroll the bar switches back to translucent black at 0.2 instead
                // of fully transparent white, matching the colour set in process().
                if (alpha == 0) {
                    alpha = 0.2f;
                    rl_top.setBackgroundColor(ScrollUtils.getColorWithAlpha(alpha, baseColor_balck));
                } else {
                    rl_top.setBackgroundColor(ScrollUtils.getColorWithAlpha(alpha, baseColor_white));
                }
                // The divider line always uses the alpha just computed, including the 0.2
                // substituted at the top.
                view_line_top.setBackgroundColor(ScrollUtils.getColorWithAlpha(alpha, lineBaseColor));
            }
        });

    }

    @Override
    public void onClick(View v) {
        // tv_back goes through onBackPressed, so leaving by the on-screen button also asks for
        // confirmation.
        switch (v.getId()) {
        // 返回
        case R.id.tv_back:
            onBackPressed();
            break;

        // The avatar image, its "change" text and the ll_updatepic row share the same handler.
        case R.id.iv_user_icon_icon:
        case R.id.tv_user_info:
            presenter.setImage(null, iv_user_icon, false);
            break;
        case R.id.tv_male:
            presenter.maleSelected();
            break;
        case R.id.tv_female:
            presenter.femaleSelected();
            break;
        case R.id.ll_updatepic:
            presenter.setImage(null, iv_user_icon, false);
            break;
        case R.id.ll_area:
            presenter.openLocaOption(tv_area);
            break;
        case R.id.ll_hometown:
            presenter.openLocaOption(tv_hometown);
            break;
        case R.id.ll_brithday:
            presenter.setAgeOfYear(tv_brithday);
            break;
        // 性别
        case R.id.ll_sex:
            // The dialog result decides gender by containment: any result containing 男 stores 1
            // and anything else stores 2. The value stays in the field until the save handler
            // reads it.
            String[] genders = new String[] { "男", "女" };
            Dialog.showDialogList(PersonalInfoEditingActivity.this, genders, new Dialog.DialogItemClickListener() {

                @Override
                public void confirm(String result) {
                    tv_gender.setText(result);
                    if (result.contains("男")) {
                        gender = 1;
                    } else {
                        gender = 2;
                    }
                }
            });
            break;
        case R.id.ll_person_desc:
            // 120 is passed along with the target text view; what the presenter does with it is
            // decided there.
            presenter.setPesonDesc(tv_person_desc, 120);
            break;
        // 我的本领
        case R.id.ll_my_good:
            // Each picker row first closes the soft keyboard, then shows the shared popup anchored
            // at the bottom, then loads that row's list and tags it with the row's id so
            // itemsOnClick can route the pick.
            DeviceInfoUtils.closeSoftKeyboard(PersonalInfoEditingActivity.this, tv_mygood);
            menuWindow.showAtLocation((View) findViewById(R.id.ll_my_good), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            List<String> mlist = PublicDataUtil.bean.getRole_type_short();
            // Only the skill row preselects an entry, taken from the application's stored role
            // type; the other pickers start at index 0.
            int index = MyApplication.getInstance().getRoletype();
            menuWindow.setUpDataRoletype(mlist, index, null, R.id.ll_my_good);
            break;
        // 目的
        case R.id.ll_purpose:
            DeviceInfoUtils.closeSoftKeyboard(PersonalInfoEditingActivity.this, tv_purpose);
            menuWindow.showAtLocation((View) findViewById(R.id.ll_purpose), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            List<String> mlist2 = PublicDataUtil.bean.getWork_mode();
            menuWindow.setUpDataRoletype(mlist2, 0, null, R.id.ll_purpose);
            break;
        // 期望回报
        case R.id.ll_condition:
            DeviceInfoUtils.closeSoftKeyboard(PersonalInfoEditingActivity.this, tv_condition);
            menuWindow.showAtLocation((View) findViewById(R.id.ll_condition), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            List<String> mlist3 = PublicDataUtil.bean.getHope_repay();
            menuWindow.setUpDataRoletype(mlist3, 0, null, R.id.ll_condition);
            break;
        case R.id.ll_forword:
            presenter.addDirect();
            break;
        case R.id.ll_worktime:
            DeviceInfoUtils.closeSoftKeyboard(PersonalInfoEditingActivity.this, tv_worktime);
            menuWindow.showAtLocation((View) findViewById(R.id.ll_worktime), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            List<String> mlistTime = PublicDataUtil.bean.getWork_year();
            // Work time uses setUpDataWorkTime, while the other three rows use setUpDataRoletype.
            menuWindow.setUpDataWorkTime(mlistTime, 0, null, R.id.ll_worktime);
            break;
        case R.id.ll_goods:
            presenter.addGoods();
            break;
        case R.id.tv_work_exp:
            presenter.addWorkExp();
            break;
        case R.id.tv_school_exp:
            presenter.addSchoolExp();
            break;
        default:
            break;
        }
    }

    /**
     * The popup is dismissed before the selection is read. The switch uses the same row ids that
     * onClick passes as the last argument when filling the popup, so a new picker row needs a
     * matching case here.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            menuWindow.dismiss();
            ExperienceResultBean selected = menuWindow.getCurrentNameY();
            switch (selected.getId()) {
            case R.id.ll_my_good:
                presenter.getmyRoletype(selected);
                break;
            case R.id.ll_purpose:
                presenter.getmyWorkMode(selected);
                break;
            case R.id.ll_condition:
                presenter.getmyHopeRepay(selected);
                break;
            case R.id.ll_worktime:
                presenter.getmyWorkTime(selected);
                break;
            default:
                break;
            }
        }

    };

    @Override
    public void setTextView(TextView textView, String text) {
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
    }

    /**
     * The save button alone uses this listener type instead of the activity's onClick switch.
     */
    OnOneOffClickListener oneOffClickListener = new OnOneOffClickListener() {

        @Override
        public void onOneClick(View v) {
            switch (v.getId()) {
            case R.id.tv_save:
                // The nickname and real name come from the edit texts as typed, and wechat is read
                // from a TextView that only setWeChat writes to.
                String nick_name = tv_nick_name.getText().toString();
                String real_name = tv_real_name.getText().toString();
                String wechat = tv_wechat.getText().toString();
                // gender holds the loaded gender, or what was picked since (ll_sex dialog, 男/女).
                presenter.saveDate(nick_name, real_name, wechat, gender);

                break;
            default:
                break;
            }
        }

    };

    @Override
    public void setView_isShow(View view, boolean isShow) {
        // Shared helper for the presenter: the view is either VISIBLE or GONE, never INVISIBLE, so
        // a hidden view takes no layout space.
        view.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setUser_icon(String icon_str) {
        // Loading the avatar URL string is delegated back to the presenter with the final argument
        // true, whereas the click cases pass null and false.
        presenter.setImage(icon_str, iv_user_icon, true);
    }

    @Override
    public void setUser_sex(int user_sex) {
        // The raw value is stored for saving, but the label is binary: 1 shows 男 and any other
        // value, including 0, shows 女.
        gender = user_sex;
        if (user_sex == 1) {
            tv_gender.setText("男");
        } else {
            tv_gender.setText("女");
        }
    }

    @Override
    public void setUser_nick(String nick_name) {
        setTextView(tv_nick_name, nick_name);
    }

    @Override
    public void setCurrent_address(String current_address) {
        setTextView(tv_area, current_address);
    }

    @Override
    public void setOrigin_address(String origin_address) {
        setTextView(tv_hometown, origin_address);
    }

    @Override
    public void setMy_goods(String my_goods) {
        setTextView(tv_mygood, my_goods);
    }

    @Override
    public void setReal_name(String real_name) {
        setTextView(tv_real_name, real_name);
    }

    @Override
    public void setAge_brith(String age_brith) {
        setTextView(tv_brithday, age_brith);
    }

    @Override
    public void setUser_personDesc(String personDesc) {
        setTextView(tv_person_desc, personDesc);
    }

    @Override
    public void setAllWorkExperienceView_isShow(boolean isShow) {

    }

    @Override
    public void setWorkExperience_container_isShow(boolean isShow) {
        // The work and school containers are handed to the presenter through the getters below,
        // and these setters only toggle their visibility.
        ll_work_container.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setWorkExperience_count(String count) {
        setTextView(tv_work_experience_count, count);
    }

    @Override
    public View getWorkExperience_container() {
        return ll_work_container;
    }

    @Override
    public void setAllSchoolExperienceView_isShow(boolean isShow) {

    }

    @Override
    public void setSchoolExperience_count(String count) {
        setTextView(tv_school_experience_count, count);
    }

    @Override
    public void setSchoolExperience_container_isShow(boolean isShow) {
        ll_school_container.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public View getSchoolExperience_container() {
        return ll_school_container;
    }

    @Override
    public void setAllGoodsView_isShow(boolean isShow) {

    }

    @Override
    public void setGoods_container_isShow(boolean isShow) {
        // The tag container and its placeholder text are shown mutually exclusively: true shows
        // the tags and hides the placeholder, and false does the reverse.
        flowlayout_good_container.setVisibility(isShow ? View.VISIBLE : View.GONE);
        tv_good_area.setVisibility(!isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public FlowLayout getAttention_container() {
        return flowlayout_forword_container;
    }

    @Override
    public void setAllAttentionView_isShow(boolean isShow) {

    }

    @Override
    public void setAttention_container_isShow(boolean isShow) {
        // Same exclusive toggle as setGoods_container_isShow, applied to the forword container and
        // its placeholder.
        flowlayout_forword_container.setVisibility(isShow ? View.VISIBLE : View.GONE);
        tv_forword_area.setVisibility(!isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public FlowLayout getGoods_container() {
        return flowlayout_good_container;
    }

    @Override
    public void setProgressbar_isShow(boolean isShow) {
        // The progress overlay is controlled only by the presenter through this setter.
        fl_progressbar.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handled entirely by the presenter, after the superclass so fragments also
        // receive them.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setPerfileHeadView(Bitmap bitmap) {
    }

    @Override
    public void setWorkTime_count(String text) {
        setTextView(tv_worktime, text);
    }

    @Override
    public void setWorkMode(String text) {
        setTextView(tv_purpose, text);
    }

    @Override
    public void setHopeRepay(String text) {
        setTextView(tv_condition, text);
    }

    @Override
    public void setWeChat(String text) {
        setTextView(tv_wechat, text);
    }

    @Override
    public void onBackPressed() {
        PublicDialog dialog = new PublicDialog(this, "是否放弃资料编辑？", R.string.dialog_btn_continuedit, R.string.dialog_btn_fangqi);
        dialog.show();
        dialog.setOnButtonClickListener(new PublicDialog.OnButtonClickListener() {

            @Override
            public void onRightClick() {
                dialog.dismiss();
                // The presenter is notified before finish() so it can act while the activity still
                // exists.
                presenter.pressBack();
                new Intent();
                finish();
            }

            @Override
            public void onLeftClick() {
                dialog.dismiss();
            }
        });

    }
}
