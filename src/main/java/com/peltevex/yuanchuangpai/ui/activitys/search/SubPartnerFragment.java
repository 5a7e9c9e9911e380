/*
 * Shows partner search results in a list, with a sort popup and a filter popup, and turns clicks
 * and pulls into requests on SubPartnerPrensenter. initContentView creates the presenter.
 * onViewCreated finds the views, builds both popups, wires the listeners and calls process(),
 * which binds the list and simulates a sort-bar click to load sort code 1. Every click and every
 * top refresh first URL-encodes the text of the search field passed in through setEdit_key, so
 * that field must be set before the view is created. The fields selected and isFrist carry the
 * sort state between the branches of onClick, and the presenter reaches the views back through the
 * IPartner getters.
 */
package com.peltevex.yuanchuangpai.ui.activitys.search;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;
import com.peltevex.android.lib.commons.StringUtils;
import com.peltevex.android.lib.commons.view.ViewFinder;
import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.peltevex.android.lib.widget.pullrefresh.ExpertXListView;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.ui.activitys.HomeActivity;
import com.peltevex.yuanchuangpai.ui.activitys.tabpartner.IPartner;
import com.peltevex.yuanchuangpai.ui.fragment.BaseFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

 /**
  * One instance serves the tab-list, IPartner, swipe-refresh and list load-more callbacks, and
  * each of them routes its work to the single presenter.
  */
 public class SubPartnerFragment extends BaseFragment implements HomeActivity.TabNavigListListener,IPartner,SwipyRefreshLayout.OnRefreshListener,ExpertXListView.IXListViewListener{
    private TextView tv_sort;
    private TextView tv_all;
    private TextView tv_filter;
    private LinearLayout ll_sort;
    private LinearLayout ll_filter;
    private LinearLayout ll_topbar;
    private ImageView iv_arrow;
    private ImageView iv_sort_arrow;
    private ExpertXListView mListView;
    private ExpandableListView expandableListView;
    private SwipyRefreshLayout swipe_refresh;
    /**
     * Filter popup built in filterPop. It drops down under ll_topbar and is set to null in
     * onDestroy.
     */
    private PopupWindow pop;
    /**
     * Sort popup built in multiselect. It shares the anchor and the lifecycle of pop.
     */
    private PopupWindow multiPop;
    private TextView tv_zonghe_sort;
    private TextView tv_zhineng_sort;
    private TextView tv_zuixin_sort;
    private TextView tv_hot_sort;
    /**
     * Last requested sort code, using the codes in the case comments of onClick (1 to 4). It stays
     * 0 until the first sort-bar click sets it to 1, and it is written after requestData, so the
     * sort branches still compare against the previous sort.
     */
    private int selected = 0;
    private TextView tv_tips;
    private ImageView iv_tips;
    private Button bt_realse_project;
    /**
     * False until the first ll_sort click. That first click, fired by process(), loads sort 1
     * without opening the sort popup; every later click toggles the popup.
     */
    private boolean isFrist = false;
    ISearch iSearch;
    /**
     * Owned by this instance and assigned in initContentView.
     */
    public SubPartnerPrensenter prenseter;
    /**
     * URL-encoded search key sent with every request. It starts empty and keeps its last value
     * whenever the field is empty or encoding fails.
     */
    private String searchStr = "";
    private FrameLayout fl_progressbar;

    public SubPartnerFragment(){
    }

    private EditText mEditText;
    /**
     * Only the EditText is kept. This must run before onViewCreated, because process() triggers
     * onClick, which reads mEditText at once.
     */
    public void setEdit_key(ISearch search){
        this.mEditText = search.getEditText();
    }

    private TextView tv_attention_tips;
    private RelativeLayout rl_error_container;
    /**
     * The key goes into the arguments Bundle under "subpartnerkey", which Android keeps when it
     * re-creates the fragment.
     */
    public static final SubPartnerFragment newInstance(String searchKey){
        SubPartnerFragment f = new SubPartnerFragment();
        Bundle args = new Bundle();
        args.putString("subpartnerkey",searchKey);
        f.setArguments(args);
        return f;
    }

    @Override
    protected View initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter is created here, before onViewCreated runs, because filterPop() and
        // process() both call it. Each fragment keeps its own presenter.
        prenseter = new SubPartnerPrensenter(SubPartnerFragment.this,getActivity());
        // Inflated with no parent, so the layout_* attributes on the XML root are not applied.
        return inflater.inflate(R.layout.sub_partner,null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewFinder mFinder = new ViewFinder(view);
        ll_topbar = (LinearLayout)mFinder.find(R.id.in_bar);
        //sort
        iv_arrow = (ImageView)mFinder.find(R.id.iv_arrow);
        ll_sort = (LinearLayout)mFinder.find(R.id.ll_sort);
        tv_sort = (TextView)mFinder.find(R.id.tv_sort);
        iv_sort_arrow = (ImageView)mFinder.find(R.id.iv_sort_arrow);


        tv_all = (TextView)mFinder.find(R.id.tv_all);
        tv_filter = (TextView)mFinder.find(R.id.tv_filter);
        ll_filter = (LinearLayout)mFinder.find(R.id.ll_filter);
        swipe_refresh = (SwipyRefreshLayout)mFinder.find(R.id.swipe_refresh);
        mListView = (ExpertXListView)mFinder.find(R.id.listView);
        // Paging at the bottom comes from the list itself, and refresh at the top is left to
        // swipe_refresh. The list's own pull header is therefore turned off and removed.
        mListView.setXListViewListener(this);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(false);
        mListView.removeHeaderView(mListView.getHeaderView());
        // The arguments false, true pause image loading only while the list flings, not during a
        // plain scroll. Scroll events are then passed on to onScrollListener.
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true, onScrollListener));


        tv_tips = (TextView)mFinder.find(R.id.tv_tips);
        iv_tips = (ImageView)mFinder.find(R.id.iv_tips);

        bt_realse_project = (Button)mFinder.find(R.id.bt_realse_project);

        fl_progressbar = (FrameLayout)mFinder.find(R.id.fl_progressbar);

        tv_attention_tips = (TextView)mFinder.find(R.id.tv_attention_tips);

        rl_error_container = (RelativeLayout)mFinder.find(R.id.rl_error_container);

        // filterPop hands the expandable list to prenseter, so it needs the presenter from
        // initContentView. Both popups must exist before process() fires the first click, because
        // that click reads multiPop and the sort TextViews.
        filterPop();
        multiselect();
        ll_sort.setOnClickListener(this);
        tv_all.setOnClickListener(this);
        tv_filter.setOnClickListener(this);
        ll_filter.setOnClickListener(this);
        swipe_refresh.setOnRefreshListener(this);
        bt_realse_project.setOnClickListener(this);

        // A touch on the root that reaches this listener closes any open popup and resets its
        // arrow. Returning false leaves the touch unconsumed, so it still reaches the normal
        // handling.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("TTT"," viewviewviewview ");
                if(pop != null && pop.isShowing()){
                    iv_arrow.setImageResource(R.drawable.arrow_dwon_red_big);
                    pop.dismiss();

                }
                if(multiPop != null && multiPop.isShowing()){
                    iv_sort_arrow.setImageResource(R.drawable.arrow_dwon_red_big);
                    multiPop.dismiss();
                }
                return false;
            }
        });

        process();
    }
    /**
     * Passed as the delegate of PauseOnScrollListener; both callbacks are empty.
     */
    private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };
    private void process(){
        // Hides the error container and binds the list adapter, then simulates a sort-bar click.
        // Because isFrist is still false, that click requests sort 1 and sets selected to 1
        // without showing the sort popup.
        rl_error_container.setVisibility(View.GONE);

        prenseter.setListViewAdapter(mListView);
        ll_sort.performClick();

            // The refresh spinner cycles through these four colours in the order given.
            swipe_refresh.setColorSchemeResources(R.color.refresh_red,R.color.refresh_blue,R.color.refresh_yellow,R.color.refresh_green);

    }
    private void multiselect() {
        // The four sort rows and the dismiss area all route to onClick. The TextViews are kept as
        // fields so the ll_sort branch can mark the current sort.
        View contentView = View.inflate(getActivity(),R.layout.view_partner_sort_pop,null);
        ViewFinder mFinder = new ViewFinder(contentView);
        tv_hot_sort =  (TextView)mFinder.find(R.id.tv_hot_sort);
        tv_zhineng_sort = (TextView)mFinder.find(R.id.tv_zhineng_sort);
        tv_zonghe_sort = (TextView)mFinder.find(R.id.tv_zonghe_sort);
        tv_zuixin_sort = (TextView)mFinder.find(R.id.tv_zuixin_sort);

        multiPop = new PopupWindow(getActivity());
        multiPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        multiPop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        multiPop.setContentView(contentView);
        // The popup is neither focusable nor outside-touchable, so it does not close itself on
        // taps outside. view_sort_dismss, the root touch listener and onClick close it instead.
        multiPop.setBackgroundDrawable(new BitmapDrawable());
        multiPop.setOutsideTouchable(false);
        multiPop.setFocusable(false);

        mFinder.find(R.id.ll_zonghe_sort).setOnClickListener(this);
        mFinder.find(R.id.ll_zhineng_sort).setOnClickListener(this);
        mFinder.find(R.id.ll_hot_sort).setOnClickListener(this);
        mFinder.find(R.id.ll_zuixin_sort).setOnClickListener(this);
        mFinder.find(R.id.view_sort_dismss).setOnClickListener(this);
    }

    private void filterPop(){
        View contentView = View.inflate(getActivity(),R.layout.view_filter_pop,null);
        ViewFinder mFinder = new ViewFinder(contentView);
        expandableListView = (ExpandableListView)mFinder.find(R.id.expandableListView);
        // The footer is added before the presenter sets the adapter, which is the order that older
        // ListView versions require.
        expandableListView.addFooterView(View.inflate(getActivity(),R.layout.view_expanadble_footer,null));
        prenseter.setExpandableListViewAdapter(expandableListView);
        pop = new PopupWindow(getActivity());
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setContentView(contentView);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(false);
        pop.setFocusable(false);

        // Reset, confirm and the dim dismiss area of the filter popup all go through onClick.
        mFinder.find(R.id.bt_reset).setOnClickListener(this);
        mFinder.find(R.id.bt_confirm).setOnClickListener(this);
        mFinder.find(R.id.view_dismss).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Example: if the field holds " app store ", the text is trimmed and encoded to app+store.
        // An empty field skips this step, so the previous searchStr is used.
        if (!StringUtils.isEmpty(mEditText.getText().toString())){
            try {
                searchStr = URLEncoder.encode(mEditText.getText().toString().trim(),"UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        switch (v.getId()){
            case R.id.bt_realse_project:
                Log.i("TTT"," tv_tips tv_tips ");
                prenseter.goReleaseProjectPage();
                break;
            case R.id.ll_filter:
            case R.id.tv_filter:
                // The sort popup is closed first so that only one popup shows. The filter popup
                // then toggles under the top bar with a 5-pixel x offset. Code 5 goes to
                // updateTopBarStatus whether the popup opens or closes.
                MobclickAgent.onEvent(getActivity(), "fliter_partner");
                if(multiPop!=null && multiPop.isShowing()){
                    iv_sort_arrow.setImageResource(R.drawable.arrow_dwon_red_big);
                    multiPop.dismiss();
                }
                if(pop != null && pop.isShowing()){
                    pop.dismiss();
                    iv_arrow.setImageResource(R.drawable.arrow_dwon_red_big);
                }else {
                    iv_arrow.setImageResource(R.drawable.arrow_up_red_big);
                    pop.showAsDropDown(ll_topbar,5,0);

                }
                prenseter.updateTopBarStatus(5);
                break;
            case R.id.bt_reset:
                // Resets the filter choices through the presenter only. The popup stays open and
                // no request is sent.
                prenseter.resetPop();
                break;
            case R.id.view_dismss://pop dismiss
                iv_arrow.setImageResource(R.drawable.arrow_dwon_red_big);

                pop.dismiss();
                break;
            case R.id.bt_confirm:
                iv_arrow.setImageResource(R.drawable.arrow_dwon_red_big);

                pop.dismiss();
                // Filter results are requested with code 5, the same code used to mark the filter
                // tab, together with the current searchStr.
                prenseter.requestData(5,searchStr);
                break;


            case R.id.view_sort_dismss://muti pop dismiss
                if(multiPop != null && multiPop.isShowing()) {
                    iv_sort_arrow.setImageResource(R.drawable.arrow_dwon_red_big);
                    multiPop.dismiss();
                }

                break;

            // The four sort rows follow the same steps: close the sort popup, set the label,
            // update the top bar, request data for their code, then record it in selected.
            case R.id.ll_hot_sort: // 1 热度排序
                MobclickAgent.onEvent(getActivity(), "sort_activity");
                if(multiPop != null && multiPop.isShowing()) {
                    iv_sort_arrow.setImageResource(R.drawable.arrow_dwon_red_big);
                    multiPop.dismiss();
                }
                // Picking a different sort closes the filter popup and sets its arrow to the black
                // icon. Picking the current sort again leaves the filter popup as it is.
                if(selected != 1 && pop != null) {
                    iv_arrow.setImageResource(R.drawable.arrow_dwon_black_big);
                    pop.dismiss();
                }

                tv_sort.setText("热度排序");
                prenseter.updateTopBarStatus(1);
                prenseter.requestData(1,searchStr);
                selected = 1;
                break;

            case R.id.ll_zhineng_sort: // 3 智能排序
                MobclickAgent.onEvent(getActivity(), "sort_recommendation");
                if(multiPop != null && multiPop.isShowing()) {
                    iv_sort_arrow.setImageResource(R.drawable.arrow_dwon_red_big);
                    multiPop.dismiss();
                }
                if(selected != 3 && pop != null) {
                    iv_arrow.setImageResource(R.drawable.arrow_dwon_black_big);
                    pop.dismiss();
                }
                tv_sort.setText("智能排序");
                prenseter.updateTopBarStatus(3);
                prenseter.requestData(3, searchStr);
                selected = 3;
                break;
            case R.id.ll_zonghe_sort: //4 zonghe 综合排序
                if(multiPop != null && multiPop.isShowing()) {
                    iv_sort_arrow.setImageResource(R.drawable.arrow_dwon_red_big);
                    multiPop.dismiss();
                }
                if(selected != 4 && pop != null) {
                    iv_arrow.setImageResource(R.drawable.arrow_dwon_black_big);
                    pop.dismiss();
                }

                tv_sort.setText("综合排序");
                prenseter.updateTopBarStatus(4);
                prenseter.requestData(4,searchStr);
                selected = 4;
                break;

            case R.id.ll_zuixin_sort: // 2 zuixin 最新排序
                MobclickAgent.onEvent(getActivity(), "sort_new");
                if(multiPop != null && multiPop.isShowing()) {
                    iv_sort_arrow.setImageResource(R.drawable.arrow_dwon_red_big);
                    multiPop.dismiss();
                }

                if(selected != 2 && pop != null) {
                    iv_arrow.setImageResource(R.drawable.arrow_dwon_black_big);
                    pop.dismiss();
                }

                tv_sort.setText("最新排序");
                prenseter.updateTopBarStatus(2);
                prenseter.requestData(2,searchStr);
                selected = 2;
                break;
            //sort
            case R.id.ll_sort://sort select

                // From the second click on, this toggles the sort popup under the top bar. The
                // first click, from process(), only loads sort 1 and sets its arrow.
                if(isFrist){
                    if(multiPop!=null&&multiPop.isShowing())
                    {iv_sort_arrow.setImageResource(R.drawable.arrow_dwon_red_big);
                        multiPop.dismiss();}
                    else {
                        iv_sort_arrow.setImageResource(R.drawable.arrow_up_red_big);
                        multiPop.showAsDropDown(ll_topbar, 5, 0);
                    }
                }else {
                    iv_sort_arrow.setImageResource(R.drawable.arrow_dwon_red_big);
                    prenseter.updateTopBarStatus(1);
                    prenseter.requestData(1,searchStr);
                    selected = 1;
                }
                isFrist =  true;
                // Marks the row that matches selected, so the popup shows the current sort. By now
                // selected is always between 1 and 4, because the first click sets it to 1.
                switch (selected){
                    case 2: //newest
                        tv_hot_sort.setSelected(false);
                        tv_zuixin_sort.setSelected(true);
                        tv_zhineng_sort.setSelected(false);
                        tv_zonghe_sort.setSelected(false);
                        break;
                    case 1: //hotest
                        tv_hot_sort.setSelected(true);
                        tv_zuixin_sort.setSelected(false);
                        tv_zhineng_sort.setSelected(false);
                        tv_zonghe_sort.setSelected(false);
                        break;
                    case 3: //zhineng 智能
                        tv_hot_sort.setSelected(false);
                        tv_zuixin_sort.setSelected(false);
                        tv_zhineng_sort.setSelected(true);
                        tv_zonghe_sort.setSelected(false);
                        break;
                    case 4: // zonghe 综合

                        tv_hot_sort.setSelected(false);
                        tv_zuixin_sort.setSelected(false);
                        tv_zhineng_sort.setSelected(false);
                        tv_zonghe_sort.setSelected(true);
                        break;
                }

                // Any click on the sort bar also closes the filter popup.
                if(pop != null && pop.isShowing()) {
                    iv_arrow.setImageResource(R.drawable.arrow_dwon_red_big);
                    pop.dismiss();
                }

                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Both popups are dismissed here, because a popup still showing when its activity goes
        // away is reported as a leaked window. Setting them to null makes the null checks in
        // onClick and in the touch listener skip them.
        if(pop != null) {
            pop.dismiss();
            pop = null;
        }
        if(multiPop != null) {
            multiPop.dismiss();
            multiPop = null;
        }
    }

    @Override
    public TextView getSortView() {
        return tv_sort;
    }

    @Override
    public TextView getAllView() {
        return tv_all;
    }

    @Override
    public TextView getFilterView() {
        return tv_filter;
    }

    /**
     * Empty: this screen does nothing with the value.
     */
    @Override
    public void setNewVister(int vister) {

    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // The same trim-and-encode step as in onClick, so a refresh uses the text currently in the
        // field.
        if (!StringUtils.isEmpty(mEditText.getText().toString())){
            try {
                searchStr = URLEncoder.encode(mEditText.getText().toString().trim(),"UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Only a pull at the top loads data; a bottom pull only logs. The up_from_bottom animation
        // is attached to the list, then the presenter reloads with true.
        if(direction == SwipyRefreshLayoutDirection.TOP){
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.up_from_bottom);
            mListView.setAnimation(animation);
            prenseter.requsetPullData(true,mListView,searchStr);
        }
        Log.d("TTT", "Refresh triggered at "
                + (direction == SwipyRefreshLayoutDirection.TOP ? "top" : "bottom"));
    }

    @Override
    public SwipyRefreshLayout getSwipyRefreshLayout() {
        return swipe_refresh;
    }

    @Override
    public TextView getTipsView() {
        return tv_tips;
    }

    @Override
    public View getWarnView() {
        // Returns null, since onViewCreated looks up no warning view.
        return null;
    }

    @Override
    public GridView getLight_grid() {
        // Returns null, since onViewCreated looks up no grid.
        return null;
    }


    @Override
    public FrameLayout getProgressView() {
        return fl_progressbar;
    }

    @Override
    public View getGridView() {
        // Returns null, since onViewCreated looks up no grid view.
        return null;
    }

    @Override
    public ExpertXListView getListView() {
        return mListView;
    }

    @Override
    public Button getRealseProjectButton() {
        return bt_realse_project;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start here and page end in onPause are reported as a pair under the same page name.
        MobclickAgent.onPageStart("TabProjectFragment");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TabProjectFragment");
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public SwipyRefreshLayout getSwipe_refresh() {
        return swipe_refresh;
    }

    @Override
    public ImageView getImageViewTipsView() {
        return iv_tips;
    }

    @Override
    public TextView getTipsAttentionView() {
        return tv_attention_tips;
    }

    @Override
    public RelativeLayout getRLContainerLayout() {
        return rl_error_container;
    }

    /**
     * Empty: the list's pull refresh is turned off in onViewCreated, and refresh at the top goes
     * through onRefresh(direction).
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Sets the static direct-loading flag, which is shared by every ExpertXListView, then asks
        // the presenter for the next page with false. Unlike onClick and onRefresh, this does not
        // re-read the search field, so it pages with the key from the last click or refresh.
        if (!ExpertXListView.sDirectLoading){
            ExpertXListView.sDirectLoading = true;
        }
        prenseter.requsetPullData(false,mListView,searchStr);
    }
}
