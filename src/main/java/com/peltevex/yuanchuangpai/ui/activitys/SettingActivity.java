/*
 * Runs the settings screen for the signed-in user. It shows the stored mobile number, app version,
 * cache size and third-party binding state, and sends taps to password change, blacklist, about,
 * agreement, sharing, cache clearing, update checks, binding settings and logout. Each onResume
 * reloads the phone number from default shared preferences, posts a Volley request for the binding
 * list and starts a background cache-size computation. The do-not-disturb checkbox drives RongIM
 * quiet hours through Handler messages, and the preference key IS_SETTING is shared by the initial
 * checkbox state, enabling and disabling. Update checks go through the Xiaomi update agent, whose
 * listener is cleared in onDestroy while the request queue is stopped.
 */
package com.peltevex.yuanchuangpai.ui.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.http.LoadControler;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.market.sdk.UpdateResponse;
import com.xiaomi.market.sdk.XiaomiUpdateAgent;
import com.xiaomi.market.sdk.XiaomiUpdateListener;
import com.peltevex.android.lib.commons.StringUtils;
import com.peltevex.android.lib.commons.ToastUtils;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.android.lib.network.MyRequest;
import com.peltevex.yuanchuangpai.BaseActivity;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.ThirdAccount;
import com.peltevex.yuanchuangpai.beans.response.ThirdBindList;
import com.peltevex.yuanchuangpai.ui.activitys.register.BindsSettingActivity;
import com.peltevex.yuanchuangpai.ui.views.PublicDialog;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;
import com.peltevex.yuanchuangpai.utils.Loading;
import com.peltevex.yuanchuangpai.utils.ShareUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SettingActivity extends BaseActivity {
    private TextView mCashNum, mPhone,mVersion;
    private String TAG = "QueryListActivity";
    private LoadControler mLoadControler = null;
    /**
     * Copy of the IS_SETTING preference, read once when the content view is built; it is not
     * updated when the checkbox changes.
     */
    boolean mIsSetting = false;
    private Handler mThreadHandler;
    private CheckBox mNotificationCheckBox;

    private SettingActivity mContext;
    /**
     * Request queue owned by this activity alone; it is created in onCreate and stopped in
     * onDestroy.
     */
    private RequestQueue queue;
    private ImageView iv_sina;
    private ImageView iv_qq;
    private ImageView iv_wx;
    /**
     * Filled only from the Intent returned by the binding settings screen.
     */
    private ThirdAccount account;
    private RelativeLayout rl_account_layout;
    /**
     * Request code passed to startActivityForResult for the binding screen and matched in
     * onActivityResult.
     */
    private static final int THIRD_BINDS=0x112;
    private Loading loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets the logout path finish every activity in MyApplication.activitys,
        // this one included.
        MyApplication.activitys.add(this);
        mContext = this;
        queue = Volley.newRequestQueue(this);
        // Update checks run on any network, and the agent does not pop up its own dialog, so the
        // listener set in xiaomiCheakUpdate decides what the user sees.
        XiaomiUpdateAgent.setCheckUpdateOnlyWifi(false);
        XiaomiUpdateAgent.setUpdateAutoPopup(false);

        // Shown while an update check is running; every listener status dismisses it.
        loadingDialog = new Loading(mContext, "请稍后...");

    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_setting);
        // Created on the thread running initContentView, so runnables posted to it by setNote run
        // later on that same thread.
        mThreadHandler = new Handler();
        mNotificationCheckBox = (CheckBox) findViewById(R.id.notification_checkbox);
        mNotificationCheckBox.setOnClickListener(this);
        findViewById(R.id.about).setOnClickListener(this);
        findViewById(R.id.rl_isreceive).setOnClickListener(this);
        findViewById(R.id.user_aggrement).setOnClickListener(this);
        findViewById(R.id.clear_cach).setOnClickListener(this);
        findViewById(R.id.check_update).setOnClickListener(this);
        findViewById(R.id.rl_share).setOnClickListener(this);
        findViewById(R.id.rl_binds_item).setOnClickListener(this);
        iv_sina = (ImageView) findViewById(R.id.iv_weibo);
        iv_qq = (ImageView) findViewById(R.id.iv_qq);
        iv_wx = (ImageView) findViewById(R.id.iv_wx);
        findViewById(R.id.rl_binds_item).setOnClickListener(this);
        findViewById(R.id.rl_binds_item).setOnClickListener(this);
        findViewById(R.id.update_password).setOnClickListener(this);
        findViewById(R.id.rl_black_list).setOnClickListener(this);
        rl_account_layout= (RelativeLayout) findViewById(R.id.account_layout);
        mCashNum = (TextView) findViewById(R.id.clear_cash_num);
        mPhone = (TextView) findViewById(R.id.telphone);
        findViewById(R.id.exit).setOnClickListener(this);
        mVersion= (TextView) findViewById(R.id.version);
        // If the version name is empty, the label keeps its layout text.
        if(!TextUtils.isEmpty(ActivityUtils.getAppVersionName(this))){
            mVersion.setText("("+ActivityUtils.getAppVersionName(this)+")");
        }
        // loadMobile (called from onResume) and the quiet-hours callbacks read this field, so it
        // must be set before onResume.
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        mIsSetting = sp.getBoolean("IS_SETTING", false);
        // A missing IS_SETTING key reads as false and leaves the box unchecked.
        if(mIsSetting){
            mNotificationCheckBox.setChecked(true);
        }else{
            mNotificationCheckBox.setChecked(false);
        }
    }

    /**
     * 加载用户手机号
     */
    public void loadMobile(){
        /**获取手机号码*/
        String mobile = sp.getString("mobile","");
        // A missing or empty mobile number hides the whole account row; the phone label is still
        // set, to "" in that case.
        if(StringUtils.isEmpty(mobile)){
            rl_account_layout.setVisibility(View.GONE);
        }else{
            rl_account_layout.setVisibility(View.VISIBLE);
        }
        mPhone.setText(mobile);

    }

    @Override
    protected void onDestroy() {
        // Removing the listener keeps a late update result from opening dialogs on this destroyed
        // activity.
        XiaomiUpdateAgent.setUpdateListener(null);
        queue.stop();
        super.onDestroy();
    }

    @Override
    protected void initTitle() {
        mTitleTextView.setText("设置");
        mTitleLeftImageBtn.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the binding request code is handled, and resultCode is not checked. A null Intent
        // keeps the previous account value.
        switch (requestCode){
            case THIRD_BINDS:
                if (data != null) {
                    account = (ThirdAccount) data.getSerializableExtra("thirdAcount");
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.notification_checkbox:
                setNote();
                break;
            case R.id.rl_binds_item:
                // Passes the last bind list fetched by onResume, which is still null if that
                // response has not arrived, plus the phone number currently displayed.
                Intent intent=new Intent(SettingActivity.this, BindsSettingActivity.class);
                intent.putExtra("thirdBindList",thirdBindList);
                intent.putExtra("mobile",mPhone.getText().toString());
                startActivityForResult(intent,THIRD_BINDS);
                break;
            case R.id.update_password:
                Intent in = new Intent(SettingActivity.this,UpdatePasswordActivity.class);
                in.putExtra("mobile",mPhone.getText().toString());
                startActivity(in);
                break;
            case R.id.rl_black_list:
                Intent ints = new Intent();
                ints.setClass(SettingActivity.this, BlackListFragmentActivity.class);
                startActivity(ints);
                break;
            case R.id.about:
                AboutActivity.startActivity(this);
                break;
            case R.id.user_aggrement:
                UserAgreementActivity.startActivity(this);
                break;
            case R.id.rl_share:
                String imageUrl = "http://www.appsite.example/statics/images/apple-touch-icon.png";
                String targetUrl = "http://www.appsite.example/app/download";
                String shareContent = "星火社,创业者的聚集地,不信?你也来";
                ShareUtils shareUtils = new ShareUtils(this,imageUrl,shareContent,targetUrl,4,"","");
                shareUtils.showShareSheet();
                break;
            case R.id.check_update:
                xiaomiCheakUpdate();
                break;
            case R.id.clear_cach:
                // Clears the app's internal cache and both image loader caches, then blanks the
                // size label; the next onResume recomputes it.
                ActivityUtils.cleanInternalCache(getApplicationContext());
                ImageLoader.getInstance().clearDiscCache();
                ImageLoader.getInstance().clearMemoryCache();
                ToastCustom.makeText(getApplicationContext(), 2, null, "清除成功").show();
                mCashNum.setText("");
                break;
            case R.id.exit:
                // Confirm is the first button; onLeftClick performs the logout and onRightClick
                // only dismisses.
                final PublicDialog dialog = new PublicDialog(this, "确定要退出当前账号吗？", R.string.dialog_btn_cofirm, R.string.dialog_btn_cancel);
                dialog.setOnButtonClickListener(new PublicDialog.OnButtonClickListener() {
                    @Override
                    public void onRightClick() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onLeftClick() {
                        MyApplication application = (MyApplication)getApplication();
                        // After saving state, the static credentials are emptied, so later
                        // requests built from MyApplication.userId and login_code send empty
                        // values.
                        application.saveOutState();
                        MyApplication.login_code = "";
                        MyApplication.userId = "";
                        // Logs out the RongIM client first, then RongIM itself, and skips both
                        // when no instance exists.
                        if(RongIM.getInstance() != null) {
                            if(RongIM.getInstance().getRongIMClient() != null){
                                RongIM.getInstance().getRongIMClient().logout();
                            }
                            RongIM.getInstance().logout();
                        }
                        // Finishes every registered activity, this one included, and then opens
                        // WelcomeActivity as the new entry point.
                        for (Activity activity : MyApplication.activitys) {
                            activity.finish();
                        }
                        Intent intent = new Intent(SettingActivity.this,WelcomeActivity.class);
                        startActivity(intent);
                    }
                });
                dialog.show();
                break;

        }
    }

    /**
     * 小米更新方法
     */
    private void xiaomiCheakUpdate() {
        loadingDialog.show();
        // The listener is installed before update() is called so that the result of this check
        // reaches it.
        XiaomiUpdateAgent.setUpdateListener(new XiaomiUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                String info;
                switch (updateStatus) {
                    // Only status 0 reads updateInfo, whose versionName goes into the download
                    // prompt.
                    case 0:// 有更新
                        loadingDialog.dismiss();
                        String versionname=updateInfo.versionName;
                        isDownloadApp(versionname);
                        break;
                    case 1:// 无更新
                        loadingDialog.dismiss();
                        info="暂无更新";
                        getLastnewVersionDia(info);
                        break;
                    // Statuses 2 and 5 only dismiss the loading dialog and show no message.
                    case 2:
                        loadingDialog.dismiss();
                        break;
                    // Status 3 shows a prompt to check the network connection.
                    case 3:
                        loadingDialog.dismiss();
                        info="请检查网络是否连接正常";
                        getLastnewVersionDia(info);
                        break;
                    case 4:// 连接失败
                        loadingDialog.dismiss();
                        info="连接失败，请稍后重试";
                        getLastnewVersionDia(info);
                        break;
                    case 5:
                        loadingDialog.dismiss();
                        break;
                }

            }

        });
        XiaomiUpdateAgent.update(this);
    }
    /**
     * 是否下载最新的APP
     * @param versionname
     */
    private void isDownloadApp(String versionname) {
        // The prompt text is the fixed label followed by the new version name. onLeftClick calls
        // XiaomiUpdateAgent.arrange() for the update just reported and then dismisses.
        final PublicDialog dialog = new PublicDialog(mContext, "下载最新版本"+versionname,
                R.string.dialog_btn_cofirm, R.string.dialog_btn_cancel);
        dialog.show();
        dialog.setOnButtonClickListener(new PublicDialog.OnButtonClickListener() {
            @Override
            public void onRightClick() {
                dialog.dismiss();
            }

            @Override
            public void onLeftClick() {
                XiaomiUpdateAgent.arrange();
                dialog.dismiss();
            }
        });
    }

    /**
     * 单按钮提示框
     */
    private void getLastnewVersionDia(String info) {
        // Single-button dialog used for the no-update and failure messages; its only button just
        // dismisses it.
        final PublicDialog pd = new PublicDialog(this, info, R.string.dialog_btn_cofirm);
        pd.setOnSingleButtonClickListener(new PublicDialog.OnSingleButtonClickListener() {
            @Override
            public void onSingleClick() {
                pd.dismiss();
            }
        });
        pd.show();

    }

    @Override
    public void onBackPressed() {
        // Cancels the controller if one is set, then finishes directly without calling
        // super.onBackPressed().
        if (mLoadControler != null) {
            mLoadControler.cancel();
        }
        finish();
    }

    /**
     * Static launcher that only needs a Context.
     */
    public static void startActivity(Context context) {
        Intent it = new Intent();
        it.setClass(context, SettingActivity.class);
        context.startActivity(it);
    }


    /**
     * Latest binding response, replaced on each onResume request and forwarded to
     * BindsSettingActivity.
     */
    ThirdBindList thirdBindList;
    @Override
    public void onResume() {
        super.onResume();
        // Running these on every resume refreshes the phone, binding icons and cache size after
        // returning from the password or binding screens.
        loadMobile();
        requestThirdBindStauts();
        initCacheSize();
        MobclickAgent.onResume(this);
    }
    private void requestThirdBindStauts() {
        // Credentials come from MyApplication's static fields; channel and version code are sent
        // as strings through "" + concatenation.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", MyApplication.userId);
        params.put("login_code", MyApplication.login_code);
        params.put("channel", "" + ActivityUtils.getChannel(getApplicationContext()));
        params.put("version", "" + ActivityUtils.getAppVersionCode(getApplicationContext()));

        MyRequest<ThirdBindList> request = new MyRequest<ThirdBindList>(Request.Method.POST, "https://service.appsite.example/user/get_thrid_party_list?platform=2"
                , params, ThirdBindList.class,

                new Response.Listener<ThirdBindList>() {
                    @Override
                    public void onResponse(ThirdBindList baseVo) {
                        // Stored before the status check, so a failed response is still what the
                        // binding screen receives.
                        thirdBindList = baseVo;
                        // Status 1 means success; any other status shows the server's message.
                        switch (baseVo.getStatus()) {
                            case 1:

                                // A success response with no data only shows the message, and the
                                // icons are left as they were.
                                if (null == baseVo.getData()) {
                                    ToastCustom.makeText(mContext, 2, null, baseVo.getMsg()).show();
                                    break;
                                }
                                // Each platform icon is selected only when its entry exists and
                                // has == 1; a missing entry leaves that icon's previous state.
                                if(baseVo.getData().getQq()!=null)
                                iv_qq.setSelected(baseVo.getData().getQq().has==1?true:false);
                                if(baseVo.getData().getSina()!=null)
                                iv_sina.setSelected(baseVo.getData().getSina().has==1?true:false);
                                if(baseVo.getData().getWeixin()!=null)
                                iv_wx.setSelected(baseVo.getData().getWeixin().has==1?true:false);

                                break;
                            default:
                                ToastCustom.makeText(mContext, 2, null, baseVo.getMsg()).show();
                                break;
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Every branch shows the same network-unavailable toast through the
                        // application context.
                        if (error instanceof ServerError) {
                            ToastCustom.makeText(MyApplication.context, 1, MyApplication.context.getResources().getString(R.string.network_not_available),
                                    MyApplication.context.getResources().getString(R.string.network_available_setting)).show();
                        } else if (error instanceof ParseError) {
                            ToastCustom.makeText(MyApplication.context, 1, MyApplication.context.getResources().getString(R.string.network_not_available),
                                    MyApplication.context.getResources().getString(R.string.network_available_setting)).show();
                        } else {
                            ToastCustom.makeText(MyApplication.context, 1, MyApplication.context.getResources().getString(R.string.network_not_available),
                                    MyApplication.context.getResources().getString(R.string.network_available_setting)).show();
                        }
                    }
                }
        ) {
            // Delegates straight to MyRequest's header setup.
            @Override
            public void setRequestHeader(Map<String, String> header) {
                super.setRequestHeader(header);
            }
        };
        // The request runs on this activity's queue, so stopping the queue in onDestroy also stops
        // pending binding requests.
        queue.add(request);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume in onResume for session tracking.
        MobclickAgent.onPause(this);
    }
    /**
     * 计算大小
     */
    private void initCacheSize() {

        try {
            // The size is computed off the main thread, and the label is updated in onPostExecute
            // on the main thread.
            AsyncTask<Void,Void,String> task = new AsyncTask<Void, Void, String>() {
                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    // A null result means the computation threw, and the label keeps its previous
                    // text.
                    if (s != null) {
                        mCashNum.setText("(已使用" + s + ")");
                    }
                }

                @Override
                protected String doInBackground(Void... params) {

                    String result = null;

                    try {
                        // The cache directory goes to getFileSize, and that total is formatted
                        // into the text shown as "(已使用…)".
                        result = ActivityUtils.FormatFileSize(ActivityUtils.getFileSize(ActivityUtils.getCacheFile(SettingActivity.this)));
                    } catch (Exception e) {
                        e.printStackTrace();
                        return result;
                    }
                    return result;
                }
            };
            task.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    SharedPreferences sp;

    private void setConversationTime() {
        long startTime = System.currentTimeMillis();

        // 免打扰从 00:00:00 开始，持续 1439 分钟
        final String startTimes = "00:00:00";

        // Proceeds only when a RongIM instance exists.
        if(RongIM.getInstance() != null && startTimes != null && !"".equals(startTimes)) {
            mHandler.post(new Runnable(){

                @Override
                public void run() {
                    // With 1439 minutes starting at 00:00:00, quiet hours run until 23:59, one
                    // minute short of a full 1440-minute day.
                    RongIM.getInstance().getRongIMClient().setNotificationQuietHours(startTimes, 1439, new RongIMClient.OperationCallback() {

                        @Override
                        public void onSuccess() {
                            // The flag is saved only after RongIM reports success, using apply(),
                            // which writes asynchronously.
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putBoolean("IS_SETTING", true);
                            editor.apply();

                            // Posting through mHandler shows the toast on that handler's thread,
                            // whatever thread the callback runs on.
                            mHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    ToastUtils.showToast(SettingActivity.this, "设置消息免打扰成功");
                                }
                            });
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                            // On failure the box is unchecked so it matches the real state, and no
                            // preference is written.
                            mHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    mNotificationCheckBox.setChecked(false);
                                }
                            });
                        }
                    });
                }
            });

        }
    }

    /**
     * Formats a millisecond timestamp as HH:mm:ss in the default time zone and returns "" if
     * formatting throws.
     */
    public String convert(long mill) {
        Date date = new Date(mill);
        String strs = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            strs = sdf.format(mill);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strs;
    }

    /**
     * Created when the activity is constructed and bound to that thread's looper. Message 3
     * enables quiet hours, and message 2 clears the saved flag after removal succeeds.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 2://移除免打扰成功
                    // After removal, reads of IS_SETTING fall back to false; commit() writes
                    // synchronously.
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(SettingActivity.this).edit();
                    editor.remove("IS_SETTING");
                    editor.commit();
                    break;
                case 3:
                    // The box is shown as checked at once; setConversationTime unchecks it again
                    // only if RongIM reports an error.
                    mNotificationCheckBox.setChecked(true);
                    setConversationTime();
                    break;
            }
        }
    };

    /**设置消息免打扰*/
    private void setNote() {
        // The CheckBox has already toggled when onClick arrives, so isChecked() is the state the
        // user just chose.
        if(mNotificationCheckBox.isChecked()){
            Message msg = Message.obtain();
            msg.what = 3;
            mHandler.sendMessage(msg);
        }else{
            // With no RongIM instance nothing is sent, and the stored IS_SETTING flag stays as it
            // was.
            if(RongIM.getInstance() != null) {
                mThreadHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        RongIM.getInstance().getRongIMClient().removeNotificationQuietHours(new RongIMClient.OperationCallback() {

                            @Override
                            public void onSuccess() {
                                // Success goes through message 2, which removes IS_SETTING on
                                // mHandler's thread.
                                Message msg = Message.obtain();
                                msg.what = 2;
                                mHandler.sendMessage(msg);
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                // On failure the box is checked again, because quiet hours are
                                // still set.
                                mHandler.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        mNotificationCheckBox.setChecked(true);
                                    }
                                });
                            }
                        });
                    }
                });
            }
        }
    }
}
