/*
 * Shows one expert's profile screen. On creation it binds the header, info, service and comment
 * views, wires click and scroll listeners, then posts a detail request keyed by the "seaid" intent
 * extra. A successful response stores the whole bean in mBean and its payload in expertBean. It
 * then fills the profile text and picture, one tappable row per offered service, and up to two
 * comment rows. The heart control flips is_will_invite by posting to one of two endpoints chosen
 * from that flag, and announces the new state through the application's change observer. Scrolling
 * fades the title bar in, sharing builds its text from mBean, and the chat icon uses the expertId
 * and expert_name that are set while the view is filled.
 */
package com.peltevex.yuanchuangpai.ui.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.peltevex.android.lib.commons.DeviceInfoUtils;
import com.peltevex.android.lib.commons.StringUtils;
import com.peltevex.android.lib.commons.ToastUtils;
import com.peltevex.android.lib.commons.view.StickyScrollView;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.android.lib.network.MyRequest;
import com.peltevex.android.lib.widget.pullrefresh.ExpertXListView;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.RongContexts;
import com.peltevex.yuanchuangpai.beans.BaseRequestBean;
import com.peltevex.yuanchuangpai.beans.ExpertDetail;
import com.peltevex.yuanchuangpai.beans.ExpertServiceBean;
import com.peltevex.yuanchuangpai.beans.response.LightCommentBean;
import com.peltevex.yuanchuangpai.common.AppUtil;
import com.peltevex.yuanchuangpai.param.Params;
import com.peltevex.yuanchuangpai.ui.activitys.lightpartner.CommentLighterListActivity;
import com.peltevex.yuanchuangpai.ui.activitys.tabpartner.PartnerDetailActivity;
import com.peltevex.android.lib.commons.view.image.CircleImageView;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;
import com.peltevex.yuanchuangpai.utils.InfoChangeObserver;
import com.peltevex.yuanchuangpai.utils.ScrollUtils;
import com.peltevex.yuanchuangpai.utils.ShareUtils;

import io.rong.imkit.RongIM;

import java.util.ArrayList;

/**
 * The two list-refresh callbacks have empty bodies, and the single onClick handles every view that
 * registers this activity as its listener, choosing the action by view id.
 */
public class ExpertDetailActivity extends FragmentActivity implements ExpertXListView.IXListViewListener,
		View.OnClickListener {

	/**
	 * Lets the anonymous listeners and response callbacks reach the activity, where a bare this
	 * would refer to the listener object.
	 */
	private ExpertDetailActivity mContext;
	/**
	 * Created in onCreate on the application context; both the detail request and the heart toggle
	 * request go through it, and onDestroy stops it.
	 */
	private RequestQueue queue;

	private ImageView iv_share;// 分享
	private ImageView iv_back; // 返回
	private ImageView iv_rongyun;
	private RelativeLayout rl_top;
	private ImageView tv_back;
	private LinearLayout ll_headlogo;

	private TextView expert_descript;
	private TextView tv_tips;
	private TextView tv_attention_tips;
	private ImageView iv_tips;
	private TextView tv_pre;
	private TextView tv_state_city;
	private TextView tv_worktime;
	private TextView iv_image_heart;
	private LinearLayout fl_progressbar;
	private View erroView;
	private LinearLayout ll_erro;
	private StickyScrollView scrollView;
	private ImageView head_view;
	private ImageView top_mask;
	private TextView tv_title;
	private View view_line_top;
	/**
	 * Opaque colours set in initTitle; the scroll listener combines each with an alpha to fade the
	 * title bar and its divider in.
	 */
	private int baseColor;
	private int lineBaseColor;
	private View image_content_layout;

	/**
	 * 0 means the expert is not marked; any other value counts as marked. It is set from the
	 * response and flipped after a successful toggle, and it picks both the heart icon and the
	 * toggle endpoint.
	 */
	int is_will_invite = 0;

	/**
	 * Taken from the launching intent; both requests send an empty string when it is null or
	 * empty.
	 */
	private String seaid;
	private ExpertDetail.ExpertBean expertBean;
	private View expert_info_comment;

	private LinearLayout ll_more;
	private TextView tv_comment_count;
	private LinearLayout ll_comment_data;
	/**
	 * Null until details load; goToRongIMChat ignores taps while it is null, and the comment list
	 * screen receives it as expert_id.
	 */
	private String expertId;

	/**
	 * Set while filling the view; chat starts only when this is non-empty.
	 */
	private String expert_name;

	@Override
	protected void onCreate(@Nullable Bundle arg0) {
		super.onCreate(arg0);
		mContext = this;
		setContentView(R.layout.expert_headview_tab);
		queue = Volley.newRequestQueue(getApplicationContext());
		seaid = getIntent().getStringExtra("seaid");
		// Registered in the application-wide activity list, and onDestroy removes it again.
		MyApplication.activitys.add(this);
		// The init methods must run before viewListener, which registers listeners on views they
		// look up, and before requestData, whose callbacks touch those views.
		initTitle();
		initImageInnerContent();
		initErroView();
		viewListener();
		requestData();
	}

	@Override
	protected void onDestroy() {
		MyApplication.activitys.remove(this);
		// Each activity instance owns its queue, so stopping it here only affects this screen's
		// requests.
		queue.stop();
		super.onDestroy();
	}

	/**
	 * The tip views are looked up under the included error layout, not the activity root.
	 */
	private void initErroView() {
		ll_erro = (LinearLayout) findViewById(R.id.ll_erro);
		erroView = findViewById(R.id.intent_erro_layout);
		iv_tips = (ImageView) erroView.findViewById(R.id.iv_tips);
		tv_tips = (TextView) erroView.findViewById(R.id.tv_tips);
		tv_attention_tips = (TextView) erroView.findViewById(R.id.tv_attention_tips);
	}

	/** 网络请求数据 */
	private void requestData() {
		// Also runs when the error layout is tapped. Each successful run clears and rebuilds the
		// service and comment rows.
		String url = "https://service.app.example/lightPartner/expertDetail";
		MyRequest<ExpertDetail> myRequest = new MyRequest<ExpertDetail>(Request.Method.POST, url,
				Params.getExpertDetailParams(this, TextUtils.isEmpty(seaid) ? "" : seaid), ExpertDetail.class,
				new Response.Listener<ExpertDetail>() {
					@Override
					public void onResponse(ExpertDetail detailBean) {
						// Status 1 is success. A success with null data only shows a toast and
						// leaves the spinner and error view as they are.
						switch (detailBean.getStatus()) {
						case 1:
							if (detailBean.getData() == null) {
								ToastCustom.makeText(MyApplication.context, 2, null,
										"没有数据").show();
								return;
							}
							// shareMothed reads from mBean rather than expertBean, so it must be
							// stored here too.
							mBean = detailBean;
							fl_progressbar.setVisibility(View.GONE);
							ll_erro.setVisibility(View.GONE);
							expertBean = detailBean.getData();
							fillExpertInfo2View(expertBean);
							fillExpertService(expertBean);
							fillExpertComment(expertBean);
							break;
						default:
							// Any other status still stores the bean and hides both the spinner
							// and the error view, then shows the server's message.
							mBean = detailBean;
							fl_progressbar.setVisibility(View.GONE);
							ll_erro.setVisibility(View.GONE);
							ToastCustom.makeText(MyApplication.context, 2, null,
									detailBean.getMsg()).show();
							break;
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						// All three error kinds behave the same: they hide the spinner, show a
						// toast, and reveal the tap-to-retry error layout with fixed tip text.
						fl_progressbar.setVisibility(View.GONE);
						if (volleyError instanceof ServerError) {
							ToastCustom.makeText(MyApplication.context, 1,
									MyApplication.context.getResources().getString(R.string.network_not_available),
									MyApplication.context.getResources().getString(R.string.network_available_setting))
									.show();
							ll_erro.setVisibility(View.VISIBLE);
							tv_tips.setText("网络出了点问题");
							tv_attention_tips.setText("请检查网络设置，点击屏幕重新加载");
						} else if (volleyError instanceof ParseError) {
							ToastCustom.makeText(MyApplication.context, 1,
									MyApplication.context.getResources().getString(R.string.network_not_available),
									MyApplication.context.getResources().getString(R.string.network_available_setting))
									.show();
							ll_erro.setVisibility(View.VISIBLE);
							tv_tips.setText("网络出了点问题");
							tv_attention_tips.setText("请检查网络设置，点击屏幕重新加载");
						} else {
							ToastCustom.makeText(MyApplication.context, 1,
									MyApplication.context.getResources().getString(R.string.network_not_available),
									MyApplication.context.getResources().getString(R.string.network_available_setting))
									.show();

							ll_erro.setVisibility(View.VISIBLE);
							tv_tips.setText("网络出了点问题");
							tv_attention_tips.setText("请检查网络设置，点击屏幕重新加载");
						}
					}
				});
		queue.add(myRequest);
	}

	/**
	 * Last response read by requestData; while it is null, sharing does nothing.
	 */
	ExpertDetail mBean;

	/**
	 * A null service list leaves earlier rows in place, while an empty list clears them inside
	 * addViewService.
	 */
	protected void fillExpertService(ExpertDetail.ExpertBean data) {
		if (data.getOption_service() != null) {
			addViewService(data.getOption_service());
		}
	}

	/**
	 * Only a non-null comment list rebuilds the section; comment_sum is the total shown in the
	 * count label and can be larger than the number of rows drawn.
	 */
	private void fillExpertComment(ExpertDetail.ExpertBean data) {
		if (data.getComment_list() != null) {
			int comment_sum = data.getComment_sum();
			addViewComment(data.getComment_list(), comment_sum);
		}
	}

	/**
	 * Draws at most limit rows. With 5 comments it draws rows 0 and 1 and shows ll_more; with 2 it
	 * draws both and hides ll_more; with 0 the whole comment block is hidden.
	 */
	private void addViewComment(ArrayList<LightCommentBean> list, int comment_sum) {
		ll_comment_data.removeAllViews();
		final int limit = 2;
		int listSize = list.size();
		if (listSize > 0) {
			expert_info_comment.setVisibility(View.VISIBLE);
			if (listSize > limit) {
				getcommentView(list, limit);
				// The label shows the server total comment_sum, not listSize.
				tv_comment_count.setText(comment_sum + "");
				ll_more.setVisibility(View.VISIBLE);
			} else {
				getcommentView(list, listSize);
				tv_comment_count.setText(comment_sum + "");
				ll_more.setVisibility(View.GONE);
			}
		} else {
			expert_info_comment.setVisibility(View.GONE);
		}
	}

	/**
	 * limit must not exceed list.size(); addViewComment passes the smaller of the size and 2. Rows
	 * are appended to ll_comment_data, which the caller clears first.
	 */
	private void getcommentView(ArrayList<LightCommentBean> list, int limit) {
		for (int i = 0; i < limit; i++) {
			final LightCommentBean mybean = list.get(i);
			final View convertView = View.inflate(this, R.layout.comment_lighter_item, null);
			CircleImageView iv_headview = (CircleImageView) convertView.findViewById(R.id.iv_headview);
			TextView tv_nickName = (TextView) convertView.findViewById(R.id.tv_nickName);
			TextView tv_service = (TextView) convertView.findViewById(R.id.tv_service);
			TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);

			if (!TextUtils.isEmpty(mybean.getUser_image())) {
				// AppUtil chooses the loading and failure placeholder from the commenter's id, so
				// a failed load looks the same as a commenter with no picture.
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.showImageOnLoading(AppUtil.getHeadImagNomalBig(mybean.getId()))
						.showImageOnFail(AppUtil.getHeadImagNomalBig(mybean.getId())).cacheInMemory(true)
						.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

				// Appends a resize query with width and height from ActivityUtils.dip2px(this,
				// 40), and asks for webp output.
				ImageLoader.getInstance().displayImage(mybean.getUser_image() + "?imageView2/0/w/"
						+ ActivityUtils.dip2px(this, 40) + "/h/" + ActivityUtils.dip2px(this, 40) + "/format/webp",
						iv_headview, options);

			} else {
				iv_headview.setImageResource(AppUtil.getHeadImagNomalBig(mybean.getId()));
			}
			// Tapping the avatar opens the partner detail screen, passing the comment's id as
			// user_id.
			iv_headview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, PartnerDetailActivity.class);
					intent.putExtra("user_id", mybean.getId());
					mContext.startActivity(intent);

				}
			});
			// A null or empty value yields empty text in each field.
			if (!TextUtils.isEmpty(mybean.getUser_name())) {
				tv_nickName.setText(mybean.getUser_name());
			} else {
				tv_nickName.setText("");
			}
			if (!TextUtils.isEmpty(mybean.getService_name())) {
				tv_service.setText(mybean.getService_name());
			} else {
				tv_service.setText("");
			}
			;
			if (!TextUtils.isEmpty(mybean.getComment())) {
				tv_content.setText(mybean.getComment());
			} else {
				tv_content.setText("");
			}
			;
			if (!TextUtils.isEmpty(mybean.getCreate_time())) {
				tv_time.setText(mybean.getCreate_time());
			} else {
				tv_time.setText("");
			}
			;

			ll_comment_data.addView(convertView);
		}
	}

	/**
	 * Clears ll_headlogo and inflates one row per service in list order. Unlike the comment rows,
	 * an empty title or description is simply not set, so the layout's default text stays.
	 */
	private void addViewService(ArrayList<ExpertServiceBean> list) {
		ll_headlogo.removeAllViews();
		ArrayList<ExpertServiceBean> option_service = list;
		if (option_service.size() > 0) {
			for (final ExpertServiceBean bean : option_service) {
				final View convertView = View.inflate(this, R.layout.export_middle, null);
				TextView tv_title_service = (TextView) convertView.findViewById(R.id.tv_title_service);
				TextView tv_content_service = (TextView) convertView.findViewById(R.id.tv_content_service);
				RelativeLayout rl_main = (RelativeLayout) convertView.findViewById(R.id.rl_main);
				TextView total_price = (TextView) convertView.findViewById(R.id.total_price);
				String title_service = bean.getService_name();
				double total_price_f = bean.getTotal_price();
				// The price is formatted by ActivityUtils.getPriceFormat and prefixed with the
				// yuan sign.
				total_price.setText("¥" + ActivityUtils.getPriceFormat(total_price_f));
				String service_content = bean.getService_description();

				// Tapping a row logs an analytics event and opens the service detail. It passes
				// the service id as seaid, plus the expertBean field as it is at click time and
				// this row's bean.
				rl_main.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(mContext, "light_partner_service_details");
						Intent intent = new Intent(mContext, ExpertServiceDetailActivity.class);
						intent.putExtra("seaid", bean.getId());
						intent.putExtra("expertBean", expertBean);
						intent.putExtra("itemService", bean);
						startActivity(intent);
					}
				});

				if (!TextUtils.isEmpty(title_service)) {
					tv_title_service.setText(title_service);
				}
				if (!TextUtils.isEmpty(service_content)) {
					tv_content_service.setText(service_content);
				}
				// 将孩子加入父View
				ll_headlogo.addView(convertView);
			}
		}
	}

	/**
	 * 填数据
	 * 
	 * @param data
	 */
	protected void fillExpertInfo2View(final ExpertDetail.ExpertBean data) {

		// Copies is_will_invite, expert_name and expertId into fields that the heart, chat and
		// comment-list actions read later. A text view whose value is empty keeps its previous
		// text.
		final String org_title = data.getOrg_title();
		final String city_state = data.getScope();
		final String idle_time = data.getIdle_time();
		final String description = data.getDescription();
		is_will_invite = data.getIs_will_invite();
		expert_name = data.getAuthor_name();
		final String picUrl = data.getPicture();
		expertId = data.getId();
		if (!TextUtils.isEmpty(expert_name)) {
			tv_title.setText(expert_name);
		}
		// A flag of 0 shows qing_icon_heart_nomal; any other value shows qing_icon_heart_sel above
		// the label.
		if (is_will_invite == 0) {
			Drawable drawable = getResources().getDrawable(R.drawable.qing_icon_heart_nomal);
			iv_image_heart.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null);
		} else {
			Drawable drawable = getResources().getDrawable(R.drawable.qing_icon_heart_sel);
			iv_image_heart.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null);
		}
		if (!TextUtils.isEmpty(idle_time)) {
			tv_worktime.setText(idle_time);
		}
		if (!TextUtils.isEmpty(org_title)) {
			expert_descript.setText(org_title);
		}
		if (!TextUtils.isEmpty(city_state)) {
			tv_state_city.setText(city_state);
		}
		if (!TextUtils.isEmpty(description)) {
			tv_pre.setText(description);
		}

		// The picture is requested as a square of DeviceInfoUtils.fromDipToPx(this, 188) pixels in
		// webp, using the application's project image options with the projectdetail drawable.
		if (!TextUtils.isEmpty(picUrl)) {
			ImageLoader.getInstance().displayImage(
					picUrl + "?imageView2/0/w/" + DeviceInfoUtils.fromDipToPx(this, 188) + "/h/"
							+ DeviceInfoUtils.fromDipToPx(this, 188) + "/format/webp",
					head_view, MyApplication.getInstance().initProOptions(R.drawable.projectdetail));
		}
	}

	/**
	 * 初始化侦听器
	 */
	private void viewListener() {
		// rl_heart and iv_image_heart both lead to the same toggle in onClick.
		iv_back.setOnClickListener(this);
		iv_rongyun.setOnClickListener(this);
		tv_title.setOnClickListener(this);
		ll_erro.setOnClickListener(this);
		iv_image_heart.setOnClickListener(this);
		scrollView.setOnScrollChangedListener(new StickyScrollView.OnScrollChangedListener() {
			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
				// Compares the screen y of the head image with that of the title bar. Once the
				// image's top has passed above the bar, the divider shows and the title turns
				// black.
				int[] location = new int[2];
				rl_top.getLocationOnScreen(location);
				int topLocation = location[1];
				int[] head_view_location = new int[2];
				head_view.getLocationOnScreen(head_view_location);
				int iconLocation = head_view_location[1];
				if (iconLocation < topLocation) {
					view_line_top.setVisibility(View.VISIBLE);
					tv_title.setTextColor(getResources().getColor(android.R.color.black));
				} else {
					view_line_top.setVisibility(View.GONE);
					tv_title.setTextColor(getResources().getColor(android.R.color.white));
				}

				// Every scroll first switches the three icons to their dark variants; the isAtTop
				// branch below switches them back once the view is at the top again.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					iv_share.setBackground(mContext.getResources().getDrawable(R.drawable.q_icon_share2));
					iv_back.setBackground(mContext.getResources().getDrawable(R.drawable.arrow_left_red));
					iv_rongyun.setBackground(mContext.getResources().getDrawable(R.drawable.qing_icon_message));
				} else {
					iv_share.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.q_icon_share2));
					iv_back.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.arrow_left_red));
					iv_rongyun.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.qing_icon_message));
				}

				// Alpha grows linearly with scroll offset t and is capped at 1. For example, with
				// a 50px bar, a 400px image block and the bar at screen y 50, topAllHeight is 500,
				// so t=250 gives 0.5 and t=600 gives 1.
				int topAllHeight = rl_top.getHeight() + image_content_layout.getHeight() + topLocation;
				float alpha = Math.min(1, (float) t / topAllHeight);
				rl_top.setBackgroundColor(ScrollUtils.getColorWithAlpha(alpha, baseColor));
				view_line_top.setBackgroundColor(ScrollUtils.getColorWithAlpha(alpha, lineBaseColor));
				// At the top, the light icons and the white title are restored, overriding both
				// the dark icons and the title colour chosen above.
				if (scrollView.isAtTop()) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						iv_share.setBackground(mContext.getResources().getDrawable(R.drawable.q_icon_share1));
						iv_back.setBackground(mContext.getResources().getDrawable(R.drawable.project_btn_back));
						iv_rongyun.setBackground(mContext.getResources().getDrawable(R.drawable.qing_icon_message1));
					} else {
						iv_share.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.q_icon_share1));
						iv_back.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.project_btn_back));
						iv_rongyun.setBackgroundDrawable(
								mContext.getResources().getDrawable(R.drawable.qing_icon_message1));
					}
					tv_title.setTextColor(mContext.getResources().getColor(R.color.backgroud_white));
				}
			}
		});
	}

	/**
	 * 初始化图片内容
	 */
	private void initImageInnerContent() {
		// The spinner is shown at the end of this method, and the detail request's callbacks hide
		// it.
		fl_progressbar = (LinearLayout) findViewById(R.id.fl_progressbar);
		image_content_layout = findViewById(R.id.image_content);
		expert_descript = (TextView) image_content_layout.findViewById(R.id.expert_descript);
		head_view = (ImageView) image_content_layout.findViewById(R.id.head_view);
		top_mask = (ImageView) image_content_layout.findViewById(R.id.top_mask);
		
		expert_info_comment = findViewById(R.id.expert_info_comment);
		tv_comment_count = (TextView) expert_info_comment.findViewById(R.id.tv_comment_count);
		ll_comment_data = (LinearLayout) expert_info_comment.findViewById(R.id.ll_comment_data);
		ll_more = (LinearLayout) expert_info_comment.findViewById(R.id.ll_more);
		// The tv_more view sends its taps to onClick, which opens the full comment list for
		// expertId.
		expert_info_comment.findViewById(R.id.tv_more).setOnClickListener(this);

		View expert_info_layout = findViewById(R.id.expert_info);
		tv_state_city = (TextView) expert_info_layout.findViewById(R.id.tv_state_city);
		tv_worktime = (TextView) expert_info_layout.findViewById(R.id.tv_worktime);
		tv_pre = (TextView) expert_info_layout.findViewById(R.id.tv_pre);
		iv_image_heart = (TextView) expert_info_layout.findViewById(R.id.iv_image_heart);
		expert_info_layout.findViewById(R.id.rl_heart).setOnClickListener(this);
		ll_headlogo = (LinearLayout) findViewById(R.id.ll_headlogo);
		fl_progressbar.setVisibility(View.VISIBLE);
	}

	/**
	 * 初始头部标题
	 */
	private void initTitle() {
		iv_share = (ImageView) findViewById(R.id.iv_share);
		View rl_top_layout = findViewById(R.id.export_top_title);
		rl_top = (RelativeLayout) rl_top_layout.findViewById(R.id.rl_top);
		iv_back = (ImageView) rl_top_layout.findViewById(R.id.iv_back);
		iv_rongyun = (ImageView) rl_top_layout.findViewById(R.id.iv_rongyun);
		tv_title = (TextView) rl_top_layout.findViewById(R.id.tv_title);
		view_line_top = rl_top_layout.findViewById(R.id.view_line_top);
		// The bar starts fully transparent with a white title, which matches what the scroll
		// listener shows at the top.
		baseColor = getResources().getColor(android.R.color.white);
		rl_top.setBackgroundColor(ScrollUtils.getColorWithAlpha(0, baseColor));
		tv_title.setTextColor(baseColor);
		iv_back.setOnClickListener(this);
		iv_share.setOnClickListener(this);
		lineBaseColor = getResources().getColor(R.color.divide__h_line_color);
		view_line_top.setBackgroundColor(ScrollUtils.getColorWithAlpha(0, lineBaseColor));
		scrollView = (StickyScrollView) findViewById(R.id.scrollView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The analytics page-start and resume calls here pair with the page-end and pause calls in
		// onPause.
		MobclickAgent.onPageStart("expertDetailActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPageEnd("expertDetailActivity");
		MobclickAgent.onPause(this);
		super.onPause();
	}

	/**
	 * Required by the list listener interface; this screen does no refresh or paging.
	 */
	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		// expertId is still null if the details have not loaded.
		case R.id.tv_more:
			Intent intent = new Intent(this, CommentLighterListActivity.class);
			intent.putExtra("expert_id", expertId);
			startActivity(intent);
			break;
		case R.id.rl_heart:
		case R.id.iv_image_heart:
			requestInvitingHeart();
			break;
		// Tapping the error layout retries the detail request.
		case R.id.ll_erro:
			requestData();
			break;
		case R.id.iv_rongyun:
			goToRongIMChat();
			break;
		case R.id.iv_share:
			shareMothed();
			break;
		}
	}

	/**
	 * Picks the invite endpoint when is_will_invite is 0 and the uninvite one otherwise, and sends
	 * the same seaid parameters as the detail request.
	 */
	private void requestInvitingHeart() {
		String url = null;
		if (is_will_invite == 0) {
			url = "https://service.app.example/lightPartner/invitingServiceExpert";
		} else {
			url = "https://service.app.example/lightPartner/uninvitingServiceExpert";
		}
		MyRequest<BaseRequestBean> myRequest = new MyRequest<BaseRequestBean>(Request.Method.POST, url,
				Params.getExpertDetailParams(this, TextUtils.isEmpty(seaid) ? "" : seaid), BaseRequestBean.class,
				new Response.Listener<BaseRequestBean>() {
					@Override
					public void onResponse(BaseRequestBean bean) {
						switch (bean.getStatus()) {
						case 1:
							// The icon, flag and observer notice change only on status 1. The test
							// reads the state from before the tap, so success flips it: 0 becomes
							// 1, and any other value becomes 0.
							if (is_will_invite == 0) {
								Drawable drawable = mContext.getResources().getDrawable(R.drawable.qing_icon_heart_sel);
								iv_image_heart.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null,
										null);
								is_will_invite = 1;
								ToastCustom.makeTextTip(mContext, "设置想约见成功", Toast.LENGTH_SHORT).show();
								// Observers registered for pushnotify receive the expert's uid and
								// the new wanted state.
								InfoChangeObserver.ChangedInfo changInfo = new InfoChangeObserver.ChangedInfo();
								changInfo.put("uid", expertId);
								changInfo.put("wantInvit_expert", true);
								MyApplication.getInstance().getInfoChangeObserver()
										.notifyChanged(InfoChangeObserver.RegType.pushnotify, changInfo);
							} else {
								Drawable drawable = mContext.getResources()
										.getDrawable(R.drawable.qing_icon_heart_nomal);
								iv_image_heart.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null,
										null);
								is_will_invite = 0;
								ToastCustom.makeTextTip(mContext, "已取消设置", Toast.LENGTH_SHORT).show();
								InfoChangeObserver.ChangedInfo changInfo = new InfoChangeObserver.ChangedInfo();
								changInfo.put("uid", expertId);
								changInfo.put("wantInvit_expert", false);
								MyApplication.getInstance().getInfoChangeObserver()
										.notifyChanged(InfoChangeObserver.RegType.pushnotify, changInfo);
							}
							break;
						// Any other status leaves the flag and icon unchanged and shows the
						// server's message.
						default:
							ToastCustom.makeText(MyApplication.context, 2, null,
									bean.getMsg()).show();
							break;
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						// A failure only shows a toast, and the heart keeps its state.
						fl_progressbar.setVisibility(View.GONE);
						if (volleyError instanceof ServerError) {
							ToastCustom.makeText(MyApplication.context, 1,
									MyApplication.context.getResources().getString(R.string.network_not_available),
									MyApplication.context.getResources().getString(R.string.network_available_setting))
									.show();
						} else if (volleyError instanceof ParseError) {
							ToastCustom.makeText(MyApplication.context, 1,
									MyApplication.context.getResources().getString(R.string.network_not_available),
									MyApplication.context.getResources().getString(R.string.network_available_setting))
									.show();
						} else {
							ToastCustom.makeText(MyApplication.context, 1,
									MyApplication.context.getResources().getString(R.string.network_not_available),
									MyApplication.context.getResources().getString(R.string.network_available_setting))
									.show();
						}
					}
				});
		queue.add(myRequest);
	}

	/** 分享 */
	private void shareMothed() {
		// Does nothing until a detail response has arrived. If that response had null data, the
		// share still runs, with an empty string for every field.
		MobclickAgent.onEvent(getApplicationContext(), "feeddetail_share");
		String picurl = "";
		String id = "";
		String name = "";
		String description = "";
		String title = "";
		if (mBean != null) {
			ExpertDetail.ExpertBean expertBean = mBean.getData();
			if (expertBean != null) {
				picurl = expertBean.getPicture();
				id = expertBean.getId();
				name = expertBean.getAuthor_name();
				description = expertBean.getDescription();
				title = expertBean.getOrg_title();
			}
			// The shared link carries the expert id as seid, which is empty when the data was
			// missing.
			String url = "http://q.app.example/h5/lightPartner/expertDetail?" + "seid=" + id;
			String strText = "请有经验的投资人或创业领域的高手为你的创业项目把把脉，出出主意。";
			String s = "星火社轻合伙人-" + name + "," + title + "。" + "帮你解决各类创业难题;";
			String sinaStr = "星火社轻合伙人-" + name + "," + title + "。" + "（分享自 @星火社 轻合伙-" + strText + "）" + url;
			// The same headline is built from the expert's name and organisation title; sinaStr
			// also appends the summary text and the link.
			ShareUtils shareUtils = new ShareUtils(this, picurl, strText, url, 3, sinaStr,
					"星火社轻合伙人-" + name + "," + title + "。", strText);
			shareUtils.showShareBoard();
		}
	}

	private void goToRongIMChat() {
		// If the chat instance, the app's Rong context or the chat client is null, the tap only
		// shows a not-connected toast.
		if (RongIM.getInstance() == null || RongContexts.getInstance() == null
				|| RongIM.getInstance().getRongIMClient() == null) {
			ToastUtils.showToast(this, getResources().getString(R.string.rongim_not_connect));
		} else {
			// Chat starts only when the details have supplied a non-null id and a non-empty name;
			// otherwise the tap is ignored.
			if (expertId != null && !StringUtils.isEmpty(expert_name)) {
				RongIM.getInstance().startPrivateChat(this, expertId + "", expert_name);
			}
		}
	}
}
