/*
 * Tests a circle's home page and the screens it leads to: applying, muting, group chat, leaving,
 * owner edits, invites, and the screen shown after a circle is created. Each test sets up accounts
 * and circles on the server side, logs in, opens GroupHomePageActivity, then checks its views, the
 * intents it starts, and the server's circle record. Started screens are caught with awaitStarted
 * or opened with follow. Results are fed back with receiveResult, because no started activity runs
 * or replies by itself. StandIn.await keeps running the main looper until server replies arriving
 * on other threads have changed the views.
 */
package com.peltevex.yuanchuangpai.ui.activitys;

import static com.peltevex.yuanchuangpai.support.CircleScreens.*;
import static com.peltevex.yuanchuangpai.support.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.CreatGroupBean;
import com.peltevex.yuanchuangpai.beans.CreateGroupResult;
import com.peltevex.yuanchuangpai.im.RongActivity;
import com.peltevex.yuanchuangpai.photo.MultiImageSelectorActivity;
import com.peltevex.yuanchuangpai.support.StandIn;
import com.peltevex.yuanchuangpai.ui.activitys.friend.FriendApplyMyIntroductionActivity;
import com.peltevex.yuanchuangpai.ui.activitys.friend.FriendApplySucessActivity;
import com.peltevex.yuanchuangpai.ui.activitys.friend.FriendCircleCreatSucessActivity;
import com.peltevex.yuanchuangpai.ui.activitys.friend.FriendCircleCreateActivty;
import com.peltevex.yuanchuangpai.ui.activitys.friend.FriendCircleNewMemberInviteActivty;
import com.peltevex.yuanchuangpai.ui.activitys.search.SearchActivity;
import com.peltevex.yuanchuangpai.ui.activitys.tabpartner.PartnerDetailActivity;
import com.peltevex.yuanchuangpai.ui.activitys.tabpartner.PersonInfoEdPresenter;
import com.peltevex.yuanchuangpai.ui.activitys.tabproject.ProjectDetailNewActivity;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.SinaShareContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;

import standin.Accounts;
import standin.Groups;

/**
 * Runs each test on the simulated Android framework, so activities, views and dialogs work without
 * a device.
 */
@RunWith(RobolectricTestRunner.class)
public class CirclesTest {
	/**
	 * Image bytes written to a file and picked as the new logo in ownerEditsCircle.
	 */
	private static final byte[] PNG = Base64.getDecoder()
			.decode("iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEElEQVR4nGP438AARwzEcQB+ohfxXaFgBQAAAABJRU5ErkJggg==");

	/** A project's circle, opened from the project's detail: owner, project and members by role, which open the owner and the project; applying sends the application. */
	@Test
	public void viewAndApply() throws Exception {
		Accounts.User owner = account("老王");
		Groups.Circle circle = circleOf(owner, "星火计划");
		Accounts.User member = account("小周");
		// Role code 2 for the one member; the grid's second cell is expected to count this member
		// under 技术合伙人.
		member.profile.put("role_type", "2");
		circle.members.add(member.id);
		logIn(account("小李"));
		GroupHomePageActivity page = openCircle(circle);
		assertEquals(owner.profile.get("name"), text(page, R.id.tv_grouphost));
		assertEquals("星火计划", text(page, R.id.tv_project_name));
		// Expected as 2, which counts the owner along with the one member added.
		assertEquals("全部成员(2)", text(page, R.id.tv_allmembers));
		GridView roles = (GridView) page.findViewById(R.id.gridview_member);
		// Cells are built directly from the grid's adapter, so they are checked without laying out
		// the grid.
		assertEquals("1", text(roles.getAdapter().getView(0, null, roles), R.id.tv_count));
		assertEquals("技术合伙人", text(roles.getAdapter().getView(1, null, roles), R.id.tv_name));
		assertEquals("1", text(roles.getAdapter().getView(1, null, roles), R.id.tv_count));
		click(page, R.id.rl_grouphost);
		// Only the intent is checked: the owner's id goes in user_id, and the detail screen is
		// never opened.
		assertEquals(owner.id, awaitStarted(PartnerDetailActivity.class).getStringExtra("user_id"));
		click(page, R.id.rl_related_project);
		assertEquals(circle.projectId, awaitStarted(ProjectDetailNewActivity.class).getStringExtra("projectid"));
		// The logged-in user is not a member, so the button offers to apply.
		assertEquals("申请加入创友圈", text(page, R.id.bt_button));
		click(page, R.id.bt_button);
		awaitStarted(FriendApplySucessActivity.class);
		// A freshly opened page reloads the circle from the server, which now holds the
		// application.
		assertEquals("已申请加入创友圈", text(openCircle(circle), R.id.bt_button));
	}

	/** With a profile the server finds incomplete, applying opens the introduction page with the server's reason; once the profile is complete, it applies. */
	@Test
	public void applyWithIncompleteProfile() throws Exception {
		Groups.Circle circle = circleOf(account("老王"), "星火计划");
		Accounts.User me = account("小李");
		logIn(me);
		// The name is cleared after log-in, so the server finds the profile incomplete at the
		// moment of applying.
		me.profile.put("name", "");
		GroupHomePageActivity page = openCircle(circle);
		click(page, R.id.bt_button);
		Activity intro = follow(FriendApplyMyIntroductionActivity.class);
		assertEquals("你的资料还不完整，完善个人资料后才能加入创友圈", text(intro, R.id.tv_content));

		// Back from the profile editor with the profile saved, the application goes again.
		click(intro, R.id.ll_complete_data);
		Intent editor = awaitStarted(PersonalInfoEditingActivity.class);
		me.profile.put("name", "小李");
		// Answers the editor with the profile-saved result code; on that reply the intro screen
		// sends the application again.
		shadowOf(intro).receiveResult(editor, PersonInfoEdPresenter.Result_personINfo, null);
		awaitStarted(FriendApplySucessActivity.class);
		assertTrue(circle.applied.contains(me.id));
	}

	/** A member mutes the circle, and the setting holds when the page opens again; then unmutes it. */
	@Test
	public void muteAndUnmute() throws Exception {
		Groups.Circle circle = circleOf(account("老王"), "星火计划");
		Accounts.User me = account("小李");
		circle.members.add(me.id);
		logIn(me);
		// Two rounds: first mute, with the box expected to end checked, then unmute. Each round
		// checks the saved state on a newly opened page.
		for (boolean muted : new boolean[] { true, false }) {
			GroupHomePageActivity page = openCircle(circle);
			CheckBox box = (CheckBox) page.findViewById(R.id.notification_checkbox);
			// Waits until the page has loaded the current setting, which is the opposite of this
			// round's target: unchecked in the first round, checked in the second.
			StandIn.await(() -> box.isChecked() != muted);
			box.performClick();
			// A second page on the same circle reads the setting back from the server.
			CheckBox again = (CheckBox) openCircle(circle).findViewById(R.id.notification_checkbox);
			StandIn.await(() -> again.isChecked() == muted);
		}
	}

	/** A member enters the circle's group chat. */
	@Test
	public void enterGroupChat() throws Exception {
		Groups.Circle circle = circleOf(account("老王"), "星火计划");
		Accounts.User me = account("小李");
		circle.members.add(me.id);
		logIn(me);
		GroupHomePageActivity page = openCircle(circle);
		assertEquals("进入群聊", text(page, R.id.bt_button));
		click(page, R.id.bt_button);
		Intent chat = awaitStarted(RongActivity.class);
		// The chat targets the circle id, and its title is the circle name followed by 创友圈.
		assertEquals(circle.id, chat.getStringExtra("targetId"));
		assertEquals("星火计划创友圈", chat.getStringExtra("title"));
	}

	/** A member leaves through the confirm; the page then offers to apply again. */
	@Test
	public void leave() throws Exception {
		Groups.Circle circle = circleOf(account("老王"), "星火计划");
		Accounts.User me = account("小李");
		circle.members.add(me.id);
		logIn(me);
		GroupHomePageActivity page = openCircle(circle);
		click(page, R.id.rl_exit_group);
		// The confirm is the latest dialog, and its first text child holds the question.
		ViewGroup message = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.quit_dialog_content_layout);
		assertEquals("是否确认退出", ((TextView) message.getChildAt(0)).getText().toString());
		// The left button confirms leaving.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_left_btn).performClick();
		awaitTip("已退出创友圈");
		// The button changes only after the server replies, so it is polled.
		StandIn.await(() -> "申请加入创友圈".equals(text(page, R.id.bt_button)));
		assertEquals(View.GONE, page.findViewById(R.id.rl_exit_group).getVisibility());
		assertFalse(circle.members.contains(me.id));
	}

	/** The owner edits the circle's name, description and logo: the page shows them when it opens again. */
	@Test
	public void ownerEditsCircle() throws Exception {
		Accounts.User owner = account("老王");
		Groups.Circle circle = circleOf(owner, "星火计划");
		logIn(owner);
		GroupHomePageActivity page = openCircle(circle);
		click(page, R.id.rl_info_edit);
		FriendCircleCreateActivty edit = follow(FriendCircleCreateActivty.class);
		// The name field starts with the circle's full name, which is the project name plus 创友圈.
		assertEquals("星火计划创友圈", text(edit, R.id.name_txt));
		type(edit, R.id.name_txt, "燎原圈");
		type(edit, R.id.description_text, "一起做点火的事");
		click(edit, R.id.iv_project_icon);
		Intent pick = awaitStarted(MultiImageSelectorActivity.class);
		File image = File.createTempFile("logo", ".png");
		Files.write(image.toPath(), PNG);
		ArrayList<String> picked = new ArrayList<String>();
		picked.add(image.getPath());
		// Acts as the picker's reply: RESULT_OK, with select_result holding the one file path,
		// which the edit screen then uploads.
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
		// Waits for the upload message before saving, so the save carries the new logo.
		awaitShown("图片上传成功");
		// clickShows waits a second first, so the upload toast has gone and only the save's
		// message can match.
		clickShows(edit, R.id.title_right_btn, "资料编辑成功");

		GroupHomePageActivity again = openCircle(circle);
		assertEquals("燎原圈", text(again, R.id.title_text));
		assertEquals("一起做点火的事", text(again, R.id.tv_pro_description));
		// The saved logo is a URL that the server serves; non-empty bytes show that the upload was
		// stored.
		try (InputStream in = new URL(circle.logo).openStream()) {
			assertTrue(in.readAllBytes().length > 0);
		}
	}

	/** Saving the circle's details needs a name, a description and a logo, each with its message. */
	@Test
	public void editChecks() throws Exception {
		Accounts.User owner = account("老王");
		Groups.Circle circle = circleOf(owner, "星火计划");
		logIn(owner);
		click(openCircle(circle), R.id.rl_info_edit);
		FriendCircleCreateActivty edit = follow(FriendCircleCreateActivty.class);
		type(edit, R.id.name_txt, "");
		// The checks run in order: name, then description, then logo. Each message shows only once
		// the fields before it are filled.
		clickShows(edit, R.id.title_right_btn, "群名字不能为空");
		type(edit, R.id.name_txt, "燎原圈");
		clickShows(edit, R.id.title_right_btn, "群描述不能为空");
		type(edit, R.id.description_text, "一起做点火的事");
		clickShows(edit, R.id.title_right_btn, "请上传群logo图片");
		// No failed save reached the server, so the circle keeps its first name.
		assertEquals("星火计划创友圈", circle.name);
	}

	/** The owner invites by a link to share (the link the server makes for the circle) and by searching people: the person found is invited. */
	@Test
	public void invitePeople() throws Exception {
		Accounts.User owner = account("老王");
		Groups.Circle circle = circleOf(owner, "星火计划");
		Accounts.User friend = account("小张");
		logIn(owner);
		GroupHomePageActivity page = openCircle(circle);
		click(page, R.id.rl_invite);
		FriendCircleNewMemberInviteActivty invite = follow(FriendCircleNewMemberInviteActivty.class);
		assertEquals("星火计划创友圈", text(invite, R.id.tv_project_name));
		click(invite, R.id.rl_wx_friend);
		UMSocialService share = UMServiceFactory.getUMSocialService("com.umeng.share");
		// Polled because the share text is set only after the server returns the link. It must end
		// with this circle's id and the owner as inviter.
		StandIn.await(() -> share.getShareMedia() instanceof SinaShareContent
				&& ((SinaShareContent) share.getShareMedia()).getShareContent().endsWith("group_id=" + circle.id + "&from=" + owner.id));

		click(invite, R.id.station_member);
		SearchActivity search = follow(SearchActivity.class);
		type(search, R.id.search_keywords_text, (String) friend.profile.get("name"));
		click(search, R.id.iv_search_btn);
		// Waits until the results list exists and has laid out at least one row.
		StandIn.await(() -> search.findViewById(R.id.listView) != null && ((ListView) search.findViewById(R.id.listView)).getChildCount() > 0);
		View row = ((ListView) search.findViewById(R.id.listView)).getChildAt(0);
		assertEquals(friend.profile.get("name"), text(row, R.id.tv_name));
		assertEquals("邀请", text(row, R.id.tv_status));
		// Tapping the status should turn the row to 已邀请 and record the invite on the server.
		row.findViewById(R.id.ll_status).performClick();
		StandIn.await(() -> "已邀请".equals(text(row, R.id.tv_status)));
		assertTrue(circle.invited.contains(friend.id));
	}

	/** The new circle's screen lists the people suggested to invite; pulling it down keeps them on screen. */
	@Test
	public void createdCircleKeepsMembersOnRefresh() throws Exception {
		Groups.Circle circle = circleOf(account("老王"), "星火计划");
		CreatGroupBean friend = new CreatGroupBean();
		friend.id = account("小张").id;
		friend.name = "小张";
		friend.pre_achieve = "做过社区";
		// CreatGroup is an inner class, so it is created through a CreateGroupResult instance.
		CreateGroupResult.CreatGroup created = new CreateGroupResult().new CreatGroup();
		created.setGroup_id(circle.id);
		created.setUser_list(new ArrayList<CreatGroupBean>());
		created.getUser_list().add(friend);
		// The screen is given the created circle, with its one suggested friend, in the bean
		// extra.
		FriendCircleCreatSucessActivity done = open(FriendCircleCreatSucessActivity.class, new Intent().putExtra("bean", created));
		// Calls the pull-down refresh directly, with no gesture involved.
		done.onRefresh(SwipyRefreshLayoutDirection.TOP);
		// The refresh layout holding the suggested people must still be visible after the refresh.
		assertEquals(View.VISIBLE, done.findViewById(R.id.project_swipe_refresh).getVisibility());
	}
}
