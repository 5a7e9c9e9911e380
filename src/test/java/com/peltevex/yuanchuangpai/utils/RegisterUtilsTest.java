/*
 * Checks two RegisterUtils helpers. One is e-mail recognition. The other is the send-code link's
 * countdown, driven by idling Robolectric's main looper.
 */
package com.peltevex.yuanchuangpai.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RegisterUtilsTest {

	/** E-mail log-in accepts name@domain.tld only. */
	@Test
	public void emailAddressesAreRecognised() {
		assertTrue(RegisterUtils.isEmail("li.ming+1@mail.example.com"));
		assertFalse(RegisterUtils.isEmail("li.ming@example"));
		assertFalse(RegisterUtils.isEmail("13812345678"));
		assertFalse(RegisterUtils.isEmail("a b@example.com"));
		// Null is rejected with false rather than an exception.
		assertFalse(RegisterUtils.isEmail(null));
	}

	/** After a code is sent the link counts down a minute, then reads "重新发送", which lets the screens send again. */
	@Test
	public void codeLinkCountsDownThenOffersResend() {
		TextView tv = new TextView(RuntimeEnvironment.getApplication());
		tv.setText("点击发送验证码");
		// The first argument is null, and the TextView alone carries the countdown.
		RegisterUtils.textViewChangeSet(null, tv);
		// Thirty seconds in, the link reads 重新发送( followed by the time left.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertTrue(tv.getText().toString().startsWith("重新发送("));
		// At 61 seconds in total, past the one-minute countdown, the link reads plain 重新发送.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		assertEquals("重新发送", tv.getText().toString());
	}
}
