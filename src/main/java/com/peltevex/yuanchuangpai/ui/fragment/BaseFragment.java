/*
 * Serves as a base for fragments with a shared title bar. onCreateView gets the content view from
 * the subclass through initContentView, then looks up the title bar views by id and wires their
 * buttons to onClick, and finally calls the initTitle hook. One Serializable, mFragmentData,
 * survives recreation: onSaveInstanceState stores it under TAG, and init reads it back from saved
 * state or from arguments set by putSerializable. loadImageResource decodes bitmaps on a thread
 * pool, hands them back through a Handler, and keeps soft references that onDestroy recycles.
 */
package com.peltevex.yuanchuangpai.ui.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.peltevex.android.lib.commons.BitmapUtils;
import com.peltevex.android.lib.commons.ThreadPoolManager;
import com.peltevex.android.lib.commons.imageloader.SyncImageLoader;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.ui.views.RequestLoading;

import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseFragment extends Fragment implements
		View.OnClickListener {
	/** 标题栏左边按钮 */
	protected Button mTitleLeftBtn;
	/** 标题栏中间文本 */
	protected TextView mTitleTextView;
	/** 标题栏右边按钮 */
	protected TextView mTitleRightBtn;
	/** 标题栏左边图片按钮 */
	protected ImageButton mTitleLeftImageBtn;
	/** 标题栏左边图标 */
	protected TextView mTitleLeftIcon;
	/** 标题栏右边图片按钮 */
	protected ImageButton mTitleRightImageBtn;
	/** 标题栏中间图标 */
	protected ImageView mTitleIcon;
	/** 标题加载进度条 */
	protected ProgressBar mTitleRightProbar;
	/**
	 * Outer layout of the title-bar page, found by id; null when the subclass layout lacks it.
	 */
	protected LinearLayout ll_main_max;
	/** 请求网络网络异常等引导遮罩层 */
	protected RequestLoading mRequestLoading;

	/**
	 * Soft references to bitmaps delivered by loadImageResource, created on first use and recycled
	 * in onDestroy.
	 */
	private List<SoftReference<Bitmap>> mImageCache;
	/** 这个可以是List或String以及其他需要保存的 */
	protected Serializable mFragmentData;
	/** 该界面的标识 */
	private String TAG = BaseFragment.class.getSimpleName();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The content view must exist before the title views can be looked up in it, and initTitle
		// runs last so subclasses can use those fields.
		View view = initContentView(inflater, container, savedInstanceState);

		initTileView(view);
		initTitle();

		return view;
	}

	protected void initTitle() {

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private void initTileView(View parent) {
		// Each lookup returns null when the subclass layout lacks that id. Only the four buttons
		// are null-checked here, so subclasses must check the other fields before use.
		ll_main_max = (LinearLayout) parent
				.findViewById(R.id.ll_main_max);

		mTitleLeftBtn = (Button) parent.findViewById(R.id.title_left_btn);
		mTitleTextView = (TextView) parent.findViewById(R.id.title_text);
		mTitleRightBtn = (TextView) parent.findViewById(R.id.title_right_btn);
		mTitleLeftImageBtn = (ImageButton) parent
				.findViewById(R.id.title_left_image_btn);
		mTitleLeftIcon = (TextView) parent.findViewById(R.id.title_left_icon);
		mTitleRightImageBtn = (ImageButton) parent
				.findViewById(R.id.title_right_image_btn);
		mTitleIcon = (ImageView) parent.findViewById(R.id.title_icon);
		mTitleRightProbar = (ProgressBar) parent
				.findViewById(R.id.title_right_probar);

		if (mTitleLeftBtn != null) {
			mTitleLeftBtn.setOnClickListener(this);
			// The left text button always reads "返回".
			mTitleLeftBtn.setText("返回");
		}
		if (mTitleRightBtn != null) {
			mTitleRightBtn.setOnClickListener(this);
		}
		if (mTitleLeftImageBtn != null) {
			mTitleLeftImageBtn.setOnClickListener(this);
		}
		if (mTitleRightImageBtn != null) {
			mTitleRightImageBtn.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the default case exists, so clicks on the title buttons do nothing unless a
		// subclass overrides this.
		switch (v.getId()) {
		default:
			break;
		}
	}

	public void goBack() {
		// Pops the top back-stack entry at once when one exists; otherwise closes the whole
		// activity.
		if (getFragmentManager().getBackStackEntryCount() > 0) {
			getFragmentManager().popBackStackImmediate();
		} else {
			getActivity().finish();
		}
	}

	/** 回收过程判断是否有序列化数据需要保存 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// When no data was saved, nothing is written and init falls back to the arguments.
		if (mFragmentData != null) {
			outState.putSerializable(TAG, mFragmentData);
		}
	}

	/**
	 * 恢复时如果有序列化数据将取出
	 * 
	 * @param savedInstanceState
	 */
	protected void init(Bundle savedInstanceState) {
		// Saved state wins over arguments. Both are read under TAG, so the key must match the one
		// used when the data was stored.
		if (savedInstanceState != null
				&& savedInstanceState.getSerializable(TAG) != null) {
			mFragmentData = savedInstanceState.getSerializable(TAG);
		} else if (getArguments() != null
				&& getArguments().getSerializable(TAG) != null) {
			mFragmentData = getArguments().getSerializable(TAG);
		}
	}

	/**
	 * 设置需要保存的序列化数据
	 * 
	 * @param data
	 *            对象
	 */
	protected void saveData(Serializable data) {
		mFragmentData = data;
	}

	/**
	 * @param strings
	 *            字符串
	 * @return true 输入不为空
	 */
	protected boolean chickStrings(String... strings) {
		// With no arguments the loop does not run and the result is true; chickStrings("a", "  ")
		// returns false because the second string trims to length 0.
		for (String str : strings) {
			if (str == null || str.trim().length() < 1) {
				return false;
			}
		}
		return true;
	}

	/**
	 * @param views
	 *            关闭view所在界面的软件盘
	 */
	protected void closeSoftKeyboard(View... views) {
		// Does nothing while the fragment is detached. Each view must be non-null because its
		// window token is read.
		if (getActivity() != null) {
			InputMethodManager mgr = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			for (View view : views) {
				mgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}
	}

	protected void putSerializable(String tag, Serializable serializable) {
		Bundle bundle = new Bundle();
		// TAG is replaced, so onSaveInstanceState and init use this key for this instance from
		// here on.
		TAG = tag;
		bundle.putSerializable(tag, serializable);
		setArguments(bundle);
	}

	@Override
	public void onDestroy() {
		// Only bitmaps whose soft references are still alive and not yet recycled are removed and
		// recycled; cleared entries are left in the list.
		if (mImageCache != null && mImageCache.size() > 0) {
			for (Iterator<SoftReference<Bitmap>> iterator = mImageCache
					.iterator(); iterator.hasNext();) {
				SoftReference<Bitmap> b = iterator.next();
				if (b != null && b.get() != null && !b.get().isRecycled()) {
					// The entry is removed through the iterator, then recycled, so the list never
					// holds a recycled bitmap during iteration.
					iterator.remove();
					b.get().recycle();
				}
			}
		}
		super.onDestroy();
	}

	public interface LoadImageCallBack {
		public abstract void updateImageView(ImageView imageView, Bitmap bitmap);
	}

	/**
	 * 在线程池中加载图片，按需缩放后以SoftReference缓存并回调
	 * 
	 * @param view
	 * @param url
	 * @param callBack
	 * @param width
	 * @param height
	 */
	public void loadImageResource(final ImageView view, final String url,
			final LoadImageCallBack callBack, final int width, final int height) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		// The no-argument Handler binds to the calling thread's Looper, so this method must be
		// called from a looper thread such as the main thread; the callback then runs on that
		// thread.
		final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// What 100 marks a loaded bitmap; the message keeps a strong reference, so b.get()
				// below still returns it.
				if (msg.what == 100) {
					SoftReference<Bitmap> b = new SoftReference<Bitmap>(
							(Bitmap) msg.obj);
					if (mImageCache == null) {
						mImageCache = new ArrayList<SoftReference<Bitmap>>();
					}
					mImageCache.add(b);
					callBack.updateImageView(view, b.get());
				}
			}
		};
		ThreadPoolManager.newInstance().addExecuteTask(new Runnable() {
			@Override
			public void run() {
				// A null result sends no message, so the callback is never called when loading
				// fails.
				Bitmap b = SyncImageLoader.loadImageResource(url);

				if (b != null) {
					Bitmap image = b;
					// Scaling happens when either dimension is non-zero; width and height both 0
					// keep the bitmap at its decoded size.
					if (width != 0 || height != 0) {
						image = BitmapUtils.zoomImage(b, width, height);
					}
					Message msg = mHandler.obtainMessage();
					msg.obj = image;
					msg.what = 100;
					mHandler.sendMessage(msg);
				}
			}
		});
	}

	/**
	 * @param inflater
	 * @param container
	 *            view's root parent
	 * @param savedInstanceState
	 * @return view 实现子类可用自己的方式来实现
	 */
	protected abstract View initContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState);
}
