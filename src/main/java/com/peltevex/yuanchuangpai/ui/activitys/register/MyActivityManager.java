package com.peltevex.yuanchuangpai.ui.activitys.register;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the screens of a sign-up or log-in flow so that the flow can close them all at once when
 * it ends.
 */
public class MyActivityManager {

	private static MyActivityManager instance;

	private final List<Activity> activities = new ArrayList<Activity>();

	public static synchronized MyActivityManager getInstance() {
		if (instance == null) {
			instance = new MyActivityManager();
		}
		return instance;
	}

	public void pushOneActivity(Activity activity) {
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	/** Finishes every kept screen and forgets them. */
	public void finishAllActivity() {
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}
