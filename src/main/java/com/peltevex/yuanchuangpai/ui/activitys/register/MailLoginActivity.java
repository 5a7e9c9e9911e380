/*
 * Signs a user in by email and password. Text watchers keep two flags that gate the login button
 * and tint it. The shared click listener checks the address format and connectivity, MD5-hashes
 * the password and posts the form asynchronously. The reply arrives through loginCallback, which
 * moves to the UI thread, parses it with Gson and branches on status, have_mobile and base_info:
 * it either opens the phone-binding or profile screen, or saves the login state and goes home. The
 * binding screen reports back through onActivityResult under request code 10039, and normalLogin
 * then completes the login.
 */
package com.peltevex.yuanchuangpai.ui.activitys.register;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.peltevex.android.lib.commons.MD5;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.android.lib.network.NetUtils;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.AcountInfo;
import com.peltevex.yuanchuangpai.beans.LoginResult;
import com.peltevex.yuanchuangpai.common.OnOneOffClickListener;
import com.peltevex.yuanchuangpai.ui.activitys.HomeActivity;
import com.peltevex.yuanchuangpai.ui.activitys.HttpManager;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;
import com.peltevex.yuanchuangpai.utils.Loading;
import com.peltevex.yuanchuangpai.utils.RegisterUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MailLoginActivity extends Activity {
    private EditText edit_mail, edit_pass;

    private Button btn_login;

    /**
     * Set to this in initView, so initView must run before anything in onCreate that uses it, such
     * as the Loading constructor.
     */
    private MailLoginActivity mActivity;

    /**
     * Singleton activity stack; this activity pushes itself onto it in initView, and both
     * successful-login paths call finishAllActivity on it after opening HomeActivity.
     */
    private MyActivityManager mam;

    /**
     * Shown just before the request is sent and dismissed first thing in loginCallback, so every
     * reply outcome, including parse errors and network failure, closes it.
     */
    private Loading loadingDialog;

    //是否输入了注册邮箱地址或密码
    private boolean isEmailOk = false, isPassOK = false;

    private String source;

    private TextView tvProblem;

    /**
     * One listener serves both the login button and the problem link and dispatches on the clicked
     * view's id.
     */
    OnOneOffClickListener oneOffClickListener = new OnOneOffClickListener() {

        @Override
        public void onOneClick(View v) {
            switch (v.getId()) {
                // 点击了找回密码
                case R.id.tvProblem:
                    // ACTION_VIEW with a web Uri hands the page to whatever app handles links,
                    // normally a browser, so the user leaves this screen.
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://www.startup.example/index/get_password")));
                    break;
                // 点击了登录按钮
                case R.id.btn_login:
                    // The flags only guarantee a non-blank email and a trimmed password length of
                    // 6 to 16; the email format is checked here, after the click.
                    if (isEmailOk && isPassOK) {
                        String userName = edit_mail.getText().toString();
                        // The server receives the lower-case MD5 digest, not the plain password.
                        // The digest is taken over the untrimmed text, while the length check in
                        // toCheckPass counts trimmed characters.
                        String pwd = MD5.getDigesttoLowerCase(edit_pass.getText()
                                .toString());
                        if (!RegisterUtils.isEmail(userName)) {
                            ToastCustom.makeText(mActivity,2,null,"请输入正确的邮箱").show();
                            return;
                        }
                        // When offline the method returns before showing the loading dialog, so no
                        // request is made and nothing is left to dismiss.
                        if(!NetUtils.isConnect(getApplicationContext())){
                            ToastCustom
                                    .makeText(
                                            MyApplication.context,
                                            1,
                                            MyApplication.context
                                                    .getResources()
                                                    .getString(
                                                            R.string.network_not_available),
                                            MyApplication.context
                                                    .getResources()
                                                    .getString(
                                                            R.string.network_available_setting)).show();
                            return;
                        }
                        // The dialog must be shown before the async post starts, because
                        // loginCallback dismisses it on the UI thread once the reply arrives.
                        loadingDialog.show();
                        login(userName, pwd,
                                loginCallback);
                    } else {
                        // Reached whenever either flag is false, for example with a valid email
                        // and a five-character password.
                        ToastCustom.makeText(mActivity,2,null,"请输入邮箱或密码").show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_login);
        // initView has to come first: it fills mActivity and the view fields that the Loading
        // dialog, setOnClick and process all use.
        initView();
        loadingDialog = new Loading(mActivity);
        // 设置动画
        Animation translateAnimation = AnimationUtils.loadAnimation(this, R.anim.view_form_bottom);
        // Overrides whatever duration the animation resource declares, so the form slides in over
        // 50 ms.
        translateAnimation.setDuration(50);
        findViewById(R.id.rl_inflate).startAnimation(translateAnimation);
        setOnClick();
        process();
    }

    /**
     * 检测输入的邮箱
     */
    private void toCheckEmail() {
        // Only blankness is tested, so "   " sets the flag to false and "abc" sets it to true; the
        // format is checked on click.
        if (edit_mail.getText().toString().trim().length() == 0) {
            isEmailOk = false;
        } else {
            isEmailOk = true;
        }
        toCheckNext();
    }

    /**
     * Each watcher runs its check in all three callbacks. beforeTextChanged still sees the old
     * text, but afterTextChanged runs last, so the flag ends up matching the edited text.
     */
    private void process() {

        edit_mail.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                toCheckEmail();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                toCheckEmail();
            }

            @Override
            public void afterTextChanged(Editable s) {
                toCheckEmail();
            }
        });

        edit_pass.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                toCheckPass();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                toCheckPass();
            }

            @Override
            public void afterTextChanged(Editable s) {
                toCheckPass();
            }
        });
    }

    /**
     * 检测输入的密码
     */
    private void toCheckPass() {
        // Bounds are inclusive on the trimmed length: "abcde" (5) fails, "abcdef" (6) passes, and
        // 17 characters fails.
        int count = edit_pass.getText().toString().trim().length();
        if ( count < 6 || count > 16) {
            isPassOK = false;
        } else {
            isPassOK = true;
        }
        toCheckNext();
    }

    /**
     * 检测完成邮箱和密码是否账号和密码达到登录条件
     */
    private void toCheckNext() {
        // Only the colour changes; the button stays clickable, which is why the click handler
        // checks the flags again.
        if (isEmailOk && isPassOK) {
            btn_login.setBackgroundColor(getResources().getColor(
                    R.color.text_red));
        } else {
            btn_login.setBackgroundColor(getResources().getColor(
                    R.color.text_deep_grey));
        }
    }

    /**
     * Shared completion path for logins that return from the binding screen. It persists image
     * path, user id, login code and mobile, then opens HomeActivity after 1000 ms. Unlike the
     * direct path in loginCallback, it does not call finish() itself.
     */
    public void normalLogin(AcountInfo acountInfo) {
        ((MyApplication) getApplication()).saveLoginState(
                acountInfo.getImagepath(), acountInfo.getUser_id(),
                acountInfo.getLogin_code(), acountInfo.getMobile());
        ToastCustom.makeText(mActivity, 2, null, "登录成功").show();
        // handler was created on the main thread when the activity was built, so this runnable
        // runs on the UI thread.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Intent i = new Intent(mActivity, HomeActivity.class);
                startActivity(i);
                mam.finishAllActivity();
            }
        }, 1000);
    }

    /**
     * 绑定手机页面的返回数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Matches the request code loginCallback uses when starting BindingPhoneActivity for
            // result.
            case 10039:
                // 绑定手机号，已经绑定过
                if ((291 == resultCode || resultCode == Activity.RESULT_OK)
                        && data != null) {
                    // 获取活得跳到登录页面的值
                    if (null != data) {
                        AcountInfo acountInfo = (AcountInfo) data
                                .getSerializableExtra("acountInfo");
                        normalLogin(acountInfo);
                    }
                }
                // 绑定手机号成功
                else if (Activity.RESULT_FIRST_USER == resultCode && data != null) {
                    // Rebuilds the account from the extras user_id, phoneNum, login_code and
                    // imagepath so it can take the same normalLogin path as the serialized case.
                    AcountInfo acountInfo = new AcountInfo();
                    acountInfo.setUser_id(data.getStringExtra("user_id"));
                    acountInfo.setMobile(data.getStringExtra("phoneNum"));
                    acountInfo.setLogin_code(data.getStringExtra("login_code"));
                    acountInfo.setImagepath(data.getStringExtra("imagepath"));
                    normalLogin(acountInfo);
                }
                break;
            default:
                break;
        }

    }

    private void setOnClick() {
        btn_login.setOnClickListener(oneOffClickListener);
        tvProblem.setOnClickListener(oneOffClickListener);
    }

    private void initView() {
        mActivity = this;
        // 注册 退出登录activity
        MyApplication.activitys.add(this);
        mam = MyActivityManager.getInstance();
        mam.pushOneActivity(this);
        edit_mail = (EditText) findViewById(R.id.edit_mail);
        edit_pass = (EditText) findViewById(R.id.edit_pass);
        btn_login = (Button) findViewById(R.id.btn_login);
        tvProblem= (TextView) findViewById(R.id.tvProblem);
    }

    /**
     * A field initializer runs while the activity is constructed on the main thread, so Handler()
     * binds to the main looper.
     */
    private Handler handler = new Handler();


    /**
     *
     * 登录方法
     *
     * @param userName
     * @param password
     * @param callback
     */
    public void login(final String userName, final String password,
                      final HttpManager.HttpQueryCallback callback) {
        // The platform value is fixed in the query string; the other fields go in the POST body.
        String url = "https://service.startup.example/user/login_by_email?platform=2";
        List<NameValuePair> postData = new ArrayList<NameValuePair>();
        postData.add(new BasicNameValuePair("usercard", userName));
        postData.add(new BasicNameValuePair("password", password));
        // Channel and app version are sent as strings by concatenating with "".
        postData.add(new BasicNameValuePair("channel", ActivityUtils
                .getChannel(this) + ""));
        postData.add(new BasicNameValuePair("version", ActivityUtils
                .getAppVersionCode(this) + ""));
        // Only a weak reference to the callback is passed. The loginCallback field keeps it
        // strongly reachable for as long as this activity is.
        HttpManager.asyncPost(url, postData, null,
                new WeakReference<HttpManager.HttpQueryCallback>(callback));
    }

    /**
     * Holds the parsed reply so the navigation branches can pass it as the "loginResultmail"
     * extra. It is assigned only when parsing succeeds.
     */
    private LoginResult loginResult = null;
    /**
     * 网络返回处理方法
     */
    private HttpManager.HttpQueryCallback loginCallback = new HttpManager.HttpQueryCallback() {

        @Override
        public void onQueryComplete(final int state, Object queryId,
                                    final Object result) {
            // All handling is moved to the UI thread because it touches the dialog, shows toasts
            // and starts activities.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    loadingDialog.dismiss();
                    // A state of 0 is treated as a delivered reply; any other value falls to the
                    // network-unavailable toast at the end.
                    if (state == 0) {
                        LoginResult ret;
                        try {
                            // A result that is not a String, or malformed JSON, throws and lands
                            // in the catch. A null result makes Gson return null, which the check
                            // below catches.
                            ret = new Gson().fromJson((String) result,
                                    LoginResult.class);
                            loginResult = ret;
                        } catch (Exception e) {
                            ToastCustom.makeText(getApplicationContext(),2,null,
                                    "返回数据出错").show();
                            return;
                        }
                        if (ret == null) {
                            ToastCustom.makeText(getApplicationContext(),2,null,
                                    "返回数据出错").show();
                            return;
                        }
                        // Status 1 means success. Any other status shows the server's msg text
                        // unchanged.
                        switch (ret.status) {
                            case 1:
                                // A successful status with no data object is still reported as a
                                // failed login.
                                if (ret.getData() == null) {
                                    ToastCustom.makeText(getApplicationContext(),2,null,
                                            "登录失败").show();
                                    return;
                                }
                                // Two-level choice on have_mobile and base_info. (0,0) and (0,1)
                                // open phone binding, (1,0) opens the profile form, and (1,1) logs
                                // in directly. Any other value does nothing further, leaving the
                                // user on this screen with the dialog already dismissed.
                                switch (ret.getData().getHave_mobile()) {
                                    // 未绑定手机
                                    case 0:
                                        //是否填写了基本信息
                                        switch (ret.getData().getBase_info()) {
                                            case 0:
                                                // 跳转到绑定手机号页面
                                                Intent intent2 = new Intent(
                                                        mActivity,
                                                        BindingPhoneActivity.class);
                                                // The two binding branches build the same extras and
                                                // differ only in the "from" value, "mail_0" versus
                                                // "mail_1".
                                                ThirdBean bean2 = new ThirdBean();
                                                bean2.setPingTaiState(4);
                                                bean2.setId(loginResult
                                                        .getData().getUser_id());
                                                intent2.putExtra("thirdBean", bean2);
                                                intent2.putExtra("from", "mail_0");
                                                intent2.putExtra("loginResultmail", loginResult);//传递loginResult,绑定手机以后展示邮箱部分UI
                                                // Started for result under 10039, so the binding
                                                // outcome returns through onActivityResult and
                                                // normalLogin.
                                                startActivityForResult(intent2, 10039);
                                                break;
                                            case 1:
                                                //填写了基本信息--》绑定手机号
                                                Intent intent = new Intent(
                                                        mActivity,
                                                        BindingPhoneActivity.class);
                                                ThirdBean bean = new ThirdBean();
                                                bean.setPingTaiState(4);
                                                bean.setId(loginResult
                                                        .getData()
                                                        .getUser_id());
                                                intent.putExtra("thirdBean", bean);
                                                intent.putExtra(
                                                        "from",
                                                        "mail_1");
                                                intent.putExtra("loginResultmail", loginResult);//传递loginResult,绑定手机以后展示邮箱部分UI
                                                startActivityForResult(intent, 10039);
                                                break;
                                            default:
                                                break;
                                        }
                                        break;
                                    // 已绑定手机
                                    case 1: {
                                        // 没有填写基本信息,跳转到填写基本信息页面
                                        switch (ret.getData().getBase_info()) {
                                            case 0:
                                                Intent intent = new Intent(
                                                        mActivity,
                                                        SetUserInforThirdActivity.class);
                                                ThirdBean bean = new ThirdBean();
                                                bean.setPingTaiState(4);
                                                bean.setId(loginResult
                                                        .getData().getUser_id());
                                                intent.putExtra("thirdBean", bean);
                                                intent.putExtra("loginResultmail",loginResult);//用户展示邮箱部分UI
                                                // Started without a result, so this activity stays
                                                // in the stack underneath and receives nothing back.
                                                startActivity(intent);
                                                break;
                                            case 1:
                                                // 将登录成功的信息保存本地
                                                ((MyApplication) getApplication()).saveLoginState(
                                                        ret.getData()
                                                                .getImagepath(),
                                                        ret.getData()
                                                                .getUser_id(), ret
                                                                .getData()
                                                                .getLogin_code(),
                                                        ret.getData()
                                                                .getMobile());
                                                ToastCustom.makeText(
                                                        MyApplication.context,
                                                        2, null, "登录成功")
                                                        .show();
                                                // After 1200 ms this path finishes this activity,
                                                // opens HomeActivity and then clears the managed
                                                // stack.
                                                handler.postDelayed(new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        finish();
                                                        Intent i = new Intent(
                                                                mActivity,
                                                                HomeActivity.class);
                                                        startActivity(i);
                                                        mam.finishAllActivity();
                                                    }
                                                }, 1200);
                                                break;
                                            default:
                                                break;
                                        }

                                    }
                                    break;
                                    default:
                                        break;
                                }
                                break;
                            default:
                                ToastCustom.makeText(getApplicationContext(),2,null,ret.msg).show();
                                break;
                        }
                    } else {
                        // Any non-zero state gets the same two-string toast as the offline check
                        // before the request.
                        ToastCustom
                                .makeText(
                                        MyApplication.context,
                                        1,
                                        MyApplication.context.getResources().getString(
                                                R.string.network_not_available),
                                        MyApplication.context.getResources().getString(
                                                R.string.network_available_setting))
                                .show();
                    }
                }
            });
        }
    };
}
