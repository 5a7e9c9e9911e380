/*
 * Binds a list of VentureInfo feed entries to recycled list rows and wires each row's actions.
 * getView inflates or reuses a row through ViewHolder. It then fills the author avatar, the post
 * text with an optional topic prefix, an attached project card, a picture grid, the counts and the
 * follow and like states. It also attaches click handlers that either open detail screens or send
 * POST requests. requestAttention and requestPraise put those requests on one Volley queue held in
 * a static field and shared by every instance; on success they write the new state to the row's
 * views and back into the VentureInfo, so a later getView for the same entry shows it.
 */
package com.peltevex.yuanchuangpai.ui.activitys.home;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.peltevex.android.lib.commons.view.MyGrideView;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.android.lib.commons.view.ViewFinder;
import com.peltevex.android.lib.commons.view.image.CircleImageView;
import com.peltevex.android.lib.network.MyRequest;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.response.BaseVo;
import com.peltevex.yuanchuangpai.beans.response.VentureInfo;
import com.peltevex.yuanchuangpai.common.AppUtil;
import com.peltevex.yuanchuangpai.param.Params;
import com.peltevex.yuanchuangpai.ui.activitys.FeedAggregateActivity;
import com.peltevex.yuanchuangpai.ui.activitys.tabpartner.PartnerDetailActivity;
import com.peltevex.yuanchuangpai.ui.activitys.tabproject.ProjectDetailNewActivity;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;
import com.peltevex.yuanchuangpai.utils.ShareUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 动态列表适配器
 *
 */
public class VentureListAdapter extends BaseAdapter {
	/**
	 * Pixel edge length requested for project icons in the image URL; the constructor always
	 * overwrites the 180 default with the pixel size of 60 dp.
	 */
	private int displayDens = 180;
	private Activity mContext;
	/**
	 * Held by reference and read directly by getCount and getView, so it must be non-null;
	 * replacing it goes through setList so the list view is refreshed.
	 */
	private ArrayList<VentureInfo> ventureInfoList;
	private boolean scrollState = false;
	private RequestQueue newRequestQueue;
	/**
	 * One queue for all adapters, created lazily from the application context so it is not tied to
	 * the Activity that happened to create it first.
	 */
	private static RequestQueue sharedRequestQueue;

	public VentureListAdapter(Activity mContext,
							  ArrayList<VentureInfo> feedInfoList) {
		super();
		displayDens = ActivityUtils.dip2px(mContext, 60);
		this.mContext = mContext;
		this.ventureInfoList = feedInfoList;
		// Only the first constructed adapter builds the queue; later instances reuse it through
		// newRequestQueue.
		if (sharedRequestQueue == null) {
			sharedRequestQueue = Volley.newRequestQueue(mContext.getApplicationContext());
		}
		newRequestQueue = sharedRequestQueue;
	}

	public void setScrollState(boolean scrollState) {
		this.scrollState = scrollState;
	}

	/**
	 * Swaps the backing list and asks the attached list view to rebind every visible row.
	 */
	public void setList(ArrayList<VentureInfo> feedInfoList) {
		this.ventureInfoList = feedInfoList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return ventureInfoList.size();
	}

	/**
	 * Rows are bound by position inside getView, so item lookup and stable ids are not provided
	 * here.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * 创建缓存类
	 */
	class ViewHolder {
		private ImageView iv_attention;
		private TextView tv_attention;
		private LinearLayout ll_attention;
		private CircleImageView iv_user_icon;
		private RelativeLayout rl_user_info;
		private TextView tv_user_desc_all;
		private TextView tv_user_name;
		private TextView tv_user_role_type;
		private RelativeLayout rl_user_desc;
		private RelativeLayout rl_pics;
		private MyGrideView gv_pics;
		private RelativeLayout rl_project_desc;
		private ImageView iv_project_icon;
		private TextView tv_project_name;
		private TextView tv_project_type;
		private TextView tv_project_desc;
		private TextView tv_project_default_name;
		private TextView tv_project_partner;
		private TextView tv_last_time;
		private LinearLayout ll_share;
		private LinearLayout ll_comment;
		private TextView tv_comment_count;
		private LinearLayout ll_praise;
		private ImageView iv_praise;
		private TextView tv_praise_count;
		private RelativeLayout rl_all_item;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means no recycled row is available, so a new one is inflated and its
		// holder filled; otherwise the holder stored in the tag is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.view_item_venture,
					null);
			ViewFinder finder = new ViewFinder(convertView);
			holder.rl_user_info = (RelativeLayout) finder.find(R.id.rl_user_info);
			holder.iv_user_icon = (CircleImageView) finder.find(R.id.iv_user_icon);
			holder.tv_user_name = (TextView) finder.find(R.id.tv_user_name);
			holder.tv_user_role_type = (TextView) finder.find(R.id.tv_user_role_type);
			holder.ll_attention = (LinearLayout) finder.find(R.id.ll_attention);
			holder.iv_attention = (ImageView) finder.find(R.id.iv_attention);
			holder.tv_attention = (TextView) finder.find(R.id.tv_attention);
			holder.rl_user_desc = (RelativeLayout) finder.find(R.id.rl_user_desc);
			holder.tv_user_desc_all = (TextView) finder.find(R.id.tv_user_desc_all);
			holder.rl_pics = (RelativeLayout) finder.find(R.id.rl_pics);
			holder.gv_pics = (MyGrideView) finder.find(R.id.gv_pics);
			holder.rl_project_desc = (RelativeLayout) finder.find(R.id.rl_project_desc);
			holder.iv_project_icon = (ImageView) finder.find(R.id.iv_project_icon);
			holder.tv_project_default_name = (TextView) finder.find(R.id.tv_default_name);
			holder.tv_project_name = (TextView) finder.find(R.id.tv_project_name);
			holder.tv_project_type = (TextView) finder.find(R.id.tv_project_type);
			holder.tv_project_desc = (TextView) finder.find(R.id.tv_project_desc);
			holder.tv_project_partner = (TextView) finder.find(R.id.tv_project_partner);
			holder.tv_last_time = (TextView) finder.find(R.id.tv_last_time);
			holder.ll_share = (LinearLayout) finder.find(R.id.ll_share);
			holder.ll_comment = (LinearLayout) finder.find(R.id.ll_comment);
			holder.tv_comment_count = (TextView) finder.find(R.id.tv_comment_count);
			holder.ll_praise = (LinearLayout) finder.find(R.id.ll_praise);
			holder.iv_praise = (ImageView) finder.find(R.id.iv_praise);
			holder.tv_praise_count = (TextView) finder.find(R.id.tv_praise_count);
			holder.rl_all_item = (RelativeLayout) finder.find(R.id.rl_all_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Captured as final because every click listener and request callback below reads or
		// updates this same entry object.
		final VentureInfo ventureInfo = ventureInfoList.get(position);
		// A non-empty avatar URL is loaded with a square resize query of 40 dp in pixels, in webp
		// format. The placeholder used while loading, for an empty URI and on failure is the
		// default head image that AppUtil picks from the owner id.
		if (!TextUtils.isEmpty(ventureInfo.getOwner_image())) {
			DisplayImageOptions options1 = new DisplayImageOptions.Builder()
					.showImageOnLoading(
							AppUtil.getHeadImagNomalBig(ventureInfo
									.getOwner_id()))
					.showImageForEmptyUri(
							AppUtil.getHeadImagNomalBig(ventureInfo
									.getOwner_id()))
					.showImageOnFail(
							AppUtil.getHeadImagNomalBig(ventureInfo
									.getOwner_id())).resetViewBeforeLoading(true)
					.cacheInMemory(true).cacheOnDisk(true)
					.considerExifParams(true).build();
			ImageLoader.getInstance().displayImage(
					ventureInfo.getOwner_image() + "?imageView2/0/w/"
							+ ActivityUtils.dip2px(mContext, 40) + "/h/"
							+ ActivityUtils.dip2px(mContext, 40) + "/format/webp",
					holder.iv_user_icon, options1,
					new SimpleImageLoadingListener());
		} else {
			// Without an avatar URL the owner-dependent default head image is set directly, which
			// also clears any avatar left from a recycled row.
			holder.iv_user_icon
					.setImageResource(AppUtil
							.getHeadImagNomalBig(ventureInfo.getOwner_id()));
		}
		ArrayList<String> pictures = ventureInfo.getPictures();

		fillTextView(holder.tv_user_name, ventureInfo.getOwner_name());
		// The space between the two parts means this string is never empty, so fillTextView never
		// hides this view.
		fillTextView(holder.tv_user_role_type,
				ventureInfo.getProject_name() + " "
						+ ventureInfo.getProject_owner_title());
		final String replace = ventureInfo.getContent();
		// Both text views are created fresh on every bind because rl_user_desc is cleared and
		// refilled below. tv_text holds the post body; tv_topic is a separately coloured,
		// clickable label.
		final TextView tv_text = new TextView(mContext);
		final TextView tv_topic = new TextView(mContext);
		tv_topic.setTextSize(15);
		tv_topic.setTextColor(mContext.getResources().getColor(
				R.color.project_name_color));
		RelativeLayout.LayoutParams lpp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tv_text.setLayoutParams(lpp);
		tv_text.setTextSize(15);
		// Web URLs in the post become tappable links; LinkMovementMethod is what routes taps on
		// them.
		tv_text.setAutoLinkMask(Linkify.WEB_URLS);
		tv_text.setMovementMethod(LinkMovementMethod.getInstance());
		tv_text.setLineSpacing(ActivityUtils.dip2px(mContext, 5), 1); /* 行间距 */
		tv_text.setTextColor(mContext.getResources().getColor(
				R.color.text_black));

		if (TextUtils.isEmpty(replace)) {
			holder.rl_user_desc.setVisibility(View.GONE);
		} else {
			holder.rl_user_desc.setVisibility(View.VISIBLE);
			String topic_name = ventureInfo.getTopic_name();
			if (!TextUtils.isEmpty(topic_name)) {
				final String topic = "# " + topic_name;
				tv_topic.setText(topic);
				// The body starts with the same "# topic" string, and tv_topic is added later into
				// the same RelativeLayout at the top-left, so it is drawn over that prefix and
				// takes taps there. Example: topic "AI" gives tv_topic "# AI" and tv_text "# AI
				// body".
				tv_text.setText(topic + "  " + replace);
			} else {
				tv_text.setText(replace);
			}
			// A recycled row still holds the views from its previous bind; without this the
			// container would keep adding text views.
			holder.rl_user_desc.removeAllViews();
			holder.rl_user_desc.addView(tv_text);
			holder.rl_user_desc.addView(tv_topic);
			final ViewHolder holder1 = holder;
			// The line count is only known after layout, so it is read in a posted Runnable. Max
			// lines is set only after the count is read, so the count is of the untruncated text:
			// 7 lines shows the "all" indicator and then cuts the body to 5 lines with an
			// ellipsis, while 4 lines hides it.
			tv_text.post(new Runnable() {
				@Override
				public void run() {
					int lineCount = tv_text.getLineCount();
					if (lineCount > 5) {
						holder1.tv_user_desc_all.setVisibility(View.VISIBLE);
					} else {
						holder1.tv_user_desc_all.setVisibility(View.GONE);
					}
					tv_text.setMaxLines(5);
					tv_text.setEllipsize(TextUtils.TruncateAt.END);
				}
			});
			tv_topic.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent in = new Intent(mContext,
							FeedAggregateActivity.class);
					in.putExtra("topicid", ventureInfo.getTopic_id());
					mContext.startActivity(in);
				}
			});
			// The text view consumes its own clicks, so it repeats the row's open-detail action
			// with the same extras and request code.
			tv_text.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					MobclickAgent.onEvent(mContext, "homepage_comment");
					Intent in = new Intent(mContext, FeedDetailNewActivity.class);
					in.putExtra("feed_info", ventureInfo);
					in.putExtra("fromIndexListType", 1);
					mContext.startActivityForResult(in, 4);
				}
			});
			// Copies the displayed text, including any topic prefix, to the clipboard; returning
			// true consumes the long press so the click handler does not also fire.
			tv_text.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					ToastCustom.makeText(mContext, 2, "", "复制成功").show();
					ClipboardManager cmb = (ClipboardManager) mContext
							.getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.setText(tv_text.getText().toString());//添加文本到剪贴板
					return true;
				}
			});
		}

		final VentureInfo.ProjectInfo project_info = ventureInfo.getProject_info();
		// The project card is shown only when project info exists and its string form is
		// non-empty; otherwise the whole card is hidden.
		if (project_info != null && !TextUtils.isEmpty(project_info.toString())) {

			DisplayImageOptions options1 = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.head_back)
					.showImageForEmptyUri(R.drawable.head_back)
					.showImageOnFail(R.drawable.head_back)
					.resetViewBeforeLoading(true).cacheInMemory(false)
					.imageScaleType(ImageScaleType.EXACTLY).cacheOnDisk(true)
					.displayer(new RoundedBitmapDisplayer(10))
					.considerExifParams(true).build();

			String project_name = project_info.getProject_name();
			holder.tv_project_default_name.setText(TextUtils.isEmpty(project_name)
					? "" : project_name.substring(0, 1));
			if (!TextUtils.isEmpty(project_info.getProject_image())) {
				holder.tv_project_default_name.setVisibility(View.GONE);
				// The project image is requested at displayDens pixels square in webp and drawn
				// with rounded corners; memory caching is off for it, unlike the avatar.
				ImageLoader.getInstance().displayImage(
						project_info.getProject_image() + "?imageView2/0/w/"
								+ displayDens + "/h/" + displayDens + "/format/webp",
						holder.iv_project_icon, options1,
						new SimpleImageLoadingListener());
			} else {
				holder.tv_project_default_name.setVisibility(View.VISIBLE);
				holder.iv_project_icon.setImageResource(R.drawable.icon_project_defaut);
			}
			holder.rl_project_desc.setVisibility(View.VISIBLE);
			fillTextView(holder.tv_project_name, project_info.getProject_name());
			// As with the role line, the joining space keeps this string non-empty, so the view
			// stays visible.
			fillTextView(holder.tv_project_type, project_info.getIndustry_type() + " "
					+ project_info.getState_city());
			if (TextUtils.isEmpty(project_info.getS_description())) {
				holder.tv_project_desc.setVisibility(View.GONE);
			} else {
				holder.tv_project_desc.setVisibility(View.VISIBLE);
				holder.tv_project_desc.setText(project_info.getS_description()
						.trim());
			}
			if (TextUtils.isEmpty(project_info.getRole_type())) {
				holder.tv_project_partner.setVisibility(View.GONE);
			} else {
				holder.tv_project_partner.setVisibility(View.VISIBLE);
				// Html.fromHtml renders the fixed grey label and the darker role text in two
				// colours within one TextView.
				String partnerStr = "<font color=\"#acacac\">我们正在寻找: </font>"
						+ "<font color=\"#494949\">"
						+ project_info.getRole_type() + "</font>";
				holder.tv_project_partner.setText(Html.fromHtml(partnerStr));
			}
		} else {
			holder.rl_project_desc.setVisibility(View.GONE);
		}

		// Screen width minus 15 dp of margin on each side. If the screen is 1080 px and dip2px(15)
		// returns 45, width_temp is 990, and the two-column grid gets 990 / 3 * 2 = 660 px; the
		// division is done first, in integers.
		int width_temp = ActivityUtils.getSize(mContext)[0] - ActivityUtils.dip2px(mContext, 15) * 2;
		if (pictures != null && pictures.size() > 0) {
			holder.rl_pics.setVisibility(View.VISIBLE);
			holder.gv_pics.setVisibility(View.VISIBLE);
			holder.gv_pics.setSelector(new ColorDrawable(Color.TRANSPARENT));

			int size = pictures.size();
			// Grid shape by picture count: 1 gives a single 188 dp column; 2 and 4 give two
			// columns at two thirds of width_temp, so 4 forms a 2x2 block; every other count, such
			// as 3, 5 or 9, gives three columns at wrap-content width.
			if (size == 1) {
				RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
						ActivityUtils.dip2px(mContext, 188),
						LayoutParams.WRAP_CONTENT);
				holder.gv_pics.setLayoutParams(lp2);
				holder.gv_pics.setNumColumns(1);
			} else if (size == 2) {
				RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
						width_temp / 3 * 2, LayoutParams.WRAP_CONTENT);
				holder.gv_pics.setLayoutParams(lp2);
				holder.gv_pics.setNumColumns(2);
			} else if (size == 4) {
				RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
						width_temp / 3 * 2, LayoutParams.WRAP_CONTENT);
				holder.gv_pics.setLayoutParams(lp2);
				holder.gv_pics.setNumColumns(2);
			} else {
				RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				holder.gv_pics.setLayoutParams(lp3);
				holder.gv_pics.setNumColumns(3);
			}

			// A new grid adapter is made on each bind, so a recycled row never shows the previous
			// entry's pictures.
			ImageVentureGrideAdapter imageGrideAdapter = new ImageVentureGrideAdapter(
					mContext, pictures);
			holder.gv_pics.setAdapter(imageGrideAdapter);
		} else {
			holder.rl_pics.setVisibility(View.GONE);
			holder.gv_pics.setVisibility(View.GONE);
		}


		fillTextView(holder.tv_last_time, ventureInfo.getCreate_time());
		// Empty counts are replaced by "0" and written back into the entry, so the count views are
		// never hidden and requestPraise later parses a digit string from the view or model.
		if (TextUtils.isEmpty(ventureInfo.getLike_count())) {
			ventureInfo.setLike_count("0");
		}
		fillTextView(holder.tv_praise_count, ventureInfo.getLike_count());

		if (TextUtils.isEmpty(ventureInfo.getComment_count())) {
			ventureInfo.setComment_count("0");
		}
		fillTextView(holder.tv_comment_count, ventureInfo.getComment_count());

		// The follow label is set from is_follow only when project info exists; "1" means
		// followed.
		if (ventureInfo.getProject_info() != null) {
			if (TextUtils.equals("1", ventureInfo.getProject_info().getIs_follow())) {
				holder.tv_attention.setText("已关注");
			}else{
				holder.tv_attention.setText("关注");
			}
		}
		// The follow button appears only for entries with feed_type 3 that the logged-in user does
		// not own.
		if (ventureInfo.getFeed_type() == 3 && !TextUtils.equals(MyApplication.userId, ventureInfo.getOwner_id())) {
			holder.ll_attention.setVisibility(View.VISIBLE);
		} else {
			holder.ll_attention.setVisibility(View.GONE);
		}

		// The tag records which entry this image view currently shows; requestPraise compares it
		// when the response arrives to detect that the row was rebound to another entry meanwhile.
		holder.iv_praise.setTag(ventureInfo);
		if (TextUtils.equals("1", ventureInfo.getHas_liked())) {
			holder.iv_praise.setSelected(true);
			holder.iv_praise.setImageResource(R.drawable.feed_icon_good_foucs);
		} else {
			holder.iv_praise.setSelected(false);
			holder.iv_praise.setImageResource(R.drawable.feed_ic_good);
		}

		// Final copy of the holder so the anonymous listeners below can reach this row's views.
		final ViewHolder holder1 = holder;
		holder.ll_attention.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only an unfollowed project sends a request; tapping an already followed project
				// does nothing here.
				if (ventureInfo.getProject_info() != null && !TextUtils.equals("1", ventureInfo.getProject_info().getIs_follow())) {
					requestAttention(holder1.tv_attention, ventureInfo.getProject_info().getProject_id(), ventureInfo);
				}
			}
		});

		holder.ll_praise.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				requestPraise(holder1.tv_praise_count, holder1.iv_praise, ventureInfo.getId(), ventureInfo);
			}
		});

		holder.ll_share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 分享
				MobclickAgent.onEvent(mContext, "homepage_share");
				// Empty defaults are used when the entry has no picture or content, and the fixed
				// id "29" when it has no id. The share link and message are built from the id and
				// MyApplication.login_code.
				String picurl = "";
				String content = "";
				String id = "29";
				if (ventureInfo.getPictures() != null && ventureInfo.getPictures().size() > 0) {
					picurl = ventureInfo.getPictures().get(0);
				}
				if (!TextUtils.isEmpty(ventureInfo.getContent())) {
					content = ventureInfo.getContent();
				}
				if (!TextUtils.isEmpty(ventureInfo.getId())) {
					id = ventureInfo.getId();
				}
				ShareUtils shareUtils = new ShareUtils(mContext, picurl, content,
						"http://m.feedsite.example/h5/home/v4_feed_1/"
								+ id + "/" + MyApplication.login_code, 3,
						"分享了" + ventureInfo.getOwner_name() +
								"的创业动态（分享自 @星火社）http://m.feedsite.example/h5/home/v4_feed_1/" + id
								+ "/" + MyApplication.login_code, "【星火社】"
						+ ventureInfo.getOwner_name() + "的动态");
				shareUtils.showShareBoard();
			}
		});

		holder.rl_user_info.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContext, "homepage_touserdetail");
				Intent in = new Intent(mContext, PartnerDetailActivity.class);
				in.putExtra("user_id", ventureInfo.getOwner_id());
				mContext.startActivity(in);
			}
		});

		holder.rl_all_item.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContext, "homepage_comment");
				Intent in = new Intent(mContext, FeedDetailNewActivity.class);
				in.putExtra("feed_info", ventureInfo);
				in.putExtra("fromIndexListType", 1);
				// Request code 4 lets the hosting Activity's onActivityResult tell this detail
				// screen's result apart; the project card below uses 5.
				mContext.startActivityForResult(in, 4);
			}
		});

		holder.rl_project_desc.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContext.getApplicationContext(), "projectDatail_fromIndex");
				Intent in = new Intent(mContext, ProjectDetailNewActivity.class);
				in.putExtra("projectid", project_info.getProject_id());
				mContext.startActivityForResult(in, 5);
			}
		});
		return convertView;
	}

	/**
	 * Posts a follow request with fixed platform "2" and type "1" plus the login, channel and
	 * version fields. On status 1 it updates the label and marks the entry followed; any other
	 * status shows the server message if there is one, and a network error shows a generic toast.
	 */
	protected void requestAttention(final TextView tv_attention, String project_id, final VentureInfo ventureInfo) {
		String url = "https://service.feedsite.example/project/project_attention";
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("platform", "2");
		params.put("login_code", MyApplication.login_code + "");
		params.put("project_id", project_id);
		params.put("channel", ActivityUtils.getChannel(mContext) + "");
		params.put("version", ActivityUtils.getAppVersionCode(mContext) + "");
		params.put("type", "1");

		MyRequest<BaseVo> attentionRequest = new MyRequest<BaseVo>(Method.POST, url, params, BaseVo.class,
				new Response.Listener<BaseVo>() {
					@Override
					public void onResponse(BaseVo baseVo) {
						if (baseVo.getStatus() == 1) {
							tv_attention.setText("已关注");
							// Writing back to the model keeps the "followed" label when this entry
							// is bound again after scrolling.
							ventureInfo.getProject_info().setIs_follow("1");
						} else {
							if (!TextUtils.isEmpty(baseVo.getMsg())) {
								ToastCustom.makeText(mContext, 2, null, baseVo.getMsg()).show();
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						ToastCustom.makeText(mContext, 2, null, "操作异常").show();
					}
				});
		newRequestQueue.add(attentionRequest);
	}

	protected void requestPraise(final TextView tv_praise_count,
								 final ImageView iv_praise, String own_id, final VentureInfo ventureInfo) {
		String url = "https://service.feedsite.example/feed/like/create";
		// The current selected state of the like image, "1" or "0", goes into the request, so the
		// request reflects whether the user is liking or unliking.
		Map<String, String> params = Params.getVenturePraiseParams(mContext, own_id, iv_praise.isSelected() ? "1" : "0");
		MyRequest<BaseVo> praiseRequest = new MyRequest<BaseVo>(Method.POST, url, params, BaseVo.class,
				new Response.Listener<BaseVo>() {
					@Override
					public void onResponse(BaseVo baseVo) {
						if (baseVo.getStatus() == 1) {
							// If the row was recycled for another entry before the response, only
							// the model is toggled and its count clamped at 0, leaving the other
							// entry's views alone. Example: like_count "3" with has_liked "0"
							// becomes "4" and "1".
							if (iv_praise.getTag() != ventureInfo) {
								boolean liked = TextUtils.equals("1", ventureInfo.getHas_liked());
								int count = Integer.parseInt(ventureInfo.getLike_count()) + (liked ? -1 : 1);
								ventureInfo.setHas_liked(liked ? "0" : "1");
								ventureInfo.setLike_count(String.valueOf(Math.max(count, 0)));
								return;
							}
							// Unlike path: the count is parsed from the displayed text and
							// decremented, then mirrored into the model, e.g. "5" becomes "4" with
							// has_liked "0".
							if (iv_praise.isSelected()) {
								iv_praise.setImageResource(R.drawable.feed_ic_good);
								iv_praise.setSelected(false);
								String pariseCount = tv_praise_count.getText()
										.toString();
								int count = Integer.parseInt(pariseCount);
								count = count - 1;
								tv_praise_count.setText(String.valueOf(count));
								ventureInfo.setHas_liked("0");
								ventureInfo.setLike_count(String.valueOf(count));
							} else {
								String pariseCount = tv_praise_count.getText()
										.toString();
								int count = Integer.parseInt(pariseCount);
								count = count + 1;
								tv_praise_count.setText(count <= 0 ? "0"
										: String.valueOf(count));
								ventureInfo
										.setLike_count(String
												.valueOf(count > 0 ? count : 0));
								iv_praise
										.setImageResource(R.drawable.feed_icon_good_foucs);
								iv_praise.setSelected(true);
								ventureInfo.setHas_liked("1");
								iv_praise.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.view_praise_anim));
							}
						} else {
							if (!TextUtils.isEmpty(baseVo.getMsg())) {
								ToastCustom.makeText(mContext, 2, null, baseVo.getMsg()).show();
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						ToastCustom.makeText(mContext, 2, null, "操作异常").show();
					}
				});
		newRequestQueue.add(praiseRequest);
	}

	/**
	 * 若为空则隐藏
	 */
	public void fillTextView(TextView textView, String str) {
		// Null or empty text hides the view entirely; any other value makes it visible again,
		// which undoes a hide left over from a recycled row.
		if (TextUtils.isEmpty(str)) {
			textView.setVisibility(View.GONE);
		} else {
			textView.setVisibility(View.VISIBLE);
			textView.setText(str);
		}
	}

}
