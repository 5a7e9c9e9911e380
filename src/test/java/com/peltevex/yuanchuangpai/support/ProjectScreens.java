package com.peltevex.yuanchuangpai.support;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.WindowManagerImpl;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.Projects;

/** Test support for the project screens: views of the pop-ups and dialogs shown, and projects other users publish. */
public final class ProjectScreens {
	private ProjectScreens() {
	}

	/** The view with this id in the pop-up or dialog shown last that has one. */
	public static View window(int id) {
		WindowManagerImpl wm = (WindowManagerImpl) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
		for (int i = views.size() - 1; i >= 0; i--) {
			View found = views.get(i).findViewById(id);
			if (found != null && views.get(i).isShown()) {
				return found;
			}
		}
		throw new AssertionError("no window shows " + RuntimeEnvironment.getApplication().getResources().getResourceName(id));
	}
	public static void clickWindow(int id) {
		window(id).performClick();
	}

	/** A project that a user has published: title, pitch, industry code, and fields given as name, value pairs. */
	public static Projects.Project published(String ownerId, String title, String pitch, String industry, String... more) {
		Map<String, String> fields = new HashMap<String, String>();
		fields.put("title", title);
		fields.put("s_description", pitch);
		fields.put("description", pitch);
		fields.put("industry_type", industry);
		fields.put("city_id", "1");
		fields.put("state_id", "11");
		fields.put("progress_type", "0");
		fields.put("full_time", "0");
		fields.put("partner_type", "2");
		for (int i = 0; i < more.length; i += 2) {
			fields.put(more[i], more[i + 1]);
		}
		return StandIn.server().projects.publish(ownerId, fields);
	}
}
