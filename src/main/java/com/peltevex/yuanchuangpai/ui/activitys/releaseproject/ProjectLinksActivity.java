/*
 * Lets the user view and edit three product links (Android, iOS and web) and return them to the
 * caller. Starting values come from the intent extras "android_link", "ios_link" and "web_link"
 * and are shown in three text views. Tapping a row reuses one shared TipsDialog: a fresh input
 * view is swapped in and the dialog is tagged with type 1, 2 or 3, and its OK callback uses that
 * type to choose which row to update. The store button returns all three texts as the
 * "android_links", "ios_links" and "web_links" extras with RESULT_OK, while back and the close
 * icon finish without setting a result.
 */
package com.peltevex.yuanchuangpai.ui.activitys.releaseproject;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.android.lib.commons.view.ViewFinder;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.ui.views.TipsDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 类描述：产品链接
 */
public class ProjectLinksActivity extends FragmentActivity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_store;
    private RelativeLayout rl_android_links;
    private RelativeLayout rl_ios_links;
    private RelativeLayout rl_web_links;
    private TipsDialog dialog;
    private EditText et_project_desc;
    private ImageView iv_android_links_label;
    private TextView tv_android_links;
    private ImageView iv_ios_links_label;
    private TextView tv_ios_links;
    private ImageView iv_web_links_label;
    private TextView tv_web_links;
    private final String regx = "^(http|https)://([\\w-]+\\.)+[\\w-]+(/[\\w-./?%&=]*)?$";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_links);
        // The views are looked up in the layout set just above, and process() writes into these
        // fields, so these three calls must stay in this order.
        initViews();
        setViewsListener();
        process();
    }

    private void initViews() {
        ViewFinder mFinder = new ViewFinder(this);
        iv_back = (ImageView) mFinder.find(R.id.iv_back);
        tv_title = (TextView) mFinder.find(R.id.tv_title);
        // The title bar's right-hand text acts as the store button that returns the result.
        tv_store = (TextView) mFinder.find(R.id.tv_right);
        rl_android_links = (RelativeLayout) mFinder.find(R.id.rl_android_links);
        iv_android_links_label = (ImageView) mFinder.find(R.id.iv_android_links_label);
        tv_android_links = (TextView) mFinder.find(R.id.tv_android_links);
        rl_ios_links = (RelativeLayout) mFinder.find(R.id.rl_ios_links);
        iv_ios_links_label = (ImageView) mFinder.find(R.id.iv_ios_links_label);
        tv_ios_links = (TextView) mFinder.find(R.id.tv_ios_links);
        rl_web_links = (RelativeLayout) mFinder.find(R.id.rl_web_links);
        iv_web_links_label = (ImageView) mFinder.find(R.id.iv_web_links_label);
        tv_web_links = (TextView) mFinder.find(R.id.tv_web_links);
    }

    private void setViewsListener() {
        iv_back.setOnClickListener(this);
        tv_store.setOnClickListener(this);
        rl_android_links.setOnClickListener(this);
        rl_ios_links.setOnClickListener(this);
        rl_web_links.setOnClickListener(this);
    }

    /**
     * A row whose extra is null or empty keeps its default text and an unselected label. A
     * non-empty extra fills the text and selects the label, which marks that link as set.
     */
    private void process() {
        tv_title.setText("产品链接");
        iv_back.setImageResource(R.drawable.icon_cancel_x);
        String android_links = getIntent().getStringExtra("android_link");
        String ios_links = getIntent().getStringExtra("ios_link");
        String web_links = getIntent().getStringExtra("web_link");
        if (!TextUtils.isEmpty(android_links)) {
            iv_android_links_label.setSelected(true);
            tv_android_links.setText(android_links);
        }
        if (!TextUtils.isEmpty(ios_links)) {
            iv_ios_links_label.setSelected(true);
            tv_ios_links.setText(ios_links);
        }
        if (!TextUtils.isEmpty(web_links)) {
            iv_web_links_label.setSelected(true);
            tv_web_links.setText(web_links);
        }
        // One dialog serves all three rows; onClick swaps in its content and type before each
        // show().
        dialog = new TipsDialog(this);
        dialog.setCancelableOnTouch(false);
        dialog.setOnCancelButtonListener(new TipsDialog.TipsOnClickListener() {
            @Override
            public void setTipsOnClickListener(View view, int type) {
                // Cancel only dismisses, so the row keeps its previous text.
                dialog.dismiss();
            }
        });
        dialog.setOnOkButtonListener(new TipsDialog.TipsOnClickListener() {
            @Override
            public void setTipsOnClickListener(View view, int type) {
//                再次判断用户输入是否合法：http://或https://为前缀的有效字符串，否则输入非法，并且安卓，IOS，Web都应走这段代码
                String links = et_project_desc.getText().toString();
                // Empty input skips validation and falls through to clear the row, which is how a
                // link is removed.
                if (!TextUtils.isEmpty(links)) {
                    // The prefix check runs first so that a missing scheme gets its own message;
                    // any other shape rejected by the pattern gets the generic one.
                    if (!links.startsWith("http://") && !links.startsWith("https://")) {
                        ToastCustom.makeText(ProjectLinksActivity.this, 2, null, "链接地址需要以http://或是https://开头").show();
                        // Returning here leaves the dialog open so the user can correct the input.
                        return;
                    }
                    if (!checkURL(links)) {
                        ToastCustom.makeText(ProjectLinksActivity.this, 2, null, "请输入正确的链接地址").show();
                        return;
                    }
                }
                // The type was set by onClick through setType: 1 for Android, 2 for iOS, 3 for
                // web. Any other value changes no row, but the dialog is still dismissed.
                switch (type) {
                    case 1:
                        if (!TextUtils.isEmpty(links)) {
                            tv_android_links.setText(links);
                            iv_android_links_label.setSelected(true);
                        } else {
                            iv_android_links_label.setSelected(false);
                            tv_android_links.setText("");
                        }
                        break;
                    case 2:
                        if (!TextUtils.isEmpty(links)) {
                            tv_ios_links.setText(links);
                            iv_ios_links_label.setSelected(true);
                        } else {
                            tv_ios_links.setText("");
                            iv_ios_links_label.setSelected(false);
                        }
                        break;
                    case 3:
                        if (!TextUtils.isEmpty(links)) {
                            tv_web_links.setText(links);
                            iv_web_links_label.setSelected(true);
                        } else {
                            tv_web_links.setText("");
                            iv_web_links_label.setSelected(false);
                        }
                        break;
                }
                dialog.dismiss();
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Finishing through the system back path sets no result, so the caller does not receive
        // the edited links.
        super.onBackPressed();
        overridePendingTransition(R.anim.scale_big_in, R.anim.activity_out_bottom);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                overridePendingTransition(R.anim.scale_big_in, R.anim.activity_out_bottom);
                break;
            case R.id.tv_right:

                // Reads the text views rather than the dialog field, so each cleared row is
                // returned as an empty string.
                Intent intent = new Intent();
                intent.putExtra("android_links", tv_android_links.getText().toString() + "");
                intent.putExtra("ios_links", tv_ios_links.getText().toString() + "");
                intent.putExtra("web_links", tv_web_links.getText().toString() + "");
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(R.anim.scale_big_in, R.anim.activity_out_bottom);
                break;
            case R.id.rl_android_links:
                dialog.setTitle("安卓链接");
                // A new input view is inflated on every tap, and et_project_desc is reassigned so
                // the OK callback reads this view.
                View androidView = View.inflate(getApplicationContext(), R.layout.view_project_desc, null);
                et_project_desc = (EditText) androidView.findViewById(R.id.et_project_desc);
                TextView tv_project_desc_num = (TextView) androidView.findViewById(R.id.tv_project_desc_num);
                // The character counter in the shared input layout is hidden for link entry.
                tv_project_desc_num.setVisibility(View.GONE);
                dialog.addChildView(androidView);
                String androidLinks = tv_android_links.getText().toString();
                // An existing link is prefilled for editing; otherwise only a hint is shown.
                if (!TextUtils.isEmpty(androidLinks)) {
                    et_project_desc.setText(androidLinks);
                } else {
                    et_project_desc.setHint("请输入产品android链接");
                }
                // The type must be set before show() so the OK callback updates the Android row.
                dialog.setType(1);
                dialog.show();
                break;
            case R.id.rl_ios_links:
                dialog.setTitle("ios链接");
                View iosView = View.inflate(getApplicationContext(), R.layout.view_project_desc, null);
                et_project_desc = (EditText) iosView.findViewById(R.id.et_project_desc);
                TextView tv_project_desc_num2 = (TextView) iosView.findViewById(R.id.tv_project_desc_num);
                tv_project_desc_num2.setVisibility(View.GONE);
                dialog.addChildView(iosView);
                String iosLinks = tv_ios_links.getText().toString();
                if (!TextUtils.isEmpty(iosLinks)) {
                    et_project_desc.setText(iosLinks);
                } else {
                    et_project_desc.setHint("请输入产品ios链接");
                }
                dialog.setType(2);
                dialog.show();
                break;
            case R.id.rl_web_links:
                dialog.setTitle("web链接");
                View webView = View.inflate(getApplicationContext(), R.layout.view_project_desc, null);
                et_project_desc = (EditText) webView.findViewById(R.id.et_project_desc);
                TextView tv_project_desc_num3 = (TextView) webView.findViewById(R.id.tv_project_desc_num);
                tv_project_desc_num3.setVisibility(View.GONE);
                dialog.addChildView(webView);
                String web_link = tv_web_links.getText().toString();
                if (!TextUtils.isEmpty(web_link)) {
                    et_project_desc.setText(web_link);
                } else {
                    et_project_desc.setHint("请输入产品web链接");
                }
                dialog.setType(3);
                dialog.show();
                break;
        }
    }

    /**
     * The pattern is compiled on each call, and matches() must consume the whole string, so
     * trailing junk fails.
     */
    private boolean checkURL(String URL) {
        Pattern p = Pattern.compile(regx);
        Matcher m = p.matcher(URL);
        return m.matches();
    }
}
