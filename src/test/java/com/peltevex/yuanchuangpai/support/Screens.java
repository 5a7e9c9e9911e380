package com.peltevex.yuanchuangpai.support;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerImpl;
import android.widget.TextView;

import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.ui.activitys.HomeActivity;
import com.peltevex.yuanchuangpai.ui.activitys.register.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import standin.Accounts;

/** Test support for every screen: fresh phone numbers, typing, following the screens, the message shown, a logged-in user. */
public final class Screens {
	private static final AtomicLong NUMBERS = new AtomicLong(System.nanoTime() % 100000000L);

	private Screens() {
	}

	/** A mobile number no test has used in this run. */
	public static String newMobile() {
		return String.format("139%08d", NUMBERS.incrementAndGet() % 100000000L);
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Waits for the next screen the app starts, checks it is the one expected and returns its Intent. */
	public static Intent awaitStarted(Class<? extends Activity> expected) {
		final Intent[] next = new Intent[1];
		// The clock runs on too, for screens that wait a moment before going on.
		StandIn.await(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			return (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;
		});
		assertEquals(expected.getName(), next[0].getComponent().getClassName());
		return next[0];
	}

	/** Starts the screen as the app asked for it. */
	public static <T extends Activity> T open(Class<T> screen, Intent asked) {
		return Robolectric.buildActivity(screen, new Intent(asked).setClass(RuntimeEnvironment.getApplication(), screen))
				.setup().get();
	}

	public static <T extends Activity> T follow(Class<T> screen) {
		return open(screen, awaitStarted(screen));
	}

	/** The message of the app's own toast (ToastCustom) shown last, or null. */
	public static String shown() {
		WindowManagerImpl wm = (WindowManagerImpl) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
		for (int i = views.size() - 1; i >= 0; i--) {
			View content = views.get(i).findViewById(R.id.tv_content);
			if (content != null) {
				int id = content.getVisibility() == View.VISIBLE ? R.id.tv_content : R.id.tv_msg;
				return ((TextView) views.get(i).findViewById(id)).getText().toString();
			}
		}
		return null;
	}

	/** Clicks after the toasts shown before have gone, and waits for the message. */
	public static void clickShows(Activity a, int id, String message) {
		pause();
		click(a, id);
		awaitShown(message);
	}

	/** Lets a second pass: toasts go, and a button that takes one tap a second takes the next. */
	public static void pause() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Waits until the toast shown last says this. */
	public static void awaitShown(String message) {
		try {
			StandIn.await(() -> message.equals(shown()));
		} catch (AssertionError e) {
			assertEquals(message, shown());
		}
	}

	/** The phone is on Wi-Fi, and the system tells the app so as it registers for it (a sticky broadcast). */
	public static void networkUp() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A new user with a full profile, logged in on the log-in screen as a user would; the home screen has opened. */
	public static Accounts.User logInNewUser(String name) throws Exception {
		Accounts.User user = StandIn.server().accounts.open(newMobile(), "", "secret1", name);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.edit_phoneNum, user.mobile);
		type(login, R.id.edit_pass, "secret1");
		click(login, R.id.btn_login);
		awaitStarted(HomeActivity.class);
		return user;
	}
}
