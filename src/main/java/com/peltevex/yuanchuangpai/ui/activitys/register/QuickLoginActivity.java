/*
 * Drives a phone-number quick-login screen: the user enters a number, optionally picks an
 * international dialling code from a popup, requests an SMS code and then submits it. Text
 * watchers on the two inputs keep two validity flags in step and recolour the login button. A code
 * request posts the number and the current valitype; its response advances the valitype counter
 * and records the value the later check must send. The login check either routes an unregistered
 * number to profile setup, or stores the returned session fields and opens the home screen after
 * finishing the tracked activities.
 */
package com.peltevex.yuanchuangpai.ui.activitys.register;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.umeng.analytics.MobclickAgent;
import com.peltevex.android.lib.commons.MD5;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.android.lib.commons.view.ViewFinder;
import com.peltevex.android.lib.commons.view.industrypick.InterCodePick;
import com.peltevex.android.lib.network.MyRequest;
import com.peltevex.android.lib.network.NetUtils;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.response.QuickLoginBaseVo;
import com.peltevex.yuanchuangpai.common.Constant;
import com.peltevex.yuanchuangpai.ui.activitys.HomeActivity;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;
import com.peltevex.yuanchuangpai.utils.Loading;
import com.peltevex.yuanchuangpai.utils.RegisterUtils;

import java.util.HashMap;
import java.util.Map;

public class QuickLoginActivity extends Activity implements View.OnClickListener{

    /**
     * Shared activity registry: initView pushes this screen onto it, and a successful login calls
     * its finishAllActivity.
     */
    private MyActivityManager mam;
    private QuickLoginActivity mActivity;
    private RequestQueue queue;

    private Loading loadingDialog;

    private TextView top_title;
    private String phoneNum;
    private TextView tv_phonePlace;
    private EditText edit_phoneNum;
    private TextView tv_verification;
    private EditText edit_verfication;
    private Button btnQuickLogin;
    /**
     * Set by toSetPhoneNum when the trimmed number is 1 to 11 characters; gates both sending a
     * code and logging in.
     */
    private boolean isPhoneOk = false;
    /**
     * Set by toSetVerificationView only when the trimmed code is exactly 4 characters long.
     */
    private boolean isVerficationOk = false;

    /**
     * Value sent with the next code request; starts at 1, and each code response either resets it
     * to 1 or increments it.
     */
    int valitype = 1;
    /**
     * Value sent with the login check, copied from valitype in each code response so the check
     * matches the request that produced the code.
     */
    int in_valitype = 1;

    private boolean isOk;
    private int isNewUser;

    /**
     * Countdown returned by RegisterUtils.textViewChangeSet for the send label; the code response
     * and error handlers cancel it to restore the resend label.
     */
    private CountDownTimer start;

    private InterCodePick intercodepicker; // 国际区号控件
    private LinearLayout international_code; // 国际区号隐藏
    private PopupWindow intercodePop; // 国际区号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initView assigns mActivity and the views, which the Loading dialog and
        // processView use, and getInterCodePop must build the popup before the dialling-code row
        // can be tapped.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_login);
        initView();
        getInterCodePop();
        loadingDialog = new Loading(mActivity);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.view_form_bottom);
        // The layout's slide-in animation is shortened to 50 ms so the form appears almost at
        // once.
        animation.setDuration(50);
        findViewById(R.id.rl_inflate).startAnimation(animation);
        processView();
    }

    //国际区号弹框
    private void getInterCodePop() {
        View filterView = View.inflate(this, R.layout.view_pop_intercode, null);
        ViewFinder filterFinder = new ViewFinder(filterView);
        // Full-screen popup holding the dialling-code picker; it is built once here and reused on
        // each show.
        intercodePop = new PopupWindow(this);
        intercodePop.setAnimationStyle(R.style.PopupAnimation);
        intercodePop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        intercodePop.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        intercodePop.setContentView(filterView);
        // With a background drawable, outside-touchable and focusable all set, taps outside the
        // content and the back key can dismiss the popup.
        intercodePop.setBackgroundDrawable(new BitmapDrawable());
        intercodePop.setOutsideTouchable(true);
        intercodePop.setFocusable(true);
        intercodepicker = (InterCodePick) filterFinder.find(R.id.intercodepicker);
        // Loads the picker's code list up front so it is filled before the first show.
        intercodepicker.getIndexcodeList();

        // The popup's backdrop view, its cancel and its OK icons all route to onClick.
        filterFinder.find(R.id.view_intercode).setOnClickListener(this);
        filterFinder.find(R.id.iv_intercode_cancel).setOnClickListener(this);
        filterFinder.find(R.id.iv_intercode_ok).setOnClickListener(this);
    }

    private void processView() {
        top_title.setText("登录");
        // Each of the three watcher callbacks re-reads the whole field; beforeTextChanged sees the
        // old text, so the result from afterTextChanged is the one that stands.
        edit_phoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                toSetPhoneNum();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                toSetPhoneNum();
            }

            @Override
            public void afterTextChanged(Editable s) {
                toSetPhoneNum();
            }
        });
        edit_verfication.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                toSetVerificationView();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                toSetVerificationView();
            }

            @Override
            public void afterTextChanged(Editable s) {
                toSetVerificationView();
            }
        });
    }

    /**
     * Red background means both inputs pass their checks, deep grey otherwise; only the colour
     * changes, and onClick repeats the checks itself.
     */
    private void toCheckNext() {
        if(isPhoneOk&&isVerficationOk){
            btnQuickLogin.setBackgroundColor(getResources().getColor(R.color.text_red));
        }else {
            btnQuickLogin.setBackgroundColor(getResources().getColor(R.color.text_deep_grey));
        }
    }
    private void toSetVerificationView() {
        int verfationLength = edit_verfication.getText().toString().trim().length();
        if(verfationLength == 4) {
            isVerficationOk = true;
        }else {
            isVerficationOk =false;
        }
        toCheckNext();
    }
    private void toSetPhoneNum() {
        phoneNum = edit_phoneNum.getText().toString().trim();
        int phoneLength = phoneNum.length();
        // Example: an 11-digit number sets the flag, while an empty field or 12 characters clear
        // it; no digit or format check is made.
        if(phoneLength > 0 && phoneLength <= 11) {
            isPhoneOk = true;
        }else {
            isPhoneOk =false;
        }
        toCheckNext();
    }

    private void initView() {
        mActivity = this;
        mam = MyActivityManager.getInstance();
        // Registers this screen so finishAllActivity after login also closes it.
        mam.pushOneActivity(this);

        // Both requests this screen sends go through this queue.
        queue = Volley.newRequestQueue(mActivity);

        top_title = (TextView) this.findViewById(R.id.top_title);
        tv_phonePlace = (TextView) this.findViewById(R.id.tv_phonePlace);
        edit_phoneNum = (EditText) this.findViewById(R.id.edit_phoneNum);
        tv_verification = (TextView) findViewById(R.id.tv_verification);
        edit_verfication = (EditText) findViewById(R.id.edit_verfication);
        btnQuickLogin = (Button) findViewById(R.id.btnQuickLogin);

        international_code= (LinearLayout) this.findViewById(R.id.international_code);
        international_code.setOnClickListener(this);
        tv_verification.setOnClickListener(this);
        btnQuickLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One listener serves the activity views and the popup's views, telling them apart by id.
        switch (v.getId()){
            case R.id.view_intercode: // 关闭国际区号弹框
            case R.id.iv_intercode_cancel: // 关闭国际区号弹框
                if(intercodePop != null){
                    intercodePop.dismiss();
                }
                break;
            case R.id.iv_intercode_ok: // 国际区号确定按钮
                String inteCodeindex = intercodepicker.getInterCodeIndex();
                String code = intercodepicker.getCode(inteCodeindex);
                // A null code from the picker shows an empty label, which the requests later send
                // as an empty nationCode.
                tv_phonePlace.setText(code==null?"":code);
                if(intercodePop != null){
                    intercodePop.dismiss();
                }
                break;
            case R.id.international_code: // 显示国际区号弹框

                // Hides the keyboard for both inputs before the popup slides up from the bottom.
                hidekeyBoard();
                intercodePop.showAtLocation(international_code, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;

            case R.id.tv_verification:
                // Only acts while the label reads the initial send text or the resend text, so
                // taps during the countdown, when the label shows other text, are ignored.
                if(tv_verification.getText().equals("点击发送验证码")||tv_verification.getText().equals("重新发送")) {
                    // Records an analytics event for each send attempt, whether or not the number
                    // passes the check.
                    MobclickAgent.onEvent(getApplicationContext(),"ql_sent ");
                    if (isPhoneOk) {
                        phoneNum = edit_phoneNum.getText().toString().trim();

                        if (!NetUtils.isConnect(mActivity)) {
                            ToastCustom.makeText(MyApplication.context, 1,
                                    MyApplication.context.getResources().getString(R.string.network_not_available),
                                    MyApplication.context.getResources().getString(R.string.network_available_setting)).show();
                        } else {
                            String url = "https://service.app.example/authcode/get_valicode";
                            getValicode(url);
                            // The countdown starts as soon as the request is queued, before any
                            // response arrives.
                            start = RegisterUtils.textViewChangeSet(start, tv_verification);
                        }
                    } else {
                        ToastCustom.makeText(mActivity, 2, null, "请输入正确的手机号").show();
                    }
                }
                break;
            case R.id.btnQuickLogin:
                // Both flags are rechecked here, since the button stays enabled even when grey.
                if(isPhoneOk && isVerficationOk) {
                    if (!NetUtils.isConnect(mActivity)) {
                        ToastCustom.makeText(MyApplication.context, 1,
                                MyApplication.context.getResources().getString(R.string.network_not_available),
                                MyApplication.context.getResources().getString(R.string.network_available_setting)).show();
                    } else {
                        // Every response and error path of checkoutValicode dismisses this dialog.
                        loadingDialog.show();
                        String pass = edit_verfication.getText().toString().trim();

                        checkoutValicode(pass);
                    }
                }else {
                    ToastCustom.makeText(mActivity, 2, null, "请输入手机号或验证码").show();
                }
                break;
        }
    }

    private void hidekeyBoard() {
        ActivityUtils.hideSystemKeyBoard(getApplicationContext(), edit_verfication);
        ActivityUtils.hideSystemKeyBoard(getApplicationContext(), edit_phoneNum);
    }

    /*
     * 获取手机验证码
     */
    private void getValicode(String url) {
        // Re-reads the field so the request uses the text at tap time.
        phoneNum = edit_phoneNum.getText().toString().trim();
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", phoneNum);
        // mobilecode 校验码
        params.put("mobilecode", MD5.getDigesttoLowerCase(phoneNum));

        // codetype   获取验证码方式
        params.put("codetype", 1 + "");
        // valitype  验证码类型
        params.put("valitype", valitype+"");
        // An empty label or "+86" sends an empty nationCode; any other label, for example "+852",
        // is sent as shown.
        params.put("nationCode", TextUtils.isEmpty(tv_phonePlace.getText().toString()) ?
                "" : "+86".equals(tv_phonePlace.getText().toString())?"":tv_phonePlace.getText().toString());
        params.put("channel",ActivityUtils.getChannel(getApplicationContext())+"");
        params.put("version",ActivityUtils.getAppVersionCode(getApplicationContext())+"");

        MyRequest<QuickLoginBaseVo> request = new MyRequest<QuickLoginBaseVo>(
                Request.Method.POST,
                url,
                params,
                QuickLoginBaseVo.class, new Response.Listener<QuickLoginBaseVo>() {
            @Override
            public void onResponse(QuickLoginBaseVo baseVo) {
                // When check2Time3min returns true both counters become 1; otherwise in_valitype
                // keeps the value just sent and valitype moves up, e.g. 1 sent gives in_valitype 1
                // and valitype 2.
                if (ActivityUtils.check2Time3min()) {
                    valitype = 1;
                    in_valitype = valitype;
                } else {
                    in_valitype = valitype;
                    valitype++;
                }
                switch (baseVo.getStatus()) {
                    // Any status other than 1 stops the countdown early and shows the resend
                    // label, so the user can ask again at once.
                    default:
                        isOk = true;
                        if(start!=null){
                            start.cancel();
                            tv_verification.setText("重新发送");
                        }
                        ToastCustom.makeText(mActivity, 2, null, baseVo.getMsg()).show();
                        break;
                    // Status 1 leaves the countdown running; only the server message is shown.
                    case 1:
                        isOk = false;
                        ToastCustom.makeText(mActivity, 2, null, baseVo.getMsg()).show();
                        break;
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                Log.i("TTT", "onErrorResponse arg0.toString()  " + arg0.toString());
                // A failed request also frees the send label so the user can retry.
                if(start!=null){
                    start.cancel();
                    tv_verification.setText("重新发送");
                }
                ToastCustom.makeText(MyApplication.context, 1,
                        MyApplication.context.getResources().getString(R.string.network_not_available),
                        MyApplication.context.getResources().getString(R.string.network_available_setting)).show();
            }
        }) {
            @Override
            public void setRequestHeader(Map<String, String> headers) {
                super.setRequestHeader(headers);
            }
        };

        queue.add(request);
    }

    /**
     * 验证注册码是否正确
     */
    private void checkoutValicode(final String valicode_num) {
        // Takes the current number again rather than the value used when the code was sent.
        phoneNum = edit_phoneNum.getText().toString().trim();
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", phoneNum);
        params.put("valicode", valicode_num);
        // Sends the valitype recorded by the latest code response, not the counter for the next
        // request.
        params.put("valitype", in_valitype+"");
        // nationCode 国际手机区号
        params.put("nationCode", TextUtils.isEmpty(tv_phonePlace.getText().toString()) ?
                "" : "+86".equals(tv_phonePlace.getText().toString())?"":tv_phonePlace.getText().toString());
        params.put("channel",ActivityUtils.getChannel(getApplicationContext())+"");
        params.put("platform", "2");//客户端平台
        params.put("version", ActivityUtils.getAppVersionCode(getApplicationContext()) + "");

        MyRequest<QuickLoginBaseVo> checkoutValicodeRequest = new MyRequest<QuickLoginBaseVo>(
                Request.Method.POST,
                "https://service.app.example/user/quick_login",
                params,QuickLoginBaseVo.class, new Response.Listener<QuickLoginBaseVo>() {
            @Override
            public void onResponse(final QuickLoginBaseVo baseVo) {
                switch (baseVo.getStatus()) {
                    // Status -10 hands the number, code and valitype to the profile-setup screen
                    // so it can finish registration without another code; this screen stays open
                    // beneath it.
                    case -10: { // 用户未注册，跳转到完善用户信息界面
                        loadingDialog.dismiss();
                        Intent intent = new Intent(mActivity, SetUserInforThirdActivity.class);
                        intent.putExtra("mobile", phoneNum);
                        intent.putExtra("valicode", valicode_num);
                        intent.putExtra("valitype", in_valitype+"");
                        intent.putExtra("loginType","quickLogin");
                        startActivity(intent);
                        break;
                    }

                    case 1: {
                        QuickLoginBaseVo.QuickLoginBean bean = baseVo.getData();
                        // A success status without data is shown as a message, and no login state
                        // is stored.
                        if(bean==null){
                            ToastCustom.makeText(mActivity, 2, null, baseVo.getMsg()).show();
                            loadingDialog.dismiss();
                            break;
                        } else{
                            loadingDialog.dismiss();
                            // Session values go both into MyApplication statics and into default
                            // SharedPreferences; commit writes synchronously before the home
                            // screen starts.
                            MyApplication.login_code = bean.getLogin_code();
                            MyApplication.userId = bean.getUser_id();
                            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(QuickLoginActivity.this);
                            sp.edit()
                              .putString(Constant.user_id,bean.getUser_id())
                              .putString("mobile",phoneNum)
                              .putString(Constant.login_code,bean.getLogin_code())
                              .putInt("lightprocess",1)
                              .commit();
                            Intent intent = new Intent(QuickLoginActivity.this, HomeActivity.class);
                            startActivity(intent);
                            // Runs after startActivity so the home screen is already launching
                            // when the registered activities, this one included, are finished.
                            MyActivityManager.getInstance().finishAllActivity();
                            break;
                        }
                    }

                    // Any other status shows the server message and leaves the form filled for
                    // another try.
                    default:
                        ToastCustom.makeText(mActivity, 2, null, baseVo.getMsg()).show();
                        loadingDialog.dismiss();
                        break;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Every error type leads to the same network-unavailable toast; the branches
                // differ only in the type they test.
                loadingDialog.dismiss();
                if (volleyError instanceof ServerError) {
                    ToastCustom.makeText(MyApplication.context, 1,
                            MyApplication.context.getResources().getString(
                                    R.string.network_not_available),
                            MyApplication.context.getResources().getString(
                                    R.string.network_available_setting)).show();

                } else if (volleyError instanceof ParseError) {
                    ToastCustom.makeText(MyApplication.context, 1,
                            MyApplication.context.getResources().getString(
                                    R.string.network_not_available),
                            MyApplication.context.getResources().getString(
                                    R.string.network_available_setting)).show();
                } else {
                    ToastCustom.makeText(MyApplication.context, 1,
                            MyApplication.context.getResources().getString(
                                    R.string.network_not_available),
                            MyApplication.context.getResources().getString(
                                    R.string.network_available_setting)).show();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The login check is sent with an empty header map from this override.
                HashMap<String, String> headers = new HashMap<String, String>();
                return headers;
            }

        };

        queue.add(checkoutValicodeRequest);
    }
}
