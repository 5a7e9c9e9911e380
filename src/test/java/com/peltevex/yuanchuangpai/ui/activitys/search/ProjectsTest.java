/*
 * Robolectric test of project search, opened as SearchActivity with searchType 1. Another user's
 * project is created on the server before the searcher logs in, so its title can appear in
 * results. titles reads the project names from the result list, skipping header and footer rows.
 */
package com.peltevex.yuanchuangpai.ui.activitys.search;

import static com.peltevex.yuanchuangpai.support.ProjectScreens.*;
import static com.peltevex.yuanchuangpai.support.Screens.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.support.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.Accounts;

@RunWith(RobolectricTestRunner.class)
public class ProjectsTest {

	/** Project search: the hot words, a hot word's results, and a keyword that matches nothing. */
	@Test
	public void searchProjects() throws Exception {
		Accounts.User owner = StandIn.server().accounts.open(newMobile(), "", "secret1", "吴六");
		// The project's description contains 旅游, the fifth hot word, and clicking that word must
		// list this project's title.
		published(owner.id, "星河学堂", "旅游路上学英语", "5");
		logInNewUser("郑七");
		SearchActivity search = open(SearchActivity.class, new Intent().putExtra("searchType", 1));
		ViewGroup hot = (ViewGroup) search.findViewById(R.id.flowlayout);
		StandIn.await(() -> hot.getChildCount() == 5);
		assertEquals("旅游", ((TextView) hot.getChildAt(4)).getText().toString());

		hot.getChildAt(4).performClick();
		assertEquals(View.GONE, search.findViewById(R.id.ll_hot_word).getVisibility());
		StandIn.await(() -> search.findViewById(R.id.listView) != null && titles(search).contains("星河学堂"));

		type(search, R.id.search_keywords_text, "没有这个词");
		click(search, R.id.iv_search_btn);
		TextView tips = (TextView) search.findViewById(R.id.tv_tips);
		// When nothing matches, the tips text shows and the refresh container around the list is
		// hidden.
		StandIn.await(() -> tips.getVisibility() == View.VISIBLE && "没有符合条件的".equals(tips.getText().toString()));
		assertEquals(View.GONE, search.findViewById(R.id.project_swipe_refresh).getVisibility());
	}

	private static List<String> titles(SearchActivity search) {
		ListView list = (ListView) search.findViewById(R.id.listView);
		List<String> titles = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		// Adapter positions include the header rows, so the loop starts after them and stops
		// before the footers.
		for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			titles.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.tv_project_name)).getText().toString());
		}
		return titles;
	}
}
