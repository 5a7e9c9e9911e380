/*
 * Screen where the user searches for people to add as core members of a project. It binds the
 * search box, list, empty view, progress overlay and pull-to-refresh layout, and then creates a
 * SearchPartnerPresenter. That presenter drives the screen through the IManagerMember callbacks
 * implemented here. The search icon starts a new search from page 1. A refresh in either direction
 * requests the presenter's next page with the current text. The clear icon is visible only while
 * the box has text, and it empties the box.
 */
package com.peltevex.yuanchuangpai.ui.activitys.member;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.ui.activitys.BasePageActivity;

public class SerachPartnerMemberActivity extends BasePageActivity implements IManagerMember {
    private EditText tv_search;
    private SwipyRefreshLayout swipyRefreshLayout;
    private ImageView iv_delete;
    private ImageView iv_partner_search;
    private ListView list_partner;
    private ImageView iv_empty_tip;
    private TextView tv_empty_tip;
    private LinearLayout ll_empty;
    private FrameLayout fl_progressbar;
    private SearchPartnerPresenter presenter;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serachpartnermember);
        tv_search = (EditText) findViewById(R.id.tv_search);
        swipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyRefreshLayout);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        iv_partner_search = (ImageView) findViewById(R.id.iv_partner_search);
        list_partner = (ListView) findViewById(R.id.list_partner);
        iv_empty_tip = (ImageView) findViewById(R.id.iv_empty_tip);
        tv_empty_tip = (TextView) findViewById(R.id.tv_empty_tip);
        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
        fl_progressbar = (FrameLayout) findViewById(R.id.fl_progressbar);

        process();
    }
    private void process() {
        tv_empty_tip.setText("没有成员,请尝试上拉刷新");
        iv_empty_tip.setImageResource(R.drawable.icon_no_recomond_partner);
        swipyRefreshLayout.setColorSchemeResources(R.color.refresh_red, R.color.refresh_blue,
                R.color.refresh_yellow, R.color.refresh_green);
        // Must run after the views are bound, because the constructor immediately sets the adapter
        // and shows the progress overlay through this activity. It may also finish the activity if
        // the intent lacks project_id or uid.
        presenter = new SearchPartnerPresenter(getIntent(),this,this);
        tv_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Only the clear icon's visibility follows the text. Typing does not start a search.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    iv_delete.setVisibility(View.VISIBLE);
                } else {
                    iv_delete.setVisibility(View.GONE);
                }
            }
        });

        iv_partner_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //发起请求
                presenter.updatet();
                presenter.requestData();
            }
        });

        swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // The direction is ignored, so a pull from either end loads the next page for the
                // current text.
                presenter.requestData();
            }
        });

        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires afterTextChanged, which hides this icon. The results
                // list is left as it is.
                tv_search.setText("");
            }
        });
    }

    @Override
    public void setListAdatper(BaseAdapter adapter) {
        list_partner.setAdapter(adapter);
    }

    @Override
    public String getSerachStr() {
        // Trimmed, so a query of only spaces is sent as an empty string.
        return tv_search.getText().toString().trim();
    }

    @Override
    public void setOnRefreshCommplete(boolean isCommplete) {
        // The flag is passed straight to setRefreshing, so the presenter passes false to stop the
        // spinner once a response or error arrives.
        swipyRefreshLayout.setRefreshing(isCommplete);
    }

    @Override
    public void scrollToTop() {
        list_partner.setSelection(0);
    }

    @Override
    public void setEmpty_isShow(boolean isShow) {
        if(isShow) ll_empty.setVisibility(View.VISIBLE);
        else ll_empty.setVisibility(View.GONE);
    }

    @Override
    public void setContentShow(boolean isShow) {

    }

    @Override
    public void setProgressbar_isShow(boolean isShow) {
        if(isShow) fl_progressbar.setVisibility(View.VISIBLE);
        else  fl_progressbar.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the reverse of the row-click transition used when entering detail screens.
        overridePendingTransition(R.anim.scale_big_in,R.anim.push_right_out);
    }
}
