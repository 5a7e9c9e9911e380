package com.peltevex.yuanchuangpai.ui.activitys.register;

import static com.peltevex.yuanchuangpai.support.Screens.*;
import static com.peltevex.yuanchuangpai.ui.activitys.register.AccountScreens.*;
import static org.junit.Assert.assertEquals;

import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.support.StandIn;
import com.peltevex.yuanchuangpai.ui.activitys.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Accounts;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/** Phone and password on the log-in screen: Home, logged in. */
	@Test
	public void logInWithPhoneAndPassword() throws Exception {
		Accounts.User user = StandIn.server().accounts.open(newMobile(), "", "secret1", "小红");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.edit_phoneNum, user.mobile);
		type(login, R.id.edit_pass, "secret1");
		click(login, R.id.btn_login);
		awaitStarted(HomeActivity.class);
		assertLoggedIn(user.loginCode);
	}

	/** Phone and a code sent to it: Home, logged in. */
	@Test
	public void logInWithPhoneAndCode() throws Exception {
		StandInServer server = StandIn.server();
		Accounts.User user = server.accounts.open(newMobile(), "", "secret1", "小红");
		QuickLoginActivity quick = openQuickLogin(user.mobile);
		type(quick, R.id.edit_verfication, server.accounts.codeFor(user.mobile));
		click(quick, R.id.btnQuickLogin);
		awaitStarted(HomeActivity.class);
		assertLoggedIn(user.loginCode);
	}

	/** An unknown number logging in with a code completes a profile, which makes the account: Home, logged in. */
	@Test
	public void unknownNumberCompletesProfile() {
		StandInServer server = StandIn.server();
		String mobile = newMobile();
		QuickLoginActivity quick = openQuickLogin(mobile);
		type(quick, R.id.edit_verfication, server.accounts.codeFor(mobile));
		click(quick, R.id.btnQuickLogin);
		SetUserInforThirdActivity profile = follow(SetUserInforThirdActivity.class);
		fillProfile(profile, "小刚");
		click(profile, R.id.btn_commit);
		awaitStarted(HomeActivity.class);
		Accounts.User user = server.accounts.byMobile(mobile);
		assertEquals("小刚", user.profile.get("name"));
		assertLoggedIn(user.loginCode);
	}

	/** E-mail and password of an account without a phone: a phone is bound with a code, then Home, logged in. */
	@Test
	public void logInWithEmailBindsPhone() throws Exception {
		StandInServer server = StandIn.server();
		String mobile = newMobile();
		Accounts.User user = server.accounts.open("", mobile + "@mail.example", "secret1", "小兰");
		logInByMailAndBindPhone(server, user, mobile);
		awaitStarted(HomeActivity.class);
		assertEquals(mobile, user.mobile);
		assertLoggedIn(user.loginCode);
	}

	/** An e-mail account without a phone or a profile binds a phone, then completes the profile: Home, logged in. */
	@Test
	public void emailAccountWithoutProfileCompletesIt() throws Exception {
		StandInServer server = StandIn.server();
		String mobile = newMobile();
		Accounts.User user = server.accounts.open("", mobile + "@mail.example", "secret1", "");
		logInByMailAndBindPhone(server, user, mobile);
		SetUserInforThirdActivity profile = follow(SetUserInforThirdActivity.class);
		fillProfile(profile, "小兰");
		click(profile, R.id.btn_commit);
		awaitStarted(HomeActivity.class);
		assertEquals("小兰", user.profile.get("name"));
		assertLoggedIn(user.loginCode);
	}

	/** The log-in screen's "log in with a code", with a code sent to the number. */
	private static QuickLoginActivity openQuickLogin(String mobile) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.btnQuickLogin);
		QuickLoginActivity quick = follow(QuickLoginActivity.class);
		type(quick, R.id.edit_phoneNum, mobile);
		click(quick, R.id.tv_verification);
		StandIn.await(() -> StandIn.server().accounts.codeFor(mobile) != null);
		return quick;
	}

	/** The log-in checks: a malformed phone or e-mail, a short or wrong password, a wrong code, each with its message. */
	@Test
	public void logInChecks() throws Exception {
		StandInServer server = StandIn.server();
		Accounts.User user = server.accounts.open(newMobile(), newMobile() + "@mail.example", "secret1", "小红");
		LoginActivity login = logIn("1391234", "secret1");
		awaitShown("请输入正确的手机号");
		type(login, R.id.edit_phoneNum, user.mobile);
		type(login, R.id.edit_pass, "12345");
		clickShows(login, R.id.btn_login, "请输入手机号或密码");
		type(login, R.id.edit_pass, "secret2");
		clickShows(login, R.id.btn_login, "手机号或密码错误");

		QuickLoginActivity quick = openQuickLogin(user.mobile);
		type(quick, R.id.edit_verfication, "12");
		clickShows(quick, R.id.btnQuickLogin, "请输入手机号或验证码");
		type(quick, R.id.edit_verfication, otherThan(server.accounts.codeFor(user.mobile)));
		clickShows(quick, R.id.btnQuickLogin, "验证码错误");

		click(login, R.id.account);
		MailLoginActivity mail = follow(MailLoginActivity.class);
		type(mail, R.id.edit_mail, "xiaohong@mail");
		type(mail, R.id.edit_pass, "secret1");
		clickShows(mail, R.id.btn_login, "请输入正确的邮箱");
		type(mail, R.id.edit_mail, user.email);
		type(mail, R.id.edit_pass, "secret2");
		clickShows(mail, R.id.btn_login, "邮箱或密码错误");
	}

	/** Logs in with the account's e-mail and password "secret1", then binds the phone with the code it is sent. */
	private static void logInByMailAndBindPhone(StandInServer server, Accounts.User user, String mobile) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.account);
		MailLoginActivity mail = follow(MailLoginActivity.class);
		type(mail, R.id.edit_mail, user.email);
		type(mail, R.id.edit_pass, "secret1");
		click(mail, R.id.btn_login);

		BindingPhoneActivity bind = follow(BindingPhoneActivity.class);
		type(bind, R.id.edit_phoneNum, mobile);
		click(bind, R.id.tv_verification);
		StandIn.await(() -> server.accounts.codeFor(mobile) != null);
		type(bind, R.id.edit_verfication, server.accounts.codeFor(mobile));
		click(bind, R.id.btn_commit);
	}
}
