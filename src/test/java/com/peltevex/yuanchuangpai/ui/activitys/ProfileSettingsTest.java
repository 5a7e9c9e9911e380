/*
 * Robolectric tests of SettingActivity. They cover the do-not-disturb switch, the about and
 * agreement screens, the share sheet, the cache size and clearing, and the update check. Each test
 * logs in a new user and builds a fresh SettingActivity. Switch state is checked by building
 * further instances, and results by toasts, started activities, dialogs or the file system. says
 * searches a dialog's view tree for a visible text.
 */
package com.peltevex.yuanchuangpai.ui.activitys;

import static com.peltevex.yuanchuangpai.support.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.support.StandIn;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;

import io.rong.imkit.RongIM;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsTest {

	/** Do-not-disturb all day: set in the IM service, kept when the settings reopen, and removed again. */
	@Test
	public void doNotDisturb() throws Exception {
		logInNewUser("小红");
		// Home connects to the IM service
		Robolectric.buildActivity(HomeActivity.class).setup();
		// Do-not-disturb goes through the IM client, so the test waits for it to exist before
		// touching the switch.
		StandIn.await(() -> RongIM.getInstance().getRongIMClient() != null);
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		click(setting, R.id.notification_checkbox);
		StandIn.await(() -> "设置消息免打扰成功".equals(ShadowToast.getTextOfLatestToast()));
		// A new instance has to show the switch already checked, so the setting survives the
		// screen being rebuilt.
		SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertTrue(((CheckBox) again.findViewById(R.id.notification_checkbox)).isChecked());
		click(again, R.id.notification_checkbox);
		// Unchecking is expected to remove the IS_SETTING key from the default preferences. A
		// third instance then shows the switch unchecked.
		StandIn.await(() -> !PreferenceManager.getDefaultSharedPreferences(again).contains("IS_SETTING"));
		assertFalse(((CheckBox) Robolectric.buildActivity(SettingActivity.class).setup().get()
				.findViewById(R.id.notification_checkbox)).isChecked());
	}

	/** About shows the version; the agreement loads its page; sharing offers WeChat, where nothing is sent. */
	@Test
	public void aboutAgreementAndShare() throws Exception {
		logInNewUser("小红");
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		click(setting, R.id.about);
		AboutActivity about = follow(AboutActivity.class);
		// The version label is "V" followed by the app's version name.
		assertEquals("V" + ActivityUtils.getAppVersionName(about), ((TextView) about.findViewById(R.id.app_version)).getText().toString());
		click(setting, R.id.user_aggrement);
		UserAgreementActivity agreement = follow(UserAgreementActivity.class);
		// The agreement screen's WebView is expected to have loaded this page last.
		assertEquals("http://weixin.appmaker.example/h5/home/user_protocol",
				shadowOf((WebView) agreement.findViewById(R.id.webview)).getLastLoadedUrl());

		click(setting, R.id.rl_share);
		Dialog sheet = ShadowDialog.getLatestDialog();
		// Of the three share targets, only WeChat is visible.
		assertTrue(sheet.findViewById(R.id.wechat).isShown());
		assertFalse(sheet.findViewById(R.id.qq).isShown());
		assertFalse(sheet.findViewById(R.id.sina).isShown());
		// Tapping WeChat closes the sheet, and since nothing is sent, no toast appears.
		sheet.findViewById(R.id.wechat).performClick();
		pause();
		assertFalse(sheet.isShowing());
		assertEquals(null, ShadowToast.getTextOfLatestToast());
	}

	/** Checking for updates: the app store answers there is none. Clearing the cache: its size, then gone. */
	@Test
	public void updatesAndCache() throws Exception {
		logInNewUser("小红");
		// The file is made inside the app's cache folder so the settings screen counts it.
		File cached = new File(ActivityUtils.getCacheFile(RuntimeEnvironment.getApplication()), "picture");
		try (FileOutputStream out = new FileOutputStream(cached)) {
			// 1536 bytes is 1536 / 1024 = 1.50 KB, the size the label should show.
			out.write(new byte[1536]);
		}
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		TextView size = (TextView) setting.findViewById(R.id.clear_cash_num);
		StandIn.await(() -> "(已使用1.50KB)".equals(size.getText().toString()));
		// After a successful clear, the size label is empty and the file is gone.
		clickShows(setting, R.id.clear_cach, "清除成功");
		assertEquals("", size.getText().toString());
		assertFalse(cached.exists());

		click(setting, R.id.check_update);
		// The update answer arrives in a dialog. says searches its whole view tree for the text.
		StandIn.await(() -> ShadowDialog.getLatestDialog() != null && says(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "暂无更新"));
	}

	/**
	 * Depth-first search. A TextView with the exact text gives its isShown(), and any other view
	 * gives true once a child matches. A leaf or a hidden match gives false.
	 */
	private static boolean says(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view.isShown();
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (says(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}
}
