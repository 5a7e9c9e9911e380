/*
 * Robolectric tests cover the feed tab, the post composer, the my-posts list and the notice
 * header, while StandIn.server() holds the accounts and posts. Each test seeds the server, logs a
 * new user in, opens IndexFragment or HomeActivity, and follows the activities that each tap
 * starts. It checks the views and the server's post list together. Screens fill their lists
 * asynchronously, so every check on list contents first waits until the adapter shows the expected
 * count or text.
 */
package com.peltevex.yuanchuangpai.ui.activitys.home;

import static com.peltevex.yuanchuangpai.support.FeedScreens.*;
import static com.peltevex.yuanchuangpai.support.ProjectScreens.published;
import static com.peltevex.yuanchuangpai.support.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.support.StandIn;
import com.peltevex.yuanchuangpai.photo.MultiImageSelectorActivity;
import com.peltevex.yuanchuangpai.ui.activitys.FeedAggregateActivity;
import com.peltevex.yuanchuangpai.ui.activitys.HomeActivity;
import com.peltevex.yuanchuangpai.ui.activitys.tabletter.NotifyNewMsgFragment;
import com.peltevex.yuanchuangpai.ui.activitys.tabproject.ProjectDetailNewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import standin.Accounts;
import standin.Feeds;

@RunWith(RobolectricTestRunner.class)
public class FeedTest {

	@Before
	public void before() {
		// Runs before each test, and each test loads the feed or lists from the server.
		networkUp();
	}

	/** The feed tab: newest posts first, ten a page, the next page on loading more. */
	@Test
	public void feedShowsPostsNewestFirstByPages() throws Exception {
		Accounts.User author = StandIn.server().accounts.open(newMobile(), "", "secret1", "老王");
		// Eleven posts are one more than a page of ten, so only loading more can bring the
		// eleventh.
		for (int i = 1; i <= 11; i++) {
			publishAs(author, "第" + i + "条");
		}
		logInNewUser("小李");
		IndexFragment feed = openFeed();
		ListView list = feed.getListView();
		StandIn.await(() -> list.getAdapter().getCount() >= 10);
		// Newest first: row 0 is post 11 and row 9 is post 2, so post 1 can arrive only with the
		// second page.
		assertEquals("第11条", content(list, 0));
		assertEquals("第2条", content(list, 9));
		feed.onLoadMore();
		StandIn.await(() -> list.getAdapter().getCount() > 11);
		// the rows as the screen lays them out
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
		// A 30000-pixel height is tall enough for every adapter item to become a child. The child
		// count therefore has to equal the adapter count, whereas a short list would lay out only
		// the rows that fit.
		list.layout(0, 0, 1080, 30000);
		assertEquals(list.getAdapter().getCount(), list.getChildCount());
		// Post 1 lands at position 10, right after the first page's ten rows.
		assertEquals("第1条", content(list, 10));
	}

	/** A post with a topic and two photos: it opens my posts, and shows first in the feed and in its topic, and in my project's detail. */
	@Test
	public void publishedPostShowsInFeedTopicAndMyPosts() throws Exception {
		Accounts.User me = logInNewUser("阿明");
		// A published project gives 阿明 the right to post; postingChecks shows the refusal when
		// there is none.
		published(me.id, "小鹿", "帮小店记账", "4");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		IndexFragment feed = openFeed(home);
		StandIn.await(() -> feed.getListView().getAdapter().getCount() > 0);
		feed.getView().findViewById(R.id.iv_release).performClick();
		LinearLayout topics = (LinearLayout) shadowOf(home.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.ll_feed_label_container);
		// The topic popup fills in three labels. Label 1, 创业日常, opens the composer with that topic
		// already set.
		StandIn.await(() -> topics.getChildCount() == 3);
		assertEquals("创业日常", ((TextView) topics.getChildAt(1)).getText().toString());
		topics.getChildAt(1).performClick();
		UserReleaseActivity release = follow(UserReleaseActivity.class);
		assertEquals("创业日常", ((TextView) release.findViewById(R.id.tv_topic_name)).getText().toString());
		type(release, R.id.et_content, "今天上线了");
		// Two picked photos must appear as two cells in the composer's grid before release.
		pickPhotos(release, 2);
		assertEquals(2, ((GridView) release.findViewById(R.id.gridView)).getAdapter().getCount());
		click(release, R.id.tv_release);

		// Releasing opens the my-posts list, where the new post is the only row and keeps its
		// topic and both photos.
		MyFeedListActivity mine = follow(MyFeedListActivity.class);
		ListView myList = (ListView) mine.findViewById(R.id.feed_list);
		StandIn.await(() -> myList.getAdapter().getCount() == 1);
		View row = myList.getAdapter().getView(0, null, myList);
		assertEquals("今天上线了", ((TextView) row.findViewById(R.id.feed_content_tv)).getText().toString());
		assertEquals("创业日常", ((TextView) row.findViewById(R.id.topic_name)).getText().toString());
		assertEquals(2, ((GridView) row.findViewById(R.id.feed_pic_gridview)).getAdapter().getCount());

		// Robolectric does not hand results back on its own, so the release result is delivered to
		// HomeActivity here, and the feed must then reload with the new post first.
		shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, UserReleaseActivity.RESULT_OK_USERRELEAS, null);
		ListView list = feed.getListView();
		// The feed row joins the topic and the content as "# 创业日常  今天上线了".
		StandIn.await(() -> "# 创业日常  今天上线了".equals(content(list, 0)));
		assertEquals("小鹿", ((TextView) row(list, 0).findViewById(R.id.tv_project_name)).getText().toString());
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.rl_pics).getVisibility());
		((ViewGroup) row(list, 0).findViewById(R.id.rl_user_desc)).getChildAt(1).performClick();
		// The click above, on child 1 of rl_user_desc, opens the topic's aggregate list. Its first
		// data row must be this post, with the topic named in the title.
		FeedAggregateActivity topic = follow(FeedAggregateActivity.class);
		ListView topicList = (ListView) topic.findViewById(R.id.listview);
		// Waits until the topic list has at least one row beyond its headers and footers.
		StandIn.await(() -> topicList.getAdapter().getCount() > topicList.getHeaderViewsCount() + topicList.getFooterViewsCount());
		View first = topicList.getAdapter().getView(topicList.getHeaderViewsCount(), null, topicList);
		assertEquals("今天上线了", ((TextView) first.findViewById(R.id.feed_content_tv)).getText().toString());
		assertEquals("创业日常", ((TextView) topic.findViewById(R.id.feed_name)).getText().toString());

		// rl_project_desc leads to 阿明's project page, which counts one post and shows its text.
		row(list, 0).findViewById(R.id.rl_project_desc).performClick();
		ProjectDetailNewActivity project = follow(ProjectDetailNewActivity.class);
		ListView projectPosts = (ListView) project.findViewById(R.id.feed_list);
		StandIn.await(() -> projectPosts.getAdapter().getCount() == 1);
		assertEquals("1", ((TextView) project.findViewById(R.id.tv_feed_num)).getText().toString());
		assertEquals("今天上线了", ((TextView) project.findViewById(R.id.tv_feed_desc)).getText().toString());
	}

	/** My posts, as the Me tab opens them: like one, delete one after confirming; with none left, the way to post shows. */
	@Test
	public void myPostsLikeAndDelete() throws Exception {
		Accounts.User me = logInNewUser("阿明");
		publish(MyApplication.login_code, "第一条动态");
		Feeds.Post post = StandIn.server().feeds.posts.get(0);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// With 阿明's own id, the list opens titled 我的动态.
		MyFeedListActivity.startActivity(home, me.id, null, "0");
		MyFeedListActivity mine = follow(MyFeedListActivity.class);
		assertEquals("我的动态", ((TextView) mine.findViewById(R.id.title_text)).getText().toString());
		ListView list = (ListView) mine.findViewById(R.id.feed_list);
		StandIn.await(() -> list.getAdapter().getCount() == 1);
		// The test keeps this adapter-built row and waits on its own count. The like therefore has
		// to update the very view it was tapped on, from 0 to 1.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("0", ((TextView) row.findViewById(R.id.feed_price_count)).getText().toString());
		row.findViewById(R.id.feed_price_layout).performClick();
		StandIn.await(() -> "1".equals(((TextView) row.findViewById(R.id.feed_price_count)).getText().toString()));
		assertTrue(post.likes.containsKey(me.id));

		// Deleting asks first. The confirm dialog names the action, and its left button carries
		// the delete out.
		row.findViewById(R.id.feed_del).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("是否删除本条动态？", ((TextView) ((ViewGroup) confirm.findViewById(R.id.quit_dialog_content_layout)).getChildAt(0)).getText().toString());
		confirm.findViewById(R.id.dialog_left_btn).performClick();
		awaitShown("删除成功");
		// With no posts left, the list is empty and both the no-result view and the publish prompt
		// show.
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, mine.findViewById(R.id.question_no_result).getVisibility());
		assertEquals(View.VISIBLE, mine.findViewById(R.id.publishporj).getVisibility());
		assertFalse(StandIn.server().feeds.posts.contains(post));
	}

	/** My posts pulled to refresh once my only post is gone elsewhere: the list empties. */
	@Test
	public void myPostsRefreshWhenNoneLeft() throws Exception {
		Accounts.User me = logInNewUser("阿亮");
		publish(MyApplication.login_code, "唯一一条");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		MyFeedListActivity.startActivity(home, me.id, null, "0");
		MyFeedListActivity mine = follow(MyFeedListActivity.class);
		ListView list = (ListView) mine.findViewById(R.id.feed_list);
		StandIn.await(() -> list.getAdapter().getCount() == 1);
		// The post is removed on the server only, so just the refresh can empty the list on
		// screen.
		StandIn.server().feeds.posts.removeIf(post -> post.ownerId.equals(me.id));
		// onRefresh with TOP is the pull-down refresh.
		mine.onRefresh(SwipyRefreshLayoutDirection.TOP);
		StandIn.await(() -> mine.findViewById(R.id.question_no_result).getVisibility() == View.VISIBLE);
		assertEquals(0, list.getAdapter().getCount());
	}

	/** Posting: not without a project of mine; an empty post, or one over 20000 characters, is not sent; six photos at most. */
	@Test
	public void postingChecks() throws Exception {
		logInNewUser("阿明");
		IndexFragment feed = openFeed();
		StandIn.await(() -> feed.getListView().getAdapter().getCount() > 0);
		// 阿明 has no project, so the release button only toasts a refusal.
		feed.getView().findViewById(R.id.iv_release).performClick();
		assertEquals("你还没有发布项目,没有权限发布", ShadowToast.getTextOfLatestToast());

		// The composer is opened directly with empty topic extras, which hides the topic name.
		UserReleaseActivity release = open(UserReleaseActivity.class, new Intent().putExtra("topic_id", "").putExtra("topicName", ""));
		assertEquals(View.GONE, release.findViewById(R.id.tv_topic_name).getVisibility());
		// The post count is taken now, so the end can show that neither invalid post reached the
		// server.
		int before = StandIn.server().feeds.posts.size();
		type(release, R.id.et_content, "   ");
		clickShows(release, R.id.tv_release, "内容不能为空");
		// 20001 characters is one over the limit, so the remaining counter reads 20000 - 20001 =
		// -1 and sending is refused.
		char[] longText = new char[20001];
		java.util.Arrays.fill(longText, '字');
		type(release, R.id.et_content, new String(longText));
		assertEquals("-1", ((TextView) release.findViewById(R.id.tv_more)).getText().toString());
		clickShows(release, R.id.tv_release, "不能超过20000个字");
		assertEquals(before, StandIn.server().feeds.posts.size());

		// Seven photos are offered against a limit of six. Tapping positions 1 to 7 must end with
		// the limit toast, and the commit button stays at 6/6.
		MultiImageSelectorActivity picker = openPicker(release, 7);
		GridView grid = (GridView) picker.findViewById(R.id.gridView);
		for (int i = 1; i <= 7; i++) {
			grid.performItemClick(null, i, i);
		}
		assertEquals("最多只能选择6张图片", ShadowToast.getTextOfLatestToast());
		assertEquals("完成(6/6)", ((TextView) picker.findViewById(R.id.commit)).getText().toString());
	}

	/** Likes and comments on my posts show as a count of new notices atop my feed, which opens them. */
	@Test
	public void noticesShowAtopFeed() throws Exception {
		logInNewUser("阿明");
		publish(MyApplication.login_code, "招募中");
		Feeds.Post post = StandIn.server().feeds.posts.get(0);
		// 老周 likes and comments with his own login code, and the two actions count as two new
		// notices on 阿明's feed.
		String bob = logInAs(StandIn.server().accounts.open(newMobile(), "", "secret1", "老周"));
		post("/feed/like/create", "login_code=" + bob + "&feed_id=" + post.id + "&type=0");
		post("/feed/comment/insert_comment", "login_code=" + bob + "&feed_id=" + post.id + "&to_id=&reply_id=&content=hi");
		IndexFragment feed = openFeed();
		ListView list = feed.getListView();
		// Once loaded, the notice view is the list's single header, and its rl_msg_layout opens
		// NotifyNewMsgFragment.
		StandIn.await(() -> list.getHeaderViewsCount() == 1);
		View header = feed.getmsgWarn();
		assertEquals("2条新的通知", ((TextView) header.findViewById(R.id.tv_msg_count_txt)).getText().toString());
		header.findViewById(R.id.rl_msg_layout).performClick();
		awaitStarted(NotifyNewMsgFragment.class);
	}
}
