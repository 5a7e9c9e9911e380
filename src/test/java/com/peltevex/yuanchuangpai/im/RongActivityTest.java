/*
 * Uses the chat client to store a message between users 100 and 201. It then opens RongActivity as
 * user 100 talking to 201, and checks the title, the listed messages and sending. Whichever user
 * connected last is the one that sends, and idle() runs the queued callbacks after each step so
 * every result is in place before it is checked. At the end the test reconnects as 201 to read the
 * conversation from the other side.
 */
package com.peltevex.yuanchuangpai.im;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.peltevex.yuanchuangpai.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RongActivityTest {

	/** The chat shows the target's name and the messages held for it, and sends what is typed. */
	@Test
	public void chatShowsHeldMessagesAndSendsText() {
		// The client must be initialised before any connect.
		RongIM.init(RuntimeEnvironment.getApplication());
		// Both users connect, 201 first, so 100 is the one that sends the greeting.
		connect("201");
		connect("100");
		RongIM.getInstance().getRongIMClient().sendMessage(Conversation.ConversationType.PRIVATE, "201",
				TextMessage.obtain("你好"), new Ignore());
		// Lets the send finish before the activity loads its list.
		idle();

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RongActivity.class)
				.putExtra("targetId", "201").putExtra("title", "小明").putExtra("conversationType", "PRIVATE");
		RongActivity activity = Robolectric.buildActivity(RongActivity.class, intent).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.listview);
		assertEquals("小明", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
		// The greeting sent by the current user shows with the own-message prefix.
		assertEquals("我: 你好", list.getAdapter().getItem(0));

		((EditText) activity.findViewById(R.id.et_content)).setText("在吗");
		activity.findViewById(R.id.tv_send).performClick();
		// The send runs through the looper before the list is read again.
		idle();
		assertEquals("我: 在吗", list.getAdapter().getItem(1));

		// From 201's side, the history with 100 holds both messages, oldest first, so the typed
		// one is last.
		connect("201");
		List<Message> held = RongIM.getInstance().getRongIMClient().getHistoryMessages(Conversation.ConversationType.PRIVATE, "100");
		assertEquals(2, held.size());
		assertEquals("在吗", ((TextMessage) held.get(1).getContent()).getContent());
	}

	/**
	 * The callbacks are empty because success is checked through the later assertions; idle() lets
	 * the connection callbacks run.
	 */
	private static void connect(String userId) {
		RongIM.connect(userId, new RongIMClient.ConnectCallback() {
			@Override
			public void onTokenIncorrect() {
			}

			@Override
			public void onSuccess(String id) {
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
			}
		});
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A result callback that ignores both outcomes of a send.
	 */
	private static class Ignore implements RongIMClient.ResultCallback<Message> {
		@Override
		public void onSuccess(Message message) {
		}

		@Override
		public void onError(RongIMClient.ErrorCode errorCode) {
		}
	}
}
