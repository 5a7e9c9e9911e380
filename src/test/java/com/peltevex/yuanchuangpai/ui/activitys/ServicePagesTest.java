/*
 * Robolectric test of the startup services web page, opened from the fifth tab of the home screen.
 * It checks the page's title and the URL the WebView loaded, then downloads that same URL to get
 * the HTML. For each link type it finds the link's id in the HTML and calls the JavaScript
 * bridge's method by reflection with that id and type. It then checks which activity starts and
 * that the id arrives in the expected extra. Finally it opens the project screen from the saved
 * intent and checks that the bridge's close call finishes the page.
 */
package com.peltevex.yuanchuangpai.ui.activitys;

import static com.peltevex.yuanchuangpai.support.Screens.awaitStarted;
import static com.peltevex.yuanchuangpai.support.Screens.follow;
import static com.peltevex.yuanchuangpai.support.Screens.logInNewUser;
import static com.peltevex.yuanchuangpai.support.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class ServicePagesTest {

	/**
	 * The startup services page from the Me tab, where the entry shows: its title and its page, whose links call the
	 * bridge to open a post, a project (which shows), a user or an expert, and to close.
	 */
	@Test
	public void servicePageBridgeOpensWhatItNames() throws Exception {
		logInNewUser("小陈");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		((TabWidget) home.findViewById(android.R.id.tabs)).getChildTabViewAt(4).performClick();
		// The layout may not exist yet right after the tab switch, so it is null-checked before
		// its visibility is read.
		StandIn.await(() -> home.findViewById(R.id.myinfo_server_layout) != null
				&& home.findViewById(R.id.myinfo_server_layout).getVisibility() == View.VISIBLE);
		home.findViewById(R.id.myinfo_server_layout).performClick();
		MyServerActivity page = follow(MyServerActivity.class);
		assertEquals("创业服务", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(View.VISIBLE, page.findViewById(R.id.rl_title_web).getVisibility());
		WebView web = (WebView) page.findViewById(R.id.webview);
		assertEquals(MyServerActivity.CHUANGYE_SERVER_URL, shadowOf(web).getLastLoadedUrl());
		// The HTML is fetched again from the loaded URL so the test can search it for link markup.
		String html = new String(new URL(shadowOf(web).getLastLoadedUrl()).openStream().readAllBytes(), StandardCharsets.UTF_8);
		// "server" is the name the page's links use in window.server; a missing interface would
		// fail at the reflective lookup below.
		Object bridge = shadowOf(web).getJavascriptInterface("server");
		Method open = bridge.getClass().getMethod("getFeedDetail", String.class, String.class);
		// Allows the reflective call even if the bridge's class is not public.
		open.setAccessible(true);

		// Each row holds the type code passed as the second bridge argument, the activity that
		// code must start, and the extra that must carry the id.
		Object[][] links = { { "4", FeedDetailNewActivity.class, "feed_id" }, { "5", ProjectDetailNewActivity.class, "projectid" },
				{ "6", PartnerDetailActivity.class, "user_id" }, { "7", ExpertDetailActivity.class, "seaid" } };
		Intent project = null;
		for (Object[] link : links) {
			// For type "5", markup such as
			// href="javascript:window.server.getFeedDetail('ab12','5')" matches and group 1 is
			// ab12; the id must be word characters only.
			Matcher id = Pattern.compile("href=\"javascript:window\\.server\\.getFeedDetail\\('(\\w+)','" + link[0] + "'\\)\"").matcher(html);
			assertTrue(id.find());
			open.invoke(bridge, id.group(1), link[0]);
			// The cast is unchecked; it holds because every second column is an Activity class.
			Intent started = awaitStarted((Class<? extends Activity>) link[1]);
			assertEquals(id.group(1), started.getStringExtra((String) link[2]));
			// Keeps the project intent so that screen can be built after the loop; it stays null
			// if no type "5" row exists.
			project = "5".equals(link[0]) ? started : project;
		}
		ProjectDetailNewActivity shown = open(ProjectDetailNewActivity.class, project);
		// A non-empty project name shows the screen loaded the project the link named.
		StandIn.await(() -> !((TextView) shown.findViewById(R.id.project_name)).getText().toString().isEmpty());
		assertTrue(html.contains("href=\"javascript:window.server.clickOnAndroid()\""));

		Method close = bridge.getClass().getMethod("clickOnAndroid");
		close.setAccessible(true);
		close.invoke(bridge);
		// The close call finishes the hosting activity, which Robolectric reports through
		// isFinishing.
		assertTrue(page.isFinishing());
	}
}
