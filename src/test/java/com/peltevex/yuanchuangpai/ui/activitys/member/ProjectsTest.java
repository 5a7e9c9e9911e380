/*
 * Drives the project-member screens and checks both the UI and the server's project record. Each
 * test opens accounts on StandIn.server(), logs a new founder in, and publishes a project.
 * manageCoreMembers goes from the detail gallery to ManagerMemberActivity, then
 * AddPartnerActivity, then SerachPartnerMemberActivity. It checks that p.partners grows to two,
 * and then that a long-press removal leaves one. The second test checks that the search list is
 * reset when a later search finds no one. The helper addFirst is shared by both add paths.
 */
package com.peltevex.yuanchuangpai.ui.activitys.member;

import static com.peltevex.yuanchuangpai.support.ProjectScreens.*;
import static com.peltevex.yuanchuangpai.support.Screens.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.support.StandIn;
import com.peltevex.yuanchuangpai.ui.activitys.HomeActivity;
import com.peltevex.yuanchuangpai.ui.activitys.tabproject.ProjectDetailNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Accounts;
import standin.Projects;

@RunWith(RobolectricTestRunner.class)
public class ProjectsTest {

	/** The founder adds one of the people they follow and a user found by name, removes one; the detail counts them. */
	@Test
	public void manageCoreMembers() throws Exception {
		// Both accounts get a new mobile, no e-mail and password "secret1"; only their names are
		// used to find them later.
		Accounts.User friend = StandIn.server().accounts.open(newMobile(), "", "secret1", "冯八");
		Accounts.User found = StandIn.server().accounts.open(newMobile(), "", "secret1", "褚十一");
		Accounts.User me = logInNewUser("卫九");
		// Following exactly one user is what makes the follow list below hold a single row.
		me.following.add(friend.id);
		Projects.Project p = published(me.id, "合伙工坊", "找人一起做", "4");
		Robolectric.buildActivity(HomeActivity.class).setup();
		ProjectDetailNewActivity detail = open(ProjectDetailNewActivity.class, new Intent().putExtra("projectid", p.id));
		ViewGroup members = (ViewGroup) detail.findViewById(R.id.members_gallery);
		// The gallery is expected to hold two children, and child index 1 is the "管理成员" entry that
		// leads to member management.
		StandIn.await(() -> members.getChildCount() == 2);
		assertEquals("管理成员", ((TextView) members.getChildAt(1).findViewById(R.id.partnerType)).getText().toString());
		members.getChildAt(1).performClick();
		ManagerMemberActivity manage = follow(ManagerMemberActivity.class);
		// The empty view shows because no partner has been added yet.
		StandIn.await(() -> manage.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);

		click(manage, R.id.tv_bottom_contact);
		AddPartnerActivity add = follow(AddPartnerActivity.class);
		ListView follows = (ListView) add.findViewById(R.id.list_partner);
		// The adapter is set asynchronously, so the null check must come before the count check.
		StandIn.await(() -> follows.getAdapter() != null && follows.getAdapter().getCount() == 1);
		addFirst(follows, "冯八");

		click(add, R.id.iv_partner_search);
		SerachPartnerMemberActivity search = follow(SerachPartnerMemberActivity.class);
		type(search, R.id.tv_search, "褚十一");
		click(search, R.id.iv_partner_search);
		ListView results = (ListView) search.findViewById(R.id.list_partner);
		StandIn.await(() -> results.getAdapter() != null && results.getAdapter().getCount() == 1);
		addFirst(results, "褚十一");
		// p.partners is the server's own record for the project, so two ids prove both invitations
		// reached it.
		assertEquals(2, p.partners.size());

		// A fresh instance opened with the same intent loads the member list after the two
		// additions.
		ManagerMemberActivity again = open(ManagerMemberActivity.class, manage.getIntent());
		ListView list = (ListView) again.findViewById(R.id.list_member);
		StandIn.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// Waiting for the child views as well as the adapter count matters because
		// performLongClick needs a laid-out row.
		StandIn.await(() -> list.getChildCount() == 2);
		list.getChildAt(0).performLongClick();
		clickWindow(R.id.tv_ok);
		awaitShown("删除成功");
		assertEquals(1, list.getAdapter().getCount());
		// Row 0 held the first person added, so after its removal the one id left is the searched
		// user's.
		assertEquals(found.id, p.partners.get(0));

		// A new detail screen is opened from the first one's intent so that the count is read
		// after the removal.
		ProjectDetailNewActivity reopened = open(ProjectDetailNewActivity.class, detail.getIntent());
		StandIn.await(() -> "2".equals(((TextView) reopened.findViewById(R.id.tv_members_num)).getText().toString()));
	}

	/** A second search that matches no one shows no one, not the first search's results. */
	@Test
	public void searchWithNoMatchShowsNoOne() throws Exception {
		// This is the only account named 褚十二, so the first search matches exactly one user.
		StandIn.server().accounts.open(newMobile(), "", "secret1", "褚十二");
		Accounts.User me = logInNewUser("卫十");
		Projects.Project p = published(me.id, "合伙工坊", "找人一起做", "4");
		// The search screen is opened directly with "project_id" and "uid" extras rather than
		// through the detail screen.
		SerachPartnerMemberActivity search = open(SerachPartnerMemberActivity.class,
				new Intent().putExtra("project_id", p.id).putExtra("uid", me.id));
		ListView results = (ListView) search.findViewById(R.id.list_partner);
		StandIn.await(() -> search.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
		type(search, R.id.tv_search, "褚十二");
		click(search, R.id.iv_partner_search);
		StandIn.await(() -> results.getAdapter() != null && results.getAdapter().getCount() == 1);
		type(search, R.id.tv_search, "无此人");
		click(search, R.id.iv_partner_search);
		// No null check is needed here because the earlier await already saw an adapter; the count
		// must drop from 1 to 0.
		StandIn.await(() -> results.getAdapter().getCount() == 0);
	}

	/** Taps the first row's add button, confirms, and waits for it to say it is invited. */
	private static void addFirst(ListView list, String name) {
		// getView with a null convertView builds a new row that is not attached to the list, and
		// the click and the "已邀请" wait below both act on that same row object.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(name, ((TextView) row.findViewById(R.id.tv_nickName)).getText().toString());
		row.findViewById(R.id.ll_add).performClick();
		clickWindow(R.id.tv_ok);
		StandIn.await(() -> "已邀请".equals(((TextView) row.findViewById(R.id.tv_add)).getText().toString()));
	}
}
