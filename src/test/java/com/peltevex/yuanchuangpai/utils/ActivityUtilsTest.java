package com.peltevex.yuanchuangpai.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.widget.EditText;

import com.peltevex.yuanchuangpai.common.SharePersistentUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ActivityUtilsTest {

	/** Launch kinds sent with the install report: 1 first install, 2 first launch after an update, 0 otherwise. */
	@Test
	public void firstUseTellsInstallUpdateAndLaterLaunches() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		assertEquals(1, ActivityUtils.isFirstUse(ctx));
		ActivityUtils.setAPPUsed(ctx);
		assertEquals(0, ActivityUtils.isFirstUse(ctx));

		PackageInfo updated = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
		updated.versionCode++;
		shadowOf(ctx.getPackageManager()).installPackage(updated);
		assertEquals(2, ActivityUtils.isFirstUse(ctx));
	}

	/** Posting a feed needs a published project: without the stored permission the user is told and stopped. */
	@Test
	public void feedPostingNeedsAPublishedProject() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		assertFalse(ActivityUtils.isAllowFeed(activity));
		assertTrue(ActivityUtils.isNoneProject(activity));
		assertEquals("你还没有发布项目,没有权限发布", ShadowToast.getTextOfLatestToast());

		SharePersistentUtils.saveBoolean(activity, "public_feed", true);
		assertTrue(ActivityUtils.isAllowFeed(activity));
		assertFalse(ActivityUtils.isNoneProject(activity));
		assertFalse(ActivityUtils.isProjectDialog(activity));
	}

	/** A code asked for again within three minutes moves on to the next code method; later ones start over. */
	@Test
	public void codeRequestsWithinThreeMinutesAreRepeats() {
		ActivityUtils.check2Time3min();
		assertFalse(ActivityUtils.check2Time3min());
		ShadowSystemClock.advanceBy(Duration.ofMinutes(3).plusSeconds(1));
		assertTrue(ActivityUtils.check2Time3min());
	}

	/** Only a push whose messageType is 1 is a private letter; unreadable payloads give null. */
	@Test
	public void pushPayloadsAreReadAndLettersPicked() throws Exception {
		byte[] letter = "{\"messageType\":\"1\",\"title\":{\"title\":\"t\"}}".getBytes("UTF-8");
		byte[] notice = "{\"messageType\":2}".getBytes("UTF-8");
		assertEquals("t", ActivityUtils.getMsgObj(letter).getAsJsonObject("title").get("title").getAsString());
		assertNotNull(ActivityUtils.getMsgModleMsgType(letter));
		assertNull(ActivityUtils.getMsgModleMsgType(notice));
		assertNull(ActivityUtils.getMsgObj("not json".getBytes("UTF-8")));
		assertNull(ActivityUtils.getMsgObj(null));
	}

	/** Prices keep two decimals; cache sizes read in B, KB, MB. */
	@Test
	public void pricesAndSizesAreFormatted() {
		assertEquals("12.50", ActivityUtils.getPriceFormat(12.5));
		assertEquals("0.00", ActivityUtils.getPriceFormat(0));
		assertEquals("512B", ActivityUtils.FormatFileSize(512));
		assertEquals("1.50KB", ActivityUtils.FormatFileSize(1536));
		assertEquals("3.00MB", ActivityUtils.FormatFileSize(3 * 1024 * 1024));
	}

	/** Text past the field's limit is cut back and the user told the limit. */
	@Test
	public void inputIsKeptWithinItsLimit() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		EditText edit = new EditText(activity);
		ActivityUtils.onChangeListener(activity, edit, 4, true, "昵称");
		edit.setText("一二三四五六");
		assertEquals("一二三四", edit.getText().toString());
		assertEquals("昵称不能超过4个字", ShadowToast.getTextOfLatestToast());
	}
}
