/*
 * Checks the order screen's online customer-service entry from start to finish. A new user is
 * logged in and Home is built, and the test waits until the RongIM client reports that user as its
 * current one. It then opens InvitedRecordFragment, picks the dialog item that opens RongActivity,
 * and checks the chat's target id against the server's customer-service user and its title.
 * Finally it sends one message and waits for it to appear in the chat list.
 */
package com.peltevex.yuanchuangpai.ui.activitys.lightpartner;

import static com.peltevex.yuanchuangpai.support.Screens.click;
import static com.peltevex.yuanchuangpai.support.Screens.follow;
import static com.peltevex.yuanchuangpai.support.Screens.logInNewUser;
import static com.peltevex.yuanchuangpai.support.Screens.pause;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.im.RongActivity;
import com.peltevex.yuanchuangpai.support.StandIn;
import com.peltevex.yuanchuangpai.ui.activitys.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import io.rong.imkit.RongIM;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	/** "在线客服" on my orders opens the chat with the customer-service user the server names. */
	@Test
	public void onlineCustomerServiceChat() throws Exception {
		logInNewUser("Olga");
		Robolectric.buildActivity(HomeActivity.class).setup();
		// Waits until the IM client exists and its current user id equals MyApplication.userId, so
		// the chat opened below runs as the user just logged in.
		StandIn.await(() -> RongIM.getInstance().getRongIMClient() != null
				&& MyApplication.userId.equals(RongIM.getInstance().getRongIMClient().getCurrentUserId()));
		pause();

		// The "orderState" extra is 0 here; the test needs only the screen's tv_right button, not
		// any orders.
		InvitedRecordFragment orders = Robolectric.buildActivity(InvitedRecordFragment.class,
				new Intent(RuntimeEnvironment.getApplication(), InvitedRecordFragment.class).putExtra("orderState", 0)).setup().get();
		click(orders, R.id.tv_right);
		// Item index 1 of the latest alert dialog is the entry expected to open the chat.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		RongActivity chat = follow(RongActivity.class);
		assertEquals(StandIn.server().messages.customerService.id, chat.getIntent().getStringExtra("targetId"));
		assertEquals("客服", ((TextView) chat.findViewById(R.id.title_text)).getText().toString());
		((EditText) chat.findViewById(R.id.et_content)).setText("订单有问题");
		chat.findViewById(R.id.tv_send).performClick();
		ListView sent = (ListView) chat.findViewById(R.id.listview);
		// The send may complete later, so the test waits until the list holds exactly one row; its
		// text is "我: " followed by the typed content.
		StandIn.await(() -> sent.getAdapter().getCount() == 1);
		assertEquals("我: 订单有问题", sent.getAdapter().getItem(0));
	}
}
