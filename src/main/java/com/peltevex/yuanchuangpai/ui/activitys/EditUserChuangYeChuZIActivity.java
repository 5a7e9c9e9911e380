/*
 * Shows a single-choice list of the options from PublicDataUtil.bean.getInvestablity() and returns
 * the chosen one to the activity that opened it with startActivityForResult. The current choice
 * arrives as a String extra "status", and initContentView preselects that row. A tap or the back
 * key then finishes the screen with RESULT_OK and an int extra "status". The value is the
 * zero-based row position itself.
 */
package com.peltevex.yuanchuangpai.ui.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.peltevex.yuanchuangpai.BaseActivity;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.common.PublicDataUtil;
import com.peltevex.yuanchuangpai.ui.adapters.CompanyStatusAdapter;

import java.util.List;

/**
 * 我的个人中心－》编辑个人信息->创业出资状态
 *
 */

public class EditUserChuangYeChuZIActivity extends BaseActivity{

    private String TAG = "EditUserInfoActivity";
    //下面列表
    private ListView mListView;
    //适配器
    private CompanyStatusAdapter mCompanyStatusAdapter;

    /**
     * Returned as the result; stays 0, the first row, if the user presses Back with no tap and no
     * status passed in.
     */
    private int mStatus = 0;//初始化当前状态
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_edit_userlevel);
        PublicDataUtil.init(this);
        List<String> list= PublicDataUtil.bean.getInvestablity();
        mListView = (ListView) findViewById(R.id.user_level_list);
        mCompanyStatusAdapter = new CompanyStatusAdapter(list,this);
        mListView.setAdapter(mCompanyStatusAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {
                // Tapping row 2 passes 2 to setSelect and returns status 2 at once, with no
                // separate confirm step.
                mCompanyStatusAdapter.setSelect(arg2);
                mStatus = arg2;

                saveData();
            }

        });

        String status = getIntent().getStringExtra("status");
        // An absent, empty or "-1" status leaves nothing preselected; a non-numeric one makes
        // Integer.parseInt throw NumberFormatException.
        if(!TextUtils.isEmpty(status) && !"-1".equals(status)){
            //设置单选
            int index = Integer.parseInt(status);
            mCompanyStatusAdapter.setSelect(index);
            mStatus = index;
        }
    }

    @Override
    protected void initTitle() {
        mTitleTextView.setText("创业出资");
        mTitleLeftImageBtn.setVisibility(View.VISIBLE);
    }


    /**
     * 保存确认的选择数据s
     */
    private void saveData(){
        Intent it = new Intent();
        // Sent back as an int, although startActivity passes it in as a String.
        it.putExtra("status", mStatus);
        setResult(RESULT_OK, it);
        finish();
    }
    @Override
    public void onBackPressed() {
        // Back does not cancel: it finishes with RESULT_OK and the current mStatus, as a tap does.
        saveData();
    }

    public static void startActivity(Activity context,String status,int requestcode){
        Intent it = new Intent();
        // A null status adds no extra, and initContentView treats that like "-1".
        if(status!=null){
            it.putExtra("status", status);
        }
        it.setClass(context, EditUserChuangYeChuZIActivity.class);
        context.startActivityForResult(it,requestcode);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this); // 统计时长
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this); // 统计时长
    }
}
