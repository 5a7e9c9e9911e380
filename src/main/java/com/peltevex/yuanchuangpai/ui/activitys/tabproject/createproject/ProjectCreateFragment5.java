/*
 * Collects the last page of a project-creation flow: Android, Apple and web links, each checked
 * against an http/https pattern, plus pictures picked into a three-column grid ahead of the add
 * button. On save, the picture paths are read back from the grid views' tags and the details are
 * cached. Each picture and the chosen logo path are then uploaded to Qiniu, each on its own
 * thread. Every successful upload stores its URL in picURL or logoUrl and calls
 * checkUploadToServer, which posts the whole project as one JSON form field once all expected URLs
 * are present. If nothing needs uploading, saveInfo posts at once, and any failure re-enables the
 * publish button that saveInfo disabled.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabproject.createproject;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.Partners;
import com.peltevex.yuanchuangpai.photo.MultiImageSelectorActivity;
import com.peltevex.yuanchuangpai.qiniu.auth.JSONObjectRet;
import com.peltevex.yuanchuangpai.qiniu.io.IO;
import com.peltevex.yuanchuangpai.qiniu.io.PutExtra;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProjectCreateFragment5 extends ProjectCreateFragment {
	/**
	 * Request code passed to startActivityForResult and matched in onActivityResult to recognise
	 * the picker's result.
	 */
	private static final int REQUEST_IMAGE = 0x02;
	private static final String regx = "^(http|https)://([\\w-]+\\.)+[\\w-]+(/[\\w-./?%&=]*)?$"; // 识别URL 正则表达式
	private GridLayout addPhotoGrid;
	private ImageView addPhoto1, addAndroid, addApple, addWeb;
	/**
	 * Computed in initAddImageViewSize; addImage makes each picture imageWidth on both sides, so
	 * imageHeight only sizes the add button.
	 */
	private int imageWidth, imageHeight;// 用户选取的照片应显示的大小
	File currentPhotoFile;

	/**
	 * Paths returned by the picker; only the first entry is used because the picker is limited to
	 * one image.
	 */
	private ArrayList<String> mSelectPath;
	private View fragment5;
	/**
	 * Cleared in saveInfo and filled from upload threads; checkUploadToServer compares its size
	 * with detailInfo.pic.length to know when every picture is done. Writes hold the list's own
	 * lock.
	 */
	private List<String> picURL = new ArrayList<String>();// 七牛上传的图片返回的URL数组
	/**
	 * Static, so the value is shared by every instance; saveInfo resets it to null before each
	 * upload round, and checkUploadToServer waits for it whenever a logo path is set.
	 */
	private static String logoUrl;// 七牛上传的logo返回的URL
	/**
	 * Set once the final post starts so concurrent upload callbacks cannot send the project twice;
	 * saveInfo and cancelSave reset it.
	 */
	private Boolean uploaded = false;
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// Assigned before super.onCreateView; initView finds every view through fragment5.
		fragment5 = inflater.inflate(R.layout.fragment_createproject5, container, false);
		super.onCreateView(inflater, container, savedInstanceState);
		return fragment5;
	}

	@Override
	public void initView() {
		addAndroid = (ImageView) fragment5.findViewById(R.id.addAndroid);
		addApple = (ImageView) fragment5.findViewById(R.id.addApple);
		addWeb = (ImageView) fragment5.findViewById(R.id.addWeb);
		addPhotoGrid = (GridLayout) fragment5.findViewById(R.id.addPhotoGrid);
		addPhoto1 = (ImageView) fragment5.findViewById(R.id.addPhoto1);
		mSelectPath = new ArrayList<String>();// 保存选择的图片地址
		// Three columns by two rows gives six cells shared by the pictures and the add button,
		// which is why addImage hides the button once the grid is full.
		addPhotoGrid.setColumnCount(3);
		addPhotoGrid.setRowCount(2);
		activity.setRightButtonEnable();// 设置发布按钮显示
		initAddImageViewSize();
	}

	void initAddImageViewSize() {
		// Three equal tiles across the screen after four dp15 gaps. For example a 1080 px display
		// with dp15 = 45 gives (1080 - 180) / 3 = 300, and a height of (int)(300 * 0.618) = 185.
		imageWidth = (ProjectCreateActivity.displayWidth - ProjectCreateActivity.dp15 * 4) / 3;
		imageHeight = (int) (imageWidth * 0.618);
		// Only the add button's existing params are changed; pictures added later get their own
		// params in addImage.
		GridLayout.LayoutParams layoutParams = (GridLayout.LayoutParams) addPhoto1.getLayoutParams();
		layoutParams.width = imageWidth;
		layoutParams.height = imageHeight;
	}

	@Override
	public void initViewListener() {
		// Each link button opens a dialog prefilled with the stored link; on confirm the text is
		// stored and the icon switched only if checkURL accepts it, otherwise a toast is shown and
		// the stored link is kept.
		addAndroid.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final EditText editText = new EditText(getActivity());
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
				builder.setTitle("添加Android链接");
				FrameLayout fl = new FrameLayout(getActivity());
				editText.setText(detailInfo.android_site);
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(ProjectCreateActivity.dp15, ProjectCreateActivity.dp15, ProjectCreateActivity.dp15, ProjectCreateActivity.dp15);
				fl.addView(editText, layoutParams);
				editText.setBackgroundResource(R.drawable.edittext_selector);
				builder.setView(fl);
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String s = editText.getText().toString();
						// Rejected text leaves detailInfo.android_site unchanged even though the
						// dialog closes.
						if(!checkURL(s)){
							Toast.makeText(activity, "Android 链接不合法，请重新输入", Toast.LENGTH_SHORT).show();
						}else{
							detailInfo.android_site = s;
							if (TextUtils.isEmpty(editText.getText())) {
								addAndroid.setImageResource(R.drawable.add_android);
							} else {
								addAndroid.setImageResource(R.drawable.add_android_selected);
							}
						}
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				builder.show();
			}
		});
		// Same flow as the Android dialog, storing into detailInfo.ios_site.
		addApple.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
				builder.setTitle("添加Apple链接");
				FrameLayout fl = new FrameLayout(getActivity());
				final EditText editText = new EditText(getActivity());
				editText.setText(detailInfo.ios_site);
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(ProjectCreateActivity.dp15, ProjectCreateActivity.dp15, ProjectCreateActivity.dp15, ProjectCreateActivity.dp15);
				fl.addView(editText, layoutParams);
				editText.setBackgroundResource(R.drawable.edittext_selector);
				builder.setView(fl);
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String s = editText.getText().toString();
						if(!checkURL(s)){
							Toast.makeText(activity, "Apple 链接不合法，请重新输入", Toast.LENGTH_SHORT).show();
						}else{
							detailInfo.ios_site = s;
							if (TextUtils.isEmpty(editText.getText())) {
								addApple.setImageResource(R.drawable.add_apple);
							} else {
								addApple.setImageResource(R.drawable.add_apple_selected);
							}
						}
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				builder.show();
			}
		});
		// Same flow again, storing into detailInfo.web_site.
		addWeb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
				builder.setTitle("添加Web链接");
				FrameLayout fl = new FrameLayout(getActivity());
				final EditText editText = new EditText(getActivity());
				editText.setText(detailInfo.web_site);
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(ProjectCreateActivity.dp15, ProjectCreateActivity.dp15, ProjectCreateActivity.dp15, ProjectCreateActivity.dp15);
				fl.addView(editText, layoutParams);
				editText.setBackgroundResource(R.drawable.edittext_selector);
				builder.setView(fl);
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String s = editText.getText().toString();
						if(!checkURL(s)){
							Toast.makeText(activity, "Web 链接不合法，请重新输入", Toast.LENGTH_SHORT).show();
						}else{
							detailInfo.web_site = s;
							if (TextUtils.isEmpty(editText.getText())) {
								addWeb.setImageResource(R.drawable.add_web);
							} else {
								addWeb.setImageResource(R.drawable.add_web_selected);
							}
						}
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				builder.show();
			}
		});
		addPhoto1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The previous selection is dropped before each pick; the result comes back
				// through onActivityResult under REQUEST_IMAGE.
				mSelectPath.clear();
				Intent intent = new Intent(getActivity(), MultiImageSelectorActivity.class);
				// 是否显示调用相机拍照
				intent.putExtra("show_camera", true);
				// 最大图片选择数量
				intent.putExtra("max_select_count", 1);
				// 设置模式：单选
				intent.putExtra("select_count_mode", 0);
				// 默认选择
				if (mSelectPath != null && mSelectPath.size() > 0) {
					intent.putExtra("default_list", mSelectPath);
				}
				startActivityForResult(intent, REQUEST_IMAGE);

			}
		});
	}

	@Override
	public void fillData() {
		// Without detailInfo nothing is restored and the icons keep their default images.
		if (detailInfo == null) return;
		if (!TextUtils.isEmpty(detailInfo.android_site)) {
			addAndroid.setImageResource(R.drawable.add_android_selected);
		}
		if (!TextUtils.isEmpty(detailInfo.ios_site)) {
			addApple.setImageResource(R.drawable.add_apple_selected);
		}
		if (!TextUtils.isEmpty(detailInfo.web_site)) {
			addWeb.setImageResource(R.drawable.add_web_selected);
		}
		// Each stored path becomes a Uri for addImage, which uses its string form as both image
		// source and tag, so getPic reads the same strings back on save.
		if (detailInfo.pic != null && detailInfo.pic.length != 0) {// pic数组不为空时
			for (String tmp : detailInfo.pic) {// 填充GridLayout
				Uri uri = Uri.parse(tmp);
				try {
					addImage(uri);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * 获取获得照片
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_IMAGE) {
			if (resultCode == Activity.RESULT_OK) {
				mSelectPath = data.getStringArrayListExtra("select_result");
				detailInfo.image_path = "file://" + mSelectPath.get(0);
				try {
					// addImage shows and tags the image given by this argument.
					addImage(detailInfo.image_path);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 在布局中增加图片视图
	 *
	 * @param result result
	 */
	private void addImage(Object result) throws FileNotFoundException {
		// Nothing is added when the argument is empty. The image shown and its tag come from the
		// argument.
		String path = result == null ? null : result.toString();
		if (TextUtils.isEmpty(path)) return;
		ImageView imageView = new ImageView(getActivity());
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Pictures are square, imageWidth on each side, unlike the add button's 0.618 ratio.
		GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
		layoutParams.width = imageWidth;
		layoutParams.height = imageWidth;
		// The picture is inserted at index childCount - 1, so counts 2 and 5 place it at index 1
		// or 4, the middle column of three, which gets dp15 on both sides to form the gaps; other
		// positions get only a bottom margin.
		if (addPhotoGrid.getChildCount() == 2 || addPhotoGrid.getChildCount() == 5) {
			layoutParams.setMargins(ProjectCreateActivity.dp15, 0, ProjectCreateActivity.dp15, ProjectCreateActivity.dp15);
		} else layoutParams.setMargins(0, 0, 0, ProjectCreateActivity.dp15);
		// With the add button as last child, a count of 6 means five pictures plus the button;
		// this picture takes the sixth cell, so the button is hidden.
		if (addPhotoGrid.getChildCount() == 6) addPhoto1.setVisibility(View.GONE);
		imageView.setLayoutParams(layoutParams);
		imageView.setTag(path);
		ImageLoader.getInstance().displayImage(path, imageView);
		imageView.setOnClickListener(new View.OnClickListener() {
			// Built on the first tap and reused afterwards, one dialog per picture.
			AlertDialog nameDialog;

			@Override
			public void onClick(final View v) {
				if (nameDialog == null) {
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
					builder.setTitle("警告");
					builder.setMessage("是否删除照片");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 删除照片
							addPhotoGrid.removeView(v);
							// Removing a view shifts later pictures back one cell, so
							// middle-column margins are reassigned; the add button shows again
							// because a cell is now free.
							reSetImageMargin();
							addPhoto1.setVisibility(View.VISIBLE);
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
					nameDialog = builder.show();

				} else {
					nameDialog.show();
				}
			}
		});
		addPhotoGrid.addView(imageView, addPhotoGrid.getChildCount() - 1);// 添加到+号前面
	}

	/**
	 * 重新设置添加的图片View的Margin
	 */
	private void reSetImageMargin() {
		// Views created by addImage have no id (View.NO_ID, -1), which separates them from
		// inflated views such as the add button; indexes 1 and 4 get the middle-column margins as
		// in addImage.
		int childCount = addPhotoGrid.getChildCount();
		for (int i = 0; i < childCount; i++) {
			// Every child is cast to ImageView, so the grid must hold only ImageViews.
			ImageView childAt = (ImageView) addPhotoGrid.getChildAt(i);
			System.out.println("循环子视图 序列号" + i + "tag号" + childAt.getTag());
			if (childAt.getId() == -1) {// 是添加的图片
				GridLayout.LayoutParams layoutParams = (GridLayout.LayoutParams) childAt.getLayoutParams();
				if (i == 1 || i == 4) layoutParams.setMargins(ProjectCreateActivity.dp15, 0, ProjectCreateActivity.dp15, ProjectCreateActivity.dp15);
				else layoutParams.setMargins(0, 0, 0, ProjectCreateActivity.dp15);
			}
		}
	}

	/**
	 * detailInfo.pic集成
	 *
	 * @return detailInfo.pic
	 */
	private List<String> getPic() {
		// The picture list is read from the grid in display order instead of a separate list, so
		// deletions are reflected without extra bookkeeping.
		List<String> pic = new ArrayList<String>();
		int childCount = addPhotoGrid.getChildCount();
		for (int i = 0; i < childCount; i++) {
			ImageView childAt = (ImageView) addPhotoGrid.getChildAt(i);
			String tag = (String) childAt.getTag();
			// Only tags passing the Util.isNullStr check are kept; addImage tags every picture,
			// while the add button gets no tag here.
			if (!Util.isNullStr(tag)) pic.add(tag);
		}
		// Also overwrites detailInfo.pic, which saveInfo and uploadToQiNiu then read.
		detailInfo.pic = pic.toArray(new String[0]);
		return pic;
	}


	@Override
	public String saveInfo() {
		// Blocks a second submit. The error listener of saveToServer and uploadFailed enable the
		// button again.
		activity.setRightButtonDisable();
		// Each save starts a new round: earlier URLs, logo and the posted flag are cleared so
		// checkUploadToServer counts only this round's results.
		synchronized (picURL) {
			picURL.clear();
		}
		logoUrl = null;
		uploaded = false;
		List<String> pic = getPic();
		ContentValues details = new ContentValues();
		details.put("android_site", detailInfo.android_site);
		details.put("ios_site", detailInfo.ios_site);
		details.put("web_site", detailInfo.web_site);
		// Adds a comma after every entry, so [a, b] gives "a," then "a,b,"; an empty list gives an
		// empty string. getPicStrings, by contrast, adds no trailing comma.
		String picStr = "";
		for (String tmp : pic) {
			picStr += tmp;
			if (picStr.length() > 0) picStr += ",";
		}
		details.put("pic", picStr);
		// Links and pictures are cached under index_id before any upload starts.
		ProjectCreateActivity.createProject.cacheProjectDetailData(details, detailInfo.index_id);
		// Uploads return at once and finish on background threads; when any start, the final post
		// is left to checkUploadToServer, and only with neither pictures nor a logo path does this
		// method post directly.
		boolean needUpload = true;
		if (detailInfo.pic != null && detailInfo.pic.length > 0) {
			uploadToQiNiu();
			needUpload = false;
		}
		if(!TextUtils.isEmpty(detailInfo.image_path)){
			uploadLogoToServer();
			needUpload = false;
		}
		if(needUpload) {
			saveToServer();
		}
		return null;
	}

	@Override
	public String cancelSave() {
		// Clears the posted flag so a later save round can post again.
		uploaded = false;
		return null;
	}

	@Override
	public void checkNextEnable() {
	}

	/**
	 * Called after each successful upload, possibly from several threads; the method lock
	 * serialises the calls.
	 */
	private synchronized void checkUploadToServer() {
		boolean useImage = true, usePic = true;
		// Pictures are ready when picURL holds one URL per entry of detailInfo.pic, or there are
		// none. With three pictures, two successes give size 2 against length 3 and nothing is
		// sent; the third makes them equal.
		if (detailInfo.pic != null && picURL.size() != detailInfo.pic.length && detailInfo.pic.length != 0) usePic = false;
		// The logo is ready when no image_path is set or logoUrl has been filled.
		if(!TextUtils.isEmpty(detailInfo.image_path) && (TextUtils.isEmpty(detailInfo.image_path) || TextUtils.isEmpty(logoUrl))) useImage = false;
		synchronized (uploaded) {
			// Only the first call that finds both ready posts the project.
			if (!uploaded && useImage & usePic) {
				uploaded = true;
				saveToServer();
			}
		}
	}

	private void saveToServer() {
		Toast.makeText(activity, "上传数据", Toast.LENGTH_SHORT).show();
		JSONObject jsonObject = new JSONObject();
		JSONObject info = new JSONObject();
		JSONObject info_ext = new JSONObject();
		JSONObject info_pic = new JSONObject();
		// info
		if (!TextUtils.isEmpty(logoUrl)) info.put("image_path", logoUrl);
		if (!TextUtils.isEmpty(detailInfo.title)) info.put("title", detailInfo.title);
		info.put("state_id", detailInfo.state_id);//省Id
		info.put("city_id", detailInfo.city_id);//城市
		info.put("industry_type", detailInfo.industry_type); // 行业 分类
		info.put("s_description", detailInfo.s_description);
		// info_ext
		info_ext.put("better_point", detailInfo.better_point);
		info.put("description", detailInfo.description); // 项目描述
		if (!TextUtils.isEmpty(detailInfo.advantage)) info_ext.put("advantage", detailInfo.advantage);
		// The valuation fields are sent only as a complete set of three.
		if (!TextUtils.isEmpty(detailInfo.estimate_type) && !TextUtils.isEmpty(detailInfo.estimate) && !TextUtils.isEmpty(detailInfo.prospect)) {
			// 估值
			info_ext.put("estimate_type", detailInfo.estimate_type);
			info_ext.put("estimate", detailInfo.estimate);
			info_ext.put("prospect", detailInfo.prospect);
		}
		// info
		info.put("total_num", detailInfo.total_num);
		info.put("full_time", detailInfo.full_time);
		// info_ext
		info_ext.put("invest_type", detailInfo.invest_type);
		info.put("progress_type", detailInfo.progress_type);
		info_ext.put("investment", detailInfo.investment);
		info_ext.put("cash_type", detailInfo.cash_type);
		if (!TextUtils.isEmpty(detailInfo.declaration)) info_ext.put("declaration", detailInfo.declaration);

		// getPartnerArray never returns null, so info_partner is always sent, as an empty array
		// when there are no partners.
		if (getPartnerArray(detailInfo.partner) != null) jsonObject.put("info_partner", getPartnerArray(detailInfo.partner));

		info_ext.put("android_site", detailInfo.android_site);
		info_ext.put("ios_site", detailInfo.ios_site);
		info_ext.put("web_site", detailInfo.web_site);
		// info_pic
		if (picURL.size() > 0) {// 对返回的图片数组进行拼接
			info_pic.put("pic_path", getPicStrings(picURL.toArray(new String[0])));
		}
		jsonObject.put("info", info);
		jsonObject.put("info_ext", info_ext);
		jsonObject.put("info_pic", info_pic);
		HashMap<String, String> params = new HashMap<String, String>();
		Log.d("JSONString", jsonObject.toString());
		// The whole JSON document travels as one form field named data.
		params.put("data", jsonObject.toString());
		NormalPostRequest normalPostRequest = new NormalPostRequest(Request.Method.POST, activity.addProjectURL,
				params,
				new Response.Listener<org.json.JSONObject>() {
					@Override
					public void onResponse(org.json.JSONObject response) {
						Toast.makeText(activity, "项目创建成功", Toast.LENGTH_SHORT).show();
						Log.d("ServerJSONObject", response.toString());
						createProject.clearProjectInfo();
						// The host activity may already be gone when the response arrives, hence
						// the null check.
						if(getActivity() != null) getActivity().finish();
					}
				}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Re-enables publish, which saveInfo disabled, so the user can try again.
				activity.setRightButtonEnable();
				Toast.makeText(activity, "项目创建失败", Toast.LENGTH_SHORT).show();
			}
		});
		// Ten-second timeout with zero retries, so a slow server gives one error rather than a
		// second post.
		normalPostRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
		requestQueue.add(normalPostRequest);
	}

	/**
	 * Joins with commas and no trailing comma: [x, y] gives "x,y"; null or empty input gives an
	 * empty string.
	 */
	private String getPicStrings(String[] pic) {
		String picPath = "";
		if (pic == null || pic.length == 0) return picPath;
		for (String tmp : pic) {
			if (!TextUtils.isEmpty(picPath)) picPath += ",";
			picPath += tmp;
		}
		return picPath;
	}

	/**
	 * One JSON object per partner with its partner, job, salary and repay types; null or empty
	 * input yields an empty array.
	 */
	private JSONArray getPartnerArray(Partners[] partners) {
		JSONArray jsonArray = new JSONArray();
		if (partners == null || partners.length == 0) return jsonArray;
		for (Partners tmp : partners) {
			JSONObject info_partner = new JSONObject();
			info_partner.put("partner_type", tmp.partner_type);
			info_partner.put("job_type", tmp.job_type);
			info_partner.put("salary_level", tmp.salary_level);
            info_partner.put("repay_type",tmp.repay_type);
			jsonArray.add(info_partner);
		}
		return jsonArray;
	}

	/**
	 * One thread per picture, each fetching its own token before uploading; results come back
	 * through checkUploadToServer or uploadFailed.
	 */
	private void uploadToQiNiu() {
		Toast.makeText(activity, "上传图片", Toast.LENGTH_SHORT).show();
		String pic[] = detailInfo.pic;
		for (String path : pic) {
			final Uri uri = Uri.parse(path);
			new Thread(new Runnable() {

				@Override
				public void run() {
					//////获取Token//////
					try {
						String retStr = Util.getQiniuToken();
						// Gson maps the token response onto QiNiuToken; data carries the upload
						// token.
						QiNiuToken tokenRet = (new Gson()).fromJson(retStr, QiNiuToken.class);
						// A status other than 1 ends this thread through the catch below,
						// without adding to picURL.
						if (tokenRet.status != 1) throw new RuntimeException();
						//////上传图片//////
						final String key = null;
						final PutExtra extra = new PutExtra();
						extra.params = new HashMap<String, String>();
						extra.params.put("x:a", "head");
						// A null key is passed; the public URL is then built from the hash in the
						// response.
						IO.putFile(getActivity(), tokenRet.data, key, uri, extra, new JSONObjectRet() {

							@Override
							public void onProcess(long current, long total) {
							}

							@Override
							public void onSuccess(org.json.JSONObject resp) {
								String hash = resp.optString("hash", "");
								resp.optString("x:a", "");
								// The address is a fixed host prefix followed by the returned
								// hash; with an empty hash only the prefix remains.
								String redirect = "http://image-bucket.example/" + hash;
								Map<String, String> params = new HashMap<String, String>();
								params.put("info[imagepath]", redirect);
								params.put("info[small_imgpath]", redirect);
								Log.d("qiNiuImageUrl", redirect);
								// Adding and checking under picURL's lock keeps the size read by
								// checkUploadToServer in step with each add.
								synchronized (picURL) {
									picURL.add(redirect);
									checkUploadToServer();
								}
							}

							@Override
							public void onFailure(Exception ex) {
								ex.printStackTrace();
								// A failed picture never adds to picURL, so this round's count
								// cannot reach the picture total; the button comes back through
								// uploadFailed.
								uploadFailed();
							}
						});
					} catch (Exception e) {
						// A failed token fetch, parse or status check ends here.
						uploadFailed();
					}
				}
			}).start();
		}
	}

	/**
	 * Uploads the chosen logo the same way as each picture and stores the resulting URL in
	 * logoUrl.
	 */
	private void uploadLogoToServer() {
		if(TextUtils.isEmpty(detailInfo.image_path)) return;
		Toast.makeText(activity, "上传Logo", Toast.LENGTH_SHORT).show();
		final Uri uri = Uri.parse(detailInfo.image_path);
		new Thread(new Runnable() {

			@Override
			public void run() {
				//////获取Token//////
				try {
					String retStr = Util.getQiniuToken();
					QiNiuToken tokenRet = (new Gson()).fromJson(retStr, QiNiuToken.class);
					if (tokenRet.status != 1) throw new RuntimeException();
					//////上传图片//////
					final String key = null;
					final PutExtra extra = new PutExtra();
					extra.params = new HashMap<String, String>();
					extra.params.put("x:a", "head");
					IO.putFile(getActivity(), tokenRet.data, key, uri, extra, new JSONObjectRet() {

						@Override
						public void onProcess(long current, long total) {
						}

						@Override
						public void onSuccess(org.json.JSONObject resp) {
							String hash = resp.optString("hash", "");
							resp.optString("x:a", "");
							String redirect = "http://image-bucket.example/" + hash;
							Map<String, String> params = new HashMap<String, String>();
							params.put("info[imagepath]", redirect);
							params.put("info[small_imgpath]", redirect);
							Log.d("qiNiuLogoUrl", redirect);
							// Set before checkUploadToServer so its logo test sees the new value.
							logoUrl = redirect;
							checkUploadToServer();
						}

						@Override
						public void onFailure(Exception ex) {
							ex.printStackTrace();
							uploadFailed();
						}
					});
				} catch (Exception e) {
					uploadFailed();
				}
			}
		}).start();
	}

	/**
	 * The catch blocks call this from upload threads, so the button change and toast are posted to
	 * the UI thread.
	 */
	private void uploadFailed() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.setRightButtonEnable();
				Toast.makeText(activity, "图片上传失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public String getTitleName() {
		// Page title for step five of five.
		return "发布项目5/5";
	}

	/**
	 * Compiles regx on every call; matches() requires the whole string, not just a part, to fit.
	 */
	private boolean checkURL(String url){
		Pattern pattern;
		Matcher matcher;
		pattern = Pattern.compile(regx);
		matcher = pattern.matcher(url);
		return matcher.matches();
	}

	/**
	 * Token response read by Gson: status must be 1 for an upload to start, and data is handed to
	 * IO.putFile as the token.
	 */
	private class QiNiuToken {
		public int status;
		public String data;
	}

}
