/*
 * Binds a list of group notifications to three row layouts and lets the user answer invites and
 * join requests from them. getItemViewType turns each notification's numeric resource type (10 to
 * 18) into a row kind from 0 to 8. getView uses that kind to pick and reuse a holder: invite and
 * apply rows, create and quit rows with one action button, and a joined row with a chat button.
 * Agree and refuse taps go through requestInvit2agree to the server; an accepted answer is stored
 * in answeredMap and the list is redrawn, so invitfillData can restore the answered state on
 * recycled rows. Chat taps go through goRong, which caches group info locally before opening the
 * group chat.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabpartner;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.peltevex.android.lib.commons.StringUtils;
import com.peltevex.android.lib.commons.ToastUtils;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.android.lib.commons.view.image.CircleImageView;
import com.peltevex.android.lib.network.MyRequest;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.RongContexts;
import com.peltevex.yuanchuangpai.beans.BaseRequestBean;
import com.peltevex.yuanchuangpai.beans.NotifyBean;
import com.peltevex.yuanchuangpai.common.AppUtil;
import com.peltevex.yuanchuangpai.im.database.DBManager;
import com.peltevex.yuanchuangpai.im.database.GroupInfos;
import com.peltevex.yuanchuangpai.im.database.GroupInfosDao;
import com.peltevex.yuanchuangpai.param.Params;
import com.peltevex.yuanchuangpai.ui.activitys.GroupHomePageActivity;
import com.peltevex.yuanchuangpai.ui.activitys.friend.FriendApplyMyIntroductionActivity;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;
import com.peltevex.yuanchuangpai.utils.InfoChangeObserver;
import com.peltevex.yuanchuangpai.utils.Loading;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.HashMap;

public class FriendMsgListAdapter extends BaseAdapter {

	private ArrayList<NotifyBean> partner_list;
	private Activity activity;
	private int lastPosition = -1;
	/**
	 * Edge length in pixels of the requested avatar thumbnail; the constructor replaces the
	 * initial 200 with 70dp converted to pixels.
	 */
	private int displayDens = 200;
	private DisplayImageOptions options;
	/**
	 * Row kinds produced by getItemViewType; each must stay below getViewTypeCount and decides
	 * which ViewHolder class a row is built with.
	 */
	private static final int group_owner_invite = 0;
	private static final int group_user_invite = 1;
	private static final int group_apply = 2;
	private static final int group_agree_apply = 3;
	private static final int group_unagree_apply = 4;
	private static final int group_quit = 5;
	private static final int group_be_quit = 6;
	private static final int group_create = 7;
	private static final int group_user_agree_join = 8;
	private int type;
	/**
	 * Shown when an answer request starts and dismissed in every response branch and in the error
	 * listener.
	 */
	private Loading loadingDialog;
	/**
	 * Local group info table that goRong writes to before a chat is opened.
	 */
	private GroupInfosDao mGoupInfosDao;
	/**
	 * Static, so it outlives any single adapter; it is built from the application context, so it
	 * holds no reference to the first activity.
	 */
	private static RequestQueue sharedRequestQueue;
	/**
	 * Maps each answered notification to the agree_type the server accepted (1 agree, 4 refuse);
	 * rows redrawn after recycling read it to keep their answered state.
	 */
	private final HashMap<NotifyBean, Integer> answeredMap = new HashMap<NotifyBean, Integer>();

	public FriendMsgListAdapter(ArrayList<NotifyBean> partner_list,
			Activity activity) {
		loadingDialog = new Loading(activity, "请稍候...");
		mGoupInfosDao = DBManager.getInstance(activity).getDaoSession()
				.getGroupInfosDao();
		this.partner_list = partner_list;
		this.activity = activity;

		// The same default head image covers loading, an empty URL and a failed load; images are
		// cached on disk only, not in memory.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(AppUtil.getHeadImagNomalBig("2"))
				.showImageForEmptyUri(AppUtil.getHeadImagNomalBig("2"))
				.showImageOnFail(AppUtil.getHeadImagNomalBig("2"))
				.resetViewBeforeLoading(true).cacheInMemory(false)
				.cacheOnDisk(true).considerExifParams(true).build();

		// At a screen density of 2.0 this gives 140, so URLs end in
		// "?imageView2/0/w/140/h/140/format/webp".
		displayDens = ActivityUtils.dip2px(activity, 70);
		// One Volley queue shared by all adapters, used only by requestInvit2agree.
		if (sharedRequestQueue == null) {
			sharedRequestQueue = Volley.newRequestQueue(activity.getApplicationContext());
		}
		// Instance handle that requestInvit2agree adds its requests to.
		newRequestQueue = sharedRequestQueue;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Keeps the given list reference instead of copying it, then redraws; answeredMap entries from
	 * the old list are kept.
	 */
	public void setNotifyList(ArrayList<NotifyBean> list) {
		this.partner_list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no row is requested.
		return partner_list == null ? 0 : partner_list.size();
	}

	@Override
	public int getItemViewType(int position) {
		// BaseAdapter returns 0 here, so a resource type outside 10 to 18 falls through as
		// group_owner_invite.
		int type = super.getItemViewType(position);
		String type_f = partner_list.get(position).getNotify_resource_type();
		// A null or non-numeric type string makes Integer.parseInt throw NumberFormatException.
		// Example: "15" becomes 5, group_quit.
		int type_1 = Integer.parseInt(type_f);
		switch (type_1) {
		case 10:
			type = 0;
			break;
		case 11:
			type = 1;
			break;
		case 12:
			type = 2;
			break;
		case 13:
			type = 3;
			break;
		case 14:
			type = 4;
			break;
		case 15:
			type = 5;
			break;
		case 16:
			type = 6;
			break;
		case 17:
			type = 7;
			break;
		case 18:
			type = 8;
			break;

		default:
			break;
		}

		return type;
	}

	@Override
	public int getViewTypeCount() {
		// Must be greater than the largest kind (8), because ListView keeps one recycle pool per
		// kind and indexes it by that value.
		return 9;
	}

	@Override
	public Object getItem(int position) {
		return partner_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Kinds 0, 2, 3 and 4 use ViewHolder01, kinds 1, 5, 6 and 7 use ViewHolder03, and kind 8
		// uses ViewHolder02.
		int type_item = getItemViewType(position);
		final NotifyBean notifyBean = partner_list.get(position);
		ViewHolder01 holder1 = null;
		ViewHolder02 holder2 = null;
		ViewHolder03 holder3 = null;
		// Each case casts the recycled view's tag without a check; this works because ListView
		// only hands back a convertView built for the same view type.
		switch (type_item) {
		case group_owner_invite: {
			if (convertView == null) {
				holder1 = new ViewHolder01(activity);
				convertView = holder1.parent;
				convertView.setTag(holder1);
			}

			else {
				Object object = convertView.getTag();
				holder1 = (ViewHolder01) object;
			}
			invitfillData(notifyBean, type_item, holder1, position);
		}
			break;
		case group_user_invite: {
			if (convertView == null) {
				holder3 = new ViewHolder03(activity);
				convertView = holder3.parent;
				convertView.setTag(holder3);
			}

			else {
				Object object = convertView.getTag();
				holder3 = (ViewHolder03) object;
			}
			creatOrquitfillData(notifyBean, type_item, holder3);
		}

			break;
		case group_apply: {
			if (convertView == null) {
				holder1 = new ViewHolder01(activity);
				convertView = holder1.parent;
				convertView.setTag(holder1);
			}

			else {
				Object object = convertView.getTag();
				holder1 = (ViewHolder01) object;
			}
			invitfillData(notifyBean, type_item, holder1, position);
		}

			break;
		case group_agree_apply: {
			if (convertView == null) {
				holder1 = new ViewHolder01(activity);
				convertView = holder1.parent;
				convertView.setTag(holder1);
			}

			else {
				Object object = convertView.getTag();
				holder1 = (ViewHolder01) object;
			}

			invitfillData(notifyBean, type_item, holder1, position);
		}
			break;
		case group_unagree_apply: {
			if (convertView == null) {
				holder1 = new ViewHolder01(activity);
				convertView = holder1.parent;
				convertView.setTag(holder1);
			}

			else {
				Object object = convertView.getTag();
				holder1 = (ViewHolder01) object;
			}
			invitfillData(notifyBean, type_item, holder1, position);
		}

			break;
		case group_quit: {
			if (convertView == null) {
				holder3 = new ViewHolder03(activity);
				convertView = holder3.parent;
				convertView.setTag(holder3);
			}

			else {
				Object object = convertView.getTag();
				holder3 = (ViewHolder03) object;
			}
			creatOrquitfillData(notifyBean, type_item, holder3);
		}

			break;
		case group_be_quit: {
			if (convertView == null) {
				holder3 = new ViewHolder03(activity);
				convertView = holder3.parent;
				convertView.setTag(holder3);
			}

			else {
				Object object = convertView.getTag();
				holder3 = (ViewHolder03) object;
			}

			creatOrquitfillData(notifyBean, type_item, holder3);
		}

			break;
		case group_create: {
			if (convertView == null) {
				holder3 = new ViewHolder03(activity);
				convertView = holder3.parent;
				convertView.setTag(holder3);
			}

			else {
				Object object = convertView.getTag();
				holder3 = (ViewHolder03) object;
			}

			creatOrquitfillData(notifyBean, type_item, holder3);

		}

			break;
		case group_user_agree_join: {
			if (convertView == null) {
				holder2 = new ViewHolder02(activity);
				convertView = holder2.parent;
				convertView.setTag(holder2);
			}

			else {
				Object object = convertView.getTag();
				holder2 = (ViewHolder02) object;
			}

			agreefillData(notifyBean, type_item, holder2);

		}

			break;
		default:
			break;
		}
		// The row view is returned whether it was newly inflated or reused.
		return convertView;
	}

	/**
	 * 创建 或 踢出 群 填充数据
	 * 
	 * @param notifyBean
	 * @param type_item
	 * @param holder3
	 */
	private void creatOrquitfillData(final NotifyBean notifyBean,
			final int type_item, ViewHolder03 holder3) {

		// With an empty URL the default head image is set directly, which also replaces an image
		// left in a recycled view.
		String from_url = notifyBean.getFrom_url();
		if (!TextUtils.isEmpty(from_url)) {

			ImageLoader.getInstance().displayImage(
					from_url
							+ "?imageView2/0/w/" + displayDens + "/h/"
							+ displayDens + "/format/webp", holder3.iv_icon,
					options, new SimpleImageLoadingListener());
		} else {
			holder3.iv_icon.setImageResource(AppUtil.getHeadImagNomalBig("2"));
		}

		String content = notifyBean.getContent();
		if (!TextUtils.isEmpty(content)) {
			holder3.tv_content.setText(content);

		} else {
			// Setting empty text clears content left over from the row this view showed before.
			holder3.tv_content.setText("");
		}
		// Quit rows hide the action button, create rows show it as "去开启", and user-invite rows
		// show it as "去看看". No other kind reaches this method.
		if (type_item == group_quit || type_item == group_be_quit) {
			holder3.ll_start_firend.setVisibility(View.GONE);

		} else if (type_item == group_create) {
			holder3.ll_start_firend.setVisibility(View.VISIBLE);
			holder3.tv_start_look.setText("去开启");
		} else if (type_item == group_user_invite) {
			holder3.tv_start_look.setText("去看看");
			holder3.ll_start_firend.setVisibility(View.VISIBLE);
		}

		// A new listener is set on every bind, so a recycled view never keeps the previous row's
		// notification.
		holder3.ll_start_firend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (type_item == group_user_invite) {

					// Opens the group home page, passing the notification's resource id as
					// group_id.
					Intent intent = new Intent(activity,
							GroupHomePageActivity.class);
					intent.putExtra("group_id",
							notifyBean.getNotify_resource_id());
					activity.startActivity(intent);
				}

				else {

					// For create rows the button closes the host activity instead.
					activity.finish();
				}

			}
		});

	}

	/**
	 * 同意加入群 填充数据
	 * 
	 * @param notifyBean
	 * @param type
	 * 
	 * @param holder2
	 */

	private void agreefillData(final NotifyBean notifyBean, final int type,
			ViewHolder02 holder2) {
		String from_url = notifyBean.getFrom_url();
		if (!TextUtils.isEmpty(from_url)) {

			ImageLoader.getInstance().displayImage(
					from_url
							+ "?imageView2/0/w/" + displayDens + "/h/"
							+ displayDens + "/format/webp", holder2.iv_icon,
					options, new SimpleImageLoadingListener());
		} else {
			holder2.iv_icon.setImageResource(AppUtil.getHeadImagNomalBig("2"));
		}

		String content = notifyBean.getContent();
		if (!TextUtils.isEmpty(content)) {
			holder2.tv_content.setText(content);

		} else {
			holder2.tv_content.setText("");
		}

		// Rebound on every bind so the chat opens the group of the notification now shown.
		holder2.ll_chat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goRong(notifyBean);
			}
		});

	}

	/**
	 * 跳转到 融云页面
	 */
	protected void goToRongIMGroupChat(NotifyBean notifyBean) {
		// If the IM client is not connected, a toast is shown and no chat is started.
		if (RongIM.getInstance() == null || RongContexts.getInstance() == null
				|| RongIM.getInstance().getRongIMClient() == null) {
			ToastUtils.showToast(activity,
					activity.getResources().getString(R.string.rongim_not_connect));
		} else {
			// A chat is only started when the group id is non-null and the group name is
			// non-empty; otherwise nothing happens.
			if (notifyBean.getNotify_resource_id() != null
					&& !StringUtils.isEmpty(notifyBean
							.getFrom_role_type_content())) {

				RongIM.getInstance().startGroupChat(activity,
						notifyBean.getNotify_resource_id(),
						notifyBean.getFrom_role_type_content());
			}

		}

	}

	/*
	 * 跳转到 融云聊天
	 */
	private void goRong(NotifyBean notifyBean) {
		// Stores id, name and a 40dp portrait URL for the group, using crop mode 1, so the chat
		// screen can show them. insertOrReplace overwrites an existing row for the same key.
		if (RongContexts.getInstance() != null) {
			GroupInfos groupInfos = new GroupInfos();
			groupInfos.setGroupid(notifyBean.getNotify_resource_id());

			groupInfos.setGroupname(notifyBean.getFrom_role_type_content());

			String portrait = notifyBean.getFrom_url() +
					"?imageView2/1/w/" + ActivityUtils.dip2px(activity, 40)
					+ "/h/" + ActivityUtils.dip2px(activity, 40)
					+ "/format/webp";
			groupInfos.setPortrait(portrait);
			mGoupInfosDao.insertOrReplace(groupInfos);
		}

		// Called even when the local cache step was skipped; the connection check there then shows
		// the toast.
		goToRongIMGroupChat(notifyBean);
	}

	/**
	 * 邀请 或 邀请回应 填充数据
	 * 
	 * @param notifyBean
	 * @param type
	 * 
	 * @param holder1
	 */

	private void invitfillData(final NotifyBean notifyBean, final int type,
			final ViewHolder01 holder1, final int position) {

		// Agree and refuse results start in the handled state; other kinds start with the agree
		// and refuse buttons shown.
		if (type == group_unagree_apply || type == group_agree_apply) { // 拒绝 同意
			holder1.ll_agree_refuse.setVisibility(View.GONE);
			holder1.ll_chat_1.setVisibility(View.GONE);

			holder1.ll_handled.setVisibility(View.VISIBLE);
		} else {
			holder1.ll_agree_refuse.setVisibility(View.VISIBLE);
			holder1.ll_chat_1.setVisibility(View.GONE);

			holder1.ll_handled.setVisibility(View.GONE);
		}
		// A stored answer overrides the starting state above, because a recycled row may show a
		// notification the user has already answered.
		Integer answered = answeredMap.get(notifyBean);
		if (answered != null) {
			// Example: an owner invite answered with 1 shows the chat button. The same invite
			// answered with 4, or any group_apply answer, shows the handled panel with "已处理".
			boolean chat = answered == 1 && (type == group_owner_invite || type == group_user_invite);
			holder1.ll_agree_refuse.setVisibility(View.GONE);
			holder1.ll_chat_1.setVisibility(chat ? View.VISIBLE : View.GONE);
			holder1.ll_handled.setVisibility(chat ? View.GONE : View.VISIBLE);
			if (!chat) {
				holder1.tv_text_status.setText("已处理");
			}
		}

		String from_url = notifyBean.getFrom_url();
		if (!TextUtils.isEmpty(from_url)) {

			ImageLoader.getInstance().displayImage(
					from_url
							+ "?imageView2/0/w/" + displayDens + "/h/"
							+ displayDens + "/format/webp", holder1.iv_icon,
					options, new SimpleImageLoadingListener());
		} else {
			holder1.iv_icon.setImageResource(AppUtil.getHeadImagNomalBig("2"));
		}

		String content = notifyBean.getContent();
		if (!TextUtils.isEmpty(content)) {
			holder1.tv_content.setText(content);

		} else {
			holder1.tv_content.setText("");
		}

		// Agree sends agree_type 1 and refuse sends 4; these are the values later stored in
		// answeredMap.
		holder1.ll_agree.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int agree_type = 1;
				requestInvit2agree(notifyBean, type, agree_type, holder1,
						position);

			}
		});
		holder1.ll_refuse.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int agree_type = 4;
				requestInvit2agree(notifyBean, type, agree_type, holder1,
						position);
			}
		});

		holder1.ll_chat_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goRong(notifyBean);

			}
		});

	}

	/**
	 * 邀请请求
	 * 
	 * @param notifyBean
	 * @param type
	 * @param agree_type
	 * @param holder1
	 */
	RequestQueue newRequestQueue;

	protected void requestInvit2agree(final NotifyBean notifyBean,
			final int type, final int agree_type, final ViewHolder01 holder1,
			final int position) {

		// The loading dialog is shown before the request is queued, which blocks repeated taps
		// until a response arrives.
		loadingDialog.show();
		String userSendId = "";
		int apply_type = 0;
		// Invites are answered with apply_type 1 and the notification's user_id as sender. Join
		// requests use apply_type 2 and from_id. Any other kind sends apply_type 0 and an empty
		// sender id.
		if (type == group_owner_invite || type == group_user_invite) { // 邀请
			apply_type = 1;
			userSendId = notifyBean.getUser_id();
		} else if (type == group_apply) { // 申请
			apply_type = 2;
			userSendId = notifyBean.getFrom_id();
		}

		MyRequest<BaseRequestBean> requestHeader = new MyRequest<BaseRequestBean>(
				Request.Method.POST,
				"https://service.example/group/join_group",
				Params.agreeOrRefuseJoin(activity, userSendId,
						notifyBean.getNotify_resource_id(),
						notifyBean.getId(),
						agree_type + "", apply_type
								+ ""), BaseRequestBean.class,
				new Response.Listener<BaseRequestBean>() {
					@Override
					public void onResponse(BaseRequestBean result) {
						// Status 1 means the answer was accepted.
						if (result.getStatus() == 1) {
							loadingDialog.dismiss();
							// The answer is recorded before the redraw, so the rebinding in
							// invitfillData already sees it.
							answeredMap.put(notifyBean, agree_type);
							notifyDataSetChanged();

							// The captured holder is also updated directly to match the recorded
							// answer.
							if (type == group_owner_invite || type == group_user_invite) { // 邀请
								if (agree_type == 1) { // 同意
									holder1.ll_agree_refuse
											.setVisibility(View.GONE);
									holder1.ll_handled
											.setVisibility(View.GONE);
									holder1.ll_chat_1
											.setVisibility(View.VISIBLE);

								} else if (agree_type == 4) {// 拒绝
									holder1.ll_agree_refuse
											.setVisibility(View.GONE);
									holder1.ll_handled
											.setVisibility(View.VISIBLE);
									holder1.tv_text_status.setText("已处理");
									holder1.ll_chat_1
											.setVisibility(View.GONE);
								}

							} else if (type == group_apply) { // 申请
								holder1.ll_agree_refuse
										.setVisibility(View.GONE);
								holder1.ll_handled.setVisibility(View.VISIBLE);
								holder1.tv_text_status.setText("已处理");
								holder1.ll_chat_1.setVisibility(View.GONE);
							}
							ToastCustom toast = ToastCustom.makeText(
									MyApplication.context, 2, null,
									result.getMsg());
							toast.show();

						} else if (result.getStatus() == 201) {// 201 跳转介绍信页面
							loadingDialog.dismiss();
							Intent intent = new Intent(activity,
									FriendApplyMyIntroductionActivity.class);
							intent.putExtra("content", result.getMsg());
							intent.putExtra("notifyBean", notifyBean);
							intent.putExtra("position", position);
							activity.startActivity(intent);
						}

						else {
							loadingDialog.dismiss();
							ToastCustom toast = ToastCustom.makeText(
									MyApplication.context, 1, "失败",
									result.getMsg());
							toast.show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						// Network or parse failures only dismiss the dialog and show a generic
						// message; the row keeps its buttons.
						loadingDialog.dismiss();
						ToastCustom toast = ToastCustom.makeText(
								MyApplication.context, 1, null, "服务器异常，请稍后重试");
						toast.show();

					}
				});
		// The timeout is 120 s with one retry and backoff multiplier 1.0. Volley adds timeout
		// times multiplier on a retry, so the retry waits 240 s.
		requestHeader.setRetryPolicy(new DefaultRetryPolicy(120 * 1000, 1, 1.0f));
		newRequestQueue.add(requestHeader);
	}

	/**
	 * 将条目标记为已处理 并通知信息变更
	 * 
	 * @param view
	 * @param itemIndex
	 */
	public void updateItemView(View view, int itemIndex) {

		// A null view is skipped, and no observers are notified in that case.
		if (view != null) {
			// The view must come from an invite or apply row; any other holder type makes this
			// cast throw ClassCastException.
			ViewHolder01 holder1 = (ViewHolder01) view.getTag();
			holder1.ll_handled = (LinearLayout) view
					.findViewById(R.id.ll_handled);
			holder1.ll_agree_refuse = (LinearLayout) view
					.findViewById(R.id.ll_agree_refuse);

			holder1.ll_handled.setVisibility(View.VISIBLE);
			holder1.ll_agree_refuse.setVisibility(View.GONE);

			// Posts a feed change carrying the current user id and add_pro = true to the
			// application's observers after the row is marked handled.
			InfoChangeObserver.ChangedInfo changInfo = new InfoChangeObserver.ChangedInfo();
			changInfo.put("userId", MyApplication.userId);
			changInfo.put("add_pro", true);
			MyApplication.getInstance().getInfoChangeObserver()
					.notifyChanged(InfoChangeObserver.RegType.feed, changInfo);
		}
	}

	/**
	 * Holds views of the group_invite layout: avatar, content, the agree/refuse pair inside
	 * ll_agree_refuse, the handled panel with its status text, and a chat button.
	 */
	private static class ViewHolder01 {
		private CircleImageView iv_icon;
		private TextView tv_content, tv_text_status;
		private LinearLayout ll_refuse, ll_agree, ll_handled, ll_chat_1,
				ll_agree_refuse;
		View parent;
		Activity context;

		public ViewHolder01(Activity context) {
			super();
			this.context = context;
			// Inflated with a null parent, so any root layout parameters in the XML are not
			// applied.
			View convertView = LayoutInflater.from(context).inflate(
					R.layout.group_invite, null);

			iv_icon = (CircleImageView) convertView.findViewById(R.id.iv_icon);
			tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			tv_text_status = (TextView) convertView
					.findViewById(R.id.tv_text_status);
			ll_refuse = (LinearLayout) convertView.findViewById(R.id.ll_refuse);
			ll_agree = (LinearLayout) convertView.findViewById(R.id.ll_agree);
			ll_handled = (LinearLayout) convertView
					.findViewById(R.id.ll_handled);
			ll_agree_refuse = (LinearLayout) convertView
					.findViewById(R.id.ll_agree_refuse);
			ll_chat_1 = (LinearLayout) convertView.findViewById(R.id.ll_chat_1);

			parent = convertView;
		}

	}

	/**
	 * Holds views of the group_agree layout: avatar, content and a chat button.
	 */
	private static class ViewHolder02 {
		private CircleImageView iv_icon;
		private TextView tv_content;
		private LinearLayout ll_chat;

		View parent;
		Activity context;

		public ViewHolder02(Activity context) {
			super();
			this.context = context;
			View convertView = LayoutInflater.from(context).inflate(
					R.layout.group_agree, null);

			iv_icon = (CircleImageView) convertView.findViewById(R.id.iv_icon);
			tv_content = (TextView) convertView.findViewById(R.id.tv_content);

			ll_chat = (LinearLayout) convertView.findViewById(R.id.ll_chat);

			parent = convertView;
		}

	}

	/**
	 * Holds views of the group_creat_del layout: avatar, content and one labelled action button.
	 */
	private static class ViewHolder03 {
		private CircleImageView iv_icon;
		private TextView tv_content;
		private TextView tv_start_look;
		private LinearLayout ll_start_firend;

		View parent;
		Activity context;

		public ViewHolder03(Activity context) {
			super();
			this.context = context;
			View convertView = LayoutInflater.from(context).inflate(
					R.layout.group_creat_del, null);

			iv_icon = (CircleImageView) convertView.findViewById(R.id.iv_icon);
			tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			tv_start_look = (TextView) convertView
					.findViewById(R.id.tv_start_look);
			ll_start_firend = (LinearLayout) convertView
					.findViewById(R.id.ll_start_firend);

			parent = convertView;
		}

	}

}
