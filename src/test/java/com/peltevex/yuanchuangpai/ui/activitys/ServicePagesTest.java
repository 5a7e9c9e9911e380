package com.peltevex.yuanchuangpai.ui.activitys;

import static com.peltevex.yuanchuangpai.support.Screens.awaitStarted;
import static com.peltevex.yuanchuangpai.support.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.support.StandIn;
import com.peltevex.yuanchuangpai.ui.activitys.home.FeedDetailNewActivity;
import com.peltevex.yuanchuangpai.ui.activitys.tabpartner.PartnerDetailActivity;
import com.peltevex.yuanchuangpai.ui.activitys.tabproject.ProjectDetailNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class ServicePagesTest {

	/** A service page from the Me tab: its title and page, and its bridge opening a post, a project, a user or an expert. */
	@Test
	public void servicePageBridgeOpensWhatItNames() throws Exception {
		StandIn.server();
		MyServerActivity page = open(MyServerActivity.class, new Intent().putExtra("url",
				"http://q.platform.example/lightPartner/toLightPartner").putExtra("title", "星桥轻合伙人申请"));
		assertEquals("星桥轻合伙人申请", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
		WebView web = (WebView) page.findViewById(R.id.webview);
		assertEquals("http://q.platform.example/lightPartner/toLightPartner", shadowOf(web).getLastLoadedUrl());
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
