package com.sea_monster.network;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the sea_monster HTTP helper's request runner, which no registry serves: one shared
 * instance that sends requests on background threads.
 */
public class NetworkManager {

	private static final NetworkManager INSTANCE = new NetworkManager();

	private final ExecutorService executor = Executors.newCachedThreadPool();

	public static NetworkManager getInstance() {
		return INSTANCE;
	}

	public void requestAsync(final AbstractHttpRequest<?> request) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				request.perform();
			}
		});
	}
}
