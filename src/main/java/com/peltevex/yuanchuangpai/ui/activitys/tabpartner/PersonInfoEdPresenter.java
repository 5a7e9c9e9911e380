/*
 * Drives a profile-editing screen: it loads the user's editable profile from the server, shows it
 * through the IPersonDetail view, lets pickers, popups and child activities change the held
 * PersonInfoEditBean, and posts the whole bean back on save. All network replies go through one
 * shared listener that switches on the action id: 0 is the initial load, 1 is an upload-token
 * fetch and 2 is the save. When a new avatar was picked, saving becomes a chain of token fetch,
 * then Qiniu upload, then save with the new image URL. The loaded bean is shared state, so most
 * edit methods only work after the load has succeeded. setImage and setAgeOfYear bind the views
 * that later activity results write into.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabpartner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.http.LoadControler;
import com.android.http.RequestManager;
import com.android.http.RequestMap;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.peltevex.android.lib.commons.DateUtils;
import com.peltevex.android.lib.commons.DeviceInfoUtils;
import com.peltevex.android.lib.commons.FileUtils;
import com.peltevex.android.lib.commons.StringUtils;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.android.lib.commons.view.ViewFinder;
import com.peltevex.android.lib.commons.view.citypick.CityPicker;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.ExperienceResultBean;
import com.peltevex.yuanchuangpai.beans.ICompany;
import com.peltevex.yuanchuangpai.beans.PersonInfoEditBean;
import com.peltevex.yuanchuangpai.beans.QiNiuToken;
import com.peltevex.yuanchuangpai.beans.CityInfo;
import com.peltevex.yuanchuangpai.beans.response.ISchool;
import com.peltevex.yuanchuangpai.beans.response.PersonInfoEdModle;
import com.peltevex.yuanchuangpai.common.AppUtil;
import com.peltevex.yuanchuangpai.common.PublicDataUtil;
import com.peltevex.yuanchuangpai.photo.MultiImageSelectorActivity;
import com.peltevex.yuanchuangpai.ui.activitys.AddUserSchoolExperienceActivity;
import com.peltevex.yuanchuangpai.ui.activitys.AddUserWorkExperienceActivity;
import com.peltevex.yuanchuangpai.ui.activitys.EditUserBeGoodAtActivity;
import com.peltevex.yuanchuangpai.ui.activitys.EditUserBirthAgeActivity;
import com.peltevex.yuanchuangpai.ui.activitys.EditUserDirectChuangActivity;
import com.peltevex.yuanchuangpai.ui.activitys.releaseproject.GoodtypeAdapter;
import com.peltevex.yuanchuangpai.ui.activitys.tabproject.createproject.CityUtil;
import com.peltevex.yuanchuangpai.ui.views.PublicDialog;
import com.peltevex.yuanchuangpai.ui.views.SelectThreePopupWindow;
import com.peltevex.yuanchuangpai.ui.views.TipsDialog;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;
import com.peltevex.yuanchuangpai.utils.Dialog;
import com.peltevex.yuanchuangpai.utils.ReadFromLocalUtils;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PersonInfoEdPresenter {
    /**
     * These request codes drive the switch in onActivityResult.
     */
    private static final int REQUEST_IMAGE = 51;
    private static final int REQUEST_AGE_YEAR = 20;
    private static final int REQUEST_ADD_GOODS = 21;
    private static final int REQUEST_ADD_DIRET = 22;
    private static final int REQUEST_ADD_SCHOOL = 18;
    private static final int REQUEST_MODIFY_SCHOOL = 19;
    private static final int REQUEST_ADD_WORK = 68;
    private static final int REQUEST_MODIFY_WORK = 85;
    /**
     * Result code set on the host activity after a successful save, so the screen that opened it
     * can tell the profile was changed.
     */
    public static final int Result_personINfo = 137;


    /**
     * Opened on the "personalDegree" preferences file; the only write in this class is the
     * "degree" key after a successful save.
     */
    private SharedPreferences sp;

    private IPersonDetail detailView;
    /**
     * Stays null until a load reply with status 1 arrives, and is then replaced wholesale. Most
     * edit methods dereference it without a check, so they must run after the load. saveDate and
     * setPesonDesc are the only ones that test it for null.
     */
    private PersonInfoEditBean personData;
    /**
     * Bound by setAgeOfYear. getAgrOfYear writes into it, so it must be set before a year result
     * is applied.
     */
    private TextView tv_brithday;
    /**
     * Built in setImage and reused when a picked file is previewed, so setImage must run before
     * the image picker returns.
     */
    private DisplayImageOptions options;
    private GoodtypeAdapter projectPartnertypeAdapter;

    private Activity activity;

    private CityPicker citypicker;
    private PopupWindow pop;
    private TipsDialog type_dialog;
    /**
     * One dp converted to pixels; used as the height of the divider views between experience rows.
     */
    private int px_1;
    private SelectThreePopupWindow yearPop;
    /**
     * Handle of the most recent server request, kept so pressBack can cancel it. The Qiniu upload
     * itself is not tracked here.
     */
    private LoadControler loadControler;
    /**
     * Becomes true once a new avatar has been picked; saveDate uses it to choose upload-then-save
     * over a plain save.
     */
    private boolean isUploadUserHeader;
    public String user_id;
    private ImageView imageView;
    /**
     * Paths returned by the image picker; only the first entry is previewed and uploaded.
     */
    private ArrayList<String> mSelectPath;

    /**
     * PublicDataUtil is initialised here because setGoods and the industry result read its shared
     * bean. The view starts with sex value 1 until the loaded gender replaces it.
     */
    public PersonInfoEdPresenter(IPersonDetail detailView, Activity activity) {
        super();
        this.isUploadUserHeader = false;
        this.detailView = detailView;
        this.activity = activity;
        px_1 = ActivityUtils.dip2px(activity, 1);

        sp = MyApplication.context.getSharedPreferences("personalDegree", Context.MODE_PRIVATE);
        PublicDataUtil.init(activity);
        this.detailView.setUser_sex(1);
    }

    /**
     * Maps the picker index to a stored role type: index 6 becomes 10, index 7 stays 7, and any
     * other index becomes index + 1 (index 2 gives 3). The role abilities are cleared because
     * setGoods reads them as indices into a per-role list chosen by roleType - 1, so old indices
     * would point into the wrong list. The static modify flag is set for the skill editor, and the
     * tags are redrawn from the skill descriptions alone.
     */
    public void getmyRoletype(ExperienceResultBean experience) {
        if (experience.getIndex() == 6) {
            personData.setRoleType(10);
            MyApplication.getInstance().setRoletype(10);
        } else if (experience.getIndex() == 7) {
            personData.setRoleType(7);
            MyApplication.getInstance().setRoletype(7);
        } else {
            personData.setRoleType(experience.getIndex() + 1);
            MyApplication.getInstance().setRoletype(experience.getIndex() + 1);
        }
        detailView.setMy_goods(experience.getYear());
        personData.setRoleAbility("");
        modify = true;
        addGoodView(personData.getSkillDescribe());
    }

    /**
     * Work year keeps the raw picker index, while hopeRepay below stores index + 1, so index 0
     * gives workYear 0 but hopeRepay 1.
     */
    public void getmyWorkTime(ExperienceResultBean experience) {
        personData.setWorkYear(experience.getIndex());
        detailView.setWorkTime_count(experience.getYear());
    }

    public void getmyWorkMode(ExperienceResultBean experience) {
        personData.setWorkMode(experience.getIndex());
        detailView.setWorkMode(experience.getYear());
    }

    public void getmyHopeRepay(ExperienceResultBean experience) {
        personData.setHopeRepay(experience.getIndex() + 1);
        detailView.setHopeRepay(experience.getYear());
    }

    /**
     * The intent is not read; this only starts the load.
     */
    public void init(Intent intent) {
        requestData();
    }

    /**
     * Posts the login code, user id, channel and version code with action id 0, so the reply lands
     * in case 0 of the shared listener. The progress indicator stays on until that reply or an
     * error clears it.
     */
    public void requestData() {
        String url = "https://service.appsite.example/user/findEditInfo";
        RequestMap params = new RequestMap();
        params.put("login_code", MyApplication.login_code);
        params.put("user_id", MyApplication.userId);
        params.put("channel", ActivityUtils.getChannel(activity));
        params.put("version", ActivityUtils.getAppVersionCode(activity) + "");
        detailView.setProgressbar_isShow(true);
        loadControler = RequestManager.getInstance().post(url, params, requestListener, 0);
    }

    /**
     * Shared by the load (0), token fetch (1) and save (2) requests; the action id passed to post
     * or get chooses the branch.
     */
    RequestManager.RequestListener requestListener = new RequestManager.RequestListener() {

        @Override
        public void onSuccess(String response, String url, int actionId) {
            switch (actionId) {
                case 0:
                    detailView.setProgressbar_isShow(false);
                    // A null parse, a status other than 1 and a null data object all end in the
                    // same failure toast, and personData is left unchanged.
                    PersonInfoEdModle partnerDetailModle = JSONObject.parseObject(response, PersonInfoEdModle.class);
                    if (partnerDetailModle != null) {
                        if (partnerDetailModle.getStatus() == 1) {
                            // Overwrites any earlier bean, so a reload after edits discards the
                            // local changes.
                            personData = partnerDetailModle.getData();
                            if (personData != null) {
                                handResponse(personData);
                            } else {
                                ToastCustom.makeText(activity, 2, null, "请求失败").show();
                            }
                        } else {
                            ToastCustom.makeText(activity, 2, null, "请求失败").show();
                        }
                    } else {
                        ToastCustom.makeText(activity, 2, null, "请求失败").show();
                    }
                    break;
                case 1:
                    // The token reply's status is a string and must equal "1"; its data field is
                    // the upload token itself.
                    QiNiuToken bean = JSON.parseObject(response, QiNiuToken.class);
                    if (bean != null && bean.getStatus() != null) {
                        Log.e("1", bean.getStatus());
                    }
                    if (bean != null && bean.getStatus() != null && "1".equals(bean.getStatus())) {
                        if (!TextUtils.isEmpty(bean.getData())) {
                            // The same random key names the stored object and builds the public
                            // URL below, so both refer to one file.
                            final String key = FileUtils.getRandomFileName();
                            UploadManager uploadManager = new UploadManager();
                            if (mSelectPath == null || mSelectPath.size() == 0) {
                                return;
                            }
                            // Uploads the first picked file under "user_image_" + key using the
                            // fetched token, with no extra upload options.
                            uploadManager.put(mSelectPath.get(0), "user_image_" + key, bean.getData(),
                                    new UpCompletionHandler() {
                                        @Override
                                        public void complete(String uploadKey, ResponseInfo info,
                                                org.json.JSONObject result) {
                                            // Only a successful upload writes the new URL into the
                                            // bean and continues to the save request. A failure
                                            // hides the progress indicator and stops, so no
                                            // profile data is posted.
                                            if (info.isOK()) {
                                                Log.i("fail", "上传成功");
                                                String mPicUrl = "http://upload.appsite.example/user_image_" + key;
                                                personData.setImagepath(mPicUrl);
                                                upLoadData();
                                                Log.i("ResponseInfo", info.toString());
                                            } else {
                                                Log.i("fail", "上传失败");
                                                ToastCustom.makeText(activity, 2, null, "资料上传失败").show();
                                                detailView.setProgressbar_isShow(false);
                                            }
                                            Log.i("ResponseInfo", info.toString());
                                        }
                                    }, null);
                        } else {
                            detailView.setProgressbar_isShow(false);
                            ToastCustom.makeText(activity, 2, null, "资料上传失败").show();
                        }
                    } else {
                        detailView.setProgressbar_isShow(false);
                        ToastCustom.makeText(activity, 2, null, "资料上传失败").show();
                    }

                    break;
                // Save reply: status 1 stores 40 under "degree", sets Result_personINfo and closes
                // the screen. Any other status shows the server's msg text. A reply that cannot be
                // parsed opens a dialog whose right button calls requestData and whose left button
                // closes the screen.
                case 2:
                    detailView.setProgressbar_isShow(false);
                    JSONObject jobject = JSONObject.parseObject(response);
                    if (jobject != null) {
                        if (jobject.getIntValue("status") == 1) {
                            int degreeInt = Integer.parseInt("40");
                            sp.edit().putInt("degree", degreeInt).commit();
                            ToastCustom.makeText(MyApplication.context, 0, "保存成功",
                                    activity.getResources().getString(R.string.person_data_editor_success)).show();
                            activity.setResult(Result_personINfo);
                            activity.finish();
                        } else {
                            ToastCustom.makeText(MyApplication.context, 0, "保存失败", jobject.getString("msg")).show();
                        }
                    } else {
                        final PublicDialog dialog = new PublicDialog(activity, "没有请求到数据！", R.string.dialog_try_again,
                                R.string.dialog_btn_fangqi);
                        dialog.show();
                        dialog.setOnButtonClickListener(new PublicDialog.OnButtonClickListener() {

                            @Override
                            public void onRightClick() {
                                dialog.dismiss();
                                requestData();
                            }

                            @Override
                            public void onLeftClick() {
                                dialog.dismiss();
                                activity.finish();
                            }
                        });
                    }
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onRequest() {

        }

        @Override
        public void onError(String errorMsg, String url, int actionId) {
            Log.i("TTT", "errorMsg   " + errorMsg);
            detailView.setProgressbar_isShow(false);
            ToastCustom.makeText(activity, 2, null, "资料上传失败,请检查网络").show();
        }
    };

    View.OnClickListener workListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        }
    };

    /**
     * Copies the loaded bean into the view and pushes the role type app-wide. The birthday is a
     * string of Unix seconds, and "0" means no birthday. For example, "646790400" times 1000L
     * gives milliseconds in mid-1990; the yyyy pattern in the device time zone yields 1990, which
     * DateUtils.formatBirthday turns into the label. Multiplying by 1000L makes the product a
     * long, so it cannot overflow int. The tag row lists role-ability texts first, then skill
     * descriptions.
     */
    protected void handResponse(PersonInfoEditBean data) {
        detailView.setWeChat(data.getWeixin());
        detailView.setWorkTime_count(data.getWorkYearText());
        detailView.setWorkMode(data.getWorkModeText());
        detailView.setHopeRepay(data.getHopeRepayText());

        detailView.setUser_icon(data.getImagepath());
        detailView.setUser_sex(data.getGender());
        detailView.setUser_nick(data.getName());
        detailView.setCurrent_address(data.getStateCity());
        detailView.setOrigin_address(data.getHomeStateCity());
        detailView.setMy_goods(data.getRoleTypeText());
        MyApplication.getInstance().setRoletype(data.getRoleType());
        detailView.setReal_name(data.getRealname());

        if (data.getBirthday().equals("0")) {
            detailView.setAge_brith("");
        } else {
            SimpleDateFormat format = new SimpleDateFormat("yyyy");
            int year = Integer.parseInt(format.format(new Date(Integer.parseInt(data.getBirthday()) * 1000L)));
            detailView.setAge_brith(DateUtils.formatBirthday(year));
        }
        detailView.setUser_personDesc(data.getPreAchieve());
        addWorksView(data.getCompanys());
        addSchoolView(data.getSchools());

        List<String> mGoodTags = new ArrayList<String>();
        mGoodTags.addAll(data.getRoleAbilityText());
        mGoodTags.addAll(data.getSkillDescribe());
        addGoodView(mGoodTags);
        addForwordView(data.getIndustryText());
    }

    /**
     * Rebuilds the work rows from scratch on every call. Entries flagged deleted == 1 stay in the
     * list but are skipped and subtracted from the count. For example, three companies with one
     * deleted show "2". A null or empty list hides the container, while a list whose entries are
     * all deleted keeps it shown with a count of "0".
     */
    private void addWorksView(List<ICompany> companys) {
        if (companys != null && companys.size() > 0) {
            detailView.setWorkExperience_container_isShow(true);
            int compSize = companys.size();
            ((ViewGroup) detailView.getWorkExperience_container()).removeAllViews();
            for (int i = 0; i < companys.size(); i++) {
                final ICompany company = companys.get(i);
                if (company.getDeleted() == 1) {
                    compSize--;
                    continue;
                }
                if ( company != null) {
                    View inflate = View.inflate(activity, R.layout.view_edit_works_item, null);
                    TextView tv_work_name = (TextView) inflate.findViewById(R.id.tv_work_name);
                    TextView tv_work_role = (TextView) inflate.findViewById(R.id.tv_work_role);
                    TextView tv_work_time = (TextView) inflate.findViewById(R.id.tv_work_time);
                    // Each of the three fields is hidden when empty, so a company without a
                    // position shows only its name and years.
                    detailView.setTextView(tv_work_name, company.getCompany());
                    detailView.setTextView(tv_work_role, company.getPosition());
                    detailView.setTextView(tv_work_time, company.getWorkYearNum());
                    detailView.setView_isShow(tv_work_name, !StringUtils.isEmpty(company.getCompany()));
                    detailView.setView_isShow(tv_work_role, !StringUtils.isEmpty(company.getPosition()));
                    detailView.setView_isShow(tv_work_time, !StringUtils.isEmpty(company.getWorkYearNum()));
                    ((ViewGroup) detailView.getWorkExperience_container()).addView(inflate);

                    View view = new View(activity);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, px_1);
                    view.setLayoutParams(lp);
                    view.setBackgroundColor(activity.getResources().getColor(R.color.activity_bg));
                    // The divider test uses the list index, which also counts deleted entries, not
                    // the number of rows actually shown.
                    if (i != companys.size() - 1) {
                        ((ViewGroup) detailView.getWorkExperience_container()).addView(view);
                    }
                    inflate.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The row captures its own company object, so edit and delete act on
                            // that exact list element.
                            filterWorkExpPop(company);
                        }
                    });

                }
            }
            detailView.setWorkExperience_count(compSize + "");
        } else {
            detailView.setWorkExperience_container_isShow(false);
        }

    }

    /**
     * Same rebuild and soft-delete counting as addWorksView, but for schools. The time line is
     * built from start and end years, and a divider follows each row unless it is the last list
     * index.
     */
    private void addSchoolView(List<ISchool> schools) {
        if (schools != null && schools.size() > 0) {
            detailView.setSchoolExperience_container_isShow(true);
            int schoolSize = schools.size();
            ((ViewGroup) detailView.getSchoolExperience_container()).removeAllViews();
            for (int i = 0; i < schools.size(); i++) {
                final ISchool school = schools.get(i);
                if (school.getDeleted() == 1) {
                    schoolSize--;
                    continue;
                }
                if ( school != null) {
                    View inflate = View.inflate(activity, R.layout.view_edit_works_item, null);
                    TextView tv_work_name = (TextView) inflate.findViewById(R.id.tv_work_name);
                    TextView tv_work_role = (TextView) inflate.findViewById(R.id.tv_work_role);
                    TextView tv_work_time = (TextView) inflate.findViewById(R.id.tv_work_time);
                    detailView.setTextView(tv_work_name, school.getSchoolName());
                    detailView.setTextView(tv_work_role, school.getEducationText());
                    String end_time = school.getEndYear();
                    // Four end-year values that mean an open end are all shown as 至今. Start "2012"
                    // with end "2016" gives "2012年 ~ 2016年", while start "2012" with end "0" gives
                    // "2012年 ~ 至今".
                    if (end_time.equals("至今") || end_time.equals("至") || end_time.equals("0") || end_time.equals("0年")) {
                        end_time = "至今";
                        detailView.setTextView(tv_work_time, school.getStartYear() + "年" + " ~ " + end_time);
                    } else {
                        detailView.setTextView(tv_work_time, school.getStartYear() + "年" + " ~ " + school.getEndYear()
                                + "年");
                    }

                    ((ViewGroup) detailView.getSchoolExperience_container()).addView(inflate);
                    inflate.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            filterSchExpPop(school);
                        }
                    });

                    View view = new View(activity);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, px_1);
                    view.setLayoutParams(lp);
                    view.setBackgroundColor(activity.getResources().getColor(R.color.divide__h_line_color));
                    if (i != schools.size() - 1) {
                        ((ViewGroup) detailView.getSchoolExperience_container()).addView(view);
                    }
                }

            }
            detailView.setSchoolExperience_count(schoolSize + "");
        } else {
            detailView.setSchoolExperience_container_isShow(false);
        }
    }

    /**
     * Replaces all skill tag chips with one white-text chip per string; the 10-pixel margins are
     * raw pixels, not dp. A null or empty list hides the container instead.
     */
    private void addGoodView(List<String> goodTags) {
        if (goodTags != null && goodTags.size() > 0) {
            detailView.setGoods_container_isShow(true);
            detailView.getGoods_container().removeAllViews();
            for (String string : goodTags) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                TextView tv = new TextView(activity);
                lp.setMargins(10, 10, 10, 10);
                tv.setLayoutParams(lp);
                tv.setText(string);
                tv.setTextSize(13f);
                tv.setGravity(Gravity.CENTER);
                tv.setTextColor(activity.getResources().getColor(android.R.color.white));
                tv.setBackgroundResource(R.drawable.tag_goods_bg);
                detailView.getGoods_container().addView(tv);
            }
        } else {
            detailView.setGoods_container_isShow(false);
        }
    }

    /**
     * Same chip rendering as addGoodView, but for the followed-industry tags; null or empty hides
     * that container.
     */
    private void addForwordView(List<String> forwordTags) {
        if (forwordTags != null && forwordTags.size() > 0) {
            detailView.setAttention_container_isShow(true);
            detailView.getAttention_container().removeAllViews();
            for (String string : forwordTags) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                TextView tv = new TextView(activity);
                lp.setMargins(10, 10, 10, 10);
                tv.setLayoutParams(lp);
                tv.setText(string);
                tv.setTextSize(13f);
                tv.setGravity(Gravity.CENTER);
                tv.setTextColor(activity.getResources().getColor(android.R.color.white));
                tv.setBackgroundResource(R.drawable.tag_goods_bg);
                detailView.getAttention_container().addView(tv);
            }
        } else {
            detailView.setAttention_container_isShow(false);
        }
    }

    /**
     * Only RESULT_OK results are handled. Child activities return a school or company in the
     * "school" or "company" extra, and each case edits the list held in personData in place before
     * redrawing it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ADD_SCHOOL:
                    // Assumes the loaded school list is non-null; the work case below checks its
                    // list first.
                    List<ISchool> iscls = personData.getSchools();
                    iscls.add((ISchool) data.getExtras().get("school"));
                    addSchoolView(iscls);
                    break;
                case REQUEST_MODIFY_SCHOOL:
                    List<ISchool> modity_iscs = personData.getSchools();
                    ISchool isl = (ISchool) data.getExtras().get("school");
                    // Every entry whose id equals the returned one is replaced, not only the first
                    // match.
                    for (int i = 0; i < modity_iscs.size(); i++) {
                        if (modity_iscs.get(i).getId().equals(isl.getId())) {
                            modity_iscs.set(i, isl);
                        }
                    }
                    addSchoolView(modity_iscs);
                    getAgrOfYear(data.getStringExtra("day"), data.getLongExtra("birthday", 0));
                    break;
                case REQUEST_ADD_WORK:
                    List<ICompany> companys = personData.getCompanys();
                    if (companys != null) {
                        companys.add((ICompany) data.getExtras().get("company"));
                        addWorksView(companys);
                    }
                    break;
                case REQUEST_MODIFY_WORK:
                    List<ICompany> comps = personData.getCompanys();
                    ICompany cmp = (ICompany) data.getExtras().get("company");
                    for (int i = 0; i < comps.size(); i++) {
                        if (comps.get(i).getId().equals(cmp.getId()))
                            comps.set(i, cmp);
                    }
                    addWorksView(comps);
                    break;
                case REQUEST_ADD_GOODS:
                    setGoods(data);
                    break;

                // The industry extra is a pipe-separated list of indices into PublicDataUtil's
                // industry list, where empty tokens and "0" are skipped. For example, "|2|5|"
                // splits into "", "2" and "5", which gives the names at indices 2 and 5, and the
                // raw string is stored. An industry of exactly "0", or an empty one, clears the
                // field and hides the tags.
                case REQUEST_ADD_DIRET:
                    String industry = data.getStringExtra("industry");

                    if (!TextUtils.isEmpty(industry)) {

                        Log.e("getIndustry", industry);

                        List<String> listin = PublicDataUtil.bean.getIndustry();

                        String ability_in[] = industry.split("\\|");

                        List<String> abilitys_in = new ArrayList<String>();
                        for (int i = 0; i < ability_in.length; i++) {
                            if (TextUtils.isEmpty(ability_in[i]) || ability_in[i].equals("0")) {
                                continue;
                            }
                            abilitys_in.add(listin.get(Integer.parseInt(ability_in[i])));
                        }

                        if ("0".equals(industry)) {
                            personData.setIndustry("");
                            addForwordView(null);
                        } else {
                            personData.setIndustry(industry);
                            addForwordView(abilitys_in);

                        }
                    } else {
                        personData.setIndustry("");
                        addForwordView(null);
                    }
                    break;
                case REQUEST_AGE_YEAR:
                    String day = data.getStringExtra("day");
                    long birthday = data.getLongExtra("birthday", 0);

                    getAgrOfYear(day, birthday);
                    break;
                // The picked file is only previewed here and flagged for upload; the actual upload
                // waits until saveDate.
                case REQUEST_IMAGE:
                    mSelectPath = data.getStringArrayListExtra("select_result");
                    if (mSelectPath == null || mSelectPath.size() == 0) {
                        return;
                    }
                    String imagePath = "file://" + mSelectPath.get(0);
                    isUploadUserHeader = true;
                    ImageLoader.getInstance().displayImage(imagePath, imageView, options);

                    break;

                default:
                    break;
            }
        }
    }

    /**
     * ability is a pipe-separated list of indices into the tag list for the current role, picked
     * by roleType - 1. For example, roleType 2 with "1|4" reads list 1 and shows its tags 1 and 4.
     * skill_describe is comma-separated free text that is stored as a list and shown after the
     * role tags. Any exception, such as a bad index or number, is only printed, which can leave
     * the bean partly updated and the tags not redrawn.
     */
    public void setGoods(Intent data) {

        try {
            String role_ability = data.getStringExtra("ability");
            String skill_describe = data.getStringExtra("skill_describe");
            List<List<String>> list = PublicDataUtil.bean.getRole_ability();
            List<String> roleTags = list.get(personData.getRoleType().intValue() - 1);

            List<String> abilitys = new ArrayList<String>();
            if (!TextUtils.isEmpty(role_ability)) {
                String ability[] = role_ability.split("\\|");

                for (int i = 0; i < ability.length; i++) {
                    if (TextUtils.isEmpty(ability[i]))
                        continue;
                    abilitys.add(roleTags.get(Integer.parseInt(ability[i])));
                }
                personData.setRoleAbility(role_ability);

            } else {
                personData.setRoleAbility("");
            }
            if (!TextUtils.isEmpty(skill_describe)) {
                String skillability[] = skill_describe.split("\\,");

                List<String> skills = new ArrayList<String>();
                for (int i = 0; i < skillability.length; i++) {
                    if (TextUtils.isEmpty(skillability[i]))
                        continue;
                    abilitys.add(skillability[i]);
                    skills.add(skillability[i]);
                }

                personData.setSkillDescribe(skills);
            } else {
                personData.setSkillDescribe(new ArrayList<String>());

            }

            addGoodView(abilitys);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * day is a year string turned into the display label. The birthday is stored only when it is
     * above 0, so the default 0 from a missing extra keeps the previous value.
     */
    public void getAgrOfYear(String day, long birthday) {
        if (!TextUtils.isEmpty(day)) {
            String year = DateUtils.formatBirthday(Integer.parseInt(day));
            tv_brithday.setText(year);
            if (birthday > 0) {
                personData.setBirthday(String.valueOf(birthday));
            }
        }
    }

    /**
     * Builds a new city popup for the given label and shows it centred over the whole window.
     */
    public void openLocaOption(final TextView tv_area) {// 选择家乡或者当前城市
        DeviceInfoUtils.closeKeyboard(activity);
        filterPop(tv_area);
        pop.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 10);
    }

    /**
     * A new PopupWindow is created on each call. The background drawable together with
     * outside-touchable and focusable lets a touch outside or the back key dismiss it.
     */
    private void filterPop(final TextView view) {
        View filterView = View.inflate(activity, R.layout.view_pop_userinfo, null);
        ViewFinder filterFinder = new ViewFinder(filterView);
        pop = new PopupWindow(activity);
        pop.setAnimationStyle(R.style.PopupAnimation);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setContentView(filterView);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);

        citypicker = (CityPicker) filterFinder.find(R.id.citypicker);

        filterFinder.find(R.id.view).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        filterFinder.find(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        filterFinder.find(R.id.iv_ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Nothing is saved unless the picker has a detail area. The city is looked up by
                // name, and the target view's id decides whether the location ids (tv_hometown) or
                // the current city ids are written.
                if (!TextUtils.isEmpty(citypicker.getDetailArea())) {
                    CityInfo addressCity = ReadFromLocalUtils.getCity(activity, citypicker.getDetailCity());
                    if (view.getId() == R.id.tv_hometown) {
                        personData.setLocationCityId(addressCity.getId()); // 市ID
                        personData.setLocationStateId(addressCity.getState_code()); // 省ID
                    } else {
                        personData.setCityId(addressCity.getId());
                        personData.setStateId(addressCity.getState_code());
                    }
                    CityUtil.init(activity);
                    view.setText(citypicker.getDetailArea());
                }
                pop.dismiss();
            }
        });

    }

    /**
     * The dialog returns the chosen label text. Only a label containing 教育 opens the editor, and
     * any other choice deletes the entry.
     */
    private <T> void filterSchExpPop(final ISchool school) {
        String[] items = new String[]{"编辑教育经历", "删除本条"};

        Dialog.showDialogList(activity, items, new Dialog.DialogItemClickListener() {

            @Override
            public void confirm(String result) {
                if (result.contains("教育")) {
                    modifySchoolExp(school);
                } else {
                    deleteSchExp(school);
                }
            }
        });
    }

    /**
     * Same pattern as filterSchExpPop: a label containing 编辑 edits the entry and any other choice
     * deletes it.
     */
    private void filterWorkExpPop(final ICompany company) {
        String[] items = new String[]{"编辑工作经历", "删除本条"};

        Dialog.showDialogList(activity, items, new Dialog.DialogItemClickListener() {

            @Override
            public void confirm(String result) {
                if (result.contains("编辑")) {
                    modifyExp(company);
                } else {
                    deleteExp(company);
                }
            }
        });
    }

    /**
     * A soft delete: the entry stays in the bean's list with deleted set to 1, so it is still sent
     * on save, and the redraw hides it.
     */
    private void deleteExp(ICompany company) {
        company.setDeleted(1);

        addWorksView(personData.getCompanys());
    }

    private void deleteSchExp(ISchool school) {
        school.setDeleted(1);

        addSchoolView(personData.getSchools());
    }

    /**
     * Gender codes are 1 here and 2 in femaleSelected, written to both the view and the bean.
     */
    public void maleSelected() {
        detailView.setUser_sex(1);
        personData.setGender(1);
    }

    public void femaleSelected() {
        detailView.setUser_sex(2);
        personData.setGender(2);
    }

    /**
     * Binds the avatar view and builds display options that use the default head image while
     * loading, for an empty URI and on failure. With normal true it shows the given URL, or the
     * default image when the URL is empty. With false it clears the previous selection and opens
     * the picker for one image with the camera offered; the result returns as REQUEST_IMAGE.
     */
    public void setImage(String url, ImageView imageView, Boolean normal) {
        this.imageView = imageView;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(AppUtil.getHeadImagNomalBig("0"))
                .showImageForEmptyUri(AppUtil.getHeadImagNomalBig("0"))
                .showImageOnFail(AppUtil.getHeadImagNomalBig("0"))
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true).build();
        if (normal) {
            if (!TextUtils.isEmpty(url)) {
                ImageLoader.getInstance().displayImage(url, imageView,options, new SimpleImageLoadingListener());
            } else{
                imageView.setImageResource(AppUtil.getHeadImagNomalBig("0"));
            }
        } else {
            mSelectPath = new ArrayList<String>();
            Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
            // 是否显示相机
            intent.putExtra("show_camera", true);
            // 最大图片选择数量
            intent.putExtra("max_select_count", 1);
            // 选择模式
            intent.putExtra("select_count_mode", 0);
            // 默认选择
            if (mSelectPath != null && mSelectPath.size() > 0) {
                intent.putExtra("default_list", mSelectPath);
            }
            activity.startActivityForResult(intent, REQUEST_IMAGE);
        }
    }

    /**
     * Add and edit open the same experience activity, and only the request code plus the "info"
     * extra tell them apart. The result is handled in onActivityResult.
     */
    public void addWorkExp() {// 添加工作经历
        Intent intent = new Intent();
        intent.setClass(activity, AddUserWorkExperienceActivity.class);
        activity.startActivityForResult(intent, REQUEST_ADD_WORK);
    }

    public void modifyExp(ICompany company) {
        Intent intent = new Intent();
        intent.putExtra("info", company);
        intent.setClass(activity, AddUserWorkExperienceActivity.class);
        activity.startActivityForResult(intent, REQUEST_MODIFY_WORK);
    }

    public void addSchoolExp() {
        Intent intent = new Intent();
        intent.setClass(activity, AddUserSchoolExperienceActivity.class);
        activity.startActivityForResult(intent, REQUEST_ADD_SCHOOL);
    }

    public void modifySchoolExp(ISchool iSchool) {
        Intent intent = new Intent();
        intent.putExtra("info", iSchool);
        intent.setClass(activity, AddUserSchoolExperienceActivity.class);
        activity.startActivityForResult(intent, REQUEST_MODIFY_SCHOOL);
    }

    /**
     * Confirming the dialog stores the trimmed text in the bean, when one is loaded, and shows it
     * in the given label. Cancel changes nothing.
     */
    public void setPesonDesc(final TextView text, int textsize) {// 设置个人简介
        final android.app.Dialog dialog = ActivityUtils.createDialogs(activity, R.string.person_desc, R.string.person_desc_hint,
                text);
        dialog.show();
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btn_exit_dialog_sure).setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                String desc_text = ((EditText) dialog.findViewById(R.id.input_edit_user)).getText().toString().trim();
                if (personData != null) {
                    personData.setPreAchieve(desc_text);
                }
                text.setText(desc_text);
            }
        });
        DeviceInfoUtils.closeKeyboard(activity);
    }

    /**
     * Keeps the label so getAgrOfYear can update it when the year editor returns, and passes the
     * current label text as "age".
     */
    public void setAgeOfYear(TextView tv_brithday) {
        this.tv_brithday = tv_brithday;
        Intent intent = new Intent(activity, EditUserBirthAgeActivity.class);
        intent.putExtra("age", tv_brithday.getText().toString().trim());
        activity.startActivityForResult(intent, REQUEST_AGE_YEAR);
    }

    /**
     * Static, so it is shared by every presenter instance. It stays null until getmyRoletype sets
     * it, and is passed to the skill editor as "modify".
     */
    public static Boolean modify;

    public void addGoods() {// 添加擅长技能
        Intent it = new Intent();
        it.putExtra("info", personData);
        it.putExtra("modify", modify);
        it.setClass(activity, EditUserBeGoodAtActivity.class);
        activity.startActivityForResult(it, REQUEST_ADD_GOODS);
    }

    /**
     * Hides the progress indicator and cancels the latest tracked request; an upload already
     * started with Qiniu is not cancelled here.
     */
    public void pressBack() {
        detailView.setProgressbar_isShow(false);
        if (loadControler != null) {
            loadControler.cancel();
            loadControler = null;
        }
    }

    /**
     * Gender is always copied into the bean, while the text fields are copied only when non-empty.
     * The checks run after these writes, so a rejected save still leaves the bean changed.
     */
    public void saveDate(String name, String real_name, String wechat, int gender) {
        if (personData != null) {
            personData.setGender(gender);

            if (!TextUtils.isEmpty(wechat)) {
                personData.setWeixin(wechat);
            }
            if (!TextUtils.isEmpty(name)) {
                personData.setName(name);
            }
            if (!TextUtils.isEmpty(real_name)) {
                personData.setRealname(real_name);
            }
            try {
                // The limit counts GBK bytes: each ASCII character takes 1 byte and each Chinese
                // character 2. So seven Chinese characters (14 bytes) pass and eight (16 bytes)
                // are rejected.
                byte[] bytes = name.getBytes("gbk");// 中文占2个字符,英文占1个字符
                if (bytes.length > 14) {
                    ToastCustom.makeText(MyApplication.context, 2, null, "昵称不能超过14个字符").show();
                    return;
                }

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (!StringUtils.isEngAndNum(name)) {
                ToastCustom.makeText(MyApplication.context, 2, null, "昵称只能是中英文+数字").show();
                return;
            }
            try {
                // The real name uses the same 14-byte GBK limit as the nickname, then a
                // script-risk check, before any request is sent.
                byte[] bytes = real_name.getBytes("gbk");// 中文占2个字符,英文占1个字符
                if (bytes.length > 14) {
                    ToastCustom.makeText(MyApplication.context, 2, null, "真实名称不能超过10个字符").show();
                    return;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (StringUtils.hasCrossScriptRisk(real_name)){
                ToastCustom.makeText(MyApplication.context, 2, null, "检测到真实名称含有非法字符!").show();
                return;
            }
            ToastCustom.makeText(MyApplication.context, 2, null, "正在保存资料...").show();

            detailView.setProgressbar_isShow(true);

            // With a new avatar the save is deferred until the token fetch and upload finish;
            // otherwise the bean is posted at once.
            if (isUploadUserHeader) {
                upLoadHeader();
            } else {
                upLoadData();
            }
        }
    }

    /**
     * Posts the whole bean serialised with Gson under "data", soft-deleted experiences included,
     * with action id 2. It runs directly from saveDate or after a successful avatar upload.
     */
    private void upLoadData() { // 提交个人资料到服务器
        String url = "https://service.appsite.example/user/save";
        RequestMap params = new RequestMap();
        params.put("login_code", MyApplication.login_code);
        params.put("user_id", MyApplication.userId);
        params.put("channel", ActivityUtils.getChannel(activity));
        params.put("version", ActivityUtils.getAppVersionCode(activity) + "");
        params.put("data", new Gson().toJson(personData));
        detailView.setProgressbar_isShow(true);
        loadControler = RequestManager.getInstance().post(url, params, requestListener, 2);
    }

    /**
     * Hands the current bean to the industry editor; its result is parsed under REQUEST_ADD_DIRET.
     */
    public void addDirect() {// 添加关注行业
        Intent it = new Intent();
        it.putExtra("info", personData);
        it.setClass(activity, EditUserDirectChuangActivity.class);
        activity.startActivityForResult(it, REQUEST_ADD_DIRET);
    }

    /**
     * GET with the login code in the query string and action id 1; case 1 of the shared listener
     * continues with the upload.
     */
    private void upLoadHeader() { // 获取七牛上传凭证
        String url = "https://api.appsite.example/app_api/get_qiniu_token";
        loadControler = RequestManager.getInstance().get(url + "?" + "login_code" + "="
                + MyApplication.login_code, requestListener, 1);
    }
}
