/*
 * Drives the project tab and the project detail screen end to end under Robolectric. Each test
 * seeds the server from StandIn.server() with accounts and published projects, logs a new user in,
 * then builds HomeActivity or opens ProjectDetailNewActivity with a projectid extra. Loading is
 * asynchronous, so every check on loaded content first passes through StandIn.await. HomeActivity
 * has to be set up before TabProjectFragment.tabProjectView is read, because the list is reached
 * through that static view. The helpers at the end read titles, rows and the footer from views the
 * list adapter builds.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabproject;

import static com.peltevex.yuanchuangpai.support.ProjectScreens.*;
import static com.peltevex.yuanchuangpai.support.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.support.FeedScreens;
import com.peltevex.yuanchuangpai.support.StandIn;
import com.peltevex.yuanchuangpai.im.RongActivity;
import com.peltevex.yuanchuangpai.ui.activitys.photoview.PictureViewer;
import com.peltevex.yuanchuangpai.ui.activitys.GroupHomePageActivity;
import com.peltevex.yuanchuangpai.ui.activitys.HomeActivity;
import com.peltevex.yuanchuangpai.ui.activitys.MyHideActivity;
import com.peltevex.yuanchuangpai.ui.activitys.tabproject.createproject.ProjectUpdateActivity;
import com.ypy.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.Accounts;
import standin.Projects;

@RunWith(RobolectricTestRunner.class)
public class ProjectsTest {

	/** The project tab lists what others publish, newest first, ten a page; an industry quick-tab, a role, a stage filter it. */
	@Test
	public void browseProjects() throws Exception {
		// The owner publishes everything, and a different user logs in below, so each project here
		// belongs to someone else.
		Accounts.User owner = StandIn.server().accounts.open(newMobile(), "", "secret1", "赵一");
		// Eleven projects is one more than a page holds, so the filtered list below needs a second
		// page to reach 本地1.
		for (int i = 1; i <= 11; i++) {
			published(owner.id, "本地" + i, "同城服务", "13");
		}
		// The stage filter at the end should keep this project and drop 学而思考.
		published(owner.id, "开发学堂", "在做题库", "5", "progress_type", "3", "progress_type_text", "2026-01-01");
		// This is published last, so it is the newest project. Its row is checked first, and its
		// role tags should read 技术 then 产品.
		published(owner.id, "学而思考", "在线答疑", "5", "partner_type", "2|6");
		logInNewUser("钱二");
		// setup() creates the project tab fragment, and that fills the static tabProjectView read
		// on the next line.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ListView list = (ListView) TabProjectFragment.tabProjectView.findViewById(R.id.listView);
		// The first page loads asynchronously. Waiting for the newest title keeps the asserts off
		// an empty adapter.
		StandIn.await(() -> titles(list).contains("学而思考"));
		View row = row(list, "学而思考");
		assertEquals("北京 北京", text(row, R.id.tv_address));
		assertEquals("在线答疑", text(row, R.id.tv_project_desc));
		ViewGroup roles = (ViewGroup) row.findViewById(R.id.fl_call_tags);
		assertEquals("技术", ((TextView) roles.getChildAt(0)).getText().toString());
		assertEquals("产品", ((TextView) roles.getChildAt(1)).getText().toString());
		// Clicking the row's container starts the detail screen. Its projectid extra is compared
		// with the server's id for 学而思考.
		row.findViewById(R.id.rl_all_item).performClick();
		assertEquals(StandIn.server().projects.projects.values().stream().filter(p -> p.get("title").equals("学而思考"))
				.findFirst().get().id, awaitStarted(ProjectDetailNewActivity.class).getStringExtra("projectid"));

		// The quick-tabs sit inside the strip's first child, so the tab at index 13 is taken from
		// that container.
		ViewGroup strip = (ViewGroup) ((ViewGroup) home.findViewById(R.id.category_strip)).getChildAt(0);
		strip.getChildAt(13).performClick();
		// After this tab the first page holds exactly ten titles, newest first, which is why 本地11
		// leads.
		StandIn.await(() -> titles(list).size() == 10);
		assertEquals("本地11", titles(list).get(0));
		// The footer is the adapter's last view. Clicking it loads the next page and brings the
		// count to eleven.
		footer(list).performClick();
		StandIn.await(() -> titles(list).size() == 11);
		// A further click finds nothing left, and the footer's second child then reads 没有更多了.
		footer(list).performClick();
		StandIn.await(() -> "没有更多了".equals(((TextView) ((ViewGroup) footer(list)).getChildAt(1)).getText().toString()));
		assertTrue(titles(list).contains("本地1"));

		// ll_sort opens the industry picker as a popup window, taken as the application's latest
		// popup.
		TabProjectFragment.tabProjectView.findViewById(R.id.ll_sort).performClick();
		PopupWindow industriesPop = shadowOf(home.getApplication()).getLatestPopupWindow();
		GridView industries = (GridView) window(R.id.projectGrid);
		// The grid fills asynchronously, so position 5 must exist before it is clicked.
		StandIn.await(() -> industries.getChildCount() > 5);
		industries.performItemClick(industries.getChildAt(5), 5, 5);
		// Picking an industry should leave the popup unregistered from the default EventBus.
		assertFalse(EventBus.getDefault().isRegistered(industriesPop));
		StandIn.await(() -> titles(list).contains("学而思考") && !titles(list).contains("本地11"));

		// the role called for: 产品 lists the projects that call for it
		TabProjectFragment.tabProjectView.findViewById(R.id.tv_filter).performClick();
		GridView called = (GridView) window(R.id.projectPartner).findViewById(R.id.projectGrid);
		// Six roles are offered. Position 5 is picked below, and the wait after confirm shows that
		// it keeps 学而思考 and drops 开发学堂.
		StandIn.await(() -> called.getChildCount() == 6);
		called.performItemClick(called.getChildAt(5), 5, 5);
		clickWindow(R.id.confirmButton);
		StandIn.await(() -> titles(list).contains("学而思考") && !titles(list).contains("开发学堂"));

		TabProjectFragment.tabProjectView.findViewById(R.id.tv_filter).performClick();
		GridView stages = (GridView) window(R.id.projectSection).findViewById(R.id.projectGrid);
		StandIn.await(() -> stages.getChildCount() == 4);
		GridView anyRole = (GridView) window(R.id.projectPartner).findViewById(R.id.projectGrid);
		// Position 0 of the role grid lifts the role picked before. Without it, 开发学堂 would stay
		// filtered out and the final wait could not succeed.
		anyRole.performItemClick(anyRole.getChildAt(0), 0, 0);
		// Stage position 2 keeps 开发学堂 and drops 学而思考.
		stages.performItemClick(stages.getChildAt(2), 2, 2);
		clickWindow(R.id.confirmButton);
		StandIn.await(() -> titles(list).contains("开发学堂") && !titles(list).contains("学而思考"));
	}

	/** Reset in the filter, then confirm: every project is listed again, whatever its investment. */
	@Test
	public void resetFilterListsEveryProject() throws Exception {
		Accounts.User owner = StandIn.server().accounts.open(newMobile(), "", "secret1", "吴十五");
		published(owner.id, "重来一次", "从头看", "5");
		logInNewUser("郑十六");
		Robolectric.buildActivity(HomeActivity.class).setup();
		ListView list = (ListView) TabProjectFragment.tabProjectView.findViewById(R.id.listView);
		TabProjectFragment.tabProjectView.findViewById(R.id.tv_filter).performClick();
		// This waits until each of the four grids shows all of its adapter items, so reset and
		// confirm act on fully filled grids.
		for (int id : new int[] { R.id.projectPartner, R.id.projectInvest, R.id.projectPlace, R.id.projectSection }) {
			GridView grid = (GridView) window(id).findViewById(R.id.projectGrid);
			StandIn.await(() -> grid.getChildCount() > 0 && grid.getChildCount() == grid.getAdapter().getCount());
		}
		// Reset comes before confirm, and the wait below needs 重来一次 back in the list.
		clickWindow(R.id.bt_reset);
		clickWindow(R.id.confirmButton);
		StandIn.await(() -> titles(list).contains("重来一次"));
	}

	/** Someone else's project: photos, members, highlights, its circle (which opens), no posts yet; follow it, report its owner, share it, chat. */
	@Test
	public void viewFollowReportShareAndChat() throws Exception {
		Accounts.User owner = StandIn.server().accounts.open(newMobile(), "", "secret1", "孙三");
		Accounts.User partner = StandIn.server().accounts.open(newMobile(), "", "secret1", "李五");
		// The picture list ends with a comma, yet the picture count asserted below is still 2.
		Projects.Project p = published(owner.id, "云端农场", "有机蔬菜直供", "2", "better_point", "有机,直供",
				"pic_path", "http://upload.example/a,http://upload.example/b,", "web_site", "http://farm.example");
		// With this one partner added, the member count asserted below is 2.
		p.partners.add(partner.id);
		Accounts.User me = logInNewUser("周四");
		Robolectric.buildActivity(HomeActivity.class).setup();
		ProjectDetailNewActivity detail = open(ProjectDetailNewActivity.class,
				new Intent().putExtra("projectid", p.id));
		StandIn.await(() -> "云端农场".equals(text(detail, R.id.project_name)));
		assertEquals("有机蔬菜直供", text(detail, R.id.tv_pro_description));
		assertEquals("2", text(detail, R.id.tv_pic_count));
		assertEquals("2", text(detail, R.id.tv_members_num));
		ViewGroup points = (ViewGroup) detail.findViewById(R.id.projectHighlights);
		assertEquals("直供", ((TextView) points.getChildAt(1)).getText().toString());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_friend).getVisibility());
		// rl_feed stays hidden because the project has no posts yet.
		assertEquals(View.GONE, detail.findViewById(R.id.rl_feed).getVisibility());
		GridView photos = (GridView) detail.findViewById(R.id.gridView2);
		// The clicked view is built from the adapter at position 1, so the click does not depend
		// on the grid being laid out.
		photos.performItemClick(photos.getAdapter().getView(1, null, photos), 1, 1);
		Intent viewer = awaitStarted(PictureViewer.class);
		assertEquals(1, viewer.getIntExtra("index", -1));
		// startsWith allows for anything appended to the stored URL.
		assertTrue(viewer.getStringArrayListExtra("images").get(1).startsWith("http://upload.example/b"));
		open(PictureViewer.class, viewer);
		click(detail, R.id.rl_friend);
		GroupHomePageActivity circle = follow(GroupHomePageActivity.class);
		// The circle's title is the project name followed by 创友圈.
		StandIn.await(() -> "云端农场创友圈".equals(text(circle, R.id.title_text)));

		// The follow button toggles. The first click follows, and the server's followers then hold
		// the logged-in user.
		click(detail, R.id.ll_acttention);
		awaitTip("关注成功");
		assertTrue(p.followers.contains(me.id));
		networkUp();
		MyHideActivity followed = Robolectric.buildActivity(MyHideActivity.class).setup().get();
		ListView rows = (ListView) followed.findViewById(R.id.new_vister_list);
		// A freshly built MyHideActivity lists the one followed project.
		StandIn.await(() -> rows.getAdapter().getCount() == 1);
		click(detail, R.id.ll_acttention);
		// Unfollowing asks first, and the dialog's left button confirms it.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_left_btn).performClick();
		awaitTip("取消关注成功");
		assertTrue(p.followers.isEmpty());
		MyHideActivity none = Robolectric.buildActivity(MyHideActivity.class).setup().get();
		// With nothing followed, a new MyHideActivity shows its no-result view.
		StandIn.await(() -> none.findViewById(R.id.question_no_result).getVisibility() == View.VISIBLE);

		click(detail, R.id.shareProject);
		// tv_function_4 in the share window opens the report choices, and item 0 is chosen.
		clickWindow(R.id.tv_function_4);
		org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		awaitShown(detail.getString(R.string.report_txt));
		// The newest report is the last in the server's list. It names the owner, not the project,
		// with the content 广告.
		Map<String, String> report = StandIn.server().people.reports.get(StandIn.server().people.reports.size() - 1);
		assertEquals(owner.id + " 广告", report.get("user") + " " + report.get("content"));
		click(detail, R.id.shareProject);
		clickWindow(R.id.wechat);
		// The wechat item should close the share dialog.
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());

		click(detail, R.id.ll_bottom_contact);
		// Contacting needs confirming. The right button starts the chat, aimed at the owner's id.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_btn).performClick();
		assertEquals(owner.id, awaitStarted(RongActivity.class).getStringExtra("targetId"));
	}

	/** A project that is gone shows that it is missing; on my own project the follow and chat buttons are hidden. */
	@Test
	public void missingAndOwnProject() throws Exception {
		Accounts.User me = logInNewUser("秦十三");
		// No project has id 999999 on the server, so rl_container shows and ll_container stays
		// hidden.
		ProjectDetailNewActivity missing = open(ProjectDetailNewActivity.class, new Intent().putExtra("projectid", "999999"));
		StandIn.await(() -> missing.findViewById(R.id.rl_container).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, missing.findViewById(R.id.ll_container).getVisibility());

		Projects.Project mine = published(me.id, "自己的", "自己做", "7");
		ProjectDetailNewActivity own = open(ProjectDetailNewActivity.class, new Intent().putExtra("projectid", mine.id));
		StandIn.await(() -> "自己的".equals(text(own, R.id.project_name)));
		// For a project of the logged-in user, the bottom bar that holds follow and chat is gone.
		assertEquals(View.GONE, own.findViewById(R.id.projectButtom).getVisibility());
	}

	/** Back from editing my project, it reloads: its posts are listed once each, not again after the old ones. */
	@Test
	public void ownProjectPostsListedOnceAfterEditing() throws Exception {
		Accounts.User me = logInNewUser("韩十四");
		Projects.Project mine = published(me.id, "自己的", "自己做", "7");
		FeedScreens.publish(me.loginCode, "今天开工");
		ProjectDetailNewActivity own = open(ProjectDetailNewActivity.class, new Intent().putExtra("projectid", mine.id));
		ListView posts = (ListView) own.findViewById(R.id.feed_list);
		StandIn.await(() -> posts.getAdapter().getCount() == 1);
		// This second post is published after the list has loaded, so it can only appear through
		// the reload.
		FeedScreens.publish(me.loginCode, "今天收工");
		// onClick(1) starts ProjectUpdateActivity. Its RESULT_OK return makes the detail screen
		// reload.
		own.onClick(1);
		shadowOf(own).receiveResult(awaitStarted(ProjectUpdateActivity.class), Activity.RESULT_OK, null);
		// The wait asks for at least two, not exactly two. That way a doubled list, the old row
		// plus both reloaded ones, reaches the next assert and fails there.
		StandIn.await(() -> posts.getAdapter().getCount() >= 2);
		assertEquals(2, posts.getAdapter().getCount());
	}

	/**
	 * The tip is a custom toast view, so its text is read from tv_msg rather than from
	 * ShadowToast's text.
	 */
	private static void awaitTip(String message) {
		StandIn.await(() -> ShadowToast.getLatestToast() != null && message.equals(
				((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_msg)).getText().toString()));
	}

	static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		// The adapter counts header and footer views too. The loop skips both, so titles holds
		// only project rows, in list order.
		for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			titles.add(text(adapter.getView(i, null, list), R.id.tv_project_name));
		}
		return titles;
	}

	static View row(ListView list, String title) {
		// Titles are indexed without headers, so the header count is added back to get the adapter
		// position.
		int i = titles(list).indexOf(title) + list.getHeaderViewsCount();
		return list.getAdapter().getView(i, null, list);
	}

	private static View footer(ListView list) {
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
