package com.peltevex.yuanchuangpai.ui.activitys;

import static com.peltevex.yuanchuangpai.support.Screens.awaitStarted;
import static com.peltevex.yuanchuangpai.support.Screens.follow;
import static com.peltevex.yuanchuangpai.support.Screens.logInNewUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.support.StandIn;
import com.peltevex.yuanchuangpai.ui.activitys.home.FeedDetailNewActivity;
import com.peltevex.yuanchuangpai.ui.activitys.tabpartner.PartnerDetailActivity;
import com.peltevex.yuanchuangpai.ui.activitys.tabproject.ProjectDetailNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class ServicePagesTest {

	/** The startup services page from the Me tab: its title and page, and its bridge opening a post, a project, a user or an expert. */
	@Test
	public void servicePageBridgeOpensWhatItNames() throws Exception {
		logInNewUser("小陈");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		((TabWidget) home.findViewById(android.R.id.tabs)).getChildTabViewAt(4).performClick();
		StandIn.await(() -> home.findViewById(R.id.myinfo_server_layout) != null);
		home.findViewById(R.id.myinfo_server_layout).performClick();
		MyServerActivity page = follow(MyServerActivity.class);
		assertEquals("创业服务", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(View.VISIBLE, page.findViewById(R.id.rl_title_web).getVisibility());
		WebView web = (WebView) page.findViewById(R.id.webview);
		assertEquals(MyServerActivity.CHUANGYE_SERVER_URL, shadowOf(web).getLastLoadedUrl());
		Object bridge = shadowOf(web).getJavascriptInterface("server");
		Method open = bridge.getClass().getMethod("getFeedDetail", String.class, String.class);
		open.setAccessible(true);

		open.invoke(bridge, "41", "4");
		assertEquals("41", awaitStarted(FeedDetailNewActivity.class).getStringExtra("feed_id"));
		open.invoke(bridge, "42", "5");
		assertEquals("42", awaitStarted(ProjectDetailNewActivity.class).getStringExtra("projectid"));
		open.invoke(bridge, "43", "6");
		assertEquals("43", awaitStarted(PartnerDetailActivity.class).getStringExtra("user_id"));
		open.invoke(bridge, "44", "7");
		assertEquals("44", awaitStarted(ExpertDetailActivity.class).getStringExtra("seaid"));

		Method close = bridge.getClass().getMethod("clickOnAndroid");
		close.setAccessible(true);
		close.invoke(bridge);
		assertTrue(page.isFinishing());
	}
}
