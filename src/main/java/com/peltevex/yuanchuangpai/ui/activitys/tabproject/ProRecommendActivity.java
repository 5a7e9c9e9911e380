/*
 * Shows a paged list of recommended projects whose ids come either from an Intent extra or,
 * failing that, from a comma-separated string in default shared preferences. onCreate picks the id
 * source, works out how many batches of ten ids it makes, and asks for the first batch. onLoadMore
 * slices the next batch of ids into pids and calls requestData again, and a top pull-to-refresh
 * goes back to the first batch. requestData posts the ids with Volley, and its callbacks fill the
 * adapter and switch between the progress, list and error views. The pagecount field is shared by
 * all of these and decides which slice is sent and how a response is merged.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabproject;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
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
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.peltevex.android.lib.network.MyRequest;
import com.peltevex.android.lib.widget.pullrefresh.ExpertXListView;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.BaseRecommdResult;
import com.peltevex.yuanchuangpai.beans.ProjectInfor;
import com.peltevex.yuanchuangpai.param.Params;

import java.util.ArrayList;
import java.util.List;

//项目推荐页面
public class ProRecommendActivity extends FragmentActivity implements SwipyRefreshLayout.OnRefreshListener, ExpertXListView.IXListViewListener, View.OnClickListener{
	/**
	 * Result code handed back through setResult whenever this screen closes, whether by the back
	 * key or by the title back button.
	 */
	public static final int RESULT_OK_PRORECOMMED=409;
	private RelativeLayout title_left_layout;
	private ImageButton title_left_image_btn;
	
	private SwipyRefreshLayout swipe_refresh;
	private ExpertXListView listView;
	private LinearLayout rl_error_container;
	private FrameLayout fl_progressbar;
	
	private View view;
	private ImageView iv_tips;
	private TextView tv_tips;
	private TextView tv_attention_tips;
	
	private ProjectNormalNewAdapter adapter;
	/**
	 * Backing list; the first page replaces this reference with the response list, and later pages
	 * append to whichever list it then refers to.
	 */
	private ArrayList<ProjectInfor> prolist;
	private RequestQueue newRequestQueue;
	/**
	 * Ids passed in under the extra key id_list; when present and non-empty, they take precedence
	 * over the ids stored in preferences.
	 */
	private ArrayList<BaseRecommdResult.RecommdIds> idlist ;
	/**
	 * Ids read from the proRecommdeuids preference; built only when the extra is missing or empty,
	 * and otherwise left null.
	 */
	ArrayList<String> spList;
	/**
	 * Comma-joined ids of the batch the next requestData call sends; an empty value means there is
	 * nothing to fetch.
	 */
	String pids="";
	/**
	 * Number of the next page to fetch, starting at 1; a successful first page moves it to 2, and
	 * each later success advances it while it does not exceed pageTotal.
	 */
	int pagecount=1;
	
	/**
	 * Count of batches of limit ids, rounded up: 25 ids with limit 10 give 25 / 10 = 2, plus 1 for
	 * the remainder, so 3.
	 */
	private int pageTotal;
	private int limit = 10;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend_activity_tab);
		newRequestQueue=Volley.newRequestQueue(this);
		SharedPreferences dsp= PreferenceManager.getDefaultSharedPreferences(this);
		idlist = (ArrayList<BaseRecommdResult.RecommdIds>) getIntent().getSerializableExtra("id_list");
		if (idlist!=null&&idlist.size()>0) {
			pageTotal = idlist.size() % limit == 0 ? (idlist.size() / limit) : (idlist.size() / limit + 1);
			pids = getIndexPidsd(idlist);
		}else{
			// 从sp中获取数据
			spList = new ArrayList<String>();
			// A missing key reads as empty, which leaves spList empty, pageTotal 0 and pids empty,
			// so requestData shows the empty-state view without any network call.
			String alluids = dsp.getString("proRecommdeuids", "");
			if (!TextUtils.isEmpty(alluids)) {
				String[] uidsp = alluids.split(",");
				for (String id : uidsp) {
					spList.add(id);
				}
			}
			pageTotal = spList.size() % limit == 0 ? (spList.size() / limit) : (spList.size() / limit + 1);
			pids = getIndexPidfromSp(spList);
		}
		// The adapter must exist before initView attaches it to the list, and every view must be
		// found before requestData touches it.
		prolist = new ArrayList<>();
		adapter = new ProjectNormalNewAdapter(prolist, this);
		initTitle();
		initView();
		initErroView();
		setViewListener();
		requestData();
	}
	
	private void initView() {
		swipe_refresh = (SwipyRefreshLayout) this.findViewById(R.id.swipe_refresh);
		swipe_refresh.setOnRefreshListener(this);
		swipe_refresh.setColorSchemeResources(R.color.refresh_red, R.color.refresh_blue, R.color.refresh_yellow, R.color.refresh_green);
		// The list stays hidden behind the progress frame until the first response or error
		// arrives.
		swipe_refresh.setVisibility(View.GONE);
		
		fl_progressbar = (FrameLayout) findViewById(R.id.fl_progressbar);
		fl_progressbar.setVisibility(View.VISIBLE);
		
		listView = (ExpertXListView) this.findViewById(R.id.listView_recommed);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		// Only pull-up loading is used; the header view is removed so that pulling down is left to
		// the surrounding SwipyRefreshLayout.
		listView.setPullRefreshEnable(false);
		listView.removeHeaderView(listView.getHeaderView());
		listView.setAdapter(adapter);
	}
	
	private String getPids(List<BaseRecommdResult.RecommdIds> idlist){
		if (idlist!=null&&idlist.size()>0) {
			StringBuffer sb = new StringBuffer();
			for (BaseRecommdResult.RecommdIds rids : idlist) {
				String id = rids.getId();
				sb.append(id + ",");
			}
			// Drops the trailing comma, so ids 3 and 7 become 3,7; an empty list returns the empty
			// string instead.
			sb.deleteCharAt(sb.length() - 1);
			return sb.toString();
		}
		return "";
	}
	
	private String getIndexPidfromSp(List<String> list){
		String result = "";
		if (list != null && list.size() != 0) {
			// Takes at most the first ten ids, matching limit: 4 stored ids yield all four, and 23
			// yield the first ten.
			if (list.size() < 10) {
				// 不足10个，全部取出
				result = getUidsFromSp(list.subList(0, list.size()));
			} else {
				// 取前10个id
				result = getUidsFromSp(list.subList(0, 10));
			}
		}
		return result;
	}
	
	 private String getUidsFromSp(List<String> idlist) {
	     if (idlist!=null&&idlist.size()>0) {
	         StringBuffer sb = new StringBuffer();
	         for (String id : idlist) {
	             sb.append(id + ",");
	         }
	         sb.deleteCharAt(sb.length() - 1);
	         return sb.toString();
	     }
	     return "";
	 }
	
	private void requestData(){
		// With no ids to send, the empty-state message is shown directly and no request is queued.
		if (TextUtils.isEmpty(pids)) {
        	fl_progressbar.setVisibility(View.GONE);
        	swipe_refresh.setVisibility(View.VISIBLE);
            rl_error_container.setVisibility(View.VISIBLE);
            tv_tips.setText("暂无数据");
            swipe_refresh.setRefreshing(false);
		}else {
			MyRequest<ProjectModle> requestHeader = new MyRequest<ProjectModle>(Request.Method.POST,
					"https://service.example/project/get_latest_project_page",
					Params.getRecommdParams(ProRecommendActivity.this, pids), ProjectModle.class,
					new Response.Listener<ProjectModle>() {
						@Override
						public void onResponse(ProjectModle result) {
							// Status 1 means success; any other status shows the server's msg text
							// as a toast along with the error view.
							if (result.getStatus() == 1) {
								// 恢复默认状态
								fl_progressbar.setVisibility(View.GONE);
								rl_error_container.setVisibility(View.GONE);

								if (result.getData() != null) {
									// 给view设置数据之前 要判断返回的数据有多少条
									ArrayList<ProjectInfor> list = result.getData();
									if (list != null && list.size() > 0) {
										// On the first page the content is replaced, and if fewer
										// than limit items came back, the footer text is cleared
										// because no more pages follow.
										if (pagecount == 1) {
											swipe_refresh.setVisibility(View.VISIBLE);
											prolist.clear(); // 重置数据源
											prolist = list;
											adapter.setProList(list);
											pagecount++;
											swipe_refresh.setRefreshing(false);
											listView.stopLoadMore();
											if (list.size() < limit) {
												// 本次数据小于limit则表示没有更多数据
												 listView.hintFooterStr("");
											}
										} else if (pagecount > 1) {
											swipe_refresh.setVisibility(View.VISIBLE);
											swipe_refresh.setRefreshing(false);
											// 加载更多
											prolist.addAll(list);
											adapter.setProList(prolist);
											// The guard keeps pagecount from going past pageTotal
											// + 1, the value onLoadMore reads as the end of the
											// list.
											if (pageTotal >= pagecount) {
												pagecount++;
											}
										}
										listView.stopLoadMore();
									} else if (list.size() == 0) {
										swipe_refresh.setVisibility(View.VISIBLE);
										swipe_refresh.setRefreshing(false);
										if (pagecount == 1) {
											rl_error_container.setVisibility(View.VISIBLE);
											tv_tips.setText("暂无数据");
										} else if (pagecount > 1) {
											ToastCustom.makeText(MyApplication.context,
													Toast.LENGTH_LONG, null, "没有更多数据").show();
										}
										listView.stopLoadMore();
										 listView.hintFooterStr("");
									}
								} else {
									rl_error_container.setVisibility(View.VISIBLE);
									tv_tips.setText("数据异常");
									swipe_refresh.setVisibility(View.VISIBLE);
									swipe_refresh.setRefreshing(false);
									ToastCustom.makeText(MyApplication.context, Toast.LENGTH_LONG, null,
											"数据解析异常").show();
									listView.stopLoadMore();
								}
							} else {
								rl_error_container.setVisibility(View.VISIBLE);
								tv_tips.setText("数据异常");
								fl_progressbar.setVisibility(View.GONE);
								swipe_refresh.setVisibility(View.VISIBLE);
								swipe_refresh.setRefreshing(false);
								listView.stopLoadMore();
								ToastCustom.makeText(MyApplication.context, Toast.LENGTH_LONG, null,
										result.getMsg()).show();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError volleyError) {
							swipe_refresh.setVisibility(View.VISIBLE);
							swipe_refresh.setRefreshing(false);
							fl_progressbar.setVisibility(View.GONE);
							// The error view is hidden first and shown again only when the first
							// page failed, so a failed load-more keeps the loaded items visible.
							rl_error_container.setVisibility(View.GONE);
							if (pagecount == 1) {
								rl_error_container.setVisibility(View.VISIBLE);
								tv_tips.setText("网络异常请重试");
							}
							listView.stopLoadMore();
							ToastCustom.makeText(MyApplication.context, Toast.LENGTH_LONG, null,
									"服务器异常，请稍后重试").show();
						}
					});
			// Adding the request to the queue sends it asynchronously; Volley runs the listeners
			// above later, on the main thread.
			newRequestQueue.add(requestHeader);
		}
	}
	
	private void setViewListener() {
		title_left_layout.setOnClickListener(this);
		title_left_image_btn.setOnClickListener(this);
	}

	private void initTitle() {
		View ll_title = this.findViewById(R.id.ll_title);
		TextView title_text = (TextView) ll_title.findViewById(R.id.title_text);
		title_left_layout = (RelativeLayout) ll_title.findViewById(R.id.title_left_layout);
		title_left_image_btn = (ImageButton) ll_title.findViewById(R.id.title_left_image_btn);
		title_text.setText("项目推荐");
	}
	
	private void initErroView() {
        rl_error_container = (LinearLayout)findViewById(R.id.rl_error_container);
        view = findViewById(R.id.intent_erro_layout);
        iv_tips = (ImageView)view.findViewById(R.id.iv_tips);
        tv_tips = (TextView)view.findViewById(R.id.tv_tips);      
        tv_attention_tips = (TextView)view.findViewById(R.id.tv_attention_tips);
        rl_error_container.setVisibility(View.GONE);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_layout:
		case R.id.title_left_image_btn:
			new Intent();
			setResult(RESULT_OK_PRORECOMMED);
			finish();
			break;
		default:
			break;
		}
	}

	/*  按下Back键的响应事件  **/
	@Override
	public void onBackPressed() {
		new Intent();
		setResult(RESULT_OK_PRORECOMMED);
		finish();
	}
	
	@Override
	protected void onDestroy() {
		// Stops the queue this activity created, so it dispatches no further requests once the
		// views are gone.
		newRequestQueue.stop();
		super.onDestroy();
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {
		// Only the top direction reloads: pagecount goes back to 1 and pids to the first batch, so
		// the next response replaces the list.
		if (direction == SwipyRefreshLayoutDirection.TOP) {
			AnimationUtils.loadAnimation(ProRecommendActivity.this, R.anim.up_from_bottom);
			pagecount = 1;
			if (idlist!=null&&idlist.size()!=0) {
				pids=getIndexPidsd(idlist);
			}else{
				pids = getIndexPidfromSp(spList);
			}
			requestData();
		}
	}
	
	/**
	 * Applies the same first-ten rule as getIndexPidfromSp, but to RecommdIds joined through
	 * getPids; a null list gives the empty string.
	 */
	private String getIndexPidsd(List<BaseRecommdResult.RecommdIds> idlist){
		String result= "";
		if (idlist==null) {
			result="";
		}else if (idlist.size() < 10) {
			result = getPids(idlist.subList(0, idlist.size()));
		} else {
			result = getPids(idlist.subList(0, 10));
		}
		return result;
	}

	// 上拉加载更多
	@Override
	public void onLoadMore() {
		if (idlist != null && idlist.size() != 0) {
			// Worked case with 25 ids and pageTotal 3: after page 1, pagecount 2 sends indexes 10
			// to 19; then pagecount 3 equals pageTotal and sends the remainder, indexes 20 to 24;
			// once pagecount reaches 4, the footer shows no more. When pageTotal is 1, the only
			// batch was already loaded, so loading just stops.
			if (pageTotal == pagecount) {
				if (pageTotal == 1) {
					listView.stopLoadMore();
				} else {
					pids = getPids(idlist.subList((pagecount - 1) * limit, idlist.size()));
					requestData();
				}
			} else if (pageTotal > pagecount) {
				// A full middle batch runs from index (pagecount - 1) * limit up to, but not
				// including, pagecount * limit.
				pids = getPids(idlist.subList((pagecount - 1) * limit, pagecount * limit));
				// pagecount advances only in the success callback, so a failed request leaves it
				// unchanged and the next pull retries the same slice.
				requestData();
			} else {
				listView.stopLoadMore();
				listView.hintFooterStr("没有更多了");
			}

		} else {
			// The same paging applies to the preference ids, joined by getUidsFromSp; with no ids
			// at all, loading just stops.
			if (spList != null && spList.size() != 0) {
				if (pageTotal == pagecount) {
					if (pageTotal == 1) {
						listView.stopLoadMore();
					} else {
						pids = getUidsFromSp(spList.subList((pagecount - 1) * limit, spList.size()));
						requestData();
					}
				} else if (pageTotal > pagecount) {
					pids = getUidsFromSp(spList.subList((pagecount - 1) * limit, pagecount * limit));
					requestData();
				} else {
					listView.stopLoadMore();
					listView.hintFooterStr("没有更多了");
				}
			} else {
				listView.stopLoadMore();
			}
		}

	}
	
}
