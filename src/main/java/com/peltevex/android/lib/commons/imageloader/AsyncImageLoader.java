/*
 * Loads one image off the calling thread and returns it there: a shared thread-pool worker fetches
 * the bitmap, and a Handler tied to the caller's looper passes it to the callback.
 */
package com.peltevex.android.lib.commons.imageloader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.peltevex.android.lib.commons.ThreadPoolManager;

/**
 * 异步加载图片
 * 
 */
public class AsyncImageLoader {
	/**
	 * 异步加载资源
	 * 
	 * @param callBack
	 */
	public static void loadImageResource(final ImageView view,
			final String url, final LoadImageCallBack callBack) {
		// Built before the task is queued, so the worker always has a target; the no-argument
		// constructor binds it to the calling thread's looper, which must exist.
		final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 100) {
					callBack.updateImageView(view, (Bitmap) msg.obj);
				}
			}
		};
		ThreadPoolManager.newInstance().addExecuteTask(new Runnable() {
			@Override
			public void run() {
				Bitmap b = SyncImageLoader.loadImageResource(url);
				Message msg = mHandler.obtainMessage();
				msg.obj = b;
				msg.what = 100;
				mHandler.sendMessage(msg);
			}
		});
	}

	public interface LoadImageCallBack {
		void updateImageView(ImageView view, Bitmap bitmap);
	}
}
