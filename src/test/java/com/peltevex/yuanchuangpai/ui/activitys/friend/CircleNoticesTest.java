package com.peltevex.yuanchuangpai.ui.activitys.friend;

import static com.peltevex.yuanchuangpai.support.CircleScreens.*;
import static com.peltevex.yuanchuangpai.support.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.im.RongActivity;
import com.peltevex.yuanchuangpai.support.StandIn;
import com.peltevex.yuanchuangpai.ui.activitys.search.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Accounts;
import standin.Groups;

@RunWith(RobolectricTestRunner.class)
public class CircleNoticesTest {

	/** The invited user reads the invitation, as a push opens the notices, and accepts: the circle shows the new member. */
	@Test
	public void acceptInvitation() throws Exception {
		Accounts.User owner = account("老王");
		Groups.Circle circle = circleOf(owner, "星火计划");
		Accounts.User friend = account("小张");
		invite(owner, circle, friend);

		logIn(friend);
		View row = firstNotice();
		assertEquals(owner.profile.get("name") + "邀请你加入创友圈「星火计划创友圈」", text(row, R.id.tv_content));
		row.findViewById(R.id.ll_agree).performClick();
		awaitShown("已加入创友圈");
		assertEquals(View.VISIBLE, row.findViewById(R.id.ll_chat_1).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.ll_agree_refuse).getVisibility());
		row.findViewById(R.id.ll_chat_1).performClick();
		assertEquals(circle.id, awaitStarted(RongActivity.class).getStringExtra("targetId"));
		assertEquals("全部成员(2)", text(openCircle(circle), R.id.tv_allmembers));
	}

	/** The owner reads an application and refuses it: the notice shows as handled and the circle stays as it was. */
	@Test
	public void refuseApplication() throws Exception {
		Accounts.User owner = account("老王");
		Groups.Circle circle = circleOf(owner, "星火计划");
		Accounts.User applicant = account("小李");
		logIn(applicant);
		click(openCircle(circle), R.id.bt_button);
		awaitStarted(FriendApplySucessActivity.class);

		logIn(owner);
		View row = firstNotice();
		assertEquals(applicant.profile.get("name") + "申请加入创友圈「星火计划创友圈」", text(row, R.id.tv_content));
		row.findViewById(R.id.ll_refuse).performClick();
		awaitShown("已拒绝申请");
		assertEquals("已处理", text(row, R.id.tv_text_status));
		assertEquals(View.VISIBLE, row.findViewById(R.id.ll_handled).getVisibility());
		assertEquals("全部成员(1)", text(openCircle(circle), R.id.tv_allmembers));
	}

	/** Accepting with a profile the server finds incomplete opens the introduction page with the server's reason. */
	@Test
	public void acceptWithIncompleteProfile() throws Exception {
		Accounts.User owner = account("老王");
		Groups.Circle circle = circleOf(owner, "星火计划");
		Accounts.User friend = account("小张");
		invite(owner, circle, friend);
		logIn(friend);
		friend.profile.put("name", "");
		firstNotice().findViewById(R.id.ll_agree).performClick();
		FriendApplyMyIntroductionActivity intro = follow(FriendApplyMyIntroductionActivity.class);
		assertEquals("你的资料还不完整，完善个人资料后才能加入创友圈", text(intro, R.id.tv_content));
		assertFalse(circle.members.contains(friend.id));
	}

	/** A user without circle notices is told there are no more. */
	@Test
	public void noNotices() throws Exception {
		logIn(account("小李"));
		open(FriendMsgListActivity.class, new Intent());
		awaitShown("没有更多了");
	}

	/** The owner invites the user through the invite search. */
	private static void invite(Accounts.User owner, Groups.Circle circle, Accounts.User friend) {
		logIn(owner);
		click(openCircle(circle), R.id.rl_invite);
		click(follow(FriendCircleNewMemberInviteActivty.class), R.id.station_member);
		SearchActivity search = follow(SearchActivity.class);
		type(search, R.id.search_keywords_text, (String) friend.profile.get("name"));
		click(search, R.id.iv_search_btn);
		StandIn.await(() -> search.findViewById(R.id.listView) != null
				&& ((ListView) search.findViewById(R.id.listView)).getChildCount() > 0);
		View row = ((ListView) search.findViewById(R.id.listView)).getChildAt(0);
		row.findViewById(R.id.ll_status).performClick();
		StandIn.await(() -> "已邀请".equals(text(row, R.id.tv_status)));
	}

	/** The newest circle notice, in the notices a push opens. */
	private static View firstNotice() {
		FriendMsgListActivity notices = open(FriendMsgListActivity.class, new Intent());
		ListView list = (ListView) notices.findViewById(R.id.listView);
		StandIn.await(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.tv_content) != null);
		return list.getChildAt(0);
	}
}
