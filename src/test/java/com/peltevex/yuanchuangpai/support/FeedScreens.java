/*
 * Drives the feed screens in tests and acts for other users over HTTP. openPicker writes temporary
 * JPEG files, puts their paths in the static list the Photos provider serves, taps the form's
 * photo button and opens the picker the form asked for. pickPhotos builds on it by clicking grid
 * items and handing the picker's result back to the form. openFeed clicks a tab and searches
 * nested fragment managers with find until the IndexFragment has a view. logInAs and both publish
 * methods send form bodies through post, or a hand-built multipart body, and read the JSON reply.
 */
package com.peltevex.yuanchuangpai.support;

import static com.peltevex.yuanchuangpai.support.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.photo.MultiImageSelectorActivity;
import com.peltevex.yuanchuangpai.ui.activitys.HomeActivity;
import com.peltevex.yuanchuangpai.ui.activitys.home.IndexFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import standin.Accounts;

/** Test support for the feed's screens: the network, the feed tab and its rows, posts made on other phones, photos to pick. */
public final class FeedScreens {
	private FeedScreens() {
	}
	/** Picks the newest photos of the phone in the picker that the form opens. */
	public static void pickPhotos(Activity form, int count) throws Exception {
		// openPicker fills Photos.paths before the picker queries them, so it must run before the
		// grid is read.
		MultiImageSelectorActivity picker = openPicker(form, count);
		GridView grid = (GridView) picker.findViewById(R.id.gridView);
		// Clicks positions 1 through count and never position 0; with count 2, positions 1 and 2
		// are clicked.
		for (int i = 1; i <= count; i++) {
			grid.performItemClick(null, i, i);
		}
		click(picker, R.id.commit);
		// The picker's result reaches the form only through this call, which delivers the picker's
		// result code and data as the reply to the intent that started it.
		shadowOf(form).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** The picker that the form opens, over a phone with this many photos. */
	public static MultiImageSelectorActivity openPicker(Activity form, int photos) throws Exception {
		List<String> paths = new ArrayList<>();
		for (int i = 0; i < photos; i++) {
			File f = File.createTempFile("photo", ".jpg");
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(f));
			paths.add(f.getPath());
		}
		// A static field is used because the framework creates the provider instance itself; it is
		// set before registration so that query already sees these paths.
		Photos.paths = paths;
		// Registers Photos under the authority "media", so queries to that authority end up in
		// query below.
		Robolectric.setupContentProvider(Photos.class, "media");
		shadowOf(form.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
		click(form, R.id.iv_take_photo);
		Intent asked = awaitStarted(MultiImageSelectorActivity.class);
		// The form is expected to allow at most 6 picks, whatever count is passed in.
		assertEquals(6, asked.getIntExtra("max_select_count", 0));
		return open(MultiImageSelectorActivity.class, asked);
	}

	/** The phone's photo library. */
	public static class Photos extends ContentProvider {
		/**
		 * Written by openPicker and read on every query, so each openPicker call replaces the
		 * whole library.
		 */
		static List<String> paths;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Gives one row per path, in list order, and each row holds only the path value.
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

		/**
		 * Writes are not supported: insert returns null, and delete and update report zero rows
		 * changed.
		 */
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

	/** The feed, on the Home tab of the home screen, started anew. */
	public static IndexFragment openFeed() {
		// setup() takes the activity through create, start and resume before the tab is clicked.
		return openFeed(Robolectric.buildActivity(HomeActivity.class).setup().get());
	}

	/** The feed, on the Home tab of this home screen. */
	public static IndexFragment openFeed(HomeActivity home) {
		((TabWidget) home.findViewById(android.R.id.tabs)).getChildTabViewAt(2).performClick();
		// A one-element array lets the lambda pass out the fragment it finds, because captured
		// locals must be effectively final.
		IndexFragment[] found = new IndexFragment[1];
		// Searches the children of the fragment tagged with the host's current tab. It also waits
		// for getView, so callers can look up the feed's views.
		StandIn.await(() -> (found[0] = find(home.getSupportFragmentManager().findFragmentByTag(home.getFragmentTabHost()
				.getCurrentTabTag()).getChildFragmentManager(), IndexFragment.class)) != null && found[0].getView() != null);
		return found[0];
	}

	/** A post row, as the list lays it out. */
	public static View row(ListView list, int row) {
		// Header views take the first positions. With two headers, row 3 is at position 5.
		int position = list.getHeaderViewsCount() + row;
		// getChildAt counts only the views on screen, starting at the first visible position. If
		// that position is 4, position 5 is child 1.
		View view = list.getChildAt(position - list.getFirstVisiblePosition());
		// A row that is off screen is built fresh by the adapter and not attached, so its text can
		// still be read.
		return view != null ? view : list.getAdapter().getView(position, null, list);
	}

	/** The text of a post row. */
	public static String content(ListView list, int row) {
		View view = row(list, row);
		if (view.findViewById(R.id.rl_user_desc) == null) {
			return null;
		}
		// Reads the first child of the description block, so this relies on that TextView staying
		// first in the layout.
		return ((TextView) ((ViewGroup) view.findViewById(R.id.rl_user_desc)).getChildAt(0)).getText().toString();
	}

	/** The first fragment of this type, among the fragments and their children. */
	public static <T> T find(FragmentManager manager, Class<T> type) {
		// getFragments can be null; the empty list makes that case return null.
		for (Fragment f : manager.getFragments() == null ? java.util.Collections.<Fragment> emptyList() : manager.getFragments()) {
			// Depth-first search: a fragment of the type wins outright, and a fragment that
			// doesn't match has its children searched before its later siblings.
			T found = f == null ? null : type.isInstance(f) ? type.cast(f) : find(f.getChildFragmentManager(), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Another user posts, from another phone. */
	public static void publishAs(Accounts.User user, String content) throws Exception {
		publish(logInAs(user), content);
	}

	/** Another user logs in on another phone: the login code. */
	public static String logInAs(Accounts.User user) throws Exception {
		return post("/user/login_by_mobile", "mobile=" + user.mobile + "&password=" + standin.StandInServer.md5("secret1"))
				.getJSONObject("data").getString("login_code");
	}

	public static void publish(String loginCode, String content) throws Exception {
		publishIn(loginCode, "", content);
	}

	public static void publishIn(String loginCode, String topicId, String content) throws Exception {
		// Only content is URL-encoded; the login code and topic id are sent as given.
		post("/feed/publish", "login_code=" + loginCode + "&add_project_feed=1&topic_id=" + topicId + "&content="
				+ URLEncoder.encode(content, "UTF-8"));
	}

	/** A post with photos (a small picture each), sent as the publish form sends it. */
	public static void publish(String loginCode, String content, int photos) throws Exception {
		String boundary = "b0undary";
		StringBuilder head = new StringBuilder();
		// The text fields go first, each as its own form-data part with CRLF line ends.
		for (String[] f : new String[][] { { "login_code", loginCode }, { "add_project_feed", "1" }, { "content", content } }) {
			head.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"").append(f[0])
					.append("\"\r\n\r\n").append(f[1]).append("\r\n");
		}
		HttpURLConnection c = (HttpURLConnection) new URL("https://api.example/feed/publish").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		try (OutputStream out = c.getOutputStream()) {
			out.write(head.toString().getBytes(StandardCharsets.UTF_8));
			for (int i = 0; i < photos; i++) {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"imageurl" + i + "\"; filename=\"p" + i
						+ ".jpg\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes(StandardCharsets.UTF_8));
				// Widths 20, 21, 22 and so on make each picture differ, and the JPEG is written
				// straight into the request stream.
				Bitmap.createBitmap(20 + i, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.write("\r\n".getBytes(StandardCharsets.UTF_8));
			}
			out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		}
		// Reading the response makes the request run and blocks until the reply arrives; the body
		// is discarded.
		c.getInputStream().readAllBytes();
	}

	public static JSONObject post(String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("https://api.example" + path).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		// Reads the reply as UTF-8 and parses it as one JSON object that callers take fields from.
		return JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}
}
