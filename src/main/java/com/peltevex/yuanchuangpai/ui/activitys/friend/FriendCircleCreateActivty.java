/*
 * Runs a screen that either opens a new friend circle for a project or edits an existing group's
 * profile, depending on the "edittype" extra. onCreate reads the "mypro", "edittype" and "Data"
 * extras, builds the views for the chosen mode and prefills them from whichever of the project or
 * group data is present. Tapping the icon opens an image picker. The chosen file is shown at once,
 * then uploaded by first fetching an upload token and then sending the compressed bitmap, and on
 * success picUrl is replaced with the stored image's address. Save and start both validate the
 * form, which also caches the entered name and description, show the shared progress overlay and
 * POST an update or a create request. Every async callback hides that overlay on its own path.
 */
package com.peltevex.yuanchuangpai.ui.activitys.friend;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.http.LoadControler;
import com.android.http.RequestManager;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.peltevex.android.lib.commons.FileUtils;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.android.lib.network.MyRequest;
import com.peltevex.android.lib.network.NetUtils;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.BaseRequestBean;
import com.peltevex.yuanchuangpai.beans.CreateGroupResult;
import com.peltevex.yuanchuangpai.beans.GroupHomePageBean;
import com.peltevex.yuanchuangpai.beans.QiNiuToken;
import com.peltevex.yuanchuangpai.param.Params;
import com.peltevex.yuanchuangpai.photo.MultiImageSelectorActivity;
import com.peltevex.yuanchuangpai.ui.activitys.tabproject.createproject.ProjectDetailInfo;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;
import com.peltevex.yuanchuangpai.utils.ImageUtils;
import com.peltevex.yuanchuangpai.utils.InfoChangeObserver;
import com.peltevex.yuanchuangpai.utils.Log4YCP;
import com.peltevex.yuanchuangpai.utils.RegisterUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class FriendCircleCreateActivty extends FragmentActivity implements
		View.OnClickListener {

	String TAG = "FriendCircleCreateActivty";
	/**
	 * Same object as this, kept so that anonymous listeners can use it as a Context.
	 */
	FriendCircleCreateActivty mContext;

	private RelativeLayout title_left_layout;
	private ImageButton title_left_image_btn;

	private ImageView iv_project_icon;// 项目icon
	private TextView tv_default_name;
	private LinearLayout ll_ivint;
	private EditText name_txt;// 创友圈名称
	private EditText description_text;// 创友圈描述
	private TextView invite;// 是否允许批量邀请文字
	private LinearLayout ll_startgroup;// 开启创友圈button
	/**
	 * Starts at 200 but is replaced in onCreate by the pixel size of 60 dp; it then sets the width
	 * and height requested in thumbnail URLs.
	 */
	private int displayDens = 200;
	private Button title_right_btn;

	/**
	 * Request code that ties the picker launched in onClick to the result handled in
	 * onActivityResult.
	 */
	private static final int REQUEST_IMAGE = 2;
	private ArrayList<String> mSelectPath;

	private RequestQueue newRequestQueue;
	private DisplayImageOptions options;

	/**
	 * picUrl starts as the project's or group's existing image and is overwritten after a
	 * successful upload; iSCanGo requires it and both requests send it as the logo.
	 */
	private String imagePath, picUrl;

	private FrameLayout fl_progressbar;
	// 是否允许批量邀请，默认为1允许
	int mInvert = 1;

	/**
	 * Handle for the token request, so onError can cancel it.
	 */
	private LoadControler conteControler;// 上传

	/**
	 * Filled only by iSCanGo, which must run before either request method reads them.
	 */
	private String poj_name, description;

	private ProjectDetailInfo myproBean;// 传入的项目信息
	/**
	 * 1 selects group-profile editing; any other value, including the default -1 when the extra is
	 * missing, selects creation.
	 */
	private int edittype;// 判断是编辑群资料还是开启创友圈
	private GroupHomePageBean.Data mData;

	@Override
	protected void onCreate(@Nullable Bundle arg0) {
		super.onCreate(arg0);
		mContext = this;
		// A per-screen queue that is separate from the RequestManager used for the token fetch;
		// onDestroy stops it.
		newRequestQueue = Volley.newRequestQueue(mContext);
		setContentView(R.layout.create_friendcricle);
		// 把这个界面加入到activtys里统一管理
		MyApplication.activitys.add(mContext);
		myproBean = (ProjectDetailInfo) getIntent().getSerializableExtra(
				"mypro");
		edittype = getIntent().getIntExtra("edittype", -1);
		mData= (GroupHomePageBean.Data) getIntent().getSerializableExtra("Data");
		displayDens = ActivityUtils.dip2px(mContext, 60);
		// Shared by every icon display on this screen: a loading, empty or failed image falls back
		// to project_load, and images are stretched exactly and drawn with rounded corners of
		// radius 20.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.project_load)
				.showImageForEmptyUri(R.drawable.project_load)
				.showImageOnFail(R.drawable.project_load)
				.resetViewBeforeLoading(true)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new RoundedBitmapDisplayer(20))
				.considerExifParams(true).build();
		// initView must come before initData and viewonClick, because both use the views it looks
		// up.
		initView();
		initData();
		viewonClick();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.activitys.remove(mContext);
		// Stops the queue's dispatchers so queued create or update requests are not processed
		// after the screen is gone.
		newRequestQueue.stop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_IMAGE) {
			if (resultCode == RESULT_OK) {
				tv_default_name.setVisibility(View.GONE);
				// Assumes that on RESULT_OK the picker returns an Intent whose list has at least
				// one path; only the first path is used, matching max_select_count 1.
				mSelectPath = data
						.getStringArrayListExtra("select_result");
				imagePath = mSelectPath.get(0);
				ImageLoader.getInstance().displayImage(
						"file://" + mSelectPath.get(0),
						iv_project_icon, options);
				// With no network the preview still changes but nothing is uploaded, so picUrl
				// keeps its earlier value and iSCanGo validates against that.
				if (NetUtils.isNetworkAvailable(getApplicationContext())) {
					fl_progressbar.setVisibility(View.VISIBLE);

					upLoadHeader(imagePath);
				}
			}
		}
	}

	private void initView() {
		View view_title = findViewById(R.id.group_title);
		TextView title_text = (TextView) view_title
				.findViewById(R.id.title_text);
		title_left_image_btn = (ImageButton) view_title
				.findViewById(R.id.title_left_image_btn);
		title_left_layout = (RelativeLayout) view_title
				.findViewById(R.id.title_left_layout);
		title_right_btn = (Button) view_title
				.findViewById(R.id.title_right_btn);

		iv_project_icon = (ImageView) findViewById(R.id.iv_project_icon);// 项目icon
		tv_default_name = (TextView) findViewById(R.id.tv_default_name);
		ll_ivint = (LinearLayout) findViewById(R.id.ll_ivint);// 项目icon的linearlayout
		fl_progressbar = (FrameLayout) findViewById(R.id.fl_progressbar);
		fl_progressbar.setVisibility(View.GONE);

		name_txt = (EditText) findViewById(R.id.name_txt);// 创友圈名称
		description_text = (EditText) findViewById(R.id.description_text);// 描述
		invite = (TextView) findViewById(R.id.invite);// 批量邀请
		View view_backgroup = findViewById(R.id.view_backgroup);

		ll_startgroup = (LinearLayout) findViewById(R.id.ll_startgroup);// 开启创友圈

		mSelectPath = new ArrayList<String>();

		// Edit mode shows the save button, hides the start button and makes the icon row
		// INVISIBLE, so it keeps its space; create mode does the reverse.
		if (edittype == 1) {// 群资料编辑
			title_right_btn.setVisibility(View.VISIBLE);
			title_right_btn.setText("保存");
			ll_startgroup.setVisibility(View.GONE);
			ll_ivint.setVisibility(View.INVISIBLE);
			title_text.setText("群资料编辑");
			view_backgroup.setVisibility(View.VISIBLE);
		} else {
			title_text.setText("开启创友圈");
			title_right_btn.setVisibility(View.GONE);
			view_backgroup.setVisibility(View.GONE);
			ll_ivint.setVisibility(View.VISIBLE);
			ll_startgroup.setVisibility(View.VISIBLE);// 开启创友圈
		}
		// The save button's listener is set here, not in viewonClick, but it is set in both modes.
		title_right_btn.setOnClickListener(this);
	}

	private void initData() {
		// Project data takes priority: group data is read only when no project was passed.
		if (myproBean != null) {// 当我们点击进入传过来的数据不为空时显示初始数据
			String title = myproBean.getTitle();
			if (!TextUtils.isEmpty(title)) {
				// The trimmed project title gets the 创友圈 suffix, so " Alpha " becomes "Alpha创友圈".
				name_txt.setText(title.trim() + "创友圈");
			}
			String description = myproBean.getS_description();
			if (!TextUtils.isEmpty(description)) {
				description_text.setText(description.trim());
			}
			picUrl = myproBean.getImage_path();
			if (!TextUtils.isEmpty(picUrl)) {
				tv_default_name.setVisibility(View.GONE);
				// The image service is asked for a square webp thumbnail; with displayDens 120 the
				// URL gains "?imageView2/0/w/120/h/120/format/webp".
				ImageLoader.getInstance().displayImage(
						picUrl + "?imageView2/0/w/" + displayDens + "/h/"
								+ displayDens + "/format/webp", iv_project_icon,
						options);
			} else {
				tv_default_name.setVisibility(View.VISIBLE);
				iv_project_icon.setImageResource(R.drawable.icon_project_defaut);
				if (!TextUtils.isEmpty(title)) {
					// The placeholder shows the first character of the untrimmed title, e.g.
					// "Alpha" shows "A".
					tv_default_name.setText(title.substring(0, 1));
				}
			}
		
		}else if(mData!=null){
			String title =mData.getGroup_name();
			if (!TextUtils.isEmpty(title)) {
				// Unlike the project path, the group name is shown without a suffix.
				name_txt.setText(title.trim());
			}
			String description = mData.getDescription();
			if (!TextUtils.isEmpty(description)) {
				description_text.setText(description.trim());
			}
			picUrl = mData.getGroup_logo();
			if (!TextUtils.isEmpty(picUrl)) {
				tv_default_name.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage(
						picUrl + "?imageView2/0/w/" + displayDens + "/h/"
								+ displayDens + "/format/webp", iv_project_icon,
						options);
			} else {
				tv_default_name.setVisibility(View.VISIBLE);
				iv_project_icon.setImageResource(R.drawable.icon_project_defaut);
				if (!TextUtils.isEmpty(title)) {
					tv_default_name.setText(title.substring(0, 1));
				}
			}
		}
	}

	private void viewonClick() {
		invite.setOnClickListener(this);
		ll_startgroup.setOnClickListener(this);
		title_left_layout.setOnClickListener(this);
		title_left_image_btn.setOnClickListener(this);
		iv_project_icon.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_image_btn:
		case R.id.title_left_layout:
			finish();
			break;
		case R.id.iv_project_icon:
			// The list is emptied first, so the following size check is false and no default_list
			// is sent.
			mSelectPath.clear();
			Intent intent = new Intent(FriendCircleCreateActivty.this,
					MultiImageSelectorActivity.class);
			// 是否显示相机
			intent.putExtra("show_camera", true);
			// 最大可选择图片数量
			intent.putExtra("max_select_count", 1);
			// 选择模式
			intent.putExtra("select_count_mode", 0);
			// 默认选择
			if (mSelectPath != null && mSelectPath.size() > 0) {
				intent.putExtra("default_list", mSelectPath);
			}
			startActivityForResult(intent, REQUEST_IMAGE);
			break;
		case R.id.invite:
			// Toggles mInvert between 1 and 0, and the checkbox icon with it; create requests send
			// it as the string "1" or "0".
			if (mInvert == 1) {
				// 不允许邀请
				Drawable drawable = getResources().getDrawable(
						R.drawable.iconfont_duigou);
				// setCompoundDrawables draws nothing without bounds, so they are set to the
				// drawable's minimum size first.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				invite.setCompoundDrawables(drawable, null, null, null);
				mInvert = 0;
			} else if (mInvert == 0) {
				// 允许邀请
				Drawable drawable = getResources().getDrawable(
						R.drawable.iconfont_duigou_3);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				invite.setCompoundDrawables(drawable, null, null, null);
				mInvert = 1;
			}
			break;
		case R.id.title_right_btn:// 保存按钮
			
			// iSCanGo also stores poj_name and description, which requestEditCircleInfo reads.
			if (iSCanGo()) {
				
				fl_progressbar.setVisibility(View.VISIBLE);
				requestEditCircleInfo();

			}
			break;
		case R.id.ll_startgroup:
			if (iSCanGo()) {
				Log4YCP.i(TAG, "ture");
				fl_progressbar.setVisibility(View.VISIBLE);
				requestCreateGroup();
			}
			break;
		default:
			break;
		}

	}

	// 上传图片到七牛
	private void upLoadHeader(final String filepath) {
		String url = "https://api.app.example/app_api/get_qiniu_token";
		// Step one of the upload: fetch a token, then in onSuccess push the image bytes to storage
		// with it.
		conteControler = RequestManager.getInstance().get(url,
				new RequestManager.RequestListener() {

					@Override
					public void onSuccess(String reponse, String obj, int type) {
						QiNiuToken token = JSON.parseObject(reponse,
								QiNiuToken.class);
						// Uploading goes ahead only with status "1" and a non-empty token.
						// Anything else hides the overlay.
						if (token != null && token.getStatus() != null
								&& "1".equals(token.getStatus())) {
							if (!TextUtils.isEmpty(token.getData())) {

								// 将位图压缩成byte[]
								byte[] imageByte = RegisterUtils
										.Bitmap2Bytes(ImageUtils
												.getSmallBitmap(filepath));
								String key = FileUtils.getRandomFileName();// 初始化key值
								UploadManager uploadManager = new UploadManager();
								// The object key is "user_image_" plus a random name, and the same
								// suffix builds picUrl below, so the URL sent to the server names
								// the uploaded object.
								uploadManager.put(imageByte, "user_image_"
										+ key, token.getData(),
										new UpCompletionHandler() {
											@Override
											public void complete(String key1,
													ResponseInfo info,
													JSONObject res) {
												if (info.isOK()) {
													ToastCustom
															.makeText(
																	getApplicationContext(),
																	2,
																	null,
																	"图片上传成功")
															.show();
													// Uses the outer key, not key1 returned by the
													// callback, to build the address.
													picUrl = "http://upload.storage.example/user_image_"
															+ key;
												} else {
													ToastCustom
															.makeText(
																	getApplicationContext(),
																	2,
																	null,
																	"图片上传失败")
															.show();
												}
												// The overlay is hidden on both upload outcomes,
												// once the toast is shown.
												fl_progressbar.setVisibility(View.GONE);
											}
										}, null);

							} else {
								fl_progressbar.setVisibility(View.GONE);
							}
						} else {
							fl_progressbar.setVisibility(View.GONE);
						}
					}

					@Override
					public void onRequest() {

					}

					@Override
					public void onError(String error, String obj, int type) {
						Log.d("BBB", "取消上传照片");
						fl_progressbar.setVisibility(View.GONE);
						if (conteControler != null) {
							// Cancels the token request whose handle was stored when it was
							// started.
							conteControler.cancel();
						}

					}

				}, 1);
	}

	/*
	 * 判断各项参数是否都填好
	 */
	private boolean iSCanGo() {
		// Fields are checked in order (name, description, logo), and only the first missing one is
		// reported. isEmpty does not trim, so a name of only spaces passes.
		boolean isok = false;
		poj_name = name_txt.getText().toString();
		description = description_text.getText().toString();
		if (TextUtils.isEmpty(poj_name)) {
			ToastCustom.makeText(FriendCircleCreateActivty.this, 2, null, "群名字不能为空").show();
		} else if (TextUtils.isEmpty(description)) {
			ToastCustom.makeText(FriendCircleCreateActivty.this, 2, null, "群描述不能为空").show();
		} else if (TextUtils.isEmpty(picUrl)) {
			ToastCustom.makeText(FriendCircleCreateActivty.this, 2, null, "请上传群logo图片").show();
		} else {
			isok = true;
		}
		return isok;

	}

	// 激活创友圈请求结果
	private void requestCreateGroup() {
		// The create request is sent only when a project was passed in, and its id becomes the
		// group's project.
		if (myproBean != null) {
			MyRequest<CreateGroupResult> requestHeader = new MyRequest<CreateGroupResult>(
					Method.POST, "https://service.app.example/group/create_group",
					Params.creatgroup(mContext, mInvert + "",
							myproBean.getId(), poj_name, description, picUrl),
					CreateGroupResult.class,
					new Response.Listener<CreateGroupResult>() {
						@Override
						public void onResponse(CreateGroupResult result) {
							// Status -103 shows the server message with toast style 2, other
							// non-success statuses use style 1, and 1 is success.
							if (result.getStatus() == -103) {
								fl_progressbar.setVisibility(View.GONE);
								ToastCustom.makeText(MyApplication.context, 2,
										null, result.getMsg()).show();
							} else if (result.getStatus() == 1) {
								fl_progressbar.setVisibility(View.GONE);

								CreateGroupResult.CreatGroup data = result
										.getData();
								Intent intent = new Intent(mContext,
										FriendCircleCreatSucessActivity.class);
								// The success screen receives the new group's data and the project
								// id.
								intent.putExtra("bean", data);
								intent.putExtra("projectId", myproBean.getId());
								startActivity(intent);

								// 通知feed信息变更
								InfoChangeObserver.ChangedInfo changInfo = new InfoChangeObserver.ChangedInfo();
								// Tells feed listeners that this user added a project, so they can
								// refresh, before this screen closes.
								changInfo.put("userId", MyApplication.userId);
								changInfo.put("add_pro", true);
								MyApplication.getInstance()
										.getInfoChangeObserver()
										.notifyChanged(InfoChangeObserver.RegType.feed, changInfo);

								finish();
							} else {
								fl_progressbar.setVisibility(View.GONE);
								ToastCustom.makeText(MyApplication.context, 1,
										null, result.getMsg()).show();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError volleyError) {
							fl_progressbar.setVisibility(View.GONE);
							ToastCustom.makeText(MyApplication.context, 1,
									null, "服务器异常，请稍后重试").show();
						}
					});
			// Timeout of 120000 ms with one retry. Volley grows the timeout by timeout times the
			// multiplier, so with a multiplier of 1 the retry waits up to 240000 ms.
			requestHeader.setRetryPolicy(new DefaultRetryPolicy(2 * 60 * 1000,
					1, 1));
			newRequestQueue.add(requestHeader);
		}

	}
	//编辑群资料
	private void requestEditCircleInfo(){
			// The update is sent only with existing group data, whose id names the group; it uses
			// Volley's default retry policy.
			if (mData != null) {
				MyRequest<BaseRequestBean> requestHeader = new MyRequest<BaseRequestBean>(
						Method.POST, "https://service.app.example/group/update_group",
						Params.updategroup(mContext, mData.getId(), poj_name,
								picUrl, description), BaseRequestBean.class,
						new Response.Listener<BaseRequestBean>() {
							@Override
							public void onResponse(BaseRequestBean result) {
								// On success the screen closes after the toast; on any other
								// status it stays open with the server message, so the user can
								// retry.
								if (result.getStatus() == 1) {
									fl_progressbar.setVisibility(View.GONE);
									ToastCustom.makeText(MyApplication.context,
											0, "成功", "资料编辑成功").show();
									finish();
								} else {
									fl_progressbar.setVisibility(View.GONE);
									ToastCustom.makeText(MyApplication.context,
											1, "保存失败", result.getMsg()).show();
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError volleyError) {
								fl_progressbar.setVisibility(View.GONE);
								ToastCustom.makeText(MyApplication.context, 1,
										null, "服务器异常，请稍后重试").show();
							}
						});
				newRequestQueue.add(requestHeader);
			}
	}
}
