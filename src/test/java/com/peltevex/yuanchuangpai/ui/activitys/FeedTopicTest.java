package com.peltevex.yuanchuangpai.ui.activitys;

import static com.peltevex.yuanchuangpai.support.FeedScreens.*;
import static com.peltevex.yuanchuangpai.support.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peltevex.android.lib.widget.pullrefresh.ExpertXListView;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.support.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Accounts;

@RunWith(RobolectricTestRunner.class)
public class FeedTopicTest {

	@Before
	public void before() {
		// Runs before each test, ahead of any log-in or screen, because every test here loads its
		// screens from the server.
		networkUp();
	}

	/** A topic (only this test posts in it), opened as a post's topic opens it: its name and count, its posts ten a page, then the end. */
	@Test
	public void topicShowsItsPostsByPages() throws Exception {
		// The poster is its own account, and its log-in code is kept for the publish calls. The
		// screen itself is opened later by a different, newly logged-in user.
		String code = logInAs(StandIn.server().accounts.open(newMobile(), "", "secret1", "老周"));
		// Eleven posts is one more than a page. The first load shows 10, the second load adds 1 to
		// make 11, and a third load finds nothing.
		for (int i = 1; i <= 11; i++) {
			publishIn(code, "3", "版本" + i);
		}
		logInNewUser("小陈");
		FeedAggregateActivity topic = open(FeedAggregateActivity.class, new Intent().putExtra("topicid", "3"));
		ExpertXListView list = (ExpertXListView) topic.findViewById(R.id.listview);
		// rows leaves out header and footer views, so 10 here means ten post rows, not ten adapter
		// entries.
		StandIn.await(() -> rows(list) == 10);
		assertEquals("产品发布", text(topic, R.id.feed_name));
		assertEquals("11", text(topic, R.id.feed_count));
		// The first post row sits right after the header views. The newest post, "版本11", is
		// expected there.
		assertEquals("版本11", text(list.getAdapter().getView(list.getHeaderViewsCount(), null, list), R.id.feed_content_tv));
		topic.onLoadMore();
		StandIn.await(() -> rows(list) == 11);
		// Header offset + 10 is the eleventh post row, which holds the oldest post, "版本1".
		assertEquals("版本1", text(list.getAdapter().getView(list.getHeaderViewsCount() + 10, null, list), R.id.feed_content_tv));
		topic.onLoadMore();
		// A load past the eleventh post should produce the end-of-data message instead of rows.
		awaitShown("没有更多数据了");

		// The viewer has published no project, so tapping the button only shows a refusal toast.
		click(topic, R.id.fab);
		assertEquals("你还没有发布项目,没有权限发布", ShadowToast.getTextOfLatestToast());
	}

	/** The server says my profile lacks a role: the feed asks for it, and the role chosen is saved. */
	@Test
	public void feedAsksForMissingRole() throws Exception {
		Accounts.User me = logInNewUser("小陈");
		openFeed();
		PopupWindow[] pop = new PopupWindow[1];
		// The lambda keeps the last popup it polled in the one-slot array, because a lambda can't
		// assign a local variable. The wait ends once that popup is an InsertUserInforPop.
		StandIn.await(() -> (pop[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) instanceof InsertUserInforPop);
		assertTrue(pop[0].isShowing());
		ListView roles = (ListView) pop[0].getContentView().findViewById(R.id.user_level_list);
		// The role list offers six choices.
		assertEquals(6, roles.getAdapter().getCount());
		// The item at position 1 is tapped. The check below expects it to be saved as role_type
		// "3" on the server profile.
		roles.performItemClick(null, 1, 1);
		// Picking a role is enough to close the popup, before the save toast arrives.
		assertFalse(pop[0].isShowing());
		awaitShown("保存成功");
		assertEquals("3", me.profile.get("role_type"));
		// The feed is reopened now that the profile has a role. After a pause, the latest popup
		// must not be showing.
		openFeed();
		pause();
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}

	/**
	 * HeaderViewListAdapter counts headers and footers too. For example, 10 posts with one header
	 * and one footer give an adapter count of 12, so this returns 12 − 1 − 1 = 10.
	 */
	static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/**
	 * Looks up a TextView under the given view, such as a row built by the adapter, and returns
	 * its text.
	 */
	static String text(android.view.View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * The activity overload searches the whole window, starting at its decor view.
	 */
	static String text(android.app.Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}
}
