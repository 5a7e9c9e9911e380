package com.peltevex.yuanchuangpai.ui.anim;

import android.view.animation.Animation;

/**
 * AnimationListener with empty callbacks; subclasses override the ones they need.
 */
public class BaseAnimationListener implements Animation.AnimationListener {

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
