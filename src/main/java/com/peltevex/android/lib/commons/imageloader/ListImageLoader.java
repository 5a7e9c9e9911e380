/*
 * Loads images for list rows, keeping one cache block per row position. loadImage only records a
 * url and view for a position. Downloads start when continueLoading walks the visible window,
 * which the scroll listener or changeDisplayPosition sets, and only while fewer than three are
 * counted as pending. Each download runs on the shared thread pool, and its result is posted to
 * mHandler, so loadImageDone runs on the thread that created the loader. Once twenty blocks exist,
 * the idle block farthest outside the window is reused.
 */
package com.peltevex.android.lib.commons.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.peltevex.android.lib.commons.ThreadPoolManager;

/**
 * list控件的图片加载器
 * 
 */
public class ListImageLoader {
	private static final String TAG = "ListImageLoader";
	/** 最大缓存数 */
	private final int MAX_CASH_COUNT = 20;
	/** 请求容错 */
	private final int REQUEST_HIGH = 3;
	/** 消息队列 */
	private Handler mHandler = new Handler();
	/** 请求计数 */
	private int mPendingRequest;
	/** 按位置索引的图片缓存 */
	private SparseArray<ImageBlock> mBitmapBuffer = new SparseArray<ListImageLoader.ImageBlock>();
	/** 当前显示开始位置 */
	private int mStartPos = -1;
	/** 当前显示结束位置 */
	private int mEndPos = -1;
	/** 是否加载图片 */
	private boolean mIsloadImage = true;

	/**
	 * 监听listview滚动并加载可见位置的图片
	 * 
	 * @param context
	 * @param absListView
	 */
	public ListImageLoader(Context context, final AbsListView absListView) {
		if (absListView != null) {
			absListView.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view,
						int scrollState) {
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					int startPos = absListView.getFirstVisiblePosition();
					int endPos = absListView.getLastVisiblePosition();
					changeDisplayPosition(startPos, endPos);
				}
			});
		}
	}

	/**
	 * Without a list view nothing sets the window, so no image loads until the owner calls
	 * changeDisplayPosition.
	 */
	public ListImageLoader(Context context) {
	}

	/**
	 * 设置图片地址
	 * 
	 * @param url
	 * @param iv
	 * @param pos
	 */
	public void loadImage(String url, ImageView iv, int pos,
			ImageLoadingListener imageLoadingListener) {
		// An empty url or a null view makes the call a silent no-op, with no listener callback.
		if (!TextUtils.isEmpty(url) && iv != null) {
			iv.setImageBitmap(null);
			// The tag is later compared with the block's url in loadImageDone, so a late download
			// for an earlier url on a recycled view is dropped.
			iv.setTag(url);
			if (imageLoadingListener != null) {
				imageLoadingListener.onLoadingStarted(url, iv);
			}
			ImageBlock ib = mBitmapBuffer.get(pos);
			// A block whose url matches keeps its bitmap, and startloadingImage can then show it
			// without a download.
			if (ib != null && !url.equals(ib.imageUrl)) {
				// A block holding another url is replaced rather than reused.
				ib = null;
			}
			if (ib == null) {
				ib = getEmptyBlock();
				ib.position = pos;
				mBitmapBuffer.put(pos, ib);
			}
			// Resetting isCompleted lets a cached bitmap be shown again. Nothing is fetched here;
			// the block waits until continueLoading reaches its position.
			ib.isCompleted = false;
			ib.imageUrl = url;
			ib.imageView = iv;
			ib.imageLoadingListener = imageLoadingListener;
		}
	}

	/** 触摸listview滚动 */
	public void changeDisplayPosition(int startPos, int endPos) {
		// 判断位置是否变化
		if (mIsloadImage && endPos >= 0 && endPos >= startPos
				&& (startPos != mStartPos || endPos != mEndPos)) {
			// A repeated window such as 3..7 is ignored, and so is a report with endPos -1. While
			// loading is off, the window is not even recorded.
			mStartPos = startPos;
			mEndPos = endPos;
			continueLoading();
		}
	}

	/**
	 * 清空缓存并重新加载图片
	 */
	public void reloadingImage() {
		mIsloadImage = true;
		int n = mBitmapBuffer.size();
		for (int i = 0; i < n; i++) {
			ImageBlock b = mBitmapBuffer.valueAt(i);
			b.imageView.setImageBitmap(null);
			// invalidate clears isRequestLoading, so a download still in flight later finds its
			// block gone and does not decrement the counter that is reset below.
			b.invalidate();
		}
		mBitmapBuffer.clear();
		mPendingRequest = 0;
		continueLoading();
	}

	/**
	 * 清除缓存
	 * 
	 * @param isContinueLoadImage
	 *            是否继续加载图片
	 */
	public void clearCache(boolean isContinueLoadImage) {
		mIsloadImage = isContinueLoadImage;
		int n = mBitmapBuffer.size();
		for (int i = 0; i < n; i++) {
			ImageBlock b = mBitmapBuffer.valueAt(i);
			b.imageView.setImageBitmap(null);
			b.invalidate();
		}
		mBitmapBuffer.clear();
		mPendingRequest = 0;
		// Resetting the window to -1 makes the next changeDisplayPosition count as a change. With
		// false, every later scroll is ignored until reloadingImage switches loading back on.
		mStartPos = -1;
		mEndPos = -1;
	}

	/** 清除缓存 */
	public void clearCache() {
		clearCache(false);
	}

	/** 请求当前图片及后续所有图片 */
	private void continueLoading() {
		if (mIsloadImage && mPendingRequest <= REQUEST_HIGH) {
			// Example: window 10..15, one pending, rows 10 and 11 uncached. Both start downloads,
			// the count reaches three, and the loop breaks at 11. Rows 12..15 wait until a
			// finished download calls continueLoading again.
			for (int i = mStartPos; i <= mEndPos; i++) {
				if (checkDownLoadInPosition(i)) {
					break;
				}
			}
		}
	}

	/** 加载指定position */
	private boolean checkDownLoadInPosition(int nRequestPos) {
		// An unset window (-1) ends the walk at once.
		if (nRequestPos < 0 || mPendingRequest >= REQUEST_HIGH) {
			return true;
		}
		ImageBlock ib = mBitmapBuffer.get(nRequestPos);
		if (ib != null) {
			// Blocks that are already loading or done ignore this call. A cached bitmap is shown
			// without touching the counter.
			ib.startloadingImage();
		}
		return mPendingRequest >= REQUEST_HIGH;
	}

	/** 获取未请求时缓存项 */
	private ImageBlock getEmptyBlock() {
		ImageBlock ib = null;
		// Example: window 10..14 with idle keys 2, 8 and 25 gives distances 8, 2 and 11, so key 25
		// is reused. Blocks inside the window or still downloading are never picked. If none
		// qualifies, bestKey stays -1 and a new block grows the cache past twenty.
		if (mBitmapBuffer.size() >= MAX_CASH_COUNT) {
			int maxDis = -1;
			int bestKey = -1;
			int nSize = mBitmapBuffer.size();
			for (int i = 0; i < nSize; i++) {
				int cashKey = mBitmapBuffer.keyAt(i);
				ImageBlock b = mBitmapBuffer.get(cashKey);
				if (!b.isRequestLoading) {
					int distance = -1;
					if (cashKey < mStartPos) {
						distance = mStartPos - cashKey;
					} else if (cashKey > mEndPos) {
						distance = cashKey - mEndPos;
					} else {
						continue;
					}
					if (distance > maxDis) {
						maxDis = distance;
						bestKey = cashKey;
					}
				}
			}
			Log.i(TAG, "getEmptyBlock bestKey=" + bestKey + "|start="
					+ mStartPos + "|end=" + mEndPos);
			ib = mBitmapBuffer.get(bestKey);
			if (ib == null) {
				// 没有可复用的缓存项
				return new ImageBlock();
			}
			mBitmapBuffer.remove(bestKey);
			// Recycles the evicted bitmap and clears its flags; the caller then assigns the new
			// position.
			ib.invalidate();
		} else {
			ib = new ImageBlock();
		}
		return ib;
	}

	/** 图片缓存项 */
	private class ImageBlock {
		/** 位置 */
		private int position;
		/** 是否请求中 */
		private boolean isRequestLoading = false;
		/** 完成 */
		private boolean isCompleted = false;
		/** 图片 */
		private ImageView imageView;
		/** 图片url */
		private String imageUrl;
		/** 图片 */
		private Bitmap ImageBitmap;
		/** imageLoadingListener */
		private ImageLoadingListener imageLoadingListener;

		public ImageBlock() {
		}

		/** 开放加载图片接口 */
		public void startloadingImage() {
			if (isRequestLoading || isCompleted) {
				return;
			}
			if (ImageBitmap != null && !ImageBitmap.isRecycled()) {
				if (imageLoadingListener != null) {
					imageLoadingListener.onLoadingComplete(imageUrl, imageView,
							ImageBitmap);
				} else {
					// Without a listener the bitmap goes straight to the view. With one, the
					// listener must display it itself.
					imageView.setImageBitmap(ImageBitmap);
				}
				isCompleted = true;
			} else {
				ThreadPoolManager.newInstance().addExecuteTask(new Runnable() {
					@Override
					public void run() {
						final Bitmap bitmap = SyncImageLoader
								.loadImageResource(imageUrl, false, -1,
										1024 * 300);
						// Posting back keeps every cache, counter and view change on the handler's
						// thread.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								loadImageDone(bitmap);
							}
						});
					}
				});
				isRequestLoading = true;
				mPendingRequest++;
			}
		}

		/** 加载图片结束 */
		private void loadImageDone(Bitmap bitmap) {
			// If the block was evicted or replaced during the download, its bitmap is recycled and
			// only the pending count drops, unless the cache was cleared meanwhile.
			ImageBlock ib = mBitmapBuffer.get(position);
			if (ib != null && ib == this) {
				String tag = imageView.getTag().toString();
				if (tag != null && tag.equals(imageUrl)) {
					ImageBitmap = bitmap;
					// A current block that has scrolled out of the window keeps the bitmap but
					// stays incomplete. When it is visible again, startloadingImage shows the
					// cached copy.
					if (ib.position >= mStartPos && ib.position <= mEndPos) {
						// A null bitmap is reported only through the listener; without one the
						// view stays blank. Because isCompleted is still set, no retry happens
						// until loadImage runs again.
						if (bitmap == null) {
							if (imageLoadingListener != null) {
								imageLoadingListener.onLoadingFailed(imageUrl,
										imageView, "image loading failed");
							}
						} else if (imageLoadingListener != null) {
							imageLoadingListener.onLoadingComplete(imageUrl,
									imageView, bitmap);
						} else {
							imageView.setImageBitmap(bitmap);
						}
						isCompleted = true;
					}
				} else {
					if (bitmap != null) {
						bitmap.recycle();
					}
				}
				isRequestLoading = false;
				mPendingRequest--;
				// The freed slot is refilled at once from the current window.
				continueLoading();
			} else {
				if (bitmap != null) {
					bitmap.recycle();
				}
				if (isRequestLoading) {
					mPendingRequest--;
				}
				continueLoading();
			}
		}

		public void recycle() {
			if (ImageBitmap != null) {
				ImageBitmap.recycle();
				ImageBitmap = null;
			}
		}

		/**
		 * After this, startloadingImage downloads again because the bitmap is gone.
		 */
		public void invalidate() {
			isRequestLoading = false;
			isCompleted = false;
			if (ImageBitmap != null) {
				ImageBitmap.recycle();
				ImageBitmap = null;
			}
		}
	}

	/**
	 * onLoadingFailed and onLoadingComplete fire only while the row is inside the visible window.
	 */
	public interface ImageLoadingListener {
		/**
		 * Is called when image loading task was started
		 * 
		 * @param imageUri
		 *            Loading image URI
		 * @param view
		 *            View for image
		 */
		void onLoadingStarted(String imageUri, ImageView view);

		/**
		 * Is called when an error was occurred during image loading
		 * 
		 * @param imageUri
		 *            Loading image URI
		 * @param view
		 *            View for image
		 * @param failReason
		 *            description of the fail cause
		 */
		void onLoadingFailed(String imageUri, ImageView view,
				String failReason);

		/**
		 * Is called when image is loaded successfully (and displayed in View if
		 * View is specified)
		 * 
		 * @param imageUri
		 *            Loaded image URI
		 * @param view
		 *            View for image
		 * @param loadedImage
		 *            Bitmap of loaded and decoded image
		 */
		void onLoadingComplete(String imageUri, ImageView view,
				Bitmap loadedImage);

	}
}
