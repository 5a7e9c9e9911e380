/*
 * Opens partner profiles under Robolectric and checks what a profile page shows and what its
 * buttons do: work and school entries seeded into a person's profile map, the projects list and
 * project detail, following and unfollowing through the more menu's confirm dialog, chat, share
 * and report. A profile is reached either through open() with a user_id extra or by tapping a row
 * of the partners tab and picking up the new screen with follow(). Effects on the server, such as
 * followers and reports, are read through StandIn.server() once the UI has settled.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabpartner;

import static com.peltevex.yuanchuangpai.support.PeopleScreens.*;
import static com.peltevex.yuanchuangpai.support.ProjectScreens.published;
import static com.peltevex.yuanchuangpai.support.Screens.*;
import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.im.RongActivity;
import com.peltevex.yuanchuangpai.support.StandIn;
import com.peltevex.yuanchuangpai.ui.activitys.tabproject.ProjectDetailNewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.Accounts;
import standin.Projects;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	/**
	 * JUnit runs this after each test, passing or failing, so any profile a test leaves open goes
	 * through closeProfiles() before the next test starts.
	 */
	@After
	public void closeProfilesLeftOpen() {
		closeProfiles();
	}

	/**
	 * Reads a TextView's text by id. An id missing from the activity, or one bound to a view that
	 * is not a TextView, fails the test with an exception.
	 */
	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A profile shows the work, school, skills, projects (opening each) and people of the same role; following counts at once. */
	@Test
	public void profileShowsExperienceAndFollows() throws Exception {
		// zhou's profile map gets a companys list holding one job and a schools list holding one
		// school. LinkedHashMap keeps their key order.
		Accounts.User zhou = person("周工", "10", 26, 44, "投过三家公司");
		Map<String, Object> job = new LinkedHashMap<>();
		job.put("company", "示例科技");
		job.put("position", "合伙人");
		job.put("workYearNum", "3年");
		zhou.profile.put("companys", Arrays.asList(job));
		Map<String, Object> school = new LinkedHashMap<>();
		school.put("schoolName", "示例大学");
		school.put("major", "金融");
		school.put("education", "本科");
		school.put("yearLimit", "2008-2012");
		zhou.profile.put("schools", Arrays.asList(school));
		// 吴投资 is created with the same "10" as 周工 and is the only name expected in the people grid
		// below.
		person("吴投资", "10", 26, 44, "天使投资人");
		// Two projects are published for zhou, 云端农场 first. farm is kept so the test can tell which
		// project the second list row opens.
		Projects.Project farm = published(zhou.id, "云端农场", "有机蔬菜直供", "2");
		published(zhou.id, "开发学堂", "在做题库", "5");
		logInNewUser("小红");

		// The page is opened directly with user_id. The title is awaited because the page is
		// filled in after it loads.
		PartnerDetailActivity detail = open(PartnerDetailActivity.class, new Intent().putExtra("user_id", zhou.id));
		StandIn.await(() -> "周工".equals(text(detail, R.id.tv_title)));
		assertEquals("被0人关注", text(detail, R.id.tv_fans_count));
		assertEquals("示例科技", ((TextView) detail.findViewById(R.id.ll_work_container).findViewById(R.id.tv_work_name)).getText().toString());
		// The school line joins education and major with a space, 本科 then 金融.
		assertEquals("本科 金融", ((TextView) detail.findViewById(R.id.ll_school_container).findViewById(R.id.tv_work_role)).getText().toString());
		assertEquals("投资人", text(detail, R.id.tv_roletype));
		ViewGroup skills = (ViewGroup) detail.findViewById(R.id.flowlayout_good_container);
		assertEquals(Arrays.asList("Java", "融资"), Arrays.asList(((TextView) skills.getChildAt(0)).getText().toString(),
				((TextView) skills.getChildAt(1)).getText().toString()));
		// people_division turning visible marks the same-role people as loaded, so the grid is
		// read only after that.
		StandIn.await(() -> detail.findViewById(R.id.people_division).getVisibility() == View.VISIBLE);
		assertEquals(Arrays.asList("吴投资"), rows(detail.findViewById(R.id.people_grid), R.id.tv_username));
		// The count reads 2, and the one name shown is 开发学堂, the later of the two projects
		// published.
		assertEquals(Arrays.asList("2", "开发学堂"), Arrays.asList(text(detail, R.id.tv_project_num), text(detail, R.id.tv_project_name)));
		click(detail, R.id.rl_project);
		ListView projects = (ListView) follow(PartnerProjectsActivity.class).findViewById(R.id.listView);
		// The list is expected newest first, so position 1 is 云端农场, and tapping it must pass
		// farm.id as projectid.
		StandIn.await(() -> rows(projects, R.id.tv_project_name).equals(Arrays.asList("开发学堂", "云端农场")));
		projects.getAdapter().getView(1, null, projects).findViewById(R.id.rl_all_item).performClick();
		assertEquals(farm.id, awaitStarted(ProjectDetailNewActivity.class).getStringExtra("projectid"));

		// Following changes the fan count from 0 to 1 on the spot and hides the follow button.
		clickTips(detail, R.id.tv_bottom_attention, "关注成功");
		assertEquals("被1人关注", text(detail, R.id.tv_fans_count));
		assertEquals(View.GONE, detail.findViewById(R.id.tv_bottom_attention).getVisibility());
	}

	/** Cancelling the unfollow question keeps the follow. */
	@Test
	public void cancelledUnfollowKeepsTheFollow() throws Exception {
		Accounts.User li = person("李运营", "5", 32, 50, "做过社区");
		logInNewUser("小青");
		PartnerDetailActivity detail = open(PartnerDetailActivity.class, new Intent().putExtra("user_id", li.id));
		StandIn.await(() -> "李运营".equals(text(detail, R.id.tv_title)));
		clickTips(detail, R.id.tv_bottom_attention, "关注成功");
		// iv_publish opens the more menu. Its tv_function_1, the unfollow item once the user is
		// followed, brings up a confirm dialog.
		click(detail, R.id.iv_publish);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_function_1).performClick();
		// The confirm dialog becomes the new latest dialog. Waiting until dialog_right_btn is
		// found keeps the click from landing on the menu instead.
		StandIn.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_btn) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_btn).performClick();
		// The right button is the cancel side here. Idling the main looper runs any work posted by
		// the click before the server's follower list is read, and that list must still hold the
		// one follow.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(1, StandIn.server().people.followers(li.id).size());
	}

	/**
	 * From a row of the partners tab: the description page, chat through the IM (after the profile-completeness warning),
	 * the more menu's share and report, and unfollow from that menu once followed.
	 */
	@Test
	public void profileChatReportAndUnfollow() throws Exception {
		Accounts.User wang = person("王设计", "5", 32, 50, "设计过三个品牌");
		logInNewUser("小刚");
		TabPartnerFragment tab = partnersTab();
		((ViewGroup) ((ViewGroup) tab.getView().getRootView().findViewById(R.id.include_category).findViewById(R.id.category_strip))
				.getChildAt(0)).getChildAt(4).performClick();
		StandIn.await(() -> rows(tab.getListView(), R.id.tv_name).contains("王设计"));
		// getWrappedAdapter leaves out the list's header and footer, so the index of 王设计 among the
		// names is a valid position in it.
		ListAdapter rows = ((HeaderViewListAdapter) tab.getListView().getAdapter()).getWrappedAdapter();
		// Clicking the built row view starts the profile, which follow() then picks up.
		rows.getView(rows(tab.getListView(), R.id.tv_name).indexOf("王设计"), null, tab.getListView()).performClick();
		PartnerDetailActivity detail = follow(PartnerDetailActivity.class);
		StandIn.await(() -> "设计过三个品牌".equals(text(detail, R.id.tv_person_desc)));

		click(detail, R.id.rl_person_desc);
		PersonDescActivity desc = follow(PersonDescActivity.class);
		assertEquals("王设计", text(desc, R.id.tv_user_name));
		assertEquals("重庆", text(desc, R.id.tv_user_address));

		// Contact first shows the completeness warning. Its right button goes on to the chat.
		click(detail, R.id.tv_bottom_contact);
		Dialog warning = ShadowDialog.getLatestDialog();
		assertEquals("您的资料完整度不足80%，先完善信息，对方会更愿意沟通",
				((TextView) ((ViewGroup) warning.findViewById(R.id.quit_dialog_content_layout)).getChildAt(0)).getText().toString());
		warning.findViewById(R.id.dialog_right_btn).performClick();
		// The chat screen is started with targetId set to wang's id.
		assertEquals(wang.id, awaitStarted(RongActivity.class).getStringExtra("targetId"));

		click(detail, R.id.iv_publish);
		Dialog share = ShadowDialog.getLatestDialog();
		share.findViewById(R.id.wechat).performClick();
		// Choosing a share target closes the share dialog.
		assertEquals(false, share.isShowing());
		click(detail, R.id.iv_publish);
		// The fourth menu item opens an AlertDialog of reasons. Item 0 is the one the server
		// records as 广告.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_function_4).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		awaitShown("举报成功，我们会尽快处理");
		// The newest report is the last entry in the server's list. It names the reported user and
		// the reason.
		Map<String, String> report = StandIn.server().people.reports.get(StandIn.server().people.reports.size() - 1);
		assertEquals(Arrays.asList(wang.id, "广告"), Arrays.asList(report.get("user"), report.get("content")));

		clickTips(detail, R.id.tv_bottom_attention, "关注成功");
		click(detail, R.id.iv_publish);
		Dialog board = ShadowDialog.getLatestDialog();
		// Once the user is followed, the first menu item reads 取消关注.
		assertEquals("取消关注", ((TextView) board.findViewById(R.id.tv_function_1)).getText().toString());
		board.findViewById(R.id.tv_function_1).performClick();
		StandIn.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_left_btn) != null);
		// Here the left button confirms the unfollow, the opposite side from the cancel in
		// cancelledUnfollowKeepsTheFollow.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_left_btn).performClick();
		StandIn.await(() -> "取消关注成功".equals(tip()));
		// The count back at 0 and the follow button visible again undo what following did.
		assertEquals("被0人关注", text(detail, R.id.tv_fans_count));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_bottom_attention).getVisibility());
	}
}
