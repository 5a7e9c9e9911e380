/*
 * Search screen whose mode comes from the "searchType" intent extra. It asks a SearchPartner to
 * load hot words for that mode, shows them as tappable tags, and on a search action swaps a
 * mode-specific result fragment into the container. SearchPartner calls back through the ISearch
 * methods, so setHotWord and setData serve both the helper and the user's own search key or
 * button. Each result fragment is built once and added to the back stack, and later searches only
 * refresh it from the top. A region popup reports the chosen city through an EventBus string event
 * that relabels the area button.
 */
package com.peltevex.yuanchuangpai.ui.activitys.search;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.peltevex.android.lib.commons.view.FlowLayout;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.android.lib.commons.view.ViewFinder;
import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.peltevex.yuanchuangpai.BaseActivity;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.common.SeclecteModle;
import com.peltevex.yuanchuangpai.ui.activitys.tabpartner.SearchSelectPlacePop;
import com.peltevex.yuanchuangpai.ui.fragment.SubTabFriendAllFragment;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;
import com.ypy.eventbus.EventBus;

import java.util.List;

public class SearchActivity extends BaseActivity implements ISearch, TextView.OnEditorActionListener {

    private ViewFinder mFinder;
    private EditText mEditText;

    private ImageView iv_search_btn;
    private SearchPartner mSearchPartner;

    private int searchType;
    /**
     * Initialised while the activity object is constructed, and shared by every fragment
     * transaction in setData.
     */
    private FragmentManager fragmentManager = getSupportFragmentManager();
    private SubPartnerFragment subPartnerFragment;
    private SubProjectFragment subProjectFragment;
    private SubFriendInviteFragment subfriendFragment;
    private SubTabFriendAllFragment subFriendAllFragment;
    private SubLightPartnerFragment subLightPartnerFragment;

    private FrameLayout fragment_container;

    private TextView tv_area_search;
    private SearchSelectPlacePop placePop;
    SeclecteModle modle;
    private LinearLayout ll_hot_word;
    private View view_line;

    private boolean hadIntercept;

    @Override
    protected void initTitle() {

    }

    /**
     * Order matters here. searchType must be read before initViews, which uses it to hide the area
     * button. The views and listeners must exist before process, whose hot-word reply fills
     * mFlowLayout. The isRegistered check avoids a second EventBus registration, and onDestroy
     * undoes the registration.
     */
    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_label_subscribe);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        modle = new SeclecteModle();
        placePop = new SearchSelectPlacePop(this, modle);
        // Defaults to -1 when the extra is missing, and process then shows an error toast instead
        // of loading hot words.
        searchType = getIntent().getIntExtra("searchType", -1);
        mFinder = new ViewFinder(this);
        initViews();
        initClickListtner();
        process();

    }

    /**
     * EventBus callback for string events; only strings containing "cityNameSearch" are handled.
     * substring(14) drops the first 14 characters, the length of that marker, so the marker is
     * expected at the start: "cityNameSearch" followed by a name yields just the name. A name
     * containing "全部" sets the label back to "地区".
     */
    public void onEventMainThread(String bean) {
        if (bean.contains("cityNameSearch")) {
            if (bean.substring(14, bean.length()).contains("全部")) {
                tv_area_search.setText("地区");
            } else {
                tv_area_search.setText(bean.substring(14, bean.length()));
            }
        }
    }

    /**
     * The activity itself handles the IME action and both clicks; see onEditorAction and onClick.
     */
    private void initClickListtner() {

        mEditText.setOnEditorActionListener(this);
        iv_search_btn.setOnClickListener(this);
        tv_area_search.setOnClickListener(this);


    }


    private FlowLayout mFlowLayout;

    private void initViews() {
        ll_hot_word = (LinearLayout) mFinder.find(R.id.ll_hot_word);
        mFlowLayout = (FlowLayout) mFinder.find(R.id.flowlayout);
        mEditText = (EditText) mFinder.find(R.id.search_keywords_text);
        iv_search_btn = (ImageView) mFinder.find(R.id.iv_search_btn);
        fragment_container = (FrameLayout) mFinder.find(R.id.fragment_container);
        tv_area_search = (TextView) mFinder.find(R.id.area_lighter);
        // Search types 2 and 4 get no region picker, so the area button is hidden for them.
        if (searchType == 2 || searchType == 4) {
            this.tv_area_search.setVisibility(View.GONE);
        } else {
            this.tv_area_search.setVisibility(View.VISIBLE);
        }
        view_line = mFinder.find(R.id.view_line);
    }

    /**
     * Creates the helper only once, then asks it to fetch hot words for searchType; the reply
     * arrives later through setHotWord.
     */
    private void process() {
        if (mSearchPartner == null) {
            mSearchPartner = new SearchPartner(SearchActivity.this, SearchActivity.this);
        }
        if (searchType == -1) {
            ToastCustom.makeTextTip(MyApplication.context, "数据请求出错了，请重新再试一下", Toast.LENGTH_LONG).show();
        } else {
            mSearchPartner.init(searchType);
        }
    }

    public EditText getEditText() {
        return mEditText;
    }

    /**
     * Called back by SearchPartner after a successful hot-word request, which hands the list back
     * together with this screen's flow layout so it can be turned into tags.
     */
    @Override
    public void setHotWord(List<String> list) {
        mSearchPartner.setHotWords(mFlowLayout, list);
    }

    @Override
    public void setEditText(String text) {
        mEditText.setText(text);
    }

    /**
     * Shows results for tags 0 to 4 and hides the hot-word panel. The first call for a tag creates
     * that tag's fragment, links it back to this screen through setEdit_key, replaces the
     * container content and pushes it on the back stack. Later calls for the same tag only refresh
     * the existing fragment from the top. -1 shows the error toast, and any other value only hides
     * the panel.
     */
    public void setData(int tag) {
        if (tag == -1) {
            ToastCustom.makeTextTip(MyApplication.context, "数据请求出错了，请重新再试一下", Toast.LENGTH_LONG).show();
        } else {
            ll_hot_word.setVisibility(View.GONE);
            if (fragment_container != null) {
                //找合伙人
                if (tag == 0) {
                    if (subPartnerFragment != null) {
                        subPartnerFragment.onRefresh(SwipyRefreshLayoutDirection.TOP);
                    } else {
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        subPartnerFragment = SubPartnerFragment.newInstance("subpartnerkey");
                        subPartnerFragment.setEdit_key(this);
                        fragmentTransaction.replace(R.id.fragment_container, subPartnerFragment);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();
                    }
                }
                //找项目
                else if (tag == 1) {

                    if (subProjectFragment == null) {
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        subProjectFragment = SubProjectFragment.newInstance("subporjectkey");
                        subProjectFragment.setEdit_key(this);
                        fragmentTransaction.replace(R.id.fragment_container, subProjectFragment);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();
                    } else {
                        subProjectFragment.onRefresh(SwipyRefreshLayoutDirection.TOP);
                    }

                }
                //找轻合伙人
                else if (tag == 2) {
                    // Analytics event logged on every search in this mode, before the fragment is
                    // created or refreshed.
                    MobclickAgent.onEvent(this, "light_partner_search");
                    if (subLightPartnerFragment != null) {
                        subLightPartnerFragment.onRefresh(SwipyRefreshLayoutDirection.TOP);
                    } else {
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        subLightPartnerFragment = SubLightPartnerFragment.newInstance("sublightpartnerkey");
                        subLightPartnerFragment.setEdit_key(this);
                        fragmentTransaction.replace(R.id.fragment_container, subLightPartnerFragment);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();
                    }

                }
                //找朋友（圈）
                else if (tag == 3) {
                    MobclickAgent.onEvent(this, "frined_circl_invet");
                    if (subfriendFragment != null) {
                        subfriendFragment.onRefresh(SwipyRefreshLayoutDirection.TOP);
                    } else {
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        subfriendFragment = SubFriendInviteFragment.newInstance("subfriendkey");
                        subfriendFragment.setEdit_key(this);
                        fragmentTransaction.replace(R.id.fragment_container, subfriendFragment);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();
                    }
                } else if (tag == 4) {
                    // Logs the same event name as tag 3.
                    MobclickAgent.onEvent(this, "frined_circl_invet");
                    if (subFriendAllFragment != null) {
                        subFriendAllFragment.onRefresh(SwipyRefreshLayoutDirection.TOP);
                    } else {
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        // Unlike the other modes, this fragment gets the current search text as
                        // its creation argument; later searches only trigger a refresh.
                        subFriendAllFragment = SubTabFriendAllFragment.newInstance(mEditText.getText().toString());
                        subFriendAllFragment.setEdit_key(this);
                        fragmentTransaction.replace(R.id.fragment_container, subFriendAllFragment);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();
                    }
                }
            }

        }
    }

    /**
     * Searches on the keyboard's search action or on Enter. A hardware Enter sends a down and an
     * up event, and acting only on ACTION_DOWN, or on a null event from an IME action, runs the
     * search once. Both events are still consumed.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                setData(searchType);
                ActivityUtils.hideSoftInput(this, mEditText);
            }
            return true; // captured, do not propagate
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.area_lighter:
                // Opens the region picker below the divider line, offset 5 pixels to the right.
                placePop.showAsDropDown(view_line, 5, 0);
                break;
            case R.id.iv_search_btn:
                // Same search path as the keyboard action: search with the current mode, then hide
                // the soft keyboard.
                setData(searchType);
                ActivityUtils.hideSoftInput(this, mEditText);
                break;


        }
    }

    /**
     * Clears the city and state ids stored on the application singleton when a city id is set,
     * then returns RESULT_OK to the caller and closes.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        if (!TextUtils.isEmpty(MyApplication.getInstance().getCity_id())) {
            MyApplication.getInstance().setCity_id("");
            MyApplication.getInstance().setState_id("");
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Results reach the friend-list fragment before the default handling; none of the other four
     * fragments receives them here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (subFriendAllFragment != null) {
            subFriendAllFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
