/*
 * Looks views up by id in either an activity or a view, casting each result to the type the caller
 * assigns.
 */
package com.peltevex.android.lib.commons.view;

import android.app.Activity;
import android.view.View;

/** findViewById without casts, on an activity or inside a view. */
public class ViewFinder {

	private final Activity mActivity;
	private final View mView;

	public ViewFinder(Activity activity) {
		mActivity = activity;
		mView = null;
	}

	public ViewFinder(View view) {
		mActivity = null;
		mView = view;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T find(int id) {
		// A wrong type fails with ClassCastException at the caller.
		return (T) (mActivity != null ? mActivity.findViewById(id) : mView.findViewById(id));
	}
}
