package com.peltevex.yuanchuangpai.ui.activitys.tabproject;

import static com.peltevex.yuanchuangpai.support.ProjectScreens.*;
import static com.peltevex.yuanchuangpai.support.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.support.StandIn;
import com.peltevex.yuanchuangpai.ui.activitys.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.Accounts;

@RunWith(RobolectricTestRunner.class)
public class ProjectsTest {

	/** The project tab lists what others publish, newest first; an industry quick-tab filters it, ten a page. */
	@Test
	public void browseProjects() throws Exception {
		Accounts.User owner = StandIn.server().accounts.open(newMobile(), "", "secret1", "赵一");
		for (int i = 1; i <= 11; i++) {
			published(owner.id, "本地" + i, "同城服务", "13");
		}
		published(owner.id, "学而思考", "在线答疑", "5", "partner_type", "0|4");
		logInNewUser("钱二");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ListView list = (ListView) TabProjectFragment.tabProjectView.findViewById(R.id.listView);
		StandIn.await(() -> titles(list).contains("学而思考"));
		View row = row(list, "学而思考");
		assertEquals("北京 北京", text(row, R.id.tv_address));
		assertEquals("在线答疑", text(row, R.id.tv_project_desc));
		ViewGroup roles = (ViewGroup) row.findViewById(R.id.fl_call_tags);
		assertEquals("技术", ((TextView) roles.getChildAt(0)).getText().toString());
		assertEquals("产品", ((TextView) roles.getChildAt(1)).getText().toString());
		row.findViewById(R.id.rl_all_item).performClick();
		assertEquals(StandIn.server().projects.projects.values().stream().filter(p -> p.get("title").equals("学而思考"))
				.findFirst().get().id, awaitStarted(ProjectDetailNewActivity.class).getStringExtra("projectid"));

		ViewGroup strip = (ViewGroup) ((ViewGroup) home.findViewById(R.id.category_strip)).getChildAt(0);
		strip.getChildAt(13).performClick();
		StandIn.await(() -> titles(list).size() == 10);
		assertEquals("本地11", titles(list).get(0));
		footer(list).performClick();
		StandIn.await(() -> titles(list).size() == 11);
		footer(list).performClick();
		StandIn.await(() -> "没有更多了".equals(((TextView) ((ViewGroup) footer(list)).getChildAt(1)).getText().toString()));
		assertTrue(titles(list).contains("本地1"));
	}

	static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			titles.add(text(adapter.getView(i, null, list), R.id.tv_project_name));
		}
		return titles;
	}

	static View row(ListView list, String title) {
		int i = titles(list).indexOf(title) + list.getHeaderViewsCount();
		return list.getAdapter().getView(i, null, list);
	}

	private static View footer(ListView list) {
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
