/*
 * Presenter for a feed post detail screen: it takes the post passed in the launching intent (or
 * only its id from an external link), fetches the full post over Volley, and pushes header fields,
 * comments and likes into an IFeedDetailView and two list adapters. After construction, init must
 * run to set up the shared request queue and the detail URL; every request method then adds to
 * that queue, and its callbacks update the view. Comment and like lists page by remembering the id
 * of the last item returned. Liking, following a project, reporting and deleting post to the
 * server; on success some of them update local state and set an activity result so the calling
 * screen can refresh.
 */
package com.peltevex.yuanchuangpai.ui.activitys.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.android.lib.network.MyRequest;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.BaseRequestResultBean;
import com.peltevex.yuanchuangpai.beans.CommentBean;
import com.peltevex.yuanchuangpai.beans.CommentList;
import com.peltevex.yuanchuangpai.beans.FeedIndexDeatil;
import com.peltevex.yuanchuangpai.beans.FeedPraise;
import com.peltevex.yuanchuangpai.beans.FeedPrise;
import com.peltevex.yuanchuangpai.beans.FeedPriseBean;
import com.peltevex.yuanchuangpai.beans.FeedUser;
import com.peltevex.yuanchuangpai.beans.response.BaseVo;
import com.peltevex.yuanchuangpai.beans.response.VentureInfo;
import com.peltevex.yuanchuangpai.beans.response.VentureInfo.ProjectInfo;
import com.peltevex.yuanchuangpai.common.Constant;
import com.peltevex.yuanchuangpai.param.Params;
import com.peltevex.yuanchuangpai.ui.activitys.BasePageActivity;
import com.peltevex.yuanchuangpai.ui.adapters.CommentDetailAdapter;
import com.peltevex.yuanchuangpai.ui.adapters.FeedPraiseSAdapter;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the activity and view passed to the constructor and keeps all list, paging and like state
 * for one detail screen.
 */
public class FeedDetailPresenter {
	/**
	 * Backing list for the comment adapter: requestFeedIndexData replaces it with the server's
	 * first page and requestPageDataComment appends to it, each time passing it back through
	 * setCommentList.
	 */
	ArrayList<CommentBean> cList=new ArrayList<CommentBean>();
	private CommentDetailAdapter mAdapter;
	private FeedPraiseSAdapter fAdapter;
	private VentureInfo feed_info;//来自首页
	/**
	 * When both this and feed_info are set, getFeedInfo and getFeedOwerId prefer this one.
	 */
	private VentureInfo feed_info_request;//来自网络请求动态详情
	private BasePageActivity activity;
	private RequestQueue queue ;
	/**
	 * Static, so one Volley queue built from the application context is reused by every presenter
	 * instance; the instance field queue just points at it after init.
	 */
	private static RequestQueue sharedQueue;
	/**
	 * Holds only the detail endpoint set in init; the other request methods declare a local url
	 * that shadows this field.
	 */
	private String url;

	/**
	 * When non-null, getFeedId uses this id instead of feed_info's id.
	 */
	private String feed_id_intent;//外链点击动态
	private IFeedDetailView detailView;
    /**
     * Cursor for comment paging: the id of the last loaded comment. When it is empty or null,
     * requestPageDataComment sends nothing and only stops the refresh spinner.
     */
    private String last_id;//评论分页参数
    private String myself_headview;
    /**
     * Backs fAdapter. requestPariseList may swap it for a new list object, and changePraiseView
     * removes the user's own entry while iterating, which a CopyOnWriteArrayList allows because
     * its iterator walks a snapshot.
     */
    private CopyOnWriteArrayList<FeedUser> mFeedUserList=new CopyOnWriteArrayList<FeedUser>();
	/**
	 * Likes shown in the view's avatar rows; filled from the detail response and edited in place
	 * by changePraiseView.
	 */
	private CopyOnWriteArrayList<FeedPraise> likes=new CopyOnWriteArrayList<FeedPraise>();
	/**
	 * Result code set on the activity after a successful project follow.
	 */
	public static final int RESULT_OK_ATTION=289;
	/**
	 * Result code set after a successful like or unlike, with the new count in the intent.
	 */
	public static final int RESULT_OK_PRAISE=453;
	/**
	 * Static, so it is shared across instances; when it is 1, the next successful detail response
	 * skips redrawing the header once and resets it to 0.
	 */
	public static int pullType=0;//下拉状态默认 0
	/**
	 * Static; requestSendComment sets it to 1, and the next detail response that carries comments
	 * calls setSelection and resets it.
	 */
	public static int positonIndex=0;//评论完成后定位到底部 0  1定位
	/**
	 * Like-list cursor: an empty value means the first page, whose response replaces the list
	 * instead of appending.
	 */
	String last_id_praise="";
	private String proj_id;
	private int fromIndexListType;
	/**
	 * Captured before the toggle request is sent; "0" means the post was not liked yet, so a
	 * successful response means a like was added.
	 */
	String has_liked_type="";//点赞状态 1赞  0取消
	/**
	 * Like count read by changePraiseView before it changes like_count; requestOnclickPraise then
	 * adds or subtracts one from it for the activity result.
	 */
	private String count;
	/**
	 * Last FeedPraise built for the current user in changePraiseView; the removal loop there
	 * declares its own fp, which shadows this field.
	 */
	FeedPraise fp =null;
	/**
	 * 构造方法
	 * @param detailView
	 * @param activity
	 */
	public FeedDetailPresenter(IFeedDetailView detailView,BasePageActivity activity) {
		this.detailView=detailView;
		this.activity=activity;
		// Must run before the adapter is built, because getFeedId needs feed_info or
		// feed_id_intent to be read from the intent first.
		getMyIntent();
		mAdapter=new CommentDetailAdapter(cList,activity,getFeedId());
		fAdapter=new FeedPraiseSAdapter(mFeedUserList, activity);
	}

	/**
	 * 接受意图数据
	 */
	public void getMyIntent() {
		// Loads the user's own avatar path first; changePraiseView uses it when it inserts the
		// user's like locally.
		getsharePerferenData();//获取SharedPreferences里的数据
		
		// Null when the screen is opened from an external link; feed_id_intent then supplies the
		// id.
		feed_info=(VentureInfo)activity.getIntent().getSerializableExtra("feed_info");
		// Defaults to 0; only the value 1 is checked, in the detail error handler, to keep the
		// no-result view hidden.
		fromIndexListType=activity.getIntent().getIntExtra("fromIndexListType",0);
		//外链得到的项目动态id
		feed_id_intent=activity.getIntent().getStringExtra("feed_id");
	}

	/**
	 * 请求初始化数据
	 */
	public void init() {
		//来自网络请求的数据
		getMyIntent();
		
		//创建一个请求队列
		if(sharedQueue==null){
			// Created lazily once from the application context, so later screens reuse the same
			// queue.
			sharedQueue = Volley.newRequestQueue(activity.getApplicationContext());
		}
		// Every request method adds to queue, so init must be called before any of them.
		queue = sharedQueue;
		url="https://service.feedapp.example/feed/get_feedinfo";
		// Requests go out only after queue and url are set above.
		fillDataHeadview();
	}

	private void fillDataHeadview() {
		// An external-link id takes precedence: the header is then drawn only from the response.
		// If both values are null, nothing is requested.
		if(feed_id_intent!=null){
		//请求动态详情
		requestFeedIndexData();
		}else if(feed_info!=null){
		// Draws the header at once from the list data, then requests the full detail, whose
		// response redraws the header unless pullType is 1.
		headFeedfromList(feed_info);//列表过来的数据
		requestFeedIndexData();//请求动态详情
		}
	}
//获取本地保存的自己的头像地址
	private void getsharePerferenData() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
		// Falls back to an empty string when no avatar path has been saved.
		myself_headview = sp.getString(Constant.image_path, "");
	}
	/**
	  * 网络请求动态详情
	  */
	public void requestFeedIndexData() {
		// Method 1 is Volley's POST constant; the parameters are built from getFeedId, so this
		// uses the link id or the list post's id.
		MyRequest<FeedIndexDeatil> myRequest = new MyRequest<FeedIndexDeatil>(1, url, Params.getFeedDetailParams(activity,getFeedId()),
				FeedIndexDeatil.class, new Listener<FeedIndexDeatil>() {

					@Override
					public void onResponse(FeedIndexDeatil feedIndexDeatil) {
						// A null response only hides the progress bar and stops the refresh.
						if(feedIndexDeatil==null){
							detailView.setProgressbar_isShow(false);
							detailView.getSwipyRefreshLayout_comment().setRefreshing(false);
						}else{
							// Status "1" is success: the progress bar, list and no-result views
							// are all set to hidden before the data is applied.
							if("1".equals(feedIndexDeatil.getStatus())){
								detailView.setProgressbar_isShow(false);
								detailView.setListView_isShow(false);
								detailView.setnoReultView_isShow(false);
								// Once this is set, getFeedInfo returns the fresh detail instead
								// of the list copy.
								feed_info_request=feedIndexDeatil.getData();
								if(feed_info_request!=null){
								//设置头部信息
									if(pullType==1){
										pullType=0;
									}else{
										headFeedfromList(feed_info_request);
									}
								}
								// No data: stop refreshing and return before cList or likes are
								// touched.
								if(feed_info_request==null){
									detailView.getSwipyRefreshLayout_comment().setRefreshing(false);
									return;
								}
								// Replaces the comment list wholesale with the server's first
								// page, so any pages appended earlier are dropped.
								cList=feed_info_request.getComments();
								likes=feed_info_request.getLikes();
								// Both like rows in the view get the same list object.
								detailView.setLikes(likes);
								detailView.setLikes_top(likes);
								if(cList!=null&&cList.size()>0){
								// The last comment's id becomes the cursor for
								// requestPageDataComment.
								last_id=cList.get(cList.size()-1).getComment_id();
								for (CommentBean commentBean : cList) {
									if(!cList.contains(commentBean)){
										cList.add(commentBean);
									}
								}
								mAdapter.setCommentList(cList);
								// Set to 1 after a comment is sent, so the list is positioned by
								// setSelection once and then the flag is cleared.
								if(positonIndex==1){
									detailView.setSelection();
									positonIndex=0;
								}
								}else{
								// An empty non-null list passes silently and leaves last_id as it
								// was; only a null list shows the data-error toast.
								if(cList==null){
									ToastCustom.makeText(activity.getApplicationContext(),2, null, "数据异常").show();
								}
								}
							}else if("-9".equals(feedIndexDeatil.getStatus())){
								detailView.setProgressbar_isShow(false);
								detailView.setListView_isShow(false);
								ToastCustom.makeText(activity.getApplicationContext(),2, null, feedIndexDeatil.getMsg()).show();
							}else{
								ToastCustom.makeText(activity.getApplicationContext(),2, null, feedIndexDeatil.getMsg()).show();
							}
							detailView.getSwipyRefreshLayout_comment().setRefreshing(false);
						}
						
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						//下拉刷新
						if(detailView.getSwipyRefreshLayout_comment()!=null){
							detailView.getSwipyRefreshLayout_comment().setRefreshing(false);
						}
						detailView.setProgressbar_isShow(false);
						//根据来源列表类型显示无结果视图
						if(fromIndexListType==1)
						{
							detailView.setListView_isShow(false);
							detailView.setnoReultView_isShow(false);
						}else{
							 detailView.setListView_isShow(false);
							 detailView.setnoReultView_isShow(true);
						}
						// Server and parse errors show the same toast and the server-error text;
						// every other VolleyError, such as a timeout or no connection, gets the
						// network text.
						if (volleyError instanceof ServerError) {
							ToastCustom.makeText(MyApplication.context, 1, MyApplication.context.getResources().getString(
							R.string.network_not_available), MyApplication.context.getResources().getString(R.string.network_available_setting)).show();
							detailView.getnoReltView().setText("服务器异常,请稍后下拉刷新重试");
						} else if(volleyError instanceof ParseError) {
							ToastCustom.makeText(MyApplication.context, 1, MyApplication.context.getResources().getString(
							R.string.network_not_available), MyApplication.context.getResources().getString(R.string.network_available_setting)).show();
							detailView.getnoReltView().setText("服务器异常,请稍后下拉刷新重试");
							} else{
							ToastCustom.makeText(MyApplication.context, 1, MyApplication.context.getResources().getString(
							R.string.network_not_available), MyApplication.context.getResources().getString(R.string.network_available_setting)).show();
							detailView.getnoReltView().setText("网络不给力,请下拉重试");
						}
					}
				});
		// 将请求加入全局队列中
		queue.add(myRequest);
	}
		
		/**
		  * 网络请求评论列表
		  */
		public void requestPageDataComment() {
			// Paging runs only when a cursor exists, meaning the detail response returned at least
			// one comment.
			if(!TextUtils.isEmpty(last_id)){
			String url="https://service.feedapp.example/feed/comment/get_comments";
			// Reuses the like-list parameter builder, passing the comment cursor and the post id.
			MyRequest<CommentList> myRequest = new MyRequest<CommentList>(Method.POST, url,Params.getFeedPariseParams(activity,last_id,getFeedId()),CommentList.class, new Listener<CommentList>() {
						@Override
						public void onResponse(CommentList commentList) {
							if(commentList==null){
								detailView.getSwipyRefreshLayout_comment().setRefreshing(false);
							}else{
								if("1".equals(commentList.getStatus())){
									ArrayList<CommentBean> moreList=commentList.getData();
									if(moreList!=null&&moreList.size()>0){
									// Advances the cursor and appends. An empty page leaves
									// last_id unchanged, so the next pull sends the same cursor
									// again.
									last_id=moreList.get(moreList.size()-1).getComment_id();
									cList.addAll(moreList);
									mAdapter.setCommentList(cList);
									}else{
										// Only a null page shows the parse-error toast; an empty
										// one is silent.
										if(moreList==null){
											ToastCustom.makeText(activity,2, null, "数据解析异常").show();
										}
									}
								}else{
									ToastCustom.makeText(activity.getApplicationContext(),2, null, commentList.getMsg()).show();
								}
								//下拉状态定为上次结束
								//下拉刷新
								detailView.getSwipyRefreshLayout_comment().setRefreshing(false);
							}
						}
					},new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError volleyError) {
							// All three error branches below show the same toast; the spinner is
							// stopped first in every case.
							detailView.setProgressbar_isShow(false);
							detailView.setnoReultView_isShow(false);
							detailView.getSwipyRefreshLayout_comment().setRefreshing(false);
							if (volleyError instanceof ServerError) {
								ToastCustom.makeText(MyApplication.context, 1, MyApplication.context.getResources().getString(
								R.string.network_not_available), MyApplication.context.getResources().getString(R.string.network_available_setting)).show();
							} else if(volleyError instanceof ParseError) {
								ToastCustom.makeText(MyApplication.context, 1, MyApplication.context.getResources().getString(
								R.string.network_not_available), MyApplication.context.getResources().getString(R.string.network_available_setting)).show();
							} else{
								ToastCustom.makeText(MyApplication.context, 1, MyApplication.context.getResources().getString(
								R.string.network_not_available), MyApplication.context.getResources().getString(R.string.network_available_setting)).show();
							}
						}
					});
			// 将请求加入全局队列中
			queue.add(myRequest);
			
			}else
			detailView.getSwipyRefreshLayout_comment().setRefreshing(false);
		}
		/**
		 * 网络请求发送评论
		 */
		public void requestSendComment(String content,String to_id,String comment_id) {
			// to_id and comment_id are passed straight to the parameter builder together with the
			// content and the post id.
			String url="https://service.feedapp.example/feed/comment/insert_comment";
			MyRequest<BaseRequestResultBean> myRequest = new MyRequest<BaseRequestResultBean>(Method.POST, url,Params.setSendCommentParams(activity,getFeedId(),to_id,content,comment_id),BaseRequestResultBean.class, new Listener<BaseRequestResultBean>() {
				@Override
				public void onResponse(BaseRequestResultBean bean) {
					if(bean==null){
						ToastCustom.makeText(activity.getApplicationContext(),2, null, "数据异常").show();
					}else if("1".equals(bean.getStatus())){
						ToastCustom.makeText(activity.getApplicationContext(),2, null, "评论成功！").show();
						// Clears the cursor and flags a scroll before the detail reload is queued,
						// so that response rebuilds the list and positions it.
						last_id="";
						//当发表评论成功后，让页面滚动到底部
						//安排位置定位
						positonIndex=1;
						//重新请求一次头数据
						requestFeedIndexData();
						// Re-enables the send button and lets the view reset the edit box.
						detailView.setSendButtonClick(true);
                        detailView.setEditContent();
                        //发送评论内容成功，让加号可见
						detailView.setSwithLeftImage_isShow(true);
					}else{
						ToastCustom.makeText(activity.getApplicationContext(),2, null, "评论失败").show();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError volleyError) {
					//设置发送按钮可用
					detailView.setSendButtonClick(true);
					if (volleyError instanceof ServerError) {
					ToastCustom.makeText(MyApplication.context, 1, MyApplication.context.getResources().getString(R.string.network_not_available), 
					MyApplication.context.getResources().getString(R.string.network_available_setting)).show();
					} else if(volleyError instanceof ParseError) {
					ToastCustom.makeText(MyApplication.context, 1, MyApplication.context.getResources().getString(
					R.string.network_not_available), MyApplication.context.getResources().getString(R.string.network_available_setting)).show();
					} else{
					ToastCustom.makeText(MyApplication.context, 1, MyApplication.context.getResources().getString(
					R.string.network_not_available), MyApplication.context.getResources().getString(R.string.network_available_setting)).show();
				}
					}
			});
			// 将请求加入全局队列中
			queue.add(myRequest);
		}

	/**
	 * 赞列表
	 */
		public void requestPariseList() {
			// Method 1 is POST; last_id_praise is the cursor, and an empty value asks for the
			// first page.
			String url="https://service.feedapp.example/feed/like/find_list";
			MyRequest<FeedPriseBean> myRequest = new MyRequest<FeedPriseBean>(1, url,Params.getFeedPariseParams(activity,last_id_praise,getFeedId()),FeedPriseBean.class, new Listener<FeedPriseBean>() {
						@Override
						public void onResponse(FeedPriseBean fBean) {
							if(fBean==null){
								detailView.getSwipyRefreshLayout_praise().setRefreshing(false);
							}else{
								if("1".equals(fBean.getStatus())){
									detailView.setnoReultView_isShow(false);
									CopyOnWriteArrayList<FeedUser> mFeedUserList1;
									FeedPrise prise = fBean.getData();
									if(prise!=null){
									 mFeedUserList1=prise.getUsers();
									if(mFeedUserList1!=null&&mFeedUserList1.size()>0){
										// First page: the old list is cleared, the cursor is set
										// to the last user's like id, and the field is pointed at
										// the new list before it is handed to the adapter.
										if(TextUtils.isEmpty(last_id_praise)){
											 mFeedUserList.clear();
										//初始化或者下拉清空之前的数据
										last_id_praise=mFeedUserList1.get(mFeedUserList1.size()-1).getLikeId();
										mFeedUserList=mFeedUserList1;
									    fAdapter.setQuestionList(mFeedUserList);
										}else{
										
										//上拉加载分页	
										last_id_praise=mFeedUserList1.get(mFeedUserList1.size()-1).getLikeId();
										// Later pages append to the current list and advance the
										// cursor in the same way.
										mFeedUserList.addAll(mFeedUserList1);
									    fAdapter.setQuestionList(mFeedUserList);
										}
									//下拉刷新
									detailView.getSwipyRefreshLayout_praise().setRefreshing(false);
									}
									// Stops the spinner whether or not the page had users; an
									// empty page leaves the cursor unchanged.
									detailView.getSwipyRefreshLayout_praise().setRefreshing(false);
									}else{
									detailView.getSwipyRefreshLayout_praise().setRefreshing(false);
								  }
								}else{
									ToastCustom.makeText(activity.getApplicationContext(),2, null, fBean.getMsg()).show();
								}
							}
					}
				},new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError volleyError) {
							if (volleyError instanceof ServerError) {
								ToastCustom.makeText(MyApplication.context, 1, MyApplication.context.getResources().getString(
								R.string.network_not_available), MyApplication.context.getResources().getString(R.string.network_available_setting)).show();
							} else if(volleyError instanceof ParseError) {
								ToastCustom.makeText(MyApplication.context, 1, MyApplication.context.getResources().getString(
								R.string.network_not_available), MyApplication.context.getResources().getString(R.string.network_available_setting)).show();
							} else{
								ToastCustom.makeText(MyApplication.context, 1, MyApplication.context.getResources().getString(
								R.string.network_not_available), MyApplication.context.getResources().getString(R.string.network_available_setting)).show();
							}
					}
			});
			// 将请求加入全局队列中
			queue.add(myRequest);
		}
		
		//动态点赞接口
		public void requestOnclickPraise() {
			// Reads the current like state before toggling; with no feed info, the previous value
			// of has_liked_type is sent.
			if(getFeedInfo()!=null){
			has_liked_type=getFeedInfo().getHas_liked();//1赞  0取消
			}
			String url="https://service.feedapp.example/feed/like/create";
			// Sends the pre-toggle like state with the post id; local state changes only after a
			// "1" response.
			MyRequest<BaseRequestResultBean> myRequest = new MyRequest<BaseRequestResultBean>(1, url,Params.getVenturePraiseParams(activity,getFeedId(),has_liked_type),BaseRequestResultBean.class, new Listener<BaseRequestResultBean>() {
						@Override
						public void onResponse(BaseRequestResultBean fBean) {
							if(fBean!=null){
								if("1".equals(fBean.getStatus())){
									// Flips the local like state and lists first, then redraws
									// both like rows with the edited list and its size.
									changePraiseView();
									detailView.addViewPraises(likes, likes.size());
									detailView.addViewPraises_top(likes, likes.size());
									
									// Trace: like_count "5" and has_liked "0" give praiseType "1"
									// and praiseCount 6; has_liked "1" gives praiseType "0" and
									// praiseCount 4. count must already be set by
									// changePraiseView, and Integer.parseInt throws
									// NumberFormatException if it is null or not numeric.
									if(!TextUtils.isEmpty(has_liked_type)&&"0".equals(has_liked_type)){
										//点个赞
										Intent intent= new Intent();
										intent.putExtra("feed_id", getFeedId());
										intent.putExtra("praiseType","1");//0表示取消赞  1表示赞
										intent.putExtra("praiseCount",Integer.parseInt(count)+1);
										activity.setResult(RESULT_OK_PRAISE,intent);
									}else{
										//取消赞
										Intent intent= new Intent();
										intent.putExtra("feed_id", getFeedId());
										intent.putExtra("praiseType","0");//0表示取消赞  1表示赞
										intent.putExtra("praiseCount",Integer.parseInt(count)-1);
										activity.setResult(RESULT_OK_PRAISE,intent);
									}
									
								}else{
									ToastCustom.makeText(activity.getApplicationContext(),2, null, fBean.getMsg()).show();
								}
							}
					}
				},new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError volleyError) {
							if (volleyError instanceof ServerError) {
								ToastCustom.makeText(MyApplication.context, 1, MyApplication.context.getResources().getString(
								R.string.network_not_available), MyApplication.context.getResources().getString(R.string.network_available_setting)).show();
							} else if(volleyError instanceof ParseError) {
								ToastCustom.makeText(MyApplication.context, 1, MyApplication.context.getResources().getString(
								R.string.network_not_available), MyApplication.context.getResources().getString(R.string.network_available_setting)).show();
							} else{
								ToastCustom.makeText(MyApplication.context, 1, MyApplication.context.getResources().getString(
								R.string.network_not_available), MyApplication.context.getResources().getString(R.string.network_available_setting)).show();
							}
					}
			}) ;    
			// 将请求加入全局队列中
			queue.add(myRequest);
		}

		/**
		 * Captures the old like count before either branch rewrites like_count, so both view
		 * updates and the activity result use the pre-toggle value.
		 */
		private void changePraiseView() {
			count=getFeedInfo().getLike_count();
						//当前是赞  点取消
						if(TextUtils.isEmpty(has_liked_type)||(!("0".equals(has_liked_type)))){
							getFeedInfo().setHas_liked("0");
							detailView.setChangeLikeType(has_liked_type);
							// Iterates a snapshot, so removal is allowed. The new count is always
							// computed from count, so even two matching entries leave it at count
							// - 1, for example "5" becomes "4".
							for (FeedPraise fp : likes) {//去掉自己
								if(fp!=null&&fp.getUser_id().equals(MyApplication.userId))
								{
									likes.remove(fp);
									// Passes the old count with flag 0; the view is given the
									// pre-toggle value.
									detailView.setPraiseCount(getFeedInfo().getLike_count(),0);
									getFeedInfo().setLike_count(String.valueOf(Integer.parseInt(count)-1));
								}
							}
							// Removes the user's own row from the like-user list and refreshes the
							// adapter for each match.
							for (FeedUser fu : mFeedUserList) {//去掉自己
								if(fu!=null&&fu.getUserId().equals(MyApplication.userId))
								{
								 mFeedUserList.remove(fu);
								 fAdapter.notifyDataSetChanged();
								}
							}
						}else{
							// Like branch: marks the post liked, plays the praise animation and
							// prepends the user's own entries built from the saved avatar path.
							detailView.setChangeLikeType(has_liked_type);
							getFeedInfo().setHas_liked("1");
							//赞成功
							
							detailView.getIv_praise().startAnimation(AnimationUtils.loadAnimation(activity,R.anim.view_praise_anim));
							
							fp = new FeedPraise();
							fp.setUser_id(MyApplication.userId);
							fp.setUser_name("");
							fp.setUser_head_image(myself_headview);
							// The creation time is the current epoch milliseconds as a string.
							fp.setCreate_time(System.currentTimeMillis()+"");
							likes.add(0, fp);
							
							FeedUser fu = new FeedUser();
							fu.setUserId(MyApplication.userId);
							fu.setHeadimage(myself_headview);
							fp.setUser_name("");
							// Prepending puts the current user first in both lists.
							mFeedUserList.add(0, fu);
							if(fAdapter!=null)
							fAdapter.notifyDataSetChanged();
							
							// Trace: count "5" sends 5 with flag 1 to the view, then like_count
							// becomes "6" and the like row is redrawn.
							detailView.setPraiseCount(count,1);
							getFeedInfo().setLike_count(String.valueOf(Integer.parseInt(count)+1));
							detailView.addViewPraises(likes, likes.size());
							
						}
						
		}
		

		
		/**
		  * 网络请求举报动态
		  */
		public void requestReport(String result) {
			String url="https://service.feedapp.example/report/feed";
			// Sends the caller's report reason together with the post id and the owner id from
			// getFeedOwerId.
			MyRequest<BaseRequestResultBean> myRequest = new MyRequest<BaseRequestResultBean>(Method.POST, url,Params.getReportParams(activity,getFeedId(),result,getFeedOwerId()),BaseRequestResultBean.class, new Listener<BaseRequestResultBean>() {
			@Override
			public void onResponse(BaseRequestResultBean bean) {
			if(bean==null){
				ToastCustom.makeText(activity.getApplicationContext(),2, null, "数据异常").show();
			}else if("1".equals(bean.getStatus())){
				ToastCustom.makeText(activity.getApplicationContext(),2, null, activity.getResources().getString(R.string.report_txt)).show();
			}else{
				ToastCustom.makeText(activity.getApplicationContext(),2, null, bean.getMsg()).show();
			}}
			}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
			if (volleyError instanceof ServerError) {
			ToastCustom.makeText(MyApplication.context, 1, MyApplication.context.getResources().getString(
			R.string.network_not_available), MyApplication.context.getResources().getString(R.string.network_available_setting)).show();
			} else if(volleyError instanceof ParseError) {
			ToastCustom.makeText(MyApplication.context, 1, MyApplication.context.getResources().getString(
			R.string.network_not_available), MyApplication.context.getResources().getString(R.string.network_available_setting)).show();
			}else{
			ToastCustom.makeText(MyApplication.context, 1, MyApplication.context.getResources().getString(
			R.string.network_not_available), MyApplication.context.getResources().getString(R.string.network_available_setting)).show();
			}
				}});
				// 将请求加入全局队列中
				queue.add(myRequest);
		}	
		/**
		 * 来自列表数据
		 * @param feed_info_request
		 */
		public void headFeedfromList(VentureInfo feed_info_request) {
			// Draws from the given object but reads the publish time through getFeedInfo, which
			// returns the network detail whenever it has arrived.
			if(feed_info_request!=null){
			//公告头部数据
			String owner_image=feed_info_request.getOwner_image();
			String owner_name=feed_info_request.getOwner_name();
			String owner_id=feed_info_request.getOwner_id();
			String userType=feed_info_request.getProject_owner_title();
			String topicName=feed_info_request.getTopic_name();
			String topicId=feed_info_request.getTopic_id();
			
			String content=feed_info_request.getContent();
			String picture_count=feed_info_request.getPicture_count();
			ArrayList<String> pictures=feed_info_request.getPictures();
			// feed_type chooses which project card fillProjectInfo shows.
			int feed_type=feed_info_request.getFeed_type();
			
			String comment_count=feed_info_request.getComment_count();
			String like_count=feed_info_request.getLike_count();
			String has_liked=feed_info_request.getHas_liked();
			
			String project_name=feed_info_request.getProject_name();
			ProjectInfo project_info=feed_info_request.getProject_info();
			//列表的发表时间
			String publicTime=getFeedInfo().getCreate_time();
			detailView.setPublic_time(publicTime);
			detailView.setProject_name(project_name);
			//设置项目内容
			fillProjectInfo(feed_type,project_info);
			//发布者姓名、头像、发布者编号
			detailView.setFeed_Owner_name(owner_name);
			detailView.setFeed_Owner_headview(owner_image,owner_id);
			detailView.setUser_type(userType);
			//发布内容可点击的话题
			detailView.setContent(content,topicName,topicId);
			detailView.setPicturesLayout_isShow(picture_count);
			detailView.setPictures(pictures);
			detailView.setComment_count(comment_count);
			detailView.setLike_count(like_count);
			detailView.setInitPriase(has_liked);
			}
		}
		/**
		 * 
		 * 项目动态里的项目详情
		 * @param feed_type
		 * @param project_info
		 */
		private void fillProjectInfo(int feed_type,ProjectInfo project_info) {
			//默认情况下所以项目动态ui都隐藏
			if(feed_type==0){
				//项目更新提醒
				detailView.setProj_View_isShow(true);
				detailView.setProj_feed_View_isShow(false);
				if(project_info!=null){
					// proj_id is set only here and at the type-3 branch, so for other types it
					// keeps any earlier value.
					proj_id=project_info.getProject_id();
					String proj_name=project_info.getProject_name();
					String proj_logo=project_info.getProject_image();
					String proj_role_type=project_info.getRole_type();
					String proj_description=project_info.getS_description();
					detailView.setProj_logo(proj_logo,proj_name);
					detailView.setProj_desription(proj_name,proj_description);
					detailView.setProj_role_type(proj_role_type);
				}else{
					detailView.setProj_View_isShow(false);
				}
			}else if(feed_type==3){
				//秀一秀动态
				detailView.setProj_View_isShow(false);
				detailView.setProj_feed_View_isShow(true);
				//关注项目
				detailView.setActtion_View_isShow(true);
				if(project_info!=null){
					proj_id=project_info.getProject_id();
					String proj_name=project_info.getProject_name();
					String proj_logo=project_info.getProject_image();
					String proj_role_type=project_info.getRole_type();
					// is_follow drives the follow button through setAttion, and requestAttention
					// checks the same field before it sends.
					String is_follow=project_info.getIs_follow();
					String proj_description=project_info.getS_description();
					String state_city=project_info.getState_city();
					String Industry_type=project_info.getIndustry_type();
					detailView.setAttion(is_follow);
					detailView.setProj_logo_feed(proj_logo,proj_name);
					detailView.setproj_name_feed(proj_name);
					detailView.setproj_Industry_type_feed(Industry_type);
					detailView.setState_city_feed(state_city);
					detailView.setProj_description_feed(proj_description);
					detailView.setProj_role_type_feed(proj_role_type);	
				}else{
					detailView.setProj_feed_View_isShow(false);
				}
			}else{
					detailView.setProj_View_isShow(false);
					detailView.setProj_feed_View_isShow(false);
				}
		}
		/**
		 * 设置adapter
		 * @param mlv
		 */
		public void setCommentListViewAdapter(ListView mlv) {
			mlv.setAdapter(mAdapter);
		}
		/**
		 * 设置adapter
		 * @param mlv
		 */
		public void setPraiseListViewAdapter(ListView mlv) {
			mlv.setAdapter(fAdapter);
		}
		/**
		 * 获取项目id
		 * @return
		 */
		public String getProj_id() {
			// Returns null until fillProjectInfo has stored an id.
			if(proj_id!=null){
			return proj_id;
			}
			return null;
		}
		/**
		 * The network detail wins over the list copy; the result is null when neither exists.
		 */
		public VentureInfo getFeedInfo() {
			VentureInfo feed_myInfo=null;
			if(feed_info!=null)
			feed_myInfo=feed_info;
			if(feed_info_request!=null)
			feed_myInfo=feed_info_request;
			return feed_myInfo;
		}
		
		public ArrayList<CommentBean> getCommentList() {
			return cList;
		}
		public CopyOnWriteArrayList<FeedUser> getFeedUserList() {
			return mFeedUserList;
		}
		/**
		 * 获取动态发布者id
		 * @return
		 */
		private String getFeedOwerId() {
			// Same precedence as getFeedInfo, but it returns an empty string when neither object
			// exists.
			String feed_owerId="";
			if(feed_info!=null)
				feed_owerId=feed_info.getOwner_id();
			if(feed_info_request!=null)
				feed_owerId=feed_info_request.getOwner_id();
			return feed_owerId;
		}
		
		/**
		 * 获取动态id
		 * @return
		 */
		private String getFeedId() {
			// The intent link id wins over the list copy's id. feed_info_request is not consulted
			// here, and the result is an empty string when neither value is set.
			String feed_id_rq="";
			if(feed_info!=null) {
				feed_id_rq=feed_info.getId();
			}
			if(feed_id_intent!=null) {
				feed_id_rq=feed_id_intent;
			}
			return feed_id_rq;
		}

		/**
		 * 点击关注项目
		 */
		protected void requestAttention() {
			// Sends nothing when the project is already followed ("1"). getFeedInfo() and its
			// project info must both be non-null here.
			if(!TextUtils.equals("1",getFeedInfo().getProject_info().getIs_follow())){
				String url="https://service.feedapp.example/project/project_attention";

				Map<String, String> params=new LinkedHashMap<String, String>();
				// Parameters are built inline with the login code, project id, channel and version
				// code; type "1" goes with the follow request.
				params.put("platform","2");
				params.put("login_code",""+MyApplication.login_code);
				params.put("project_id",getFeedInfo().getProject_id());
				params.put("channel",""+ActivityUtils.getChannel(activity));
				params.put("version",""+ActivityUtils.getAppVersionCode(activity));
				params.put("type","1");

				MyRequest<BaseVo> attentionRequest=new MyRequest<BaseVo>(Request.Method.POST, url, params,
						BaseVo.class, new Response.Listener<BaseVo>() {
					@Override
					public void onResponse(BaseVo baseVo) {
						// Status is compared as an int here, unlike the string "1" checks
						// elsewhere.
						if(baseVo.getStatus()==1){
							detailView.setAttText();
							// Updating the local flag makes a repeat tap skip the request; the
							// result intent tells the caller which project was followed.
							getFeedInfo().getProject_info().setIs_follow("1");
							Intent intent= new Intent();
							intent.putExtra("project_id",getFeedInfo().getProject_info().getProject_id());
							intent.putExtra("attentionType","1");//1表示关注
							activity.setResult(RESULT_OK_ATTION,intent);
						}else if(!TextUtils.isEmpty(baseVo.getMsg())){
							ToastCustom.makeText(activity,2, null, baseVo.getMsg()).show();
						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						// Every network error gets the same generic toast.
						ToastCustom.makeText(activity,2, null, "操作异常").show();
					}
				});
				queue.add(attentionRequest);
			}
		}

		/**
		  * 网络请求删除动态接口
		  */
		public void requestDelFeed() {
			String url="https://service.feedapp.example/feed/delete";
			// Reuses the detail parameters, so the delete targets getFeedId.
			MyRequest<BaseRequestResultBean> myRequest = new MyRequest<BaseRequestResultBean>(1, url, Params.getFeedDetailParams(activity,getFeedId()),
					BaseRequestResultBean.class, new Listener<BaseRequestResultBean>() {

						@Override
						public void onResponse(BaseRequestResultBean bean) {
							if(bean==null){
								ToastCustom.makeText(activity.getApplicationContext(),2, null, "数据异常").show();
							}else if("1".equals(bean.getStatus())){
								ToastCustom.makeText(activity.getApplicationContext(),2, null, "删除成功").show();
								// Closes the detail screen only after the server confirms the
								// delete.
								activity.finish();
							}else{
								ToastCustom.makeText(activity.getApplicationContext(),2, null, "删除失败").show();
							}
						}
							},new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError volleyError) {
									// Server and parse errors share one message; any other failure
									// shows the network message.
									if (volleyError instanceof ServerError) {
										ToastCustom.makeText(activity, 2, "", "服务器异常").show();
									} else if(volleyError instanceof ParseError) {
										ToastCustom.makeText(activity, 2, "", "服务器异常").show();
									}else{
										ToastCustom.makeText(activity, 2, "", "网络不给力").show();
									}
								
							
							}
					});
			// 将请求加入全局队列中
			queue.add(myRequest);
		}
}
