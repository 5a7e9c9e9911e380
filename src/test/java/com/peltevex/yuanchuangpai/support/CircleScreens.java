package com.peltevex.yuanchuangpai.support;

import static com.peltevex.yuanchuangpai.support.Screens.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.ui.activitys.GroupHomePageActivity;
import com.peltevex.yuanchuangpai.ui.activitys.HomeActivity;
import com.peltevex.yuanchuangpai.ui.activitys.register.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import io.rong.imkit.RongIM;
import standin.Accounts;
import standin.Groups;

/** Test support for the circle screens: users taking turns on one device, a project's circle, its page. */
public final class CircleScreens {
	private CircleScreens() {
	}

	/** A user who has an account; the name is unique to this run, so a search finds this user alone. */
	public static Accounts.User account(String name) throws Exception {
		String mobile = newMobile();
		return StandIn.server().accounts.open(mobile, "", "secret1", name + mobile.substring(7));
	}

	/** Logs the user in on the log-in screen; the home screen opens and connects the chat service. */
	public static void logIn(Accounts.User user) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.edit_phoneNum, user.mobile);
		type(login, R.id.edit_pass, "secret1");
		click(login, R.id.btn_login);
		follow(HomeActivity.class);
		StandIn.await(() -> RongIM.getInstance().getRongIMClient() != null
				&& user.id.equals(RongIM.getInstance().getRongIMClient().getCurrentUserId()));
	}

	/** The circle of a project the owner has published. */
	public static Groups.Circle circleOf(Accounts.User owner, String title) {
		return StandIn.server().groups.openForProject("p" + owner.id, owner.id, title, "");
	}

	/** The circle's page as a project's detail opens it, once it has loaded. */
	public static GroupHomePageActivity openCircle(Groups.Circle circle) {
		GroupHomePageActivity page = open(GroupHomePageActivity.class, new Intent().putExtra("group_id", circle.id));
		StandIn.await(() -> circle.name.equals(text(page, R.id.title_text)));
		return page;
	}

	/** Waits for the app's plain toast (ToastCustom.makeTextTip) that says this. */
	public static void awaitTip(String message) {
		StandIn.await(() -> ShadowToast.getLatestToast() != null
				&& message.equals(text(ShadowToast.getLatestToast().getView(), R.id.tv_msg)));
	}

	public static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
