/*
 * Second registration screen: it reads the phone number and two counters from the Intent, starts a
 * 60-second resend countdown, and takes a four-character verification code and a 6–16 character
 * password. Text watchers on both fields set two flags, which checkNext shows as the commit
 * button's colour and onClick rechecks before acting. A resend posts to the get_valicode endpoint
 * through the screen's Volley queue and advances the valitype counters. A commit posts the code to
 * validate_valicode with in_valitype and, on status 1, forwards the number, code, counter and
 * password to SetUserInforThirdActivity.
 */
package com.peltevex.yuanchuangpai.ui.activitys.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.umeng.analytics.MobclickAgent;
import com.peltevex.android.lib.commons.MD5;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.android.lib.network.MyRequest;
import com.peltevex.android.lib.network.NetUtils;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.response.BaseVo;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;
import com.peltevex.yuanchuangpai.utils.Loading;
import com.peltevex.yuanchuangpai.utils.RegisterUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册--填写验证码和设置密码界面
 */
public class SetPassActivity extends Activity implements View.OnClickListener {
    private Button btncommit;
    private SetPassActivity mActivity;
    private Loading loadingDialog;
    private RequestQueue queue;
    private TextView tv_verification;
    private EditText edit_pass, edit_verfication;
    /**
     * Set by toCheckVerfication and toCheckPass on every edit; a commit goes ahead only when both
     * are true.
     */
    private boolean isVerficationOk = false, isPassOk = false;
    /**
     * Holds the most recently started countdown; textViewChangeSet replaces it, and the send
     * callbacks cancel it when a send fails.
     */
    private CountDownTimer start;
    private TextView tv_phoneNum;
    private String phoneNum;
    /**
     * valitype is sent when requesting a code and in_valitype when validating one; getValicode's
     * response handler keeps in_valitype one behind valitype unless check2Time3min resets both to
     * 1. Both default to 1 when the Intent lacks them.
     */
    int valitype, in_valitype;
    private String phoneCode;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setpass);
        mActivity = this;
        loadingDialog = new Loading(mActivity);
        MyActivityManager mam = MyActivityManager.getInstance();
        // Registers this screen with the MyActivityManager singleton.
        mam.pushOneActivity(this);
        // Extras must be read before initView, which builds the phone-number label from phoneNum
        // and phoneCode.
        phoneNum = getIntent().getStringExtra("phone");
        in_valitype = getIntent().getIntExtra("in_valitype", 1);
        valitype = getIntent().getIntExtra("valitype", 1);
        phoneCode = getIntent().getStringExtra("phoneCode");
        initView();
        Animation translateAnimation = AnimationUtils.loadAnimation(this, R.anim.view_form_bottom);
        // Overrides the duration declared in the view_form_bottom resource, so the slide-in
        // finishes in 50 ms.
        translateAnimation.setDuration(50);
        View rlinflate = findViewById(R.id.rl_inflate);
        rlinflate.startAnimation(translateAnimation);
        // process attaches watchers to fields that initView has just looked up, so it must run
        // after initView.
        process();
    }

    private void textViewChangeSet () {
        // Counts down 60 seconds in 1-second ticks; integer division shows whole seconds, e.g.
        // 59,800 ms left displays 重新发送(59s). While a count is shown, onClick ignores taps on
        // tv_verification.
        start = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick (long millisUntilFinished) {
                tv_verification.setText("重新发送(" + millisUntilFinished / 1000 + "s)");
            }

    /*
    * 重写计时器结束方法
    */
            @Override
            public void onFinish () {
                // Restoring exactly 重新发送 re-enables the resend tap, because onClick compares the
                // label text.
                tv_verification.setText("重新发送");
            }
        }.start();
    }

    private void toCheckVerfication () {
        // Accepts exactly four characters after trimming; three or five leave the flag false.
        if (edit_verfication.getText().toString().trim().length() == 4) {
            isVerficationOk = true;
        } else {
            isVerficationOk = false;
        }
        checkNext();

    }

    private void process () {
        // All three callbacks recheck. beforeTextChanged still sees the old text, but
        // afterTextChanged runs last and leaves the flag matching the new content.
        edit_verfication.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged (CharSequence s, int start, int before, int count) {
                toCheckVerfication();
            }

            @Override
            public void beforeTextChanged (CharSequence s, int start, int count, int after) {
                toCheckVerfication();
            }

            @Override
            public void afterTextChanged (Editable s) {
                toCheckVerfication();
            }
        });
        edit_pass.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged (CharSequence s, int start, int before, int count) {
                toCheckPass();
            }

            @Override
            public void beforeTextChanged (CharSequence s, int start, int count, int after) {
                toCheckPass();
            }

            @Override
            public void afterTextChanged (Editable s) {
                toCheckPass();
            }
        });

    }

    private void toCheckPass () {
        // Length after trimming must be 6 to 16 inclusive, e.g. abc123 passes and a 17-character
        // entry fails.
        if (edit_pass.getText().toString().trim().length() >= 6 && edit_pass.getText().toString().trim().length() <= 16) {
            isPassOk = true;
        } else {
            isPassOk = false;
        }
        checkNext();

    }

    // 判断是否可以点击下一步
    private void checkNext () {

        // Only the background colour changes; the button stays clickable, so onClick repeats this
        // same check.
        if (isPassOk == true && isVerficationOk == true) {
            btncommit.setBackgroundColor(getResources().getColor(R.color.text_red));
        } else {
            btncommit.setBackgroundColor(getResources().getColor(R.color.text_deep_grey));
        }
    }

    private void initView () {

        btncommit = (Button) findViewById(R.id.btncommit);
        edit_verfication = (EditText) findViewById(R.id.edit_verfication);
        tv_verification = (TextView) findViewById(R.id.tv_verification);
        // Starts the first countdown as soon as the screen opens, so the resend label is blocked
        // for the first 60 seconds.
        textViewChangeSet();
        edit_pass = (EditText) findViewById(R.id.edit_pass);
        btncommit.setOnClickListener(SetPassActivity.this);
        // Volley queue bound to the application context; onDestroy stops it.
        queue = Volley.newRequestQueue(getApplicationContext());
        tv_verification.setOnClickListener(this);
        tv_phoneNum = (TextView) findViewById(R.id.tv_phoneNum);
        String string;
        String prefix = "验证码已发送至  ";
        // A missing phoneCode falls back to the +86 prefix.
        if (phoneCode == null)
            string = prefix + "+86 " + phoneNum;
        else
            string = prefix + phoneCode + " " + phoneNum;
        SpannableStringBuilder style = new SpannableStringBuilder(string);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.text_blue));
        // Colours everything after the prefix, i.e. the country code and number. The prefix is 9
        // characters (seven plus two spaces), so the span runs from index 9 to the end.
        style.setSpan(redSpan, prefix.length(), string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_phoneNum.setText(style);
    }

    @Override
    protected void onDestroy () {
        // Stops the queue's dispatchers when the screen is destroyed.
        if (queue != null) {
            queue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onClick (View v) {
        switch (v.getId()) {
            case R.id.tv_verification:
                // The label matches one of these texts only when no countdown is running, which
                // blocks repeat sends.
                if (tv_verification.getText().equals("点击发送验证码") || tv_verification.getText().equals("重新发送")) {
                    MobclickAgent.onEvent(getApplicationContext(), "login_sent ");

                    if (! NetUtils.isConnect(mActivity)) {
                        ToastCustom.makeText(MyApplication.context, 1, MyApplication.context.getResources().getString(R.string.network_not_available), MyApplication.context.getResources().getString(R.string.network_available_setting)).show();
                        return;
                    }
                    // The countdown restarts right away, before the response arrives; the
                    // callbacks cancel it if the send fails.
                    getValicode("https://service.app.example/authcode/get_valicode");
                    textViewChangeSet();

                }
                break;
            case R.id.btncommit:

                // Repeats the checkNext condition because the button accepts clicks in either
                // colour.
                if (isPassOk == true && isVerficationOk == true) {
                    if (NetUtils.isConnect(getApplicationContext()) == false) {
                        ToastCustom.makeText(MyApplication.context, 1, MyApplication.context.getResources().getString(R.string.network_not_available), MyApplication.context.getResources().getString(R.string.network_available_setting)).show();
                        return;
                    }

                    // Both callbacks of checkoutValicode dismiss this dialog.
                    loadingDialog.show();
                    checkoutValicode(edit_verfication.getText().toString().trim());

                }

                break;

            default:
                break;
        }
    }

    private void getValicode (String url) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", phoneNum);
        params.put("codetype", "0");
        // mobilecode is the lowercase MD5 digest of the phone number, computed by the MD5 helper.
        params.put("mobilecode", MD5.getDigesttoLowerCase(phoneNum));
        params.put("valitype", valitype + "");
        params.put("channel", "" + ActivityUtils.getChannel(getApplicationContext()));
        params.put("version", "" + ActivityUtils.getAppVersionCode(getApplicationContext()));

        MyRequest<BaseVo> request = new MyRequest<BaseVo>(Request.Method.POST, url, params, BaseVo.class, new Response.Listener<BaseVo>() {

            @Override
            public void onResponse (BaseVo baseVo) {
                Log.e("BBB", "baseVo---" + baseVo.toString());
                // Counters change on every response, before the status is checked. E.g. with
                // valitype 2, in_valitype becomes 2 and valitype 3; when check2Time3min is true,
                // both become 1.
                if (ActivityUtils.check2Time3min()) {
                    valitype = 1;
                    in_valitype = valitype;
                } else {
                    in_valitype = valitype;
                    valitype++;
                }

                // Status 1 leaves the countdown running. Any other status cancels it and restores
                // 重新发送, so the user can retry at once.
                switch (baseVo.getStatus()) {
                    case 1:
                        ToastCustom.makeText(mActivity, 2, null, baseVo.getMsg()).show();
                        break;
                    default:
                        if (start != null) {
                            start.cancel();
                            tv_verification.setText("重新发送");
                        }
                        ToastCustom.makeText(mActivity, 2, null, baseVo.getMsg()).show();
                        break;
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse (VolleyError arg0) {
                Log.i("TTT", "onErrorResponse arg0.toString()  " + arg0.toString());
                // A failed request also frees the resend label; the counters are left unchanged.
                if (start != null) {
                    start.cancel();
                    tv_verification.setText("重新发送");
                }
                ToastCustom.makeText(mActivity, 2, null, getResources().getString(R.string.network_not_available)).show();
            }
        }) {
            // 设置header
            @Override
            public void setRequestHeader (Map<String, String> headers) {
                // Passes the header map to MyRequest unchanged.
                super.setRequestHeader(headers);
            }

            ;

        };
        queue.add(request);
    }

    private void checkoutValicode (final String valicode_num) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", phoneNum);
        params.put("valicode", valicode_num);
        // in_valitype, not valitype, is the value paired with the code from the last send.
        params.put("valitype", in_valitype + "");
        params.put("channel", "" + ActivityUtils.getChannel(getApplicationContext()));
        params.put("version", "" + ActivityUtils.getAppVersionCode(getApplicationContext()));

        MyRequest<BaseVo> checkoutValicodeRequest = new MyRequest<BaseVo>(Request.Method.POST, "https://service.app.example/authcode/validate_valicode", params, BaseVo.class, new Response.Listener<BaseVo>() {

            @Override
            public void onResponse (BaseVo baseVo) {
                Log.d("BBB", "baseVo--" + baseVo);
                loadingDialog.dismiss();
                // Status 1 means the code was accepted. The next screen receives the trimmed
                // password, the counter as a string and isThird 0.
                if (baseVo.getStatus() == 1) {
                    Intent intent = new Intent(mActivity, SetUserInforThirdActivity.class);
                    intent.putExtra("mobile", phoneNum);
                    intent.putExtra("valicode", valicode_num);
                    intent.putExtra("valitype", in_valitype + "");
                    intent.putExtra("passWord", edit_pass.getText().toString().trim());
                    intent.putExtra("isThird", 0);
                    startActivity(intent);
                } else {
                    ToastCustom.makeText(mActivity, 2, null, baseVo.getMsg()).show();
                }
            }

            ;
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse (VolleyError arg0) {
                Log.i("TTT", "checkoutValicode arg0.toString()  " + arg0.toString());
                loadingDialog.dismiss();
                ToastCustom.makeText(mActivity, 2, null, getResources().getString(R.string.network_not_available)).show();
            }
        }) {
            @Override
            public java.util.Map<String, String> getHeaders () throws AuthFailureError {
                java.util.Map<String, String> headers = new java.util.HashMap<String, String>();
                return headers;
            }

        };
        queue.add(checkoutValicodeRequest);
    }
}
