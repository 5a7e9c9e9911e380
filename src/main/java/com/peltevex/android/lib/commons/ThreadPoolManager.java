package com.peltevex.android.lib.commons;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One shared pool of background threads for image loading and similar work. */
public class ThreadPoolManager {

	private static ThreadPoolManager sInstance;
	private final ExecutorService mPool = Executors.newFixedThreadPool(5);

	/** Returns the shared instance, despite the name. */
	public static synchronized ThreadPoolManager newInstance() {
		if (sInstance == null) {
			sInstance = new ThreadPoolManager();
		}
		return sInstance;
	}

	public void addExecuteTask(Runnable task) {
		mPool.execute(task);
	}
}
