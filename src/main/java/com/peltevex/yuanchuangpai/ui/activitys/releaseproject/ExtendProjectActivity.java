/*
 * Collects optional extra details for an existing project and saves them to the server in a single
 * POST. The details are selling points, a funding round with amount and currency, download and web
 * links, and up to six photos. Selling points, funding and links are edited in child activities
 * started for a result, and onActivityResult copies their answers into fields and labels. Each
 * chosen photo is uploaded to Qiniu right away with a stored upload token. Its public URL is added
 * to sb_pic, and picUrlMap links it to the local path so a deleted photo can also be dropped from
 * the list. sendData reads all of these fields when the user taps save.
 */
package com.peltevex.yuanchuangpai.ui.activitys.releaseproject;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.http.RequestManager;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.peltevex.android.lib.commons.FileUtils;
import com.peltevex.android.lib.commons.view.FlowLayout;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.android.lib.commons.view.ViewFinder;
import com.peltevex.android.lib.network.MyRequest;
import com.peltevex.android.lib.network.NetUtils;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.QiNiuToken;
import com.peltevex.yuanchuangpai.beans.response.BaseVo;
import com.peltevex.yuanchuangpai.common.SharePersistentUtils;
import com.peltevex.yuanchuangpai.photo.MultiImageSelectorActivity;
import com.peltevex.yuanchuangpai.ui.views.PublicDialog;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;
import com.peltevex.yuanchuangpai.utils.ImageUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 项目信息补充页面
 */
public class ExtendProjectActivity extends FragmentActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_store;

    private RelativeLayout rl_project_better_point;
    private TextView tv_project_better_point;
    private RelativeLayout rl_project_fund;
    private TextView tv_project_fund;
    private RelativeLayout rl_project_link;
    private TextView tv_project_link;

    /**
     * Shows how many photos are attached, which is always picList.size() after any add or remove.
     */
    private TextView tv_pic_num;

    private ImageView iv_android_link;
    private ImageView iv_ios_link;
    private ImageView iv_web_link;

    /**
     * Tile that opens the image picker; it is hidden while six photos are attached and shown again
     * whenever one is removed.
     */
    private ImageView iv_pic_selecter;

    private FlowLayout flowlayout_pic_container;

    /**
     * Request code for the picker; codes 1, 2 and 3 are used for the selling-point, funding and
     * link screens.
     */
    private static final int REQUEST_IMAGE = 4;
    /** 调用图片浏览器得到的图片列表 */
    private ArrayList<String> mSelectPath;
    /* 用来存放本地图片地址的集合 */
    private ArrayList<String> picList;
    /**
     * Uploaded photo URLs, each followed by a comma, for example "u1,u2,"; it is sent as pic_path,
     * and whole "url," pieces are deleted when a photo is removed.
     */
    private StringBuffer sb_pic;
    /* 动态添加Imageview的属性定义 */
    private LinearLayout.LayoutParams lp;
    /**
     * Side length in pixels of each photo tile, from 60dp; margin below holds 10dp.
     */
    private int dip2px;
    private int margin;
    /**
     * Links returned by ProjectLinksActivity; they start empty so isNull and the request see no
     * link until one is set.
     */
    private String android_links = "";
    private String ios_links = "";
    private String web_links = "";
    /* 眼下项目id */
    private String product_id;
    /* 融资总额 */
    private String money;
    /* 融资轮 */
    private String cash;
    private DisplayImageOptions options;
    /**
     * Currency type returned by the funding screen; 2 is shown as US dollars and sent as cash_type
     * 1, and any other value means RMB and 0.
     */
    private int type;
    /**
     * Maps each funding-round label to the numeric code sent as invest_type.
     */
    Map<String, Integer> map;
    /* 本地图片地址与上传后地址的对应 */
    private Map<String, String> picUrlMap = new HashMap<String, String>();
    /**
     * Created lazily by sendData and stopped in onDestroy.
     */
    private RequestQueue mQueue;

    /**
     * Views must be found before listeners are set, and process() needs tv_title and the photo
     * container, so the three calls run in this order.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extend_project);
        initViews();
        setViewsListener();
        process();
    }

    /**
     * 初始化view
     */
    private void initViews() {
        // ViewFinder looks up each view by id; the header's right-hand text view serves as the
        // save button.
        ViewFinder mFinder = new ViewFinder(this);
        iv_back = (ImageView) mFinder.find(R.id.iv_back);
        tv_title = (TextView) mFinder.find(R.id.tv_title);
        tv_store = (TextView) mFinder.find(R.id.tv_right);

        rl_project_better_point = (RelativeLayout) mFinder.find(R.id.rl_project_better_point);
        tv_project_better_point = (TextView) mFinder.find(R.id.tv_project_better_point);
        rl_project_fund = (RelativeLayout) mFinder.find(R.id.rl_project_fund);
        tv_project_fund = (TextView) mFinder.find(R.id.tv_project_fund);
        rl_project_link = (RelativeLayout) mFinder.find(R.id.rl_project_link);
        tv_project_link = (TextView) mFinder.find(R.id.tv_project_link);

        iv_android_link = (ImageView) mFinder.find(R.id.iv_android_link);
        iv_ios_link = (ImageView) mFinder.find(R.id.iv_ios_link);
        iv_web_link = (ImageView) mFinder.find(R.id.iv_web_link);

        tv_pic_num = (TextView) mFinder.find(R.id.tv_pic_num);
        flowlayout_pic_container = (FlowLayout) mFinder.find(R.id.flowlayout_pic_container);

    }

    /**
     * 给每个控件设置监听器
     */
    private void setViewsListener() {
        // Photo tiles are not wired here; the picker tile and each thumbnail get their own
        // listeners when they are created.
        iv_back.setOnClickListener(this);
        tv_store.setOnClickListener(this);

        rl_project_better_point.setOnClickListener(this);
        rl_project_fund.setOnClickListener(this);
        rl_project_link.setOnClickListener(this);
    }

    /**
     * 流程处理
     */
    private void process() {
        // The project id from the launching intent is sent as project_id; if it is missing, the
        // parameter becomes the text "null".
        product_id = getIntent().getStringExtra("product_id");
        // Built here before onClick or onActivityResult can read it; the labels must match the
        // cash strings ProjectCashActivity returns, or invest_type is sent as "null".
        map = new HashMap<String, Integer>();
        // Converts dp to pixels for the current screen density so tiles keep the same physical
        // size.
        dip2px = ActivityUtils.dip2px(getApplicationContext(),60.0F);
        margin = ActivityUtils.dip2px(getApplicationContext(),10.0F);
        tv_title.setText("补充信息");
        iv_back.setImageResource(R.drawable.back_grey_bg);
        /* 融资轮与编号的对应 */
        map.put("等待投资",0);
        map.put("个人出资",1);
        map.put("种子投资",2);
        map.put("天使投资",3);
        map.put("A轮融资",4);
        map.put("B轮融资",5);
        map.put("C轮融资",6);

        // Empty buffers and lists make isNull treat photos as absent until an upload succeeds.
        sb_pic = new StringBuffer();
        mSelectPath = new ArrayList<String>();
        picList = new ArrayList<String>();
        // Thumbnails are cached on disk only, stretched to fill the tile and drawn with 10px
        // rounded corners; the launcher logo is shown while loading and on failure.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_launcher_logo)
                .showImageForEmptyUri(R.drawable.ic_launcher_logo)
                .showImageOnFail(R.drawable.ic_launcher_logo)
                .resetViewBeforeLoading(true)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).displayer(new RoundedBitmapDisplayer(10))
                .considerExifParams(true)
                .build();
        // One LayoutParams object serves the picker tile and every thumbnail, so all tiles share
        // the 60dp size.
        lp = new LinearLayout.LayoutParams(dip2px, dip2px);
        iv_pic_selecter = new ImageView(getApplicationContext());
        iv_pic_selecter.setImageResource(R.drawable.myinfo_add_projects);
        lp.rightMargin = margin;
        iv_pic_selecter.setLayoutParams(lp);
        // Index 0 keeps the picker tile first, and thumbnails added later are appended after it.
        flowlayout_pic_container.addView(iv_pic_selecter,0);
        iv_pic_selecter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                /* 打开图片选择 */
                mSelectPath.clear();
                // The picker returns a single image in select_result; max_select_count 1 is why
                // onActivityResult reads only entry 0.
                Intent intent = new Intent(ExtendProjectActivity.this, MultiImageSelectorActivity.class);
                /* 是否显示调用相机拍照 */
                intent.putExtra("show_camera", true);
                /* 最大图片选择数量 */
                intent.putExtra("max_select_count", 1);
                /* 设置模式 */
                intent.putExtra("select_count_mode", 0);
                /* 默认选择 */
                if ((mSelectPath != null) && (mSelectPath.size() > 0)) {
                    intent.putExtra("default_list", mSelectPath);
                }
                // The result comes back in onActivityResult under REQUEST_IMAGE.
                startActivityForResult(intent, REQUEST_IMAGE);

            }
        });
    }

    /**
     * All header and row clicks come here; each editor row starts its screen for a result with a
     * bottom-up entry animation.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // The save button submits only when isNull finds at least one filled field; otherwise
            // a notice is shown and nothing is sent.
            case R.id.tv_right:
                /* 没有填写任何信息,不去保存数据 */
                if (isNull()) {
                    ToastCustom.makeText(getApplicationContext(), 2, null, "没有填任何内容，无需提交").show();
                } else {
                    sendData();
                }
                break;
            case R.id.rl_project_better_point:
                // Splits the shown comma-joined text back into a list and drops duplicates, for
                // example "a,b,a" becomes [a, b], so the editor opens with the current choices.
                ArrayList<String> betterList = new ArrayList<String>();
                Intent intent = new Intent(ExtendProjectActivity.this, ProjectBetterPointActivity.class);
                String str = tv_project_better_point.getText().toString();
                if (!TextUtils.isEmpty(str)) {
                    String[] split = str.split(",");
                    for (String string : split) {
                        if (!betterList.contains(string)) {
                            betterList.add(string);
                        }
                    }
                }
                intent.putStringArrayListExtra("better_point", betterList);
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.view_form_bottom, R.anim.scale_big_in);
                break;
            case R.id.rl_project_fund:

                // Passes the current round, amount and currency type so the funding screen can be
                // pre-filled; cash and money are null until that screen first returns.
                Intent intent2 = new Intent(ExtendProjectActivity.this, ProjectCashActivity.class);
                intent2.putExtra("cash",cash);
                intent2.putExtra("money",money);
                intent2.putExtra("type",type);
                startActivityForResult(intent2, 2);
                overridePendingTransition(R.anim.view_form_bottom, R.anim.scale_big_in);
                break;

            case R.id.rl_project_link:
                // Passes the current links so the editor starts with what is already set.
                Intent intent3 = new Intent(ExtendProjectActivity.this, ProjectLinksActivity.class);
                intent3.putExtra("android_link",android_links);
                intent3.putExtra("ios_link",ios_links);
                intent3.putExtra("web_link",web_links);
                startActivityForResult(intent3, 3);
                overridePendingTransition(R.anim.view_form_bottom, R.anim.scale_big_in);
                break;

            default:
                break;
        }
    }

    /**
     * 判断是否有填写任何数据
     * @return
     */
    public boolean isNull(){
        // Returns true only if every link, the selling points, round, amount and photo list are
        // empty and type is still 0; one filled field is enough to allow saving.
        return TextUtils.isEmpty(android_links) &&
                TextUtils.isEmpty(ios_links) &&
                TextUtils.isEmpty(web_links) &&
                TextUtils.isEmpty(tv_project_better_point.getText().toString()) &&
                TextUtils.isEmpty(cash) &&
                TextUtils.isEmpty(money)&&
                TextUtils.isEmpty(sb_pic.toString())&&
                type == 0;
    }

    /**
     * 保存数据
     */
    private void sendData() {
        // The queue is reused across saves so repeated taps do not create new queues.
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(this.getApplicationContext());
        }
        RequestQueue queue = mQueue;
        // The server expects every value as a string, so each one is built with "" +. cash_type is
        // 1 only when type is 2, and invest_type looks up the round label, for example "A轮融资"
        // gives "4".
        Map<String, String> params = new HashMap<String, String>();
        /*android端下载地址*/
        params.put("android_site", "" + android_links);
        /*ios端下载地址*/
        params.put("ios_site", "" + ios_links);
        /*web浏览地址*/
        params.put("web_site", "" + web_links);
        /*项目优势*/
        params.put("better_point", "" + tv_project_better_point.getText().toString());
        /*融资类型*/
        params.put("cash_type", "" + ( type == 2 ? 1 :  0));
        /*融资轮编号*/
        params.put("invest_type", "" + String.valueOf(map.get(cash)));
        /*融资总额*/
        params.put("investment", "" + money);
        /*正在编辑的项目id*/
        params.put("project_id", "" + product_id);
        /*项目图片*/
        params.put("pic_path", "" + sb_pic.toString());

        // Taken from the application-wide session, not the intent, so the save belongs to the
        // signed-in user.
        params.put("user_id", MyApplication.userId);

        /*版本渠道*/
        params.put("channel", "" + ActivityUtils.getChannel(getApplicationContext()));
        // Channel and version code go with every request.
        params.put("version", "" + ActivityUtils.getAppVersionCode(getApplicationContext()));
        // login_code goes in the query string while the fields are form parameters; MyRequest
        // parses the reply into BaseVo.
        final MyRequest<BaseVo> checkoutValicodeRequest = new MyRequest<BaseVo>(Request.Method.POST, "https://service.example" + "/project/edit_project_ext" + "?login_code=" + MyApplication.login_code, params, BaseVo.class, new Response.Listener<BaseVo>() {
            @Override public void onResponse(BaseVo baseVo) {
                // Status 1 means the server stored the data; the activity then returns RESULT_OK
                // so the caller can refresh, and closes.
                if (baseVo.getStatus() == 1) {
                    ToastCustom.makeText(getApplicationContext(), 0, "保存成功", getResources().getString(R.string.project_data_editor_success)).show();
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastCustom.makeText(getApplicationContext(), 1, "保存失败", baseVo.getMsg()).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override public void onErrorResponse(VolleyError error) {
                // Errors are grouped for the user: network, timeout and no-connection errors give
                // the network message, while server, auth and parse errors give the server
                // message.
                if (error instanceof NetworkError) {
                    Log.i("TTT", "NetworkError");
                    ToastCustom.makeText(getApplicationContext(), 1, "保存失败", getResources().getString(R.string.network_anomaly)).show();
                } else if (error instanceof TimeoutError) {
                    Log.i("TTT", "TimeoutError");
                    ToastCustom.makeText(getApplicationContext(), 1, "保存失败", getResources().getString(R.string.network_anomaly)).show();
                } else if (error instanceof ServerError) {
                    Log.i("TTT", "ServerError");
                    ToastCustom.makeText(getApplicationContext(), 1, "保存失败", getResources().getString(R.string.server_not_available)).show();
                } else if (error instanceof AuthFailureError) {
                    Log.i("TTT", "AuthFailureError");
                    ToastCustom.makeText(getApplicationContext(), 1, "保存失败", getResources().getString(R.string.server_not_available)).show();
                } else if (error instanceof ParseError) {
                    Log.i("TTT", "ParseError");
                    ToastCustom.makeText(getApplicationContext(), 1, "保存失败", getResources().getString(R.string.server_not_available)).show();
                } else if (error instanceof NoConnectionError) {
                    Log.i("TTT", "NoConnectionError");
                    ToastCustom.makeText(getApplicationContext(), 1, "保存失败", getResources().getString(R.string.network_anomaly)).show();
                }

            }
        });
        queue.add(checkoutValicodeRequest);
    }

    @Override protected void onDestroy() {
        // Stopping the queue on destroy keeps pending requests from running callbacks on a
        // finished activity.
        if (mQueue != null) {
            mQueue.stop();
        }
        super.onDestroy();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled child screens return without RESULT_OK, so fields and labels stay as they
        // were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // Joins the returned list with commas and no trailing separator, for example
                    // [a, b] becomes "a,b"; an empty list clears the label, so isNull treats
                    // selling points as unset again.
                    ArrayList<String> arrayList = data.getStringArrayListExtra("better_point");
                    StringBuffer sb = new StringBuffer();
                    int size = arrayList.size();
                    if (size > 0) {
                        for (int i = 0; i < size; i++) {
                            sb.append(arrayList.get(i));
                            if (i != size - 1) {
                                sb.append(",");
                            }
                        }
                        tv_project_better_point.setText(sb.toString());
                    } else {
                        tv_project_better_point.setText("");
                    }
                    break;
                case 2:
                    // A missing type_int defaults to 0, which counts as RMB and as no type chosen
                    // for isNull.
                    cash = data.getStringExtra("cash_str");
                    money = data.getStringExtra("money_str");
                    type = data.getIntExtra("type_int",0);

                    StringBuffer sb_fund = new StringBuffer();
                    // The label is the round, plus the amount with its unit when a round is set
                    // and it is not the waiting round, for example cash "A轮融资", money "500" and
                    // type 2 show "A轮融资 500万美元".
                    if (!TextUtils.isEmpty(cash)) {
                        sb_fund.append(cash+" ");
                    }
                    if (!TextUtils.isEmpty(money)&&(cash!=null && !cash.contains("等待"))) {
                        sb_fund.append(money);
                        if(2 == type){
                            sb_fund.append("万美元");
                        }else{
                            sb_fund.append("万人民币");
                        }
                    }
                    tv_project_fund.setText(TextUtils.isEmpty(sb_fund.toString()) ? "":sb_fund.toString());
                    break;

                case 3://项目链接
                    // These values replace the fields directly, so a cleared link is sent as empty
                    // on the next save.
                    android_links = data.getStringExtra("android_links");
                    ios_links = data.getStringExtra("ios_links");
                    web_links = data.getStringExtra("web_links");
                    Log.i("TTT", "android_links  " + android_links);
                    Log.i("TTT", "ios_links  " + ios_links);
                    Log.i("TTT", "web_links  " + web_links);
                    // With no links the placeholder text is shown; otherwise only the icons for
                    // filled links are made visible.
                    if (TextUtils.isEmpty(android_links) && TextUtils.isEmpty(ios_links) && TextUtils.isEmpty(web_links)) {
                        tv_project_link.setVisibility(View.VISIBLE);
                        iv_android_link.setVisibility(View.GONE);
                        iv_ios_link.setVisibility(View.GONE);
                        iv_web_link.setVisibility(View.GONE);
                    } else {
                        tv_project_link.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(android_links)) {
                            iv_android_link.setVisibility(View.VISIBLE);
                        }
                        if (!TextUtils.isEmpty(ios_links)) {
                            iv_ios_link.setVisibility(View.VISIBLE);
                        }
                        if (!TextUtils.isEmpty(web_links)) {
                            iv_web_link.setVisibility(View.VISIBLE);
                        }
                    }
                    break;

                case REQUEST_IMAGE:
                    // Only the first path is used because the picker is limited to one image.
                    mSelectPath = data.getStringArrayListExtra("select_result");
                    final String imagePath = mSelectPath.get(0);
                    // Six photos is the cap; a seventh pick is refused before any view is added.
                    if(picList.size() == 6){
                        ToastCustom.makeText(getApplicationContext(), 2, null, "最多只能选择6张图片").show();
                    }else {
                        if (!picList.contains(imagePath)) {
                            picList.add(imagePath);
                            // The picker tile hides as soon as the sixth photo is added, and
                            // deleting any photo brings it back.
                            if(picList.size() == 6){
                                iv_pic_selecter.setVisibility(View.GONE);
                            }
                            final ImageView iv_pic = new ImageView(getApplicationContext());
                            iv_pic.setImageResource(R.drawable.icon_addpic_focused);
                            // The local path is stored as the tag so removeFailedPic can find this
                            // thumbnail with findViewWithTag.
                            iv_pic.setTag(imagePath);
                            // Sets margins on the shared LayoutParams before attaching it, so
                            // thumbnails get a top margin as well as the right one.
                            lp.rightMargin = margin;
                            lp.topMargin = margin;
                            iv_pic.setLayoutParams(lp);
                            flowlayout_pic_container.addView(iv_pic);
                            ImageLoader instance = ImageLoader.getInstance();
                            instance.displayImage("file://" + mSelectPath.get(0), iv_pic, options);
                            tv_pic_num.setText("" + picList.size());
                            iv_pic.setOnClickListener(new View.OnClickListener() {

                                @Override public void onClick(View v) {
                                    detelImageView(iv_pic, imagePath);
                                }
                            });
                            // Uploading starts right after the thumbnail appears; with no network
                            // the thumbnail is taken out again and the failure toast is shown.
                            if (NetUtils.isNetworkAvailable(getApplicationContext())) {
                                upLoadHeader(imagePath);
                            } else {
                                removeFailedPic(imagePath);
                            }
                        } else {
                            ToastCustom.makeText(getApplicationContext(), 2, null, "所选图片已存在").show();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 点击时确认删除图片
     *
     * @param iv_pic
     * @param imageUrl
     */
    protected void detelImageView(final ImageView iv_pic, final String imageUrl) {
        // Confirming with the left button deletes the photo; the right button only closes the
        // dialog.
        final PublicDialog dialog = new PublicDialog(ExtendProjectActivity.this, "确定删除？", R.string.dialog_btn_cofirm, R.string.dialog_btn_cancel);
        dialog.show();
        dialog.setOnButtonClickListener(new PublicDialog.OnButtonClickListener() {

            @Override public void onRightClick() {
                dialog.dismiss();
            }

            @Override public void onLeftClick() {
                // Removes the photo from the view, the path list and the URL map; the picker tile
                // is shown again since there are now fewer than six photos.
                flowlayout_pic_container.removeView(iv_pic);
                iv_pic_selecter.setVisibility(View.VISIBLE);
                picList.remove(imageUrl);
                String picUrl = picUrlMap.remove(imageUrl);
                if (picUrl != null) {
                    // Deletes the URL together with its trailing comma, for example removing u1
                    // from "u1,u2," finds index 0, deletes characters 0 to 3 and leaves "u2,"; a
                    // photo still uploading has no map entry and is skipped.
                    int index = sb_pic.indexOf(picUrl + ",");
                    if (index >= 0) {
                        sb_pic.delete(index, index + picUrl.length() + 1);
                    }
                }
                tv_pic_num.setText("" + picList.size());
                dialog.dismiss();
            }
        });
    }


    /**
     * 图片未能上传时移除该图片并提示
     */
    private void removeFailedPic(String filepath) {
        // Undoes an add: drops the tagged thumbnail and the path, shows the picker tile, updates
        // the count and tells the user the upload failed.
        View iv_pic = flowlayout_pic_container.findViewWithTag(filepath);
        if (iv_pic != null) {
            flowlayout_pic_container.removeView(iv_pic);
        }
        picList.remove(filepath);
        iv_pic_selecter.setVisibility(View.VISIBLE);
        tv_pic_num.setText("" + picList.size());
        ToastCustom.makeText(getApplicationContext(), 2, null, "图片上传失败").show();
    }

    /**
     * Bitmap转Byte数组
     *
     * @param bitmap
     * @return
     */
    public byte[] Bitmap2Bytes(Bitmap bitmap) {
        // Encodes the bitmap as PNG into memory so UploadManager can send it as a byte array.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * 上传图片到七牛
     *
     * @param filepath
     *            要上传的文件路径在SD卡中
     */
    private void upLoadHeader(final String filepath) {
        // The image is scaled down by ImageUtils.getSmallBitmap before encoding, which keeps the
        // upload smaller than the original file.
        byte[] imageByte = Bitmap2Bytes(ImageUtils.getSmallBitmap(filepath));
        // Starts a background token refresh without a path, so its reply only stores a new token
        // and never touches the photo.
        getTokenData();
        String token = SharePersistentUtils.getString(ExtendProjectActivity.this, "qiniu_token");
        Log.i("TTT","token present: "+!TextUtils.isEmpty(token));
        // With no stored token, getTokenData(filepath) is started, and its success callback calls
        // this method again once a token is stored; the read right after it returns early if
        // nothing is stored yet, leaving that retry to finish the upload.
        if (TextUtils.isEmpty(token)) {
            getTokenData(filepath);
            String token1 = SharePersistentUtils.getString(ExtendProjectActivity.this, "qiniu_token");
            Log.i("TTT","token1 present: "+!TextUtils.isEmpty(token1));
            if (TextUtils.isEmpty(token1)) {
                return;
            }
            // A random key names the object, and the same key builds the public URL, so each photo
            // gets its own address.
            final String key = FileUtils.getRandomFileName();
            UploadManager uploadManager = new UploadManager();
            uploadManager.put(imageByte, "user_image_" + key, token1, new UpCompletionHandler() {
                @Override
                public void complete(String upKey, ResponseInfo info, JSONObject response) {
                    // info 服务器返回信息
                    if (info.isOK()) {// 上传成功
                        Log.i("TTT","上传成功");
                        // On success the URL is added to sb_pic and linked to the local path so
                        // deleting the photo can remove it; on failure the thumbnail is removed.
                        String picUrl = "http://upload.example/" + "user_image_" + key;
                        sb_pic.append(picUrl+",");
                        picUrlMap.put(filepath, picUrl);

                    } else {
                        removeFailedPic(filepath);
                    }
                    Log.i("TTT",info.toString());

                }
            }, null);
        } else {
            // Same upload as the branch above, using the token that was already stored.
            if (!TextUtils.isEmpty(token)) {
                final String key = FileUtils.getRandomFileName();
                UploadManager uploadManager = new UploadManager();
                uploadManager.put(imageByte, "user_image_" + key, token, new UpCompletionHandler() {
                    @Override
                    public void complete(String upKey, ResponseInfo info, JSONObject response) {
                        // info 服务器返回信息
                        if (info.isOK()) {// 上传成功
                            String picUrl = "http://upload.example/" + "user_image_" + key;
                            Log.i("TTT","上传成功--->  picUrl " + picUrl);
                            sb_pic.append(picUrl+",");
                            picUrlMap.put(filepath, picUrl);
                        } else {
                            removeFailedPic(filepath);
                        }
                        Log.i("TTT", "picUrl picUrl  " + info.error + "     " + info.isOK());
                        Log.i("TTT", "picUrl picUrl  " + info.toString());

                    }
                }, null);
            }
        }
    }

    public void getTokenData(){
        // Passing null means the reply only updates the stored token and starts no upload or
        // removal.
        getTokenData(null);
    }

    /**
     * 获取七牛token，取得后上传filepath对应的图片
     */
    private void getTokenData(final String filepath){
        // login_code is added to the query string; RequestManager delivers the reply to the
        // listener below.
        String url = "https://api.example/app_api/get_qiniu_token";
        RequestManager.getInstance().get(url + "?login_code=" + MyApplication.login_code, new RequestManager.RequestListener() {

            @Override public void onSuccess(String response, String tag, int requestCode) {
                // fastjson maps the body into QiNiuToken; status "1" with non-empty data is the
                // only case that stores a new token.
                QiNiuToken bean = JSON.parseObject(response, QiNiuToken.class);
                if (bean != null) {
                    Log.e("1", String.valueOf(bean.getStatus()));
                }
                if (bean != null && bean.getStatus() != null && "1".equals(bean.getStatus())) {
                    if (!TextUtils.isEmpty(bean.getData())) {
                        SharePersistentUtils.saveString(ExtendProjectActivity.this, "qiniu_token", bean.getData());
                    }
                }
                // With a path, a stored token starts the upload again, and no token removes the
                // photo so it does not stay without a URL.
                if (filepath != null) {
                    if (TextUtils.isEmpty(SharePersistentUtils.getString(ExtendProjectActivity.this, "qiniu_token"))) {
                        removeFailedPic(filepath);
                    } else {
                        upLoadHeader(filepath);
                    }
                }
            }

            @Override public void onRequest() {

            }

            // On a failed token request the waiting photo, if any, is removed so the count and
            // photo list stay correct.
            @Override public void onError(String arg0, String arg1, int arg2) {
                Log.i("TTT","arg0  arg0  "+arg0);
                if (filepath != null) {
                    removeFailedPic(filepath);
                }
            }
        },1);
    }
}
