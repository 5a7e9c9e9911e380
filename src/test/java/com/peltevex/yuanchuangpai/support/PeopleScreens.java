package com.peltevex.yuanchuangpai.support;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.ui.activitys.HomeActivity;
import com.peltevex.yuanchuangpai.ui.activitys.register.LoginActivity;
import com.peltevex.yuanchuangpai.ui.activitys.tabpartner.TabPartnerFragment;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import standin.Accounts;

/** Test support for the people screens: people with a profile, the partners tab, the rows a list shows. */
public final class PeopleScreens {
	/** The home screen partnersTab opened last; the next call closes it. */
	private static org.robolectric.android.controller.ActivityController<HomeActivity> home;

	private PeopleScreens() {
	}

	/** A user who signed up elsewhere with this role code, city (place id and region code) and achievements. */
	public static Accounts.User person(String name, String role, int city, int state, String achieve) throws Exception {
		Accounts.User u = StandIn.server().accounts.open(Screens.newMobile(), "", "secret1", name);
		u.profile.put("role_type", role);
		u.profile.put("city_id", String.valueOf(city));
		u.profile.put("state_id", String.valueOf(state));
		u.profile.put("pre_achieve", achieve);
		u.profile.put("skill_describe", "Java,融资");
		return u;
	}

	/** Logs this user in on the log-in screen, as a user would; the home screen has opened. */
	public static void logIn(Accounts.User user) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Screens.type(login, R.id.edit_phoneNum, user.mobile);
		Screens.type(login, R.id.edit_pass, "secret1");
		Screens.click(login, R.id.btn_login);
		Screens.awaitStarted(HomeActivity.class);
	}

	/** Closes the profile screens a test left open, as their onDestroy would: they stop hearing the share board's events. */
	public static void closeProfiles() {
		for (android.app.Activity a : com.peltevex.yuanchuangpai.MyApplication.activitys) {
			if (a instanceof com.peltevex.yuanchuangpai.ui.activitys.tabpartner.PartnerDetailActivity
					&& com.ypy.eventbus.EventBus.getDefault().isRegistered(a)) {
				com.ypy.eventbus.EventBus.getDefault().unregister(a);
			}
		}
	}
	/** The home screen of the user logged in, on its partners tab, once the first page has arrived. */
	public static TabPartnerFragment partnersTab() {
		if (home != null) {
			home.pause().stop().destroy();
		}
		home = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = PeopleScreens.home.get();
		home.getFragmentTabHost().setCurrentTab(0);
		StandIn.await(() -> find(home.getSupportFragmentManager(), TabPartnerFragment.class) != null);
		TabPartnerFragment tab = find(home.getSupportFragmentManager(), TabPartnerFragment.class);
		StandIn.await(() -> tab.getSwipe_refresh().getVisibility() == View.VISIBLE);
		return tab;
	}

	public static <T> T find(FragmentManager manager, Class<T> type) {
		for (Fragment f : manager.getFragments() == null ? java.util.Collections.<Fragment> emptyList() : manager.getFragments()) {
			T found = f == null ? null : type.isInstance(f) ? type.cast(f) : find(f.getChildFragmentManager(), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The message of the app's middle toast (ToastCustom.makeTextTip) shown last, or null. */
	public static String tip() {
		android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
		View msg = toast == null || toast.getView() == null ? null : toast.getView().findViewById(R.id.tv_msg);
		return msg == null ? null : ((TextView) msg).getText().toString();
	}

	/** Clicks after a second has passed and waits for the middle toast to say this. */
	public static void clickTips(android.app.Activity a, int id, String message) {
		Screens.pause();
		Screens.click(a, id);
		StandIn.await(() -> message.equals(tip()));
	}

	/** The text of one view in each data row of the list, as the list's adapter draws them. */
	public static List<String> rows(android.widget.AbsListView list, int textId) {
		Adapter adapter = list.getAdapter() instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			texts.add(((TextView) adapter.getView(i, null, list).findViewById(textId)).getText().toString());
		}
		return texts;
	}
}
