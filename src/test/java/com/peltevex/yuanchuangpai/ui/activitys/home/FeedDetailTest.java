/*
 * Robolectric tests drive the feed detail screen through its views, while StandIn.server() holds
 * the posts, comments, likes and reports that the screen reads and writes. Each test seeds that
 * server, either directly or with post() calls made under a login code. It then logs a fresh user
 * in, opens the feed and follows the first row into FeedDetailNewActivity through openDetail.
 * Assertions check both the widgets and the server-side lists. The static helpers at the end read
 * list rows past their headers and footers and pull text out of views or activities.
 */
package com.peltevex.yuanchuangpai.ui.activitys.home;

import static com.peltevex.yuanchuangpai.support.Screens.*;
import static com.peltevex.yuanchuangpai.support.FeedScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.peltevex.android.lib.commons.view.HackyViewPager;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.support.StandIn;
import com.peltevex.yuanchuangpai.ui.activitys.photoview.PictureViewer;
import com.peltevex.yuanchuangpai.ui.activitys.tabpartner.PartnerDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;

import standin.Accounts;
import standin.Feeds;

@RunWith(RobolectricTestRunner.class)
public class FeedDetailTest {

	@Before
	public void before() {
		// Runs before each test, and each test loads its screens from the server as they open.
		networkUp();
	}

	/** A comment, a reply to another's comment (the bar comes back, and the next comment replies to no one), then my comment deleted; a blank comment is not sent. */
	@Test
	public void commentReplyAndDeleteMyComment() throws Exception {
		// The post is written under a second account, so the viewer 小陈 is not its author and sees
		// the comment and delete controls as an outsider does.
		Accounts.User bob = StandIn.server().accounts.open(newMobile(), "", "secret1", "老周");
		String bobCode = logInAs(bob);
		publish(bobCode, "招一个后端");
		// The test takes index 0 as the post just published and later reads its comments list
		// directly to see what the server stored.
		Feeds.Post post = StandIn.server().feeds.posts.get(0);
		// Empty to_id and reply_id make this a plain comment that answers no one. The content is
		// URL-encoded because it is Chinese text inside a form body.
		post("/feed/comment/insert_comment", "login_code=" + bobCode + "&feed_id=" + post.id + "&to_id=&reply_id=&content="
				+ URLEncoder.encode("欢迎", "UTF-8"));
		logInNewUser("小陈");
		FeedDetailNewActivity detail = openDetail();
		ListView comments = (ListView) detail.findViewById(R.id.comment_list);
		// The post itself sits in the list's header, so rows() discounts it, and the one seeded
		// comment shows as exactly one row.
		StandIn.await(() -> rows(comments) == 1);

		click(detail, R.id.comment_layout);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_bottom_send).getVisibility());
		// This comment is whitespace only. After the send tap the server must still hold just the
		// seeded comment, which shows that nothing was sent.
		type(detail, R.id.et_content, "  ");
		pause();
		click(detail, R.id.iv_send);
		pause();
		assertEquals(1, post.comments.size());
		type(detail, R.id.et_content, "我有兴趣");
		clickShows(detail, R.id.iv_send, "评论成功！");
		StandIn.await(() -> rows(comments) == 2);
		// The new comment becomes row 1, after the seeded one, so comments are listed oldest
		// first.
		assertEquals("我有兴趣", text(comment(comments, 1), R.id.tv_content));
		assertEquals("2", text(detail, R.id.tv_comment_count));

		// Adapter position getHeaderViewsCount() is the first comment row, 老周's. Clicking it
		// starts a reply to him, and the input's hint shows that.
		comments.performItemClick(null, comments.getHeaderViewsCount(), 0);
		assertEquals("回复老周:", ((TextView) detail.findViewById(R.id.et_content)).getHint().toString());
		type(detail, R.id.et_content, "谢谢");
		clickShows(detail, R.id.iv_send, "评论成功！");
		StandIn.await(() -> rows(comments) == 3);
		// The reply's row prefixes the target's name and quotes the answered comment in
		// tv_original, while the server keeps only the typed text, as the last check shows.
		assertEquals("回复老周：谢谢", text(comment(comments, 2), R.id.tv_content));
		assertEquals("欢迎", text(comment(comments, 2), R.id.tv_original));
		// Once the reply is sent, the normal bottom bar comes back and the send bar hides.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_bottom).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.ll_bottom_send).getVisibility());
		click(detail, R.id.comment_layout);
		type(detail, R.id.et_content, "再问一句");
		clickShows(detail, R.id.iv_send, "评论成功！");
		StandIn.await(() -> rows(comments) == 4);
		// The fourth stored comment has toId "0", so the reply target set for the previous comment
		// did not carry over to this one.
		assertEquals("0", post.comments.get(3).toId);
		// Row 0 is 老周's comment, so its delete control stays hidden for 小陈.
		assertEquals(View.GONE, comment(comments, 0).findViewById(R.id.tv_delete).getVisibility());

		// Row 1 is 小陈's first comment. Deleting it leaves three rows, and the reply "谢谢" moves up
		// to index 1 on the server.
		comment(comments, 1).findViewById(R.id.tv_delete).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.dialog_left_btn).performClick();
		awaitShown("删除成功！");
		assertEquals(3, rows(comments));
		assertEquals("谢谢", post.comments.get(1).content);
	}

	/** Liking and taking it back changes the count and the likers shown; a liker's avatar opens their profile. */
	@Test
	public void likeAndUnlike() throws Exception {
		Accounts.User bob = StandIn.server().accounts.open(newMobile(), "", "secret1", "老周");
		// 安妮 likes the post before 小陈 opens it, so the likers row starts with one avatar, and
		// after the unlike hers is the one left to tap.
		Accounts.User ann = StandIn.server().accounts.open(newMobile(), "", "secret1", "安妮");
		publish(logInAs(bob), "周末路演");
		Feeds.Post post = StandIn.server().feeds.posts.get(0);
		post("/feed/like/create", "login_code=" + logInAs(ann) + "&feed_id=" + post.id + "&type=0");
		Accounts.User me = logInNewUser("小陈");
		FeedDetailNewActivity detail = openDetail();
		// The likers' avatars sit in ll_headlogo inside the list header, so the lookup starts from
		// the comment list.
		ViewGroup likers = (ViewGroup) detail.findViewById(R.id.comment_list).findViewById(R.id.ll_headlogo);
		StandIn.await(() -> likers.getChildCount() == 1);
		assertEquals("1", text(detail, R.id.tv_praise_count));

		click(detail, R.id.praise_layout);
		StandIn.await(() -> likers.getChildCount() == 2);
		assertEquals("2", text(detail, R.id.tv_praise_count));
		assertTrue(post.likes.containsKey(me.id));
		// ll_praise switches the lower list to parise_list, the likers, and 小陈, the newer liker,
		// is listed first.
		click(detail, R.id.ll_praise);
		ListView users = (ListView) detail.findViewById(R.id.parise_list);
		StandIn.await(() -> rows(users) == 2);
		assertEquals("小陈", text(comment(users, 0), R.id.tv_nickName));
		assertEquals("安妮", text(comment(users, 1), R.id.tv_nickName));

		click(detail, R.id.praise_layout);
		StandIn.await(() -> likers.getChildCount() == 1);
		assertEquals("1", text(detail, R.id.tv_praise_count));
		assertFalse(post.likes.containsKey(me.id));
		// After the unlike, child 0 is 安妮's avatar, and the profile it opens must carry her id as
		// user_id.
		likers.getChildAt(0).findViewById(R.id.iv_headview).performClick();
		assertEquals(ann.id, awaitStarted(PartnerDetailActivity.class).getStringExtra("user_id"));
	}

	/** Another's post: report it, share it. */
	@Test
	public void reportAndShare() throws Exception {
		publishAs(StandIn.server().accounts.open(newMobile(), "", "secret1", "老周"), "求投资人");
		logInNewUser("小陈");
		FeedDetailNewActivity detail = openDetail();
		// On another user's post, menu item 0 reports it. The second dialog's item 0 picks the
		// reason, and the server's last report must hold that reason.
		click(detail, R.id.title_right_image_btn);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		awaitShown("举报成功，我们会尽快处理");
		assertEquals("广告", StandIn.server().feeds.reports.get(StandIn.server().feeds.reports.size() - 1).get("reason"));

		click(detail, R.id.title_right_image_btn);
		// Item 1 shares. It opens a dialog of share targets, and tapping the wechat one must not
		// throw.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.wechat).performClick();
	}

	/** My own post: deleting it closes it, and the feed no longer has it. */
	@Test
	public void deleteMyPost() throws Exception {
		logInNewUser("小陈");
		publish(MyApplication.login_code, "这条要删");
		Feeds.Post post = StandIn.server().feeds.posts.get(0);
		FeedDetailNewActivity detail = openDetail();
		// On the author's own post, the same menu's item 0 deletes at once, with no reason dialog,
		// and then the screen finishes.
		click(detail, R.id.title_right_image_btn);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		awaitShown("删除成功");
		assertTrue(detail.isFinishing());
		assertFalse(StandIn.server().feeds.posts.contains(post));
	}

	/** A post's photos open full screen at the one tapped. */
	@Test
	public void photosOpenFullScreen() throws Exception {
		logInNewUser("小陈");
		// The extra argument gives the post photos; the grid must show two cells.
		publish(MyApplication.login_code, "新办公室", 2);
		FeedDetailNewActivity detail = openDetail();
		GridView photos = (GridView) detail.findViewById(R.id.comment_list).findViewById(R.id.feed_pic_gridview);
		assertEquals(View.VISIBLE, photos.getVisibility());
		assertEquals(2, photos.getAdapter().getCount());
		// Tapping position 1 opens PictureViewer on page 1, with the post's whole picture list
		// passed as "images".
		photos.performItemClick(null, 1, 1);
		PictureViewer viewer = follow(PictureViewer.class);
		HackyViewPager pager = (HackyViewPager) viewer.findViewById(R.id.viewpager_image);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		assertEquals(StandIn.server().feeds.posts.get(0).pictures, viewer.getIntent().getStringArrayListExtra("images"));
	}

	/** A post deleted after the feed showed it: its detail says so. */
	@Test
	public void deletedPostSaysSo() throws Exception {
		Accounts.User bob = StandIn.server().accounts.open(newMobile(), "", "secret1", "老周");
		String bobCode = logInAs(bob);
		publish(bobCode, "马上删");
		Feeds.Post post = StandIn.server().feeds.posts.get(0);
		logInNewUser("小陈");
		ListView list = openFeed().getListView();
		// The feed must already show the post, so its row is there to tap after the server deletes
		// it behind the open feed.
		StandIn.await(() -> "马上删".equals(content(list, 0)));
		post("/feed/delete", "login_code=" + bobCode + "&feed_id=" + post.id);
		row(list, 0).findViewById(R.id.rl_all_item).performClick();
		follow(FeedDetailNewActivity.class);
		awaitShown("该动态已被删除");
	}

	/** The first post of the feed, opened from its row. */
	static FeedDetailNewActivity openDetail() {
		// Waits for any first-row content before tapping row 0. It returns only once the progress
		// overlay is gone, so callers can read the loaded post and comments at once.
		ListView list = openFeed().getListView();
		StandIn.await(() -> content(list, 0) != null);
		row(list, 0).findViewById(R.id.rl_all_item).performClick();
		FeedDetailNewActivity detail = follow(FeedDetailNewActivity.class);
		StandIn.await(() -> detail.findViewById(R.id.fl_progressbar).getVisibility() == View.GONE);
		return detail;
	}

	static int rows(ListView list) {
		// Counts data rows only. For example, a post header, three comments and no footer give 4 -
		// 1 - 0 = 3.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	static View comment(ListView list, int row) {
		// Builds a fresh view for data row `row`, offset past the headers; with one header, row 1
		// is adapter position 2.
		return list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String text(android.app.Activity a, int id) {
		// Searches the decor view, so the lookup covers the whole window.
		return text(a.getWindow().getDecorView(), id);
	}
}
