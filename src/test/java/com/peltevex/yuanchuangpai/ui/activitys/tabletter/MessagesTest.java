/*
 * Robolectric tests of the Messages tab: letter threads, letter search, chat from a thread,
 * notices of likes and comments, and the feed's unread-notice header. Letters and notices are
 * seeded on the server's messages first, then the home screen is built and a tab clicked.
 * Fragments are located with find, which searches the fragment tree depth-first. The row helpers
 * build each row with the adapter's getView, so positions count header rows. Unread counts are
 * read back from the server to show what the screens marked as read.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabletter;

import static com.peltevex.yuanchuangpai.support.Screens.awaitShown;
import static com.peltevex.yuanchuangpai.support.Screens.awaitStarted;
import static com.peltevex.yuanchuangpai.support.Screens.clickShows;
import static com.peltevex.yuanchuangpai.support.Screens.follow;
import static com.peltevex.yuanchuangpai.support.Screens.logInNewUser;
import static com.peltevex.yuanchuangpai.support.Screens.networkUp;
import static com.peltevex.yuanchuangpai.support.Screens.newMobile;
import static com.peltevex.yuanchuangpai.support.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.common.Constant;
import com.peltevex.yuanchuangpai.im.RongActivity;
import com.peltevex.yuanchuangpai.support.CircleScreens;
import com.peltevex.yuanchuangpai.support.FeedScreens;
import com.peltevex.yuanchuangpai.support.StandIn;
import com.peltevex.yuanchuangpai.ui.activitys.HomeActivity;
import com.peltevex.yuanchuangpai.ui.activitys.TabContainerFragmentFeed;
import com.peltevex.yuanchuangpai.ui.activitys.home.FeedDetailNewActivity;
import com.peltevex.yuanchuangpai.ui.activitys.home.IndexFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import standin.Accounts;
import standin.Feeds;
import standin.Messages;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	/** The letters tab lists my threads, latest first; one opens with its history and goes on in chat; a deleted one leaves. */
	@Test
	public void lettersListOpenChatAndDelete() throws Exception {
		// Three letters fall into two threads, and the thread whose latest letter is newest must
		// list first.
		Accounts.User me = logInNewUser("Ann");
		Accounts.User bob = other("Bob");
		Accounts.User cat = other("Cat");
		Messages messages = StandIn.server().messages;
		messages.send(bob.id, me.id, "一起做项目吗");
		messages.send(me.id, bob.id, "好的");
		messages.send(cat.id, me.id, "在吗");

		HomeActivity home = messagesTab();
		TalkLetterFragment letters = find(home.getSupportFragmentManager(), TalkLetterFragment.class);
		ListView list = letters.getListView();
		// A count of three means row 0 plus one row per thread; searchLetters reaches the search
		// box through that row 0.
		StandIn.await(() -> list.getAdapter().getCount() == 3);
		assertEquals("Cat 在吗", text(list, 1, R.id.user_name) + " " + text(list, 1, R.id.tv_explain));
		// A thread whose latest letter came to this user carries the unread mark, and one where
		// this user wrote last does not.
		assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.message_item_is_not_read_imageview).getVisibility());
		assertEquals("Bob 好的", text(list, 2, R.id.user_name) + " " + text(list, 2, R.id.tv_explain));
		assertEquals(View.GONE, row(list, 2).findViewById(R.id.message_item_is_not_read_imageview).getVisibility());

		// Cat's thread: the letter shows, and the thread goes on in the chat with Cat
		list.performItemClick(row(list, 1), 1, 1);
		MsgTalkActivity talk = follow(MsgTalkActivity.class);
		ListView history = (ListView) talk.findViewById(R.id.list);
		StandIn.await(() -> history.getAdapter().getCount() == 1);
		assertEquals("Cat", ((TextView) talk.findViewById(R.id.title_text)).getText().toString());
		assertEquals("在吗", ((TextView) history.getAdapter().getView(0, null, history).findViewById(R.id.msg)).getText().toString());
		talk.findViewById(R.id.ll_bottom).performClick();
		RongActivity chat = follow(RongActivity.class);
		((EditText) chat.findViewById(R.id.et_content)).setText("你好 Cat");
		chat.findViewById(R.id.tv_send).performClick();
		ListView sent = (ListView) chat.findViewById(R.id.listview);
		StandIn.await(() -> sent.getAdapter().getCount() == 1);
		// Each chat item is a plain string, the 我: prefix followed by the sent text.
		assertEquals("我: 你好 Cat", sent.getAdapter().getItem(0));

		// deleting Cat's thread, while the list lays out its rows
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, 1), 1, 1);
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("您确定要删除此消息吗?", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		awaitShown("删除成功");
		// After the deletion, only row 0 and the remaining thread are counted.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Bob", text(list, 1, R.id.user_name));

		// a new letter's push brings its thread in
		Accounts.User zoe = other("Zoe");
		messages.send(zoe.id, me.id, "新来的");
		// The push is a broadcast on Constant.push_msg_action with action 10001. Its UTF-8 JSON
		// payload has messageType 1 and the sender's id as the alert body.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Constant.push_msg_action).putExtra("action", 10001).putExtra("payload",
				("{\"messageType\":\"1\",\"alert\":{\"body\":\"" + zoe.id + "\"}}").getBytes(StandardCharsets.UTF_8)));
		// The list is back to three rows only once the broadcast has brought the new thread in.
		StandIn.await(() -> list.getAdapter().getCount() == 3);
		assertEquals("Zoe 新来的", text(list, 1, R.id.user_name) + " " + text(list, 1, R.id.tv_explain));
	}

	/** Searching letters finds threads by the other party's name or a letter's text, and says when none matches. */
	@Test
	public void searchLetters() throws Exception {
		Accounts.User me = logInNewUser("Dan");
		Accounts.User eve = other("Eve");
		StandIn.server().messages.send(eve.id, me.id, "路演安排");
		StandIn.server().messages.send(other("Fay").id, me.id, "周末见");

		HomeActivity home = messagesTab();
		ListView letters = find(home.getSupportFragmentManager(), TalkLetterFragment.class).getListView();
		StandIn.await(() -> letters.getAdapter().getCount() == 3);
		// The search box sits in the letter list's first row, so it is reached through row 0.
		row(letters, 0).findViewById(R.id.tv_search).performClick();
		MsgSearchPersonActivity search = follow(MsgSearchPersonActivity.class);
		ListView found = (ListView) search.findViewById(R.id.search_result_list);
		EditText query = (EditText) search.findViewById(R.id.personal_query_edit);

		// the box has the focus, as the screen asks on opening (Robolectric keeps an activity's focus apart)
		shadowOf(search).setCurrentFocus(query);
		query.setText("路演");
		// The search runs on the editor's search action, not on each change of text.
		query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Only one of the two threads has a letter containing the word, so exactly one result row
		// is expected.
		StandIn.await(() -> found.getVisibility() == View.VISIBLE && found.getAdapter().getCount() == 1);
		assertEquals("Eve", text(found, 0, R.id.user_name));
		found.performItemClick(row(found, 0), 0, 0);
		MsgTalkActivity talk = follow(MsgTalkActivity.class);
		StandIn.await(() -> "Eve".equals(((TextView) talk.findViewById(R.id.title_text)).getText().toString()));

		// A word found in no letter and no name hides the result list and shows the no-result view
		// with the word quoted.
		query.setText("融资");
		query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		TextView none = (TextView) search.findViewById(R.id.no_result_text);
		StandIn.await(() -> search.findViewById(R.id.question_no_result).getVisibility() == View.VISIBLE);
		assertEquals("未查询到\"融资\"相关搜索信息", none.getText().toString());
		assertEquals(View.GONE, found.getVisibility());
	}

	/** Another user likes and comments on my post in its detail: they show in my notifications page, each opening its post; once shown, none is unread. No letters: the letters page says so. */
	@Test
	public void notificationsOpenTheirPost() throws Exception {
		// The post's owner is only opened on the server and posts before the liker logs in, and
		// posts.get(0) is that post.
		Accounts.User me = other("Gus");
		FeedScreens.publishAs(me, "我们的第一个版本上线了");
		Feeds.Post post = StandIn.server().feeds.posts.get(0);
		logInNewUser("Hal");
		networkUp();
		ListView feed = FeedScreens.openFeed().getListView();
		StandIn.await(() -> FeedScreens.content(feed, 0) != null);
		FeedScreens.row(feed, 0).findViewById(R.id.rl_all_item).performClick();
		FeedDetailNewActivity detail = follow(FeedDetailNewActivity.class);
		StandIn.await(() -> detail.findViewById(R.id.fl_progressbar).getVisibility() == View.GONE);
		detail.findViewById(R.id.praise_layout).performClick();
		detail.findViewById(R.id.comment_layout).performClick();
		((TextView) detail.findViewById(R.id.et_content)).setText("恭喜！");
		clickShows(detail, R.id.iv_send, "评论成功！");
		Messages messages = StandIn.server().messages;
		// The like and the comment each leave one unread notice for the owner.
		assertEquals(2, messages.unreadCount(me.id));
		// Logging in as the owner makes the Messages tab built next show the owner's letters and
		// notices.
		CircleScreens.logIn(me);

		HomeActivity home = messagesTab();
		ListView letters = find(home.getSupportFragmentManager(), TalkLetterFragment.class).getListView();
		TextView none = (TextView) row(letters, 0).findViewById(R.id.no_result);
		// The owner has no letters, so row 0 shows its empty-result text.
		StandIn.await(() -> none.getVisibility() == View.VISIBLE);
		assertEquals("暂无结果", none.getText().toString());
		home.findViewById(R.id.ll_right).performClick();
		NotifyMsgFragment notices = find(home.getSupportFragmentManager(), NotifyMsgFragment.class);
		ListView list = notices.getListView();
		// Footer rows are excluded, leaving two notices, the comment at position 0 and the like at
		// 1.
		StandIn.await(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 2);
		List<String> comment = texts(list, 0);
		assertEquals("Hal", comment.get(0));
		assertEquals(true, comment.contains("恭喜！"));
		assertEquals(true, comment.contains("我们的第一个版本上线了"));
		assertEquals(true, texts(list, 1).contains("赞了你的动态"));
		// Showing the notices page is what marks them read on the server, taking the count from 2
		// to 0.
		assertEquals(0, messages.unreadCount(me.id));

		list.performItemClick(row(list, 1), 1, 1);
		Intent asked = awaitStarted(FeedDetailNewActivity.class);
		// The like notice opens the post's detail with its id as the feed_id string, and the
		// comment made earlier shows as a count of 1.
		assertEquals(String.valueOf(post.id), asked.getStringExtra("feed_id"));
		FeedDetailNewActivity opened = open(FeedDetailNewActivity.class, asked);
		StandIn.await(() -> "1".equals(((TextView) opened.findViewById(R.id.tv_comment_count)).getText().toString()));
	}

	/** The feed says how many notifications are new; they open in the notification screen, and once read the feed says so no more. */
	@Test
	public void feedCountsUnreadNotificationsTillRead() throws Exception {
		Accounts.User me = logInNewUser("Ida");
		Messages messages = StandIn.server().messages;
		messages.notifyPost(other("Jon").id, me.id, "72", true, "算我一个", "招募前端");
		// One notice comes from another user and one from this user on their own post; the header
		// reading one notice shows the user's own notice is not counted.
		messages.notifyPost(me.id, me.id, "72", true, "自己的评论", "招募前端");

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		((TabWidget) home.findViewById(android.R.id.tabs)).getChildTabViewAt(2).performClick();
		// Tab index 2 holds the feed container, and IndexFragment sits in that container's child
		// fragment manager.
		StandIn.await(() -> find(home.getSupportFragmentManager(), TabContainerFragmentFeed.class) != null);
		IndexFragment index = find(find(home.getSupportFragmentManager(), TabContainerFragmentFeed.class).getChildFragmentManager(),
				IndexFragment.class);
		View warn = index.getmsgWarn();
		TextView count = (TextView) warn.findViewById(R.id.tv_msg_count_txt);
		// The warning view must be one of the list's headers and must read a count of one.
		StandIn.await(() -> heads(index.getListView(), warn) && "1条新的通知".equals(count.getText().toString()));

		warn.findViewById(R.id.rl_msg_layout).performClick();
		Intent asked = awaitStarted(NotifyNewMsgFragment.class);
		NotifyNewMsgFragment notices = open(NotifyNewMsgFragment.class, asked);
		ListView list = (ListView) notices.findViewById(R.id.notify_list);
		// Header and footer rows are both excluded, leaving the one notice from the other user.
		StandIn.await(() -> list.getAdapter().getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount() == 1);
		assertEquals("通知", ((TextView) notices.findViewById(R.id.title_text)).getText().toString());
		assertEquals(true, texts(list, list.getHeaderViewsCount()).contains("算我一个"));
		assertEquals(0, messages.unreadCount(me.id));

		notices.findViewById(R.id.title_left_layout).performClick();
		assertEquals(true, notices.isFinishing());
		// The back button finishes the notices screen, and its result is handed to home by hand;
		// the warning is then no longer a list header.
		shadowOf(home).receiveResult(asked, shadowOf(notices).getResultCode(), shadowOf(notices).getResultIntent());
		assertEquals(false, heads(index.getListView(), warn));
	}

	/** Whether the view is one of the list's header rows. */
	private static boolean heads(ListView list, View header) {
		// A null adapter means no headers yet, so false is returned. Otherwise each header
		// position's view from getView is compared by identity with the given view.
		for (int i = 0; list.getAdapter() != null && i < list.getHeaderViewsCount(); i++) {
			if (list.getAdapter().getView(i, null, list) == header) {
				return true;
			}
		}
		return false;
	}

	/** The home screen as the log-in opens it, on its Messages tab. */
	static HomeActivity messagesTab() {
		// Tab index 3 is the Messages tab, and the wait ends once NotifyMsgFragment exists
		// anywhere in the fragment tree.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		((TabWidget) home.findViewById(android.R.id.tabs)).getChildTabViewAt(3).performClick();
		StandIn.await(() -> find(home.getSupportFragmentManager(), NotifyMsgFragment.class) != null);
		return home;
	}

	private static Accounts.User other(String name) throws Exception {
		// Opens an account on the server with a fresh mobile, without logging it in.
		return StandIn.server().accounts.open(newMobile(), "", "secret1", name);
	}

	/** The row the list shows at this position (header rows count). */
	static View row(ListView list, int position) {
		// Passing null as the convert view asks the adapter for a row without reusing one that is
		// laid out.
		return list.getAdapter().getView(position, null, list);
	}

	static String text(ListView list, int position, int id) {
		return ((TextView) row(list, position).findViewById(id)).getText().toString();
	}

	/** The texts of the row's text views, in layout order, shown ones only. */
	static List<String> texts(ListView list, int position) {
		List<String> found = new ArrayList<>();
		collect(row(list, position), found);
		return found;
	}

	/**
	 * A view that is not visible is skipped together with all its children, and empty texts are
	 * skipped too. Groups are walked in child order, so the texts come out in layout order.
	 */
	private static void collect(View v, List<String> into) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			into.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), into);
			}
		}
	}

	static <T> T find(FragmentManager manager, Class<T> type) {
		// A null list from getFragments is treated as empty, so a manager with no fragments gives
		// null.
		for (Fragment f : manager.getFragments() == null ? java.util.Collections.<Fragment> emptyList() : manager.getFragments()) {
			// Null entries are skipped. A fragment of the wanted type is returned before its
			// children are searched; otherwise the search goes down into its child manager, so the
			// first match in that order wins.
			T found = f == null ? null : type.isInstance(f) ? type.cast(f) : find(f.getChildFragmentManager(), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
