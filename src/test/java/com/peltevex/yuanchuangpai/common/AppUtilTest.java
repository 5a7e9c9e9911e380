package com.peltevex.yuanchuangpai.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.peltevex.yuanchuangpai.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppUtilTest {

	/** A user without a picture always gets the same default one, big and small in the same colour. */
	@Test
	public void defaultPicturesFollowTheId() {
		assertEquals(R.drawable.head_125_blue, AppUtil.getHeadImagNomalBig("0"));
		assertEquals(R.drawable.head_125_green, AppUtil.getHeadImagNomalBig("5"));
		assertEquals(R.drawable.head_80_green, AppUtil.getHeadImagNomalSmall("5"));
		assertEquals(AppUtil.getHeadImagNomalBig("u-42"), AppUtil.getHeadImagNomalBig("u-42"));
		assertEquals(R.drawable.head_125_blue, AppUtil.getHeadImagNomalBig(null));
		assertNotEquals(AppUtil.getHeadProImagNomalBig("2"), AppUtil.getHeadProImagNomalBig("3"));
	}
}
