/*
 * Shows a group's new-member invitation screen, built from the GroupHomePageBean.Data passed in
 * the intent under "Data", and lets the user share an invite to one of four social targets or pick
 * members to invite. onCreate builds the Volley queue and the image options before initView,
 * viewonClick and initData, because initData fills the views and uses the options those steps set
 * up. A share click first sets titletype, then requestWXFriend posts groupId and titletype. On a
 * status of 1 the returned share data is handed to ShareUtils, which opens the chosen platform.
 * The activity adds itself to MyApplication.activitys on create and, on destroy, removes itself
 * and stops the queue.
 */
package com.peltevex.yuanchuangpai.ui.activitys.friend;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.android.lib.network.MyRequest;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.GroupHomePageBean;
import com.peltevex.yuanchuangpai.beans.ShareResult;
import com.peltevex.yuanchuangpai.param.Params;
import com.peltevex.yuanchuangpai.ui.activitys.search.SearchActivity;
import com.peltevex.yuanchuangpai.utils.ShareUtils;

public class FriendCircleNewMemberInviteActivty extends FragmentActivity
		implements View.OnClickListener {
	/**
	 * Holds this activity so the anonymous Volley callbacks can pass it to ShareUtils and use it
	 * for the registry.
	 */
	FriendCircleNewMemberInviteActivty mContext;
	private TextView title_text;
	private ImageButton title_left_image_btn;
	private RelativeLayout title_left_layout;
	private ImageView iv_project_icon;// 群组头像
	private TextView tv_default_name;// 群组默认名
	private TextView tv_project_name;// 群组名
	private TextView tv_member_num;// 群组人数
	private TextView tv_project_desc;// 群组简介
	/**
	 * Null when the intent carries no "Data"; initData and the member-selection click both check
	 * it before use.
	 */
	private GroupHomePageBean.Data mDate;
	private RelativeLayout rl_wx_friendcirle;// 微信朋友圈
	private RelativeLayout rl_weibo_friend;// 微博好友
	private RelativeLayout rl_qq_friend;// qq好友
	private RelativeLayout rl_wx_friend;// 微信好友
	private RequestQueue newRequestQueue;
	private RelativeLayout station_member;// 选择成员
	private DisplayImageOptions options;
	/**
	 * Stays null if mDate or its id is null, and requestWXFriend still sends it in that case.
	 */
	private String groupId;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = FriendCircleNewMemberInviteActivty.this;
		newRequestQueue = Volley.newRequestQueue(mContext);
		mDate = (GroupHomePageBean.Data) this.getIntent().getSerializableExtra("Data");
		setContentView(R.layout.new_member_invite);
		MyApplication.activitys.add(mContext);
		// Images are cached in memory and on disk, stretched to the exact view size and drawn with
		// 20-pixel rounded corners. The same placeholder is used while loading, for an empty URI
		// and on failure.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.project_load).showImageForEmptyUri(R.drawable.project_load)
				.showImageOnFail(R.drawable.project_load).resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).displayer(new RoundedBitmapDisplayer(20))
				.considerExifParams(true).build();
		initView();
		viewonClick();
		initData();
	}

	String TAG = "FriendCircleNewMemberInviteActivty";

	/**
	 * Read by requestWXFriend when building the request params: WeChat friends and QQ set 2, Weibo
	 * and WeChat Moments set 1.
	 */
	int titletype = 1;// 1朋友圈2 微信朋友,qq
	/**
	 * Side length in the thumbnail query appended to the logo URL.
	 */
	private int displayDens = 200;

	/**
	 * 方法说明：初始化控件
	 */
	private void initView() {

		View view_title = findViewById(R.id.group_title);
		title_text = (TextView) view_title.findViewById(R.id.title_text);
		title_left_image_btn = (ImageButton) view_title
				.findViewById(R.id.title_left_image_btn);
		title_left_layout = (RelativeLayout) view_title
				.findViewById(R.id.title_left_layout);

		title_text.setText("新成员邀请");
		station_member=(RelativeLayout)findViewById(R.id.station_member);
		iv_project_icon = (ImageView) findViewById(R.id.iv_project_icon);
		tv_default_name = (TextView) findViewById(R.id.tv_default_name);
		tv_project_name = (TextView) findViewById(R.id.tv_project_name);
		tv_member_num = (TextView) findViewById(R.id.tv_member_num);
		tv_project_desc = (TextView) findViewById(R.id.tv_project_desc);

		rl_wx_friendcirle = (RelativeLayout) findViewById(R.id.rl_wx_friendcirle);
		rl_weibo_friend = (RelativeLayout) findViewById(R.id.rl_weibo_friend);
		rl_qq_friend = (RelativeLayout) findViewById(R.id.rl_qq_friend);
		rl_wx_friend = (RelativeLayout) findViewById(R.id.rl_wx_friend);
		rl_wx_friendcirle.setOnClickListener(this);
		rl_weibo_friend.setOnClickListener(this);
		rl_qq_friend.setOnClickListener(this);
		rl_wx_friend.setOnClickListener(this);
	}

	private void initData() {
		if (mDate != null) {// 有可能没有简介
			if (mDate.getId() != null) {
				groupId = mDate.getId();

			}
			if (!TextUtils.isEmpty(mDate.getGroup_name())) {
				tv_project_name.setText(mDate.getGroup_name());
			}
			if (!TextUtils.isEmpty(mDate.getDescription())) {
				tv_project_desc.setText(mDate.getDescription());
			}
			// With a logo, the text initial is hidden and the URL gets a query for a 200 by 200
			// webp thumbnail, e.g. "logo.png" becomes
			// "logo.png?imageView2/0/w/200/h/200/format/webp".
			if (!TextUtils.isEmpty(mDate.getChat_logo())) {// 默认名
				tv_default_name.setVisibility(View.GONE);
				ImageLoader.getInstance()
						.displayImage(
								mDate.getChat_logo() + "?imageView2/0/w/"
										+ displayDens + "/h/" + displayDens
										+ "/format/webp", iv_project_icon,
								options);// 加载缩略图

			} else {
				// Without a logo, the default icon shows with the group name's first character
				// over it; an empty name leaves that text unset.
				tv_default_name.setVisibility(View.VISIBLE);
				iv_project_icon.setImageResource(R.drawable.icon_project_defaut);
				if (!TextUtils.isEmpty(mDate.getGroup_name())) {
					tv_default_name.setText(mDate.getGroup_name().substring(0, 1));
				}
			}
			if (!TextUtils.isEmpty(mDate.getTotal_num())) {
				String str_ssb = "成员" + mDate.getTotal_num() + "人";
				SpannableStringBuilder ssb = new SpannableStringBuilder(str_ssb);
				// For a total of "12" the text is "成员12人": start is 0, so start + 2 skips the
				// two-character prefix, and end is 4. Indices 2 to 4 cover "12", which is coloured
				// red and sized 15 dip.
				int indexOfStart = str_ssb.indexOf("成员");
				int indexOfEnd = str_ssb.indexOf("人");
				ssb.setSpan(
						new ForegroundColorSpan(getResources().getColor(
								R.color.text_red)), indexOfStart + 2,
						indexOfEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				ssb.setSpan(new AbsoluteSizeSpan(15, true), indexOfStart + 2,
						indexOfEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				tv_member_num.setText(ssb);
			}

		}
	}

	/**
	 * 方法说明：控件监听事件
	 */
	private void viewonClick() {
		// 左上角返回
		station_member.setOnClickListener(this);
		title_left_layout.setOnClickListener(this);
		title_left_image_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_layout:
		case R.id.title_left_image_btn:
			finish();
			break;
		case R.id.station_member:
			// The group data goes to SearchActivity through the application singleton rather than
			// the intent; searchType 3 selects the mode that SearchActivity uses.
			if(mDate!=null){
				MyApplication.getInstance().setData(mDate);	
				startActivity(new Intent(this,
						SearchActivity.class).putExtra("searchType", 3));
				}
			break;
		case R.id.rl_wx_friend:
			// 微信好友
			titletype = 2;// 1朋友圈2 微信朋友
			requestWXFriend(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.rl_qq_friend:
			titletype = 2;
			// qq好友
			requestWXFriend(SHARE_MEDIA.QQ);
			break;
		case R.id.rl_weibo_friend:
			titletype = 1;
			// 微博
			requestWXFriend(SHARE_MEDIA.SINA);
			break;
		case R.id.rl_wx_friendcirle:
			titletype = 1;
			requestWXFriend(SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
		default:
			break;
		}
	}

	/**
	 * 新成员邀请
	 */
	private void requestWXFriend(final SHARE_MEDIA platform) {
		// Each click sends a fresh POST; the listener runs later on the main thread, so titletype
		// and groupId are read when the request is built, not when it returns.
		MyRequest<ShareResult> requestHeader = new MyRequest<ShareResult>(
				Request.Method.POST,
				"https://service.example/group/invite_out_side_user",
				Params.getGroupShareParams(
						FriendCircleNewMemberInviteActivty.this, titletype,
						groupId), ShareResult.class,
				new Response.Listener<ShareResult>() {

					@Override
					public void onResponse(ShareResult result) {

						// Any status other than 1 shows the server's message under a "share
						// failed" title.
						if (result.getStatus() == 1) {
							ShareResult.ShareBean bean = result.getData();
							if (bean != null) {
								// The share text is the content, a fixed attribution suffix and
								// the URL joined together; the logo, URL and title come from the
								// same response bean.
								ShareUtils shareUtils = new ShareUtils(mContext,
										bean.getChatLogo(),
										bean.getContent(),
										bean.getUrl(),
										3,bean.getContent()
										+ "（分享自 @缘创派）"
										+ bean.getUrl(),
										bean.getTitle());
								shareUtils.showShareBoard2(platform);

							}
						} else {
							ToastCustom.makeText(MyApplication.context,
									1, "分享失败",
									result.getMsg()).show();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						// Network and parse failures show a generic server-error toast with no
						// title.
						ToastCustom.makeText(MyApplication.context,
								1, null, "服务器异常，请稍后重试")
								.show();
					}
				});
		newRequestQueue.add(requestHeader);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.activitys.remove(mContext);
		// Stopping the queue halts its dispatchers, so requests still waiting in it are not sent
		// after the screen closes.
		newRequestQueue.stop();
	}
}
