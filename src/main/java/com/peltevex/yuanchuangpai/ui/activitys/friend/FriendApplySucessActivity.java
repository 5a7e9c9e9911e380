/*
 * Shows the application-result screen, titled 申请结果, and hands RESULT_OK_PRORECOMMED back to the
 * launching activity on every way out: the title-bar layout, its image button or the system back
 * key. onCreate inflates the layout first, then initTitle assigns the title-bar fields, and only
 * then does setViewListener attach clicks to them.
 */
package com.peltevex.yuanchuangpai.ui.activitys.friend;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltevex.yuanchuangpai.R;

/**
 * 申请结果页面
 */
public class FriendApplySucessActivity extends FragmentActivity implements View.OnClickListener{
    /**
     * Result code passed to setResult on each exit path, so the caller's onActivityResult can
     * recognise this screen closing.
     */
    public static final int RESULT_OK_PRORECOMMED = 0x199;
    private RelativeLayout title_left_layout;
    private ImageButton title_left_image_btn;
    private View view;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apply_sucess_headview);
        // Must run before setViewListener, which dereferences the two fields initTitle assigns.
        initTitle();
        setViewListener();
    }

    private void setViewListener() {
        title_left_layout.setOnClickListener(this);
        title_left_image_btn.setOnClickListener(this);
    }

    private void initTitle() {
        View ll_title = findViewById(R.id.ll_title);
        TextView title_text = (TextView) ll_title.findViewById(R.id.title_text);
        title_left_layout = (RelativeLayout) ll_title.findViewById(R.id.title_left_layout);
        title_left_image_btn = (ImageButton) ll_title.findViewById(R.id.title_left_image_btn);
        title_text.setText("申请结果");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both the layout and the button inside it lead to the same exit.
            case R.id.title_left_layout:
            case R.id.title_left_image_btn:
                Intent intent = new Intent();
                setResult(RESULT_OK_PRORECOMMED);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        setResult(RESULT_OK_PRORECOMMED);
        finish();
    }
}
