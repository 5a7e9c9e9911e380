/*
 * Shows a paged list of CreatGroupBean entries for one group id and hands loading to
 * BusinessGroupPrensenter. The presenter receives this fragment as an IBusinessCircle along with
 * the "groupid" argument. initContentView registers with EventBus and builds the presenter.
 * onViewCreated then wires the views, gives the list view to the presenter and requests data, so
 * this order is required. String events on the main thread open a category or place filter popup,
 * or trigger a reload. Both popups share one SeclecteModle, mSeclectebean.
 */
package com.peltevex.yuanchuangpai.ui.activitys.friend;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.peltevex.android.lib.widget.pullrefresh.ExpertXListView;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.CreatGroupBean;
import com.peltevex.yuanchuangpai.beans.common.SeclecteModle;
import com.peltevex.yuanchuangpai.ui.activitys.tabpartner.PartnerSelectTypesPop;
import com.peltevex.yuanchuangpai.ui.activitys.tabpartner.SearchSelectPlacePop;
import com.peltevex.yuanchuangpai.beans.common.ProjectType;
import com.peltevex.yuanchuangpai.ui.activitys.tabproject.ProjectSelectMode;
import com.peltevex.yuanchuangpai.ui.fragment.BaseFragment;
import com.peltevex.yuanchuangpai.utils.ReadFromLocalUtils;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 商圈子列表
 */
public class SubGroupFriendListFragment extends BaseFragment implements IBusinessCircle, SwipyRefreshLayout.OnRefreshListener, ExpertXListView.IXListViewListener,View.OnClickListener {

    /**
     * Created in initContentView, and it must exist before onViewCreated uses it.
     */
    public BusinessGroupPrensenter preseter;
    private View view_line;
    public SwipyRefreshLayout swipe_refresh;
    public FrameLayout fl_progressbar;
    private ExpertXListView listView;
    //error view  
    public LinearLayout rl_error_container;
    public ImageView iv_tips;
    private TextView tv_tips, tv_attention_tips;
    
    private SearchSelectPlacePop placePop;
    private PartnerSelectTypesPop categorySelect;
    private SeclecteModle mSeclectebean;
    private ProjectSelectMode typeBean;
    
	@Override
	protected View initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	     if (!EventBus.getDefault().isRegistered(this)) {
	            EventBus.getDefault().register(this);
	        }
        // The fragment's arguments must hold "groupid".
        String groupid=getArguments().getString("groupid");
        preseter = new BusinessGroupPrensenter(this, getActivity(),groupid);
        View view = View.inflate(getActivity(), R.layout.fragment_friend_all, null);
		return view;
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		mSeclectebean=new SeclecteModle();
		view_line=view.findViewById(R.id.view_line);
		
		// The category popup gets its types from local raw data. The "groupposition" string passed
		// to it is also one of the strings onEventMainThread answers with a reload.
		ProjectType prMode=ReadFromLocalUtils.readFromRawProjrctPlace(getActivity());
		List<String> type = prMode.getPartner_type();
		categorySelect=new PartnerSelectTypesPop(getActivity(), mSeclectebean, "groupposition", type);
		placePop=new SearchSelectPlacePop(getActivity(), mSeclectebean);
		
		
		initView(view);
		initErroView(view);
		// This must come after initView, because listView is assigned there. The first request
		// passes true, the same as the reload paths.
		preseter.setListViewAdapter(listView);//绑定适配器
		preseter.requsetData(true);
	}
	
	 private void initErroView(View view) {
		    rl_error_container = (LinearLayout) view.findViewById(R.id.rl_error_container);
	        // The error view is looked up in the host activity's layout, not the fragment's, so
	        // the activity must contain intent_erro_layout.
	        View erroView = getActivity().findViewById(R.id.intent_erro_layout);
	        iv_tips = (ImageView) erroView.findViewById(R.id.iv_tips);
	        tv_tips = (TextView) erroView.findViewById(R.id.tv_tips);
	        tv_attention_tips = (TextView) erroView.findViewById(R.id.tv_attention_tips);
	        
	        rl_error_container.setVisibility(View.GONE);
	    }
	
	 private void initView(View view) {
		 swipe_refresh=(SwipyRefreshLayout) view.findViewById(R.id.swipe_refresh);
		 swipe_refresh.setOnRefreshListener(this);
	        //设置刷新时动画的颜色，可以设置4个
	        swipe_refresh.setColorSchemeResources(R.color.refresh_red, R.color.refresh_blue, R.color.refresh_yellow, R.color.refresh_green);
	        // Starting state: the swipe layout is hidden and the progress frame is showing. The
	        // IBusinessCircle getters expose both views so this state can be changed.
	        swipe_refresh.setVisibility(View.GONE);
	        
	        fl_progressbar=(FrameLayout) view.findViewById(R.id.fl_progressbar);
	        fl_progressbar.setVisibility(View.VISIBLE);
	        
		 listView = (ExpertXListView) view.findViewById(R.id.cicle_listview);
	        listView.setXListViewListener(this);
	        listView.setPullLoadEnable(true);
	        // Pull-to-refresh on the list itself is off. Reloads come from the swipe layout, and
	        // paging comes from the list's load-more.
	        listView.setPullRefreshEnable(false);
	        listView.removeHeaderView(listView.getHeaderView());
	 }

	 public ArrayList<CreatGroupBean> getData(){
	   return preseter.getData();
	 }

	/**
	 * "allowgrouprsenter" sets the popup's name from the app's partner flag and shows the category
	 * popup under view_line. "allowareasort" shows the place popup. Any string containing
	 * "place2", "tabPositionGroup" or "groupposition" reloads with true. Other strings are
	 * ignored, and str must be non-null.
	 */
	public void onEventMainThread(String str) {
		if(str.equals("allowgrouprsenter")){
			categorySelect.setName(MyApplication.getInstance().getPartnerFlag());
			categorySelect.showAsDropDown(view_line, 5, 0);
		}else if(str.equals("allowareasort")){
			       placePop.showAsDropDown(view_line, 5, 0);
		}else if(str.contains("place2")||str.contains("tabPositionGroup")||str.contains("groupposition")){
			preseter.requsetData(true);
		}
	}

	@Override
	public void onRefresh() {
	
	}

	@Override
	public void onLoadMore() {
		// Sets the static flag shared by all ExpertXListView instances, then asks for the next
		// page with false, unlike the reload paths, which pass true.
		if (!ExpertXListView.sDirectLoading) { //在此判断是否需要直接加载数据;
			ExpertXListView.sDirectLoading = true;
		}
		preseter.requsetData(false);
	}
	
	   @Override
	    public void onRefresh(SwipyRefreshLayoutDirection direction) {
	        // Only swipes from the top reload, and the spinner is shown before the request goes
	        // out.
	        if (direction == SwipyRefreshLayoutDirection.TOP) {
	            swipe_refresh.setRefreshing(true);
	            preseter.requsetData(true);
	        } 
	    }
	   
    /**
     * These getters return views assigned in initView and initErroView, so they are null until
     * onViewCreated has run.
     */
    @Override
    public FrameLayout getProgressView() {
        return fl_progressbar;
    }
    @Override
    public LinearLayout getRLContainerLayout() {
        return rl_error_container;
    }
    @Override
    public ExpertXListView getListView() {
        return listView;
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
    public TextView getTipsAttentionView() {
        return tv_attention_tips;
    }
    @Override
    public ImageView getImageViewTipsView() {
        return iv_tips;
    }
  
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	
	   /**
	    * This unregister balances the registration made in initContentView.
	    */
	   @Override
	    public void onDestroy() {
	        if (EventBus.getDefault().isRegistered(this)) {
	            EventBus.getDefault().unregister(this);
	        }
	        super.onDestroy();
	    }

	
}
