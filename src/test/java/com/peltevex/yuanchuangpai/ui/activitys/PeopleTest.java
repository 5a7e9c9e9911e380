package com.peltevex.yuanchuangpai.ui.activitys;

import static com.peltevex.yuanchuangpai.support.PeopleScreens.*;
import static com.peltevex.yuanchuangpai.support.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.support.StandIn;
import com.peltevex.yuanchuangpai.ui.activitys.tabletter.MsgWantKnowmeActivity;
import com.peltevex.yuanchuangpai.ui.activitys.tabpartner.PartnerDetailActivity;
import com.peltevex.yuanchuangpai.ui.activitys.tabpartner.TabPartnerFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import standin.Accounts;

@RunWith(RobolectricTestRunner.class)
public class PeopleTest {

	@After
	public void closeProfilesLeftOpen() {
		// Runs after each test, whatever its outcome, so profile screens opened in one test are
		// not left behind for the next.
		closeProfiles();
	}

	/**
	 * I look at a profile (twice) and follow that user: they see me once among their visitors, and among their followers,
	 * and follow back; then my follows show them as following each other, and unfollowing takes them off the list.
	 */
	@Test
	public void visitorsAndFollowLists() throws Exception {
		Accounts.User li = person("李运营", "4", 24, 42, "做过社区");
		Accounts.User me = logInNewUser("小张");
		PartnerDetailActivity detail = open(PartnerDetailActivity.class, new Intent().putExtra("user_id", li.id));
		StandIn.await(() -> "李运营".equals(((TextView) detail.findViewById(R.id.tv_title)).getText().toString()));
		// clickTips clicks the follow button and waits for the success tip.
		clickTips(detail, R.id.tv_bottom_attention, "关注成功");
		// A second open of the same profile. The follower count should now read one follower.
		PartnerDetailActivity again = open(PartnerDetailActivity.class, new Intent().putExtra("user_id", li.id));
		StandIn.await(() -> "被1人关注".equals(((TextView) again.findViewById(R.id.tv_fans_count)).getText().toString()));

		// Switches to the profile owner. The visit and the follow made above should now show up on
		// that user's side.
		logIn(li);
		TabPartnerFragment tab = partnersTab();
		// Two opens by the same viewer are counted as one visitor: "1人".
		StandIn.await(() -> "1人刚刚浏览了你".equals(((TextView) tab.getWarnView().findViewById(R.id.tv_msg_count_txt)).getText().toString()));
		networkUp();
		tab.getWarnView().findViewById(R.id.rl_msg_layout).performClick();
		NewVisterListActivity visitors = follow(NewVisterListActivity.class);
		ListView visitorList = (ListView) visitors.findViewById(R.id.new_vister_list);
		// The visitor list must hold exactly the viewer's name, once.
		StandIn.await(() -> rows(visitorList, R.id.myinfo_username).equals(Arrays.asList("小张")));
		// A row tap should start that user's profile, keyed by the "user_id" extra.
		visitorList.performItemClick(null, 0, 0);
		assertEquals(me.id, awaitStarted(PartnerDetailActivity.class).getStringExtra("user_id"));

		MsgWantKnowmeActivity fans = open(MsgWantKnowmeActivity.class, new Intent());
		ListView fanList = (ListView) fans.findViewById(R.id.follow_list);
		StandIn.await(() -> rows(fanList, R.id.name_linkme).equals(Arrays.asList("小张")));
		fanList.performItemClick(null, 0, 0);
		assertEquals(me.id, awaitStarted(PartnerDetailActivity.class).getStringExtra("user_id"));
		// The follow-back button in the follower row. The test then waits for the server's
		// following set to include the viewer.
		fanList.getAdapter().getView(0, null, fanList).findViewById(R.id.ll_is_addfollow).performClick();
		StandIn.await(() -> li.following.contains(me.id));

		// Back as the viewer, whose follows list should now contain the profile owner.
		logIn(me);
		IWantKnowActivity follows = open(IWantKnowActivity.class, new Intent());
		ListView followList = (ListView) follows.findViewById(R.id.follow_list);
		StandIn.await(() -> rows(followList, R.id.name_linkme).equals(Arrays.asList("李运营")));
		followList.performItemClick(null, 0, 0);
		assertEquals(li.id, awaitStarted(PartnerDetailActivity.class).getStringExtra("user_id"));
		android.view.View row = followList.getAdapter().getView(0, null, followList);
		// The row's follow button background is expected to come from icon_atted now that the two
		// users follow each other.
		assertEquals(R.drawable.icon_atted, shadowOf(row.findViewById(R.id.is_addfollow).getBackground()).getCreatedFromResId());
		row.findViewById(R.id.ll_is_addfollow).performClick();
		// Tapping the button first asks for confirmation. The dialog's first content child holds
		// the question.
		assertEquals("确定取消关注此人？", ((TextView) ((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.quit_dialog_content_layout))
				.getChildAt(0)).getText().toString());
		// The left button confirms the unfollow.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_left_btn).performClick();
		// The row leaves the list at once. The server's following set is then awaited separately.
		assertEquals(Collections.emptyList(), rows(followList, R.id.name_linkme));
		StandIn.await(() -> !me.following.contains(li.id));
		// A fresh follows screen now shows the empty state and its text.
		IWantKnowActivity none = open(IWantKnowActivity.class, new Intent());
		StandIn.await(() -> none.findViewById(R.id.question_no_result).getVisibility() == android.view.View.VISIBLE);
		assertEquals("还没有关注过任何人", ((TextView) none.findViewById(R.id.tv_tips)).getText().toString());
	}

	/** Nobody has looked at a new user's profile yet: the visitor list says so. */
	@Test
	public void noVisitorsYet() throws Exception {
		logInNewUser("小赵");
		networkUp();
		NewVisterListActivity visitors = open(NewVisterListActivity.class, new Intent());
		StandIn.await(() -> visitors.findViewById(R.id.question_no_result).getVisibility() == android.view.View.VISIBLE);
		assertEquals("还没有人看过你", ((TextView) visitors.findViewById(R.id.no_result_text)).getText().toString());
	}

	/** I follow more people than a page holds and load the second page; back on the list after leaving it, each person shows once. */
	@Test
	public void followListAfterReturning() throws Exception {
		Accounts.User me = logInNewUser("小孙");
		// Adds 11 follows straight to the server-side set, one more than the 10 rows of a page.
		for (int i = 0; i < 11; i++) {
			me.following.add(person("关注" + i, "4", 24, 42, "做过社区").id);
		}
		ActivityController<IWantKnowActivity> follows = Robolectric.buildActivity(IWantKnowActivity.class).setup();
		ListView list = (ListView) follows.get().findViewById(R.id.follow_list);
		StandIn.await(() -> rows(list, R.id.name_linkme).size() == 10);
		// A bottom-direction refresh loads the second page, bringing the list to 11.
		follows.get().onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
		StandIn.await(() -> rows(list, R.id.name_linkme).size() == 11);
		// Leaving and returning runs pause and resume on the same activity. The wait ends once the
		// list has reloaded and its count has moved off 11.
		follows.pause().resume();
		StandIn.await(() -> rows(list, R.id.name_linkme).size() != 11);
		List<String> names = rows(list, R.id.name_linkme);
		// A set of the names is as large as the list only when no person appears twice.
		assertEquals(names.size(), new HashSet<String>(names).size());
	}
}
