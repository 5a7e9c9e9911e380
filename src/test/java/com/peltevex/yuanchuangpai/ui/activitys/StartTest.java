/*
 * Robolectric tests of how the app starts. One test covers the first-run guide, one a start with a
 * saved login, and one deep links. The follow helper builds whatever activity the previous one
 * started, so a test can walk from screen to screen. The find helper searches nested fragments,
 * post registers a user through the server's HTTP API, and Quiet absorbs chat callbacks. The
 * logged-in test depends on its order: it saves the prefs, re-runs the application's onCreate, and
 * sends the message, all before Welcome is built.
 */
package com.peltevex.yuanchuangpai.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.support.StandIn;
import com.peltevex.yuanchuangpai.ui.activitys.guide.GuideActivity;
import com.peltevex.yuanchuangpai.ui.activitys.register.LoginActivity;
import com.peltevex.yuanchuangpai.ui.activitys.register.RegisteredActivity;
import com.peltevex.yuanchuangpai.ui.activitys.tabpartner.TabPartnerFragment;
import com.peltevex.yuanchuangpai.ui.activitys.tabproject.ProjectDetailNewActivity;
import com.peltevex.yuanchuangpai.ui.activitys.tabproject.TabProjectFragment;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * Shared intent that starts Welcome the same way a launcher icon would.
	 */
	private static final Intent LAUNCHER = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

	/** First run: the guide, whose last page leads to Welcome's choice of register or log in. */
	@Test
	public void firstRunGoesThroughGuideToWelcomeChoice() {
		StandIn.server();
		Activity guide = follow(Robolectric.buildActivity(WelcomeActivity.class, LAUNCHER).setup().get());
		assertEquals(GuideActivity.class, guide.getClass());
		((ViewPager) guide.findViewById(R.id.viewpager_guide)).setCurrentItem(3, false);
		guide.findViewById(R.id.iv_d).performClick();
		Activity welcome = follow(guide);
		assertEquals(WelcomeActivity.class, welcome.getClass());
		// After the guide, Welcome starts nothing by itself and waits for the user's choice.
		assertEquals(null, shadowOf(welcome).getNextStartedActivity());
		welcome.findViewById(R.id.bt_register).performClick();
		// getNextStartedActivity consumes the register intent, so the next follow picks up the
		// login intent.
		assertEquals(RegisteredActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		welcome.findViewById(R.id.tv_login).performClick();
		assertEquals(LoginActivity.class, follow(welcome).getClass());
	}

	/** A logged-in start goes straight home: five tabs, re-tapping one refreshes it, the badge counts unread chat. */
	@Test
	public void loggedInStartShowsHomeTabs() throws Exception {
		String mobile = "13712340007";
		// A code is requested first, so the server has a code for this number to hand back through
		// codeFor.
		post("/authcode/get_valicode", "codetype=1&mobile=" + mobile);
		JSONObject user = post("/user/register", "mobile=" + mobile + "&password=x&name=Tom&valicode="
				+ StandIn.server().accounts.codeFor(mobile));
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		// commit writes synchronously, so the saved login is in place before onCreate re-reads it.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("user_id", user.getString("user_id"))
				.putString("login_code", user.getString("login_code")).commit();
		// Marks the app as used, the step the first-run test leaves out, which is why that test
		// sees the guide.
		ActivityUtils.setAPPUsed(app);
		app.onCreate(); // the next start reads the prefs
		// another user writes to this one while the app is closed
		RongIM.connect("20001", new Quiet());
		RongIM.getInstance().getRongIMClient().sendMessage(Conversation.ConversationType.PRIVATE, user.getString("user_id"),
				TextMessage.obtain("hi"), new Quiet());

		Intent next = shadowOf(Robolectric.buildActivity(WelcomeActivity.class, LAUNCHER).setup().get()).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, next).setup();
		HomeActivity home = controller.get();
		TabWidget tabs = (TabWidget) home.findViewById(android.R.id.tabs);
		// Expected labels in tab order 0 to 4; index 3 is the messages tab, whose icon view
		// carries the badge.
		String[] labels = { "找合伙人", "找项目", "首页", "消息", "我" };
		for (int i = 0; i < labels.length; i++) {
			TextView label = (TextView) tabs.getChildTabViewAt(i).findViewById(R.id.bottom_tab_text);
			assertEquals(labels[i], label.getText().toString());
			// Element 1 of getCompoundDrawables is the top drawable, the tab icon.
			assertNotNull(label.getCompoundDrawables()[1]);
		}
		TextView badge = (TextView) tabs.getChildTabViewAt(3).findViewById(R.id.bottom_tab_icon);
		// Each poll advances the main looper by 100 ms so delayed posts run; one sent message
		// should show as "1".
		StandIn.await(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return "1".equals(badge.getText().toString()) && badge.getVisibility() == View.VISIBLE;
		});

		// The home screen opens on tab 1.
		assertEquals(1, home.getFragmentTabHost().getCurrentTab());
		// The swipe layout's first child is expected to hide once the first load ends; tapping the
		// already selected tab shows it again, which the next lines check.
		View projects = find(home.getSupportFragmentManager(), TabProjectFragment.class).getSwipe_refresh().getChildAt(0);
		StandIn.await(() -> projects.getVisibility() == View.GONE);
		tabs.getChildTabViewAt(1).performClick();
		assertEquals(View.VISIBLE, projects.getVisibility());
		tabs.getChildTabViewAt(0).performClick();
		assertEquals(0, home.getFragmentTabHost().getCurrentTab());
		// The partner fragment appears only after its tab is selected, so the test waits for it.
		StandIn.await(() -> find(home.getSupportFragmentManager(), TabPartnerFragment.class) != null);
		View partners = find(home.getSupportFragmentManager(), TabPartnerFragment.class).getSwipe_refresh().getChildAt(0);
		StandIn.await(() -> partners.getVisibility() == View.GONE);
		tabs.getChildTabViewAt(0).performClick();
		assertEquals(View.VISIBLE, partners.getVisibility());
		// Runs the remaining lifecycle steps, so the home activity is destroyed at the end of the
		// test.
		controller.pause().stop().destroy();
	}

	/** A link into the app opens the screen it names, through the manifest's filter. */
	@Test
	public void deepLinkOpensItsScreen() {
		StandIn.server();
		ActivityUtils.setAPPUsed(RuntimeEnvironment.getApplication());
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ycp://open/detail/projectid=4")).addCategory(Intent.CATEGORY_BROWSABLE);
		// Resolving through the package manager checks the manifest's intent filters, not the
		// activity code.
		assertEquals(WelcomeActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(link, 0).activityInfo.name);
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("ycp://action?data=%7B%7D")).addCategory(Intent.CATEGORY_BROWSABLE);
		assertEquals(WebCallNativeActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(web, 0).activityInfo.name);
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, link).setup().get();
		// peekNextStartedActivity leaves the intent queued, so follow can still build it; the
		// path's projectid=4 arrives as the extra "4".
		assertEquals("4", shadowOf(welcome).peekNextStartedActivity().getStringExtra("projectid"));
		assertEquals(ProjectDetailNewActivity.class, follow(welcome).getClass());
	}

	/**
	 * Builds and sets up the activity named by the next started intent, passing that intent on; it
	 * consumes the intent and fails with a null-pointer error if nothing was started.
	 */
	private static Activity follow(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		try {
			return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static <T> T find(FragmentManager manager, Class<T> type) {
		// getFragments can return null here, which is treated as empty.
		for (Fragment f : manager.getFragments() == null ? java.util.Collections.<Fragment> emptyList() : manager.getFragments()) {
			// Depth first: a fragment of the wanted type is returned, otherwise its child
			// fragments are searched; null entries are skipped.
			T found = f == null ? null : type.isInstance(f) ? type.cast(f) : find(f.getChildFragmentManager(), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static JSONObject post(String path, String form) throws Exception {
		StandIn.server();
		// Calling StandIn.server() first means every request goes out after the server has been
		// set up.
		HttpURLConnection c = (HttpURLConnection) new URL("https://service.app.example" + path).openConnection();
		// Enabling output makes HttpURLConnection send a POST with the form as its body.
		c.setDoOutput(true);
		// The body stream is closed before the response is read.
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		return JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}

	/**
	 * Empty callbacks for the chat connect and send calls, whose outcomes the test does not
	 * inspect.
	 */
	private static class Quiet implements RongIMClient.ConnectCallback, RongIMClient.ResultCallback<Message> {
		@Override
		public void onTokenIncorrect() {
		}

		@Override
		public void onSuccess(String userId) {
		}

		@Override
		public void onSuccess(Message message) {
		}

		@Override
		public void onError(RongIMClient.ErrorCode errorCode) {
		}
	}
}
