package com.peltevex.android.custom.view;

/** Tells a screen that an action on one of its items finished, e.g. a project was deleted. */
public interface CallBack {
	void solve(int position);
}
