/*
 * Robolectric tests of the partner search reached from the partners tab: hot words, keyword
 * search, the newest-first sort, and the smart sort that needs a published project. People are
 * created on the server with person, and follow links are added to their following sets directly.
 * Result rows are read by name through rows. The results fragment is located with find over the
 * fragment managers, and a sort is chosen in the popup window that the sort button opens.
 */
package com.peltevex.yuanchuangpai.ui.activitys.search;

import static com.peltevex.yuanchuangpai.support.PeopleScreens.*;
import static com.peltevex.yuanchuangpai.support.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.support.StandIn;
import com.peltevex.yuanchuangpai.ui.activitys.releaseproject.ProjectCreateActivity;
import com.peltevex.yuanchuangpai.ui.activitys.tabpartner.TabPartnerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.Accounts;

@RunWith(RobolectricTestRunner.class)
public class PartnerSearchTest {

	/**
	 * The partner search offers the hot words; a hot word searches for itself, a keyword finds the people whose profile has
	 * it, the most followed first or, sorted so, the newest first.
	 */
	@Test
	public void searchPartnersByKeywordAndHotWord() throws Exception {
		// The second person follows the first, so the first has more followers. Both profiles
		// contain 星火, but only the first contains 星火计划.
		Accounts.User sun = person("孙设计师", "5", 1, 11, "做过星火计划的界面");
		person("钱工程师", "2", 1, 11, "写过星火后台").following.add(sun.id);
		logInNewUser("小周");
		TabPartnerFragment tab = partnersTab();
		tab.getView().getRootView().findViewById(R.id.iv_search_parnter).performClick();
		SearchActivity search = follow(SearchActivity.class);
		ViewGroup words = (ViewGroup) search.findViewById(R.id.flowlayout);
		StandIn.await(() -> words.getChildCount() > 0);
		List<String> hot = new ArrayList<>();
		for (int i = 0; i < words.getChildCount(); i++) {
			hot.add(((TextView) words.getChildAt(i)).getText().toString());
		}
		assertEquals(Arrays.asList("技术", "产品", "设计", "运营"), hot);

		// Clicking a hot word copies it into the search box and hides the hot-word panel. Only the
		// second person then appears in its results.
		words.getChildAt(0).performClick();
		assertEquals("技术", ((TextView) search.findViewById(R.id.search_keywords_text)).getText().toString());
		assertEquals(View.GONE, search.findViewById(R.id.ll_hot_word).getVisibility());
		StandIn.await(() -> find(search.getSupportFragmentManager(), SubPartnerFragment.class) != null);
		SubPartnerFragment results = find(search.getSupportFragmentManager(), SubPartnerFragment.class);
		StandIn.await(() -> rows(results.getListView(), R.id.tv_name).contains("钱工程师"));
		assertEquals(false, rows(results.getListView(), R.id.tv_name).contains("孙设计师"));

		type(search, R.id.search_keywords_text, "星火");
		click(search, R.id.iv_search_btn);
		// By default the followed person comes first, because the other person follows them.
		StandIn.await(() -> rows(results.getListView(), R.id.tv_name).equals(Arrays.asList("孙设计师", "钱工程师")));
		results.getView().findViewById(R.id.ll_sort).performClick();
		shadowOf(search.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_zuixin_sort).performClick();
		assertEquals("最新排序", results.getSortView().getText().toString());
		// Newest first puts the person created second at the top.
		StandIn.await(() -> rows(results.getListView(), R.id.tv_name).equals(Arrays.asList("钱工程师", "孙设计师")));

		type(search, R.id.search_keywords_text, "星火计划");
		click(search, R.id.iv_search_btn);
		// The longer phrase occurs in only one profile, so only that person remains.
		StandIn.await(() -> rows(results.getListView(), R.id.tv_name).equals(Arrays.asList("孙设计师")));

		type(search, R.id.search_keywords_text, "没有这个人");
		click(search, R.id.iv_search_btn);
		// A keyword found in no profile leaves the list empty and makes the tips view visible.
		StandIn.await(() -> results.getTipsView().getVisibility() == View.VISIBLE);
		assertEquals("没有符合条件的", results.getTipsView().getText().toString());
	}

	/** The smart sort matches people to one's projects: without a project the search says so and offers to publish one. */
	@Test
	public void smartSortAsksForAProject() throws Exception {
		logInNewUser("小吴");
		TabPartnerFragment tab = partnersTab();
		tab.getView().getRootView().findViewById(R.id.iv_search_parnter).performClick();
		SearchActivity search = follow(SearchActivity.class);
		// Searching with an empty box still brings up the results fragment, whose sort can then be
		// switched.
		click(search, R.id.iv_search_btn);
		StandIn.await(() -> find(search.getSupportFragmentManager(), SubPartnerFragment.class) != null);
		SubPartnerFragment results = find(search.getSupportFragmentManager(), SubPartnerFragment.class);
		results.getView().findViewById(R.id.ll_sort).performClick();
		shadowOf(search.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_zhineng_sort).performClick();
		// This fresh user has published nothing, so the smart sort shows the publish button and
		// the prompt in place of results.
		StandIn.await(() -> results.getRealseProjectButton().getVisibility() == View.VISIBLE);
		assertEquals("发布项目后，才能为你智能推荐合伙人", results.getTipsView().getText().toString());
		results.getRealseProjectButton().performClick();
		awaitStarted(ProjectCreateActivity.class);
	}
}
