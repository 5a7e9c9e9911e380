/*
 * Starts the app from its launch intent under Robolectric with native graphics, and builds each
 * activity in turn. Each activity gets a few seconds of looper time, then the loop takes the
 * intent that activity started next. The loop stops at the first activity that starts nothing.
 * That activity's visible texts are printed and its window is drawn to a PNG.
 */
package com.peltevex.yuanchuangpai;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltevex.yuanchuangpai.support.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (mvn test -Dtest=Launcher): starts the stand-in server, starts the app as the launcher does,
 * follows the screens it opens, and for the screen reached prints its texts and saves target/launcher.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	@Test
	public void start() throws Exception {
		// Started before any activity, so requests made during setup find it running.
		StandIn.server();
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity activity = null;
		// activity ends up as the last screen reached, the one that started no other.
		while (intent != null) {
			System.out.println("[launcher] start " + intent);
			// The class comes from the intent's component, so each followed intent must name its
			// activity; setup() drives it to the resumed state.
			activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
					.setup().get();
			run();
			// Returns null when the activity started nothing, which ends the loop.
			intent = shadowOf(activity).getNextStartedActivity();
		}
		View root = activity.getWindow().getDecorView();
		System.out.println("[launcher] screen " + activity.getClass().getName());
		print(root);
		// The bitmap takes the decor view's laid-out size, so the capture covers the whole window.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("[launcher] screenshot target/launcher.png");
	}

	/** Lets the screen run for a few seconds: its animations, and the server's replies arriving. */
	private static void run() throws InterruptedException {
		// 30 rounds give 3 s of looper time, each round 100 ms, and 1.5 s of real time. The real
		// sleeps let background threads post their replies between idles.
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
	}

	private static void print(View view) {
		// A hidden or gone view is skipped with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are left out of the printout.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("[launcher] text: " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
