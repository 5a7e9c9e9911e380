/*
 * Abstract base for the pages of the project-creation flow hosted by ProjectCreateActivity. It
 * caches the host when the fragment is attached. When the view is created, it copies the host's
 * shared ProjectDetailInfo, CreateProject and RequestQueue into fields, then calls initView,
 * initViewListener and fillData in that order. Subclasses supply those three hooks plus validation
 * (saveInfo), next-button state (checkNextEnable) and a discard prompt (cancelSave).
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabproject.createproject;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.android.volley.RequestQueue;

import java.io.File;

public abstract class ProjectCreateFragment extends Fragment {
	public static final String titleName = "子页面";

	public static final int SELECT_PHOTO = 1;
	public static final int TAKE_PHOTO = 2;
	// 资金单位
	public static String[] CASH_TYPE = new String[] { "万/人民币", "万/美金" };

	public static final File PHOTO_DIR = new File(Environment
			.getExternalStorageDirectory() + "/DCIM/Camera");

	String[] headOption = new String[] { "拍  照", "从相册选择" };

	protected ProjectCreateActivity activity;
	protected ProjectDetailInfo detailInfo;
	protected CreateProject createProject;

	protected RequestQueue requestQueue;

	public String getTitleName() {
		return titleName;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host is any other activity, so these pages
		// only work inside ProjectCreateActivity.
		this.activity = (ProjectCreateActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// If the host was never attached, the shared fields stay null and subclasses must cope
		// with that.
		if (activity != null) {
			detailInfo = activity.getDetailInfo();
			createProject = activity.getCreateProject();
			requestQueue = activity.getRequestQueue();
		}
		// Views are looked up first, listeners attached next and data filled last, because both
		// later steps touch the views.
		initView();
		initViewListener();
		fillData();
		// Fragment's default implementation returns null, so a subclass must inflate and return
		// its own view.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	public abstract void initView();

	public abstract void initViewListener();

	public abstract void fillData();

	/**
	 * 保存页面数据
	 * 
	 * @return 保存错误时提示信息
	 */
	public abstract String saveInfo();

	public abstract void checkNextEnable();

	/**
	 * Returns the text of the confirmation shown before discarding edits.
	 */
	public abstract String cancelSave();

	/**
	 * Hides the keyboard for taps on anything but an EditText; subclass listeners keep this only
	 * if they call super.onClick.
	 */
	public class OnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (!(v instanceof EditText)) {
				((ProjectCreateActivity) getActivity()).hideKeyBoard(v);
			}
		}
	}

	public interface FragmentChangedListener {
		void onChangedListener(ProjectCreateFragment f);
	}
}
