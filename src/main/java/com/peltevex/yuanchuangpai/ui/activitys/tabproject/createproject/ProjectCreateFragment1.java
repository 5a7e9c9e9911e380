/*
 * Step one of five in project creation: it collects a cover image, name, region, industry,
 * highlight and short description into the activity's shared ProjectDetailInfo. Every edit writes
 * straight into detailInfo and calls checkNextEnable, which posts a PageEnableFlag on EventBus.
 * The highlight and description are edited on separate sub-fragments that are posted on EventBus,
 * and their results come back through onEvent(JSONObject). saveInfo validates the fields in a
 * fixed order, caches them through createProject, then reloads the shared record.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabproject.createproject;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.peltevex.android.lib.commons.DeviceInfoUtils;
import com.peltevex.android.lib.commons.view.ViewFinder;
import com.peltevex.android.lib.commons.view.citypick.CityPicker;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.CityInfo;
import com.peltevex.yuanchuangpai.photo.MultiImageSelectorActivity;
import com.peltevex.yuanchuangpai.utils.ReadFromLocalUtils;
import com.ypy.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;

public class ProjectCreateFragment1 extends ProjectCreateFragment {

	protected EditText name;

	private View nameLayout;
	protected TextView projectClass;
	protected View classLayout;
	protected View advantageLayout;
	protected TextView advantage;
	protected View preLayout;
	protected TextView pre;
	protected TextView address;
	private View addressLayout;
	private View root;

	File currentPhotoFile;

	/**
	 * Paths returned by the image selector; sent back as default_list so the previous pick shows
	 * as selected.
	 */
	private ArrayList<String> mSelectPath;
	private static final int REQUEST_IMAGE = 2;
	private DisplayImageOptions options;
	private ImageView picPath;
	private PopupWindow pop;
	private CityPicker citypicker;
	private RelativeLayout rl_selected;
	private int dp15;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Must be inflated before super.onCreateView, which runs initView and calls
		// root.findViewById; the other order would throw a NullPointerException.
		root = inflater.inflate(R.layout.fragment_createproject1, container,
				false);

		// Registered here so onEvent receives sub-page results; paired with unregister in
		// onDestroyView.
		EventBus.getDefault().register(this);

		// The base returns null, so its result is ignored and root is returned instead.
		super.onCreateView(inflater, container, savedInstanceState);

		// Shows the head drawable while loading, for an empty URI or on failure, draws with corner
		// radius 10, and caches in memory and on disc.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.head)
				.showImageForEmptyUri(R.drawable.head)
				.showImageOnFail(R.drawable.head).resetViewBeforeLoading(true)
				.cacheInMemory(true).cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(10))
				.considerExifParams(true).build();
		return root;
	}

	@Override
	public void initView() {
		dp15 = Util.dip2px(getActivity(), 15.0F);
		advantageLayout = root.findViewById(R.id.advantageLayout);

		picPath = (ImageView) root.findViewById(R.id.pic_path);
		name = (EditText) root.findViewById(R.id.name);
		address = (TextView) root.findViewById(R.id.address);
		addressLayout = root.findViewById(R.id.addressLayout);
		advantage = (TextView) root.findViewById(R.id.advantage);
		projectClass = (TextView) root.findViewById(R.id.projectClass);
		pre = (TextView) root.findViewById(R.id.pre);
		preLayout = root.findViewById(R.id.preLayout);
		classLayout = root.findViewById(R.id.classLayout);
		nameLayout = root.findViewById(R.id.nameLayout);
		rl_selected = (RelativeLayout) root.findViewById(R.id.rl_selected);

		// The popup is built here so pop already exists before the address click listener can show
		// it.
		filterPop();
	}

	@Override
	public void initViewListener() {

		// Each listener is guarded so a layout lacking that view is skipped instead of crashing.
		if (picPath != null) {
			picPath.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					super.onClick(v);
					if (mSelectPath == null) mSelectPath = new ArrayList<String>();
					Intent intent = new Intent(getActivity(),
							MultiImageSelectorActivity.class);
					// 是否显示拍摄图片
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
				}
			});
		}
		if (name != null) {
			name.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// detailInfo is non-null by now: fillData either creates it or sets the text
					// from an existing one, and either step precedes user typing.
					detailInfo.title = name.getText().toString();
					checkNextEnable();
				}
			});
		}
		if (addressLayout != null) {
			addressLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					super.onClick(v);
					DeviceInfoUtils.closeSoftKeyboard(getActivity(), name);
					// Shows the full-screen city picker centred over rl_selected, 10 px down.
					pop.showAtLocation(rl_selected, Gravity.CENTER, 0, 10);
				}
			});
		}
		if (classLayout != null) {
			classLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					DeviceInfoUtils.closeSoftKeyboard(getActivity(), name);
					AlertDialog.Builder builder = new AlertDialog.Builder(
							getActivity(), AlertDialog.THEME_HOLO_LIGHT);
					builder.setTitle("选择项目方向");
					// The picked index is stored as a string and later shown from industryList, so
					// the two lists must line up by index; picking item 3 stores "2" and displays
					// industryList.get(2).
					builder.setItems(ProjectCreateActivity.caseTypeDict,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									detailInfo.industry_type = String
											.valueOf(which);
									projectClass
											.setText(ProjectCreateActivity.industryList
													.get(which));
									checkNextEnable();
								}
							});

					builder.show();
				}
			});
		}
		if (preLayout != null) {
			preLayout.setOnClickListener(new OnClickListener() {
				// One fragment and one bundle per listener: each click overwrites CONTENTTEXT with
				// the current description and re-sends the same instance.
				ProjectCreateFragment1_2 fragment = new ProjectCreateFragment1_2();
				public final Bundle bundle = new Bundle();
				{
					// "s_description" matches the key onEvent reads back from the incoming
					// JSONObject.
					bundle.putCharSequence("TEXTFIELD", "s_description");
					bundle.putCharSequence("TITLENAME", "项目简述");
					bundle.putCharSequence("HINT", "请用一句话介绍您的项目是做什么的");
				}

				@Override
				public void onClick(View view) {
					DeviceInfoUtils.closeSoftKeyboard(getActivity(), name);
					bundle.putCharSequence("CONTENTTEXT",
							detailInfo == null ? null
									: detailInfo.s_description);
					fragment.setArguments(bundle);
					// The editor is handed off through EventBus, not through a fragment
					// transaction here.
					EventBus.getDefault().post(fragment);
				}
			});
		}
		if (advantageLayout != null) {
			advantageLayout.setOnClickListener(new OnClickListener() {
				// Posted with no arguments; the highlight text comes back through onEvent under
				// "better_point".
				ProjectCreateFragment1_1 fragment1_1 = new ProjectCreateFragment1_1();
				@Override
				public void onClick(View view) {
					DeviceInfoUtils.closeSoftKeyboard(getActivity(), name);
					EventBus.getDefault().post(fragment1_1);
				}
			});
		}
	}

	/**
	 * Builds the city-picker popup. The background drawable is set so that outside touches can
	 * dismiss it, and focusable lets the picker take input.
	 */
	private void filterPop() {
		View filterView = View.inflate(getActivity(),
				R.layout.view_pop_userinfo, null);
		ViewFinder filterFinder = new ViewFinder(filterView);
		pop = new PopupWindow(getActivity());
		pop.setAnimationStyle(R.style.PopupAnimation);
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.MATCH_PARENT);
		pop.setContentView(filterView);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);

		citypicker = (CityPicker) filterFinder.find(R.id.citypicker);

		// A tap on the dimmed area or on cancel closes the popup without changing detailInfo.
		filterFinder.find(R.id.view).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});

		filterFinder.find(R.id.iv_cancel).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						pop.dismiss();
					}
				});

		filterFinder.find(R.id.iv_ok).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no area picked, OK just closes the popup and leaves earlier values.
				// Otherwise the city name is resolved to a local CityInfo, whose ids are stored as
				// strings.
				if (!TextUtils.isEmpty(citypicker.getDetailArea())) {
					CityInfo addressCity = ReadFromLocalUtils.getCity(
							getActivity(), citypicker.getDetailCity());
					detailInfo.city_id = addressCity.getId() + "";
					detailInfo.state_id = addressCity.getState_code() + "";
					CityUtil.init(getActivity());
					detailInfo.place_str = citypicker.getDetailArea();
					address.setText(citypicker.getDetailArea());
					checkNextEnable();
				}
				pop.dismiss();
			}
		});
	};

	@Override
	public void fillData() {
		// On the first visit, a blank record is created and handed to the activity so later pages
		// share it.
		if (detailInfo == null) {
			detailInfo = new ProjectDetailInfo();
			activity.setDetailInfo(detailInfo);
		} else {
			if (!TextUtils.isEmpty(detailInfo.image_path)) {
				ImageLoader.getInstance().displayImage(detailInfo.image_path,
						picPath, options);
				picPath.setTag(detailInfo.image_path);
			}
			name.setText(detailInfo.title);
			address.setText(detailInfo.place_str);
			if (!TextUtils.isEmpty(detailInfo.industry_type)) {
				// Inverse of the dialog: the stored index string is parsed back to pick the label.
				projectClass.setText(ProjectCreateActivity.industryList
						.get(Integer.parseInt(detailInfo.industry_type)));
			}
			advantage.setText(detailInfo.better_point);
			pre.setText(detailInfo.s_description);
			// Recomputed because the restored fields may already satisfy all requirements.
			checkNextEnable();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("TTT", "onActivityResultonActivityResult " + requestCode
				+ "   resultCode " + resultCode);
		if (requestCode == REQUEST_IMAGE && resultCode == Activity.RESULT_OK) {
			mSelectPath = data.getStringArrayListExtra("select_result");
			detailInfo.image_path = "file://" + mSelectPath.get(0);
			ImageLoader.getInstance().displayImage(
					"file://" + mSelectPath.get(0), picPath, options);
		}
	}

	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	@Override
	public String saveInfo() {
		String msg = null;
		// Checks run in order and the first failure's message is returned; null means the data was
		// saved. A one-character title such as "A" passes the empty check but fails the length
		// check.
		if (detailInfo.title == null || TextUtils.isEmpty(detailInfo.title)) {
			msg = "项目名称没有填写,请填写";
		} else if (detailInfo.title.length() < 2) {
			msg = "项目名称至少两个字,请填写";
		} else if (TextUtils.isEmpty(detailInfo.state_id)
				|| TextUtils.isEmpty(detailInfo.city_id)) {
			msg = "项目地区没有选择,请选择";
		} else if (TextUtils.isEmpty(detailInfo.industry_type)) {
			msg = "项目方向没有选择,请选择";
		} else if (TextUtils.isEmpty(detailInfo.better_point)) {
			msg = "项目亮点没有填写,请填写";
		} else if (TextUtils.isEmpty(detailInfo.s_description)) {
			msg = "项目简述没有填写,请填写";
		} else {
			// Only reached when every check passes, so all validated fields are non-empty when
			// cached.
			ContentValues values = new ContentValues();
			values.put("image_path", detailInfo.image_path);
			values.put("title", detailInfo.title);
			values.put("state_id", detailInfo.state_id);
			values.put("city_id", detailInfo.city_id);
			values.put("place_str", detailInfo.place_str);
			values.put("industry_type", detailInfo.industry_type);
			values.put("better_point", detailInfo.better_point);
			values.put("s_description", detailInfo.s_description);
			ProjectDetailInfo detailInfo1 = detailInfo;
			// index_id is passed when the record has one, otherwise null.
			if (detailInfo1 == null || detailInfo1.index_id == null)
				ProjectCreateActivity.createProject.cacheProjectDetailData(
						values, null);
			else
				ProjectCreateActivity.createProject.cacheProjectDetailData(
						values, detailInfo.index_id);
			// The shared record is replaced by whatever getFirst returns for the current user, and
			// the activity is updated to match.
			detailInfo = ProjectCreateActivity.createProject
					.getFirst(MyApplication.userId);
			activity.setDetailInfo(detailInfo);
			// The sended flag makes sure the record is posted on EventBus only the first time a
			// save succeeds.
			if (!activity.sended) {
				EventBus.getDefault().post(detailInfo);
				activity.sended = true;
			}
		}
		return msg;
	}

	@Override
	public String cancelSave() {
		return "项目还没有完成发布,确定要放弃编辑吗?";
	}

	/**
	 * Either key may be absent; an empty value leaves the earlier text and field untouched.
	 */
	public void onEvent(JSONObject value) {
		String better_point = value.getString("better_point");
		String s_description = value.getString("s_description");
		if (!TextUtils.isEmpty(better_point)) {
			detailInfo.better_point = better_point;
			advantage.setText(better_point);
		}
		if (!TextUtils.isEmpty(s_description)) {
			detailInfo.s_description = s_description;
			pre.setText(s_description);
		}
	}

	@Override
	public String getTitleName() {
		return "发布项目1/5";
	};

	/**
	 * 改变下一页能否跳转的状态
	 */
	@Override
	public void checkNextEnable() {
		// Any exception, for example a null activity, is logged and swallowed, so no flag is
		// posted for that call.
		try {
			Log.i("TTT",
					"activity " + activity + "     getActivity() "
							+ getActivity());
			// Reuses the stored flag for page FIRST, or creates an inner-class instance bound to
			// the activity.
			ProjectCreateActivity.PageEnableFlag pe = activity.pageFlag
					.get(ProjectCreateActivity.NextPage.FIRST);
			// Unlike saveInfo, this does not check city_id or title length, so Next can be enabled
			// while saving still fails, for example with a one-character name.
			boolean flag = !TextUtils.isEmpty(name.getText())
					&& !TextUtils.isEmpty(detailInfo.state_id)
					&& !TextUtils.isEmpty(detailInfo.industry_type)
					&& !TextUtils.isEmpty(detailInfo.better_point)
					&& !TextUtils.isEmpty(detailInfo.s_description);

			if (pe == null) {
				pe = activity.new PageEnableFlag();
			}
			pe.page = ProjectCreateActivity.NextPage.FIRST;
			pe.enableFlag = flag;
			EventBus.getDefault().post(pe);
		} catch (Exception e) {
			Log.i("TTT", "checkNextEnable  " + e.toString());
			e.printStackTrace();
		}
	}
}
