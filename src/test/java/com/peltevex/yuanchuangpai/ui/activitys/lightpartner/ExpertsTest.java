package com.peltevex.yuanchuangpai.ui.activitys.lightpartner;

import static com.peltevex.yuanchuangpai.support.Screens.logInNewUser;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TabWidget;
import android.widget.TextView;

import com.peltevex.android.custom.view.CategoryTabStrip;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.support.StandIn;
import com.peltevex.yuanchuangpai.ui.activitys.HomeActivity;
import com.peltevex.yuanchuangpai.ui.activitys.TabContainerOfPartnerFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExpertsTest {

	@After
	public void clearFilters() {
		TabLightPartnerFragment.servicetype = "0";
		TabLightPartnerFragment.lightareatype = "";
	}

	/** The partners tab's second page lists the experts; a service type tab and an area narrow the list. */
	@Test
	public void browseExpertsByServiceTypeAndArea() throws Exception {
		logInNewUser("小周");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		((TabWidget) home.findViewById(android.R.id.tabs)).getChildTabViewAt(0).performClick();
		StandIn.await(() -> find(home.getSupportFragmentManager(), TabContainerOfPartnerFragment.class) != null);
		View container = find(home.getSupportFragmentManager(), TabContainerOfPartnerFragment.class).getView();
		((ViewPager) container.findViewById(R.id.viewPager)).setCurrentItem(1);
		StandIn.await(() -> find(home.getSupportFragmentManager(), TabLightPartnerFragment.class) != null);
		TabLightPartnerFragment light = find(home.getSupportFragmentManager(), TabLightPartnerFragment.class);
		awaitRows(light, "张明远", "李慧", "王律");

		// 技术开发 (service type 3): the one expert who offers it
		ViewGroup strip = (ViewGroup) ((CategoryTabStrip) container.findViewById(R.id.include_category2)
				.findViewById(R.id.category_strip)).getChildAt(0);
		assertEquals("技术开发", ((TextView) strip.getChildAt(3)).getText().toString());
		strip.getChildAt(3).performClick();
		awaitRows(light, "李慧");

		// all types again, then the area 上海: its expert and the one who serves everywhere
		strip.getChildAt(0).performClick();
		awaitRows(light, "张明远", "李慧", "王律");
		TextView area = (TextView) container.findViewById(R.id.tv_area_light);
		StandIn.await(area::isEnabled);
		area.performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		GridView grid = (GridView) pop.getContentView().findViewById(R.id.projectPlace).findViewById(R.id.projectGrid);
		shadowOf(grid).populateItems();
		assertEquals("上海", ((TextView) grid.getChildAt(2).findViewById(R.id.tvGridItem)).getText().toString());
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		pop.getContentView().findViewById(R.id.confirmButton).performClick();
		awaitRows(light, "李慧", "王律");
		assertEquals("上海", area.getText().toString());
	}

	/** Waits until the list shows exactly these experts, by name. */
	static void awaitRows(ILightPartner screen, String... names) {
		List<String> expected = List.of(names);
		StandIn.await(() -> expected.equals(rows(screen)));
	}

	static List<String> rows(ILightPartner screen) {
		ListAdapter adapter = screen.getListView().getAdapter();
		List<String> names = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItemViewType(i) >= 0) {
				View row = adapter.getView(i, null, screen.getListView());
				names.add(((TextView) row.findViewById(R.id.tv_user_name)).getText().toString());
			}
		}
		return names;
	}

	static <T> T find(FragmentManager manager, Class<T> type) {
		for (Fragment f : manager.getFragments() == null ? List.<Fragment> of() : manager.getFragments()) {
			T found = f == null ? null : type.isInstance(f) ? type.cast(f) : find(f.getChildFragmentManager(), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
