package com.peltevex.yuanchuangpai.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.peltevex.android.lib.network.MyRequest;
import com.peltevex.android.lib.widget.pullrefresh.ExpertXListView;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.BaseGroupListResult;
import com.peltevex.yuanchuangpai.beans.GroupBean;
import com.peltevex.yuanchuangpai.beans.GroupUnreadResult;
import com.peltevex.yuanchuangpai.beans.MyHideProjectBean;
import com.peltevex.yuanchuangpai.common.AppUtil;
import com.peltevex.yuanchuangpai.param.Params;
import com.peltevex.yuanchuangpai.ui.activitys.GroupHomePageActivity;
import com.peltevex.yuanchuangpai.ui.activitys.friend.FriendCircleCreateActivty;
import com.peltevex.yuanchuangpai.ui.activitys.friend.FriendMsgListActivity;
import com.peltevex.yuanchuangpai.ui.activitys.tabproject.GroupListAdapter;
import com.peltevex.yuanchuangpai.ui.activitys.tabproject.ProjectDetailNewActivity;
import com.peltevex.yuanchuangpai.ui.activitys.tabproject.createproject.ProjectDetailInfo;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;
import com.peltevex.yuanchuangpai.utils.InfoChangeObserver;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 创业圈首页
 * @Description: 创业圈
 */
public class TabFriendMineFragment extends BaseFragment implements SwipyRefreshLayout.OnRefreshListener, ExpertXListView.IXListViewListener   {

    private LinearLayout ll_headlogo, ll_start, ll_headlogo2, ll_tuijian,ll_no_friendcircle;
    RequestQueue newRequestQueue;
    private ExpertXListView mListView;
    private TextView tv_count;
    private View  footerView;
    private FragmentActivity activity;
    private List<ProjectDetailInfo> myPorList;
    private int displayDens = 200;
    private GroupListAdapter adapter;
    private DisplayImageOptions options;
    private ArrayList<GroupBean> grouplist;
    private LinearLayout ll_pre_join;
    private FrameLayout fl_progressbar;
    private SwipyRefreshLayout swipe_refresh;
    
	@Override
	protected View initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = getActivity();
		newRequestQueue = Volley.newRequestQueue(getActivity());
		displayDens=ActivityUtils.dip2px(getActivity(), 60.0F);
		options = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.project_load)
        .showImageForEmptyUri(R.drawable.project_load)
        .showImageOnFail(R.drawable.project_load)
        .resetViewBeforeLoading(true)
        .cacheInMemory(true)
        .cacheOnDisc(true)
        .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
        .displayer(new RoundedBitmapDisplayer(20))
        .considerExifParams(true)
        .build();
		/**信息改变监听*/
		MyApplication.getInstance().getInfoChangeObserver().register(InfoChangeObserver.RegType.feed, IChangeInfo);
		MyApplication.getInstance().getInfoChangeObserver().register(InfoChangeObserver.RegType.pushnotify, IChangeInfo2);
		return View.inflate(getActivity(), R.layout.home_tab_friend_mine, null);
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
		requestUnreadCount();
		requestJoinFriend();
	}
	
	private void requestUnreadCount() {
		
		MyRequest<GroupUnreadResult> requestHeader=new MyRequest<GroupUnreadResult>(Request.Method.POST, 
				"https://service.example/group/group_notify_unread_count", Params.getGroupParams(activity), GroupUnreadResult.class, 
				
				  new Response.Listener<GroupUnreadResult>() {
					@Override
					public void onResponse(GroupUnreadResult result) {
						if(result.getStatus()==1){
							int unreadCount = result.getData().getUnread_count();
							if(unreadCount>=1){
								String str_ssb="您有"+unreadCount+"条新的创业圈通知";
								SpannableStringBuilder ssb = new SpannableStringBuilder(str_ssb);
                                int indexOfStart = str_ssb.indexOf("您有");
                                int indexOfEnd = str_ssb.indexOf("条");
                                ssb.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.text_red)), indexOfStart + 2, indexOfEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                ssb.setSpan(new AbsoluteSizeSpan(15, true), indexOfStart + 2, indexOfEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                               
								tv_count.setText(ssb);
							}
						}
					}
		}, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastCustom.makeText(MyApplication.context, Toast.LENGTH_LONG, null, "服务器异常，请稍后重试").show();
            }
        });
		newRequestQueue.add(requestHeader);
	}
	
    private void initView(View view) {
        swipe_refresh = (SwipyRefreshLayout) view.findViewById(R.id.swipe_refresh);
        swipe_refresh.setOnRefreshListener(this);
        swipe_refresh.setColorSchemeResources(R.color.refresh_red, R.color.refresh_blue, R.color.refresh_yellow, R.color.refresh_green);
        swipe_refresh.setVisibility(View.GONE);
        
        mListView = (ExpertXListView) view.findViewById(R.id.listView);
        fl_progressbar = (FrameLayout) view.findViewById(R.id.fl_progressbar);
        fl_progressbar.setVisibility(View.VISIBLE);

        footerView = View.inflate(getActivity(), R.layout.friendmine_footview, null);
        ll_start = (LinearLayout) footerView.findViewById(R.id.ll_start);
        ll_start.setVisibility(View.GONE);
        ll_headlogo = (LinearLayout) footerView.findViewById(R.id.ll_headlogo);
        ll_tuijian= (LinearLayout) footerView.findViewById(R.id.ll_tuijian);
        ll_tuijian.setVisibility(View.GONE);
        ll_headlogo2 = (LinearLayout) footerView.findViewById(R.id.ll_headlogo2);
        
        View head_view = View.inflate(getActivity(), R.layout.friendmine_headview, null);
        ll_no_friendcircle= (LinearLayout) head_view.findViewById(R.id.ll_no_friendcircle);
        RelativeLayout rl_unread= (RelativeLayout)head_view.findViewById(R.id.rl_unread);
        tv_count= (TextView)head_view.findViewById(R.id.tv_count);
        ll_pre_join= (LinearLayout)head_view.findViewById(R.id.ll_pre_join);
        
        ll_no_friendcircle.setVisibility(View.GONE);
        ll_no_friendcircle.setOnClickListener(this);
        rl_unread.setOnClickListener(this);
        ll_pre_join.setVisibility(View.GONE);
        
        mListView.setXListViewListener(this);
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(false);
        
        mListView.removeHeaderView(mListView.getHeaderView());
        mListView.addHeaderView(head_view);

        mListView.addFooterView(footerView);
        grouplist = new ArrayList<GroupBean>();
        adapter=new GroupListAdapter(grouplist,getActivity());
        mListView.setAdapter(adapter);
        
        myPorList=new ArrayList<ProjectDetailInfo>();
    }
	
	//创业圈信息改变
	InfoChangeObserver.IOnChanged IChangeInfo=new InfoChangeObserver.IOnChanged() {
		@Override
		public void onChanged(InfoChangeObserver.ChangedInfo changedInfo) {
			String userid = (String) changedInfo.get("userId");
			if(userid!=null){
				Boolean addpro = (Boolean) changedInfo.get("add_pro");
				if(addpro!=null&&addpro){
					requestJoinFriend();
				}
			}
		}
	};	
	//推送消息改变监听
	    InfoChangeObserver.IOnChanged IChangeInfo2=new InfoChangeObserver.IOnChanged() {
		@Override
		public void onChanged(InfoChangeObserver.ChangedInfo changedInfo) {
			String userid = (String) changedInfo.get("uid");
			if(userid!=null){
				Boolean isMsg = (Boolean) changedInfo.get("is_msg");
				if(isMsg!=null&&isMsg){
					requestUnreadCount();
				}
			}
		}
	};	

	@Override
	public void onDestroy() {
		super.onDestroy();
		MyApplication.getInstance().getInfoChangeObserver().unregister(InfoChangeObserver.RegType.feed, IChangeInfo);
		MyApplication.getInstance().getInfoChangeObserver().unregister(InfoChangeObserver.RegType.pushnotify, IChangeInfo2);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//清除信息消息
				if (resultCode == FriendMsgListActivity.FriendMsgList) {
					String  str_ssb="您有"+0+"条新的创业圈通知";
					tv_count.setText(str_ssb);
				}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent = null;
		switch (v.getId()) {
		/**创业圈信息列表*/
			case R.id.rl_unread:
				intent=new Intent(getActivity(), FriendMsgListActivity.class);
				startActivityForResult(intent, 1081);
				break;
			case R.id.ll_no_friendcircle:
				EventBus.getDefault().post("frommine2all");
				break;
			default:
				break;
		}
	}
	
	private void requestJoinFriend() {
		
		MyRequest<BaseGroupListResult> requestHeader=new MyRequest<BaseGroupListResult>(Request.Method.POST, "https://service.example/group/my_group_list", Params.getGroupParams(getActivity()), BaseGroupListResult.class, 
				
				new Response.Listener<BaseGroupListResult>() {
					@Override
					public void onResponse(BaseGroupListResult result) {
						if(result.getStatus()==1){
							fl_progressbar.setVisibility(View.GONE);
							swipe_refresh.setVisibility(View.VISIBLE);
							swipe_refresh.setRefreshing(false);
							if(result.getData()!=null){
								ll_pre_join.setVisibility(View.VISIBLE);
								ArrayList<GroupBean> list = result.getData();
								if(list!=null&&list.size()>0){
									adapter.setGroupList(list);
									ll_no_friendcircle.setVisibility(View.GONE);
								}else if(list.size()==0){
									adapter.setGroupList(list);
									ll_no_friendcircle.setVisibility(View.VISIBLE);
								}
							}else{
								ll_no_friendcircle.setVisibility(View.GONE);
							}
							requestMinePorject();
							requestRecommendFriend();
						}else{
							fl_progressbar.setVisibility(View.GONE);
							ToastCustom.makeText(MyApplication.context, Toast.LENGTH_LONG, null, result.getMsg()).show();
						}
					}
		}, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastCustom.makeText(MyApplication.context, Toast.LENGTH_LONG, null, "服务器异常，请稍后重试").show();
            }
        });
		
		newRequestQueue.add(requestHeader);
		
	}
	//可开通创业圈的项目
	private void requestMinePorject() {
		
		MyRequest<MyHideProjectBean> request=new MyRequest<MyHideProjectBean>(Request.Method.POST, "https://service.example/group/can_open_group_project_list", Params.getProList(getActivity()),
				MyHideProjectBean.class, new Response.Listener<MyHideProjectBean>() {
					@Override
					public void onResponse(MyHideProjectBean bean) {
						if("1".equals(bean.getStatus())){
							List<ProjectDetailInfo> info = bean.getData();
							if(info!=null&&info.size()>0){
								myPorList=info;
								addViewMypor(info);
							}else if(info!=null&&info.size()==0){
								addViewMypor(info);
								ll_start.setVisibility(View.GONE);
							}
						}else{
							ToastCustom.makeText(MyApplication.context, Toast.LENGTH_LONG, null, bean.getMsg()).show();
						}
					}
		}, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastCustom.makeText(MyApplication.context, Toast.LENGTH_LONG, null, "服务器异常，请稍后重试").show();
            }
        });
		newRequestQueue.add(request);
	}
	//推荐
	private void requestRecommendFriend() {

		MyRequest<BaseGroupListResult> request=new MyRequest<BaseGroupListResult>(Request.Method.POST, "https://service.example/group/recommend_group_list", Params.getGroupParams(getActivity()),
				BaseGroupListResult.class, new Response.Listener<BaseGroupListResult>() {
					@Override
					public void onResponse(BaseGroupListResult bean) {
						if(bean.getStatus()==1){
							ArrayList<GroupBean> recommedlist = bean.getData();
							if(recommedlist!=null&&recommedlist.size()>0){
								addViewRecommedFriend(recommedlist);
							}else if(recommedlist!=null&&recommedlist.size()==0){
								addViewRecommedFriend(recommedlist);
							}
						}else{
							ToastCustom.makeText(MyApplication.context, Toast.LENGTH_LONG, "请求失败", bean.getMsg()).show();
						}
					}
		}, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastCustom.makeText(MyApplication.context, Toast.LENGTH_LONG, null, "服务器异常，请稍后重试").show();
            }
        });
		newRequestQueue.add(request);
	}
	
	protected void addViewRecommedFriend(ArrayList<GroupBean> list) {
		//移除所有的子View
		ll_headlogo2.removeAllViews();
		ll_tuijian.setVisibility(View.GONE);
		
		if(list.size()>0){
			ll_tuijian.setVisibility(View.VISIBLE);
			for(final GroupBean gbean:list){
				 View convertView = View.inflate(getActivity(), R.layout.view_group_item, null);
	             ImageView iv_project_icon = (ImageView) convertView.findViewById(R.id.iv_project_icon);
	             TextView tv_project_name = (TextView) convertView.findViewById(R.id.tv_project_name);
	             LinearLayout ll_backg_status = (LinearLayout) convertView.findViewById(R.id.ll_backg_status);
	             LinearLayout rl_all_item = (LinearLayout) convertView.findViewById(R.id.rl_all_item);
	            
	             TextView tv_member_num = (TextView) convertView.findViewById(R.id.tv_member_num);
	             TextView tv_project_desc = (TextView) convertView.findViewById(R.id.tv_project_desc);
	             TextView tv_status = (TextView) convertView.findViewById(R.id.tv_status);
	             TextView tv_default_name= (TextView) convertView.findViewById(R.id.tv_default_name);
	             TextView tv_introduction= (TextView) convertView.findViewById(R.id.tv_introduction);
	             
	             //群名称
	  			 String gName = gbean.getGroup_name();
				 if (!TextUtils.isEmpty(gName) && gName.length() > 10) {
	                    gName = gName.substring(0, 9) + "...";
	             }
	  			 
	  			if(!TextUtils.isEmpty(gbean.getGroup_logo())){
		             tv_default_name.setVisibility(View.GONE);
		  			String url = gbean.getGroup_logo() + "?imageView2/0/w/" + displayDens + "/h/" + displayDens+ "/format/webp";
		  			ImageLoader.getInstance().displayImage(url, iv_project_icon,options);
	             }else{
	            	 tv_default_name.setVisibility(View.VISIBLE);
		             iv_project_icon.setImageResource(AppUtil.getHeadProImagNomalBig(gbean.getId()));
		 			 tv_default_name.setText(TextUtils.isEmpty(gName) ? "" : gName.substring(0, 1));
	             }
				
				setTextView(tv_status, "申请加入");
				setTextView(tv_project_name, gName);
				
				if(gbean.getDescription()!=null){
	  				String trim = gbean.getDescription().replaceAll("\n", "").replaceAll("\t", "").trim();
	  				setTextView(tv_project_desc,trim);
	  			}else{
	  				setTextView(tv_project_desc,"");
	  			}
				
				Integer total_num = gbean.getTotal_num();
				tv_member_num.setVisibility(View.VISIBLE);
				String str_ssb = "成员"+total_num+"人";
				SpannableStringBuilder ssb = new SpannableStringBuilder(str_ssb);
                int indexOfStart = str_ssb.indexOf("成员");
                int indexOfEnd = str_ssb.indexOf("人");
                ssb.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.text_red)), indexOfStart + 2, indexOfEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                ssb.setSpan(new AbsoluteSizeSpan(15, true), indexOfStart + 2, indexOfEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				tv_member_num.setText(ssb);
				
				//跳转到创业圈详情
				ll_backg_status.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(getActivity(), GroupHomePageActivity.class);
						intent.putExtra("group_id", gbean.getId());
						startActivity(intent);
					}
				});
				
				rl_all_item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(getActivity(), GroupHomePageActivity.class);
						intent.putExtra("group_id", gbean.getId());
						startActivity(intent);
					}
				});
				
				String introduction = gbean.getIntroduction();
				if(introduction!=null){
					setTextView(tv_introduction,introduction.trim());
				}else{
					setTextView(tv_introduction,introduction);
				}
				ll_headlogo2.addView(convertView);
			}
		}
	}

	private void addViewMypor(List<ProjectDetailInfo> list) {
		ll_headlogo.removeAllViews();
		ll_start.setVisibility(View.GONE);
		if(list.size()>0){
			for(final ProjectDetailInfo bean:list){
				if(bean.getGroup_status()==0){
					ll_start.setVisibility(View.VISIBLE);
					View convertView = View.inflate(getActivity(), R.layout.my_project_list_item, null);
					ImageView mHeaderImage = (ImageView) convertView.findViewById(R.id.myinfo_head_img);
					TextView mUserName = (TextView) convertView.findViewById(R.id.myinfo_username);
					LinearLayout iv_project_type = (LinearLayout) convertView.findViewById(R.id.iv_project_type);
					TextView mLocation = (TextView) convertView.findViewById(R.id.myinfo_location);
					TextView mFirstLetter = (TextView) convertView.findViewById(R.id.myinfo_project_first_letter);
					
					//项目头像
					if(!TextUtils.isEmpty(bean.getImage_path())){
						DisplayImageOptions options = new DisplayImageOptions.Builder()
				        .showImageOnLoading(R.drawable.icon_project_defaut)
				        .showImageForEmptyUri(R.drawable.myinfo_projects_r)
				        .showImageOnFail(R.drawable.icon_project_defaut)
				        .resetViewBeforeLoading(true)
				        .cacheInMemory(true)
				        .cacheOnDisc(true)
				        .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				        .displayer(new RoundedBitmapDisplayer(10))
				        .considerExifParams(true)
				        .build();
						ImageLoader.getInstance().displayImage(bean.getImage_path(), mHeaderImage, options);
						mFirstLetter.setVisibility(View.GONE);
					}else{
						mFirstLetter.setVisibility(View.VISIBLE);
					}
		
					// 项目名称
					if (!TextUtils.isEmpty(bean.getTitle())) {
						mUserName.setText(bean.getTitle());
						mFirstLetter.setText((bean.getTitle()).substring(0, 1));
					} else {
						mFirstLetter.setText("");
					}
					// 项目简介
					if (!TextUtils.isEmpty(bean.getS_description())) {
						mLocation.setText(bean.getS_description());
					} else {
						mLocation.setText("");
					}
					
					iv_project_type.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent2 = new Intent(getActivity(),FriendCircleCreateActivty.class);
							intent2.putExtra("mypro", bean);
							startActivity(intent2);
						}
					});
					//跳转至项目详情
					convertView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent=new Intent(getActivity(), ProjectDetailNewActivity.class);
							intent.putExtra("projectid", bean.getId());
							startActivity(intent);
						}
					});
					ll_headlogo.addView(convertView);
				}
			}
		}
	}

	//是否是空白,如果有则显示
	private void setTextView(TextView view,String str){
		if(!TextUtils.isEmpty(str)){
			view.setVisibility(View.VISIBLE);
			view.setText(str);
		}else{
			view.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onRefresh() {
		;
	}

	@Override
	public void onLoadMore() {
		;
	}

	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {
		if(direction==SwipyRefreshLayoutDirection.TOP){
			AnimationUtils.loadAnimation(getActivity(), R.anim.up_from_bottom);
			requestUnreadCount();
			requestJoinFriend();
		}
	}
	
}
