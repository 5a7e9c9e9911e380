/*
 * Checks the Me tab of HomeActivity under Robolectric: the summary numbers it shows for the
 * logged-in user and the screen each of its entries starts. Tests set up data on the server
 * directly (accounts, follows, projects, a profile view and a post), then call meTab() to select
 * the tab and wait for the user's name before reading any view. The last part shows that a login
 * code changed on the server is noticed when the activity pauses and resumes.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabpersonal;

import static com.peltevex.yuanchuangpai.support.ProjectScreens.published;
import static com.peltevex.yuanchuangpai.support.Screens.*;
import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TabWidget;
import android.widget.TextView;

import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.support.FeedScreens;
import com.peltevex.yuanchuangpai.support.StandIn;
import com.peltevex.yuanchuangpai.ui.activitys.FeedBackActivity;
import com.peltevex.yuanchuangpai.ui.activitys.HomeActivity;
import com.peltevex.yuanchuangpai.ui.activitys.IWantKnowActivity;
import com.peltevex.yuanchuangpai.ui.activitys.MyHideActivity;
import com.peltevex.yuanchuangpai.ui.activitys.MyProjectListActivity;
import com.peltevex.yuanchuangpai.ui.activitys.MyServerActivity;
import com.peltevex.yuanchuangpai.ui.activitys.NewVisterListActivity;
import com.peltevex.yuanchuangpai.ui.activitys.PersonalInfoEditingActivity;
import com.peltevex.yuanchuangpai.ui.activitys.SettingActivity;
import com.peltevex.yuanchuangpai.ui.activitys.home.MyFeedListActivity;
import com.peltevex.yuanchuangpai.ui.activitys.home.UserReleaseActivity;
import com.peltevex.yuanchuangpai.ui.activitys.lightpartner.InvitedRecordFragment;
import com.peltevex.yuanchuangpai.ui.activitys.lightpartner.IwantInvitActivity;
import com.peltevex.yuanchuangpai.ui.activitys.releaseproject.ProjectCreateActivity;
import com.peltevex.yuanchuangpai.ui.activitys.tabletter.MsgWantKnowmeActivity;
import com.peltevex.yuanchuangpai.ui.activitys.tabpartner.PartnerDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import standin.Accounts;

@RunWith(RobolectricTestRunner.class)
public class ProfileTabTest {

	/**
	 * The Me tab shows my name, completeness, the follows, followers and mutual follows counted by the server, my project,
	 * the projects I follow, my visitors and my latest post.
	 */
	@Test
	public void meTabShowsMySummary() throws Exception {
		Accounts.User me = logInNewUser("小红");
		// Two more accounts are opened straight on the server. Only fan logs in, below, so that it
		// can view me.
		Accounts.User fan = StandIn.server().accounts.open(newMobile(), "", "secret1", "小刚");
		Accounts.User friend = StandIn.server().accounts.open(newMobile(), "", "secret1", "小兰");
		fan.following.add(me.id);
		friend.following.add(me.id);
		me.following.add(friend.id);
		published(me.id, "云端农场", "有机蔬菜直供", "2");
		// Adding me to the followers of fan's project is what makes the myhide count 1.
		published(fan.id, "开发学堂", "在做题库", "5").followers.add(me.id);
		// fan views my profile through /user/findView with its own login code. This is the single
		// visit counted under my visitors.
		FeedScreens.post("/user/findView", "login_code=" + FeedScreens.logInAs(fan) + "&userId=" + me.id);
		FeedScreens.publish(me.loginCode, "今天开工");
		HomeActivity home = meTab(Robolectric.buildActivity(HomeActivity.class).setup(), "小红");
		// A new account with nothing filled in is expected to show 10% completeness.
		assertEquals("个人资料完成度为10%", text(home, R.id.myinfo_userinfo_wanzhengdu));
		assertEquals("2", text(home, R.id.myinfo_follow_he_num));
		assertEquals("1", text(home, R.id.myinfo_his_follow_num));
		assertEquals("1", text(home, R.id.myinfo_his_contact_num));
		// Project count 1 and first letter 云 come from 云端农场. fan's 开发学堂 is not mine and counts
		// only as followed.
		assertEquals(Arrays.asList("1", "云", "1", "1", "今天开工"), Arrays.asList(text(home, R.id.myinfo_myproject_num),
				text(home, R.id.myinfo_project_r_first_letter), text(home, R.id.myinfo_myhide_num),
				text(home, R.id.myinfo_new_vister_num), text(home, R.id.myinfo_feed_content_tv)));
	}

	/** Each entry of the Me tab opens its screen, "my activities" its page; a lost session says so. */
	@Test
	public void meTabEntriesOpenTheirScreens() throws Exception {
		Accounts.User me = logInNewUser("小红");
		// The controller is kept so the activity can be paused and resumed at the end.
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = meTab(controller, "小红");
		// Each pair is a clickable id and the class its click must start. Several ids lead to
		// MyServerActivity, and two lead to PersonalInfoEditingActivity.
		Object[][] entries = { { R.id.ll_edit_info, PersonalInfoEditingActivity.class },
				{ R.id.rl_tips, PersonalInfoEditingActivity.class }, { R.id.myinfo_content_layout, PartnerDetailActivity.class },
				{ R.id.follow_he_layout, MsgWantKnowmeActivity.class }, { R.id.his_follow_layout, IWantKnowActivity.class },
				{ R.id.myinfo_project_list, MyProjectListActivity.class }, { R.id.myinfo_add_project, ProjectCreateActivity.class },
				{ R.id.myinfo_feed_layout, MyFeedListActivity.class }, { R.id.myinfo_feed_content_img, UserReleaseActivity.class },
				{ R.id.rl_order, InvitedRecordFragment.class }, { R.id.rl_want_invite, IwantInvitActivity.class },
				{ R.id.become_lightparnter, MyServerActivity.class }, { R.id.myinfo_myhide_layout, MyHideActivity.class },
				{ R.id.myinfo_vister_layout, NewVisterListActivity.class }, { R.id.myinfo_server_layout, MyServerActivity.class },
				{ R.id.ll_my_server_layout, MyServerActivity.class }, { R.id.myinfo_feedback_layout, FeedBackActivity.class },
				{ R.id.myinfo_set_layout, SettingActivity.class } };
		for (Object[] entry : entries) {
			click(home, (Integer) entry[0]);
			// getNextStartedActivity takes the started intents one by one in order, so each click
			// must start exactly one screen for the pairs to line up. A click that starts nothing
			// yields a null intent and an exception on the next line.
			Intent started = shadowOf(home).getNextStartedActivity();
			assertEquals(((Class<?>) entry[1]).getName(), started.getComponent().getClassName());
			// Only the profile entry is checked for an extra: it must open my own profile by
			// user_id.
			if (entry[1] == PartnerDetailActivity.class) {
				assertEquals(me.id, started.getStringExtra("user_id"));
			}
		}

		// The server account's login code no longer matches the app's. The pause and resume below
		// make the tab load again, and the reply brings up the login prompt.
		me.loginCode = "elsewhere";
		pause();
		controller.pause().resume();
		awaitShown("请先登录");
	}

	/** Home with the Me tab chosen, once it shows the user's name. */
	private static HomeActivity meTab(ActivityController<HomeActivity> controller, String name) {
		// controller.get() returns the activity that setup() has already created and resumed.
		HomeActivity home = controller.get();
		((TabWidget) home.findViewById(android.R.id.tabs)).getChildTabViewAt(4).performClick();
		// Tab 4 is the Me tab. The null check comes first because text() would throw if
		// myinfo_username is not in the view tree yet.
		StandIn.await(() -> home.findViewById(R.id.myinfo_username) != null && name.equals(text(home, R.id.myinfo_username)));
		return home;
	}

	/**
	 * Reads a TextView's text by id. A missing id or a view that is not a TextView fails the test
	 * with an exception.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
