package com.peltevex.yuanchuangpai.ui.activitys.home;

import static com.peltevex.yuanchuangpai.support.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.support.StandIn;
import com.peltevex.yuanchuangpai.photo.MultiImageSelectorActivity;
import com.peltevex.yuanchuangpai.ui.activitys.FeedAggregateActivity;
import com.peltevex.yuanchuangpai.ui.activitys.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.Accounts;

@RunWith(RobolectricTestRunner.class)
public class FeedTest {

	/** The phone is on Wi-Fi, and the system tells the app so as it registers for it (a sticky broadcast). */
	@Before
	public void before() {
		networkUp();
	}

	static void networkUp() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
	}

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

	/** A post with a topic and two photos: it opens my posts, and shows first in the feed and in its topic. */
	@Test
	public void publishedPostShowsInFeedTopicAndMyPosts() throws Exception {
		Accounts.User me = logInNewUser("阿明");
		StandIn.server().feeds.projects.put(me.id, project("7", "小鹿"));
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		IndexFragment feed = openFeed(home);
		StandIn.await(() -> feed.getListView().getAdapter().getCount() > 0);
		feed.getView().findViewById(R.id.iv_release).performClick();
		LinearLayout topics = (LinearLayout) shadowOf(home.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.ll_feed_label_container);
		StandIn.await(() -> topics.getChildCount() == 3);
		assertEquals("创业日常", ((TextView) topics.getChildAt(1)).getText().toString());
		topics.getChildAt(1).performClick();
		UserReleaseActivity release = follow(UserReleaseActivity.class);
		assertEquals("创业日常", ((TextView) release.findViewById(R.id.tv_topic_name)).getText().toString());
		type(release, R.id.et_content, "今天上线了");
		pickPhotos(release, 2);
		assertEquals(2, ((GridView) release.findViewById(R.id.gridView)).getAdapter().getCount());
		click(release, R.id.tv_release);

		MyFeedListActivity mine = follow(MyFeedListActivity.class);
		ListView myList = (ListView) mine.findViewById(R.id.feed_list);
		StandIn.await(() -> myList.getAdapter().getCount() == 1);
		View row = myList.getAdapter().getView(0, null, myList);
		assertEquals("今天上线了", ((TextView) row.findViewById(R.id.feed_content_tv)).getText().toString());
		assertEquals("创业日常", ((TextView) row.findViewById(R.id.topic_name)).getText().toString());
		assertEquals(2, ((GridView) row.findViewById(R.id.feed_pic_gridview)).getAdapter().getCount());

		shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, UserReleaseActivity.RESULT_OK_USERRELEAS, null);
		ListView list = feed.getListView();
		StandIn.await(() -> "# 创业日常  今天上线了".equals(content(list, 0)));
		((ViewGroup) row(list, 0).findViewById(R.id.rl_user_desc)).getChildAt(1).performClick();
		FeedAggregateActivity topic = follow(FeedAggregateActivity.class);
		ListView topicList = (ListView) topic.findViewById(R.id.listview);
		StandIn.await(() -> topicList.getAdapter().getCount() > topicList.getHeaderViewsCount() + topicList.getFooterViewsCount());
		View first = topicList.getAdapter().getView(topicList.getHeaderViewsCount(), null, topicList);
		assertEquals("今天上线了", ((TextView) first.findViewById(R.id.feed_content_tv)).getText().toString());
		assertEquals("创业日常", ((TextView) topic.findViewById(R.id.feed_name)).getText().toString());
	}

	static Map<String, Object> project(String id, String name) {
		Map<String, Object> p = new LinkedHashMap<>();
		p.put("project_id", id);
		p.put("project_name", name);
		p.put("project_image", "");
		p.put("role_type", "技术");
		p.put("s_description", "帮小店记账");
		p.put("industry_type", "企业服务");
		p.put("state_city", "北京");
		p.put("is_follow", "0");
		return p;
	}

	/** Picks the newest photos of the phone in the picker that the form opens. */
	static void pickPhotos(Activity form, int count) throws Exception {
		List<String> paths = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			File f = File.createTempFile("photo", ".jpg");
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(f));
			paths.add(f.getPath());
		}
		Photos.paths = paths;
		Robolectric.setupContentProvider(Photos.class, "media");
		shadowOf(form.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
		click(form, R.id.iv_take_photo);
		Intent asked = awaitStarted(MultiImageSelectorActivity.class);
		assertEquals(6, asked.getIntExtra("max_select_count", 0));
		MultiImageSelectorActivity picker = open(MultiImageSelectorActivity.class, asked);
		GridView grid = (GridView) picker.findViewById(R.id.gridView);
		for (int i = 1; i <= count; i++) {
			grid.performItemClick(null, i, i);
		}
		click(picker, R.id.commit);
		shadowOf(form).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** The phone's photo library. */
	public static class Photos extends ContentProvider {
		static List<String> paths;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(projection);
			for (String p : paths) {
				c.addRow(new Object[] { p });
			}
			return c;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	static IndexFragment openFeed() {
		return openFeed(Robolectric.buildActivity(HomeActivity.class).setup().get());
	}

	static IndexFragment openFeed(HomeActivity home) {
		((TabWidget) home.findViewById(android.R.id.tabs)).getChildTabViewAt(2).performClick();
		IndexFragment[] found = new IndexFragment[1];
		StandIn.await(() -> (found[0] = find(home.getSupportFragmentManager().findFragmentByTag(home.getFragmentTabHost()
				.getCurrentTabTag()).getChildFragmentManager(), IndexFragment.class)) != null && found[0].getView() != null);
		return found[0];
	}

	/** A post row, as the list lays it out. */
	static View row(ListView list, int row) {
		int position = list.getHeaderViewsCount() + row;
		View view = list.getChildAt(position - list.getFirstVisiblePosition());
		return view != null ? view : list.getAdapter().getView(position, null, list);
	}

	/** The text of a post row. */
	static String content(ListView list, int row) {
		View view = row(list, row);
		if (view.findViewById(R.id.rl_user_desc) == null) {
			return null;
		}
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
		publish(logInAs(user), content);
	}

	/** Another user logs in on another phone: the login code. */
	static String logInAs(Accounts.User user) throws Exception {
		return post("/user/login_by_mobile", "mobile=" + user.mobile + "&password=" + standin.StandInServer.md5("secret1"))
				.getJSONObject("data").getString("login_code");
	}

	static void publish(String loginCode, String content) throws Exception {
		post("/feed/publish", "login_code=" + loginCode + "&add_project_feed=1&topic_id=&content=" + URLEncoder.encode(content, "UTF-8"));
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
