package com.peltevex.yuanchuangpai.support;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Test support: Robolectric's own TabHost shadow keeps tabs in a list and hangs their indicators on the host, not in
 * its TabWidget; these empty shadows let the framework's TabHost and TabSpec run as they are (robolectric.properties names them).
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}
}
