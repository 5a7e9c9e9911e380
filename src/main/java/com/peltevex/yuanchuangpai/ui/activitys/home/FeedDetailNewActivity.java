/*
 * Shows the detail screen for one feed post. A single header view holds the author, text,
 * pictures, linked project and comment/like tabs, and it sits on top of two ListViews: comments
 * and likers. Only one list is visible at a time, and a floating copy of the tab bar (head_bottom)
 * appears once the header scrolls away. FeedDetailPresenter holds the data and makes the requests;
 * it pushes results back through the IFeedDetailView setters, while this activity forwards taps
 * and pull-to-refresh to it. The bottom area switches between the share/comment/like bar
 * (ll_bottom) and a comment input (ll_bottom_send), and InfoChangeObserver events for feed changes
 * and the soft keyboard are registered in onCreate and dropped in onDestroy.
 */
package com.peltevex.yuanchuangpai.ui.activitys.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.peltevex.android.lib.commons.DeviceInfoUtils;
import com.peltevex.android.lib.commons.view.ViewFinder;
import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.CommentBean;
import com.peltevex.yuanchuangpai.beans.FeedPraise;
import com.peltevex.yuanchuangpai.beans.FeedUser;
import com.peltevex.yuanchuangpai.beans.response.VentureInfo;
import com.peltevex.yuanchuangpai.common.AppUtil;
import com.peltevex.yuanchuangpai.common.OnOneOffClickListener;
import com.peltevex.yuanchuangpai.ui.activitys.BasePageActivity;
import com.peltevex.yuanchuangpai.ui.activitys.FeedAggregateActivity;
import com.peltevex.yuanchuangpai.ui.activitys.photoview.PictureViewer;
import com.peltevex.yuanchuangpai.ui.activitys.tabpartner.PartnerDetailActivity;
import com.peltevex.yuanchuangpai.ui.activitys.tabproject.ProjectDetailNewActivity;
import com.peltevex.yuanchuangpai.ui.adapters.MyFeedListAdapter;
import com.peltevex.android.lib.commons.view.image.CircleImageView;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;
import com.peltevex.yuanchuangpai.utils.Dialog;
import com.peltevex.yuanchuangpai.utils.InfoChangeObserver;
import com.peltevex.yuanchuangpai.utils.ShareUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 动态详情
 */
public class FeedDetailNewActivity extends BasePageActivity implements View.OnClickListener, IFeedDetailView,
		SwipyRefreshLayout.OnRefreshListener {

	private RelativeLayout title_left_layout;
	private TextView title_text;
	/**
	 * Created once in process() and reused. It owns the comment, liker and feed data that the list
	 * click handlers and the share and "more" actions read.
	 */
	private FeedDetailPresenter presenter;
	// listview swipeRefreshLayout comment
	private SwipyRefreshLayout swipe_refresh_coment;
	private ListView clist_view;
	// listview swipeRefreshLayout praise
	private SwipyRefreshLayout swipe_refresh_parise;
	private ListView plist_view;
	// -head layout
	private CircleImageView mHeaderImage;
	private TextView mUserName;
	// 时间/关注按钮
	private TextView mFeedPublicTime;
	private TextView tv_attention_txt;
	// title 下图片/文本
	private RelativeLayout rl_user_desc;
	private TextView tv_text;
	private GridView mFeedGridView;
	private ImageView mFeedImageView;

	private RelativeLayout mFeedPicLayout;

	private TextView tv_comment_txt;// 评论
	private TextView tv_praise_txt;// 赞
	private TextView tv_comment_count;// 评论数
	private TextView tv_praise_count;// 赞数

	// 底部话题
	private TextView feed_project_name;
	// 底部赞列表
	private LinearLayout ll_headlogo;

	private TextView mUserType;

	// 赞 评论图标
	private ImageView lv_cursor_left;
	private ImageView lv_cursor_right;

	private ImageButton mTitleLeftImageBtn;
	private ImageButton mTitleRightImageBtn;

	private LinearLayout share_layout;
	private LinearLayout comment_layout;
	private LinearLayout praise_layout;
	private ImageView praise_pic;

	private ImageView iv_send;
	private EditText et_content;
	private LinearLayout ll_bottom;
	private LinearLayout ll_bottom_send;

	private ViewFinder mFinder;

	/**
	 * Rounded placeholder options for project logos. They are built in process() before
	 * presenter.init(), so setLogoProj and setLogoProj_feed have options by the time they run.
	 */
	private DisplayImageOptions options_proLogo;

	/**
	 * Id of the author of the comment row last tapped. It is sent only while replyType is 1.
	 */
	private String from_id;
	/**
	 * Comment id to reply to, set with from_id. An empty value makes the send step pass "" even in
	 * reply mode.
	 */
	private String comment_id = "";

	/**
	 * 1 after a comment row is tapped, meaning the next send is a reply. IChangeSoftInput sets it
	 * back to 0 when the bottom bar is restored.
	 */
	private int replyType;

	private TextView tv_comment_count_info;// 评论

	private TextView tv_praise_count_info;// 赞数
	private TextView tv_praise_txt_info;// 赞

	private TextView tv_comment_txt_info;// 已评论

	private LinearLayout ll_headlogo_info;
	private LinearLayout ll_praise_info;
	private LinearLayout ll_comment_info;

	private View head_bottom_info;
	private ImageView lv_cursor_left_info;
	private ImageView lv_cursor_right_info;
	private LinearLayout ll_comment;
	private LinearLayout ll_praise;

	private ImageView iv_pro_logo_path;

	private LinearLayout ll_attention_btn;
	private LinearLayout rl_project_infomation;

	private LinearLayout ll_project_infomation_type_pro;
	private ImageView iv_pro_logo_path_proj;

	private TextView tv_pro_default_name_feed;
	private TextView tv_pro_default_name;
	private TextView tv_city_pro;
	private TextView tv_proj_indestry_type;
	private TextView tv_role_type_pro;
	private LinearLayout ability_tip;
	private TextView tv_role_type;
	private TextView tv_pro_title; // 项目名
	private TextView tv_pro_content; // 项目一句话简介
	private LinearLayout ll_role_type_pro; // 项目标签
	private TextView tv_introduce;

	// 空白数据
	private LinearLayout question_no_result;
	private FrameLayout fl_progressbar;
	private TextView no_result_text;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.feed_detail_new_layout);
		MyApplication.activitys.add(this);
		mFinder = new ViewFinder(this);
		// Views must be found and the header attached to both lists before setViewsLinister and
		// process run, because both dereference these fields.
		initView();
		setViewsLinister();
		process();

		// Each registration here has a matching unregister in onDestroy, so the observer does not
		// keep calling into a destroyed activity.
		MyApplication.getInstance().getInfoChangeObserver().register(InfoChangeObserver.RegType.feed, IChangeInfo);
		MyApplication.getInstance().getInfoChangeObserver()
				.register(InfoChangeObserver.RegType.softInput, IChangeSoftInput);
	}

	private void initView() {

		initViews();
		initHeadview();
		initTopLayout();

	}

	/**
	 * The one footer currently attached to either list. Keeping the reference lets addfootView and
	 * removeno_wifidata detach it from both lists.
	 */
	private View v;

	/**
	 * Shows a no-network notice as a list footer. listIndex 0 targets the comment list and any
	 * other value targets the liker list. The previous footer is detached from both lists first,
	 * so at most one notice exists at a time.
	 */
	@Override
	public void addfootView(int listIndex) {
		if (clist_view != null) {
			clist_view.removeFooterView(v);
		}
		if (plist_view != null) {
			plist_view.removeFooterView(v);
		}
		// A fresh footer is inflated on every call. The old one was removed above using the
		// previous reference.
		v = LayoutInflater.from(FeedDetailNewActivity.this).inflate(R.layout.activity_feed_footview, null, false);
		ImageView iv_tips = (ImageView) v.findViewById(R.id.iv_tips);
		TextView no_result_text = (TextView) v.findViewById(R.id.no_result_text);
		TextView tv_attention_tips = (TextView) v.findViewById(R.id.tv_attention_tips);
		iv_tips.setVisibility(View.VISIBLE);

		iv_tips.setImageResource(R.drawable.icon_no_network);
		no_result_text.setText("当前没有连接网络");
		tv_attention_tips.setVisibility(View.VISIBLE);
		tv_attention_tips.setText("请检查网络设置，点击屏幕重新加载");

		if (listIndex == 0) {
			clist_view.addFooterView(v);
		} else {
			plist_view.addFooterView(v);
		}
	}

	@Override
	public void removeno_wifidata() {
		if (clist_view != null) {
			clist_view.removeFooterView(v);
		}
		if (plist_view != null) {
			plist_view.removeFooterView(v);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FeedDetailNewActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes the keyboard when the screen loses focus, so it is not left open over the next
		// screen.
		ActivityUtils.hideSoftInput(FeedDetailNewActivity.this, et_content);

		MobclickAgent.onPageEnd("FeedDetailNewActivity");
		MobclickAgent.onPause(this);
	}

	private void process() {

		// Logo options: red default icon while loading, for an empty URI or on failure; cached in
		// memory and on disk; stretched to the view and drawn with 10 px rounded corners.
		options_proLogo = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_project_defaut_red)
				.showImageForEmptyUri(R.drawable.icon_project_defaut_red)
				.showImageOnFail(R.drawable.icon_project_defaut_red).resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new RoundedBitmapDisplayer(10)).considerExifParams(true).build();

		if (presenter == null) {
			presenter = new FeedDetailPresenter(this, this);
		}
		// Both lists are handed to the presenter before init(), so the presenter has its target
		// views before it starts loading.
		presenter.setCommentListViewAdapter(clist_view);
		presenter.setPraiseListViewAdapter(plist_view);
		presenter.init();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private void setViewsLinister() {
		mHeaderImage.setOnClickListener(oneOffClickListener);
		head_bottom_info.setOnClickListener(this);
		share_layout.setOnClickListener(this);
		ll_attention_btn.setOnClickListener(oneOffClickListener);
		praise_layout.setOnClickListener(this);
		comment_layout.setOnClickListener(this);
		title_left_layout.setOnClickListener(this);
		mTitleLeftImageBtn.setOnClickListener(this);
		mTitleRightImageBtn.setOnClickListener(this);
		iv_send.setOnClickListener(oneOffClickListener);
		// Send is wired to the one-off listener, not to this activity's onClick, so it is handled
		// in oneOffClickListener.
		iv_send.setOnClickListener(oneOffClickListener);

		ll_comment.setOnClickListener(this); // 评论
		ll_comment_info.setOnClickListener(this);

		ll_praise_info.setOnClickListener(this); // 赞
		ll_praise.setOnClickListener(this);

		et_content.addTextChangedListener(watcher);
		// the keyboard closed by the user (it took more than a quarter of the window) without sending
		final View root = getWindow().getDecorView();
		root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			private boolean softInputShown;

			@Override
			public void onGlobalLayout() {
				Rect visible = new Rect();
				root.getWindowVisibleDisplayFrame(visible);
				// The keyboard counts as shown when the hidden strip below the visible frame is
				// taller than a quarter of the window. Example: height 1920 and visible bottom
				// 1100 give 820 > 480, so shown. Visible bottom 1880 gives 40, so hidden.
				boolean shown = root.getHeight() - visible.bottom > root.getHeight() / 4;
				// Acts only on the shown-to-hidden transition while the input bar is open. The bar
				// is then swapped back through notifySoftInputHidden; without this, it would stay
				// open after the user dismissed the keyboard.
				if (softInputShown && !shown && ll_bottom_send.getVisibility() == View.VISIBLE)
					notifySoftInputHidden();
				softInputShown = shown;
			}
		});

		rl_project_infomation.setOnClickListener(oneOffClickListener); // 进入项目详情
		ll_project_infomation_type_pro.setOnClickListener(oneOffClickListener);
		clist_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				final ArrayList<CommentBean> commentList = presenter.getCommentList();
				// Adapter positions include the header row added in initHeadview. Example: with
				// one header, position 1 maps to comment index 0. The bounds check also skips the
				// header and any footer.
				final int index = position - clist_view.getHeaderViewsCount();

				if (index >= 0 && index < commentList.size()) {
					// Marks reply mode, so the send step passes this comment's from_id and
					// comment_id.
					replyType = 1;

					ll_bottom.setVisibility(View.GONE);
					ll_bottom_send.setVisibility(View.VISIBLE);

					final CommentBean bean = commentList.get(index);
					from_id = bean.getFrom_id();
					comment_id = bean.getComment_id();
					String head_txt = "回复" + bean.getFrom_name() + ":";
					et_content.setHint(head_txt);

					et_content.requestFocus();
					// Puts the cursor at the start, before any existing text.
					et_content.setSelection(0);
					ActivityUtils.showSoftInput(FeedDetailNewActivity.this, et_content);
				}
			}
		});

		clist_view.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// 动态是否显示
				head_bottom_info.setVisibility(firstVisibleItem >= 1 ? View.VISIBLE : View.GONE);
				// The comment list is active, so the floating bar marks the left (comment) tab.
				lv_cursor_right_info.setVisibility(View.GONE);
				lv_cursor_left_info.setVisibility(View.VISIBLE);
			}

		});

		plist_view.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

				// 动态是否显示
				head_bottom_info.setVisibility(firstVisibleItem >= 1 ? View.VISIBLE : View.GONE);
				// The liker list is active, so the floating bar marks the right (like) tab.
				lv_cursor_right_info.setVisibility(View.VISIBLE);
				lv_cursor_left_info.setVisibility(View.GONE);
			}
		});

		plist_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				final CopyOnWriteArrayList<FeedUser> feedUserList = presenter.getFeedUserList();
				// Same header offset as the comment list. A valid row opens the liker's profile by
				// user id.
				int index = position - plist_view.getHeaderViewsCount();
				if (index >= 0 && index < feedUserList.size()) {
					FeedUser fu = feedUserList.get(index);
					Intent intent = new Intent(FeedDetailNewActivity.this, PartnerDetailActivity.class);
					intent.putExtra("user_id", fu.getUserId());
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		MyApplication.getInstance().getInfoChangeObserver().unregister(InfoChangeObserver.RegType.feed, IChangeInfo);
		MyApplication.getInstance().getInfoChangeObserver()
				.unregister(InfoChangeObserver.RegType.softInput, IChangeSoftInput);
		// Unregistration runs before super.onDestroy, matching the two registrations in onCreate.
		super.onDestroy();
	}

	/**
	 * Reacts only to events for the feed shown here (matching feed_id) that carry comment_num_del
	 * true. The current count is read back from the label, so the label must hold an integer.
	 * Example: "5" becomes "4" in both labels and in the presenter's feed info.
	 */
	InfoChangeObserver.IOnChanged IChangeInfo = new InfoChangeObserver.IOnChanged() {

		@Override
		public void onChanged(InfoChangeObserver.ChangedInfo changedInfo) {

			String feedid = (String) changedInfo.get("feed_id");
			if (feedid != null && presenter.getFeedInfo() != null && feedid.equals(presenter.getFeedInfo().getId())) {
				Boolean isdelComment = (Boolean) changedInfo.get("comment_num_del");
				if (isdelComment != null) {
					if (isdelComment) {
						int commentCount = Integer.parseInt(tv_comment_count.getText().toString().trim());
						tv_comment_count.setText(commentCount - 1 + "");
						tv_comment_count_info.setText(commentCount - 1 + "");
						presenter.getFeedInfo().setComment_count((commentCount - 1) + "");
					}
				}
			}
		}
	};

	/**
	 * Fires when soft_show_hide is true, which notifySoftInputHidden posts. It restores the
	 * share/comment/like bar, hides the input, resets the hint to "评论...", leaves reply mode
	 * (replyType 0) and closes the keyboard.
	 */
	InfoChangeObserver.IOnChanged IChangeSoftInput = new InfoChangeObserver.IOnChanged() {

		@Override
		public void onChanged(InfoChangeObserver.ChangedInfo changedInfo) {

			Boolean isShow_Hide = (Boolean) changedInfo.get("soft_show_hide");
			if (isShow_Hide != null) {
				if (isShow_Hide) {
					ll_bottom.setVisibility(View.VISIBLE);
					ll_bottom_send.setVisibility(View.GONE);

					et_content.setHint("评论...");
					et_content.requestFocus();
					replyType = 0;
					ActivityUtils.hideSoftInput(FeedDetailNewActivity.this, et_content);
				}
			}
		}
	};

	/**
	 * The floating tab bar reuses the header's view ids. Its children are looked up inside
	 * head_bottom so they don't resolve to the header's copies.
	 */
	private void initTopLayout() {
		head_bottom_info = mFinder.find(R.id.head_bottom);
		tv_comment_count_info = (TextView) head_bottom_info.findViewById(R.id.tv_comment_count);
		tv_praise_count_info = (TextView) head_bottom_info.findViewById(R.id.tv_praise_count);
		tv_comment_txt_info = (TextView) head_bottom_info.findViewById(R.id.tv_comment_txt);
		tv_praise_txt_info = (TextView) head_bottom_info.findViewById(R.id.tv_praise_txt);

		ll_headlogo_info = (LinearLayout) head_bottom_info.findViewById(R.id.ll_headlogo);
		ll_praise_info = (LinearLayout) head_bottom_info.findViewById(R.id.ll_praise_info);
		ll_comment_info = (LinearLayout) head_bottom_info.findViewById(R.id.ll_comment_info);

		lv_cursor_left_info = (ImageView) head_bottom_info.findViewById(R.id.lv_cursor_left);
		lv_cursor_right_info = (ImageView) head_bottom_info.findViewById(R.id.lv_cursor_right);
	}

	/**
	 * Finds the title bar, both refresh layouts with their lists, the empty-state and progress
	 * views, and both bottom bars. Both list containers start hidden and the progress overlay
	 * starts visible until data arrives.
	 */
	private void initViews() {
		title_left_layout = (RelativeLayout) mFinder.find(R.id.title_left_layout);
		title_text = (TextView) mFinder.find(R.id.title_text);
		title_text.setText("动态详情");
		mTitleLeftImageBtn = (ImageButton) mFinder.find(R.id.title_left_image_btn);
		mTitleRightImageBtn = (ImageButton) mFinder.find(R.id.title_right_image_btn);
		mTitleRightImageBtn.setVisibility(View.VISIBLE);
		mTitleRightImageBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.titlebar_icon_more));

		swipe_refresh_coment = (SwipyRefreshLayout) mFinder.find(R.id.swipe_refresh_coment);
		clist_view = (ListView) mFinder.find(R.id.comment_list);

		question_no_result = (LinearLayout) mFinder.find(R.id.question_no_result);
		question_no_result.setVisibility(View.GONE);
		no_result_text = (TextView) mFinder.find(R.id.no_result_text);

		swipe_refresh_parise = (SwipyRefreshLayout) mFinder.find(R.id.swipe_refresh_parise);
		plist_view = (ListView) mFinder.find(R.id.parise_list);
		fl_progressbar = (FrameLayout) mFinder.find(R.id.fl_progressbar);
		fl_progressbar.setVisibility(View.VISIBLE);

		swipe_refresh_coment.setOnRefreshListener(this);
		swipe_refresh_coment.setColorSchemeResources(R.color.refresh_red, R.color.refresh_blue, R.color.refresh_yellow,
				R.color.refresh_green);
		swipe_refresh_coment.setVisibility(View.GONE);

		swipe_refresh_parise.setOnRefreshListener(this);
		swipe_refresh_parise.setColorSchemeResources(R.color.refresh_red, R.color.refresh_blue, R.color.refresh_yellow,
				R.color.refresh_green);
		swipe_refresh_parise.setVisibility(View.GONE);

		ll_bottom = (LinearLayout) mFinder.find(R.id.ll_bottom);
		share_layout = (LinearLayout) mFinder.find(R.id.share_layout);
		comment_layout = (LinearLayout) mFinder.find(R.id.comment_layout);
		praise_layout = (LinearLayout) mFinder.find(R.id.praise_layout);
		praise_pic = (ImageView) mFinder.find(R.id.praise_pic);

		ll_bottom_send = (LinearLayout) mFinder.find(R.id.ll_bottom_send);
		et_content = (EditText) mFinder.find(R.id.et_content);
		iv_send = (ImageView) mFinder.find(R.id.iv_send);
	}

	/**
	 * A long press on the header offers to copy the post text, but only once setContent has built
	 * tv_text and it has non-empty text. It returns true to consume the press.
	 */
	View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			if (!TextUtils.isEmpty(tv_text.getText().toString()))
				ActivityUtils.showCopyDialog(FeedDetailNewActivity.this, tv_text.getText().toString());
			return true;
		}
	};

	/**
	 * Inflates the post header and keeps references to its views. The local v hides the footer
	 * field of the same name.
	 */
	private void initHeadview() {
		View v = LayoutInflater.from(FeedDetailNewActivity.this).inflate(R.layout.activity_feed_headview_detail, null,
				false);
		mHeaderImage = (CircleImageView) v.findViewById(R.id.feed_head_img);

		mUserName = (TextView) v.findViewById(R.id.feed_user_name);
		ll_attention_btn = (LinearLayout) v.findViewById(R.id.ll_attention_btn);
		tv_attention_txt = (TextView) v.findViewById(R.id.tv_attention_txt);
		mFeedPublicTime = (TextView) v.findViewById(R.id.feed_piblic_time);

		rl_user_desc = (RelativeLayout) v.findViewById(R.id.rl_user_desc);

		mFeedGridView = (GridView) v.findViewById(R.id.feed_pic_gridview);
		mUserType = (TextView) v.findViewById(R.id.feed_user_type);
		feed_project_name = (TextView) v.findViewById(R.id.feed_project_name);

		mFeedImageView = (ImageView) v.findViewById(R.id.feed_pic_picview);
		mFeedPicLayout = (RelativeLayout) v.findViewById(R.id.feed_pic_layout);

		tv_comment_txt = (TextView) v.findViewById(R.id.tv_comment_txt);
		ll_comment = (LinearLayout) v.findViewById(R.id.ll_comment);
		ll_praise = (LinearLayout) v.findViewById(R.id.ll_praise);
		tv_praise_txt = (TextView) v.findViewById(R.id.tv_praise_txt);
		tv_comment_count = (TextView) v.findViewById(R.id.tv_comment_count);
		tv_praise_count = (TextView) v.findViewById(R.id.tv_praise_count);

		ll_headlogo = (LinearLayout) v.findViewById(R.id.ll_headlogo);
		lv_cursor_left = (ImageView) v.findViewById(R.id.lv_cursor_left);
		lv_cursor_right = (ImageView) v.findViewById(R.id.lv_cursor_right);

		rl_project_infomation = (LinearLayout) v.findViewById(R.id.rl_project_infomation);// 动态下项目布局
		iv_pro_logo_path = (ImageView) v.findViewById(R.id.iv_pro_logo_path); // 动态下项目logo
		tv_pro_default_name = (TextView) v.findViewById(R.id.tv_pro_default_name); // 动态下项目logo name
		tv_introduce = (TextView) v.findViewById(R.id.tv_introduce); // 动态下项目简介
		ability_tip = (LinearLayout) v.findViewById(R.id.ability_tip); // 动态右下标签
		tv_role_type = (TextView) v.findViewById(R.id.tv_role_type); // 动态右下标签 role_type

		ll_project_infomation_type_pro = (LinearLayout) v.findViewById(R.id.ll_project_infomation_type_pro);// 项目布局
		iv_pro_logo_path_proj = (ImageView) v.findViewById(R.id.iv_pro_logo_path_proj); // logo
		tv_pro_default_name_feed = (TextView) v.findViewById(R.id.tv_pro_default_name_feed); // logo_name
		tv_pro_title = (TextView) v.findViewById(R.id.tv_pro_title); // proj_name
		tv_proj_indestry_type = (TextView) v.findViewById(R.id.tv_proj_type); // proj_indestry_type
		tv_city_pro = (TextView) v.findViewById(R.id.tv_city_pro); // province_city
		tv_pro_content = (TextView) v.findViewById(R.id.tv_pro_content); // 一句话简介
		ll_role_type_pro = (LinearLayout) v.findViewById(R.id.ll_role_type_pro); // 项目下标签
		tv_role_type_pro = (TextView) v.findViewById(R.id.tv_role_type_pro); // 项目内标签 role_type

		v.setOnLongClickListener(longClickListener);

		// The same header object is passed to both lists. isSelectable false keeps it from
		// producing item clicks, which is why the click handlers subtract getHeaderViewsCount.
		clist_view.addHeaderView(v, null, false);
		plist_view.addHeaderView(v, null, false);
	}

	/**
	 * The chosen label string itself is passed to requestReport as the report reason.
	 */
	private void reportSort() {
		String[] item = { "广告", "不实消息", "其他" };
		Dialog.showListDialog(FeedDetailNewActivity.this, "操作", item, new Dialog.DialogItemClickListener() {

			@Override
			public void confirm(String result) {
				presenter.requestReport(result);
			}
		});
	}

	/**
	 * Routes the gesture to the list whose refresh layout is visible. On comments, a top pull
	 * reloads from the start with an entry animation and a bottom pull loads the next page. On
	 * likers, both directions call requestPariseList.
	 */
	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {
		if (swipe_refresh_coment.getVisibility() == View.VISIBLE) {
			swipe_refresh_coment.setRefreshing(true);
			if (direction == SwipyRefreshLayoutDirection.TOP) {
				Animation animation = AnimationUtils.loadAnimation(FeedDetailNewActivity.this, R.anim.up_from_bottom);
				clist_view.setAnimation(animation);
				presenter.requestFeedIndexData();
			} else {
				presenter.requestPageDataComment();
			}
		} else if (swipe_refresh_parise.getVisibility() == View.VISIBLE) {
			swipe_refresh_parise.setRefreshing(true);
			if (direction == SwipyRefreshLayoutDirection.TOP) {
				Animation animation = AnimationUtils.loadAnimation(FeedDetailNewActivity.this, R.anim.up_from_bottom);
				plist_view.setAnimation(animation);
				presenter.requestPariseList();
			} else {
				presenter.requestPariseList();
			}
		}
	}

	@Override
	public SwipyRefreshLayout getSwipyRefreshLayout_comment() {
		return swipe_refresh_coment;
	}

	@Override
	public SwipyRefreshLayout getSwipyRefreshLayout_praise() {
		return swipe_refresh_parise;
	}

	@Override
	public void setProj_description_feed(String proj_description) {
		setTextView(tv_pro_content, tv_pro_content, proj_description);
	}

	@Override
	public void setAttText() {
		tv_attention_txt.setText("已关注");
	}

	@Override
	public void setProj_logo_feed(String proj_logo, String pro_name) {
		setLogoProj_feed(iv_pro_logo_path_proj, proj_logo, pro_name);
	}

	/**
	 * true shows the liker list and its refresh layout; false shows the comment list. The other
	 * pair is set to GONE.
	 */
	@Override
	public void setListView_isShow(boolean showPraise) {

		if (showPraise) {
			swipe_refresh_coment.setVisibility(View.GONE);
			clist_view.setVisibility(View.GONE);
			swipe_refresh_parise.setVisibility(View.VISIBLE);
			plist_view.setVisibility(View.VISIBLE);
		} else {
			swipe_refresh_coment.setVisibility(View.VISIBLE);
			clist_view.setVisibility(View.VISIBLE);
			swipe_refresh_parise.setVisibility(View.GONE);
			plist_view.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs after a comment is sent. It clears the input, restores the default hint, adds one to
	 * the displayed count (e.g. "3" to "4") and then restores the bottom bar through the observer
	 * path.
	 */
	@Override
	public void setEditContent() {
		et_content.setText("");
		et_content.setHint(R.string.comment_hint_txt);
		int commentCount = Integer.parseInt(tv_comment_count.getText().toString().trim());
		tv_comment_count.setText(++commentCount + "");
		tv_comment_count_info.setText(commentCount + "");
		ActivityUtils.hideSoftInput(FeedDetailNewActivity.this,et_content);
		notifySoftInputHidden();
	}

	/** Tells IChangeSoftInput that the keyboard is closed: the share / comment / like bar comes back. */
	private void notifySoftInputHidden() {
		InfoChangeObserver.ChangedInfo changedInfo = new InfoChangeObserver.ChangedInfo();
		changedInfo.put(InfoChangeObserver.softInput.SOFT_SHOW_HIDE, true);
		MyApplication.getInstance().getInfoChangeObserver().notifyChanged(InfoChangeObserver.RegType.softInput, changedInfo);
	}

	@Override
	public void setProj_logo(String proj_logo_path, String proname) {
		setLogoProj(iv_pro_logo_path, proj_logo_path, proname);
	}

	/**
	 * An empty role type hides the whole tag container. A non-empty one shows the container and
	 * sets the text.
	 */
	@Override
	public void setProj_role_type(String proj_role_type) {
		if (!TextUtils.isEmpty(proj_role_type)) {
			ability_tip.setVisibility(View.VISIBLE);
			setTextView(tv_role_type, tv_role_type, proj_role_type);
		} else {
			ability_tip.setVisibility(View.GONE);
		}
	}

	@Override
	public void setProj_role_type_feed(String proj_role_type) {
		if (!TextUtils.isEmpty(proj_role_type)) {
			ll_role_type_pro.setVisibility(View.VISIBLE);
			setTextView(tv_role_type_pro, tv_role_type_pro, proj_role_type);
		} else {
			ll_role_type_pro.setVisibility(View.GONE);
		}
	}

	@Override
	public void setProj_View_isShow(boolean isShow) {
		setViewisShow(rl_project_infomation, isShow);
	}

	@Override
	public View getIv_praise() {
		return praise_pic;

	}

	@Override
	public void setProj_feed_View_isShow(boolean isShow) {
		setViewisShow(ll_project_infomation_type_pro, isShow);
	}

	/**
	 * true shows the follow button in place of the publish time; false changes nothing.
	 * setPublic_time does the opposite switch, so whichever runs last decides which one is
	 * visible.
	 */
	@Override
	public void setActtion_View_isShow(boolean isShow) {
		if (isShow) {
			setViewSwtichShowOrHide(ll_attention_btn, mFeedPublicTime, 1);
		}

	}

	private void setViewisShow(View v, boolean isShow) {
		if (isShow) {
			v.setVisibility(View.VISIBLE);
		} else {
			v.setVisibility(View.GONE);
		}
	}

	@Override
	public void setproj_name_feed(String proj_name) {
		setTextView(tv_pro_title, tv_pro_title, proj_name);
	}

	@Override
	public void setproj_Industry_type_feed(String industry_type) {
		setTextView(tv_proj_indestry_type, tv_proj_indestry_type, industry_type);
	}

	/**
	 * The trimmed project name is followed by a space and the description. The name and that space
	 * get black colour, normal style and 12 dp size. Example: name " Abc " and description "x"
	 * give "Abc x", with spans over indices 0 to 4, which is "Abc ".
	 */
	@Override
	public void setProj_desription(String proj_name, String proj_description) {

		if (!TextUtils.isEmpty(proj_name)) {
			String s = proj_name.trim();
			String str_todo = s + " " + proj_description; // 项目简介

			SpannableStringBuilder ssb = new SpannableStringBuilder(str_todo);

			// s is the prefix of str_todo, so indexOfStart is 0 here.
			int indexOfStart = str_todo.indexOf(s);
			int indexOfEnd = indexOfStart + s.length();
			ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_black)), indexOfStart,
					indexOfEnd + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

			ssb.setSpan(new StyleSpan(Typeface.NORMAL), indexOfStart, indexOfEnd + 1,
					Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			ssb.setSpan(new AbsoluteSizeSpan(12, true), indexOfStart, indexOfEnd + 1,// 设置指定位置文字的大小
					Spanned.SPAN_INCLUSIVE_INCLUSIVE);

			tv_introduce.setText(ssb);
		} else {
			setTextView(tv_introduce, tv_introduce, proj_description);
		}

	}

	/**
	 * Scrolls to the first data row directly below the header; it does nothing while the comment
	 * list is hidden.
	 */
	@Override
	public void setSelection() {
		if (clist_view.getVisibility() == View.VISIBLE) {
			clist_view.setSelection(clist_view.getHeaderViewsCount());
		}
	}

	@Override
	public void setSelection_praise() {
		if (plist_view.getVisibility() == View.VISIBLE) {
			plist_view.setSelection(plist_view.getHeaderViewsCount());
		}
	}

	@Override
	public void setProgressbar_isShow(boolean isShow) {
		if (isShow) {
			fl_progressbar.setVisibility(View.VISIBLE);
		} else {
			fl_progressbar.setVisibility(View.GONE);
		}
	}

	@Override
	public void setFeed_Owner_name(String name) {
		setTextView(mUserName, mUserName, name);
	}

	/**
	 * "0" shows the unliked icon. Any other value, including null or empty, shows the liked icon.
	 */
	@Override
	public void setInitPriase(String has_liked) {
		if (!TextUtils.isEmpty(has_liked)) {
			if ("0".equals(has_liked)) {
				praise_pic.setImageResource(R.drawable.feed_icon_good);
			} else {
				praise_pic.setImageResource(R.drawable.feed_icon_good_sel);
			}
		} else {
			praise_pic.setImageResource(R.drawable.feed_icon_good_sel);
		}
	}

	/**
	 * Maps the other way round from setInitPriase: "0" shows the liked icon, and anything else,
	 * including empty, shows the unliked one.
	 */
	@Override
	public void setChangeLikeType(String has_liked_type) {
		if (!TextUtils.isEmpty(has_liked_type) && "0".equals(has_liked_type)) {
			praise_pic.setImageResource(R.drawable.feed_icon_good_sel);
		} else {
			praise_pic.setImageResource(R.drawable.feed_icon_good);
		}
	}

	@Override
	public void setFeed_Owner_headview(String owner_image, String owner_id) {
		setHeadviewImage(mHeaderImage, owner_image, owner_id);
	}

	@Override
	public void setUser_type(String userType) {
		setTextView(mUserType, mUserType, userType);
	}

	/**
	 * Shows the publish time in place of the follow button (type 2), then fills or hides it
	 * depending on whether the text is empty.
	 */
	@Override
	public void setPublic_time(String publicTime) {
		setViewSwtichShowOrHide(ll_attention_btn, mFeedPublicTime, 2);
		setTextView(mFeedPublicTime, mFeedPublicTime, publicTime);
	}

	/**
	 * Type 1 shows view1 and hides view2, and type 2 does the reverse. Any other value leaves both
	 * views unchanged.
	 */
	private void setViewSwtichShowOrHide(View view1, View view2, int type) {
		if (type == 1) {
			view1.setVisibility(View.VISIBLE);
			view2.setVisibility(View.GONE);
		} else if (type == 2) {
			view1.setVisibility(View.GONE);
			view2.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setState_city_feed(String state_city) {
		setTextView(tv_city_pro, tv_city_pro, state_city);
	}

	/**
	 * Builds a new TextView on every call and replaces whatever rl_user_desc held. With a topic,
	 * the text becomes "# topic", two spaces, then the content, and only the "# topic" part is
	 * clickable. Example: topic "AI" gives a span over indices 0 to 4.
	 */
	@Override
	public void setContent(String content, String topicName, String topicId) {
		tv_text = new TextView(this);
		tv_text.setTextSize(16);
		tv_text.setLineSpacing(ActivityUtils.dip2px(this, 5), 1);
		tv_text.setTextColor(getResources().getColor(android.R.color.black));
		tv_text.setAutoLinkMask(Linkify.WEB_URLS);
		if (!TextUtils.isEmpty(topicName)) {
			String text = "# " + topicName;
			SpannableString spStr = new SpannableString(text + "  " + content);
			ClickableSpan clickSpan = new NoLineClickSpan(text, topicId);
			spStr.setSpan(clickSpan, 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			tv_text.append(spStr);
			tv_text.setMovementMethod(LinkMovementMethod.getInstance());
		} else {
			tv_text.setText(content);
		}
		// LinkMovementMethod lets the topic span and any auto-linked web URLs receive taps.
		tv_text.setMovementMethod(LinkMovementMethod.getInstance());
		rl_user_desc.removeAllViews();
		rl_user_desc.addView(tv_text);
	}

	/**
	 * Draws the topic prefix in the project-name colour without an underline. A tap opens
	 * FeedAggregateActivity with the stored topic id under "topicid".
	 */
	private class NoLineClickSpan extends ClickableSpan {
		String text;
		String id;

		public NoLineClickSpan(String text, String id) {
			this.text = text;
			this.id = id;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(getResources().getColor(R.color.project_name_color));
			ds.setUnderlineText(false); // false:不加下划线
		}

		@Override
		public void onClick(View widget) {
			Intent intent = new Intent(FeedDetailNewActivity.this, FeedAggregateActivity.class);
			intent.putExtra("topicid", id);
			startActivity(intent);
			Log.i("BBB", "\u55f2\u4f60\u65f6\u95f4");
		}
	}

	/**
	 * A non-empty path gets a resize query for a 120 dp square in webp; for example, if dip2px
	 * returns 240, the URL ends "?imageView2/0/w/240/h/240/format/webp". The default avatar for
	 * uid, from AppUtil, is shown while loading, on failure and when there is no path.
	 */
	@Override
	public void setHeadviewImage(CircleImageView headview, String imagePath, String uid) {

		if (!TextUtils.isEmpty(imagePath)) {
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(AppUtil.getHeadImagNomalBig(uid))
					.showImageOnFail(AppUtil.getHeadImagNomalBig(uid)).cacheInMemory(true).cacheOnDisc(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			ImageLoader.getInstance().displayImage(
					imagePath + "?imageView2/0/w/" + ActivityUtils.dip2px(this, 120) + "/h/"
							+ ActivityUtils.dip2px(this, 120) + "/format/webp", headview, options);
		} else {
			headview.setImageResource(AppUtil.getHeadImagNomalBig(uid));
		}
	}

	/**
	 * Loads the feed's project logo at 40 dp and hides the initial letter. With no logo it shows
	 * the default icon with the name's first character over it (e.g. "Rocket" gives "R"), or a
	 * blank when the name is empty.
	 */
	public void setLogoProj(ImageView view, String logoPath, String pro_name) {
		if (!TextUtils.isEmpty(logoPath)) {
			tv_pro_default_name.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(
					logoPath + "?imageView2/0/w/" + ActivityUtils.dip2px(this, 40) + "/h/"
							+ ActivityUtils.dip2px(this, 40) + "/format/webp", view, options_proLogo);
		} else {
			tv_pro_default_name.setVisibility(View.VISIBLE);
			view.setImageResource(R.drawable.icon_project_defaut);
			if (!TextUtils.isEmpty(pro_name)) {
				tv_pro_default_name.setText(pro_name.substring(0, 1));
			} else {
				tv_pro_default_name.setText("");
			}

		}
	}

	/**
	 * Same as setLogoProj, but fills the project card's own letter view, tv_pro_default_name_feed,
	 * not the feed's.
	 */
	public void setLogoProj_feed(ImageView view, String logoPath, String pro_name) {
		if (!TextUtils.isEmpty(logoPath)) {
			tv_pro_default_name_feed.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(
					logoPath + "?imageView2/0/w/" + ActivityUtils.dip2px(this, 40) + "/h/"
							+ ActivityUtils.dip2px(this, 40) + "/format/webp", view, options_proLogo);
		} else {
			tv_pro_default_name_feed.setVisibility(View.VISIBLE);
			view.setImageResource(R.drawable.icon_project_defaut);
			if (!TextUtils.isEmpty(pro_name)) {
				tv_pro_default_name_feed.setText(pro_name.substring(0, 1));
			} else {
				tv_pro_default_name_feed.setText("");
			}

		}
	}

	/**
	 * Each count goes to both the header label and the floating bar label, so the two stay equal.
	 */
	@Override
	public void setComment_count(String count) {
		setCount(tv_comment_count, count);
		setCount(tv_comment_count_info, count);
	}

	@Override
	public void setLike_count(String like_count) {
		setCount(tv_praise_count, like_count);
		setCount(tv_praise_count_info, like_count);
	}

	/**
	 * A null or empty count is shown as "0".
	 */
	private void setCount(TextView tv, String count) {
		if (!TextUtils.isEmpty(count)) {
			tv.setText(count);
		} else {
			tv.setText("0");
		}
	}

	@Override
	public void setSwithLeftImage_isShow(boolean left_ishow) {
		if (left_ishow) {
			lv_cursor_left.setVisibility(View.VISIBLE);
			lv_cursor_right.setVisibility(View.GONE);
		} else {
			lv_cursor_left.setVisibility(View.GONE);
			lv_cursor_right.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The selected tab's label and count are drawn in black and the other tab's in the hint
	 * colour. This is applied to both the header and the floating bar copies.
	 */
	public void setCommentPraiseTextcolor(boolean isCommentSelected) {

		if (isCommentSelected) {
			tv_comment_txt.setTextColor(getResources().getColor(R.color.text_black));
			tv_comment_count.setTextColor(getResources().getColor(R.color.text_black));

			tv_comment_count_info.setTextColor(getResources().getColor(R.color.text_black));
			tv_comment_txt_info.setTextColor(getResources().getColor(R.color.text_black));

			tv_praise_txt.setTextColor(getResources().getColor(R.color.text_main_hint_black));
			tv_praise_count.setTextColor(getResources().getColor(R.color.text_main_hint_black));

			tv_praise_count_info.setTextColor(getResources().getColor(R.color.text_main_hint_black));
			tv_praise_txt_info.setTextColor(getResources().getColor(R.color.text_main_hint_black));

		} else {
			tv_comment_txt.setTextColor(getResources().getColor(R.color.text_main_hint_black));
			tv_comment_count.setTextColor(getResources().getColor(R.color.text_main_hint_black));

			tv_comment_count_info.setTextColor(getResources().getColor(R.color.text_main_hint_black));
			tv_comment_txt_info.setTextColor(getResources().getColor(R.color.text_main_hint_black));

			tv_praise_txt.setTextColor(getResources().getColor(R.color.text_black));
			tv_praise_count.setTextColor(getResources().getColor(R.color.text_black));

			tv_praise_txt_info.setTextColor(getResources().getColor(R.color.text_black));
			tv_praise_count_info.setTextColor(getResources().getColor(R.color.text_black));
		}
	}

	/**
	 * One picture shows a single image view loaded at 188 dp; more than one uses a grid. A tap
	 * opens the viewer at the tapped index. A null or empty list leaves the views unchanged;
	 * setPicturesLayout_isShow controls whether the block is visible.
	 */
	@Override
	public void setPictures(final ArrayList<String> pictures) {

		if (pictures != null && pictures.size() > 0) {
			if (pictures.size() == 1) {
				mFeedImageView.setVisibility(View.VISIBLE);
				mFeedGridView.setVisibility(View.GONE);
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.feed_default_bg).showImageOnFail(R.drawable.feed_default_bg)
						.cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

				ImageLoader.getInstance().displayImage(
						pictures.get(0) + "?imageView2/0/w/" + DeviceInfoUtils.fromDipToPx(this, 188) + "/h/"
								+ DeviceInfoUtils.fromDipToPx(this, 188) + "/format/webp", mFeedImageView, options,
						new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri, View view) {

							}

							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

							}

							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								// CENTER_INSIDE is applied only after loading completes, so the
								// placeholder keeps the view's default scaling.
								mFeedImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
								mFeedImageView.setImageBitmap(loadedImage);
							}

							@Override
							public void onLoadingCancelled(String imageUri, View view) {

							}
						});
				mFeedImageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						imageBrower(0, pictures);
					}
				});
			} else {
				mFeedImageView.setVisibility(View.GONE);
				mFeedGridView.setVisibility(View.VISIBLE);
				ImageVentureGrideAdapter adapter = new ImageVentureGrideAdapter(this, pictures);
				// A transparent selector removes the pressed highlight on grid cells.
				mFeedGridView.setSelector(new ColorDrawable(0));
				mFeedGridView.setAdapter(adapter);
				// Runs after setAdapter, so the helper sees the new pictures.
				MyFeedListAdapter.setGridViewHeightBasedOnChildren(mFeedGridView);
				adapter.notifyDataSetInvalidated();
				mFeedGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						imageBrower(position, pictures);
					}
				});
			}
		}
	}

	/**
	 * Passes the whole URL list together with the start index, so the viewer can page through all
	 * pictures starting at the tapped one.
	 */
	protected void imageBrower(int position, ArrayList<String> urls2) {
		Intent intent = new Intent(FeedDetailNewActivity.this, PictureViewer.class);
		intent.putExtra("images", urls2);
		intent.putExtra("index", position);
		startActivity(intent);
		overridePendingTransition(R.anim.timeline_pic_fade_in, R.anim.scale_small_out);
	}

	/**
	 * Hides the avatar row when there are no likes; otherwise it draws up to four avatars.
	 */
	@Override
	public void setLikes(List<FeedPraise> likes) {
		if (likes == null || likes.size() == 0) {
			ll_headlogo.setVisibility(View.GONE);
		} else {
			ll_headlogo.setVisibility(View.VISIBLE);
			addViewPraises(likes, likes.size());
		}
	}

	@Override
	public void setLikes_top(CopyOnWriteArrayList<FeedPraise> likes) {
		if (likes == null || likes.size() == 0) {
			ll_headlogo_info.setVisibility(View.GONE);
		} else {
			ll_headlogo_info.setVisibility(View.VISIBLE);
			addViewPraises_top(likes, likes.size());
		}
	}

	/**
	 * "1" means already followed; any other non-empty value shows the follow label; null or empty
	 * clears the text.
	 */
	@Override
	public void setAttion(String b) {
		if (!TextUtils.isEmpty(b) && !"1".equals(b)) {
			tv_attention_txt.setText("关注");
		} else if ("1".equals(b)) {
			tv_attention_txt.setText("已关注");
		} else {
			tv_attention_txt.setText("");
		}
	}

	@Override
	public void setnoReultView_isShow(boolean b) {
		if (b) {
			question_no_result.setVisibility(View.VISIBLE);
		} else {
			question_no_result.setVisibility(View.GONE);
		}
	}

	@Override
	public TextView getnoReltView() {
		return no_result_text;
	}

	/**
	 * The new value is computed from likeCount, not from the label: type 1 adds one and any other
	 * type subtracts one. Example: "7" with type 1 gives "8" on both labels. likeCount must parse
	 * as an integer.
	 */
	@Override
	public void setPraiseCount(String likeCount, int type) {
		if (type == 1) {
			tv_praise_count.setText(String.valueOf(Integer.parseInt(likeCount) + 1));
			tv_praise_count_info.setText(String.valueOf(Integer.parseInt(likeCount) + 1));
		} else {
			tv_praise_count.setText(String.valueOf(Integer.parseInt(likeCount) - 1));
			tv_praise_count_info.setText(String.valueOf(Integer.parseInt(likeCount) - 1));
		}
	}

	@Override
	public void setProject_name(String project_name) {
		if (!TextUtils.isEmpty(project_name)) {
			feed_project_name.setVisibility(View.VISIBLE);
			feed_project_name.setText(project_name);
		} else {
			feed_project_name.setVisibility(View.GONE);
		}
	}

	/**
	 * Clears the row first, so repeated calls do not stack avatars. It then draws at most four,
	 * each opening that liker's profile. Example: index 9 draws 4 avatars and index 2 draws 2.
	 * index must not exceed likes.size().
	 */
	@Override
	public void addViewPraises(List<FeedPraise> likes, int index) {
		if (index == 0) {
			ll_headlogo.setVisibility(View.GONE);
		} else {
			ll_headlogo.setVisibility(View.VISIBLE);
		}
		ll_headlogo.removeAllViews();

		final int my_size = (index > 4 ? 4 : index);

		for (int i = 0; i < my_size; i++) {

			final FeedPraise bean = likes.get(i);

			View convertView = View.inflate(this, R.layout.praise_headeview, null);
			CircleImageView iv_headview = (CircleImageView) convertView.findViewById(R.id.iv_headview);

			final String user_head_image = bean.getUser_head_image();
			setHeadviewImage(iv_headview, user_head_image, bean.getUser_id());

			iv_headview.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(FeedDetailNewActivity.this, PartnerDetailActivity.class);
					intent.putExtra("user_id", bean.getUser_id());
					startActivity(intent);
				}
			});
			ll_headlogo.addView(convertView);
		}

	}

	/**
	 * Same as addViewPraises but fills the floating bar's avatar row.
	 */
	@Override
	public void addViewPraises_top(List<FeedPraise> likes, int index) {
		if (index == 0) {
			ll_headlogo_info.setVisibility(View.GONE);
		} else {
			ll_headlogo_info.setVisibility(View.VISIBLE);
		}
		ll_headlogo_info.removeAllViews();
		final int my_size = (index > 4 ? 4 : index);

		for (int i = 0; i < my_size; i++) {

			final FeedPraise bean = likes.get(i);

			View convertView = View.inflate(this, R.layout.praise_headeview, null);
			CircleImageView iv_headview = (CircleImageView) convertView.findViewById(R.id.iv_headview);

			final String user_head_image = bean.getUser_head_image();
			setHeadviewImage(iv_headview, user_head_image, bean.getUser_id());

			iv_headview.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(FeedDetailNewActivity.this, PartnerDetailActivity.class);
					intent.putExtra("user_id", bean.getUser_id());
					startActivity(intent);
				}
			});
			ll_headlogo_info.addView(convertView);
		}

	}

	/**
	 * The count is parsed as an integer. Empty or "0" hides the picture block, "1" selects the
	 * single image view, and larger values select the grid.
	 */
	@Override
	public void setPicturesLayout_isShow(String picture_count) {
		if (!TextUtils.isEmpty(picture_count)) {
			if (Integer.parseInt(picture_count) > 0) {
				mFeedPicLayout.setVisibility(View.VISIBLE);
				if (Integer.parseInt(picture_count) == 1) {
					mFeedImageView.setVisibility(View.VISIBLE);
					mFeedGridView.setVisibility(View.GONE);
				} else if (Integer.parseInt(picture_count) > 1) {
					mFeedImageView.setVisibility(View.GONE);
					mFeedGridView.setVisibility(View.VISIBLE);
				}
			} else {
				mFeedPicLayout.setVisibility(View.GONE);
			}
		} else {
			mFeedPicLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * An empty text hides both views; otherwise both are shown and textView gets the text. Every
	 * caller here passes the same view twice.
	 */
	@Override
	public void setTextView(TextView textView, View view, String text) {

		if (TextUtils.isEmpty(text)) {
			textView.setVisibility(View.GONE);
			view.setVisibility(View.GONE);
		} else {
			textView.setVisibility(View.VISIBLE);
			view.setVisibility(View.VISIBLE);
			textView.setText(text);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_layout:
		case R.id.title_left_image_btn:// 返回
			finish();
			break;
		// Switches to the comment tab: cursor, colours and visible list all change, then the
		// header is refilled from the feed info and the comments are reloaded.
		case R.id.ll_comment: // 评论
		case R.id.ll_comment_info: // 置顶&评论
			setSwithLeftImage_isShow(true);
			setCommentPraiseTextcolor(true);
			setListView_isShow(false);
			presenter.headFeedfromList(presenter.getFeedInfo());
			// A static flag on the presenter class, set just before the comment reload.
			FeedDetailPresenter.pullType = 1;
			presenter.requestFeedIndexData(); // 评论刷新
			break;
		case R.id.share_layout: // 分享
			shareMothed();
			break;
		case R.id.comment_layout: // 评论
			// Opens the input bar without touching replyType, so a reply target chosen earlier
			// stays active until the bar is reset.
			ll_bottom.setVisibility(View.GONE);
			ll_bottom_send.setVisibility(View.VISIBLE);
			et_content.requestFocus();
			ActivityUtils.showSoftInput(FeedDetailNewActivity.this, et_content);
			break;
		case R.id.praise_layout: // 点赞
			presenter.requestOnclickPraise();
			break;
		// Switches to the like tab the same way and reloads the liker list.
		case R.id.ll_praise: // 赞
		case R.id.ll_praise_info: // 置顶&赞
			setSwithLeftImage_isShow(false);
			setCommentPraiseTextcolor(false);
			setListView_isShow(true);
			presenter.headFeedfromList(presenter.getFeedInfo());
			presenter.requestPariseList();
			break;
		case R.id.title_right_image_btn:// 更多
			ActivityUtils.hideSoftInput(FeedDetailNewActivity.this, et_content);
			// The menu opens only once feed info exists; its options depend on the owner id.
			VentureInfo fi = presenter.getFeedInfo();
			if (fi != null) {
				String owner_id = fi.getOwner_id();
				getMoreDaligo(owner_id);
			}
			break;
		}
	}

	/**
	 * A non-blank trimmed input turns the send icon red and makes it clickable. Blank input only
	 * resets the icon, so clickability stays as it was.
	 */
	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (!TextUtils.isEmpty(et_content.getText().toString().trim())) {
				iv_send.setImageResource(R.drawable.feed_icon_send_red);
				iv_send.setClickable(true);
			} else {
				iv_send.setImageResource(R.drawable.feed_icon_send_nomal);
			}
		}
	};

	OnOneOffClickListener oneOffClickListener = new OnOneOffClickListener() {

		@Override
		public void onOneClick(View v) {
			switch (v.getId()) {

			case R.id.rl_project_infomation: // 动态所属项目
			case R.id.ll_project_infomation_type_pro: // 项目
				Intent intent3 = new Intent(FeedDetailNewActivity.this, ProjectDetailNewActivity.class);
				intent3.putExtra("projectid", presenter.getProj_id());
				startActivity(intent3);
				break;
			case R.id.feed_head_img:
				Intent intent = new Intent(FeedDetailNewActivity.this, PartnerDetailActivity.class);
				intent.putExtra("user_id", presenter.getFeedInfo().getOwner_id());
				startActivity(intent);
				break;
			case R.id.ll_attention_btn: // 动态关注
				presenter.requestAttention();
				break;
			case R.id.iv_send: // 发送评论
				// Blank or whitespace-only input sends nothing. Otherwise the send button is
				// disabled and stays so until setSendButtonClick(true) is called.
				String msg = et_content.getText().toString().trim();
				if (!TextUtils.isEmpty(msg)) {
					setSendButtonClick(false);
					ActivityUtils.hideSoftInput(FeedDetailNewActivity.this, et_content);
					// In reply mode it passes from_id, plus comment_id when that is non-empty; a
					// plain comment passes "" for both.
					presenter.requestSendComment(msg, (replyType == 1 ? from_id : ""),
							(replyType != 1 || TextUtils.isEmpty(comment_id) ? "" : comment_id));
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Clickable and enabled are set together, so the button's tap handling and its enabled state
	 * both follow isClickable.
	 */
	@Override
	public void setSendButtonClick(boolean isClickable) {
		iv_send.setClickable(isClickable);
		iv_send.setEnabled(isClickable);
	}

	/**
	 * The post's owner gets "删除"/"分享" (delete/share); everyone else gets "举报"/"分享" (report/share).
	 * The dialog returns the chosen label, which is compared as a string.
	 */
	private void getMoreDaligo(final String owner_id) {
		if (MyApplication.userId.equals(owner_id)) {
			String[] item = { "删除", "分享" };
			Dialog.showListDialog(FeedDetailNewActivity.this, "请选择", item, new Dialog.DialogItemClickListener() {
				@Override
				public void confirm(String result) {
					if ("删除".equals(result)) {
						presenter.requestDelFeed();
						// The screen closes right after the delete request is issued, without
						// waiting for the request to finish.
						finish();
					} else if ("分享".equals(result)) {
						shareMothed();
					}
				}
			});
		} else {
			String[] item = { "举报", "分享" };
			Dialog.showListDialog(FeedDetailNewActivity.this, "请选择", item, new Dialog.DialogItemClickListener() {
				@Override
				public void confirm(String result) {
					if ("举报".equals(result)) {
						reportSort();
					} else if ("分享".equals(result)) {
						shareMothed();
					}
				}
			});
		}
	}

	/**
	 * Logs an analytics event, then opens the share board. The first picture is used as the
	 * thumbnail and the post content as the body text, or empty strings when they are absent. The
	 * link is built from the feed id and the login code.
	 */
	private void shareMothed() {
		MobclickAgent.onEvent(getApplicationContext(), "feeddetail_share");
		String picurl = "";
		String content = "";
		VentureInfo feedInfo = presenter.getFeedInfo();
		if (feedInfo.getPictures() != null && feedInfo.getPictures().size() > 0) {
			picurl = feedInfo.getPictures().get(0);
		}
		if (!TextUtils.isEmpty(feedInfo.getContent())) {
			content = feedInfo.getContent();
		}
		ShareUtils shareUtils = new ShareUtils(FeedDetailNewActivity.this, picurl, content,
				"http://m.feedapp.example/h5/home/v4_feed_1/" + feedInfo.getId() + "/" + MyApplication.login_code,
				3,
				"分享了" + feedInfo.getOwner_name() + "的创业动态"
				+ "（分享自 @星河社）" + "http://m.feedapp.example/h5/home/v4_feed_1/" + feedInfo.getId() + "/"
				+ MyApplication.login_code, "【星河社】" + feedInfo.getOwner_name() + "的创业动态");
		shareUtils.showShareBoard();
	}

}
