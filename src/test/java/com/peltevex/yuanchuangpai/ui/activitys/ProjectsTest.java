/*
 * Robolectric test that drives two list screens against the state held by StandIn.server(). It
 * puts a project owned by the logged-in user and one they follow straight into that state, then
 * builds each screen. On the first screen it deletes the project through the warning dialog; on
 * the second it unfollows the other project. Each step is checked both on the rows and on the
 * server records. All the seeding comes before the first activity is built, because each list
 * loads in its setup.
 */
package com.peltevex.yuanchuangpai.ui.activitys;

import static com.peltevex.yuanchuangpai.support.ProjectScreens.*;
import static com.peltevex.yuanchuangpai.support.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.support.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Accounts;
import standin.Projects;

@RunWith(RobolectricTestRunner.class)
public class ProjectsTest {

	/** My projects: delete one (after the warning), it leaves the list; followed projects: unfollow one, it leaves too. */
	@Test
	public void deleteMyProjectAndUnfollowOne() throws Exception {
		// The second account only owns the followed project; it is opened on the server and never
		// logged in, so `me` is the user the screens act for.
		Accounts.User other = StandIn.server().accounts.open(newMobile(), "", "secret1", "蒋二");
		Accounts.User me = logInNewUser("沈三");
		Projects.Project mine = published(me.id, "我的小店", "开一家店", "13");
		Projects.Project followed = published(other.id, "他的工作室", "做设计", "4");
		// Adding the id straight to the followers set is the only thing that puts this project on
		// the followed-projects screen.
		followed.followers.add(me.id);
		networkUp();

		MyProjectListActivity projects = Robolectric.buildActivity(MyProjectListActivity.class).setup().get();
		ListView rows = (ListView) projects.findViewById(R.id.new_vister_list);
		// The rows fill after a load, so the test polls until the first row has bound the project
		// name rather than checking once.
		StandIn.await(() -> rows.getChildCount() > 0 && "我的小店".equals(text(rows.getChildAt(0), R.id.myinfo_username)));
		assertEquals("有个好主意", text(rows.getChildAt(0), R.id.myinfo_viste_type));
		rows.getChildAt(0).findViewById(R.id.ll_menu).performClick();
		View content = ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.quit_dialog_content_layout)).getChildAt(0);
		assertEquals("项目删除后无法恢复，是否删除?", ((TextView) content).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_left_btn).performClick();
		awaitShown("删除成功！");
		// The adapter count includes any header and footer views, so they are subtracted; 0 means
		// no project rows remain.
		assertEquals(0, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
		// Confirms the delete reached the server, not only the list.
		assertTrue(!StandIn.server().projects.projects.containsKey(mine.id));

		MyHideActivity hidden = Robolectric.buildActivity(MyHideActivity.class).setup().get();
		ListView follows = (ListView) hidden.findViewById(R.id.new_vister_list);
		StandIn.await(() -> follows.getChildCount() == 1);
		assertEquals("他的工作室", text(follows.getChildAt(0), R.id.myinfo_username));
		follows.getChildAt(0).findViewById(R.id.ll_menu).performClick();
		awaitShown("取消关注成功");
		// Checks that the unfollowed row leaves the list.
		assertEquals(0, follows.getAdapter().getCount());
		assertTrue(followed.followers.isEmpty());
	}

	/**
	 * Reads the text of a child view of a row; it fails with a cast or null-pointer error if the
	 * id is missing or is not a TextView.
	 */
	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
