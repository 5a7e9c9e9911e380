package com.peltevex.yuanchuangpai.ui.activitys;

import static com.peltevex.yuanchuangpai.support.Screens.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.support.StandIn;
import com.peltevex.yuanchuangpai.ui.activitys.friend.FriendApplySucessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Accounts;
import standin.Groups;

@RunWith(RobolectricTestRunner.class)
public class CirclesTest {

	/** A project's circle, opened from the project's detail: owner, project and members; applying sends the application. */
	@Test
	public void viewAndApply() throws Exception {
		Accounts.User owner = StandIn.server().accounts.open(newMobile(), "", "secret1", "老王");
		Groups.Circle circle = StandIn.server().groups.openForProject("p" + owner.id, owner.id, "星火计划", "");
		logInNewUser("小李");
		GroupHomePageActivity page = open(GroupHomePageActivity.class, new Intent().putExtra("group_id", circle.id));
		StandIn.await(() -> "星火计划创友圈".equals(text(page, R.id.title_text)));
		assertEquals("老王", text(page, R.id.tv_grouphost));
		assertEquals("星火计划", text(page, R.id.tv_project_name));
		assertEquals("申请加入创友圈", text(page, R.id.bt_button));
		click(page, R.id.bt_button);
		awaitStarted(FriendApplySucessActivity.class);
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
