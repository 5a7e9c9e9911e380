/*
 * Robolectric tests of sign-up across three screens in order: the phone screen, the
 * code-and-password screen and the profile screen, each taken from the previous one with follow.
 * The verification code is read from the server's accounts for the typed mobile, so the test never
 * has to know it. The created user is read back from the same server by mobile for the final
 * checks. A second test walks the same screens through their validation messages and the
 * already-registered dialog.
 */
package com.peltevex.yuanchuangpai.ui.activitys.register;

import static com.peltevex.yuanchuangpai.support.Screens.*;
import static com.peltevex.yuanchuangpai.ui.activitys.register.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.photo.MultiImageSelectorActivity;
import com.peltevex.yuanchuangpai.support.StandIn;
import com.peltevex.yuanchuangpai.ui.activitys.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;

import standin.Accounts;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
	/**
	 * Fixed image bytes, written to a temporary .png file when the avatar is picked.
	 */
	private static final byte[] PNG = Base64.getDecoder()
			.decode("iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEElEQVR4nGP438AARwzEcQB+ohfxXaFgBQAAAABJRU5ErkJggg==");

	/** Phone, code and password, then the profile with an avatar: the new user lands on Home, logged in. */
	@Test
	public void signUpByPhone() throws Exception {
		StandInServer server = StandIn.server();
		String mobile = newMobile();
		RegisteredActivity registered = Robolectric.buildActivity(RegisteredActivity.class).setup().get();
		type(registered, R.id.edit_phone, mobile);
		click(registered, R.id.btn_next);

		SetPassActivity setPass = follow(SetPassActivity.class);
		// The code has to match what server.accounts holds for this mobile; signUpChecks shows
		// that any other value is refused with its own message.
		type(setPass, R.id.edit_verfication, server.accounts.codeFor(mobile));
		type(setPass, R.id.edit_pass, "secret1");
		click(setPass, R.id.btncommit);

		SetUserInforThirdActivity profile = follow(SetUserInforThirdActivity.class);
		click(profile, R.id.iv_user_icon);
		// awaitStarted hands back the picker Intent, so the result below can be answered against
		// that very request.
		Intent pick = awaitStarted(MultiImageSelectorActivity.class);
		File image = File.createTempFile("avatar", ".png");
		Files.write(image.toPath(), PNG);
		ArrayList<String> picked = new ArrayList<String>();
		picked.add(image.getPath());
		// No real picker runs: the result is delivered by hand with RESULT_OK and a select_result
		// list holding the one temp file path.
		shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
		awaitShown("图片上传成功");

		fillProfile(profile, "小明");
		click(profile, R.id.btn_commit);

		awaitStarted(HomeActivity.class);
		Accounts.User user = server.accounts.byMobile(mobile);
		// The login code the server gave the new user is the one the app must now hold.
		assertLoggedIn(user.loginCode);
		assertEquals("小明", user.profile.get("name"));
		String avatar = (String) user.profile.get("imagepath");
		// The stored avatar path is opened as a URL, and at least one byte must be readable from
		// it, which shows the upload landed.
		try (InputStream in = new URL(avatar).openStream()) {
			assertTrue(in.readAllBytes().length > 0);
		}
	}

	/** A malformed or registered number, a wrong code, an incomplete profile: each with its message. */
	@Test
	public void signUpChecks() throws Exception {
		StandInServer server = StandIn.server();
		RegisteredActivity registered = Robolectric.buildActivity(RegisteredActivity.class).setup().get();
		// Twelve digits and seven digits bring two different messages, so the two phone checks are
		// told apart.
		type(registered, R.id.edit_phone, "139123456789");
		clickShows(registered, R.id.btn_next, "请输入正确的手机号");
		type(registered, R.id.edit_phone, "1391234");
		clickShows(registered, R.id.btn_next, "手机号格式不正确");

		// An account opened straight on the server makes this number already registered; open
		// returns that user, whose mobile is then typed.
		String taken = server.accounts.open(newMobile(), "", "secret1", "小红").mobile;
		type(registered, R.id.edit_phone, taken);
		pause();
		click(registered, R.id.btn_next);
		// The dialog appears only after the answer arrives, so the test waits for it before
		// reading its tv text.
		StandIn.await(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("此手机号已注册，是否直接登录", ((TextView) dialog.findViewById(R.id.tv)).getText().toString());
		dialog.findViewById(R.id.btn_exit_dialog_sure).performClick();
		LoginActivity login = follow(LoginActivity.class);
		// Confirming the dialog carries the typed number over into the login screen's phone field.
		assertEquals(taken, ((TextView) login.findViewById(R.id.edit_phoneNum)).getText().toString());

		String mobile = newMobile();
		type(registered, R.id.edit_phone, mobile);
		pause();
		click(registered, R.id.btn_next);
		SetPassActivity setPass = follow(SetPassActivity.class);
		// otherThan yields a code different from the right one, so the wrong-code message is seen
		// before the right code is typed into the same screen.
		type(setPass, R.id.edit_verfication, otherThan(server.accounts.codeFor(mobile)));
		type(setPass, R.id.edit_pass, "secret1");
		clickShows(setPass, R.id.btncommit, "验证码错误");
		type(setPass, R.id.edit_verfication, server.accounts.codeFor(mobile));
		click(setPass, R.id.btncommit);
		SetUserInforThirdActivity profile = follow(SetUserInforThirdActivity.class);
		type(profile, R.id.edit_username, "小明");
		// Only the name is filled in, so committing the profile is refused as incomplete.
		clickShows(profile, R.id.btn_commit, "请完善您的资料");
	}
}
