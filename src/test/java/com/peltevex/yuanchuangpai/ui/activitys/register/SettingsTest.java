/*
 * Robolectric tests of the account settings screens. They cover three things: third-party sign-in
 * being refused on both the log-in and bind screens, logging out through the exit dialog, and
 * logging in again afterwards. Each test that needs settings goes through loggedInSettings, which
 * logs in a fresh user before SettingActivity is built, so every such screen starts with a
 * logged-in session.
 */
package com.peltevex.yuanchuangpai.ui.activitys.register;

import static com.peltevex.yuanchuangpai.support.Screens.*;
import static com.peltevex.yuanchuangpai.ui.activitys.register.AccountScreens.*;
import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.peltevex.yuanchuangpai.HistoryChatActivity;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.support.StandIn;
import com.peltevex.yuanchuangpai.ui.activitys.SettingActivity;
import com.peltevex.yuanchuangpai.ui.activitys.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/** Signing in through QQ, Weibo or WeChat, or binding one in the settings: the platform refuses, and the screen says so. */
	@Test
	public void thirdPartySignInIsRefused() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// One login screen is reused for all three platform icons, and each click must bring the
		// same refusal message before the next is tried.
		for (int platform : new int[] { R.id.iv_qq, R.id.iv_sina, R.id.iv_wx }) {
			click(login, platform);
			awaitShown("授权失败");
		}

		SettingActivity setting = loggedInSettings();
		click(setting, R.id.rl_binds_item);
		BindsSettingActivity binds = follow(BindsSettingActivity.class);
		// The QQ row must first read its unbound text, so the bind screen has loaded its state
		// before the WeChat row is clicked.
		StandIn.await(() -> "未绑定".equals(((TextView) binds.findViewById(R.id.tv_qq_isbinds)).getText().toString()));
		click(binds, R.id.rl_wx_item);
		awaitShown("授权失败");
	}

	/** Log out: the welcome screen, logged out. */
	@Test
	public void logOut() throws Exception {
		SettingActivity setting = loggedInSettings();
		click(setting, R.id.exit);
		// The left button of the most recent dialog is the one that confirms leaving; only after
		// it is the welcome screen expected.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_left_btn).performClick();
		awaitStarted(WelcomeActivity.class);
		// Both the static login_code and the stored preference must be emptied. getString with a
		// null default returning "" shows the key is kept with an empty value rather than removed.
		assertEquals("", MyApplication.login_code);
		assertEquals("", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.getString("login_code", null));
	}

	/** Logged out and in again in the same run: requests still go out, so the chat history loads. */
	@Test
	public void logInAgainAfterLogOut() throws Exception {
		SettingActivity setting = loggedInSettings();
		click(setting, R.id.exit);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_left_btn).performClick();
		awaitStarted(WelcomeActivity.class);
		// A second user logs in within the same run after the logout, and the history screen must
		// then reach its rl_error_container state.
		logInNewUser("小明");
		HistoryChatActivity history = Robolectric.buildActivity(HistoryChatActivity.class).setup().get();
		StandIn.await(() -> history.findViewById(R.id.rl_error_container).getVisibility() == View.VISIBLE);
	}

	/**
	 * Builds the settings screen through its full lifecycle with setup(), after a new user has
	 * logged in.
	 */
	private static SettingActivity loggedInSettings() throws Exception {
		logInNewUser("小红");
		return Robolectric.buildActivity(SettingActivity.class).setup().get();
	}
}
