package com.peltevex.yuanchuangpai.ui.activitys.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManagerImpl;
import android.widget.TextView;

import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.support.StandIn;
import com.peltevex.yuanchuangpai.ui.activitys.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/** Test support for the account screens: fresh phone numbers, typing, following the screens, the message shown. */
final class AccountScreens {
	private static final AtomicLong NUMBERS = new AtomicLong(System.nanoTime() % 100000000L);

	private AccountScreens() {
	}

	/** A mobile number no test has used in this run. */
	static String newMobile() {
		return String.format("139%08d", NUMBERS.incrementAndGet() % 100000000L);
	}

	/** A code that is not the one sent. */
	static String otherThan(String code) {
		return "0000".equals(code) ? "1111" : "0000";
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Waits for the next screen the app starts, checks it is the one expected and returns its Intent. */
	static Intent awaitStarted(Class<? extends Activity> expected) {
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
	static <T extends Activity> T open(Class<T> screen, Intent asked) {
		return Robolectric.buildActivity(screen, new Intent(asked).setClass(RuntimeEnvironment.getApplication(), screen))
				.setup().get();
	}

	static <T extends Activity> T follow(Class<T> screen) {
		return open(screen, awaitStarted(screen));
	}

	/** The message of the app's own toast (ToastCustom) shown last, or null. */
	static String shown() {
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
	static void clickShows(Activity a, int id, String message) {
		pause();
		click(a, id);
		awaitShown(message);
	}

	/** Lets a second pass: toasts go, and a button that takes one tap a second takes the next. */
	static void pause() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Waits until the toast shown last says this. */
	static void awaitShown(String message) {
		try {
			StandIn.await(() -> message.equals(shown()));
		} catch (AssertionError e) {
			assertEquals(message, shown());
		}
	}

	/** Fills the profile form: nickname, gender, role, place and achievements (the first choice each). */
	static void fillProfile(SetUserInforThirdActivity profile, String name) {
		type(profile, R.id.edit_username, name);
		click(profile, R.id.tv_gender);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		click(profile, R.id.tv_role_type);
		shadowOf(profile.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_config).performClick();
		click(profile, R.id.tv_place);
		shadowOf(profile.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.iv_ok).performClick();
		click(profile, R.id.et_my_pre);
		Dialog pre = ShadowDialog.getLatestDialog();
		((TextView) pre.findViewById(R.id.input_edit_user)).setText("做过两个产品");
		pre.findViewById(R.id.btn_exit_dialog_sure).performClick();
	}

	/** Logs in with phone and password on the log-in screen. */
	static LoginActivity logIn(String mobile, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.edit_phoneNum, mobile);
		type(login, R.id.edit_pass, password);
		click(login, R.id.btn_login);
		return login;
	}

	/** The old password is refused with the server's message, the new one logs in. */
	static void assertPasswordChanged(String mobile, String oldPassword, String newPassword) {
		logIn(mobile, oldPassword);
		awaitShown("手机号或密码错误");
		logIn(mobile, newPassword);
		awaitStarted(HomeActivity.class);
	}

	static void assertLoggedIn(String loginCode) {
		assertNotNull(loginCode);
		assertEquals(loginCode, MyApplication.login_code);
		assertEquals(loginCode, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("login_code", null));
	}
}
