package com.peltevex.yuanchuangpai.support;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.peltevex.yuanchuangpai.ui.activitys.HomeActivity;
import com.peltevex.yuanchuangpai.ui.activitys.tabpartner.TabPartnerFragment;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import standin.Accounts;

/** Test support for the people screens: people with a profile, the partners tab, the rows a list shows. */
public final class PeopleScreens {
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

	/** The home screen of the user logged in, on its partners tab, once the first page has arrived. */
	public static TabPartnerFragment partnersTab() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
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

	/** The text of one view in each data row of the list, as the list's adapter draws them. */
	public static List<String> rows(ListView list, int textId) {
		Adapter adapter = list.getAdapter() instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			texts.add(((TextView) adapter.getView(i, null, list).findViewById(textId)).getText().toString());
		}
		return texts;
	}
}
