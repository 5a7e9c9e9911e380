/*
 * Robolectric test of a circle's member list from the owner's side. It adds two members to the
 * owner's circle, gives one of them role_type "2", and filters the list through the role grid,
 * where that member must be the only entry. It then opens member management and removes him
 * through the confirm dialog. Membership and the member count are then checked again on a fresh
 * circle page.
 */
package com.peltevex.yuanchuangpai.ui.activitys.friend;

import static com.peltevex.yuanchuangpai.support.CircleScreens.*;
import static com.peltevex.yuanchuangpai.support.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.support.StandIn;
import com.peltevex.yuanchuangpai.ui.activitys.GroupHomePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Accounts;
import standin.Groups;

@RunWith(RobolectricTestRunner.class)
public class CircleMembersTest {

	/** The owner opens the technical partners of the circle and removes one through the confirm: the member leaves. */
	@Test
	public void browseByRoleAndRemove() throws Exception {
		Accounts.User owner = account("老王");
		Groups.Circle circle = circleOf(owner, "星火计划");
		Accounts.User coder = account("小周");
		// This role_type is what puts this member under grid position 1, which is why the filtered
		// list below holds exactly one row.
		coder.profile.put("role_type", "2");
		circle.members.add(coder.id);
		// The third member has no role_type set, so the filtered list must leave them out.
		circle.members.add(account("小吴").id);
		logIn(owner);
		GroupHomePageActivity page = openCircle(circle);
		GridView roles = (GridView) page.findViewById(R.id.gridview_member);
		// Clicking needs a view from the adapter; position 1 and id 1 select the role entry.
		roles.performItemClick(roles.getAdapter().getView(1, null, roles), 1, 1);
		GroupListActivity members = follow(GroupListActivity.class);
		ListView list = (ListView) members.findViewById(R.id.cicle_listview);
		// Rows bind after a load, so the test waits until the first row has its name view.
		StandIn.await(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.tv_name) != null);
		// Header and footer views are subtracted so only member rows are counted.
		assertEquals(1, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		assertEquals(coder.profile.get("name"), text(list.getChildAt(0), R.id.tv_name));

		click(members, R.id.bt_member_management);
		MemberManagerListActivity manage = follow(MemberManagerListActivity.class);
		ListView managed = (ListView) manage.findViewById(R.id.cicle_listview);
		StandIn.await(() -> managed.getChildCount() > 0 && managed.getChildAt(0).findViewById(R.id.ll_status) != null);
		// Acts on the first managed row, the only member with this role shown earlier.
		managed.getChildAt(0).findViewById(R.id.ll_status).performClick();
		ViewGroup message = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.quit_dialog_content_layout);
		assertEquals("是否确认删除", ((TextView) message.getChildAt(0)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_left_btn).performClick();
		awaitTip("成员已删除");
		assertFalse(circle.members.contains(coder.id));
		// The owner, the coder and the third member made three; after the removal the freshly
		// opened page counts two.
		assertEquals("全部成员(2)", text(openCircle(circle), R.id.tv_allmembers));
	}
}
