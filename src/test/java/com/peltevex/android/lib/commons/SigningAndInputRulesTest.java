package com.peltevex.android.lib.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SigningAndInputRulesTest {

	/** Request signs are chars 4..24 of the lower-case MD5; passwords go as MD5 of their UTF-8 bytes. */
	@Test
	public void md5GivesRequestSignAndPasswordDigests() {
		assertEquals("50983cd24fb0d6963f7d", MD5.getDigesttoLowerCase("abc").substring(4, 24));
		assertEquals("d18902dd4cc8df459a9e769dc749888d", MD5.getDigesttoLowerCase("密码123"));
		assertEquals("4C0115D39DDEA1EBA5A7CDF8EDFC18A9", MD5.getDigest("13812345678"));
	}

	/** Feedback contact, nickname and real-name checks, and the blank search box. */
	@Test
	public void inputChecksAcceptAndRejectWhatTheFormsExpect() {
		assertTrue(StringUtils.checkInputPhoneNumber("13812345678"));
		assertFalse(StringUtils.checkInputPhoneNumber("12345678"));
		assertFalse(StringUtils.checkInputPhoneNumber("23812345678"));

		assertTrue(StringUtils.isEngAndNum("张三abc123"));
		assertFalse(StringUtils.isEngAndNum("张三_1"));
		assertFalse(StringUtils.isEngAndNum("a b"));

		assertTrue(StringUtils.hasCrossScriptRisk("王<b>"));
		assertTrue(StringUtils.hasCrossScriptRisk("javaScript:alert"));
		assertFalse(StringUtils.hasCrossScriptRisk("王小明"));

		assertTrue(StringUtils.isEmpty(" \t"));
		assertTrue(StringUtils.isEmpty(null));
		assertFalse(StringUtils.isEmpty(" a "));
	}
}
