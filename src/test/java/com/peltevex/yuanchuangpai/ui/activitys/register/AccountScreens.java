package com.peltevex.yuanchuangpai.ui.activitys.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static com.peltevex.yuanchuangpai.support.Screens.*;

import android.app.Activity;
import android.app.Dialog;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.ui.activitys.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Test support for the account screens: the profile form, logging in, what a changed password and a log-in leave. */
final class AccountScreens {
	private AccountScreens() {
	}

	/** A code that is not the one sent. */
	static String otherThan(String code) {
		return "0000".equals(code) ? "1111" : "0000";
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
