package com.peltevex.yuanchuangpai.ui.activitys;

import static com.peltevex.yuanchuangpai.support.Screens.awaitStarted;
import static com.peltevex.yuanchuangpai.support.Screens.click;
import static com.peltevex.yuanchuangpai.support.Screens.follow;
import static com.peltevex.yuanchuangpai.support.Screens.logInNewUser;
import static com.peltevex.yuanchuangpai.support.Screens.newMobile;
import static com.peltevex.yuanchuangpai.support.Screens.open;
import static com.peltevex.yuanchuangpai.support.Screens.pause;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.peltevex.yuanchuangpai.HistoryChatActivity;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.RongCloudEvent;
import com.peltevex.yuanchuangpai.RongContexts;
import com.peltevex.yuanchuangpai.common.Constant;
import com.peltevex.yuanchuangpai.im.RongActivity;
import com.peltevex.yuanchuangpai.support.StandIn;
import com.peltevex.yuanchuangpai.utils.CustomShareBoard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import io.rong.imkit.RongIM;
import io.rong.imkit.RongIMClientWrapper;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import standin.Accounts;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	/** A chat-history push posts a notification; tapping it lists the people I chatted with, and one opens our chat. */
	@Test
	public void pushOpensChatHistory() throws Exception {
		// Only this user logs in to the app. The second account exists on the server, and the IM
		// connection below is the only place it is used.
		Accounts.User me = logInNewUser("Ivy");
		Accounts.User jim = other("Jim");
		// Jim wrote while I was away: the Messages tab counts it
		RongIM.connect(jim.id, new Connected());
		// Sent while the IM client is connected as the second account. The recipient's app has not
		// connected yet, so the message stays unread for it.
		RongIM.getInstance().getRongIMClient().sendMessage(Conversation.ConversationType.PRIVATE, me.id,
				TextMessage.obtain("明天聊聊？"), new Ignore<Message>());
		// connectedHome waits until the IM user is MyApplication.userId, so the client has moved
		// off the second account's connection made above.
		HomeActivity home = connectedHome();
		// Tab 3 is the Messages tab. The badge is the TextView inside its icon.
		TextView badge = (TextView) ((TabWidget) home.findViewById(android.R.id.tabs)).getChildTabViewAt(3).findViewById(R.id.bottom_tab_icon);
		// pause runs inside each poll so queued main-thread work can update the badge between
		// checks. The badge must both read "1" and be visible.
		StandIn.await(() -> {
			pause();
			return "1".equals(badge.getText().toString()) && badge.getVisibility() == View.VISIBLE;
		});

		// The broadcast carries action 10001 and a UTF-8 JSON payload. Its title block holds the
		// text the notification is expected to show, and its body id is this user's id.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Constant.push_msg_action).putExtra("action", 10001)
				.putExtra("payload", ("{\"messageType\":\"406\",\"title\":{\"title\":\"聊天记录\",\"content\":\"看看和谁聊过\"},"
						+ "\"alert\":{\"body\":{\"id\":\"" + me.id + "\"}}}").getBytes(StandardCharsets.UTF_8)));
		// Lets the receiver run before the notification is looked up.
		pause();
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is fetched by the id constant the app posts it under. Its title and
		// text come from the payload's title block.
		Notification posted = shadowOf(nm).getNotification(Constant.notification_feed_pro_id);
		assertEquals("聊天记录", shadowOf(posted).getContentTitle().toString());
		assertEquals("看看和谁聊过", shadowOf(posted).getContentText().toString());

		// getSavedIntent returns the intent behind the notification's PendingIntent. Opening the
		// activity with it stands for the user's tap.
		Intent tapped = shadowOf(posted.contentIntent).getSavedIntent();
		HistoryChatActivity history = open(HistoryChatActivity.class, tapped);
		ListView people = (ListView) history.findViewById(R.id.listview);
		// Only one person has chatted with this user, so exactly one row is expected.
		StandIn.await(() -> rows(people) == 1);
		assertEquals("Jim", text(people.getAdapter().getView(0, null, people)));
		// Tapping the row should start the chat screen, which follow builds from the intent that
		// was started.
		people.performItemClick(people.getAdapter().getView(0, null, people), 0, 0);
		RongActivity chat = follow(RongActivity.class);
		assertEquals("Jim", ((TextView) chat.findViewById(R.id.title_text)).getText().toString());
		// The first chat line is a string ending in ": " followed by the message text, so the
		// sender prefix is left unchecked.
		assertEquals(true, ((String) ((ListView) chat.findViewById(R.id.listview)).getAdapter().getItem(0)).endsWith(": 明天聊聊？"));
		// Once the chat has been opened, the unread badge should be hidden.
		StandIn.await(() -> badge.getVisibility() == View.GONE);
	}

	/** Without a chat yet, the history says there is none. */
	@Test
	public void noChatHistory() throws Exception {
		logInNewUser("Pam");
		// Built straight from an explicit intent, not from a push, for a user with no
		// conversations at all.
		HistoryChatActivity history = Robolectric.buildActivity(HistoryChatActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), HistoryChatActivity.class)).setup().get();
		TextView tips = (TextView) history.findViewById(R.id.tv_tips);
		// The error container becomes visible once the empty load finishes, and the tips text is
		// read only after that.
		StandIn.await(() -> history.findViewById(R.id.rl_error_container).getVisibility() == View.VISIBLE);
		assertEquals("暂无数据", tips.getText().toString());
	}

	/** The blacklist from the settings lists the users I blocked; removing them empties it. */
	@Test
	public void blacklistListsAndRemoves() throws Exception {
		logInNewUser("Kim");
		Accounts.User leo = other("Leo");
		Accounts.User mia = other("Mia");
		connectedHome();
		// Both users are blocked through the IM client only after it has connected. Done drops the
		// outcome, and the list below is polled instead.
		RongIM.getInstance().getRongIMClient().addToBlacklist(leo.id, new Done());
		RongIM.getInstance().getRongIMClient().addToBlacklist(mia.id, new Done());

		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		click(setting, R.id.rl_black_list);
		BlackListFragmentActivity blacklist = follow(BlackListFragmentActivity.class);
		ListView blocked = (ListView) blacklist.findViewById(R.id.listView);
		// The adapter stays null until the first load, so it is checked before rows is called.
		StandIn.await(() -> blocked.getAdapter() != null && rows(blocked) == 2);
		assertEquals("黑名单", ((TextView) blacklist.findViewById(R.id.tv_title)).getText().toString());

		// the rows asked the chat users' names of the server, both at once; the list shows them from its next load
		StandIn.await(() -> RongContexts.getInstance().getUserInfoById(mia.id) != null
				&& RongContexts.getInstance().getUserInfoById(leo.id) != null);
		// Removes the first blocked row, just after any headers. The remaining row is expected to
		// be the second blocked user.
		remove(blocked, blocked.getHeaderViewsCount());
		StandIn.await(() -> rows(blocked) == 1);
		assertEquals("Mia", text(blocked.getAdapter().getView(blocked.getHeaderViewsCount(), null, blocked)));
		// Removing the last blocked user leaves the list empty, and the tips view shows the
		// empty-blacklist text.
		remove(blocked, blocked.getHeaderViewsCount());
		TextView tips = (TextView) blacklist.findViewById(R.id.tv_tips);
		StandIn.await(() -> tips.getVisibility() == View.VISIBLE);
		assertEquals("没有黑名单", tips.getText().toString());
	}

	/** When the user logs in on another device, the app logs out here and Welcome says why. */
	@Test
	public void forcedOutByLogInElsewhere() throws Exception {
		// The IM listener is made once per process and keeps its context; each test here is a new start of the app.
		java.lang.reflect.Field once = RongCloudEvent.class.getDeclaredField("mRongCloudInstance");
		// Turns off access checks so the static field can be written through reflection.
		once.setAccessible(true);
		// A static field takes null as its target. Clearing it makes init below build a new
		// listener that holds this test's application.
		once.set(null, null);
		RongCloudEvent.init(RuntimeEnvironment.getApplication());
		Accounts.User me = logInNewUser("Ned");
		connectedHome();

		// Simulates the IM service reporting that the same user connected from another device.
		RongIMClientWrapper.connectElsewhere(me.id);
		// The app is expected to start WelcomeActivity. The intent it used is kept so the screen
		// can be opened exactly as started.
		Intent next = awaitStarted(WelcomeActivity.class);
		// The log-in code is expected to be cleared both in memory and in the default preferences.
		// The IM client is expected to be gone as well.
		assertEquals("", MyApplication.login_code);
		assertEquals("", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("login_code", null));
		assertNull(RongIM.getInstance().getRongIMClient());

		WelcomeActivity welcome = open(WelcomeActivity.class, next);
		// Advances the main looper by three seconds so the delayed dialog on the welcome screen
		// gets shown.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// The dialog's content layout holds the message as its first child.
		ViewGroup message = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.quit_dialog_content_layout);
		assertEquals("您的帐号在别的设备登录，您已被迫下线", ((TextView) message.getChildAt(0)).getText().toString());
	}

	/**
	 * Same count as in the feed tests: adapter entries minus header and footer views.
	 */
	private static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Taps a blocked user's row and confirms the removal. */
	private static void remove(ListView blocked, int position) {
		// getView builds a fresh row, and performClick fires that row's own listener. The
		// confirmation then comes from the dialog that CustomShareBoard keeps.
		blocked.getAdapter().getView(position, null, blocked).performClick();
		CustomShareBoard.getDlg().findViewById(R.id.tv_confir).performClick();
	}

	/** The home screen as the log-in opens it, once the chat service has connected. */
	private static HomeActivity connectedHome() {
		// Built with setup(), so HomeActivity goes through its normal create and resume and starts
		// its IM connection.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The wait needs both a client and a match between its current user and
		// MyApplication.userId. Without the second check it could pass on a connection left over
		// from another account.
		StandIn.await(() -> RongIM.getInstance().getRongIMClient() != null
				&& MyApplication.userId.equals(RongIM.getInstance().getRongIMClient().getCurrentUserId()));
		// Lets the work queued after connecting run before the test continues.
		pause();
		return home;
	}

	private static Accounts.User other(String name) throws Exception {
		// Each call uses a new mobile number, so every helper account is a separate server user.
		return StandIn.server().accounts.open(newMobile(), "", "secret1", name);
	}

	private static String text(View row) {
		// The history rows and blacklist rows use different name views. personal_name is tried
		// first, then tv_user_name.
		return ((TextView) row.findViewById(row.findViewById(R.id.personal_name) != null ? R.id.personal_name : R.id.tv_user_name)).getText().toString();
	}

	/**
	 * Result callback that ignores both outcomes. Tests confirm effects by polling instead.
	 */
	private static class Ignore<T> implements RongIMClient.ResultCallback<T> {
		@Override
		public void onSuccess(T result) {
		}

		@Override
		public void onError(RongIMClient.ErrorCode errorCode) {
		}
	}

	/**
	 * Connect callback that ignores all three outcomes. It is used only for the second account's
	 * connection.
	 */
	private static class Connected implements RongIMClient.ConnectCallback {
		@Override
		public void onTokenIncorrect() {
		}

		@Override
		public void onSuccess(String userId) {
		}

		@Override
		public void onError(RongIMClient.ErrorCode errorCode) {
		}
	}

	/**
	 * Operation callback for the blacklist calls. Errors are dropped, and the await on the list
	 * size catches failures.
	 */
	private static class Done implements RongIMClient.OperationCallback {
		@Override
		public void onSuccess() {
		}

		@Override
		public void onError(RongIMClient.ErrorCode errorCode) {
		}
	}
}
