/*
 * Drives the partners tab under Robolectric through the role strip, the place and role popups,
 * paging by the list footer, and the filter panel's age groups. Each test seeds people with
 * person(), logs in a new user, opens the tab with partnersTab(), and reads names back through
 * rows(). Every filter change is followed by a StandIn.await on some view state before the list is
 * read, so the assertions see the reloaded rows and not the previous ones.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabpartner;

import static com.peltevex.yuanchuangpai.support.PeopleScreens.*;
import static com.peltevex.yuanchuangpai.support.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.support.StandIn;
import com.ypy.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PartnersTest {

	/** The partners tab lists the other people (no service user or expert); the role strip, the place picker and the role picker narrow it down. */
	@Test
	public void browsePartnersByRoleAndCity() throws Exception {
		// The three people are created in this order, and the list expected below runs the other
		// way, newest first.
		person("西安技术", "2", 37, 61, "写过十年代码");
		person("西安设计", "5", 37, 61, "做过品牌");
		person("重庆技术", "2", 32, 50, "带过团队");
		logInNewUser("小明");
		TabPartnerFragment tab = partnersTab();
		// the customer-service user and the experts are no partners
		assertEquals(Arrays.asList("重庆技术", "西安设计", "西安技术"), rows(tab.getListView(), R.id.tv_name));
		// The strip, the place label and the category icon are all looked up from the root view,
		// not from the fragment's own view.
		View page = tab.getView().getRootView();
		((ViewGroup) ((ViewGroup) page.findViewById(R.id.include_category).findViewById(R.id.category_strip)).getChildAt(0))
				.getChildAt(1).performClick();
		// Child 1 of the strip's first row has just been tapped. The swipe layout turning visible
		// is the state the test waits on before it reads rows.
		StandIn.await(() -> tab.getSwipe_refresh().getVisibility() == View.VISIBLE);
		// This strip entry keeps both people created with "2" and drops the one created with "5".
		// containsAll leaves room for any other rows.
		assertEquals(true, rows(tab.getListView(), R.id.tv_name).containsAll(Arrays.asList("西安技术", "重庆技术")));
		assertEquals(false, rows(tab.getListView(), R.id.tv_name).contains("西安设计"));

		page.findViewById(R.id.tv_area_parnter).performClick();
		// The place picker is the latest PopupWindow the application's shadow recorded. placePop
		// is kept for the event-bus check below.
		PopupWindow placePop = shadowOf(tab.getActivity().getApplication()).getLatestPopupWindow();
		View places = placePop.getContentView();
		pause();
		android.widget.GridView grid = (android.widget.GridView) places.findViewById(R.id.projectGrid);
		// Picking grid position 8 and then confirming sets the place label, which is checked below
		// to read 西安.
		grid.performItemClick(grid.getChildAt(8), 8, 8);
		places.findViewById(R.id.confirmButton).performClick();
		StandIn.await(() -> tab.getSwipe_refresh().getVisibility() == View.VISIBLE);
		assertEquals("西安", ((android.widget.TextView) page.findViewById(R.id.tv_area_parnter)).getText().toString());
		// closed, the pickers leave the event bus
		assertFalse(EventBus.getDefault().isRegistered(placePop));
		// With both the strip and the place applied, the 西安 person created with "2" stays and 重庆技术
		// drops out.
		assertEquals(true, rows(tab.getListView(), R.id.tv_name).contains("西安技术"));
		assertEquals(false, rows(tab.getListView(), R.id.tv_name).contains("重庆技术"));

		page.findViewById(R.id.include_category).findViewById(R.id.icon_category).performClick();
		PopupWindow rolePop = shadowOf(tab.getActivity().getApplication()).getLatestPopupWindow();
		View roles = rolePop.getContentView();
		pause();
		android.widget.GridView roleGrid = (android.widget.GridView) roles.findViewById(R.id.projectGrid);
		// Child 7 must read 投资人 before it is tapped, so a reordered grid fails here rather than at
		// the empty-list check.
		assertEquals("投资人", ((TextView) roleGrid.getChildAt(7).findViewById(R.id.tvGridItem)).getText().toString());
		// Unlike the place picker, the role pick needs no confirm button: the item tap alone
		// closes the popup, and it is off the bus right away.
		roleGrid.performItemClick(roleGrid.getChildAt(7), 7, 7);
		assertFalse(EventBus.getDefault().isRegistered(rolePop));
		// The combined filters leave no rows, so the wait is on the tips view and not on the swipe
		// layout.
		StandIn.await(() -> tab.getTipsView().getVisibility() == View.VISIBLE);
		assertEquals("暂无数据", tab.getTipsView().getText().toString());
	}

	/** The tab loads ten people a page; tapping the list's footer brings the next page, until none is left. */
	@Test
	public void footerLoadsTheNextPage() throws Exception {
		// Eleven people, one more than the ten rows awaited below, so the second footer tap has
		// nothing left to fetch.
		for (int i = 0; i < 11; i++) {
			person("天津其他" + i, "7", 2, 12, "第" + i + "位");
		}
		logInNewUser("小李");
		TabPartnerFragment tab = partnersTab();
		View page = tab.getView().getRootView();
		((ViewGroup) ((ViewGroup) page.findViewById(R.id.include_category).findViewById(R.id.category_strip)).getChildAt(0))
				.getChildAt(8).performClick();
		// Strip child 8 and place position 10 are the filters under which these people are listed.
		StandIn.await(() -> tab.getSwipe_refresh().getVisibility() == View.VISIBLE);
		page.findViewById(R.id.tv_area_parnter).performClick();
		View places = shadowOf(tab.getActivity().getApplication()).getLatestPopupWindow().getContentView();
		pause();
		android.widget.GridView grid = (android.widget.GridView) places.findViewById(R.id.projectGrid);
		grid.performItemClick(grid.getChildAt(10), 10, 10);
		places.findViewById(R.id.confirmButton).performClick();
		// Waits on the row count instead of swipe visibility, because the first page must be
		// complete before the footer is taken.
		StandIn.await(() -> rows(tab.getListView(), R.id.tv_name).size() == 10);
		ListAdapter list = tab.getListView().getAdapter();
		// The footer sits at the adapter's last position, count minus one. A list footer comes
		// back as the same view instance, so the text checked after the second tap is read from
		// this object.
		ViewGroup footer = (ViewGroup) list.getView(list.getCount() - 1, null, tab.getListView());
		footer.performClick();
		StandIn.await(() -> rows(tab.getListView(), R.id.tv_name).size() == 11);
		// Index 10 is the eleventh row. Person 0 was created first and so comes last, in line with
		// newest-first order.
		assertEquals("天津其他0", rows(tab.getListView(), R.id.tv_name).get(10));
		footer.performClick();
		// The second tap finds no more people, and the footer's child 1 switches its text to
		// 没有更多了.
		StandIn.await(() -> "没有更多了".equals(((TextView) footer.getChildAt(1)).getText().toString()));
	}

	/** The filter panel's age groups narrow the list to the people of that age. */
	@Test
	public void filterPanelNarrowsByAge() throws Exception {
		// Seconds in a 365-day year, 31,536,000. Leap days are ignored, which moves the birth
		// dates by only a few days.
		long year = 365L * 24 * 3600;
		// birth_day is stored in Unix seconds: the current milliseconds divided by 1000, minus 22
		// years. That makes this person about 22, under 25, and the next one about 45.
		person("成都新人", "3", 33, 51, "刚毕业").profile.put("birth_day", String.valueOf(System.currentTimeMillis() / 1000 - 22 * year));
		person("成都老将", "3", 33, 51, "干了二十年").profile.put("birth_day", String.valueOf(System.currentTimeMillis() / 1000 - 45 * year));
		logInNewUser("小王");
		TabPartnerFragment tab = partnersTab();
		tab.getView().findViewById(R.id.ll_filter).performClick();
		View panel = shadowOf(tab.getActivity().getApplication()).getLatestPopupWindow().getContentView();
		android.widget.ExpandableListView groups = (android.widget.ExpandableListView) panel.findViewById(R.id.expandableListView);
		// Group 2's first child holds the age grid. getChildView builds that child directly, so
		// the group is never expanded.
		android.widget.GridView ages = (android.widget.GridView) groups.getExpandableListAdapter()
				.getChildView(2, 0, true, null, groups).findViewById(R.id.grideView);
		// Position 1 of the age grid is checked by its label before it is tapped.
		View young = ages.getAdapter().getView(1, null, ages);
		assertEquals("25岁以下", ((TextView) young).getText().toString());
		young.performClick();
		// The panel is confirmed with bt_confirm. The wait then holds until 成都新人 is listed, and
		// only after that is 成都老将 checked to be absent.
		panel.findViewById(R.id.bt_confirm).performClick();
		StandIn.await(() -> rows(tab.getListView(), R.id.tv_name).contains("成都新人"));
		assertEquals(false, rows(tab.getListView(), R.id.tv_name).contains("成都老将"));
	}
}
