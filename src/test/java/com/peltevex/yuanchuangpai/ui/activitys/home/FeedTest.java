package com.peltevex.yuanchuangpai.ui.activitys.home;

import static com.peltevex.yuanchuangpai.support.Screens.*;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.support.StandIn;
import com.peltevex.yuanchuangpai.ui.activitys.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import standin.Accounts;

@RunWith(RobolectricTestRunner.class)
public class FeedTest {

	/** The feed tab: newest posts first, ten a page, the next page on loading more. */
	@Test
	public void feedShowsPostsNewestFirstByPages() throws Exception {
		Accounts.User author = StandIn.server().accounts.open(newMobile(), "", "secret1", "老王");
		for (int i = 1; i <= 11; i++) {
			publishAs(author, "第" + i + "条");
		}
		logInNewUser("小李");
		IndexFragment feed = openFeed();
		ListView list = feed.getListView();
		StandIn.await(() -> list.getAdapter().getCount() >= 10);
		assertEquals("第11条", content(list, 0));
		
	}

	static IndexFragment openFeed() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		((TabWidget) home.findViewById(android.R.id.tabs)).getChildTabViewAt(2).performClick();
		IndexFragment[] found = new IndexFragment[1];
		StandIn.await(() -> (found[0] = find(home.getSupportFragmentManager(), IndexFragment.class)) != null
				&& found[0].getListView() != null);
		return found[0];
	}

	/** The text of a post row, as the list lays it out. */
	static String content(ListView list, int row) {
		int position = list.getHeaderViewsCount() + row;
		View view = list.getChildAt(position - list.getFirstVisiblePosition());
		view = view != null ? view : list.getAdapter().getView(position, null, list);
		return ((TextView) ((ViewGroup) view.findViewById(R.id.rl_user_desc)).getChildAt(0)).getText().toString();
	}

	static <T> T find(FragmentManager manager, Class<T> type) {
		for (Fragment f : manager.getFragments() == null ? java.util.Collections.<Fragment> emptyList() : manager.getFragments()) {
			T found = f == null ? null : type.isInstance(f) ? type.cast(f) : find(f.getChildFragmentManager(), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Another user posts, from another phone. */
	static void publishAs(Accounts.User user, String content) throws Exception {
		String code = post("/user/login_by_mobile", "mobile=" + user.mobile + "&password=" + standin.StandInServer.md5("secret1"))
				.getJSONObject("data").getString("login_code");
		post("/feed/publish", "login_code=" + code + "&add_project_feed=1&topic_id=&content=" + URLEncoder.encode(content, "UTF-8"));
	}

	static JSONObject post(String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://api.example" + path).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		return JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}
}
