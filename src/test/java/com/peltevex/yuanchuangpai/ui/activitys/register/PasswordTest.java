/*
 * Covers password resets from the log-in screen and password changes from Settings. Each flow
 * reads the verification code from server.accounts.codeFor once the send request has reached the
 * server. The successful flows end with assertPasswordChanged, which logs in with the old password
 * (which must be refused) and then with the new one (which must reach Home). passwordChecks walks
 * the error messages in the order the screens check them.
 */
package com.peltevex.yuanchuangpai.ui.activitys.register;

import static com.peltevex.yuanchuangpai.support.Screens.*;
import static com.peltevex.yuanchuangpai.ui.activitys.register.AccountScreens.*;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;


import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.support.StandIn;
import com.peltevex.yuanchuangpai.ui.activitys.HomeActivity;
import com.peltevex.yuanchuangpai.ui.activitys.SettingActivity;
import com.peltevex.yuanchuangpai.ui.activitys.UpdatePasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

	/** "Forgot password" on the log-in screen: a code and a new password, back to log in. */
	@Test
	public void resetForgottenPassword() throws Exception {
		StandInServer server = StandIn.server();
		// Only the account's mobile is kept; its password "oldpass1" is what assertPasswordChanged
		// later expects to be refused.
		String mobile = server.accounts.open(newMobile(), "", "oldpass1", "小红").mobile;
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.tvProblem);
		ForgetPassActivity forget = follow(ForgetPassActivity.class);
		type(forget, R.id.edit_phone, mobile);
		click(forget, R.id.tv_verification);
		// The code exists only after the send request is handled, so reading it earlier would give
		// null.
		StandIn.await(() -> server.accounts.codeFor(mobile) != null);
		type(forget, R.id.edit_verfication, server.accounts.codeFor(mobile));
		type(forget, R.id.edit_newpass, "newpass1");
		click(forget, R.id.btn_commit);
		awaitShown("密码修改成功");
		// A successful reset returns to LoginActivity after the success message.
		awaitStarted(LoginActivity.class);
		assertPasswordChanged(mobile, "oldpass1", "newpass1");
	}

	/** Settings, "change password": a code sent to the bound phone and a new password. */
	@Test
	public void changePassword() throws Exception {
		StandInServer server = StandIn.server();
		String mobile = server.accounts.open(newMobile(), "", "oldpass1", "小红").mobile;
		// The Settings flow types no phone number, so the account must be logged in first; the
		// code is then looked up under that account's mobile.
		logIn(mobile, "oldpass1");
		awaitStarted(HomeActivity.class);
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		click(setting, R.id.update_password);
		UpdatePasswordActivity update = follow(UpdatePasswordActivity.class);
		click(update, R.id.tv_verification);
		StandIn.await(() -> server.accounts.codeFor(mobile) != null);
		type(update, R.id.edit_verfication, server.accounts.codeFor(mobile));
		type(update, R.id.edit_pass, "newpass1");
		click(update, R.id.btnLogin);
		awaitShown("修改密码成功");
		// The change screen finishes itself after success.
		assertTrue(update.isFinishing());
		assertPasswordChanged(mobile, "oldpass1", "newpass1");
	}

	/** The password checks: an unknown number, a short or malformed password, a wrong code, each with its message. */
	@Test
	public void passwordChecks() throws Exception {
		StandInServer server = StandIn.server();
		String mobile = server.accounts.open(newMobile(), "", "oldpass1", "小红").mobile;
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.tvProblem);
		ForgetPassActivity forget = follow(ForgetPassActivity.class);
		// newMobile() gives a number with no account, so the send request is refused with
		// "该手机号未注册".
		type(forget, R.id.edit_phone, newMobile());
		clickShows(forget, R.id.tv_verification, "该手机号未注册");
		// This advances the main looper's clock by one minute and runs the delayed tasks posted in
		// that time, before the same send button is tapped again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		type(forget, R.id.edit_phone, mobile);
		click(forget, R.id.tv_verification);
		StandIn.await(() -> server.accounts.codeFor(mobile) != null);
		// otherThan returns "0000", or "1111" when the sent code is "0000", so the code typed here
		// never matches the one sent.
		type(forget, R.id.edit_verfication, otherThan(server.accounts.codeFor(mobile)));
		type(forget, R.id.edit_newpass, "abc");
		// The checks run in this order. "abc" (3 characters) gets the combined code-or-password
		// message. "abc-123" is long enough but contains "-", so it gets the format message. Only
		// "newpass1" passes these checks and reaches the code check.
		clickShows(forget, R.id.btn_commit, "请输入验证码或正确格式的密码");
		type(forget, R.id.edit_newpass, "abc-123");
		clickShows(forget, R.id.btn_commit, "密码长度为6-16，只能使用汉字或数字或字母或下划线");
		type(forget, R.id.edit_newpass, "newpass1");
		clickShows(forget, R.id.btn_commit, "验证码错误");

		logIn(mobile, "oldpass1");
		awaitStarted(HomeActivity.class);
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		click(setting, R.id.update_password);
		UpdatePasswordActivity update = follow(UpdatePasswordActivity.class);
		click(update, R.id.tv_verification);
		StandIn.await(() -> server.accounts.codeFor(mobile) != null);
		type(update, R.id.edit_verfication, otherThan(server.accounts.codeFor(mobile)));
		type(update, R.id.edit_pass, "abc");
		// On this screen the too-short password "abc" is reported with "请输入手机号或验证码".
		clickShows(update, R.id.btnLogin, "请输入手机号或验证码");
		type(update, R.id.edit_pass, "newpass1");
		clickShows(update, R.id.btnLogin, "验证码错误");
	}
}
