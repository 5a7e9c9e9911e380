package com.peltevex.yuanchuangpai.utils;

import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.util.regex.Pattern;

/**
 * Helpers of the sign-up and log-in screens.
 */
public class RegisterUtils {

	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	/**
	 * Counts the verification code's 60 s down in tv ("重新发送(59s)" ...). When it ends tv reads
	 * "重新发送", the text the screens accept as a request for a new code. A timer already running
	 * is cancelled first. Returns the new timer, for the caller to keep.
	 */
	public static CountDownTimer textViewChangeSet(CountDownTimer timer, final TextView tv) {
		if (timer != null) {
			timer.cancel();
		}
		return new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				tv.setText("重新发送(" + millisUntilFinished / 1000 + "s)");
			}

			@Override
			public void onFinish() {
				tv.setText("重新发送");
			}
		}.start();
	}

	/** The bitmap as PNG bytes. */
	public static byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	/** Whether the text is an e-mail address (name@domain.tld). */
	public static boolean isEmail(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}
}
